/* Stand-in for the support library's SimpleArrayMap (support-v4 r7, the only one served, lacks it; Glide calls it):
 * a map that keeps its entries in insertion order and can be read by index. */
package android.support.v4.util;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class SimpleArrayMap<K, V> {
    final List<K> keys = new ArrayList<>();
    final List<V> values = new ArrayList<>();

    public int size() {
        return keys.size();
    }

    public V get(Object key) {
        int i = keys.indexOf(key);
        return i < 0 ? null : values.get(i);
    }

    public boolean containsKey(Object key) {
        return keys.contains(key);
    }

    public V put(K key, V value) {
        int i = keys.indexOf(key);
        if (i >= 0) return values.set(i, value);
        // New keys go at the end, so index order here is insertion order; the library keeps its
        // keys sorted by hash code, so keyAt and valueAt indexes differ there.
        keys.add(key);
        values.add(value);
        return null;
    }

    public void putAll(SimpleArrayMap<? extends K, ? extends V> map) {
        for (int i = 0; i < map.size(); i++) put(map.keyAt(i), map.valueAt(i));
    }

    public K keyAt(int index) {
        return keys.get(index);
    }

    public V valueAt(int index) {
        return values.get(index);
    }

    public V setValueAt(int index, V value) {
        return values.set(index, value);
    }

    public V removeAt(int index) {
        keys.remove(index);
        return values.remove(index);
    }

    public void clear() {
        keys.clear();
        values.clear();
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof SimpleArrayMap)) return false;
        SimpleArrayMap<?, ?> other = (SimpleArrayMap<?, ?>) o;
        if (other.size() != size()) return false;
        for (int i = 0; i < size(); i++) {
            if (!other.containsKey(keyAt(i)) || !Objects.equals(other.get(keyAt(i)), valueAt(i))) return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int h = 0;
        for (int i = 0; i < size(); i++) h += Objects.hashCode(keyAt(i)) ^ Objects.hashCode(valueAt(i));
        return h;
    }
}

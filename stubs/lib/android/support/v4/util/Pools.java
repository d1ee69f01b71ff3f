/* Stand-in for the support library's Pools (support-v4 r7, the only one served, lacks it; Glide calls it):
 * object pools of a fixed size. */
package android.support.v4.util;

import java.util.ArrayDeque;

public final class Pools {
    private Pools() {
    }

    public interface Pool<T> {
        T acquire();

        boolean release(T instance);
    }

    public static class SimplePool<T> implements Pool<T> {
        private final ArrayDeque<T> pool = new ArrayDeque<>();
        private final int maxPoolSize;

        public SimplePool(int maxPoolSize) {
            this.maxPoolSize = maxPoolSize;
        }

        @Override
        public T acquire() {
            return pool.poll();
        }

        @Override
        public boolean release(T instance) {
            // A second release of an instance already pooled returns false here, where the library
            // throws IllegalStateException.
            if (pool.size() >= maxPoolSize || pool.contains(instance)) return false;
            pool.push(instance);
            return true;
        }
    }

    public static class SynchronizedPool<T> extends SimplePool<T> {
        public SynchronizedPool(int maxPoolSize) {
            super(maxPoolSize);
        }

        @Override
        public synchronized T acquire() {
            return super.acquire();
        }

        @Override
        public synchronized boolean release(T instance) {
            return super.release(instance);
        }
    }
}

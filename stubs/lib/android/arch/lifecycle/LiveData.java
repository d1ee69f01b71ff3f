/* Stand-in for Architecture Components' LiveData (android.arch.lifecycle 1.x, not served): a value whose observers hear
 * each new value on the main thread while their owner is started (a new observer hears the last one), and are dropped
 * when their owner is destroyed. */
package android.arch.lifecycle;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class LiveData<T> {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<Observer<? super T>, Bound> observers = new LinkedHashMap<>();
    private T data;
    private int version = -1;

    public void observe(LifecycleOwner owner, Observer<? super T> observer) {
        if (owner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED || observers.containsKey(observer)) return;
        Bound bound = new Bound(owner, observer);
        observers.put(observer, bound);
        owner.getLifecycle().addObserver(bound);
        bound.considerNotify();
    }

    private void removeObserver(Observer<? super T> observer) {
        Bound bound = observers.remove(observer);
        if (bound != null) bound.owner.getLifecycle().removeObserver(bound);
    }

    /** Sets the value on the main thread, from any thread. */
    protected void postValue(final T value) {
        main.post(() -> setValue(value));
    }

    protected void setValue(T value) {
        version++;
        data = value;
        for (Bound bound : new ArrayList<>(observers.values())) bound.considerNotify();
    }

    private final class Bound implements GenericLifecycleObserver {
        final LifecycleOwner owner;
        final Observer<? super T> observer;
        int lastVersion = -1;

        Bound(LifecycleOwner owner, Observer<? super T> observer) {
            this.owner = owner;
            this.observer = observer;
        }

        @Override
        public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
            if (event == Lifecycle.Event.ON_DESTROY) {
                removeObserver(observer);
            } else {
                considerNotify();
            }
        }

        void considerNotify() {
            if (!owner.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED) || lastVersion >= version) return;
            lastVersion = version;
            observer.onChanged(data);
        }
    }
}

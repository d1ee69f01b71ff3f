/* Stand-in for Architecture Components' LifecycleRegistry (android.arch.lifecycle 1.x, not served): the lifecycle its
 * owner drives with handleLifecycleEvent; it tells the GenericLifecycleObservers of each event. */
package android.arch.lifecycle;

import java.util.ArrayList;
import java.util.List;

public class LifecycleRegistry extends Lifecycle {
    private final LifecycleOwner owner;
    private final List<LifecycleObserver> observers = new ArrayList<>();
    private State state = State.INITIALIZED;

    public LifecycleRegistry(LifecycleOwner owner) {
        this.owner = owner;
    }

    public void handleLifecycleEvent(Event event) {
        switch (event) {
            case ON_CREATE:
            case ON_STOP:
                state = State.CREATED;
                break;
            case ON_START:
            case ON_PAUSE:
                state = State.STARTED;
                break;
            case ON_RESUME:
                state = State.RESUMED;
                break;
            default:
                state = State.DESTROYED;
        }
        for (LifecycleObserver o : new ArrayList<>(observers)) {
            // Only GenericLifecycleObserver instances hear events here; the library also adapts
            // annotated observers.
            if (o instanceof GenericLifecycleObserver && observers.contains(o)) {
                ((GenericLifecycleObserver) o).onStateChanged(owner, event);
            }
        }
    }

    @Override
    public void addObserver(LifecycleObserver observer) {
        // No catch-up events here; the library replays events up to the current state.
        if (!observers.contains(observer)) observers.add(observer);
    }

    @Override
    public void removeObserver(LifecycleObserver observer) {
        observers.remove(observer);
    }

    @Override
    public State getCurrentState() {
        return state;
    }
}

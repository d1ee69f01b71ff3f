/* Stand-in for Architecture Components' GenericLifecycleObserver (android.arch.lifecycle 1.x, not served): an observer
 * told of every event of its owner's lifecycle. */
package android.arch.lifecycle;

public interface GenericLifecycleObserver extends LifecycleObserver {
    void onStateChanged(LifecycleOwner source, Lifecycle.Event event);
}

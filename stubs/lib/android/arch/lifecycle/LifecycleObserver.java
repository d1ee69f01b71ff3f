/* Stand-in for Architecture Components' LifecycleObserver (android.arch.lifecycle 1.x, not served): a marker. */
package android.arch.lifecycle;

public interface LifecycleObserver {
}

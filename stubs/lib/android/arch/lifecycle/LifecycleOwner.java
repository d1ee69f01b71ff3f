/* Stand-in for Architecture Components' LifecycleOwner (android.arch.lifecycle 1.x, not served): something with a
 * lifecycle (the support Fragment stand-in is one). */
package android.arch.lifecycle;

public interface LifecycleOwner {
    Lifecycle getLifecycle();
}

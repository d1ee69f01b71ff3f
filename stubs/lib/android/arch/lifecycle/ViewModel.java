/* Stand-in for Architecture Components' ViewModel (android.arch.lifecycle 1.x, not served): data kept for a screen
 * while its owner lives. */
package android.arch.lifecycle;

public abstract class ViewModel {
    /** Its owner is gone for good. */
    protected void onCleared() {
    }
}

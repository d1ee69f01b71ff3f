/* Stand-in for Architecture Components' Observer (android.arch.lifecycle 1.x, not served): told of a LiveData's value. */
package android.arch.lifecycle;

public interface Observer<T> {
    void onChanged(T t);
}

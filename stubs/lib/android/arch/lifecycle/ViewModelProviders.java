/* Stand-in for Architecture Components' ViewModelProviders (android.arch.lifecycle 1.x, not served): the
 * ViewModelProvider of a fragment (its ViewModels are cleared when it is destroyed) or of an activity. */
package android.arch.lifecycle;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import java.util.Map;
import java.util.WeakHashMap;

public class ViewModelProviders {
    private static final Map<Object, ViewModelStore> STORES = new WeakHashMap<>();

    public static ViewModelProvider of(Fragment fragment) {
        return of(fragment, null);
    }

    public static ViewModelProvider of(Fragment fragment, ViewModelProvider.Factory factory) {
        ViewModelStore store = STORES.get(fragment);
        if (store == null) {
            final ViewModelStore made = new ViewModelStore();
            STORES.put(fragment, made);
            fragment.getLifecycle().addObserver((GenericLifecycleObserver) (source, event) -> {
                // Any destroy clears it here, so ViewModels don't survive a configuration change,
                // unlike the library.
                if (event == Lifecycle.Event.ON_DESTROY) {
                    STORES.remove(source);
                    made.clear();
                }
            });
            store = made;
        }
        return new ViewModelProvider(store, factory != null ? factory : new ViewModelProvider.NewInstanceFactory());
    }

    public static ViewModelProvider of(FragmentActivity activity, ViewModelProvider.Factory factory) {
        ViewModelStore store = STORES.get(activity);
        // Never cleared here, unlike the library when the activity finishes.
        if (store == null) STORES.put(activity, store = new ViewModelStore());
        return new ViewModelProvider(store, factory != null ? factory : new ViewModelProvider.NewInstanceFactory());
    }
}

/* Stand-in for the support library's FragmentManager (support-v4 r7, the only one served, lacks what this code
 * calls): holds the fragments added to an activity (or to a parent fragment, for a child manager), runs committed
 * transactions on the main thread, and moves each fragment through its lifecycle to the state of its host (and its
 * LifecycleOwner's lifecycle with it). */
package android.support.v4.app;

import android.arch.lifecycle.Lifecycle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class FragmentManager {
    private final FragmentActivity activity;    // host of an activity's manager
    private final Fragment parent;              // host of a child manager
    final List<Fragment> added = new ArrayList<>();
    int state = Fragment.INITIALIZING;
    boolean destroyed;
    private final List<FragmentTransaction> pending = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable runPending = this::executePending;

    FragmentManager(FragmentActivity activity, Fragment parent) {
        this.activity = activity;
        this.parent = parent;
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(this);
    }

    public Fragment findFragmentByTag(String tag) {
        for (int i = added.size() - 1; i >= 0; i--) {
            Fragment f = added.get(i);
            if (tag != null && tag.equals(f.tag)) return f;
        }
        return null;
    }

    public List<Fragment> getFragments() {
        return new ArrayList<>(added);
    }

    FragmentActivity host() {
        return parent != null ? parent.activity : activity;
    }

    /** commit(): runs later on the main thread, as the library does, or when the host moves on. */
    void enqueue(FragmentTransaction transaction) {
        pending.add(transaction);
        handler.post(runPending);
    }

    void executePending() {
        while (!pending.isEmpty() && !destroyed) pending.remove(0).run();
    }

    /** The host moved to a new state: take every fragment along (children follow inside moveToState). */
    void dispatch(int newState) {
        if (newState > state) executePending();
        state = newState;
        for (Fragment f : new ArrayList<>(added)) moveToState(f);
        if (newState == Fragment.INITIALIZING) destroyed = true;
    }

    void moveToState(Fragment f) {
        int target = f.added ? state : Fragment.INITIALIZING;
        if (f.detached) target = Math.min(target, Fragment.CREATED);
        if (host() == null) target = Fragment.INITIALIZING;
        if (f.state < Fragment.CREATED && target >= Fragment.CREATED) {
            f.activity = host();
            f.parentFragment = parent;
            f.state = Fragment.CREATED;
            f.onAttach(f.activity);
            // The fragment always gets null for its saved state here, while the library passes the
            // state it saved when the activity is recreated.
            f.onCreate(null);
            f.lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
            child(f, Fragment.CREATED);
        }
        if (f.state < Fragment.ACTIVITY_CREATED && target >= Fragment.ACTIVITY_CREATED) {
            f.state = Fragment.ACTIVITY_CREATED;
            createView(f);
            f.onActivityCreated(null);
            child(f, Fragment.ACTIVITY_CREATED);
        }
        if (f.state < Fragment.STARTED && target >= Fragment.STARTED) {
            f.state = Fragment.STARTED;
            f.onStart();
            f.lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_START);
            child(f, Fragment.STARTED);
        }
        if (f.state < Fragment.RESUMED && target >= Fragment.RESUMED) {
            f.state = Fragment.RESUMED;
            f.onResume();
            f.lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
            child(f, Fragment.RESUMED);
        }
        if (f.state > Fragment.STARTED && target <= Fragment.STARTED) {
            child(f, Fragment.STARTED);
            f.state = Fragment.STARTED;
            f.lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
            f.onPause();
        }
        if (f.state > Fragment.ACTIVITY_CREATED && target <= Fragment.ACTIVITY_CREATED) {
            child(f, Fragment.ACTIVITY_CREATED);
            f.state = Fragment.ACTIVITY_CREATED;
            f.lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
            f.onStop();
        }
        if (f.state > Fragment.CREATED && target <= Fragment.CREATED) {
            child(f, Fragment.CREATED);
            f.state = Fragment.CREATED;
            f.onDestroyView();
            if (f.view != null && f.container != null && f.view.getParent() == f.container) f.container.removeView(f.view);
            f.view = null;
            f.container = null;
            f.containerHint = null;
        }
        if (f.state > Fragment.INITIALIZING && target <= Fragment.INITIALIZING) {
            child(f, Fragment.INITIALIZING);
            f.state = Fragment.INITIALIZING;
            f.lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
            f.onDestroy();
            f.onDetach();
            f.activity = null;
            f.parentFragment = null;
            f.childManager = null;    // a fragment added again gets a fresh child manager, as in the library
        }
    }

    private static void child(Fragment f, int state) {
        if (f.childManager != null) f.childManager.dispatch(state);
    }

    private void createView(Fragment f) {
        ViewGroup container = findContainer(f);
        f.container = container;
        // The library calls onViewCreated with the new view right after onCreateView; this stub
        // makes no such call.
        f.view = f.onCreateView(f.activity.getLayoutInflater(), container, null);
        if (f.view == null) return;
        if (f.hidden) f.view.setVisibility(View.GONE);
        if (container != null) container.addView(f.view);
    }

    private ViewGroup findContainer(Fragment f) {
        if (f.containerHint != null) return f.containerHint;
        if (f.containerId == 0 || f.containerId == View.NO_ID) return null;
        View found = parent != null ? (parent.view != null ? parent.view.findViewById(f.containerId) : null)
                : activity.findViewById(f.containerId);
        if (!(found instanceof ViewGroup)) {
            throw new IllegalArgumentException("No view found for id 0x" + Integer.toHexString(f.containerId)
                    + " for fragment " + f);
        }
        return (ViewGroup) found;
    }
}

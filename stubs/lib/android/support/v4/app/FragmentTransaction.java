/* Stand-in for the support library's FragmentTransaction (support-v4 r7, the only one served, lacks what this code
 * calls): the adds, replaces, removes, hides and shows of one commit, applied to its FragmentManager together. */
package android.support.v4.app;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class FragmentTransaction {
    private static final int ADD = 0, REPLACE = 1, REMOVE = 2, HIDE = 3, SHOW = 4, DETACH = 5, ATTACH = 6;

    private final FragmentManager manager;
    private final List<Op> ops = new ArrayList<>();
    private boolean committed;

    FragmentTransaction(FragmentManager manager) {
        this.manager = manager;
    }

    /** A fragment without a view in the activity (Glide's lifecycle fragment). */
    public FragmentTransaction add(Fragment fragment, String tag) {
        return op(ADD, fragment, 0, null, tag);
    }

    public FragmentTransaction add(int containerViewId, Fragment fragment, String tag) {
        return op(ADD, fragment, containerViewId, null, tag);
    }

    public FragmentTransaction replace(int containerViewId, Fragment fragment) {
        return op(REPLACE, fragment, containerViewId, null, null);
    }

    public FragmentTransaction remove(Fragment fragment) {
        return op(REMOVE, fragment, 0, null, null);
    }

    public FragmentTransaction hide(Fragment fragment) {
        return op(HIDE, fragment, 0, null, null);
    }

    public FragmentTransaction show(Fragment fragment) {
        return op(SHOW, fragment, 0, null, null);
    }

    /** The pager adapters: their page goes into this pager. */
    FragmentTransaction add(ViewGroup container, Fragment fragment, String tag) {
        return op(ADD, fragment, container.getId(), container, tag);
    }

    FragmentTransaction detach(Fragment fragment) {
        return op(DETACH, fragment, 0, null, null);
    }

    FragmentTransaction attach(Fragment fragment, ViewGroup container) {
        return op(ATTACH, fragment, container.getId(), container, null);
    }

    public int commit() {
        markCommitted();
        manager.enqueue(this);
        return -1;
    }

    public int commitAllowingStateLoss() {
        return commit();
    }

    /** The pager adapters' commit: at once, as the library's commitNowAllowingStateLoss. */
    void commitNow() {
        markCommitted();
        run();
    }

    private void markCommitted() {
        if (committed) throw new IllegalStateException("commit already called");
        committed = true;
    }

    private FragmentTransaction op(int op, Fragment fragment, int containerId, ViewGroup container, String tag) {
        ops.add(new Op(op, fragment, containerId, container, tag));
        return this;
    }

    private static final class Op {
        final int op, containerId;
        final Fragment fragment;
        final ViewGroup container;
        final String tag;

        Op(int op, Fragment fragment, int containerId, ViewGroup container, String tag) {
            this.op = op;
            this.fragment = fragment;
            this.containerId = containerId;
            this.container = container;
            this.tag = tag;
        }
    }

    void run() {
        // A transaction that runs after its manager is destroyed does nothing here, without error;
        // the library's commit on a destroyed manager throws IllegalStateException instead, unless
        // state loss is allowed.
        if (manager.destroyed) return;
        for (Op op : ops) {
            Fragment f = op.fragment;
            switch (op.op) {
                case REPLACE:
                    for (Fragment old : new ArrayList<>(manager.added)) {
                        if (old != f && old.containerId == op.containerId) drop(old);
                    }
                    if (!manager.added.contains(f)) add(op);
                    break;
                case ADD:
                    add(op);
                    break;
                case REMOVE:
                    if (manager.added.contains(f)) drop(f);
                    break;
                case HIDE:
                case SHOW:
                    boolean hide = op.op == HIDE;
                    if (f.hidden == hide) break;
                    f.hidden = hide;
                    if (f.view != null) f.view.setVisibility(hide ? View.GONE : View.VISIBLE);
                    f.onHiddenChanged(hide);
                    break;
                case DETACH:
                    // The library takes a detached fragment out of its added list and makes
                    // isAdded false. This stub leaves it in manager.added with added still true,
                    // so getFragments and isAdded still count it; only its state drops to CREATED.
                    f.detached = true;
                    manager.moveToState(f);
                    break;
                case ATTACH:
                    f.detached = false;
                    if (f.view == null) {
                        f.containerId = op.containerId;
                        f.containerHint = op.container;
                    }
                    manager.moveToState(f);
                    break;
            }
        }
    }

    private void add(Op op) {
        Fragment f = op.fragment;
        if (f.added) throw new IllegalStateException("Fragment already added: " + f);
        if (op.tag != null) f.tag = op.tag;
        f.containerId = op.containerId;
        f.containerHint = op.container;
        f.added = true;
        f.detached = false;
        manager.added.add(f);
        manager.moveToState(f);
    }

    private void drop(Fragment f) {
        manager.added.remove(f);
        f.added = false;
        manager.moveToState(f);
    }
}

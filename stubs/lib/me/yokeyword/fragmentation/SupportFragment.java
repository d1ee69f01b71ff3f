/* Stand-in for Fragmentation's SupportFragment (me.yokeyword.fragmentation, not served): a fragment told when it is
 * first shown (onLazyInitView), when it becomes visible or hidden, and that can open the next page in its
 * SupportActivity (start) or close itself (pop). */
package me.yokeyword.fragmentation;

import android.os.Bundle;
import android.support.v4.app.Fragment;

public class SupportFragment extends Fragment implements ISupportFragment {
    private boolean lazyInitDone;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (!isHidden()) lazyInit(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only isHidden decides here; the library also weighs the user-visible hint and the parent
        // fragment's visibility.
        if (!isHidden()) onSupportVisible();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (!isHidden()) onSupportInvisible();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            onSupportInvisible();
        } else {
            lazyInit(null);
            onSupportVisible();
        }
    }

    private void lazyInit(Bundle savedInstanceState) {
        if (lazyInitDone) return;
        lazyInitDone = true;
        onLazyInitView(savedInstanceState);
    }

    /** The first time the fragment is shown. */
    public void onLazyInitView(Bundle savedInstanceState) {
    }

    public void onSupportVisible() {
    }

    public void onSupportInvisible() {
    }

    /** true when the fragment handled the back key itself */
    public boolean onBackPressedSupport() {
        return false;
    }

    /** Opens the next page over this one in the same activity. */
    public void start(ISupportFragment toFragment) {
        ((SupportActivity) getActivity()).start(toFragment);
    }

    /** Closes this page; the activity finishes when it was the last. */
    public void pop() {
        ((SupportActivity) getActivity()).pop();
    }
}

/* Stand-in for the support library's FragmentStatePagerAdapter (support-v4 r7, the only one served, lacks what this
 * code calls): each page is a fragment that the fragment manager adds into the pager; a page that leaves the
 * offscreen limit is removed (destroyed) and added again, from getItem, when it comes back. Its saved state is not
 * kept: the fragment object is, since callers hand back the same one. */
package android.support.v4.app;

import android.view.View;
import android.view.ViewGroup;

import android.support.v4.view.PagerAdapter;

public abstract class FragmentStatePagerAdapter extends PagerAdapter {
    private final FragmentManager manager;
    private FragmentTransaction transaction;
    private Fragment primary;

    public FragmentStatePagerAdapter(FragmentManager fm) {
        manager = fm;
    }

    public abstract Fragment getItem(int position);

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (transaction == null) transaction = manager.beginTransaction();
        Fragment fragment = getItem(position);
        if (manager.added.contains(fragment)) {
            transaction.attach(fragment, container);
        } else {
            transaction.add(container, fragment, null);
        }
        if (fragment != primary) fragment.setUserVisibleHint(false);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (transaction == null) transaction = manager.beginTransaction();
        transaction.remove((Fragment) object);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        if (fragment == primary) return;
        if (primary != null) primary.setUserVisibleHint(false);
        fragment.setUserVisibleHint(true);
        primary = fragment;
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (transaction == null) return;
        FragmentTransaction done = transaction;
        transaction = null;
        done.commitNow();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((Fragment) object).getView() == view;
    }
}

/* Stand-in for the support library's FragmentPagerAdapter (support-v4 r7, the only one served, lacks what this code
 * calls): each page is a fragment that the fragment manager adds into the pager; a page that leaves the offscreen
 * limit is detached (its view goes, the fragment stays) and attached again when it comes back. */
package android.support.v4.app;

import android.view.View;
import android.view.ViewGroup;

import android.support.v4.view.PagerAdapter;

public abstract class FragmentPagerAdapter extends PagerAdapter {
    private final FragmentManager manager;
    private FragmentTransaction transaction;
    private Fragment primary;

    public FragmentPagerAdapter(FragmentManager fm) {
        manager = fm;
    }

    public abstract Fragment getItem(int position);

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (transaction == null) transaction = manager.beginTransaction();
        String name = "android:switcher:" + container.getId() + ":" + position;
        Fragment fragment = getItem(position);
        Fragment earlier = manager.findFragmentByTag(name);
        if (earlier != null && earlier != fragment) transaction.remove(earlier);   // a page of an earlier adapter
        if (manager.added.contains(fragment)) {
            transaction.attach(fragment, container);
        } else {
            transaction.add(container, fragment, name);
        }
        if (fragment != primary) fragment.setUserVisibleHint(false);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (transaction == null) transaction = manager.beginTransaction();
        transaction.detach((Fragment) object);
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

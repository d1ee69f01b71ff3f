/* Stand-in for the support library's Fragment (support-v4 r7, the only one served, lacks what this code calls:
 * getContext, getChildFragmentManager, requireView, ...): a fragment whose lifecycle its FragmentManager drives from
 * the host activity's, or from its parent fragment's for a child fragment; its view goes into its container. It is a
 * LifecycleOwner (android.arch.lifecycle stand-in) whose lifecycle follows those same steps. */
package android.support.v4.app;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.LifecycleRegistry;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class Fragment implements LifecycleOwner {
    static final int INITIALIZING = 0, CREATED = 1, ACTIVITY_CREATED = 2, STARTED = 3, RESUMED = 4;

    int state = INITIALIZING;
    FragmentActivity activity;       // the host, from attach to detach
    Fragment parentFragment;         // set when added to a child fragment manager
    FragmentManager childManager;
    boolean added, hidden, detached;
    String tag;
    int containerId;
    ViewGroup containerHint;         // the pager a pager adapter put it in, until its view is destroyed
    ViewGroup container;
    View view;
    private Bundle arguments;
    private boolean userVisibleHint = true;
    final LifecycleRegistry lifecycle = new LifecycleRegistry(this);

    public Fragment() {
    }

    public void setArguments(Bundle args) {
        arguments = args;
    }

    @Override
    public Lifecycle getLifecycle() {
        return lifecycle;
    }

    public Bundle getArguments() {
        return arguments;
    }

    public FragmentActivity getActivity() {
        return activity;
    }

    /** Asks the system through the host activity; its answer comes to onRequestPermissionsResult. */
    public final void requestPermissions(String[] permissions, int requestCode) {
        attachedActivity().requestPermissionsFromFragment(this, permissions, requestCode);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public Context getContext() {
        return activity;
    }

    public Resources getResources() {
        return attachedActivity().getResources();
    }

    public String getString(int resId) {
        return getResources().getString(resId);
    }

    public void startActivity(Intent intent) {
        attachedActivity().startActivity(intent);
    }

    public View getView() {
        return view;
    }

    public View requireView() {
        if (view == null) throw new IllegalStateException("Fragment " + this + " did not return a View from onCreateView");
        return view;
    }

    public Fragment getParentFragment() {
        return parentFragment;
    }

    public FragmentManager getChildFragmentManager() {
        if (childManager == null) {
            childManager = new FragmentManager(null, this);
            childManager.state = state;
        }
        return childManager;
    }

    public boolean isAdded() {
        return activity != null && added;
    }

    public boolean isHidden() {
        return hidden;
    }

    public boolean isVisible() {
        return isAdded() && !hidden && view != null && view.getWindowToken() != null
                && view.getVisibility() == View.VISIBLE;
    }

    /** Pager adapters say which of their fragments is the page the user sees. */
    public void setUserVisibleHint(boolean isVisibleToUser) {
        userVisibleHint = isVisibleToUser;
    }

    public boolean getUserVisibleHint() {
        return userVisibleHint;
    }

    public void onAttach(Context context) {
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public void onActivityCreated(Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onHiddenChanged(boolean hidden) {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroyView() {
    }

    public void onDestroy() {
    }

    public void onDetach() {
    }

    private FragmentActivity attachedActivity() {
        if (activity == null) throw new IllegalStateException("Fragment " + this + " not attached to an activity");
        return activity;
    }
}

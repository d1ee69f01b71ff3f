/* Stand-in for the support library's FragmentActivity (support-v4 r7, the only one served, lacks what this code
 * calls): an Activity whose support FragmentManager takes the added fragments through the activity's own lifecycle
 * (created, views made on start, started, resumed, and back down to destroyed), and passes a fragment's permission
 * request to the system and the answer back to it. */
package android.support.v4.app;

import android.app.Activity;
import android.os.Bundle;

public class FragmentActivity extends Activity {
    private static final int FRAGMENT_REQUEST = 0xfa;
    private final FragmentManager fragments = new FragmentManager(this, null);
    private Fragment asking;          // the fragment whose permission request is open, and its own code
    private int askingCode;

    public FragmentManager getSupportFragmentManager() {
        return fragments;
    }

    void requestPermissionsFromFragment(Fragment fragment, String[] permissions, int requestCode) {
        asking = fragment;
        askingCode = requestCode;
        requestPermissions(permissions, FRAGMENT_REQUEST);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == FRAGMENT_REQUEST && asking != null) {
            Fragment fragment = asking;
            asking = null;
            fragment.onRequestPermissionsResult(askingCode, permissions, grantResults);
            return;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragments.dispatch(Fragment.CREATED);
    }

    @Override
    protected void onStart() {
        super.onStart();
        fragments.dispatch(Fragment.ACTIVITY_CREATED);   // the content view is set by now: fragments make theirs
        fragments.dispatch(Fragment.STARTED);
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        fragments.dispatch(Fragment.RESUMED);
    }

    @Override
    protected void onPause() {
        super.onPause();
        fragments.dispatch(Fragment.STARTED);
    }

    @Override
    protected void onStop() {
        super.onStop();
        fragments.dispatch(Fragment.ACTIVITY_CREATED);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        fragments.dispatch(Fragment.INITIALIZING);
    }
}

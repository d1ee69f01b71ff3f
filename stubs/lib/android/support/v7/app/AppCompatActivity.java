/* Stand-in for appcompat-v7's AppCompatActivity (not served on Maven Central): the base of the app's activities; its
 * action bar is the framework's, when the theme has one. */
package android.support.v7.app;

import android.support.v4.app.FragmentActivity;

public class AppCompatActivity extends FragmentActivity {
    public ActionBar getSupportActionBar() {
        android.app.ActionBar bar = getActionBar();
        return bar == null ? null : new ActionBar(bar);
    }
}

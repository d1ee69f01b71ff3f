/* Stand-in for the support library's FragmentActivity: Maven Central serves only support-v4 r7 (2012), which lacks
 * what this code calls; this holds just the members the app and its served libraries use. */
package android.support.v4.app;

import android.app.Activity;

public class FragmentActivity extends Activity {
}

/* Stand-in for appcompat-v7's AppCompatResources (not served; Glide calls it). */
package android.support.v7.content.res;

import android.content.Context;
import android.graphics.drawable.Drawable;

public final class AppCompatResources {
    private AppCompatResources() {
    }

    public static Drawable getDrawable(Context context, int resId) {
        // Context.getDrawable needs API 21, unlike the library's method, which also works on older
        // releases.
        return context.getDrawable(resId);
    }
}

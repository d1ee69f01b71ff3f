/* Stand-in for appcompat-v7's ContextThemeWrapper (not served; Glide calls it): the framework's does the work. */
package android.support.v7.view;

import android.content.Context;
import android.content.res.Resources;

public class ContextThemeWrapper extends android.view.ContextThemeWrapper {
    public ContextThemeWrapper(Context base, Resources.Theme theme) {
        super(base, theme);
    }
}

/*
 * Declares a single callback, visbile, that receives a View and its int position.
 */
package baselibrary.karision.com.baselibrary.dao;

import android.view.View;

public interface IViewVisibleListenner {
    void visbile(final View view, final int position);
}

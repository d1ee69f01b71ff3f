/*
 * Declares two callbacks, for click and long click, each receiving the View and its int position.
 */
package baselibrary.karision.com.baselibrary.dao;

import android.view.View;

public interface RecyclerViewItemListenner {
    public void onItemClick(View view, int position);
    public void onLongItemClick(View view, final int position);
}

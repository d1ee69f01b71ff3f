/* Stand-in for appcompat-v7's SearchView (not served): only a parameter type of CommodityListActivity's
 * alterSearchBoxStyle, which nothing calls; inflated, it is a row holding one search text field. */
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;

public class SearchView extends LinearLayout {

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        EditText query = new EditText(context);
        query.setSingleLine();
        addView(query, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }
}

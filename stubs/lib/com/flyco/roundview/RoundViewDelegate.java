/* Stand-in for FlycoRoundView's RoundViewDelegate (com.flyco.roundview, not served): the background color of its
 * view. Setting it recolors a shape background in place (keeping its corners) or sets a plain color. */
package com.flyco.roundview;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

public class RoundViewDelegate {
    private final View view;
    private int backgroundColor = Color.TRANSPARENT;

    RoundViewDelegate(View view) {
        this.view = view;
        Drawable background = view.getBackground();
        if (background instanceof ColorDrawable) {
            backgroundColor = ((ColorDrawable) background).getColor();
        } else if (background instanceof GradientDrawable && ((GradientDrawable) background).getColor() != null) {
            backgroundColor = ((GradientDrawable) background).getColor().getDefaultColor();
        }
    }

    public void setBackgroundColor(int color) {
        backgroundColor = color;
        Drawable background = view.getBackground();
        if (background instanceof GradientDrawable) {
            ((GradientDrawable) background.mutate()).setColor(color);
        } else {
            view.setBackgroundColor(color);
        }
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }
}

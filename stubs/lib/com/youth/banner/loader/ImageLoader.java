/* Stand-in for youth banner (com.youth.banner, not served): shows one of the banner's images (the path is an item of
 * the list given to Banner.setImages) in an ImageView; the app's own loader does the loading. */
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {
    public abstract void displayImage(Context context, Object path, ImageView imageView);
}

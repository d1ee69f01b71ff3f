/*
 * Downloads an image from a URL into the app's external Pictures files directory, named after the
 * current time in milliseconds with a .jpg suffix, and returns the written file.
 */
package com.bralavik.utils;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

public class Toolss {

    /** 下载图片，保存到应用的图片目录 */
    public static File saveImageToSdCard(Context context, String imageUrl) throws Exception {
        File file = new File(context.getExternalFilesDir("Pictures"), System.currentTimeMillis() + ".jpg");
        // Try-with-resources closes both streams even when reading or writing throws; the
        // exception then reaches the caller, and any partly written file stays on disk.
        try (InputStream in = new URL(imageUrl).openStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            // read returns -1 at the end of the stream, which ends the loop; only the n bytes
            // actually read are written each time.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
        return file;
    }
}

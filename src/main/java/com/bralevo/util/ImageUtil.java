/*
 * Stateless bitmap helpers, each working only on its own input. They can be applied in sequence:
 * decode at reduced size, rotate by the Exif angle, then crop to a centred square.
 */
package com.bralevo.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.IOException;

/**
 * 图片处理：读取旋转角度、按比例缩小解码、旋转、居中裁成正方形
 */
public class ImageUtil {
    /** 解码后的最大边长 */
    private static final int MAX_SIDE = 800;

    /** 图片文件的 Exif 旋转角度 */
    public int readPictureDegree(String path) {
        try {
            // Orientations other than the three rotations, including the mirrored ones, give 0,
            // and so does an unreadable file.
            switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }

    /** 按比例缩小解码图片，最长边不超过 MAX_SIDE */
    public Bitmap getimage(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the image size, without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // The sample doubles until the long side fits. A 3000x2000 image gives 3000, then 1500,
        // then 750 at sample 4, so it is decoded at about 750x500.
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    /** 旋转图片 */
    public Bitmap rotaingImageView(int degree, Bitmap bitmap) {
        // For 0 degrees or null, the same bitmap is returned unchanged.
        if (degree == 0 || bitmap == null) return bitmap;
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /** 居中裁成正方形 */
    public Bitmap ImageCrop(Bitmap bitmap) {
        int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
        // A 1200x800 bitmap gives side 800 and a crop starting at x 200, y 0.
        return Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2, (bitmap.getHeight() - side) / 2, side, side);
    }
}

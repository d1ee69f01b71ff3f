/*
 * Shares a list of image URLs through the system share sheet. A background thread saves each image
 * with Toolss.saveImageToSdCard, decodes the saved file and inserts it into MediaStore, collecting
 * the content Uris it gets back. If every image succeeds, the main thread opens a chooser for
 * ACTION_SEND_MULTIPLE with those Uris. Any exception stops the loop and only shows a toast.
 */
package com.bralavik.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 系统分享：先把图片下载到本地并存入相册，再把相册里的图片交给系统的分享面板
 */
public class SystemShareHelper {

    public static void SystemShareDialog(final Context context, final List<String> imageUrls) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            final ArrayList<Uri> images = new ArrayList<>();
            try {
                for (int i = 0; i < imageUrls.size(); i++) {
                    File saved = Toolss.saveImageToSdCard(context, imageUrls.get(i));
                    // The loop index is part of the name, so images inserted within the same
                    // millisecond still get distinct names, for example share_<ms>_0.jpg and
                    // share_<ms>_1.jpg.
                    String name = "share_" + System.currentTimeMillis() + "_" + i + ".jpg";
                    images.add(Uri.parse(MediaStore.Images.Media.insertImage(context.getContentResolver(), BitmapFactory.decodeFile(saved.getPath()), name, null)));
                }
            } catch (Exception e) {
                // One failed image cancels the whole share, but images already inserted stay in
                // the gallery.
                main.post(() -> Toast.makeText(context, "图片下载失败", Toast.LENGTH_SHORT).show());
                return;
            }
            main.post(() -> {
                Intent share = new Intent(Intent.ACTION_SEND_MULTIPLE);
                share.setType("image/*");
                share.putParcelableArrayListExtra(Intent.EXTRA_STREAM, images);
                Intent chooser = Intent.createChooser(share, "分享到");
                // Starting an activity from a Context that is not an Activity requires this flag,
                // and the caller may pass any Context.
                chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(chooser);
            });
        }).start();
    }
}

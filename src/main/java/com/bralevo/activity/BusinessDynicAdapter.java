/*
 * Binds each business post in a list row: name, formatted time, location, message, address, brand
 * icon and an image block, hiding sections whose fields are empty. Images show either as one
 * picture sized from the loaded bitmap or as a two- or three-column grid of square cells, and
 * tapping any image opens ImageBrowserActivity at that index. Row buttons dial the post's phone,
 * open a map navigation page to its coordinate, or open a bottom share dialog that sends the first
 * image through the WeChat open SDK. getView reassigns the view fields for every row, so
 * initInfoImages must run right after they are looked up for that same row.
 */
package com.bralevo.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import baselibrary.karision.com.baselibrary.utils.PreferenceUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bralevo.activity.view.MyGridView;
import com.bralevo.data.bean.FriendDynicBean;
import com.bralevo.lib.BaseAdapter;
import com.bralevo.lib.custom.CustomDialog;
import com.bralevo.lib.util.ScreenUtility;
import com.bralevo.lib.util.TimeUtil;
import com.renbeno.util.GaoDeMapUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.dalvorix.hqg.R;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.List;

/**
 * The view fields below are shared by all rows and always hold the views of the row most recently
 * bound by getView.
 */
public class BusinessDynicAdapter extends BaseAdapter<FriendDynicBean> {
    private Activity context;
    public ImageView imageView_icon;
    public TextView tv_name, tv_time, tv_location, tv_msg;
    private MyGridView myGridView;
    private TestGridViewAdapter nearByInfoImgsAdapter;
    /**
     * Side length in pixels of one grid cell, computed once in the constructor and used both for
     * cell size and for the grid's total width.
     */
    private int wh;
    private LinearLayout linear_location;
    private RelativeLayout rl2, rl3, rl4;
    private ImageView only_one_image;
    private TextView addressText;
    private LinearLayout phoneLayout;
    private TextView forward_text;
    private CustomDialog shareDialog;
    private IWXAPI iWXAPI;
    public BusinessDynicAdapter(Activity context) {
        super(context);
        this.context = context;
        // Three cells share the screen width minus 99 dp of margins; on a 1080-pixel screen where
        // dip2px(99) returns 297, wh is (1080 - 297) / 3 = 261.
        wh = (ScreenUtility.getInstance().getScreenWidth() - ScreenUtility.getInstance().dip2px(99)) / 3;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row view is reused; only a null convertView is inflated, so every visibility
        // and listener below must be set again on each call.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.business_dynamic_list_item, parent, false);
        }
        only_one_image = ViewHolder.getViewID(convertView, R.id.only_one_image);
        imageView_icon = ViewHolder.getViewID(convertView, R.id.friend_headericons);
        tv_name = ViewHolder.getViewID(convertView, R.id.friend_name);
        tv_time = ViewHolder.getViewID(convertView, R.id.friend_time);
        tv_location = ViewHolder.getViewID(convertView, R.id.friend_location);
        tv_msg = ViewHolder.getViewID(convertView, R.id.friend_msg);
        linear_location = ViewHolder.getViewID(convertView, R.id.linear_location);
        rl4 = ViewHolder.getViewID(convertView, R.id.rl4);
        rl3 = ViewHolder.getViewID(convertView, R.id.rl3);
        rl2 = ViewHolder.getViewID(convertView, R.id.rl2);
        addressText = ViewHolder.getViewID(convertView, R.id.address_text);
        phoneLayout = ViewHolder.getViewID(convertView, R.id.phone_layout);
        myGridView = ViewHolder.getViewID(convertView, R.id.gv_images);
        myGridView.setOnTouchInvalidPositionListener(new MyGridView.OnTouchInvalidPositionListener() {

            @Override
            public boolean onTouchInvalidPosition(int motionEvent) {
                return false;
            }
        });

        // Any exception while binding, such as a null files list or a non-numeric created value,
        // skips the rest of this block and returns the row only partly bound.
        try {
            forward_text = ViewHolder.getViewID(convertView, R.id.forward_text);
            // Declared final so the click listeners below can capture this row's bean.
            final FriendDynicBean bean = list.get(position);
            tv_name.setText(bean.appname);
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            // created holds seconds, so it is multiplied by 1000 to give the milliseconds that
            // TimeUtil formats with the pattern above.
            String time = com.bralevo.lib.util.TimeUtil.getTime(Long.valueOf(bean.created) * 1000, format);
            tv_time.setText(time);
            tv_location.setText(bean.location);
            tv_msg.setText(bean.msg);
            addressText.setText(bean.address);
            // When the icon fails to load, Glide shows the default dynamics drawable instead.
            RequestOptions options = new RequestOptions()
                    .error(R.drawable.dynamics_default_icon);
            Glide.with(context)
                    .load(bean.brand_ico)
                    .apply(options)
                    .into(imageView_icon);
            // initInfoImages is reached only with at least one file, so its size checks never see
            // an empty list.
            if (bean.files.size() > 0) {
                rl4.setVisibility(View.VISIBLE);
                initInfoImages(position);
            } else {
                rl4.setVisibility(View.GONE);
            }
            if (TextUtils.isEmpty(bean.msg)) {
                rl3.setVisibility(View.GONE);
            } else {
                rl3.setVisibility(View.VISIBLE);
            }
            if (TextUtils.isEmpty(bean.location)) {
                linear_location.setVisibility(View.GONE);
            } else {
                linear_location.setVisibility(View.VISIBLE);
            }
            // The single-image view always opens the browser at index 0, since it is shown only
            // when there is exactly one file.
            only_one_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LookBigImage(position, 0);
                }
            });
            phoneLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // An empty or null phone shows a short toast instead of starting the
                        // dialer.
                        if (!TextUtils.isEmpty(bean.phone)){
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_DIAL);
                            intent.setData(Uri.parse("tel:" + bean.phone));
                            context.startActivity(intent);
                        }else {
                            Toast.makeText(context,"号码不能为空",Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            addressText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The current location string from GaoDeMapUtil is the start point; the
                    // destination is passed as longitude, then latitude.
                    openBrowserMap(context, GaoDeMapUtil.getInstance().getLocation(), bean.coordinate.lng, bean.coordinate.lat);
                }
            });
            forward_text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Builds a link from string resources and the saved token, with an empty token
                    // if none is stored; this value goes to shareDialog as its shareUrl argument.
                    String url = context.getString(R.string.tk_host)
                            + "taoshop/sync?appid="
                            + context.getString(R.string.diy4)
                            + "&token="
                            + PreferenceUtils.getPrefString(context, "token", "");
                    // Posts without files share an empty image URL, which weChatShare replaces
                    // with the launcher icon.
                    String shareUrl = bean.files.size() > 0 ? list.get(position).files.get(0).img_phone : "";
                    shareDialog(context, bean.msg, shareUrl, url, bean.msg);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    /**
     * Picks the image layout by file count: one file uses only_one_image, two or four use two
     * columns, and three or more than four use three columns.
     */
    private void initInfoImages(final int position) {
        int wwww;
        if ((list.get(position).files.size() == 1)) {
            myGridView.setVisibility(View.GONE);
            only_one_image.setVisibility(View.VISIBLE);
            final ImageView oneImage = only_one_image;
            // The URI is stored as the view's tag so the async callback can tell whether the view
            // still belongs to this row.
            final String oneUri = list.get(position).files.get(0).thumbnails_phone;
            oneImage.setTag(oneUri);
            ImageLoader.getInstance()
                    .loadImage(oneUri, new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                            // Compares references: if the view was rebound to another row, its tag
                            // is a different String object and the bitmap is dropped.
                            if (oneImage.getTag() != oneUri) {
                                return;
                            }
                            RelativeLayout.LayoutParams linearParamsImg = (RelativeLayout.LayoutParams) oneImage.getLayoutParams();
                            // Each bitmap pixel dimension is passed through dip2px, so the view's
                            // size follows the image's own width and height.
                            linearParamsImg.width = ScreenUtility.getInstance().dip2px(bitmap.getWidth());
                            linearParamsImg.height = ScreenUtility.getInstance().dip2px(bitmap.getHeight());
                            oneImage.setLayoutParams(linearParamsImg);
                            oneImage.setImageBitmap(bitmap);

                        }

                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                            super.onLoadingStarted(imageUri, view);
                        }

                    });
            // The grid is hidden in this case, so its width of 0 has no effect.
            wwww = 0;
        } else if (list.get(position).files.size() == 2 || list.get(position).files.size() == 4) {
            // Two cells plus one 2 dp gap; with wh 261 and dip2px(2) returning 6, the width is
            // 528.
            wwww = (wh * 2) + ScreenUtility.getInstance().dip2px(2);
            myGridView.setNumColumns(2);
            myGridView.setVisibility(View.VISIBLE);
            only_one_image.setVisibility(View.GONE);
        } else {
            // Three cells plus two 2 dp gaps; with wh 261 and dip2px(2) returning 6, the width is
            // 783 + 12 = 795.
            wwww = (wh * 3) + ScreenUtility.getInstance().dip2px(2) * 2;
            myGridView.setNumColumns(3);
            myGridView.setVisibility(View.VISIBLE);
            only_one_image.setVisibility(View.GONE);
        }
        // The height wraps the content so the grid shows all of its rows.
        RelativeLayout.LayoutParams parents = new RelativeLayout.LayoutParams(wwww, ViewGroup.LayoutParams.WRAP_CONTENT);
        myGridView.setLayoutParams(parents);
        // A new grid adapter is built for every bind, from the current row's file list.
        nearByInfoImgsAdapter = new TestGridViewAdapter(context, list.get(position).files);
        myGridView.setAdapter(nearByInfoImgsAdapter);
        myGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // arg2 is the tapped cell position, which matches the index in the files list.
                LookBigImage(position, arg2);
            }
        });
    }

    /**
     * 查看大图
     *
     * @param position
     */
    private void LookBigImage(int position, int arg2) {
        // The browser receives the start index and the whole file list; if the list cannot be cast
        // to Serializable, the exception is caught and nothing opens.
        try {
            Intent intents = new Intent(context, ImageBrowserActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("image_index", arg2);
            bundle.putSerializable("image_urls", (Serializable) list.get(position).files);
            intents.putExtras(bundle);
            context.startActivity(intents);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Grid adapter that fills each cell with a file's thumbnail.
     */
    class TestGridViewAdapter extends BaseAdapter<FriendDynicBean.files> {

        TestGridViewAdapter(Context context, List<FriendDynicBean.files> list) {
            super(context, list);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // The row is inflated without a parent, so its layout params are set explicitly
                // below.
                convertView = LayoutInflater.from(context).inflate(R.layout.item_image_gridview, null);
            }
            ImageView imageView = ViewHolder.getViewID(convertView, R.id.imageView);
            com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(list.get(position).thumbnails_phone, imageView);
            // Fixes each cell to wh by wh pixels, matching the grid width computed in
            // initInfoImages.
            convertView.setLayoutParams(new AbsListView.LayoutParams(wh, wh));
            return convertView;
        }
    }

    /**
     * 分享弹窗
     */
    private void shareDialog(Context context, final String shareTitle, final String shareImageUrl, final String shareUrl, final String shareDesc) {
        // A new dialog is created on each share tap and replaces the previous field value.
        shareDialog = new CustomDialog(context, R.layout.dialog_share_layout);
        shareDialog.setGravity(Gravity.BOTTOM);
        shareDialog.show();
        shareDialog.setOnItemClickListener(R.id.share_wechat, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareDialog.dismiss();
                // Flag 0 sends to a single chat.
                weChatShare(context, 0, shareTitle, shareImageUrl, shareUrl, shareDesc);
            }
        });
        shareDialog.setOnItemClickListener(R.id.share_friends, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareDialog.dismiss();
                // Flag 1 posts to the timeline.
                weChatShare(context, 1, shareTitle, shareImageUrl, shareUrl, shareDesc);
            }
        });
        shareDialog.setOnItemClickListener(R.id.share_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel only closes the dialog.
                shareDialog.dismiss();
            }
        });
    }

    /**
     * 微信分享
     *
     * @param context:
     * @param flag:0，分享给朋友，1分享到朋友圈
     * @param shareTitle
     * @param shareImageUrl
     * @param shareUrl
     * @param shareDesc
     */
    private void weChatShare(final Context context, final int flag, final String shareTitle, final String shareImageUrl, final String shareUrl, final String shareDesc) {
        // A WeChat API object is created and registered with the app id on every share.
        iWXAPI = WXAPIFactory.createWXAPI(context, context.getString(R.string.wx_appid), true);
        iWXAPI.registerApp(context.getString(R.string.wx_appid));
        // Without WeChat installed, a toast is shown and nothing is loaded or copied.
        if (iWXAPI.isWXAppInstalled()) {
            Log.i("data===", "===shareImageUrl===" + shareImageUrl);
            RequestOptions options = new RequestOptions().dontAnimate();
            Glide.with(context)
                    .asBitmap()
                    .load(TextUtils.isEmpty(shareImageUrl) ? R.drawable.ic_launcher : shareImageUrl)
                    .apply(options)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                            WXImageObject imageObject = new WXImageObject(bitmap);
                            WXMediaMessage msg = new WXMediaMessage(imageObject);
                            // The thumbnail is a 150 by 150 scaled copy of the full bitmap and is
                            // sent along with the full image.
                            Bitmap thumb = Bitmap.createScaledBitmap(bitmap, 150, 150, true);
                            msg.setThumbImage(thumb);
                            SendMessageToWX.Req req = new SendMessageToWX.Req();
                            req.transaction = "img";
                            req.message = msg;
                            // Any flag other than 0 picks the timeline scene.
                            req.scene = (flag == 0) ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
                            iWXAPI.sendReq(req);
                        }
                    });
            // Runs right after the image load starts, so the message text is copied to the
            // clipboard before the share request is sent.
            ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            cmb.setText(shareDesc);
        } else {
            Toast.makeText(context, "无法跳转到微信，请检查您是否安装了微信！", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 调用高德地图
     *
     * @param context:
     * @param currentLat
     * @param currentLong
     * @param destLat
     */
    private void openBrowserMap(Context context, String currentLat, String currentLong, String destLat) {
        // Puts the first argument after from= and joins the second and third with a comma after
        // to=, in that order, so callers must pass longitude before latitude for the destination.
        String url = "http://uri.amap.com/navigation?from=" + currentLat + "&to=" + currentLong + "," + destLat;
        Log.i("data===", "===url===" + url);
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        context.startActivity(intent);
    }
}

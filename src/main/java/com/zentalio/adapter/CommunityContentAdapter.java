/*
 * Binds community posts to list rows: each row shows the poster's avatar, name, share count, time,
 * body text, an optional copyable comment block and an image grid built from the post's children.
 * Share and copy taps branch on the post's share type. For "def" posts, sharing opens a bottom
 * dialog whose buttons send an image to WeChat, and copying writes to the clipboard at once. Other
 * posts first post their id to the api/sharexchange endpoint and act only when the reply's errcode
 * is 200. In that branch, sharing hands the URLs from screenImageList to the system share sheet,
 * asking for storage permissions first when they are missing.
 */
package com.zentalio.adapter;

import android.Manifest;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import baselibrary.karision.com.baselibrary.dao.INetListenner;
import baselibrary.karision.com.baselibrary.http.HttpUtils;
import baselibrary.karision.com.baselibrary.model.HttpResultNew;
import baselibrary.karision.com.baselibrary.model.IBaseModel;
import baselibrary.karision.com.baselibrary.utils.PreferenceUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.zentalio.bean.ChildListBean;
import com.zentalio.bean.GetDataBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bralevo.activity.MainActivity;
import com.bralevo.lib.BaseApplication;
import com.bralevo.lib.custom.CustomDialog;
import com.dalvorix.hqg.R;
import com.bralavik.bean.ImageBean;
import com.bralavik.utils.ClipBoardHelper;
import com.bralavik.utils.SystemShareHelper;
import com.bralavik.utils.Tools;
import com.bralavik.view.MultiImageView;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommunityContentAdapter extends BaseQuickAdapter<GetDataBean, BaseViewHolder> {
    /**
     * Replaced by each shareDialog call; the button handlers dismiss whichever instance the field
     * holds when they run.
     */
    private CustomDialog shareDialog;
    /**
     * Storage permissions checked before the system share; the runtime request below asks for the
     * same two by name.
     */
    private String[] permissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
    };
    /**
     * Created and registered on each weChatShare call, then read inside that call's image-load
     * callback.
     */
    private IWXAPI iWXAPI;

    public CommunityContentAdapter(@Nullable List<GetDataBean> data) {
        // Every row inflates item_community_content; BaseQuickAdapter supplies mContext and calls
        // convert once per bound row.
        super(R.layout.item_community_content, data);
    }

    /**
     * Rows are recycled, so every optional view is shown or hidden here and both click listeners
     * are replaced; a row never keeps state from the post it showed before.
     */
    @Override
    protected void convert(final BaseViewHolder helper, final GetDataBean bean) {
        Glide.with(mContext).load(bean.getAdmin_avatar()).into((ImageView) helper.getView(R.id.head_image));
        helper.setText(R.id.user_name, bean.getAdmin_name());
        helper.setText(R.id.share_num, bean.getShare_num());
        LinearLayout commentRoot = helper.getView(R.id.comment_root);
        // The comment block shows text_copy, the same text the copy button copies, so an empty
        // value hides the whole block.
        if (!TextUtils.isEmpty(bean.getText_copy())) {
            commentRoot.setVisibility(View.VISIBLE);
            helper.setText(R.id.text_copy, bean.getText_copy());
        } else {
            commentRoot.setVisibility(View.GONE);
        }

        helper.setText(R.id.time_text, bean.getCreated());
        helper.setText(R.id.content_text, bean.getTexts());
        MultiImageView multiImageView = helper.getView(R.id.image_list);
        // A null or empty child list hides the grid, so a recycled row does not keep showing
        // another post's images.
        if (null != bean.getChild() && (bean.getChild().size() != 0)) {
            multiImageView.setVisibility(View.VISIBLE);
            multiImageView.setList(getImageList(bean.getChild()));
        } else {
            multiImageView.setVisibility(View.GONE);
        }
        LinearLayout shareLayout = helper.getView(R.id.share_layout);
        shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Constant-first equals keeps a null share type from throwing; null goes to the
                // server branch.
                if ("def".equals(bean.getShare_type())) {
                    // The sync URL joins tk_host, the diy4 app id string and the stored token,
                    // which is empty when none is saved.
                    String url = mContext.getString(R.string.tk_host) + "taoshop/sync?appid=" + mContext.getString(R.string.diy4) + "&token=" + PreferenceUtils.getPrefString(mContext, "token", "");
                    shareDialog(mContext, bean.getTexts(), bean.getShare_img(), url, bean.getTexts());
                } else {
                    Map<String, String> p2 = new HashMap<>();
                    p2.put("share_id", bean.getId());
                    // Posts share_id with the diy4 and diy5 strings; the switch below acts only
                    // when the reply's what is 1, matching the 1 passed as this call's
                    // second-to-last argument.
                    HttpUtils.post(BaseApplication.appContext.getString(R.string.diy4), BaseApplication.appContext.getString(R.string.diy5), BaseApplication.appContext.getString(R.string.tk_host) + "api/sharexchange", p2, mContext, GetDataBean.class, new INetListenner() {
                        @Override
                        public void onResult(IBaseModel iBaseModel) {
                            // Replies that are not HttpResultNew are ignored with no message.
                            if (iBaseModel instanceof HttpResultNew) {
                                HttpResultNew model = (HttpResultNew) iBaseModel;
                                switch (model.what) {
                                    case 1:
                                        if (model.getErrcode() == 200) {
                                            // Shares at once when both storage permissions are
                                            // already granted; otherwise it requests them through
                                            // the main activity and shares only when the request
                                            // emits true.
                                            if (!Tools.checkoutPermissions(mContext, permissions)) {
                                                RxPermissions mRxPermissions = new RxPermissions(MainActivity.getActivity());
                                                mRxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                                                        .subscribe(new Observer<Boolean>() {
                                                            @Override
                                                            public void onSubscribe(Disposable d) {

                                                            }

                                                            @Override
                                                            public void onNext(Boolean aBoolean) {
                                                                // For a request of several permissions,
                                                                // RxPermissions emits true only if every one was
                                                                // granted; any denial shows a toast instead.
                                                                if (aBoolean) {
                                                                    SystemShareHelper.SystemShareDialog(mContext, screenImageList(getImageList(bean.getChild())));
                                                                } else {
                                                                    Toast.makeText(mContext, "请开启SD卡读写权限", Toast.LENGTH_SHORT).show();
                                                                }
                                                            }

                                                            @Override
                                                            public void onError(Throwable e) {

                                                            }

                                                            @Override
                                                            public void onComplete() {

                                                            }
                                                        });
                                            } else {
                                                SystemShareHelper.SystemShareDialog(mContext, screenImageList(getImageList(bean.getChild())));
                                            }
                                        } else {
                                            // Any errcode other than 200 shows the server's msg,
                                            // and nothing is shared.
                                            Toast.makeText(mContext, model.getMsg(), Toast.LENGTH_SHORT).show();
                                        }

                                        break;
                                }
                            }
                        }
                    }, 1, true);

                }

            }
        });

        LinearLayout copyLayout = helper.getView(R.id.copy_layout);
        copyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copy follows the same split as share: "def" posts copy immediately, others only
                // after the exchange call returns errcode 200.
                if ("def".equals(bean.getShare_type())) {
                    ClipBoardHelper clipBoardHelper = new ClipBoardHelper(mContext);
                    clipBoardHelper.copyText(bean.getText_copy());
                } else {
                    Map<String, String> p2 = new HashMap<>();
                    p2.put("share_id", bean.getId());
                    HttpUtils.post(BaseApplication.appContext.getString(R.string.diy4), BaseApplication.appContext.getString(R.string.diy5), BaseApplication.appContext.getString(R.string.tk_host) + "api/sharexchange", p2, mContext, GetDataBean.class, new INetListenner() {
                        @Override
                        public void onResult(IBaseModel iBaseModel) {
                            if (iBaseModel instanceof HttpResultNew) {
                                HttpResultNew model = (HttpResultNew) iBaseModel;
                                switch (model.what) {
                                    case 1:
                                        if (model.getErrcode() == 200) {
                                            ClipBoardHelper clipBoardHelper = new ClipBoardHelper(mContext);
                                            clipBoardHelper.copyText(bean.getText_copy());
                                        } else {
                                            Toast.makeText(mContext, model.getMsg(), Toast.LENGTH_SHORT).show();
                                        }

                                        break;
                                }
                            }
                        }
                    }, 1, true);
                }
            }
        });
    }

    /**
     * Turns image beans into share URLs in the same order and count. A bean with an item id
     * becomes a getshareimgv2 URL; for example, item id 42 gives tk_host +
     * "/community/getshareimgv2/appid/" + the diy4 string + "/item_id/42". Any other bean
     * contributes its own image URL.
     */
    private List<String> screenImageList(List<ImageBean> imgList) {
        List<String> mDatas = new ArrayList<>();
        mDatas.clear();
        for (int i = 0; i < imgList.size(); i++) {
            if (!TextUtils.isEmpty(imgList.get(i).getItem_id())) {
                mDatas.add(mContext.getString(R.string.tk_host) + "/community/getshareimgv2/appid/" + mContext.getString(R.string.diy4) + "/item_id/" + imgList.get(i).getItem_id());
            } else {
                mDatas.add(imgList.get(i).getImage());
            }
        }
        for (int i = 0; i < mDatas.size(); i++) {
            Log.i("data===", "===imageList===" + mDatas.get(i));
        }
        return mDatas;
    }

    /**
     * Maps each child to one ImageBean. A non-empty img wins and gets an empty price and item id.
     * Otherwise master_image is used with the child's end price and item id. A child with neither
     * still adds an unfilled bean, and an exception while reading a child prints its stack trace
     * and leaves that child out.
     */
    private List<ImageBean> getImageList(List<ChildListBean> list) {
        List<ImageBean> mDatas = new ArrayList<>();
        mDatas.clear();
        for (int i = 0; i < list.size(); i++) {
            try {
                ImageBean bean = new ImageBean();
                if (!TextUtils.isEmpty(list.get(i).getImg())) {
                    bean.setImage(list.get(i).getImg());
                    bean.setPrice("");
                    bean.setItem_id("");
                } else if (!TextUtils.isEmpty(list.get(i).getMaster_image())) {
                    bean.setImage(list.get(i).getMaster_image());
                    bean.setPrice(list.get(i).getEnd_price());
                    bean.setItem_id(list.get(i).getItem_id());
                }
                mDatas.add(bean);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return mDatas;
    }

    /**
     * Builds a fresh bottom dialog on each call. Both share buttons dismiss it before sharing:
     * share_wechat passes flag 0 and share_friends passes flag 1. Cancel only dismisses.
     */
    private void shareDialog(final Context context, final String shareTitle, final String shareImageUrl, final String shareUrl, final String shareDesc) {
        shareDialog = new CustomDialog(context, R.layout.dialog_share_layout);
        shareDialog.setGravity(Gravity.BOTTOM);
        shareDialog.show();
        shareDialog.setOnItemClickListener(R.id.share_wechat, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareDialog.dismiss();
                weChatShare(context, 0, shareTitle, shareImageUrl, shareUrl, shareDesc);
            }
        });
        shareDialog.setOnItemClickListener(R.id.share_friends, new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                shareDialog.dismiss();
                weChatShare(context, 1, shareTitle, shareImageUrl, shareUrl, shareDesc);
            }
        });
        shareDialog.setOnItemClickListener(R.id.share_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareDialog.dismiss();
            }
        });
    }

    /**
     * Flag 0 sends to a WeChat chat session; any other value sends to the timeline. Glide loads
     * the image asynchronously, using the launcher icon when the URL is empty, and the request is
     * sent from its callback. The description is copied to the clipboard right away, before the
     * image is ready.
     */
    private void weChatShare(final Context context, final int flag, String shareTitle, String shareImageUrl, String shareUrl, String shareDesc) {
        iWXAPI = WXAPIFactory.createWXAPI(context, context.getString(R.string.wx_appid), true);
        iWXAPI.registerApp(context.getString(R.string.wx_appid));
        if (iWXAPI.isWXAppInstalled()) {
            Log.i("data===", "===shareImageUrl===" + shareImageUrl);
            RequestOptions options = new RequestOptions().dontAnimate();
            Glide.with(context)
                    .asBitmap()
                    .load(TextUtils.isEmpty(shareImageUrl) ? R.drawable.ic_launcher : shareImageUrl)
                    .apply(options)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            WXImageObject imageObject = new WXImageObject(resource);
                            WXMediaMessage msg = new WXMediaMessage(imageObject);
                            // The message carries the full bitmap, plus a 150x150 scaled copy as
                            // its thumbnail.
                            Bitmap thumbBmp = Bitmap.createScaledBitmap(resource, 150, 150, true);
                            msg.setThumbImage(thumbBmp);
                            SendMessageToWX.Req req = new SendMessageToWX.Req();
                            req.transaction = "img";
                            req.message = msg;
                            req.scene = flag == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
                            iWXAPI.sendReq(req);
                        }
                    });
            ClipBoardHelper clipBoardHelper = new ClipBoardHelper(mContext);
            clipBoardHelper.copyText(shareDesc);
        } else {
            // With WeChat absent, only a toast is shown; no image is loaded and nothing is copied.
            Toast.makeText(context, "无法跳转到微信，请检查您是否安装了微信！", Toast.LENGTH_SHORT).show();
        }
    }
}

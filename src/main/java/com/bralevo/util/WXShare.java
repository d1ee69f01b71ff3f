/*
 * Sends web pages to WeChat as link cards. register has to run before shareUrl, because api stays
 * null until then and shareUrl calls it directly.
 */
package com.bralevo.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

import com.dalvorix.hqg.R;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 把网页分享到微信（好友或朋友圈）；结果由微信交给 WXEntryActivity
 */
public class WXShare {
    private final Activity activity;
    private IWXAPI api;

    public WXShare(Activity activity) {
        this.activity = activity;
    }

    /** 向微信注册本应用 */
    public void register() {
        // The third argument asks the SDK to check the app signature.
        api = WXAPIFactory.createWXAPI(activity, activity.getString(R.string.wx_appid), true);
        api.registerApp(activity.getString(R.string.wx_appid));
    }

    /**
     * @param flag 0 好友，1 朋友圈
     * @return 微信是否收下了请求
     */
    public boolean shareUrl(int flag, Context context, String url, String title, String desc, Bitmap thumb) {
        WXWebpageObject page = new WXWebpageObject();
        page.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(page);
        msg.title = title;
        msg.description = desc;
        // No thumbnail is set when thumb is null.
        if (thumb != null) msg.setThumbImage(thumb);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = msg;
        // Any flag other than 0 goes to the timeline.
        req.scene = flag == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        return api.sendReq(req);
    }
}

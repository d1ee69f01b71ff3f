/*
 * Glide target that sends a loaded bitmap to WeChat as an image message. The full bitmap becomes
 * the image, a 150x150 JPEG copy becomes the thumbnail, and isWx chooses between chat session and
 * timeline. The API object is made from the app context and the wx_appid string on every send.
 */
package com.bralevo.solbevel.me;

import android.graphics.Bitmap;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.dalvorix.hqg.R;
import com.dalvorix.taobaoke.JmApp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;

//把海报图片分享到微信：好友或朋友圈
class FgtShareShareClosure extends SimpleTarget<Bitmap> {
    private final boolean isWx;

    FgtShareShareClosure(boolean isWx) {
        this.isWx = isWx;
    }

    @Override
    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
        WXMediaMessage msg = new WXMediaMessage(new WXImageObject(resource));
        ByteArrayOutputStream thumb = new ByteArrayOutputStream();
        // The thumbnail is scaled to a fixed 150x150 whatever the aspect ratio, then compressed as
        // JPEG at quality 85 into thumbData.
        Bitmap.createScaledBitmap(resource, 150, 150, true).compress(Bitmap.CompressFormat.JPEG, 85, thumb);
        msg.thumbData = thumb.toByteArray();
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // A millisecond timestamp keeps each transaction string distinct.
        req.transaction = "img" + System.currentTimeMillis();
        req.message = msg;
        req.scene = isWx ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        WXAPIFactory.createWXAPI(JmApp.mContext, JmApp.mContext.getString(R.string.wx_appid)).sendReq(req);
    }
}

package com.bravovio.thirdparty.wechat;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXMusicObject;
import com.bravovio.thirdparty.ThirdPartyCallback;

/**
 * Builds a music message with a thumbnail from a drawable resource and sends it on a pool thread.
 * A failure is reported to the callback as an error.
 */
class MusicShareTask implements Runnable {
    Context context;
    String title;
    String description;
    String musicUrl;
    String jumpUrl;
    int scene;
    int iconRes;
    ThirdPartyCallback callback;
    final WeChatInstance owner;

    public MusicShareTask(WeChatInstance owner, Context context, int icon, String title, String description, String musicUrl, String jumpUrl, int scene, ThirdPartyCallback callback) {
        this.owner = owner;
        this.context = context;
        this.title = title;
        this.description = description;
        this.musicUrl = musicUrl;
        this.jumpUrl = jumpUrl;
        this.iconRes = icon;
        this.scene = scene;
        this.callback = callback;
    }

    public void run() {
        try {
            WXMusicObject music = new WXMusicObject();
            music.musicUrl = musicUrl;

            WXMediaMessage msg = new WXMediaMessage();
            msg.mediaObject = music;

            msg.title = title;
            msg.description = description;

            // If iconRes cannot be decoded, bmp is null, compressBitmap throws, and the catch
            // reports the failure.
            Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), iconRes);
            // The decoded bitmap is recycled once it has been compressed.
            byte[] data = WeChatUtils.compressBitmap(bmp, true);

            msg.thumbData = data;

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = WeChatInstance.makeTransactionId("music");
            req.message = msg;
            if (scene == 1) {
                req.scene = SendMessageToWX.Req.WXSceneSession;
            } else {
                req.scene = SendMessageToWX.Req.WXSceneTimeline;
            }

            owner.api.sendReq(req);
        } catch (Exception ex) {
            if (callback != null) {
                callback.onError(3, -1, ex.getMessage());
            }
        }
    }
}

/*
 * Builds a WeChat app-extension message whose thumbnail is downloaded from a URL, then sends it
 * through the owning instance's API on whatever thread runs it. WeChatInstance.share submits it to
 * the shared pool, so the blocking download does not run on the caller's thread. Any exception is
 * passed to the callback's onError with codes 3 and -1.
 */
package com.bravovio.thirdparty.wechat;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAppExtendObject;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.bravovio.thirdparty.ThirdPartyCallback;

import java.net.URL;

class AppShareTask implements Runnable {
    int scene;
    String title;
    String description;
    /**
     * Source of the thumbnail image: share fills it from the content's image URL, and the
     * content's page URL goes to extInfo instead.
     */
    String url;
    String extInfo;
    ThirdPartyCallback callback;
    final WeChatInstance owner;

    /**
     * The context argument is not kept.
     */
    public AppShareTask(final WeChatInstance owner, Context context, String title, String description, String url, String extInfo, int scene, ThirdPartyCallback callback) {
        this.owner = owner;
        this.scene = scene;
        this.title = title;
        this.description = description;
        this.url = url;
        this.extInfo = extInfo;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            WXAppExtendObject appdata = new WXAppExtendObject();
            appdata.extInfo = extInfo;
            appdata.filePath = "http://app.example";
            appdata.fileData = new byte[1];

            WXMediaMessage msg = new WXMediaMessage();
            msg.mediaObject = appdata;

            msg.title = title;
            msg.description = description;
            // Any download or decode failure ends in the catch, which reports it to the callback.
            // The thumbnail is forced to 80x80 whatever the source's aspect ratio.
            byte[] data = WeChatUtils.compressBitmap(Bitmap.createScaledBitmap(BitmapFactory.decodeStream(new URL(url).openStream()), 80, 80, true), true);
            msg.thumbData = data;

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = WeChatInstance.makeTransactionId("appdata");
            req.message = msg;
            // Scene 1 goes to a chat session, and every other value posts to the timeline.
            if (scene == 1) {
                req.scene = SendMessageToWX.Req.WXSceneSession;
            } else {
                req.scene = SendMessageToWX.Req.WXSceneTimeline;
            }

            owner.api.sendReq(req);
        } catch (Exception ex) {
            // With a null callback, a failure is dropped without any report.
            if (callback != null) {
                callback.onError(3, -1, ex.getMessage());
            }
        }
    }
}

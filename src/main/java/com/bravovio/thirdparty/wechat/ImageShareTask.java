package com.bravovio.thirdparty.wechat;

import android.content.Context;
import android.graphics.Bitmap;

import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXImageObject;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.bravovio.thirdparty.ThirdPartyCallback;

/**
 * Sends a bitmap as an image message with an 80-pixel-wide thumbnail. A failure is reported to
 * the callback as an error.
 */
class ImageShareTask implements Runnable {
    String title;
    String description;
    Bitmap image;
    String extra;
    ThirdPartyCallback callback;
    int scene;
    final WeChatInstance owner;

    public ImageShareTask(WeChatInstance owner, Context context, String title, String description, Bitmap image, String extra, int scene, ThirdPartyCallback callback) {
        this.owner = owner;
        this.title = title;
        this.description = description;
        this.image = image;
        this.extra = extra;
        this.callback = callback;
        this.scene = scene;
    }

    public void run() {
        try {
            // The image object is built from the bitmap before the bitmap is recycled below.
            WXImageObject imageData = new WXImageObject(image);

            WXMediaMessage msg = new WXMediaMessage();
            msg.mediaObject = imageData;

            // An image that is already recycled gets no thumbnail.
            if (!image.isRecycled()) {
                // The height keeps the aspect ratio, so 400x300 becomes 80x60. Integer division
                // truncates, and a zero width throws, which the catch reports as a failed share.
                Bitmap newBm = Bitmap.createScaledBitmap(image, 80, image.getHeight() * 80 / image.getWidth(), true);
                image.recycle();
                byte[] data = WeChatUtils.compressBitmap(newBm, true);
                msg.thumbData = data;
            }

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = WeChatInstance.makeTransactionId("img");
            req.message = msg;
            // Scene 1 goes to a chat session. Any other value posts to the timeline.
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

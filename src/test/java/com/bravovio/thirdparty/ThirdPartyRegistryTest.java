/*
 * Tests ThirdPartyRegistry's login, share and friends calls for vendor numbers 0 to 3 under
 * Robolectric. Before each test it creates a new activity and new vendors. One shared callback
 * turns every outcome into an entry in heard, so each test asserts the ordered list of outcomes.
 * Static fields on the SDK classes (LoginManager.token, StatusesAPI.given, WXAPIFactory.sent and
 * supported) and the failNext calls are read or set to observe and steer what each vendor does.
 */
package com.bravovio.thirdparty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;

import com.bravovio.testing.LocalServer;
import com.bravovio.thirdparty.facebook.FacebookPreferences;
import com.facebook.login.LoginManager;
import com.facebook.share.Sharer;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.openapi.legacy.StatusesAPI;
import com.sysato.kankan.R;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMusicObject;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ThirdPartyRegistryTest {
    /**
     * A CopyOnWriteArrayList is used because share outcomes arrive asynchronously, and the tests
     * poll this list with LocalServer.await while those outcomes are still being added.
     */
    final List<Object> heard = new CopyOnWriteArrayList<>();
    final ThirdPartyCallback callback = new ThirdPartyCallback() {
        public void onSuccess(int vendor, Object object) {
            // A ThirdPartyResult becomes "vendor uid nickname". Any other success object,
            // including null, is kept as it is, so tests can cast it to the vendor's own result
            // type.
            heard.add(object instanceof ThirdPartyResult
                    ? vendor + " " + ((ThirdPartyResult) object).uid + " " + ((ThirdPartyResult) object).nickname : object);
        }

        public void onCancel() {
            heard.add("cancel");
        }

        // Errors are recorded as "vendor error code message", so a null message shows up as the
        // text "null".
        public void onError(int vendor, int code, String message) {
            heard.add(vendor + " error " + code + " " + message);
        }
    };
    Activity activity;

    @Before
    public void createVendors() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        ThirdPartyRegistry.createVendors(activity);
    }

    @Test
    public void loginThroughEachVendorEndsWithTheStandInAccount() {
        for (int vendor = 0; vendor < 4; vendor++) {
            ThirdPartyRegistry.login(vendor, activity, callback);
        }
        // Vendors 0 to 2 report a ThirdPartyResult. Vendor 3's login succeeds with a null object,
        // so the fourth entry is null.
        assertEquals(Arrays.asList("0 1001 Weibo Tester", "1 2001 Facebook Tester", "2 QQ1001 QQ Tester", null), heard);
        // The vendor 1 login must also store the SDK's token in FacebookPreferences for this
        // activity.
        assertEquals(LoginManager.token, FacebookPreferences.getAccessToken(activity));
        assertEquals("Weibo Facebook QQ WeChat", ThirdPartyRegistry.getVendorName(activity, 0) + " " + ThirdPartyRegistry.getVendorName(activity, 1)
                + " " + ThirdPartyRegistry.getVendorName(activity, 2) + " " + ThirdPartyRegistry.getVendorName(activity, 3));
    }

    @Test
    public void shareHandsTheContentOn() throws Exception {
        ShareContent content = new ShareContent();
        content.description = "Watch this";
        content.url = "http://share.example/v/7";
        content.imageUrl = "http://img.example/7.jpg";
        // Logs in through vendor 0, then clears heard so that only the three share outcomes are
        // counted.
        ThirdPartyRegistry.login(0, activity, callback);
        heard.clear();
        for (int vendor = 0; vendor < 3; vendor++) {
            ThirdPartyRegistry.share(vendor, activity, content, callback);
        }
        LocalServer.await(() -> heard.size() == 3);
        // Vendor 0 posts through StatusesAPI with a fixed first argument, the description and the
        // image URL. Its success object is null.
        assertEquals(Arrays.asList("kankan-weibo", "Watch this", "http://img.example/7.jpg"), StatusesAPI.given);
        assertNull(heard.get(0));
        // Vendor 1 reports a Sharer.Result whose content carries the share URL. Vendor 2 reports a
        // Bundle whose "summary" holds the description.
        assertEquals(content.url, ((Sharer.Result) heard.get(1)).content.contentUrl.toString());
        assertEquals(content.description, ((Bundle) heard.get(2)).getString("summary"));

        // Resetting sent makes the await below wait for this share's request rather than an
        // earlier one.
        WXAPIFactory.sent = null;
        // With mode 1 and level 2, vendor 3 sends a music object to the timeline scene, using the
        // share URL as its music URL.
        content.mode = 1;
        content.level = 2;
        content.kind = R.drawable.notify_icon;
        ThirdPartyRegistry.share(3, activity, content, callback);
        LocalServer.await(() -> WXAPIFactory.sent != null);
        SendMessageToWX.Req req = (SendMessageToWX.Req) WXAPIFactory.sent;
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene);
        assertEquals(content.url, ((WXMusicObject) req.message.mediaObject).musicUrl);
    }

    @Test
    public void friendsComeBackFromEachSignedInVendor() {
        ThirdPartyRegistry.login(0, activity, callback);
        ThirdPartyRegistry.login(1, activity, callback);
        List<String> friends = new ArrayList<>();
        ThirdPartyRegistry.getFriends(activity, (vendor, ids) -> friends.add(vendor + ":" + ids));
        // Only vendors 0 and 1 were logged in, so only they report friends, each as
        // vendor:comma-joined ids.
        assertEquals(Arrays.asList("0:1002,1003", "1:2002,2003"), friends);
    }

    @Test
    public void anUnknownVendorAndACancelledOrUnsupportedLoginTakeTheirErrorPaths() throws Exception {
        // Vendor 9 is unknown, so it errors with code -1 and a null message.
        ThirdPartyRegistry.login(9, activity, callback);
        SsoHandler.failNext("cancel");
        ThirdPartyRegistry.login(0, activity, callback);
        // The same cancel arrives differently: vendor 0 reports it as error -1 "Auth Canceled",
        // while vendor 2 calls onCancel.
        Tencent.failNext("cancel");
        ThirdPartyRegistry.login(2, activity, callback);
        // Without API support, vendor 3 errors with code 0. Support is turned back on straight
        // away because the field is static and would carry into later tests.
        WXAPIFactory.supported = false;
        ThirdPartyRegistry.login(3, activity, callback);
        WXAPIFactory.supported = true;
        assertEquals(Arrays.asList("9 error -1 null", "0 error -1 Auth Canceled", "cancel", "3 error 0 no support wx api"), heard);

        // A music share with only mode set ends on vendor 3's error path with code -1.
        ShareContent music = new ShareContent();
        music.mode = 1;
        ThirdPartyRegistry.share(3, activity, music, callback);
        LocalServer.await(() -> heard.size() == 5);
        assertTrue(heard.get(4).toString().startsWith("3 error -1"));
    }
}

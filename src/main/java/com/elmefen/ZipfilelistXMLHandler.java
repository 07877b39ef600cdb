/*
 * Fetches a list of zip entries for a server id. update(context, serverId) builds a feed URL from
 * request and device details, then fetches and parses it through the base class into PcRoot, whose
 * zip elements become ZIP objects holding their text. The no-argument update only throws, which
 * points callers to the overload.
 */
package com.elmefen;

import android.content.Context;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.view.Display;
import android.view.WindowManager;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public final class ZipfilelistXMLHandler extends SimpleBasedHandler{	
	
    @Override
    public PcRoot update() throws ParameterNeededException {
            throw new ParameterNeededException();
    }

    /**
     * serverId is sent as the sids query value. The response must map to PcRoot or an exception is
     * thrown.
     */
    PcRoot update(Context context, String serverId) throws Exception {
    	Config.LogDebug("zipfilelistXMLHandler", "XML Data Feed Start");
            // The cast matches the PcRoot.class passed in, and network or parse failures propagate
            // as the thrown exception.
            PcRoot result = (PcRoot) super.updateByURL(PcRoot.class,
                            context, getFeedURL(context, serverId).toString());
            Config.LogDebug("zipfilelistXMLHandler", "XML Stream Completed resulte: "+result.toString());
            return result;
    }

    private Uri getFeedURL(Context context, String sid) {
            WindowManager wm = (WindowManager) context
                            .getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            Uri.Builder result = Uri.parse("").buildUpon();

            result.appendQueryParameter("sids", sid);
            result.appendQueryParameter("banner_sdk", "3.7");
            result.appendQueryParameter("platform", "Android");
            result.appendQueryParameter("osversion", android.os.Build.VERSION.RELEASE);
            // deviceModel reads as "BRAND(MANUFACTURER) MODEL", screensize as "widthxheight" in
            // pixels, and ts as the local time to the second in yyyyMMddHHmmss form.
            result.appendQueryParameter("deviceModel", String.format("%s(%s) %s",
            		android.os.Build.BRAND,
            		android.os.Build.MANUFACTURER,
            		android.os.Build.MODEL));
            result.appendQueryParameter("screensize", String.format("%dx%d",
                            display.getWidth(), display.getHeight()));
            result.appendQueryParameter("ts", new SimpleDateFormat("yyyyMMddHHmmss")
                            .format(new Date()));
            String uuid = "";
            String carrierName = "";

            // The device ID and carrier name are read only when Commons reports the phone-state
            // flag; otherwise both stay empty.
            if (Commons.foundReadPhoneState) {
            	TelephonyManager tm = (TelephonyManager) context
                                    .getSystemService(Context.TELEPHONY_SERVICE);

                    uuid = tm.getDeviceId() == null ? "" : tm.getDeviceId();
                    carrierName = tm.getNetworkOperatorName();
            }
            // An empty or all-zero ID, or the literal "null" when the network-state flag is set,
            // is replaced by the wlan0 address, then by eth0's if wlan0 yields empty. The
            // "getMACAddressError" text is not empty, so it is sent as is.
            if (uuid.replaceAll("0", "").equals("")
            				|| (uuid.equals("null") && Commons.foundAccessNetworkState)) {
                    uuid = getMACAddress("wlan0");
                    if (uuid.equals(""))
                    	uuid = getMACAddress("eth0");
            }
            result.appendQueryParameter("uuid", uuid);
            result.appendQueryParameter("carrierName", carrierName);

            Config.LogDebug("zipfilelistXMLHandler", "XML Data URL: "+result.toString());

            return result.build();
    }

	@Root(name = "zips",strict = false)
	static final class PcRoot implements Serializable {

		/**
		 * The root is non-strict, so unknown content is ignored. The inline list collects each
		 * direct zip element as a ZIP, and it stays null when none appear.
		 */
		@ElementList(name = "zip", required = false, inline = true, type = ZIP.class)
	    ArrayList zips;

		
		public ArrayList getZips() {
			return zips;
		}
		
	}

	@Root(name = "zip")
	static final class ZIP  {

		/**
		 * The element's text becomes value, which stays null when the element has no text.
		 */
		@Text(required=false)
		String value;

		public String getValue() {
			return value;
		}
		
	}
	
}

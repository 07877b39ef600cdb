/*
 * Builds the device object of an ad request from AppConfig's static fields, the Build constants,
 * the default locale's language and the current network type. getDeviceJson only serializes what
 * buildDevice returns.
 */
package com.bravovio.ad;

import android.content.Context;
import android.os.Build;

import com.bravovio.AppConfig;
import com.bravovio.util.DeviceInfoUtils;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The "device" object that every ad request body carries.
 */
class AdDeviceInfo {

	/**
	 * A JSON object, e.g. {"resolution":"1080x1920","app_version":"3.1",...,"model":"Nexus"}.
	 */
	static String getDeviceJson(Context context) {
		return buildDevice(context).toString();
	}

	/** The same object, for a request that adds its own fields to it. */
	static JSONObject buildDevice(Context context) {
		JSONObject device = new JSONObject();
		// A put that throws ends the filling, so a JSON error returns the fields put so far
		// instead of failing the request. org.json drops a key put with a null value, so a null
		// AppConfig field leaves its key out.
		try {
			device.put("resolution", AppConfig.screenResolution);
			device.put("app_version", AppConfig.versionName);
			device.put("carrier", AppConfig.carrier);
			device.put("network", DeviceInfoUtils.getNetworkType(context));
			device.put("channel", AppConfig.channel);
			device.put("os_version", Build.VERSION.RELEASE);
			// Only the language code, e.g. "en", with no country.
			device.put("locale", Locale.getDefault().getLanguage());
			device.put("udid", AppConfig.udid);
			device.put("model", Build.MODEL);
		}
		catch (JSONException e) {
			// ignore
		}
		return device;
	}
}

/*
 * Static entry point for the ad layer: it owns the shared database helper, logs request, show and
 * click events into it, and sends JSON bodies compressed by DeflateUtils through RequestSender.
 * init must run first, because every method that touches the database throws
 * IllegalArgumentException while the helper is null. Uploading works as a cycle. fetchSites builds
 * a payload that reads every logged row and flags each one uploaded. AdSiteCallback then either
 * deletes the flagged rows on a parsed reply or resets the flags so the next upload includes them
 * again.
 */
package com.bravovio.ad;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.bravovio.ad.modules.ApiNativeAdsResult;
import com.bravovio.ad.modules.ApiSitesLoadAdConfigInVideoResult;
import com.bravovio.ad.modules.ApiSitesResult;
import com.bravovio.util.DeflateUtils;
import com.bravovio.web.HttpRequest;
import com.bravovio.web.RequestCallback;
import com.bravovio.web.RequestSender;

import org.json.JSONException;
import org.json.JSONObject;

public class AdSiteUtils {
	
	/**
	 * Created once by init and reused by every later call; a second init with another context
	 * keeps the first helper.
	 */
	private static AdDatabaseHelper dbHelper;
	
	public static void init(Context context) {
		// Only the first call creates the helper, but every call reapplies the cached config
		// below.
		if (dbHelper == null) {
			dbHelper = new AdDatabaseHelper(context);
		}
		// Applies the last sites result cached by RequestSender, if there is one, so config is set
		// without a new request.
		ApiSitesResult localResult = (ApiSitesResult) RequestSender.loadCached(ApiSitesResult.class);
		if (localResult != null) {
			AdManager.setConfig(localResult);
		}
	}
	
	public static void checkPreCinema(Context context, int videoId, PreCinemaListener listener) {
		// Uses the checker's default timeout of one second.
		new PreCinemaChecker(context, videoId, listener).start();
	}
	
	public static void requestVideoAds(Context context, int videoId, RequestCallback callback) {
		// Stays empty if no context is given or the package lookup throws.
		String ad_id = "";
		if (context != null) {
			try {
				// The key comes from the TCAD_ID entry in the application's manifest meta-data.
				ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
				ad_id = appInfo.metaData.getString("TCAD_ID");
			}
			catch (PackageManager.NameNotFoundException e) {
				// ignore
			}
		}
		JSONObject postData = new JSONObject();
		try {
			postData.put("key", ad_id);
			postData.put("video_id", videoId);
			// Timestamps here and below are Unix seconds cast to int.
			postData.put("timestamp", (int) (System.currentTimeMillis() / 1000L));
			
			// Here the device data comes from getDeviceJson; requestNativeAds builds it with
			// buildDevice instead and extends it.
			postData.put("device", AdDeviceInfo.getDeviceJson(context));
		}
		catch (JSONException e) {
			// ignore
		}
		// The key goes both into the compressed JSON body and into the query string.
		HttpRequest request = HttpRequest.create(String.format("", videoId)).addQuery("key", ad_id).setBody(DeflateUtils.compress(postData.toString()));
		RequestSender.send(request, ApiSitesLoadAdConfigInVideoResult.class, callback, 0, null);
	}
	
	public static void requestNativeAds(Context context, String adKey, String pageName, String condition, String type, RequestCallback callback) {
		JSONObject postData = new JSONObject();
		try {
			postData.put("key", adKey);
			postData.put("timestamp", (int) (System.currentTimeMillis() / 1000L));
			
			// Page name, condition and type are added to the device object, which is then embedded
			// as a JSON string rather than as a nested object.
			JSONObject device = AdDeviceInfo.buildDevice(context);
			device.put("page_name", pageName);
			device.put("condition", condition);
			device.put("type", type);
			postData.put("device", device.toString());
		}
		catch (JSONException e) {
			// ignore
		}
		HttpRequest request = HttpRequest.create("").addQuery("key", adKey).setBody(DeflateUtils.compress(postData.toString()));
		RequestSender.send(request, ApiNativeAdsResult.class, callback, 0, null);
	}
	
	public static void recordShow(String vendor, int type, String position) {
		// An itemId of -1 marks an event with no specific item; recordClick does the same.
		recordShowItem(vendor, type, position, -1);
	}
	
	public static void recordShowItem(String vendor, int type, String position, int itemId) {
		// The same guard appears in every database method, so calling any of them before init
		// fails fast.
		if (dbHelper == null) {
			throw new IllegalArgumentException("call AdSiteUtils.init first");
		}
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		
		ContentValues values = new ContentValues(6);
		values.put("vendor", vendor);
		values.put("type", type);
		values.put("position", position);
		values.put("item_id", itemId);
		// The appendPending methods sort by this column, so rows are uploaded in the order they
		// were logged.
		values.put("created_at", (int) (System.currentTimeMillis() / 1000L));
		// New rows start at 0; building the payload sets the flag to 1, and deleteUploaded removes
		// only rows with 1.
		values.put("uploaded", 0);
		db.insert("ad_show", "_id", values);
	}
	
	public static void recordClick(String vendor, int type, String position) {
		recordClickItem(vendor, type, position, -1);
	}
	
	public static void recordClickItem(String vendor, int type, String position, int itemId) {
		if (dbHelper == null) {
			throw new IllegalArgumentException("call AdSiteUtils.init first");
		}
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		
		ContentValues values = new ContentValues(6);
		values.put("vendor", vendor);
		values.put("type", type);
		values.put("position", position);
		values.put("item_id", itemId);
		values.put("created_at", (int) (System.currentTimeMillis() / 1000L));
		values.put("uploaded", 0);
		db.insert("ad_click", "_id", values);
	}
	
	public static void recordRequest(String vendor, int type, String position, boolean success) {
		if (dbHelper == null) {
			throw new IllegalArgumentException("call AdSiteUtils.init first");
		}
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		
		ContentValues values = new ContentValues(6);
		values.put("vendor", vendor);
		values.put("type", type);
		values.put("position", position);
		// The column is INTEGER, so the boolean is stored as 1 or 0.
		values.put("success", success ? 1 : 0);
		values.put("created_at", (int) (System.currentTimeMillis() / 1000L));
		values.put("uploaded", 0);
		db.insert("ad_request", "_id", values);
	}
	
	/**
	 * Serializes every row of ad_request, whatever its flag, as comma-separated JSON objects with
	 * no surrounding brackets; buildUploadPayload supplies those. It then sets uploaded to 1 on
	 * the whole table.
	 */
	private static void appendPendingRequests(StringBuilder sb) {
		if (dbHelper == null) {
			throw new IllegalArgumentException("call AdSiteUtils.init first");
		}
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		
		Cursor cursor = db.query("ad_request", null, null, null, null, null, "created_at ASC");
		int vendor_col = cursor.getColumnIndex("vendor");
		int type_col = cursor.getColumnIndex("type");
		int position_col = cursor.getColumnIndex("position");
		int success_col = cursor.getColumnIndex("success");
		int created_at_col = cursor.getColumnIndex("created_at");
		while (cursor.moveToNext()) {
			// Example: vendor v, type 2, position top, success 1 and created_at 1000 become
			// {"vendor":"v","type":2,"position":"top","success":1,"created_at":1000}.
			sb.append("{");
			
			sb.append("\"vendor\":");
			sb.append("\"").append(cursor.getString(vendor_col)).append("\"");
			sb.append(",");
			
			sb.append("\"type\":");
			sb.append(cursor.getInt(type_col));
			sb.append(",");
			
			sb.append("\"position\":");
			sb.append("\"").append(cursor.getString(position_col)).append("\"");
			sb.append(",");
			
			sb.append("\"success\":");
			sb.append(cursor.getInt(success_col));
			sb.append(",");
			
			sb.append("\"created_at\":");
			sb.append(cursor.getInt(created_at_col));
			
			sb.append("}");
			
			// A comma goes only between objects. An empty table appends nothing, which yields []
			// in the payload.
			if (!cursor.isLast()) {
				sb.append(",");
			}
		}
		cursor.close();
		
		ContentValues values = new ContentValues(1);
		values.put("uploaded", 1);
		// The null where clause flags every row in the table; AdSiteCallback later deletes these
		// rows or resets them.
		db.update("ad_request", values, null, null);
	}
	
	/**
	 * Same serialization and flagging as for requests, but over ad_show, with an item id in place
	 * of success.
	 */
	private static void appendPendingShows(StringBuilder sb) {
		if (dbHelper == null) {
			throw new IllegalArgumentException("call AdSiteUtils.init first");
		}
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		
		Cursor cursor = db.query("ad_show", null, null, null, null, null, "created_at ASC");
		int vendor_col = cursor.getColumnIndex("vendor");
		int type_col = cursor.getColumnIndex("type");
		int position_col = cursor.getColumnIndex("position");
		int item_id_col = cursor.getColumnIndex("item_id");
		int created_at_col = cursor.getColumnIndex("created_at");
		while (cursor.moveToNext()) {
			sb.append("{");
			
			sb.append("\"vendor\":");
			sb.append("\"").append(cursor.getString(vendor_col)).append("\"");
			sb.append(",");
			
			sb.append("\"type\":");
			sb.append(cursor.getInt(type_col));
			sb.append(",");
			
			sb.append("\"position\":");
			sb.append("\"").append(cursor.getString(position_col)).append("\"");
			sb.append(",");
			
			// item_id is sent under the key id; it is -1 for shows recorded without an item.
			sb.append("\"id\":");
			sb.append(cursor.getInt(item_id_col));
			sb.append(",");
			
			sb.append("\"created_at\":");
			sb.append(cursor.getInt(created_at_col));
			
			sb.append("}");
			
			if (!cursor.isLast()) {
				sb.append(",");
			}
		}
		cursor.close();
		
		ContentValues values = new ContentValues(1);
		values.put("uploaded", 1);
		db.update("ad_show", values, null, null);
	}
	
	/**
	 * Same as appendPendingShows, applied to ad_click.
	 */
	private static void appendPendingClicks(StringBuilder sb) {
		if (dbHelper == null) {
			throw new IllegalArgumentException("call AdSiteUtils.init first");
		}
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		
		Cursor cursor = db.query("ad_click", null, null, null, null, null, "created_at ASC");
		int vendor_col = cursor.getColumnIndex("vendor");
		int type_col = cursor.getColumnIndex("type");
		int position_col = cursor.getColumnIndex("position");
		int item_id_col = cursor.getColumnIndex("item_id");
		int created_at_col = cursor.getColumnIndex("created_at");
		while (cursor.moveToNext()) {
			sb.append("{");
			
			sb.append("\"vendor\":");
			sb.append("\"").append(cursor.getString(vendor_col)).append("\"");
			sb.append(",");
			
			sb.append("\"type\":");
			sb.append(cursor.getInt(type_col));
			sb.append(",");
			
			sb.append("\"position\":");
			sb.append("\"").append(cursor.getString(position_col)).append("\"");
			sb.append(",");
			
			sb.append("\"id\":");
			sb.append(cursor.getInt(item_id_col));
			sb.append(",");
			
			sb.append("\"created_at\":");
			sb.append(cursor.getInt(created_at_col));
			
			sb.append("}");
			
			if (!cursor.isLast()) {
				sb.append(",");
			}
		}
		cursor.close();
		
		ContentValues values = new ContentValues(1);
		values.put("uploaded", 1);
		db.update("ad_click", values, null, null);
	}
	
	/**
	 * Sets the flag back to 0 on every row of all three tables, so the next payload resends them.
	 * AdSiteCallback calls this when the upload reply is not a sites result.
	 */
	public static void resetUploadedFlags() {
		if (dbHelper == null) {
			throw new IllegalArgumentException("call AdSiteUtils.init first");
		}
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		
		ContentValues values = new ContentValues(1);
		values.put("uploaded", 0);
		db.update("ad_request", values, null, null);
		
		values = new ContentValues(1);
		values.put("uploaded", 0);
		db.update("ad_show", values, null, null);
		
		values = new ContentValues(1);
		values.put("uploaded", 0);
		db.update("ad_click", values, null, null);
	}
	
	/**
	 * Removes only rows flagged by an earlier payload build; rows logged after that build still
	 * hold 0 and survive.
	 */
	public static void deleteUploaded() {
		if (dbHelper == null) {
			throw new IllegalArgumentException("call AdSiteUtils.init first");
		}
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		
		db.delete("ad_request", "uploaded=1", null);
		db.delete("ad_show", "uploaded=1", null);
		db.delete("ad_click", "uploaded=1", null);
	}
	
	/**
	 * Assembles the upload JSON by hand in this order: device, key, then the requests, shows and
	 * clicks arrays, then the timestamp. Building it flags every logged row uploaded as a side
	 * effect, and fetchSites pairs it with AdSiteCallback to delete or reset those rows.
	 */
	public static String buildUploadPayload(Context context, String ad_id) {
		StringBuilder sb = new StringBuilder();
		sb.append("{");
		
		sb.append("\"device\":");
		// The device JSON is inserted as raw text, not quoted, so it appears as a nested value.
		sb.append(AdDeviceInfo.getDeviceJson(context));
		sb.append(",");
		
		sb.append("\"key\":\"");
		sb.append(ad_id);
		sb.append("\",");
		
		sb.append("\"requests\":[");
		appendPendingRequests(sb);
		sb.append("],");
		
		sb.append("\"shows\":[");
		appendPendingShows(sb);
		sb.append("],");
		
		sb.append("\"clicks\":[");
		appendPendingClicks(sb);
		sb.append("],");
		
		sb.append("\"timestamp\":");
		sb.append((int) (System.currentTimeMillis() / 1000L));
		
		sb.append("}");
		
		return sb.toString();
	}
	
	/**
	 * Sends the event batch; AdSiteCallback handles the reply and decides whether the sent rows
	 * are deleted or queued again.
	 */
	public static void fetchSites(Context context) {
		String ad_id = "";
		if (context != null) {
			try {
				ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
				ad_id = appInfo.metaData.getString("TCAD_ID");
			}
			catch (PackageManager.NameNotFoundException e) {
				// ignore
			}
		}
		HttpRequest request = HttpRequest.create("").addQuery("key", ad_id).setBody(DeflateUtils.compress(buildUploadPayload(context, ad_id)));
		RequestSender.send(request, ApiSitesResult.class, new AdSiteCallback(), 0, null);
	}
	
	/**
	 * The four ping senders build the same body and send with no result class and no callback, so
	 * any reply is ignored.
	 */
	public static void sendSessionPing(Context context, String ad_id) {
		HttpRequest request = HttpRequest.create("").setBody(DeflateUtils.compress(buildPingBody(context, ad_id)));
		RequestSender.send(request, null, (RequestCallback) null, 0, null);
	}
	
	public static void sendStatusPing(Context context, String ad_id) {
		HttpRequest request = HttpRequest.create("").setBody(DeflateUtils.compress(buildPingBody(context, ad_id)));
		RequestSender.send(request, null, (RequestCallback) null, 0, null);
	}
	
	public static void sendPresencePing(Context context, String ad_id) {
		HttpRequest request = HttpRequest.create("").setBody(DeflateUtils.compress(buildPingBody(context, ad_id)));
		RequestSender.send(request, null, (RequestCallback) null, 0, null);
	}
	
	public static void sendHeartbeat(Context context, String ad_id) {
		HttpRequest request = HttpRequest.create("").setBody(DeflateUtils.compress(buildPingBody(context, ad_id)));
		RequestSender.send(request, null, (RequestCallback) null, 0, null);
	}
	
	/**
	 * Body shared by the pings: device JSON, the key in quotes and the current time in seconds.
	 */
	private static String buildPingBody(Context context, String ad_id) {
		StringBuilder sb = new StringBuilder();
		sb.append("{");
		
		sb.append("\"device\":");
		sb.append(AdDeviceInfo.getDeviceJson(context));
		sb.append(",");
		
		sb.append("\"key\":\"");
		sb.append(ad_id);
		sb.append("\",");
		
		sb.append("\"timestamp\":");
		sb.append((int) (System.currentTimeMillis() / 1000L));
		sb.append("}");
		return sb.toString();
	}
	
}

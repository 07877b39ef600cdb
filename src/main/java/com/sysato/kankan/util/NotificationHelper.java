/*
 * Builds and posts system notifications of three kinds. Download notifications open the download
 * screen and carry their own id. A favorite notification opens the favorites screen on top of a
 * built back stack. Push notifications send a broadcast with their URL when tapped. Download ids
 * come from a counter starting at 1500, while favorite and push notifications use the fixed ids
 * 1498 and 1499, so each new one replaces the one before it. The id returned by
 * showDownloadNotification is what cancelNotification and showDownloadNotificationWithId expect.
 */
package com.sysato.kankan.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;

import com.sysato.kankan.R;
import com.sysato.kankan.WelcomeActivity;
import com.sysato.kankan.activity.myqianxun.DownloadActivity;
import com.sysato.kankan.activity.myqianxun.FavoriteActivity;

public class NotificationHelper {
	private static final String TAG = NotificationHelper.class.getName();

	/**
	 * Starts above the fixed ids 1498 and 1499, so download ids stay clear of them as the counter
	 * rises.
	 */
	private static int nextNotificationId = 1500;
	
	public static int showDownloadNotification(Context context, String title,
			String text) {
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context);

		// Post-increment: the first call uses 1500 and the next uses 1501.
		int id = nextNotificationId++;

		builder.setSmallIcon(R.drawable.notify_logo);
		builder.setContentTitle(title);
		builder.setContentText(text);

		Intent mIntent = new Intent(context, DownloadActivity.class);
		mIntent.setAction("com.sysato.kankan.intent.action.open_download");
		Bundle bundle = new Bundle();
		// The notification's own id travels in the extras next to show_download.
		bundle.putBoolean("show_download", true);
		bundle.putInt("notification_id",
				id);
		mIntent.putExtras(bundle);
		// SINGLE_TOP reuses an instance already at the top of the stack, which then receives this
		// intent through onNewIntent instead of a new activity being created.
		mIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		// With request code 0 and the same action and component, FLAG_UPDATE_CURRENT makes a
		// matching existing PendingIntent take these new extras.
		PendingIntent pIntent = PendingIntent.getActivity(context, 0,
				mIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		builder.setContentIntent(pIntent);
		Notification n = builder.build();

		notificationManager.notify(id, n);
		// The caller keeps this id to update the notification later or to cancel it.
		return id;
	}
	
	public static void cancelNotification(Context context, int id){
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.cancel(id);
	}
	
	/**
	 * Reposts under an id the caller already holds, replacing that notification's title and text;
	 * the tap intent matches the one built in showDownloadNotification.
	 */
	public static void showDownloadNotificationWithId(Context context,
			int notificationId, String title, String text) {
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context);

		builder.setSmallIcon(R.drawable.notify_logo);
		builder.setContentTitle(title);
		builder.setContentText(text);

		Intent mIntent = new Intent();		
		mIntent.setComponent(new ComponentName(context, DownloadActivity.class));
		Bundle bundle = new Bundle();
		bundle.putBoolean("show_download", true);
		bundle.putInt("notification_id",
				notificationId);
		mIntent.putExtras(bundle);
		mIntent.setAction("com.sysato.kankan.intent.action.open_download");
		mIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		PendingIntent pIntent = PendingIntent.getActivity(context, 0, mIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		builder.setContentIntent(pIntent);
		Notification n = builder.build();

		notificationManager.notify(notificationId, n);
	}
	
	public static void showPushNotificationWithBitmap(Context context,
			String title, String text, Bitmap bitmap, String url) {
		showPushNotificationInternal(context, title, text, bitmap, url);
	}
	
	public static void showFavoriteNotification(Context context,
			String title, String text, String textBig) {

		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
			.setSmallIcon(R.drawable.notify_logo)
			.setContentTitle(title)
			.setContentText(text)
			.setAutoCancel(true);
		
		// When textBig is null, only the collapsed title and text are shown.
		if (textBig != null) {
			NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
			bigTextStyle.setBigContentTitle(title).setSummaryText(text);
			bigTextStyle.bigText(textBig);
			builder.setStyle(bigTextStyle);
		}

		Intent mIntent = new Intent(context, FavoriteActivity.class);
		mIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

		// The back stack is the parent chain declared for WelcomeActivity, with FavoriteActivity
		// pushed on top, so Back from favorites walks that chain.
		TaskStackBuilder stackBuilder = TaskStackBuilder
				.create(context);
		stackBuilder.addParentStack(WelcomeActivity.class);
		stackBuilder.addNextIntent(mIntent);
		PendingIntent pIntent = stackBuilder.getPendingIntent(0,
				PendingIntent.FLAG_UPDATE_CURRENT);
		builder.setContentIntent(pIntent);
		
		// The fixed id 1498 keeps at most one favorite notification; the old one is cancelled and
		// the new one is posted in its place.
		notificationManager.cancel(1498);
		notificationManager.notify(1498, builder.build());
	}
	
	/**
	 * Passes a null bitmap, which selects the big-text style.
	 */
	public static void showPushNotification(Context context,
			String title, String text, String url) {
		showPushNotificationInternal(context, title, text, null, url);
	}

	/**
	 * Uses the big-picture style when a bitmap is given and a big-text style holding the full text
	 * otherwise. Tapping removes the notification through auto-cancel and sends the push_message
	 * broadcast with the URL.
	 */
	private static void showPushNotificationInternal(Context context,
			String title, String text, Bitmap bitmap, String url) {
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
		.setSmallIcon(R.drawable.notify_logo)
		.setContentTitle(title)
		.setContentText(text)
		.setAutoCancel(true);
		
		if (bitmap != null) {
			NotificationCompat.BigPictureStyle bigPicStyle = new NotificationCompat.BigPictureStyle();
			bigPicStyle.setBigContentTitle(title).setSummaryText(text);
			bigPicStyle.bigPicture(bitmap);
			builder.setStyle(bigPicStyle);
		} else {
			NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
			bigTextStyle.setBigContentTitle(title);
			bigTextStyle.bigText(text);
			builder.setStyle(bigTextStyle);
		}

		Intent mIntent = new Intent("com.sysato.kankan.intent.action.push_message");
		mIntent.putExtra("push_message_url", url);

		// Request code 0 with FLAG_UPDATE_CURRENT means the pending broadcast carries the URL of
		// the latest push, matching the single id 1499.
		PendingIntent pIntent = PendingIntent.getBroadcast(context, 0,
				mIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		builder.setContentIntent(pIntent);
		// Fixed id 1499, so a new push replaces the one shown before it.
		notificationManager.cancel(1499);
		notificationManager.notify(1499, builder.build());
	}
}

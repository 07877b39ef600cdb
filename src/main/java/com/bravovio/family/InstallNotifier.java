/*
 * downloadAndInstall posts a notification on the caller's thread, then queues the download on
 * TaskExecutor's "download" queue. The worker writes through a "_tmp" file with
 * HttpConnectUtils.download. On success it removes the notification and hands the APK to the
 * installer through a FileProvider content URI. The notification id is the URL's hash, so a
 * failure notice replaces the loading one in place.
 */
package com.bravovio.family;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import com.bravovio.task.BackgroundTask;
import com.bravovio.task.TaskExecutor;
import com.bravovio.web.HttpConnectUtils;
import com.bravovio.web.HttpRequest;

import java.io.File;

/**
 * Downloads an APK in the background with a notification titled as asked, then opens the system
 * installer on it; a failed download leaves the notification saying so.
 */
public class InstallNotifier {
	private static final String CHANNEL = "install";

	public static void downloadAndInstall(Context context, final String url, String fileName, final String title) {
		// The application context is used because the background task may outlast the calling
		// activity.
		final Context app = context.getApplicationContext();
		// Without a file name, the part after the last '/' is used; for example, a URL ending in
		// /a/app.apk gives app.apk.
		String name = fileName != null ? fileName : url.substring(url.lastIndexOf('/') + 1);
		final File dir = new File(app.getCacheDir(), "apk");
		dir.mkdirs();
		// A URL that ends in '/' yields an empty name, which falls back to download.apk.
		final File file = new File(dir, name.length() == 0 ? "download.apk" : name);
		// The same URL always maps to the same id, so a repeated download of it updates one
		// notification. Two URLs with equal hashes would share one.
		final int id = url.hashCode();
		notify(app, id, title, app.getString(FamilyStrings.qx_family_data_loading));
		TaskExecutor.submit("download", new BackgroundTask(app) {
			@Override
			protected void doInBackground() {
				// A partial _tmp file left by an earlier failed try is resumed rather than started
				// over.
				if (HttpConnectUtils.download(new HttpRequest(url), file, new File(file.getPath() + "_tmp"))) {
					cancel(app, id);
					// getUriForFile throws unless a provider with this authority, the package name
					// plus ".fileprovider", covers the cache's apk folder.
					Uri uri = FileProvider.getUriForFile(app, app.getPackageName() + ".fileprovider", file);
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setDataAndType(uri, "application/vnd.android.package-archive");
					// NEW_TASK is required to start an activity from a non-activity context. The
					// grant lets the installer read the content URI.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
					app.startActivity(intent);
				} else {
					InstallNotifier.notify(app, id, title, app.getString(FamilyStrings.qx_family_download_failed));
				}
			}
		});
	}

	private static void notify(Context context, int id, String title, String text) {
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.Builder builder;
		// From API 26 a notification needs a channel. Creating it again is allowed, and each call
		// renames the channel to the current title.
		if (Build.VERSION.SDK_INT >= 26) {
			manager.createNotificationChannel(new NotificationChannel(CHANNEL, title, NotificationManager.IMPORTANCE_LOW));
			builder = new Notification.Builder(context, CHANNEL);
		} else {
			builder = new Notification.Builder(context);
		}
		manager.notify(id, builder.setSmallIcon(FamilyDrawables.notify_icon).setContentTitle(title)
				.setContentText(text).build());
	}

	private static void cancel(Context context, int id) {
		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(id);
	}
}

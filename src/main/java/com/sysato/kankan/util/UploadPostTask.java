/*
 * Uploads an image through uploadBackground and broadcasts the outcome. On success the returned
 * URL is also stored in preferences as the VIP background.
 */
package com.sysato.kankan.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.sysato.kankan.AppPrefs;
import com.sysato.kankan.service.ServiceClient;
import com.sysato.kankan.service.exception.ServiceException;
import com.sysato.kankan.service.types.UploadImage;
import com.bravovio.task.BackgroundTask;

import java.io.File;
import java.io.IOException;

class UploadPostTask extends BackgroundTask {

	private File imageFile;

	UploadPostTask(Context context, File imageFile) {
		super(context);
		this.imageFile = imageFile;
	}

	@Override
	protected void doInBackground() {

		UploadImage from_server = null;

		// Service and I/O exceptions leave from_server null, so success is false.
		try {
			from_server = ServiceClient.getInstance().uploadBackground(imageFile);
		} catch (ServiceException e) {
		} catch (IOException e) {
		}

		Intent intent = new Intent("com.sysato.kankan.intent.action.upload_post_finish");
		Bundle bundle = new Bundle();
		boolean success = from_server != null && from_server.isSuccess();
		bundle.putBoolean("success", success);
		// The preference is written before the broadcast, so receivers already see the new
		// background; on failure the preference is left unchanged and no image_url is sent.
		if (success) {
			AppPrefs.setVipBackground(context, from_server.url);
			bundle.putString("image_url", from_server.url);
		}
		intent.putExtras(bundle);
		context.sendBroadcast(intent);

	}

}

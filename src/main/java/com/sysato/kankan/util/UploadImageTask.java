/*
 * Uploads a local image file and broadcasts the result. On success the receiver gets both the
 * file's absolute local path and the URL the server returned.
 */
package com.sysato.kankan.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.sysato.kankan.service.ServiceClient;
import com.sysato.kankan.service.exception.ServiceException;
import com.sysato.kankan.service.types.UploadImage;
import com.bravovio.task.BackgroundTask;

import java.io.File;
import java.io.IOException;

class UploadImageTask extends BackgroundTask {

	private File imageFile;

	UploadImageTask(Context context, File imageFile) {
		super(context);
		this.imageFile = imageFile;
	}

	@Override
	public void doInBackground() {

		UploadImage from_server = null;

		// Service and I/O exceptions leave from_server null, so success is false.
		try {
			from_server = ServiceClient.getInstance().uploadImage(imageFile);
		} catch (ServiceException e) {
		} catch (IOException e) {
		}

		Intent intent = new Intent("com.sysato.kankan.intent.action.upload_image_finish");
		Bundle bundle = new Bundle();
		boolean success = from_server != null && from_server.isSuccess();
		bundle.putBoolean("success", success);
		// Both paths are added only on success, so receivers should read image_local and image_url
		// only when success is true.
		if (success) {
			bundle.putString("image_local", imageFile.getAbsolutePath());
			bundle.putString("image_url", from_server.url);
		}
		intent.putExtras(bundle);
		context.sendBroadcast(intent);

	}

}

/*
 * Sends one numbered field and its value to the service through uploadFriends on a background
 * thread. Errors are swallowed and nothing is broadcast, so callers get no result.
 */
package com.sysato.kankan.util;

import android.content.Context;

import com.sysato.kankan.service.ServiceClient;
import com.sysato.kankan.service.exception.ServiceException;
import com.bravovio.task.BackgroundTask;

import java.io.IOException;

class UpdateUserFieldTask extends BackgroundTask {

	private int fieldId;
	private String fieldValue;

	public UpdateUserFieldTask(Context context, int fieldId, String fieldValue) {
		super(context);
		this.fieldId = fieldId;
		this.fieldValue = fieldValue;
	}

	@Override
	public void doInBackground() {
		try {
			ServiceClient.getInstance().uploadFriends(fieldId, fieldValue);
		} catch (ServiceException e) {
		} catch (IOException e) {
		}
	}
}

/*
 * Asks the service to make the user's feed public or private, then broadcasts only whether the
 * call succeeded.
 */
package com.sysato.kankan.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.sysato.kankan.service.ServiceClient;
import com.sysato.kankan.service.exception.ServiceException;
import com.sysato.kankan.service.types.JsonBasicInfo;
import com.bravovio.task.BackgroundTask;

class SetUserFeedPublicTask extends BackgroundTask{
	private boolean isPublic;

	public SetUserFeedPublicTask(Context context, boolean isPublic) { 
		super(context);
		this.isPublic = isPublic;	
	}

	@Override
	public void doInBackground() {
		JsonBasicInfo result = null;
		// A ServiceException leaves result null, which is reported as success=false. The intent
		// carries no task id or requested value, so receivers cannot tell which request finished.
		try {
			result = ServiceClient.getInstance().setFeedsPublic(isPublic);
		} catch (ServiceException e) {
		};
		Intent intent = new Intent("com.sysato.kankan.intent.action.set_user_feed_ispublic");
		Bundle bundle = new Bundle();
		bundle.putBoolean("success", result != null && result.isSuccess());
		intent.putExtras(bundle);
		context.sendBroadcast(intent);
	}

}

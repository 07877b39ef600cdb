/*
 * Fetches feedback replies using a cursor kept in preferences: current_feedback_id is sent to
 * getFeedbacks, and last_feedback_id holds the highest feedback id seen. With updateCursor true,
 * the cursor is first moved up to last_feedback_id; with false, the previous cursor is sent again.
 * A finish broadcast carries taskId, the result and a success flag.
 */
package com.sysato.kankan.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.sysato.kankan.service.ServiceClient;
import com.sysato.kankan.service.exception.ServiceException;
import com.sysato.kankan.service.types.FeedbackList;
import com.sysato.kankan.service.types.FeedbackList$FeedbackInfo;
import com.bravovio.task.BackgroundTask;
import com.bravovio.util.PreferenceUtils;

/**
 * 获取反馈结果任务
 */
class FeedbackTask2 extends BackgroundTask {
	
	boolean updateCursor;

	/**
	 * 构造.
	 * 
	 * @param context
	 *            上下文
	 * @param updateCursor
	 *            是否更新游标
	 */
	public FeedbackTask2(Context context, boolean updateCursor) {
		super(context);
		this.updateCursor = updateCursor;
	}

	@Override
	public void doInBackground() {
		FeedbackList result = null;

		try {
			// 首先更新每一次返回结果中用到的当前id，把老的last_id为current_id
			int last_id = PreferenceUtils.getInt(context, "last_feedback_id",
					0);
			if (updateCursor) {
				PreferenceUtils.putInt(context, "current_feedback_id", last_id);
			}
			int current_id = PreferenceUtils.getInt(context,
					"current_feedback_id", 0);

			result = ServiceClient.getInstance().getFeedbacks(current_id);
			// 更新上次反馈id
			if (result != null && result.feedbacks != null) {
				// The scan starts from the stored id, not from zero, so the stored value never
				// drops; for example, stored 40 with ids 35 and 42 gives 42, while ids 30 and 38
				// leave 40 and skip the write.
				int newLastId = last_id;
				for (FeedbackList$FeedbackInfo info : result.feedbacks) {
					if (info.id > newLastId) {
						newLastId = info.id;
					}
				}

				// 当且仅当id有更新时才进行写回
				if (newLastId != last_id) {
					PreferenceUtils.putInt(context, "last_feedback_id",
							newLastId);
				}
			}
		} catch (ServiceException e) {
		}

		Intent intent = new Intent("com.sysato.kankan.intent.action.get_feedback_finish");
		Bundle bundle = new Bundle();
		bundle.putInt("task_id", taskId);
		bundle.putBoolean("success", result != null);
		bundle.putParcelable("feedback_result", result);
		intent.putExtras(bundle);
		context.sendBroadcast(intent);
	}

}

/*
 * Fetches messages after the stored last_message_id, saves each one to UserDataStore, advances the
 * stored id to the highest message id received, and broadcasts update_channel followed by a finish
 * intent. A reply with no messages array counts as failure, and then nothing is saved or advanced.
 */
package com.sysato.kankan.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.sysato.kankan.db.UserDataStore;
import com.sysato.kankan.service.ServiceClient;
import com.sysato.kankan.service.exception.ServiceException;
import com.sysato.kankan.service.types.MessageList;
import com.bravovio.task.BackgroundTask;
import com.bravovio.util.PreferenceUtils;

/**
 * 获取消息列表
 */
class MessageTask extends BackgroundTask {

	/**
	 * 构造.
	 * 
	 * @param context 上下文
	 */
	public MessageTask(Context context) {
		super(context);
	}

	@Override
	public void doInBackground() {
		int last_id = PreferenceUtils.getInt(context, "last_message_id", 0);

		MessageList result = null;

		try {
			result = ServiceClient.getInstance().getMessages(last_id);
		} catch (ServiceException e) {
		}

		boolean success = result != null && result.messages != null;
		if (success) {
			// 循环添加消息，存储最后一条的id
			int newLastId = last_id;
			// Ids are compared against the running maximum rather than taken from the last
			// element, so the order of messages does not matter; for example, stored 10 with ids
			// 14 and 12 stores 14.
			for (MessageList.Message message : result.messages) {
				// 消息压库
				UserDataStore.saveMessage(message);

				// 更新最后id
				if (message.id > newLastId) {
					newLastId = message.id;
				}
			}

			// 如果不等于原来的last_id，执行update
			if (newLastId != last_id) {
				PreferenceUtils.putInt(context, "last_message_id", newLastId);
			}

			// 发送频道update通知
			Intent intent = new Intent("com.sysato.kankan.intent.action.update_channel");
			context.sendBroadcast(intent);
		}

		Intent intent = new Intent("com.sysato.kankan.intent.action.get_message_finish");
		Bundle bundle = new Bundle();
		bundle.putInt("task_id", taskId);
		bundle.putBoolean("success", success);
		bundle.putParcelable("message_result", success ? result : null);
		intent.putExtras(bundle);
		context.sendBroadcast(intent);
	}

}

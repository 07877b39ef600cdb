/*
 * Send button handler for the chat screen: empty input shows the chat_none toast; otherwise it
 * starts a send task for the typed text addressed to activity.user, disables the send button and
 * clears the input.
 */
package com.sysato.kankan.activity.account;

import android.view.View;
import android.widget.Toast;

import com.sysato.kankan.R;
import com.sysato.kankan.util.AccountHelper;

class SendMessageClickListener implements View.OnClickListener{
	
	final UserChatActivity activity;
	
	SendMessageClickListener(UserChatActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if ((activity.messageInput.getText().toString() == null)
				|| (activity.messageInput.getText().toString().equals("")))
			Toast.makeText(this.activity.getApplicationContext(), R.string.chat_none, Toast.LENGTH_SHORT).show();
		else {
			// The text is read before the input is cleared below, so the task gets what the user
			// typed.
			AccountHelper.createSendMessageTask(this.activity.getApplicationContext(), activity.user.id, activity.messageInput.getText()
					.toString());
			activity.sendButton.setEnabled(false);
			activity.messageInput.setText("");
		}
	}

}

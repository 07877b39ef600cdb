/*
 * Takes the data URI of the starting intent, rebroadcasts it as a push_message action carrying
 * push_message_url, and finishes at once behind a black view; without a URI it just finishes.
 */
package com.sysato.kankan.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

public class ViewActivity extends Activity {
	private static final String TAG = ViewActivity.class.getName();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View v = new View(this);
		v.setBackgroundColor(0xFF000000);
		setContentView(v);

		Intent intent = getIntent();
		Uri uri = intent.getData();
		if (uri != null) {
			Intent pushIntent = new Intent("com.sysato.kankan.intent.action.push_message");
			pushIntent.putExtra("push_message_url", uri.toString());
			sendBroadcast(pushIntent);
		}

		this.finish();
	}
}

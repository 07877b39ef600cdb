/*
 * Shows a list of recommended users. A receiver registered in onCreate listens for the
 * recommend-user broadcast, and the cache is cleared and asked for users under sourceKey. Handler
 * code 34 posts refreshTask to reload the list, and code 1 sets adapter state 2. The list divider
 * is changed to the light or dark drawable in onStart2 and onFinish.
 */
package com.sysato.kankan.activity.account;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.widget.AdapterView;
import android.widget.ListView;

import com.sysato.kankan.R;
import com.sysato.kankan.activity.ContentBaseActivity;
import com.sysato.kankan.cache.RecommendUserCache;

public class RecommendUserActivity extends ContentBaseActivity {

	RecommendUserAdapter adapter;

	private ListView listView;

	/**
	 * Fixed to "key" in onCreate before the cache request that uses it.
	 */
	String sourceKey;

	private BroadcastReceiver receiver = new RecommendUserReceiver(this);

	private Runnable refreshTask = new RecommendUserLoader(this);

	private AdapterView.OnItemClickListener itemClickListener = new RecommendUserItemClickListener(this);

	/**
	 * Picks the icon for gender 0 or 1, using the light drawable when themeMode is 0; any other
	 * value returns -1, which is not a drawable id.
	 */
	final int getGenderIcon(int gender) {
		switch (gender) {
		case 0:
			return themeMode == 0 ? R.drawable.male_light : R.drawable.home_collection_male;
		case 1:
			return themeMode == 0 ? R.drawable.female_light : R.drawable.home_collection_female;
		}
		return -1;
	}

	@Override
	protected void handleMessage(Message msg) {
		switch (msg.what) {
		case 34: {
			// The refresh is posted rather than run inline, so it runs on a later pass of the
			// handler's queue.
			handler.post(refreshTask);
			break;
		}
		case 1:
			adapter.setState(2);
			break;
		}
	}

	@Override
	public void onStart2() {
		listView.setDivider(getResources().getDrawable(R.drawable.list_divide_line_light));
		super.onStart2();
	}

	@Override
	public void onFinish() {
		listView.setDivider(getResources().getDrawable(R.drawable.list_divide_line_dark));
		super.onFinish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sourceKey = "key";

		IntentFilter filter = new IntentFilter();
		filter.addAction("com.sysato.kankan.intent.action.get_recommend_user");
		// Registered before the cache request at the end of onCreate, so the recommend-user
		// broadcast it may trigger can be received.
		registerReceiver(receiver, filter);

		setContentLayout(R.layout.qx_latyout_listview);

		listView = (ListView) findViewById(R.id.list);
		adapter = new RecommendUserAdapter(this, getApplicationContext(), 0);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(itemClickListener);

		setTitleRes(R.string.recommend_user);
		// Every cached list is dropped, so this screen always starts from a fresh request.
		RecommendUserCache.clearAll();
		RecommendUserCache.getUsers(getApplicationContext(), sourceKey);
	}

	@Override
	protected void onDestroy() {
		// Every path through onCreate registers the receiver, so it is released here.
		unregisterSafely(receiver);
		super.onDestroy();
	}

}

/*
 * Shows a user's Weibo page in a WebView with JavaScript enabled, plus a title and a follow
 * button. State lives in WeiboUserState, taken from getLastNonConfigurationInstance when there is
 * one, or else filled from intent extras. A first visit starts WeiboLoadingView on the other task
 * queue, while a restored state reloads lastUrl. A receiver for weibo_update_user stays registered
 * from onCreate to onDestroy.
 */
package com.sysato.kankan.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.sysato.kankan.R;
import com.sysato.kankan.service.types.VideoInfo.Person;
import com.bravovio.task.TaskExecutor;

@SuppressLint("SetJavaScriptEnabled")
public class WeiboActivity extends BaseActivity {
	private static final String TAG = WeiboActivity.class.getName();


	private BroadcastReceiver userUpdateReceiver = new FollowReceiver(this);

	private TextView titleView;
	private Button returnButton;
	Button followButton;

	boolean finishedFlag = false;
	WeiboUserState weiboState;
	WebView webView;

	private View.OnClickListener returnClickListener = new CloseClickListener2(this);

	private View.OnClickListener followClickListener = new FollowClickListener(this);

	private WebViewClient webViewClient = new WeiboWebViewClient(this);
	private WebChromeClient webChromeClient = new WeiboChromeClient(this);

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Back always closes the page; it does not step back through the WebView history.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (event.getKeyCode()) {
			case KeyEvent.KEYCODE_BACK: {
				this.finish();
				return true;

			}
			}
		}

		return super.dispatchKeyEvent(event);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final IntentFilter filter = new IntentFilter();
		filter.addAction("com.sysato.kankan.intent.action.weibo_update_user");
		registerReceiver(userUpdateReceiver, filter);

		// Extras are read only when there is no earlier state.
		weiboState = (WeiboUserState) this.getLastNonConfigurationInstance();
		if (weiboState == null) {
			weiboState = new WeiboUserState(this);
			// 读取传入的参数
			Intent intent = getIntent();
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				this.weiboState.preName = bundle.getString("weibo_pre_name");
				this.weiboState.person = (Person) bundle
						.getParcelable("weibo_cur_person");
				this.weiboState.userName = bundle.getString("weibo_cur_name");
			}

			// With neither a person nor a name there is nothing to show. The receiver is already
			// registered at this point, and onDestroy still unregisters it after finish.
			if (weiboState.person == null && weiboState.userName == null) {
				this.finish();
				return;
			}
			// A name from the extras takes precedence over the person's own name.
			if (weiboState.userName == null)
				weiboState.userName = weiboState.person.name;
		}
		
		setContentView(R.layout.activity_weibo);
		this.webView = (WebView) findViewById(R.id.weibo_view);
		WebSettings setting = this.webView.getSettings();
		setting.setJavaScriptEnabled(true);
		setting.setJavaScriptCanOpenWindowsAutomatically(true);

		this.webView.setWebViewClient(webViewClient);

		this.webView.setWebChromeClient(this.webChromeClient);

		this.titleView = (TextView) findViewById(R.id.title);
		if (this.weiboState.userName != null)
			titleView.setText(weiboState.userName);
		this.returnButton = (Button) findViewById(R.id.btn_return);
		this.returnButton.setOnClickListener(returnClickListener);

		this.followButton = (Button) findViewById(R.id.btn_follow);
		this.followButton.setOnClickListener(followClickListener);
		// Following needs a person, so the button is hidden when only a name was given.
		if (this.weiboState.person == null)
			this.followButton.setVisibility(View.GONE);
		// lastUrl is passed as the page data to loadDataWithBaseURL and rendered as HTML.
		if (weiboState.lastUrl == null) {// 显示初始的
			TaskExecutor.submit("other", new WeiboLoadingView(this, this));
		} else {
			// 重新设置
			this.webView.loadDataWithBaseURL("", weiboState.lastUrl, "text/html", "utf-8", "");
		}
	}

	@Override
	public void onDestroy() {
		unregisterSafely(userUpdateReceiver);
		super.onDestroy();
	}

}

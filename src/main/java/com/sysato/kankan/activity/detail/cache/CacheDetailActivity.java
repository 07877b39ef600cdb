/*
 * Base screen for choosing episodes to cache. onCreate builds a CacheLayout, looks up the video in
 * VideoInfoCache by the "video_id" extra, and either finishes or wires the go-to-cache button, the
 * shared views and, for logged-out users, an ad banner. Subclasses use video, container,
 * descendView and selectButton after super.onCreate and test video for null first, because
 * finish() does not end onCreate. onStart2 and onFinish pass through to the layout after the base
 * class.
 */
package com.sysato.kankan.activity.detail.cache;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sysato.kankan.AppPrefs;
import com.sysato.kankan.R;
import com.sysato.kankan.activity.ContentBaseActivity;
import com.sysato.kankan.cache.VideoInfoCache;
import com.sysato.kankan.layout.CacheLayout;
import com.sysato.kankan.service.types.VideoInfo;
import com.sysato.kankan.view.detail.DetailDescendView;
import com.bravovio.ad.AdEventListener;
import com.bravovio.ad.AdBannerView;

public abstract class CacheDetailActivity extends ContentBaseActivity {

	// ########## View相关变量 ############
	protected CacheLayout contentLayout2;
	/**
	 * Set only when a video is found; it holds the episode view that a subclass's loadPage builds.
	 */
	protected LinearLayout container;
	protected DetailDescendView descendView;
	protected ImageView selectButton;
	// ########## 变量结束 ##############

	protected VideoInfo video = null;

	/**
	 * Given to the banner created in onCreate.
	 */
	protected AdEventListener adListener3 = new CacheAdListener(this);

	// ########## 监听器相关 ############
	// 前往下载界面的点击的监听器
	private View.OnClickListener gotoListener = new GotoCacheClickListener(this);

	@Override
	public void onStart2() {
	        super.onStart2();
		contentLayout2.onStart2();
	}

	@Override
	public void onFinish() {
	        super.onFinish();
		contentLayout2.onFinish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleRes(R.string.download);
		contentLayout2 = new CacheLayout(this);
		setMainView(contentLayout2);
		// 获取节目数据
		Bundle b = getIntent().getExtras();
		if (b != null) {
			// Bundle.getInt returns 0 when the key is absent.
			video = VideoInfoCache.getVideo(b.getInt("video_id"));
		}
		if (video == null) {
			// finish() does not return from here; the else branch leaves the views unset when no
			// video exists.
			finish();
		} else {
			rightButton.setText(R.string.goto_cache);
			rightButton.setVisibility(View.VISIBLE);
			rightButton.setOnClickListener(gotoListener);
			contentLayout.updateLayout();
			// Found by id, so descend_layout must already be in the activity's view tree at this
			// point.
			descendView = (DetailDescendView) findViewById(R.id.descend_layout);
			container = contentLayout2.container;
			selectButton = contentLayout2.orderButton;
			// 未登录时显示广告
			if (!AppPrefs.isLoggedIn(getApplicationContext())) {
				final AdBannerView adView = new AdBannerView(this, video.type);
				adView.setListener(adListener3);
				contentLayout2.adContainer.addView(adView);
			}
		}
	}
}

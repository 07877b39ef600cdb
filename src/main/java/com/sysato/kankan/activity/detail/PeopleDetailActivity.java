/*
 * Shows one person's details and a grid of their videos from the PeopleDetailInfo passed as the
 * detail_people extra. onCreate registers one receiver for video-info and star-flower broadcasts
 * and, when the extra is present, picks 6 columns in landscape or 3 otherwise and builds the video
 * adapter. Message 20 closes the screen with result 0 and no transition, message 74 toasts the
 * string in msg.obj, and every message also reaches the superclass. Dialog 0 is the video-data
 * loading dialog and dialog 11 the flower loading dialog.
 */
package com.sysato.kankan.activity.detail;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.sysato.kankan.R;
import com.sysato.kankan.activity.ContentBaseActivity;
import com.sysato.kankan.service.types.PeopleDetailInfo;

public class PeopleDetailActivity extends ContentBaseActivity {
	/**
	 * Set only from the detail_people extra; without it descriptionCollapsed stays false.
	 */
	PeopleDetailInfo peopleInfo;

	PeopleVideoGridAdapter peopleAdapter;
	
	 /**
	  * Defaults to 3; onCreate sets 6 in landscape before the adapter is created, and leaves it at
	  * 3 when no person is passed.
	  */
	 int columnCount = 3;

	 boolean openDetailOnReply = false;

	 boolean descriptionCollapsed;

	int pendingVideoId;

	 boolean requestCancelled = false;

	 boolean fromSearch = false;

	ImageView flowerImage;

	private BroadcastReceiver peopleReceiver = new PeopleActivityReceiver(this);

	final void animateFlower() {
		// Grows the image to 1.2 times its size over 750 ms, pivoting at its bottom centre: x at
		// 0.5 and y at 1.0 of its own size.
		ScaleAnimation zoomInfAnimation = new ScaleAnimation(1f, 1.2f, 1f,
				1.2f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 1f);
		zoomInfAnimation.setDuration(750);
		// 缩小动画
		ScaleAnimation zoomOutAnimation = new ScaleAnimation(1f, 0.833f, 1f,
				0.833f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 1f);
		// Starts when the zoom-in ends; 0.833 is close to 1/1.2, so the two scales compose to 1.2
		// × 0.833 ≈ 1.0.
		zoomOutAnimation.setStartOffset(750);
		zoomOutAnimation.setDuration(750);

		// true makes both animations share the set's interpolator; the whole set runs 1500 ms.
		AnimationSet animationSet = new AnimationSet(true);
		animationSet.addAnimation(zoomInfAnimation);
		animationSet.addAnimation(zoomOutAnimation);
		// The listener is attached to the set, so its callbacks refer to the whole 1500 ms run
		// rather than each half.
		animationSet.setAnimationListener(scaleAnimationListener);

		flowerImage.startAnimation(animationSet);
	}

	private Animation.AnimationListener scaleAnimationListener = new FlowerAnimationListener(this);

	@Override
	protected Dialog createDialog(int id) {
		Dialog ret = null;
		switch (id) {
		case 0:
			// Unlike dialog 11, this dialog gets true and the cancel listener.
			ret = createLoadingDialog(R.string.loading_video_data, true,
					this.cancelListener);
			break;

		case 11:
			ret = createLoadingDialog(R.string.loading_flower, false);
			break;

		default:
			ret = super.createDialog(id);
			break;
		}
		return ret;
	}

	/**
	 * Fills the format with seven fields in this order, so the string resource must take its
	 * arguments in the same order; getFullDescription adds intro as an eighth. Both need
	 * peopleInfo to be non-null.
	 */
	final String getShortDescription() {
		return getString(R.string.star_content_part, this.peopleInfo.name,
				this.peopleInfo.alias, this.peopleInfo.gender, this.peopleInfo.birthday,
				this.peopleInfo.birthplace, this.peopleInfo.constellation, this.peopleInfo.occupation);
	}

	final String getFullDescription() {
		return getString(R.string.star_content_all, this.peopleInfo.name,
				this.peopleInfo.alias, this.peopleInfo.gender, this.peopleInfo.birthday,
				this.peopleInfo.birthplace, this.peopleInfo.constellation, this.peopleInfo.occupation,
				this.peopleInfo.intro);
	}

	DialogInterface.OnCancelListener cancelListener = new DialogCancelListener(this);
	
	View.OnClickListener shareClickListener = new WeiboOpenListener(this);
	View.OnClickListener flowerClickListener = new ExpandToggleListener(this);
	
	View.OnClickListener followClickListener = new PeopleVideoClickListener(this);
	View.OnClickListener callClickListener = new PeopleVideoPlayListener(this);
	public View.OnClickListener backClickListener = new SubscribeClickListener(this);

	@Override
	public void exitActivity() {
		// -1 is Activity.RESULT_OK, unlike the result 0 sent on message 20.
		setResult(-1);
		this.finish();
		overridePendingTransition(R.anim.left_in, R.anim.right_out);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.people_detail);
		setTitleRes(R.string.people_detail);

		IntentFilter filter = new IntentFilter();
		filter.addAction("com.sysato.kankan.intent.action.get_video_info");
		filter.addAction("com.sysato.kankan.intent.action.send_star_flower");
		registerReceiver(this.peopleReceiver, filter);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			this.peopleInfo = bundle.getParcelable("detail_people");
			if (this.peopleInfo != null) {
				this.fromSearch = bundle.getBoolean(
						"from_search", false);
				if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
					this.columnCount = 6;
				else {
					this.columnCount = 3;
				}
				ListView listView = (ListView) findViewById(R.id.list);
				this.peopleAdapter = new PeopleVideoGridAdapter(this,
						this.peopleInfo.videos, this);
				listView.setAdapter(this.peopleAdapter);

				this.descriptionCollapsed = true;
			}
		}
	}

	@Override
	protected void handleMessage(Message msg) {
		switch (msg.what) {
		case 20: {
			// 0 is Activity.RESULT_CANCELED; overridePendingTransition(0, 0) closes the screen
			// without an animation.
			setResult(0);
			finish();
			overridePendingTransition(0, 0);
		}
			break;

		case 74: {
			String text = (String) msg.obj;
			Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT).show();
		}
			break;

		default:
			break;
		}

		// Runs after the switch for every message, including 20 and 74, so base-class handling
		// still applies.
		super.handleMessage(msg);
	}

	@Override
	protected void onDestroy() {
		unregisterSafely(this.peopleReceiver);

		super.onDestroy();
	}

}

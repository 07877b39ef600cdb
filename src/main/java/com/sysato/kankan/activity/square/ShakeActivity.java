/*
 * Screen that detects a shake through the accelerometer, plays a sound and a shake animation, and
 * then shows a video card that slides in from the top. A reading above the threshold on any axis
 * sets requesting, and that flag blocks further triggers until something resets it, as
 * showNoNetworkError does. A receiver registered in onCreate listens for the get_shake_video
 * action. Small listener objects built with this activity reach its package-visible fields. While
 * the screen exists, the music-stream volume is lowered to a third of its maximum, and onDestroy
 * restores it.
 */
package com.sysato.kankan.activity.square;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;
import android.widget.Toast;

import com.sysato.kankan.R;
import com.sysato.kankan.activity.ContentBaseActivity;
import com.sysato.kankan.service.types.VideoInfo;
import com.sysato.kankan.util.AppUtils;
import com.sysato.kankan.util.TaskFactory;
import com.sysato.kankan.view.KeyRange;
import com.sysato.kankan.view.PiecewiseQuadInterpolator;
import com.sysato.kankan.view.shake.OnShakeAnimationEndListener;
import com.sysato.kankan.view.shake.ShakeAnimationView;
import com.sysato.kankan.view.shake.ShakeLayout;
import com.sysato.kankan.view.shake.VideoInfoView;
import com.bravovio.imageloader.ImageLoader;

import java.io.IOException;

public class ShakeActivity extends ContentBaseActivity implements SensorEventListener {

    private ShakeLayout shakeLayout;
    private ShakeAnimationView shakeAnimation;
    VideoInfoView videoInfoView;
    private SensorManager sensorManager;
    /**
     * Raw accelerometer values in m/s² are compared with this value one axis at a time. Gravity
     * alone gives about 9.8, so an axis reading of 20 triggers a shake while 19 does not.
     */
    private static final int FORCE_THRESHOLD = 19;
    private TranslateAnimation slideAnimation;
    AlphaAnimation fadeAnimation;
    MediaPlayer mediaPlayer;
    private AudioManager audioManager;
    private int savedVolume;

    private PiecewiseQuadInterpolator shakeInterpolator;
    VideoInfo videoInfo;
    /**
     * Set when a shake is accepted, so the stream of sensor events during one shake starts it only
     * once. showNoNetworkError clears it.
     */
    boolean requesting = false;

    boolean dataLoaded = false;
    boolean canceled = false;
    boolean finished = false;

    /**
     * Registered in onCreate and removed through unregisterSafely in onDestroy.
     */
    private BroadcastReceiver shakeReceiver = new ShakeVideoReceiver(this);
    private Animation.AnimationListener fadeListener = new ShakeHideAnimationListener(this);
    private Animation.AnimationListener slideListener = new ShakeResetAnimationListener(this);
    private View.OnClickListener shakeButtonListener = new ShakeClickListener(this);
    private OnShakeAnimationEndListener shakeEndListener = new ShakeSensorListener(this);

    /**
     * Package-visible and used as the cancel handler of loading dialog 0.
     */
    DialogInterface.OnCancelListener cancelListener = new ShakeCancelListener(this);
    private MediaPlayer.OnCompletionListener completionListener = new ShakeCompletionListener(this);
    private View.OnClickListener videoClickListener = new ShakeFirstActionListener(this);
    private View.OnClickListener downloadClickListener = new ShakeSecondActionListener(this);

    /**
     * shakeInterpolator must already exist, so onCreate calls this right after constructing it.
     * peek works out to 0.3333 and y to 0.6667, so the three segments receive (0, 0, 0.3333, 1),
     * (0.5, 0.6, 0.6667, 1) and (0.8333, 0.8, 1, 1).
     */
    private void setupInterpolator() {
        KeyRange[] ranges = new KeyRange[3];
        float peek = 1.0f / 3.0f;
        float y = peek * 2.0f;
        float z = 0.6f;
        ranges[0] = new KeyRange(0.0f, 0.0f, peek, 1.0f);
        ranges[1] = new KeyRange(0.5f, z, y, 1.0f);
        ranges[2] = new KeyRange(0.8333333f, 0.8f, 1.0f, 1.0f);
        shakeInterpolator.setSegments(ranges);
    }

    /**
     * A trigger that arrives while the shake is still animating does nothing at all: the sound is
     * not restarted and no task is created. requesting, already set by the sensor callback, is
     * left as it is.
     */
    final void startShakeAnimation() {
        if (shakeAnimation.isAnimating()) {
            return;
        }
        replayShakeSound();
        shakeLayout.invalidateLayout();
        TaskFactory.createCategoryTask(this);
        shakeAnimation.startShake();
    }

    @Override
    public void onStart2() {
        super.onStart2();
        videoInfoView.onStart2();
    }

    @Override
    public void onFinish() {
        super.onFinish();
        videoInfoView.onFinish();
    }

    @Override
    protected Dialog createDialog(int id) {
        Dialog dialog;
        switch (id) {
            case 0:
                dialog = createLoadingDialog(R.string.loading_video_data, true, cancelListener);
                break;
            default:
                dialog = null;
        }
        return dialog;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.sysato.kankan.intent.action.get_shake_video");
        registerReceiver(shakeReceiver, filter);

        shakeLayout = new ShakeLayout(this);
        setMainView(shakeLayout);
        setTitleRes(R.string.shake);

        // The shake view and the video card come from the layout just built, so they can only be
        // read after new ShakeLayout.
        shakeAnimation = shakeLayout.shakeView;
        shakeAnimation.setOnShakeAnimationEndListener(shakeEndListener);

        // The title bar's right button gets the shake background and the shake click listener, and
        // it is made visible.
        TextView rightButton = this.rightButton;
        rightButton.setBackgroundResource(R.drawable.btn_shake);
        rightButton.setOnClickListener(shakeButtonListener);
        rightButton.setVisibility(View.VISIBLE);

        videoInfoView = shakeLayout.videoInfoView;
        // The card stays hidden until showVideoInfo makes it visible.
        videoInfoView.setVisibility(View.GONE);

        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);

        requesting = false;
        // The card slides from one parent height above (y -1.0) down to its resting place (y 0)
        // with no horizontal movement.
        slideAnimation = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
                TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
                TranslateAnimation.RELATIVE_TO_PARENT, -1.0f,
                TranslateAnimation.RELATIVE_TO_PARENT, 0.0f);
        shakeInterpolator = new PiecewiseQuadInterpolator();
        setupInterpolator();
        slideAnimation.setInterpolator(shakeInterpolator);
        // The slide runs for 2000 ms and follows the piecewise curve configured above.
        slideAnimation.setDuration(2000L);
        // MediaPlayer.create returns a player that is already prepared, or null if creation fails.
        // That is why later uses check for null.
        mediaPlayer = MediaPlayer.create(this, R.raw.shake);
        mediaPlayer.setOnCompletionListener(completionListener);
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // The current music volume is saved before it is set to a third of the maximum. With a
        // maximum of 15 the new volume is 5, and a maximum of 16 also gives 5 through integer
        // division.
        savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, max / 3, 0);

        // After recreation, a saved video brings the card back at once, slide-in included.
        if (savedInstanceState != null) {
            videoInfo = savedInstanceState.getParcelable("video_info");
            if (this.videoInfo != null) {
                showVideoInfo();
            }
        }

        // Fades from opaque to transparent over 200 ms, and fadeListener receives its callbacks.
        // It is package-visible so other classes in the package can use it.
        fadeAnimation = new AlphaAnimation(1.0f, 0.0f);
        fadeAnimation.setDuration(200L);
        fadeAnimation.setAnimationListener(fadeListener);
        hideDialog();
    }

    @Override
    protected void onDestroy() {
        // The player is released before the saved volume is restored. The receiver is unregistered
        // only after super.onDestroy.
        if (this.mediaPlayer != null) {
            mediaPlayer.release();
        }
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, savedVolume, 0);
        super.onDestroy();
        unregisterSafely(this.shakeReceiver);
    }

    @Override
    protected void onPause() {
        // Stops accelerometer updates while the screen is paused. onResume registers again, so
        // shakes are detected only between resume and pause.
        sensorManager.unregisterListener(this);
        super.onPause();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // onCreate also reads this key. Reading it again here restores videoInfo but does not
        // redisplay the card.
        videoInfo = savedInstanceState.getParcelable("video_info");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Accelerometer events arrive at the UI delay rate until onPause unregisters the listener.
        if (this.sensorManager != null) {
            this.sensorManager.registerListener(this,
                    this.sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                    SensorManager.SENSOR_DELAY_UI);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the current video, which may be null, under the key that onCreate and
        // onRestoreInstanceState read back.
        outState.putParcelable("video_info", videoInfo);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // values holds the acceleration on the x, y and z axes. The first event that exceeds the
        // threshold on any axis wins, and requesting then blocks the events that follow.
        float[] values = event.values;
        float x = values[0];
        float y = values[1];
        float z = values[2];
        if ((Math.abs(x) > FORCE_THRESHOLD
                || Math.abs(y) > FORCE_THRESHOLD
                || Math.abs(z) > FORCE_THRESHOLD)
                && !requesting) {
            requesting = true;
            startShakeAnimation();
        }
    }

    /**
     * Needs videoInfo to be non-null. It fills the poster, title, rating and runtime, hides the
     * play time, and then starts the slide-in.
     */
    final void showVideoInfo() {
        // Show video info
        videoInfoView.setVisibility(View.VISIBLE);

        // Common info
        videoInfoView.posterView.setVisibility(View.VISIBLE);
        videoInfoView.titleView.setVisibility(View.VISIBLE);
        videoInfoView.playBtnView.setVisibility(View.VISIBLE);
        ImageLoader.displayImage(videoInfo.imageUrl, videoInfoView.posterView, R.drawable.default_cover);
        videoInfoView.titleView.setText(videoInfo.title);

        // Play time
        videoInfoView.playTimeView.setVisibility(View.GONE);

        // Rating
        videoInfoView.rateView.setVisibility(View.VISIBLE);
        videoInfoView.ratingBar.setVisibility(View.VISIBLE);
        AppUtils.showRating(videoInfoView.ratingBar, videoInfoView.rateView, videoInfo.rating);

        // Runtime
        videoInfoView.durationView.setVisibility(View.VISIBLE);
        videoInfoView.durationView.setText(AppUtils.formatRuntime(this, videoInfo));

        // Listeners
        videoInfoView.playBtnView.setFocusable(false);
        videoInfoView.startAnimation(slideAnimation);
        // The listener is attached right after startAnimation but before the first animated frame
        // is drawn, so it still receives the end callback.
        slideAnimation.setAnimationListener(this.slideListener);
        videoInfoView.setOnClickListener(videoClickListener);
        videoInfoView.playBtnView.setOnClickListener(downloadClickListener);

        shakeLayout.invalidateLayout();
    }

    /**
     * Clearing requesting lets the next shake try again. The duration argument 0 equals
     * Toast.LENGTH_SHORT.
     */
    final void showNoNetworkError() {
        requesting = false;
        Toast.makeText(this, R.string.no_network, 0).show();
    }

    /**
     * stop followed by prepare resets the player, so start plays the sound from the beginning. An
     * IllegalStateException or IOException is only printed, and the shake animation still goes
     * ahead.
     */
    private void replayShakeSound() {
        if (this.mediaPlayer != null) {
            try {
                mediaPlayer.stop();
                mediaPlayer.prepare();
                mediaPlayer.start();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

}

/*
 * Drives a full-screen video player: it picks what to play from saved history, a download, or a
 * video site whose script yields segment URLs, hands that playlist to a PlaylistPlayer, and keeps
 * controls, ads, volume, brightness and keyguard in step. Playback requests go as numbered
 * messages to playerHandler on a thread started in onCreate, while UI work is posted as Runnables
 * to handler. playState is -1 or 0 before preparing or after release, 1 while preparing, 2 once
 * playing and 3 when paused. The position is segmentIndex, plus segmentPosition inside that
 * segment, plus previousSegmentsPosition for all earlier segments.
 */
package com.sysato.kankan.activity.player;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.sysato.download.manager.DownloadManager;
import com.sysato.kankan.AppPrefs;
import com.sysato.kankan.R;
import com.sysato.kankan.activity.BaseActivity;
import com.sysato.kankan.cache.VideoInfoCache;
import com.sysato.kankan.db.DownloadInfo;
import com.sysato.kankan.db.VideoItemInfo;
import com.sysato.kankan.db.VideoDao;
import com.sysato.kankan.dialog.MessageDialog;
import com.sysato.kankan.service.types.VideoInfo;
import com.sysato.kankan.service.types.VideoSite;
import com.sysato.kankan.util.AppUtils;
import com.sysato.kankan.util.BatteryMonitor;
import com.sysato.kankan.util.TaskFactory;
import com.sysato.kankan.util.VideoSiteCache;
import com.sysato.kankan.util.VideoSources;
import com.sysato.kankan.util.WatchReporter;
import com.sysato.kankan.view.PlayerFanListener;
import com.sysato.kankan.view.PlayerFanView;
import com.bravovio.AppConfig;
import com.bravovio.ad.AdBannerView;
import com.bravovio.ad.AdContainerView;
import com.bravovio.ad.AdInterstitialView;
import com.bravovio.ad.AdSiteUtils;
import com.bravovio.ad.VideoAdView;
import com.bravovio.player.PlayerListener;
import com.bravovio.player.PlaylistPlayer;
import com.bravovio.script.ScriptCallback;
import com.bravovio.script.ScriptInfo;
import com.bravovio.script.ScriptUtils;
import com.bravovio.ssdp.DeviceListener;
import com.bravovio.ssdp.SsdpService;

import java.util.HashMap;

/**
 * 视频播放界面
 */
public class PlayerActivity extends BaseActivity implements PlayerListener {

	private static final String TAG = PlayerActivity.class.getName();

	/**
	 * Platform double-tap timeout, read once when the class is loaded.
	 */
	final static int DOUBLE_TAP_TIMEOUT = ViewConfiguration.getDoubleTapTimeout();

	/**
	 * When set, loadAds builds the banner with an extra string argument; useFloatingAppAd does the
	 * same for the floating ad.
	 */
	public boolean useAppAd;
	public boolean useFloatingAppAd;

	// UI
	FrameLayout rootLayout;
	View playerView;
	WebView webView;
	private FrameLayout adContainer;
	View loadingPage;
	View loadingBackground;
	TextView loadingText;
	FrameLayout surfaceContainer;
	AdBannerView bannerAd;
	VideoAdView interstitialAd;
	View controlPanel;
	PlayerFanView volumeIndicator;
	PlayerFanView brightnessIndicator;
	View seekInfoView;
	TextView seekPositionView;
	TextView seekOffsetView;
	View infoPanel;
	TextView videoNameView;
	ImageView episodeButton;
	ImageView sourceButton;
	private ImageView projectButton;
	ImageView prevButton;
	ImageView playButton;
	ImageView nextButton;
	TextView currentTimeView;
	TextView durationView;
	SeekBar seekBar;
	ImageView downloadButton;
	private ImageView definitionButton;
	private ImageView screenButton;
	ImageView controlLockButton;
	ImageView siteIconView;
	TextView sectionView;
	TextView videoSiteView;
	ImageView batteryChangeView;
	TextView systemTimeView;
	// 手势提示页
	private View gestureView;
	// 广告组件
	private AdContainerView exitAd;
	private AdInterstitialView floatingAd;
	/** Whether the exit ad has been shown */
	private boolean exitAdShown;
	/**
	 * True from requestPreAd until resumeAfterAd or a failed interstitial load. While set,
	 * startPlayback does nothing, loading text is not refreshed, media keys are swallowed and
	 * newly started playback is paused at once.
	 */
	boolean adPending;
	/**
	 * When true, loadAds builds the banner but no floating ad.
	 */
	boolean interstitialDisabled;
	/**
	 * loadAds returns early unless this is true, and onCreate starts it false.
	 */
	boolean adEnabled;

	// 弹出窗口
	EpisodePopup episodePopup;
	EpisodeAdapter episodePopupModel;
	EpisodePopupWindow projectPopup;
	SitePopup sitePopup;
	DefinitionPopup definitionPopup;

	// 系统服务
	private AudioManager focusAudioManager;
	/**
	 * Kept apart from focusAudioManager, which abandonAudioFocus nulls. This one serves volume
	 * changes, and its first use in setVolume also records maxVolume and startVolume.
	 */
	private AudioManager audioManager;

	// 数据
	private int currentQuality = -1;
	private KeyguardManager.KeyguardLock keyguardLock;
	ScriptInfo scriptHandle;

	VideoInfo videoInfo;
	/**
	 * episodeId comes from the intent with -1 as its default, which loadVideoInfo replaces with
	 * the first episode once video info is known.
	 */
	int videoId;
	int episodeId;
	/**
	 * Index of the current entry in sourceUrls and sourceDurations.
	 */
	int segmentIndex;
	/**
	 * Offset inside the current segment. setHighDefinition and the other-site branch of
	 * loadPlaybackState put the whole position here for a while, and startPlayback splits it back
	 * across segments.
	 */
	int segmentPosition;
	/**
	 * Sum of the durations of the segments before segmentIndex, so previousSegmentsPosition +
	 * segmentPosition is the episode position that saveProgress stores.
	 */
	int previousSegmentsPosition;
	/**
	 * Length of the current segment, zero or less while unknown; hasNextEpisode and
	 * hasPreviousEpisode refuse segment moves until it is positive.
	 */
	int segmentDuration;
	private int videoWidth;
	private int videoHeight;
	/**
	 * Counts retries of the current source. advanceSource switches site once it reaches 3, and
	 * playSource and successful segment moves reset it.
	 */
	private int retryCount;
	int bufferPercent;
	VideoSite videoSite;
	String siteType;
	/**
	 * Site chosen for the current attempt, -1 before any choice. playingSiteIndex marks the site
	 * that advanceSource cycling started from, so the cycle stops after one round.
	 */
	int selectedSiteIndex = -1;
	int playingSiteIndex;
	int seekRequestPosition;
	/**
	 * Bit set of pause reasons: 1 for a user pause from the media keys, 2 while the activity is
	 * paused, 4 while projectPopup is open. Any set bit makes onPlaybackStarted pause at once and
	 * keeps onResume from resuming.
	 */
	private int pauseFlags;
	boolean highDefinition;
	/**
	 * Scale mode 0 to 2, saved in preferences; -1 so the first setScreenMode always applies.
	 */
	int screenMode = -1;
	/**
	 * handleBackPress offers the floating ad only while this is true. It is cleared when that ad
	 * shows, when projectPopup opens and when the player looper quits.
	 */
	boolean loadingVideo;
	/**
	 * Set from the login state in onCreate. When true, no ads are requested and kind 4 sites go
	 * through the script path instead of the web view.
	 */
	boolean adFree;
	boolean sourceChecked;
	boolean screenLocked;
	/**
	 * While true, showControls, hideControls and toggleControls do nothing and auto-hide is
	 * stopped. Popups and seek keys set it, and unlockControls clears it and restarts a 3 second
	 * timer.
	 */
	boolean controlsLocked = false;
	boolean canPlayPrevious;
	boolean canPlayNext;
	/**
	 * True when playing downloaded blocks from local files instead of site URLs.
	 */
	boolean offlinePlayback;
	// 状态机管理
	int playState;

	/**
	 * Set once the floating ad has been shown on back, so the next back press finishes instead of
	 * asking again.
	 */
	private boolean bannerAdShown;
	boolean webViewEnabled;
	/**
	 * 完整播放URL列表
	 */
	String[] sourceUrls;
	/**
	 * 播放分段时长列表
	 */
	int[] sourceDurations;
	/**
	 * Request headers built in playSource from the script's alternating name and value entries;
	 * null when there are none and for downloads.
	 */
	HashMap sourceHeaders;

	// 离线下载视频参数
	DownloadInfo downloadInfo;
	/**
	 * Local file paths of downloaded blocks. downloadSizes holds zeros, and those zeros are used
	 * as sourceDurations when playing offline.
	 */
	String[] downloadUrls;
	int[] downloadSizes;
	/**
	 * Stream maximum read on the first setVolume. currentVolume is a float within 0..maxVolume, so
	 * the volume keys can step from a fractional value.
	 */
	int maxVolume;
	private float currentVolume;
	private float startVolume;
	private float currentBrightness;
	private float startBrightness;
	/**
	 * URL of a kind 4 site for pendingUrlTask to load.
	 */
	String pendingUrl;
	/**
	 * Loading text is either a string resource or literal text. Setting one clears the other, with
	 * -1 and null meaning unset.
	 */
	int loadingMessageRes;
	String loadingMessage;
	/**
	 * Seek position on display, -1 when none; resetSeekTarget clears it and refreshes the display.
	 */
	int pendingSeekPosition = -1;
	/**
	 * Step and target of a key-driven seek. seekTarget is -1 when no seek runs, which keeps
	 * repeated key-down events from restarting it.
	 */
	int seekStep;
	int seekTarget = -1;
	/**
	 * 10dp and 90dp converted to pixels for the display density in onCreate.
	 */
	int edgeMarginPx;
	int gestureZonePx;
	int sensorOrientation = 0;
	/**
	 * Records a reset asked for through resetPlayback before playerHandler exists.
	 */
	boolean pendingReset = false;

	/** Animation shown when showing controls */
	Animation bottomInAnimation;
	/** Animation shown when hiding controls */
	Animation bottomOutAnimation;
	/** Animation shown when showing controls */
	Animation topInAnimation;
	/** Animation shown when hiding controls */
	Animation topOutAnimation;
	// 窗口相关
	private WindowManager.LayoutParams windowParams;

	private PlayerOrientationListener orientationListener;

	BatteryMonitor orientationHelper;

	/**
	 * Plays the list of segment URLs. This activity is its listener and forwards the callbacks as
	 * messages to playerHandler.
	 */
	PlaylistPlayer playerController;

	/**
	 * Null before it is set and again after quitPlayerLooper, so every send method checks it
	 * first.
	 */
	PlayerMessageHandler playerHandler;

	private BroadcastReceiver intentReceiver = new PlayerReceiver(this);

	private ScriptCallback scriptCallback = new PlayerScriptCallback(this);

	Runnable hideLoadingTask = new DelayedShowRunnable(this);

	Runnable progressTask = new UpdatePlaybackTask(this);

	Runnable stopPlaybackTask = new PlayerStepRunnable(this);

	Runnable downloadingTask = new ActivityRefreshTask(this);

	private AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioFocusListener(this);

	private Runnable updateLoadingTask = new ShowTipRunnable(this);

	private Runnable clearLoadingTask = new HideTipRunnable(this);

	private Runnable refreshControlsTask = new UpdateAspectRunnable(this);

	Runnable waitDownloadTask = new RefreshClockRunnable(this);

	Runnable updateProgressTask = new UpdateProgressRunnable(this);

	private Runnable seekDisplayTask = new UpdateAbRepeatRunnable(this);

	Runnable refreshTitleTask = new UpdateStatusRunnable(this);

	Runnable refreshSourceTask = new UpdateSectionRunnable(this);

	private View.OnClickListener lockClickListener = new LockClickListener(this);

	private Animation.AnimationListener animationListener = new ControlsAnimationListener(this);

	Runnable refreshUiTask = new RefreshControlsRunnable(this);

	Runnable autoHideTask = new AutoHideRunnable(this);

	private View.OnClickListener playClickListener = new PreviousClickListener(this);

	private View.OnClickListener gestureClickListener = new ClickRunnableListener(this);

	private View.OnClickListener screenClickListener = new ControlsClickListener(this);

	private View.OnClickListener returnClickListener = new ReplayClickListener(this);

	private Runnable playStateTask = new ShowPauseRunnable(this);

	private Runnable playingTask = new ShowPlayRunnable(this);

	private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBarListener(this);

	private PlayerFanListener fanListener = new FanViewListener(this);

	private View.OnClickListener prevClickListener = new PrevButtonClickListener(this);

	private View.OnClickListener nextClickListener = new NextClickListener(this);

	Runnable seekHideTask = new SeekRepeatRunnable(this);

	private Runnable navStateTask = new UpdateButtonsRunnable(this);

	private EpisodeListener episodeSelectListener = new PlayerSourceListener(this);

	private View.OnClickListener episodeClickListener = new ShowMenuClickListener(this);

	Runnable changeSourceTask = new RefreshAdapterRunnable(this);

	private SiteListener sitePopupListener = new SectionSelectListener(this);

	private View.OnClickListener siteClickListener = new ListClickListener(this);

	private DefinitionListener definitionPopupListener = new DefinitionSelectListener(this);

	private View.OnClickListener definitionClickListener = new DefinitionClickListener(this);

	private View.OnClickListener downloadButtonListener = new DownloadClickListener(this);

	private View.OnClickListener projectButtonClickListener = new ProjectClickListener(this);

	private PlayerEpisodeCallback projectPopupListener = new PlayerEpisodeListener(this);

	Runnable hideProjectTask = new CastPanelRefreshTask(this);

	Runnable showErrorTask = new CastCommandSuccessTask(this);

	Runnable exitTask = new CastDevicesUpdateTask(this);

	Runnable seekPreviewTask = new ApplyAdStateTask(this);

	private DeviceListener statsListener = new PlayerEventRelay(this);

	private Runnable videoSizeTask = new ApplyPlayModeTask(this);

	Runnable setStatusTask = new ProgressVisibilityTask(this);

	Runnable refreshSiteTask = new SourceIconUpdateTask(this);

	private Runnable refreshDefinitionTask = new SourceSelectedTask(this);

	private Runnable pendingUrlTask = new WebViewShowTask(this);

	Runnable reloadTask = new WebViewHideTask(this);

	private Runnable refreshSiteIconTask = new SourcesDialogShowTask(this);

	private Runnable switchQualityTask = new SurfaceViewSetupTask(this);

	private Runnable endEpisodeTask = new ShowControlsTask(this);

	private Runnable nextSourceTask = new ShowErrorDialogTask(this);

	private Runnable releaseTask = new ShowEpisodeListTask(this);

	/**
	 * Show the controls on the screen.
	 */
	final void showControls() {
		// Nothing changes while controls are locked, and with the screen locked only the lock
		// button appears. The panels animate in only when they were gone, then progress and
		// buttons are refreshed and auto-hide restarts.
		if (!controlsLocked) {
			controlLockButton.setVisibility(View.VISIBLE);
			if (!screenLocked) {
				if (controlPanel.getVisibility() == View.GONE) {
					controlPanel.setVisibility(View.VISIBLE);
					controlPanel.startAnimation(bottomInAnimation);
				}
				if (infoPanel.getVisibility() == View.GONE) {
					infoPanel.setVisibility(View.VISIBLE);
					infoPanel.startAnimation(topInAnimation);
				}
				handler.post(updateProgressTask);
				handler.post(refreshControlsTask);

				// 3秒后自动隐藏
				handler.removeCallbacks(autoHideTask);
				handler.postDelayed(autoHideTask, 3000L);
			}
		}
	}

	/**
	 * Hide the controls from the screen.
	 */
	final void hideControls() {
		// Mirror of showControls. The out animations share the listener given to the in animations
		// in onCreate, and the pending auto-hide is dropped.
		if (!controlsLocked) {
			controlLockButton.setVisibility(View.GONE);
			if (!screenLocked) {
				controlPanel.startAnimation(bottomOutAnimation);
				infoPanel.startAnimation(topOutAnimation);
				handler.removeCallbacks(autoHideTask);
			}
		}
	}

	/**
	 * Show the controls or hide it.
	 */
	final void toggleControls() {
		if (!controlsLocked) {
			// The lock button is visible whenever the controls are shown, so its visibility serves
			// as the shown or hidden state.
			if (controlLockButton.getVisibility() == View.GONE) {
				showControls();
			} else {
				hideControls();
			}
		}
	}

	/**
	 * Dismiss gesture tip page.
	 */
	final void dismissGestureView() {
		// Removes the tip page and stores that tips are no longer wanted. It then starts the first
		// load, which onCreate held back while the tips were showing.
		gestureView.setVisibility(View.GONE);
		rootLayout.removeView(gestureView);
		AppPrefs.setShowTips(this, false);
		resetPlayback();
		handler.post(refreshUiTask);
	}

	/**
	 * User clicks back button:
	 * 
	 * <ul>
	 * <li>If a video ad is showing, close it and finish.</li>
	 * <li>While playing or paused, save progress and show the floating ad or
	 * the exit confirm dialog.</li>
	 * <li>Otherwise, finish directly.</li>
	 * </ul>
	 */
	final void handleBackPress() {
		if (interstitialAd != null) {
			VideoAdView videoAd = interstitialAd;
			interstitialAd = null;
			videoAd.setListener(null);
			videoAd.destroy();
			finishPlayback();
		} else if (!bannerAdShown
				&& (playState == 2 || playState == 3)) {
			// 退出广告
			saveProgress();
			// showIfReady is reached only when ads are allowed, loadingVideo is true and a
			// floating ad exists. If that ad shows, playback stops and every control is hidden;
			// otherwise playback pauses and dialog 0 asks to confirm the exit.
			if (adFree || !loadingVideo || floatingAd == null
					|| !floatingAd.showIfReady()) {
				sendPauseMessage();
				showControls();
				showDialog(0);
			} else {
				sendStopMessage();
				loadingVideo = false;
				bannerAdShown = true;
				if (bannerAd != null) {
					bannerAd.hide();
				}
				controlLockButton.setVisibility(View.GONE);
				controlPanel.setVisibility(View.GONE);
				infoPanel.setVisibility(View.GONE);
				handler.removeCallbacks(autoHideTask);
			}
		} else {
			if (floatingAd != null) {
				AdInterstitialView interstitial = floatingAd;
				floatingAd = null;
				interstitial.stopAd();
			}
			finishPlayback();
		}
	}

	/**
	 * Starts a key seek of 1% of the segment per step. A duration of 600000 gives seekStep 6000
	 * and a target 6000 past the position; seekHideTask runs after 500 ms, and the controls stay
	 * locked open until endSeekGesture.
	 */
	private void seekForward() {
		if ((playState == 2) || (playState == 3)) {
			if (seekTarget < 0) {
				seekStep = segmentDuration / 100;
				seekTarget = segmentPosition + seekStep;
				handler.removeCallbacks(seekHideTask);
				handler.postDelayed(seekHideTask, 500L);
				showControls();
				lockControls();
			}
		}
	}

	/**
	 * Same as seekForward, with a negative step.
	 */
	private void seekBackward() {
		if ((playState == 2) || (playState == 3)) {
			if (seekTarget < 0) {
				seekStep = -segmentDuration / 100;
				seekTarget = segmentPosition + seekStep;
				handler.removeCallbacks(seekHideTask);
				handler.postDelayed(seekHideTask, 500L);
				showControls();
				lockControls();
			}
		}
	}

	/**
	 * Runs on key release: it cancels the pending seek task, clears the shown seek position and,
	 * when playing or paused, unlocks the controls with a fresh auto-hide.
	 */
	private void endSeekGesture() {
		handler.removeCallbacks(seekHideTask);
		resetSeekTarget();
		seekTarget = -1;
		if ((playState == 2) || (playState == 3)) {
			unlockControls();
			showControls();
		}
	}

	/**
	 * Update next and previous episode menu items.
	 */
	final void updateNavigationState() {
		// Both flags are recomputed from the player and the episode list, then navStateTask
		// applies them to the buttons on the UI thread.
		canPlayPrevious = hasPreviousEpisode();
		canPlayNext = hasNextEpisode();
		handler.post(navStateTask);
	}

	/**
	 * Clear next and previous episode menu items.
	 */
	final void clearNavigationState() {
		// Called before a segment or episode change, so neither button works while the switch
		// runs.
		canPlayPrevious = false;
		canPlayNext = false;
		handler.post(navStateTask);
	}

	/**
	 * Show episodePopup dialog.
	 */
	final void showEpisodePopup() {
		// The popup and its adapter are built on first use from the video info at that time and
		// kept. Later calls only show it again.
		if (videoInfo != null) {
			if (episodePopup == null) {
				ImageView anchor = episodeButton;
				episodePopup = new EpisodePopup(this, anchor);
				episodePopupModel = new EpisodeAdapter(this,
						videoInfo.episodeCount, videoInfo.lostEpisodes,
						episodeId);
				episodePopup.setAdapter(episodePopupModel);
				episodePopup.setSelectedEpisode(episodeId);
				episodePopup.setListener(episodeSelectListener);
			}
			episodePopup.show();
			lockControls();
		}
	}

	/**
	 * Show sitePopup dialog.
	 */
	final void showSitePopup() {
		// Needs at least one site. Like the episode popup, it is built once with the site list at
		// that time.
		if (videoSite != null && videoSite.sites.length > 0) {
			if (sitePopup == null) {
				ImageView anchor = siteIconView;
				sitePopup = new SitePopup(this, anchor);
				sitePopup.loadSites(this, videoSite.sites);
				sitePopup.setSelectedSite(selectedSiteIndex);
				sitePopup.setListener(sitePopupListener);
			}
			sitePopup.show();
			lockControls();
		}
	}

	/**
	 * Show definitionPopup dialog
	 */
	final void showDefinitionPopup() {
		// The popup starts at entry 0 for high definition and at entry 1 otherwise.
		if (definitionPopup == null) {
			ImageView anchor = definitionButton;
			definitionPopup = new DefinitionPopup(this, anchor,
					highDefinition ? 0 : 1);
			definitionPopup.setDismissListener(definitionPopupListener);
		}
		definitionPopup.show();
		lockControls();
	}

	/**
	 * projectPopup dialog for project mode.
	 */
	final void showProjectPopup() {
		// The first call builds the popup, and later calls put it back into its loading state.
		// Progress is saved and playback paused under pause bit 4 before device discovery starts,
		// and hideProjectTask runs after 15 seconds.
		if (projectPopup == null) {
			ImageView anchor = projectButton;
			projectPopup = new EpisodePopupWindow(this, anchor);
			projectPopup.setCallback(projectPopupListener);
		} else {
			projectPopup.showLoading();
		}

		saveProgress();
		addPauseFlag(4);
		loadingVideo = false;
		sendPauseMessage();
		hideControls();

		projectPopup.showAtAnchor();
		SsdpService.start(this, AppConfig.udid, Build.MODEL,
				AppConfig.versionName, AppPrefs.accessToken, statsListener);
		handler.removeCallbacks(hideProjectTask);
		handler.postDelayed(hideProjectTask, 15000L);
	}

	/**
	 * Switch to next screen mode.
	 */
	final void cycleScreenMode() {
		// Cycles 0, 1, 2, then back to 0.
		setScreenMode((screenMode + 1) % 3);
	}

	/**
	 * Create download segment's path and remote url.
	 */
	final void loadDownloadUrls() {
		// Block i maps to localPath followed by i and the extension, which is mp4 when there is no
		// suffix. With suffix flv, blocks 0 and 1 get names ending 0.flv and 1.flv. Nothing is
		// built when blockNum is 0.
		if (downloadInfo != null && downloadInfo.blockNum > 0) {
			int segmentCount = downloadInfo.blockNum;
			downloadUrls = new String[segmentCount];
			downloadSizes = new int[segmentCount];
			for (int i = 0; i < segmentCount; i++) {
				String ext = TextUtils.isEmpty(downloadInfo.suffix) ? "mp4"
						: downloadInfo.suffix;
				downloadUrls[i] = String.format("%s%d.%s",
						downloadInfo.localPath, i, ext);
				downloadSizes[i] = 0;
			}
		}
	}

	final void resetPlayback() {
		// Messages 0, 16 and 17 cancel one another here, in sendLoadSourceMessage and in
		// sendFullscreenMessage, so only the newest of them stays queued.
		if (playerHandler == null) {
			pendingReset = true;
		} else {
			playerHandler.removeMessages(0);
			playerHandler.removeMessages(16);
			playerHandler.removeMessages(17);
			playerHandler.sendEmptyMessage(0);
		}
	}

	/**
	 * Like the other send methods, it first drops a queued message of the same kind, so repeated
	 * calls collapse into one.
	 */
	final void sendProgressMessage() {
		if (playerHandler != null) {
			playerHandler.removeMessages(19);
			playerHandler.sendEmptyMessage(19);
		}
	}

	/**
	 * Previous and next requests (20 and 21) cancel each other, so pressing both quickly leaves
	 * only the last.
	 */
	final void sendPrevSeekMessage() {
		if (playerHandler != null) {
			playerHandler.removeMessages(20);
			playerHandler.removeMessages(21);
			playerHandler.sendEmptyMessage(20);
		}
	}

	final void sendNextSeekMessage() {
		if (playerHandler != null) {
			playerHandler.removeMessages(20);
			playerHandler.removeMessages(21);
			playerHandler.sendEmptyMessage(21);
		}
	}

	final void sendBufferingMessage() {
		if (playerHandler != null) {
			playerHandler.removeMessages(25);
			playerHandler.sendEmptyMessage(25);
		}
	}

	final void sendStopMessage() {
		if (playerHandler != null) {
			playerHandler.removeMessages(37);
			playerHandler.sendEmptyMessage(37);
		}
	}

	final void sendResumeMessage() {
		if (playerHandler != null) {
			playerHandler.removeMessages(32);
			playerHandler.sendEmptyMessage(32);
		}
	}

	final void sendPauseMessage() {
		if (playerHandler != null) {
			playerHandler.removeMessages(33);
			playerHandler.sendEmptyMessage(33);
		}
	}

	final void resetSeekTarget() {
		pendingSeekPosition = -1;
		handler.post(seekDisplayTask);
	}

	/**
	 * Message 48 goes to the player thread before finish. When playerHandler is null, only finish
	 * runs.
	 */
	final void finishPlayback() {
		if (playerHandler != null) {
			playerHandler.sendEmptyMessage(48);
		}
		finish();
	}

	/**
	 * Returns the index whose siteType matches, ignoring case. It returns 0 when none matches and
	 * -1 when the site or type is missing; loadVideoSite treats -1 differently online and offline.
	 */
	private static int findSiteIndex(VideoSite site, String siteType) {
		if (site != null && siteType != null) {
			for (int i = 0; i < site.sites.length; i++) {
				if (siteType.equalsIgnoreCase(site.sites[i].siteType)) {
					return i;
				}
			}
			return 0;
		} else {
			return -1;
		}
	}

	/**
	 * Convert a drawable to another transparent drawable.
	 * 
	 * @param alpha
	 *            alpha value between 0 ~ 255
	 * @return transparent drawable
	 */
	private static Drawable withAlpha(Resources resources, Drawable drawable,
			int alpha) {
		// Only bitmap drawables can be copied; anything else gives null.
		if (drawable == null || !(drawable instanceof BitmapDrawable)) {
			return null;
		}
		// Out-of-range alpha is clamped, so 300 becomes 255 and -5 becomes 0.
		if (alpha < 0) {
			alpha = 0;
		} else if (alpha > 255) {
			alpha = 255;
		}
		// The bitmap is drawn once, through a paint with that alpha, into a new ARGB_8888 bitmap
		// of the same size, so the source bitmap stays unchanged.
		Paint paint = new Paint();
		paint.setAlpha(alpha);
		Bitmap normalBitmap = ((BitmapDrawable) drawable).getBitmap();
		Bitmap targetBitmap = Bitmap.createBitmap(normalBitmap.getWidth(),
				normalBitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(targetBitmap);
		canvas.drawBitmap(normalBitmap, 0, 0, paint);
		return new BitmapDrawable(resources, targetBitmap);
	}

	/**
	 * Create a drawable with normal state, pressed state and disabled state.
	 * 
	 * @param normalResId
	 *            drawable resource id used for normal state
	 * @param selectedResId
	 *            drawable resource id used for pressed state
	 * @return state drawable
	 */
	private static StateListDrawable createStateDrawable(Context context,
			int normalResId, int selectedResId) {
		Resources resources = context.getResources();
		StateListDrawable stateListDrawable = new StateListDrawable();
		Drawable normal = resources.getDrawable(normalResId);
		Drawable disabled = withAlpha(resources, normal, 127);
		Drawable selected = resources.getDrawable(selectedResId);
		// StateListDrawable uses the first entry that matches. Pressed therefore wins over
		// disabled, and the empty state set must come last as the fallback.
		stateListDrawable.addState(new int[] { android.R.attr.state_pressed },
				selected);
		stateListDrawable.addState(new int[] { -android.R.attr.state_enabled },
				disabled);
		stateListDrawable.addState(new int[] {}, normal);
		return stateListDrawable;
	}

	/**
	 * Get the download info string.
	 * 
	 * @param info
	 *            download info entity.
	 * @return download info string
	 */
	final String getDownloadStatusText(DownloadInfo info) {
		// status 3: failed, 0: paused
		if (info == null || info.status == 3) {
			return getString(R.string.download_failed);
		} else if (info.status == 0) {
			return getString(R.string.download_pause);
		} else {
			// percent counts hundredths of a percent so that two decimals can be shown; a zero
			// block size leaves it at 0.
			int percent = 0;
			if (info.currentBlockSize > 0) {
				percent = (int) ((float) info.currentSize / info.currentBlockSize * 10000);
			}
			// With several segments, finishBlock + 1 segments count as complete and the
			// current fraction is added, then the sum is averaged. For example 250 of 1000 bytes
			// gives 2500, and with 4 segments and finishBlock 1 that is (2500 + 20000) / 4 =
			// 5625, shown as 56 and 25.
			if (info.blockNum > 1) {
				percent = (percent + (info.finishBlock + 1) * 10000)
						/ info.blockNum;
			}
			return getString(R.string.download_percent, percent / 100,
					percent % 100);
		}
	}

	/**
	 * Also saves the value as the last volume.
	 */
	final void setVolume(float value) {
		setVolume(value, true);
	}

	/**
	 * Set the music stream volume, optionally saving it as the last volume.
	 */
	private void setVolume(float value, boolean save) {
		// The first call records the stream maximum and the volume at that moment, which onPause
		// restores.
		if (audioManager == null) {
			audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
			maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			startVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		}
		currentVolume = value;
		// The value is clamped to 0..maxVolume, and the stream gets the integer part. 5.6 sets
		// level 5 while currentVolume keeps 5.6.
		if (currentVolume > maxVolume) {
			currentVolume = maxVolume;
		} else if (currentVolume < 0) {
			currentVolume = 0;
		}
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (int) currentVolume, 0);
		if (save) {
			AppPrefs.setLastVolume(this, currentVolume);
		}
	}

	/**
	 * Send a message to switch source.
	 * 
	 * @param siteIndex
	 *            switch video site index
	 * @param scriptInfo
	 *            script info to load from, or null
	 */
	final void sendLoadSourceMessage(int siteIndex, ScriptInfo scriptInfo) {
		// Message 16 carries the site index in arg1 and the script info as obj, and it replaces
		// any queued 0, 16 or 17.
		if (playerHandler != null) {
			playerHandler.removeMessages(0);
			playerHandler.removeMessages(16);
			playerHandler.removeMessages(17);
			Message message = playerHandler.obtainMessage(16, siteIndex, 0,
					scriptInfo);
			playerHandler.sendMessage(message);
		}
	}

	private void openSite(VideoSite.Site site) {
		// kind 4: site played in a web page
		if (site != null && site.kind == 4) {
			// pendingUrlTask shows the URL on the UI thread, and VideoSources.demoteSource is
			// given the site type.
			pendingUrl = site.url;
			handler.post(pendingUrlTask);
			VideoSources.demoteSource(this, site.siteType);
		}
	}

	/**
	 * Load last play state.
	 */
	final void loadPlaybackState() {
		// State -1 lets playSource accept the coming request.
		playState = -1;
		VideoItemInfo history = VideoDao.getPlayHistory(videoId, episodeId);
		if (history != null) {
			episodeId = history.episode;
			// A download of this episode wins, and its source becomes siteType. Otherwise a
			// siteType from the intent is kept, and the history's site only fills a missing one.
			downloadInfo = DownloadManager.findDownloadInfo(videoId, episodeId);
			if (downloadInfo != null) {
				siteType = downloadInfo.source;
			} else if (siteType == null) {
				siteType = history.localPath;
			}
			// A negative saved position restarts the episode from the beginning.
			if (history.status < 0) {
				history.status = 0;
				history.finishBlock = 0;
				history.lastPathIndex = 0;
			}
			if (siteType == null || siteType.equals(history.localPath)) {
				// History keeps the total position in status, the segment index in lastPathIndex and
				// the offset inside that segment in finishBlock. Saved 130000 / 2 / 10000 gives
				// previous 120000, index 2 and position 10000 here.
				previousSegmentsPosition = history.status - history.finishBlock;
				segmentPosition = history.finishBlock;
				segmentIndex = history.lastPathIndex;
			} else {
				// For another site, the saved total goes into segmentPosition at index 0, and
				// startPlayback walks it forward through that site's segments.
				previousSegmentsPosition = 0;
				segmentPosition = history.status;
				segmentIndex = 0;
			}
		} else {
			downloadInfo = DownloadManager.findDownloadInfo(videoId, episodeId);
			if (downloadInfo != null) {
				siteType = downloadInfo.source;
			} else if (siteType == null) {
				// With neither history nor a download, the first source from
				// VideoSources.getTopSource is used.
				siteType = VideoSources.getTopSource(this);
			}
			segmentPosition = 0;
			previousSegmentsPosition = 0;
			segmentIndex = 0;
		}
		// A download starts playing at once with site index -1. loadVideoInfo still runs, so
		// titles and the site list are filled in as well.
		if (downloadInfo != null) {
			siteType = downloadInfo.source;
			loadDownloadUrls();
			handler.post(refreshTitleTask);
			handler.post(refreshSiteTask);
			offlinePlayback = true;
			playSource(-1, null);
		}
		loadVideoInfo();
	}

	/**
	 * Load video info. If video info is not cached, send a background task.
	 */
	final void loadVideoInfo() {
		// A cache miss starts a background load and leaves videoInfo null, so the steps that need
		// it are not reached.
		videoInfo = VideoInfoCache.getVideo(videoId);
		if (videoInfo == null) {
			if (!offlinePlayback) {
				setLoadingMessageRes(R.string.loading_video_data);
			}
			TaskFactory.createPositiveFlagIdTask(this, videoId);
		} else {
			// Episode -1 from the intent becomes the first listed episode id, or 0 when there is
			// no episode list.
			if (episodeId < 0 && videoInfo.episodeCount > 0) {
				episodeId = videoInfo.episodes != null ? videoInfo.episodes[0].id : 0;
			}
			VideoDao.addEpisodeRecord(videoId, episodeId);
			VideoDao.resetUpdateMark(videoId);
			handler.post(refreshTitleTask);
			loadVideoSite();
		}
	}

	/**
	 * Load video site from cache. If site info is not cached, send a background
	 * task. If site type is specified, check if it has current video site.
	 */
	final void loadVideoSite() {
		if (videoInfo != null) {
			// A miss starts a background load and stops here; with a cached list, the site
			// matching siteType is chosen.
			videoSite = VideoSiteCache.getCachedSite(videoId, episodeId, false);
			if (videoSite == null) {
				VideoSiteCache
						.loadSiteInBackground(this, videoInfo, episodeId, false);
				if (!offlinePlayback) {
					setLoadingMessageRes(R.string.loading_video_data);
				}
			} else {
				int siteIndex = findSiteIndex(videoSite, siteType);
				// Offline, a match only updates the indices and icons, since the download is
				// already playing; no match leaves them as they are.
				if (offlinePlayback) {
					if (siteIndex >= 0) {
						playingSiteIndex = siteIndex;
						selectedSiteIndex = siteIndex;
						handler.post(refreshSiteTask);
						handler.post(refreshSiteIconTask);
					}
				} else {
					// Online, no match falls back to site 0, whose type then becomes siteType
					// before playback starts.
					if (siteIndex < 0) {
						siteIndex = 0;
					}
					siteType = videoSite.sites[siteIndex].siteType;
					playingSiteIndex = siteIndex;
					handler.post(refreshSiteTask);
					handler.post(refreshSiteIconTask);
					playSource(siteIndex, null);
				}
			}
		}
	}

	/**
	 * Start player with the current playlist.
	 */
	final void startPlayer() {
		// Reloads the player from the current fields, without the segment walk that startPlayback
		// does.
		playerController.setPlayerType(currentQuality);
		playerController.setPlaylist(sourceUrls, sourceDurations,
				segmentIndex, segmentPosition, sourceHeaders);
		updateNavigationState();
	}

	/**
	 * Retry current playback, update position automatically.
	 */
	final void retryCurrentSource() {
		// Each call counts toward the 3 retries that advanceSource allows before it switches site.
		retryCount++;
		playerController.play(segmentIndex, segmentPosition);
	}

	final void pausePlayer() {
		playerController.ensurePreloaded();
	}

	// category 1 and 2 are videos with episodes
	private boolean hasNextEpisode() {
		// A move to another segment needs a known segment duration. Otherwise a move is allowed
		// while a later episode exists.
		if (playerController.hasNext()) {
			return segmentDuration > 0;
		} else if (videoInfo != null
				&& (videoInfo.type == 1 || videoInfo.type == 2)
				&& episodeId < videoInfo.episodeCount - 1) {
			return true;
		} else {
			return false;
		}
	}

	private boolean hasPreviousEpisode() {
		if (playerController.hasPrevious()) {
			return segmentDuration > 0;
		} else if (videoInfo != null
				&& (videoInfo.type == 1 || videoInfo.type == 2)
				&& episodeId > 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Skips missing episodes and relies on lostEpisodes being ascending. From episode 3 with lost
	 * {4, 5, 8}, 4 and 5 are skipped, and 6 is returned because 6 < 8.
	 */
	private int findNextEpisodeIndex() {
		if (videoInfo != null
				&& (videoInfo.type == 1 || videoInfo.type == 2)
				&& episodeId < videoInfo.episodeCount - 1) {
			int index = episodeId + 1;
			int[] missedEpisodes = videoInfo.lostEpisodes;
			if (missedEpisodes != null) {
				for (int missedEpisode : missedEpisodes) {
					if (index < missedEpisode) {
						return index;
					} else if (index == missedEpisode) {
						index++;
					}
				}
			}
			return index;
		}
		return -1;
	}

	/**
	 * Walks lostEpisodes backward while index is not above the entry. From episode 6 with lost {4,
	 * 5, 8}, 5 and then 4 match, giving 3; if every earlier episode is missing, the result drops
	 * below 0.
	 */
	private int findPrevEpisodeIndex() {
		if (videoInfo != null
				&& (videoInfo.type == 1 || videoInfo.type == 2)
				&& episodeId > 0) {
			int index = episodeId - 1;
			int[] missedEpisodes = videoInfo.lostEpisodes;
			if (missedEpisodes != null) {
				for (int i = missedEpisodes.length - 1; i >= 0
						&& index <= missedEpisodes[i]; i--) {
					if (index == missedEpisodes[i]) {
						index--;
					}
				}
			}
			return index;
		}
		return -1;
	}

	/**
	 * Callback when player is prepared.
	 */
	final void onPlaybackStarted() {
		// Clears the loading text first.
		resetPlaybackState();
		int duration = segmentDuration;
		int newDuration = playerController.getDuration();
		// The player's duration replaces the stored one in both places. If it was unknown before,
		// navigation is recomputed, because segment moves depended on it.
		if (newDuration > 0) {
			segmentDuration = newDuration;
			sourceDurations[segmentIndex] = newDuration;
			if (duration <= 0) {
				updateNavigationState();
			}
		}
		playState = 2;
		// A fresh message 49 replaces any queued one whenever playback starts or resumes;
		// pausePlayback and removeStopCallbacks only remove it.
		playerHandler.removeMessages(49);
		playerHandler.sendEmptyMessage(49);
		handler.post(playStateTask);
		// A pause reason or a pending ad pauses the new playback immediately.
		if (isPausedByFlags() || adPending) {
			pausePlayback();
		}
		handler.post(updateProgressTask);
		if (!adPending && controlsLocked) {
			unlockControls();
		}
		// promoteSource runs only while sourceChecked is false, which is then set.
		if (siteType != null && !sourceChecked) {
			VideoSources.promoteSource(this, siteType);
			sourceChecked = true;
		}
	}

	/**
	 * Callback when current segment playback ended. If it is last segment, then
	 * play next episode.
	 */
	final void onPlaybackCompleted() {
		playNextEpisode();
	}

	final void advanceSource() {
		// After 3 retries, or with no URLs, the next site is tried round robin from
		// selectedSiteIndex. With 3 sites and playingSiteIndex 1, the tries go 2, then 0, then
		// stop at 1 with nextSourceTask.
		if ((sourceUrls == null) || (retryCount >= 3)) {
			// With no site list, or with playingSiteIndex -1 as after a definition change, it
			// gives up at once.
			if (playingSiteIndex < 0 || videoSite == null) {
				handler.post(nextSourceTask);
				return;
			}
			int nextIndex = (selectedSiteIndex + 1)
					% videoSite.sites.length;
			if (nextIndex == playingSiteIndex) {
				handler.post(nextSourceTask);
				return;
			}
			playSource(nextIndex, null);
		} else {
			retryCurrentSource();
		}
	}

	final void resumePlayback() {
		if (playState == 2 || playState == 3) {
			// Acts only in states 2 and 3, and always ends in state 2.
			playerController.resume();
			playState = 2;
			playerHandler.removeMessages(49);
			playerHandler.sendEmptyMessage(49);
			handler.post(playStateTask);
		}
	}

	final void pausePlayback() {
		if (playState == 2 || playState == 3) {
			playerController.pause();
			// The position is captured so that saveProgress and a later retry start from the point
			// of the pause.
			segmentPosition = playerController.getPosition();
			playState = 3;
			playerHandler.removeMessages(49);
			handler.post(playingTask);
			handler.post(updateProgressTask);
		}
	}

	final void releasePlayer() {
		// Acts only when something was loaded; state 0 lets playSource accept the next source.
		if (playState > 0) {
			playState = 0;
			playerController.stopAll();
		}
	}

	final void saveProgress() {
		// Online history needs video info, a site list and a chosen site; otherwise a download
		// record supplies the titles, and with neither nothing is saved. The position goes out as
		// the total, the segment index and the offset.
		VideoSite localVideoSite = videoSite;
		int i = selectedSiteIndex;
		if ((videoInfo != null) && (localVideoSite != null) && (i >= 0)) {
			VideoDao.savePlayHistory(
					videoInfo.videoType,
					videoId,
					episodeId,
					videoInfo.imageUrl,
					videoInfo.title,
					AppUtils.getEpisodeLabel(this, videoInfo, episodeId),
					siteType,
					localVideoSite.sites[i].name,
					previousSegmentsPosition + segmentPosition,
					segmentIndex, segmentPosition);
		} else {
			DownloadInfo info = downloadInfo;
			if (info != null) {
				VideoDao.savePlayHistory(
						info.videoType,
						videoId,
						episodeId,
						info.imageUrl,
						info.title,
						info.episodeTitle,
						siteType,
						info.sourceImage,
						previousSegmentsPosition + segmentPosition,
						segmentIndex, segmentPosition);
			}
		}
	}

	/**
	 * Stop playback and quit the looper of the calling thread.
	 */
	final void quitPlayerLooper() {
		// Releases the player, then quits the looper of the calling thread and drops
		// playerHandler, so later send calls do nothing.
		loadingVideo = false;
		handler.post(releaseTask);
		releasePlayer();
		Looper looper = Looper.myLooper();
		if (looper != null) {
			looper.quit();
		}
		playerHandler = null;
	}

	final boolean isPausedByFlags() {
		return pauseFlags != 0;
	}

	final void setBrightness(float value) {
		setBrightness(value, true);
	}

	private void setBrightness(float value, boolean save) {
		// The first call caches the window attributes and the system brightness setting divided by
		// 100, which onPause restores. A missing setting gives -0.01, which the clamp below turns
		// into 0.01.
		if (windowParams == null) {
			windowParams = getWindow().getAttributes();
			startBrightness = Settings.System.getInt(getContentResolver(),
					"screen_brightness", -1) / 100.0F;
		}
		currentBrightness = value;
		// Clamped to 0.01..1.0, so 0.01 is the lowest value ever applied.
		if (currentBrightness >= 1.0F) {
			currentBrightness = 1.0F;
		} else if (currentBrightness <= 0.01F) {
			currentBrightness = 0.01F;
		}
		windowParams.screenBrightness = currentBrightness;
		getWindow().setAttributes(windowParams);
		if (save) {
			AppPrefs.setLastBrightness(this, currentBrightness);
		}
	}

	/**
	 * Switch to another playback source.
	 * 
	 * @param siteIndex
	 *            new site index
	 * @param scriptInfo
	 *            new script info, if not null, directly use this script info.
	 */
	final void playSource(int siteIndex, ScriptInfo scriptInfo) {
		// Accepted only before playing (state -1, 0 or 1). In states 2 and 3 the call is ignored.
		if ((playState == -1)
				|| (playState == 0)
				|| (playState == 1)) {
			// Needs either a download or both the video info and a site list.
			if (downloadInfo != null || (videoInfo != null && videoSite != null)) {
				selectedSiteIndex = siteIndex;
				if (videoSite != null && videoSite.sites != null
						&& siteIndex >= 0) {
					siteType = videoSite.sites[siteIndex].siteType;
				}
				handler.post(refreshDefinitionTask);
				handler.post(refreshSiteTask);
				boolean fullscreen;
				// Offline playback uses local paths with zero sizes and no headers. fullscreen is
				// true only when the soft decoder is enabled and the file is not mp4.
				if (offlinePlayback) {
					sourceUrls = downloadUrls;
					sourceDurations = downloadSizes;
					sourceHeaders = null;
					fullscreen = AppPrefs.isEnableSoftDecoder(this)
							&& downloadInfo != null
							&& !TextUtils.isEmpty(downloadInfo.suffix)
							&& !"mp4".equals(downloadInfo.suffix);
				} else {
					VideoSite.Site site = videoSite.sites[siteIndex];
					// Without adFree, a kind 4 site opens in the web view, and nothing is played
					// here.
					if (!adFree && site.kind == 4) {
						openSite(site);
						return;
					}
					// Script info from a finished lookup supplies the URLs and durations directly.
					if (scriptInfo != null && scriptInfo.urls != null) {
						sourceUrls = scriptInfo.urls;
						sourceDurations = scriptInfo.durationsMs;
						if (scriptInfo.headers != null) {
							sourceHeaders = new HashMap();
							int size = scriptInfo.headers.length;
							// Headers alternate name and value. With 5 entries, pairs 0-1 and 2-3
							// are used and entry 4 is dropped.
							for (int i = 0; i < size - 1; i += 2) {
								sourceHeaders.put(scriptInfo.headers[i],
										scriptInfo.headers[i + 1]);
							}
							fullscreen = AppPrefs.isEnableSoftDecoder(this);
						} else {
							sourceHeaders = null;
							fullscreen = AppPrefs.isEnableSoftDecoder(this)
									&& scriptInfo.baseUrl != null
									&& !"mp4".equals(scriptInfo.baseUrl);
						}
					} else {
						// With no script info yet, the site's script is requested with the ids and
						// the definition in a bundle. sourceUrls is cleared, so advanceSource
						// treats this source as unresolved until the callback answers.
						Bundle bundle = new Bundle();
						bundle.putInt("video_id", videoId);
						bundle.putInt("episode_id", episodeId);
						bundle.putInt("site_index", selectedSiteIndex);
						bundle.putBoolean("definition", highDefinition);
						ScriptUtils.requestScript(site.script,
								highDefinition, scriptCallback, bundle);
						sourceUrls = null;
						return;
					}
				}
				handler.post(setStatusTask);
				handler.post(refreshSourceTask);
				// A new source clears the user-pause bit and the retry count before it starts.
				clearPauseFlag(1);
				retryCount = 0;
				startPlayback(fullscreen);
			}
		}
	}

	/**
	 * Remove the exit ad when it was shown or when no new one is wanted, then
	 * create a new one if requested.
	 */
	final void replaceExitAd(boolean createNew) {
		// With createNew true, the old exit ad is dropped only if it has been shown, and a new one
		// is created if none remains. With createNew false, any exit ad is removed and none is
		// created.
		if ((exitAdShown || !createNew) && exitAd != null) {
			rootLayout.removeView(exitAd);
			exitAd = null;
		}
		exitAdShown = false;
		if (createNew && exitAd == null) {
			showExitAd();
		}
	}

	final void showInterstitialAd(String param) {
		// Runs only without adFree and while no video ad is on screen.
		if (!adFree && interstitialAd == null) {
			if (AppConfig.adsEnabled) {
				interstitialAd = new VideoAdView(this, videoId, param);
			}
			// With no loaded ad, the pre-roll is skipped: adPending is cleared, loading restarts,
			// and the banner, floating and exit ads are prepared instead.
			if (interstitialAd == null || !interstitialAd.isAdLoaded()) {
				adPending = false;
				resetPlayback();
				resumeAfterAd();
				loadAds();
				showExitAd();
				return;
			}
			interstitialAd.setPosition("player");
			// The banner is disabled while the video ad covers the screen; resumeAfterAd enables
			// it again.
			if (bannerAd != null) {
				bannerAd.setDisabled(true);
			}
			rootLayout.addView(interstitialAd);
			interstitialAd.setListener(new PlayerAdListener(this));
		}
	}

	final void setHighDefinition(boolean value) {
		// Only a real change does anything. The choice is saved, and online playback reloads from
		// the same overall position.
		if (value != highDefinition) {
			highDefinition = value;
			AppPrefs.setPlayerDefinition(this, value);
			if (videoSite != null && videoSite.sites != null && !offlinePlayback) {
				saveProgress();
				sendStopMessage();
				// With playingSiteIndex at -1, advanceSource gives up at the first failure instead
				// of cycling sites.
				playingSiteIndex = -1;
				// Folding the offset into segmentPosition at index 0 lets startPlayback find the
				// matching segment in the new list; 120000 earlier plus 10000 becomes 130000 at
				// index 0.
				segmentPosition += previousSegmentsPosition;
				previousSegmentsPosition = 0;
				segmentDuration = 0;
				segmentIndex = 0;
				sourceUrls = null;
				sourceDurations = null;
				sourceHeaders = null;
				handler.post(updateProgressTask);
				handler.post(refreshSourceTask);
				clearNavigationState();
				sendLoadSourceMessage(selectedSiteIndex, null);
				handler.post(reloadTask);
				handler.post(refreshUiTask);
			}
		}
	}

	private void setVideoLayoutSize(int width, int height) {
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width,
				height, Gravity.CENTER);
		surfaceContainer.setLayoutParams(params);
	}

	private void setLoadingMessage(String message) {
		// Literal text clears the resource id. The overlay is updated only when no ad is pending,
		// and resumeAfterAd posts the update later.
		loadingMessageRes = -1;
		loadingMessage = message;
		if (!adPending) {
			handler.post(updateLoadingTask);
		}
	}

	final void sendFullscreenMessage(boolean fullscreen) {
		// Message 17 carries the flag in arg1 and replaces any queued 0, 16 and 17.
		if (playerHandler != null) {
			playerHandler.removeMessages(0);
			playerHandler.removeMessages(16);
			playerHandler.removeMessages(17);
			Message message = playerHandler.obtainMessage(17,
					fullscreen ? 1 : 0, 0);
			playerHandler.sendMessage(message);
		}
	}

	final void updateProgress(int index, int position) {
		// Stores the reported segment and offset only while the player thread exists, then queues
		// a single message 18.
		if (playerHandler != null) {
			this.segmentIndex = index;
			this.segmentPosition = position;
			playerHandler.removeMessages(18);
			playerHandler.sendEmptyMessage(18);
		}
	}

	/**
	 * Start preparing the video source.
	 * 
	 * @param fullscreen
	 *            play in full screen of not
	 */
	final void startPlayback(boolean fullscreen) {
		// Nothing happens while a pre-roll ad is pending.
		if (!adPending) {
			if (offlinePlayback) {
				// Offline, a block that is not yet downloaded shows the downloading text and posts
				// waitDownloadTask instead of playing.
				if (downloadInfo == null) {
					advanceSource();
					return;
				} else if (segmentIndex > downloadInfo.finishBlock) {
					setLoadingMessageRes(R.string.downloading);
					handler.post(waitDownloadTask);
					if (!adPending && controlsLocked) {
						unlockControls();
					}
					return;
				}
			} else {
				if (videoSite == null || videoSite.sites == null
						|| selectedSiteIndex < 0
						|| selectedSiteIndex >= videoSite.sites.length) {
					advanceSource();
					return;
				} else {
					VideoSite.Site site = videoSite.sites[selectedSiteIndex];
					String siteName;
					// The loading text names the site (its type when it has no name) and its URL
					// (site when url is empty), with a definition note added in high definition.
					if (site.name == null) {
						siteName = site.siteType;
					} else {
						siteName = site.name;
					}
					String siteUrl;
					if (TextUtils.isEmpty(site.url)) {
						siteUrl = site.site;
					} else {
						siteUrl = site.url;
					}
					String message = String.format(
							getString(R.string.loading_connect), siteName,
							siteUrl);
					if (highDefinition) {
						message += "\n" + getString(R.string.definition_tip);
					}
					setLoadingMessage(message);
				}
			}
			handler.post(setStatusTask);
			// No URLs means this source failed, so advanceSource retries it or switches site.
			if (sourceUrls == null || sourceUrls.length <= 0) {
				advanceSource();
			} else {
				playState = 1;
				// An out-of-range index restarts at the first segment.
				if (segmentIndex < 0 || segmentIndex >= sourceUrls.length) {
					segmentIndex = 0;
				}
				// Moves whole segments from segmentPosition into previousSegmentsPosition.
				// Durations {60000, 60000, 60000} with position 130000 end at index 2 with offset
				// 10000 and 120000 before. The walk stops at the last segment or at one of unknown
				// length.
				while (segmentIndex < sourceUrls.length - 1) {
					if (sourceDurations[segmentIndex] > 0
							&& segmentPosition >= sourceDurations[segmentIndex]) {
						previousSegmentsPosition += sourceDurations[segmentIndex];
						segmentPosition -= sourceDurations[segmentIndex];
						segmentIndex++;
					} else {
						break;
					}
				}
				handler.post(updateProgressTask);
				segmentDuration = sourceDurations[segmentIndex];
				int quality = fullscreen ? 1 : 0;
				// The first choice, or the same player type, loads the playlist here; a different
				// type is handed to switchQualityTask on the UI thread.
				if (currentQuality == -1 || currentQuality == quality) {
					currentQuality = quality;
					playerController.setPlayerType(quality);
					playerController.setPlaylist(sourceUrls,
							sourceDurations, segmentIndex, segmentPosition,
							sourceHeaders);
					updateNavigationState();
				} else {
					currentQuality = quality;
					handler.post(switchQualityTask);
				}
			}
		}
	}

	final void setLoadingMessageRes(int resId) {
		// Resource form of setLoadingMessage.
		loadingMessageRes = resId;
		loadingMessage = null;
		if (!adPending) {
			handler.post(updateLoadingTask);
		}
	}

	private void setScreenMode(int mode) {
		// Ignores repeats and values outside 0..3. Mode 0 gets the fill icon, 1 the crop icon and
		// any other the full icon, and the mode is saved.
		if ((mode != screenMode) && (mode >= 0) && (mode <= 3)) {
			screenMode = mode;
			applyVideoScale(mode);
			switch (mode) {
			case 0:
				screenButton.setImageResource(R.drawable.fill_screen_btn);
				break;
			case 1:
				screenButton.setImageResource(R.drawable.crop_screen_btn);
				break;
			default:
				screenButton.setImageResource(R.drawable.full_screen_btn);
				break;
			}
			AppPrefs.setLastDisplayMode(this, screenMode);
		}
	}

	private void requestPreAd() {
		// The pre-roll is marked pending before the check starts, and the callback decides what
		// follows.
		if (!adFree) {
			adPending = true;
			AdSiteUtils.checkPreCinema(this, videoId,
					new AdCallbackListener(this));
		}
	}

	final void applyVideoScale(int index) {
		// Needs both the video size and a laid-out root; otherwise nothing changes until a later
		// call.
		if (videoWidth != 0 && videoHeight != 0) {
			int layoutWidth = rootLayout.getWidth();
			int layoutHeight = rootLayout.getHeight();
			if (layoutWidth > 0 && layoutHeight > 0) {
				int videoWidth = this.videoWidth;
				int videoHeight = this.videoHeight;
				// Mode 1 stretches to the root, 2 uses the video's own size, and others fit inside
				// while keeping the aspect. A 1920x1080 root and a 640x480 video give 1920*480 >
				// 640*1080, so the surface is 640*1080/480 = 1440 by 1080.
				switch (index) {
				case 1:
					setVideoLayoutSize(layoutWidth, layoutHeight);
					break;
				case 2:
					setVideoLayoutSize(videoWidth, videoHeight);
					break;
				default:
					if (layoutWidth * videoHeight > videoWidth * layoutHeight) {
						setVideoLayoutSize(videoWidth * layoutHeight
								/ videoHeight, layoutHeight);
					} else {
						setVideoLayoutSize(layoutWidth, layoutWidth
								* videoHeight / videoWidth);
					}
					break;
				}
			}
		}
	}

	private void loadAdAfterLoading() {
		// Requests the video ad setup unless adFree.
		if (!adFree) {
			AdSiteUtils.requestVideoAds(this, videoId,
					new AdConfigLoadCallback(this));
		}
	}

	final void sendSeekMessage(int position) {
		if (playerHandler != null) {
			// Absolute and relative seek messages cancel each other, so only the latest seek
			// stays queued.
			playerHandler.removeMessages(34);
			playerHandler.removeMessages(35);
			Message message = playerHandler.obtainMessage(34, position, 0);
			playerHandler.sendMessage(message);
		}
	}

	final void resumeAfterAd() {
		// Ends the pre-roll: the video ad is dropped and the banner re-enabled, and the controls
		// are shown locked open. It then either loads the source with script info obtained in the
		// meantime or shows the loading text that was held back.
		adPending = false;
		if (interstitialAd != null) {
			if (bannerAd != null) {
				bannerAd.setDisabled(false);
			}
			VideoAdView videoAd = interstitialAd;
			interstitialAd = null;
			videoAd.setVisibility(View.GONE);
			rootLayout.removeView(videoAd);
		}
		controlLockButton.setVisibility(View.VISIBLE);
		controlPanel.setVisibility(View.VISIBLE);
		infoPanel.setVisibility(View.VISIBLE);
		showControls();
		lockControls();
		if (scriptHandle != null) {
			sendLoadSourceMessage(selectedSiteIndex, scriptHandle);
		} else {
			handler.post(updateLoadingTask);
		}
	}

	final void seekBy(int offset) {
		// Relative seek by the offset in arg1 of message 35; like sendSeekMessage, it replaces any
		// queued seek.
		if (playerHandler != null) {
			playerHandler.removeMessages(34);
			playerHandler.removeMessages(35);
			Message message = playerHandler.obtainMessage(35, offset, 0);
			playerHandler.sendMessage(message);
		}
	}

	final void loadAds() {
		// The banner is built on every call that passes these checks. The floating ad is created
		// only when none exists and interstitials are not disabled.
		if ((adFree) || (!AppConfig.adsEnabled) || (adPending)
				|| (!adEnabled)) {
			return;
		}
		if (useAppAd) {
			bannerAd = new AdBannerView(this, videoId, "1kxun");
		} else {
			bannerAd = new AdBannerView(this, videoId);
		}
		bannerAd.setListener(adListener);
		bannerAd.setPosition("player");
		adContainer.addView(bannerAd);
		if (interstitialDisabled || floatingAd != null) {
			return;
		}
		if (useFloatingAppAd) {
			floatingAd = new AdInterstitialView(this, videoId, "1kxun");
		} else {
			floatingAd = new AdInterstitialView(this, videoId);
		}
		floatingAd.setPosition("player");
		rootLayout.addView(floatingAd);
		floatingAd.setListener(new AdPlaybackListener(this));
	}

	/**
	 * Switch to the given segment of the current playlist.
	 */
	final void playSegment(int index) {
		playState = 1;
		// Going forward adds the old segment's length before segmentDuration is replaced; going
		// back takes off the length of the segment entered. Either way previousSegmentsPosition
		// keeps counting the time of all earlier segments.
		if (index < segmentIndex) {
			previousSegmentsPosition -= sourceDurations[index];
		} else {
			previousSegmentsPosition += segmentDuration;
		}
		segmentIndex = index;
		bufferPercent = 0;
		segmentPosition = 0;
		segmentDuration = sourceDurations[segmentIndex];
		updateNavigationState();
		// Offline, a segment beyond the downloaded blocks waits for the download.
		if (offlinePlayback && (downloadInfo == null || segmentIndex > downloadInfo.finishBlock)) {
			setLoadingMessageRes(R.string.downloading);
			handler.post(waitDownloadTask);
		}
		handler.post(updateProgressTask);
		handler.post(refreshSourceTask);
	}

	final void showExitAd() {
		// A new exit ad is kept only if it reports a loaded ad. It starts as not shown, and
		// pauseExitAd shows it.
		if (!adFree && AppConfig.adsEnabled) {
			exitAd = new AdContainerView(this);
			if (!exitAd.isAdLoaded()) {
				exitAd = null;
				return;
			}
			exitAdShown = false;
			exitAd.setPosition("player");
			rootLayout.addView(exitAd);
			exitAd.setListener(new AdProgressListener(this));
		}
	}

	final void seekTo(int position) {
		// Seeks inside the current segment only in states 2 and 3. The position and buffer are
		// reset before the player call, and an IllegalStateException from it is caught.
		if (playState == 2 || playState == 3) {
			this.seekRequestPosition = position;
			try {
				bufferPercent = 0;
				segmentPosition = position;
				playerController.seekTo(segmentPosition);
				handler.post(updateProgressTask);
				handler.post(seekDisplayTask);
			} catch (IllegalStateException e) {
			}
		}
	}

	/**
	 * Show the exit ad while playback is paused.
	 */
	final void pauseExitAd() {
		// Marks the exit ad as shown, so that replaceExitAd(true) swaps it for a new one on
		// resume.
		if (exitAd != null) {
			exitAdShown = true;
			exitAd.tryShow();
		}
	}

	final void addPauseFlag(int flag) {
		// Bits combine: adding 1 and 2 leaves 3, and clearing 2 then leaves 1, so playback still
		// counts as paused.
		pauseFlags |= flag;
	}

	private KeyguardManager.KeyguardLock getKeyguardLock() {
		// Created once. A failure leaves it null, and the keyguard calls are then skipped.
		if (keyguardLock == null) {
			try {
				keyguardLock = ((KeyguardManager) getSystemService(KEYGUARD_SERVICE))
						.newKeyguardLock("SCService");
			} catch (Exception e) {
				keyguardLock = null;
			}
		}
		return keyguardLock;
	}

	final void clearPauseFlag(int flag) {
		pauseFlags &= ~flag;
	}

	/**
	 * Enable lock screen.
	 */
	private void reenableKeyguard() {
		// Called from onStop, matching disableKeyguard in onStart and onCreate.
		KeyguardManager.KeyguardLock lock = getKeyguardLock();
		if (lock != null) {
			lock.reenableKeyguard();
		}
	}

	/**
	 * Disable lock screen.
	 */
	private void disableKeyguard() {
		KeyguardManager.KeyguardLock lock = getKeyguardLock();
		if (lock != null) {
			lock.disableKeyguard();
		}
	}

	/**
	 * 请求音频焦点
	 */
	private void requestAudioFocus() {
		if (this.focusAudioManager == null) {
			this.focusAudioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
		}
		if (this.focusAudioManager != null) {
			// Also writes this activity's class name to the system setting headsetowner, which
			// abandonAudioFocus clears.
			this.focusAudioManager.requestAudioFocus(this.audioFocusListener, AudioManager.STREAM_MUSIC, 1);
			Settings.System.putString(getContentResolver(), "headsetowner", "com.sysato.kankan.activity.PlayerActivity");
		}
	}

	/**
	 * 放弃音频焦点
	 */
	private void abandonAudioFocus() {
		if (this.focusAudioManager != null) {
			this.focusAudioManager.abandonAudioFocus(this.audioFocusListener);
			// The manager is dropped, so the next requestAudioFocus fetches it again and
			// abandoning runs only once per request.
			this.focusAudioManager = null;
			Settings.System.putString(getContentResolver(), "headsetowner", "");
		}
	}

	private void removeStopCallbacks() {
		// Called from onStop: it drops message 49 and the auto-hide and download-wait tasks.
		if (playerHandler != null) {
			playerHandler.removeMessages(49);
		}
		handler.removeCallbacks(autoHideTask);
		handler.removeCallbacks(waitDownloadTask);
	}

	private void resetPlaybackState() {
		loadingMessageRes = -1;
		loadingMessage = null;
		handler.post(clearLoadingTask);
	}

	/**
	 * Build title from video info and current episode index.
	 * 
	 * @return title string
	 */
	final String buildTitle() {
		// The title falls back in this order: download title and episode; plain title when there
		// are no episodes; numbered episode episodeId + 1 without a list; listed episode title;
		// plain title when the id is not found.
		if (videoInfo == null) {
			if (downloadInfo != null) {
				return String.format("%s %s", downloadInfo.title, downloadInfo.episodeTitle);
			} else {
				return "";
			}
		} else if (videoInfo.episodeCount <= 0) {
			return videoInfo.title;
		} else if (videoInfo.episodes == null) {
			return getString(R.string.video_title_episode, videoInfo.title, episodeId + 1);
		} else {
			int episodeIndex = AppUtils.findEpisodeIndex(videoInfo, episodeId);
			if (episodeIndex >= 0) {
				return String.format("%s %s", videoInfo.title, videoInfo.episodes[episodeIndex].title);
			} else {
				return videoInfo.title;
			}
		}
	}

	final void lockControls() {
		// Keeps the controls visible by stopping the auto-hide timer.
		controlsLocked = true;
		handler.removeCallbacks(autoHideTask);
	}

	final void unlockControls() {
		controlsLocked = false;
		handler.removeCallbacks(autoHideTask);
		handler.postDelayed(autoHideTask, 3000L);
	}

	@Override
	public boolean onInfo(int what, int extra) {
		// Each info event is forwarded as message 25 without clearing a queued one, unlike
		// sendBufferingMessage.
		if (playerHandler != null) {
			playerHandler.sendEmptyMessage(25);
		}
		return true;
	}

	@Override
	public void onPlaylistEnd() {
		if (playerHandler != null) {
			playerHandler.sendEmptyMessage(24);
		}
	}

	@Override
	public void onIndexChanged(int index, boolean success) {
		if (playerHandler != null) {
			// arg1 is the new index, and arg2 is 1 on success.
			Message message = playerHandler.obtainMessage(22, index,
					success ? 1 : 0);
			playerHandler.sendMessage(message);
		}
	}

	@Override
	public boolean onError(int what, int extra) {
		// Errors are reported as handled, and nothing is forwarded.
		return true;
	}

	/**
	 * Callback when player is prepared.
	 */
	@Override
	public void onPrepared() {
		if (playerHandler != null) {
			playerHandler.sendEmptyMessage(23);
		}
	}

	/**
	 * Callback when video size changed, need to make video adjust the screen.
	 */
	@Override
	public void onVideoSizeChanged(int width, int height) {
		// Only a real size change reapplies the scale mode through videoSizeTask.
		if (width != this.videoWidth || height != this.videoHeight) {
			videoWidth = width;
			videoHeight = height;
			handler.post(videoSizeTask);
		}
	}

	/**
	 * Dispatch key event
	 * 
	 * @return true if the event is consumed
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Ignore all keys while the screen is locked
		if (screenLocked) {
			// The toast appears for each key event, on press and on release alike.
			Toast.makeText(this, R.string.screen_tip, Toast.LENGTH_SHORT).show();
			return true;
		} else {
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				switch (event.getKeyCode()) {
				case KeyEvent.KEYCODE_BACK:// 后退键
				case KeyEvent.KEYCODE_MEDIA_STOP:
				case KeyEvent.KEYCODE_MEDIA_CLOSE:
				case KeyEvent.KEYCODE_MEDIA_EJECT: {
					// While the gesture tips are up, back only dismisses them and starts loading.
					if (AppPrefs.showTips) {
						dismissGestureView();
					} else {
						handleBackPress();
					}
					return true;
				}
				case KeyEvent.KEYCODE_VOLUME_UP:// 音量增加键
				{
					// Goes to the next whole level: from 5.6 the sum is 5 + 1 - 5.6 + 5.6 = 6.
					setVolume((int) currentVolume + 1 - currentVolume + currentVolume);
					volumeIndicator.setValue(currentVolume / maxVolume);
					volumeIndicator.showFan();
					return true;
				}

				case KeyEvent.KEYCODE_VOLUME_DOWN:// 音量减少键
				{
					// Drops to the whole level below, or by one level when already whole. 5.6
					// gives -0.6 and level 5, while 5.0 gives 0, then -1, and level 4.
					float f = (int) currentVolume - currentVolume;
					if (f > -0.01F) {
						f -= 1F;
					}
					setVolume(f + currentVolume);
					volumeIndicator.setValue(currentVolume / maxVolume);
					volumeIndicator.showFan();
					return true;
				}

				case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE: {
					if (adPending) {
						return true;
					}
					// Pausing also marks the exit ad as shown, and resuming replaces it with a new
					// one.
					if (playState == 2) {
						addPauseFlag(1);
						sendPauseMessage();
						pauseExitAd();
					} else if (playState == 3) {
						replaceExitAd(true);
						clearPauseFlag(1);
						sendResumeMessage();
					}
					return true;
				}

				case KeyEvent.KEYCODE_MEDIA_NEXT: {
					if (adPending) {
						return true;
					}
					sendNextSeekMessage();
					return true;
				}

				case KeyEvent.KEYCODE_MEDIA_PREVIOUS: {
					if (adPending) {
						return true;
					}
					sendPrevSeekMessage();
					return true;
				}

				case KeyEvent.KEYCODE_MEDIA_REWIND: {
					if (adPending) {
						return true;
					}
					seekBackward();
					return true;
				}

				case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD: {
					if (adPending) {
						return true;
					}
					seekForward();
					return true;
				}

				case KeyEvent.KEYCODE_MEDIA_PLAY: {
					if (adPending) {
						return true;
					}
					replaceExitAd(true);
					clearPauseFlag(1);
					sendResumeMessage();
					return true;
				}

				case KeyEvent.KEYCODE_MEDIA_PAUSE: {
					if (adPending) {
						return true;
					}
					addPauseFlag(1);
					sendPauseMessage();
					pauseExitAd();
					return true;
				}

				default:
					break;
				}
			}
			// Rewind and fast-forward end their seek when the key is released.
			if (event.getAction() == KeyEvent.ACTION_UP) {
				switch (event.getKeyCode()) {
				case KeyEvent.KEYCODE_MEDIA_REWIND:
				case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD: {
					endSeekGesture();
					return true;
				}

				default:
					break;
				}
			}
			return super.dispatchKeyEvent(event);
		}
	}

	/**
	 * Create dialogs
	 */
	@Override
	protected Dialog createDialog(int id) {
		switch (id) {
		case 12: {
			Dialog dialog = createLoadingDialog(R.string.project_sending_command, true);
			return dialog;
		}

		default:
			return null;
		}
	}

	@Override
	public void onSeekComplete() {
	}

	@Override
	public void onBufferingUpdate(int percent) {
		this.bufferPercent = percent;
	}

	/**
	 * Play the next segment, or the next episode when no segment is left.
	 */
	protected void playNextEpisode() {
		// The buttons are cleared first. play returns false when no next segment can be played,
		// and the episode then changes.
		clearNavigationState();
		if (playerController.play(segmentIndex + 1, 0)) {
			retryCount = 0;
			playSegment(segmentIndex + 1);
		} else {
			saveProgress();
			previousSegmentsPosition = 0;
			int nextEpisodeIndex = findNextEpisodeIndex();
			// At the last episode, the index and offset are reset and endEpisodeTask is posted.
			if (nextEpisodeIndex < 0) {
				previousSegmentsPosition = -1;
				segmentPosition = 0;
				segmentIndex = 0;
				handler.post(endEpisodeTask);
			} else {
				// Moving on drops everything tied to the old episode, including the site list, so
				// loadVideoSite fetches the new one. It also clears offlinePlayback, so
				// loadPlaybackState checks for downloads again.
				releasePlayer();
				ScriptUtils.releaseScript(scriptHandle);
				scriptHandle = null;
				sourceUrls = null;
				sourceDurations = null;
				sourceHeaders = null;
				segmentIndex = 0;
				episodeId = nextEpisodeIndex;
				videoSite = null;
				segmentPosition = 0;
				segmentDuration = 0;
				bufferPercent = 0;
				handler.post(updateProgressTask);
				handler.post(refreshTitleTask);
				handler.post(refreshSourceTask);
				handler.post(changeSourceTask);
				offlinePlayback = false;
				loadPlaybackState();
				handler.post(refreshUiTask);
			}
		}
	}

	/**
	 * Callback when can switch a segment url.
	 * 
	 * @return index is a valid url
	 */
	@Override
	public boolean canSwitchTo(int index) {
		// Offline, only blocks up to finishBlock can be played.
		if (offlinePlayback) {
			return downloadInfo != null && index <= downloadInfo.finishBlock;
		}
		if (sourceUrls == null || index < 0 || index >= sourceUrls.length) {
			return false;
		}
		// A pending marker means the URL is not resolved yet: it is requested from the script, and
		// false is returned for now.
		if ("{{PENDING}}".equals(sourceUrls[index])) {
			Bundle bundle = new Bundle();
			bundle.putInt("video_id", videoId);
			bundle.putInt("episode_id", episodeId);
			bundle.putInt("site_index", selectedSiteIndex);
			bundle.putInt("url_index", index);
			ScriptUtils.requestSegmentUrl(scriptHandle, index, scriptCallback,
					bundle);
			return false;
		}
		return true;
	}

	/**
	 * Play the previous segment, or the previous episode when at the first
	 * segment.
	 */
	protected void playPreviousEpisode() {
		clearNavigationState();
		// Same pattern as playNextEpisode. At the first episode, nothing follows besides saving
		// and zeroing previousSegmentsPosition.
		if (playerController.play(segmentIndex - 1, 0)) {
			retryCount = 0;
			playSegment(segmentIndex - 1);
		} else {
			saveProgress();
			previousSegmentsPosition = 0;
			int nextEpisodeIndex = findPrevEpisodeIndex();
			if (nextEpisodeIndex >= 0) {
				releasePlayer();
				ScriptUtils.releaseScript(scriptHandle);
				scriptHandle = null;
				sourceUrls = null;
				sourceDurations = null;
				sourceHeaders = null;
				segmentIndex = 0;
				episodeId = nextEpisodeIndex;
				videoSite = null;
				segmentPosition = 0;
				segmentDuration = 0;
				bufferPercent = 0;
				handler.post(updateProgressTask);
				handler.post(refreshTitleTask);
				handler.post(refreshSourceTask);
				handler.post(changeSourceTask);
				offlinePlayback = false;
				loadPlaybackState();
				handler.post(refreshUiTask);
			}
		}
	}

	@Override
	@SuppressLint("SetJavaScriptEnabled")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		orientationListener = new PlayerOrientationListener(this, this);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
		highDefinition = AppPrefs.isPlayerDefinition(this);
		// The player thread starts here. Until playerHandler is available, the send methods skip,
		// and resetPlayback only sets pendingReset.
		new PlayerLooperThread(this).start();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.sysato.kankan.intent.action.get_video_info");
		filter.addAction("com.sysato.kankan.intent.action.get_site_finish");
		filter.addAction("com.sysato.kankan.intent.action.download_update");
		// Registered before any load starts; onDestroy unregisters it.
		registerReceiver(intentReceiver, filter);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		playerController = new PlaylistPlayer();
		playerController.setListener(this);
		// Preloading follows the buffer-player preference.
		playerController.setPreloadEnabled(AppPrefs.hasBufferPlayer(this));
		orientationHelper = new BatteryMonitor(this);
		setContentView(R.layout.activity_player);
		rootLayout = (FrameLayout) findViewById(R.id.main_layout);
		playerView = findViewById(R.id.player);
		webView = (WebView) findViewById(R.id.webview);
		webView.setWebViewClient(new PlayerWebViewClient(this));
		webView.setWebChromeClient(new PlayerWebChromeClient(this));
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setVisibility(View.GONE);
		webViewEnabled = false;
		adContainer = (FrameLayout) findViewById(R.id.ad_container);
		loadingVideo = true;
		bannerAdShown = false;
		adEnabled = false;
		interstitialDisabled = false;
		loadingPage = findViewById(R.id.loading_page);
		loadingBackground = findViewById(R.id.loading_bg);
		loadingText = (TextView) findViewById(R.id.loading);
		playerView.setOnTouchListener(new PlayerTouchListener(this, this));
		controlPanel = findViewById(R.id.control_panel);
		currentTimeView = (TextView) findViewById(R.id.current_time);
		currentTimeView.setText(AppUtils.formatTime(0L));
		durationView = (TextView) findViewById(R.id.duration);
		durationView.setText(AppUtils.formatTime(0L));
		siteIconView = (ImageView) findViewById(R.id.site_icon);
		siteIconView.setOnClickListener(siteClickListener);
		sectionView = (TextView) findViewById(R.id.section);
		videoSiteView = (TextView) findViewById(R.id.video_site);
		playButton = (ImageView) findViewById(R.id.play_btn);
		playButton.setOnClickListener(playClickListener);
		controlLockButton = (ImageView) findViewById(R.id.control_lock);
		controlLockButton.setOnClickListener(lockClickListener);
		edgeMarginPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
		gestureZonePx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 90, getResources().getDisplayMetrics());
		prevButton = (ImageView) findViewById(R.id.pre_btn);
		prevButton.setOnClickListener(prevClickListener);//上一集
		// Button images get a half-transparent disabled state from createStateDrawable.
		prevButton.setImageDrawable(createStateDrawable(this, R.drawable.pre_btn_unselect, R.drawable.pre_btn_select));
		nextButton = (ImageView) findViewById(R.id.next_btn);
		nextButton.setOnClickListener(nextClickListener);//下一集
		nextButton.setImageDrawable(createStateDrawable(this, R.drawable.next_btn_unselect, R.drawable.next_btn_select));
		seekBar = (SeekBar) findViewById(R.id.seek);
		seekBar.setOnSeekBarChangeListener(seekBarListener);
		// Max stays 0 until a duration is known.
		seekBar.setMax(0);
		seekBar.setProgress(0);
		screenButton = (ImageView) findViewById(R.id.screen_btn);
		screenButton.setOnClickListener(screenClickListener);
		definitionButton = (ImageView) findViewById(R.id.definition_btn);
		definitionButton.setOnClickListener(definitionClickListener);
		volumeIndicator = (PlayerFanView) findViewById(R.id.volume_ind);
		volumeIndicator.setIconImage(R.drawable.volume_icon);
		volumeIndicator.setFanListener(fanListener);
		brightnessIndicator = (PlayerFanView) findViewById(R.id.brightness_ind);
		brightnessIndicator.setReverse(true);
		brightnessIndicator.setIconImage(R.drawable.brightness_icon);
		brightnessIndicator.setFanListener(fanListener);
		infoPanel = findViewById(R.id.infos);
		batteryChangeView = (ImageView) findViewById(R.id.battery_change_value);
		systemTimeView = (TextView) findViewById(R.id.system_time);
		findViewById(R.id.return_btn).setOnClickListener(returnClickListener);//返回
		videoNameView = (TextView) findViewById(R.id.video_name);
		episodeButton = (ImageView) findViewById(R.id.select_episode);
		episodeButton.setOnClickListener(episodeClickListener);//选集
		episodeButton.setImageDrawable(createStateDrawable(this, R.drawable.player_btn_episodes_normal, R.drawable.player_btn_episodes_pressed));
		sourceButton = (ImageView) findViewById(R.id.change_source);//切换源
		sourceButton.setOnClickListener(siteClickListener);
		downloadButton = (ImageView) findViewById(R.id.download_video);
		downloadButton.setOnClickListener(downloadButtonListener);//下载
		downloadButton.setImageDrawable(createStateDrawable(this, R.drawable.player_btn_download_normal, R.drawable.player_btn_download_pressed));
		projectButton = (ImageView) findViewById(R.id.project);
		projectButton.setOnClickListener(projectButtonClickListener);//投射
		projectButton.setImageDrawable(createStateDrawable(this, R.drawable.player_btn_project_normal, R.drawable.player_btn_project_pressed));
		seekInfoView = findViewById(R.id.seek_info);
		seekPositionView = (TextView) findViewById(R.id.seek_pos);
		seekOffsetView = (TextView) findViewById(R.id.seek_off);
		surfaceContainer = (FrameLayout) findViewById(R.id.surface_container);
		SurfaceView surfaceView = new SurfaceView(this);
		surfaceContainer.addView(surfaceView, new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));
		playerController.bindSurfaceView(surfaceView);
		// Applies the saved scale mode; sizes take effect once the video size is reported.
		setScreenMode(AppPrefs.getLastDisplayMode(this));
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			videoId = bundle.getInt("video_id");
			// episode_id defaults to -1, which loadVideoInfo turns into the first episode.
			episodeId = bundle.getInt("episode_id", -1);
			siteType = bundle.getString("site_type");
		}
		bottomInAnimation = AnimationUtils.loadAnimation(this,
				R.anim.bottom_in);
		bottomInAnimation.setAnimationListener(animationListener);
		bottomOutAnimation = AnimationUtils.loadAnimation(this,
				R.anim.bottom_out);
		bottomOutAnimation.setAnimationListener(animationListener);
		topInAnimation = AnimationUtils.loadAnimation(this, R.anim.top_in);
		topInAnimation.setAnimationListener(animationListener);
		topOutAnimation = AnimationUtils.loadAnimation(this, R.anim.top_out);
		topOutAnimation.setAnimationListener(animationListener);
		disableKeyguard();
		loadingText.setText(R.string.loading_video_data);
		loadingPage.setVisibility(View.VISIBLE);
		loadingBackground.setVisibility(View.VISIBLE);
		handler.post(refreshTitleTask);
		handler.post(updateProgressTask);
		handler.post(refreshControlsTask);
		screenLocked = false;
		sourceChecked = true;
		// Logged-in users are treated as ad free.
		adFree = AppPrefs.isLoggedIn(this);
		// Three ways to start: the tips page, where loading waits for dismissal; ad free, where
		// loading begins at once with the controls locked open; or a pre-roll request, with the
		// controls hidden.
		if (AppPrefs.showTips) {
			gestureView = LayoutInflater.from(this).inflate(
					R.layout.player_gesture, rootLayout, false);
			rootLayout.addView(gestureView);
			gestureView.setOnClickListener(gestureClickListener);
			controlPanel.post(autoHideTask);
		} else if (adFree) {
			resetPlayback();
			lockControls();
		} else {
			requestPreAd();
			loadAdAfterLoading();
			controlLockButton.setVisibility(View.GONE);
			controlPanel.setVisibility(View.GONE);
			infoPanel.setVisibility(View.GONE);
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		// Exit confirm
		case 0: {
			dialog = new MessageDialog(this);
			((MessageDialog) dialog).setTitle(R.string.exit_play);
			((MessageDialog) dialog).setActionListener(new PlayerCompletionListener(this));
			break;
		}
		// Failed to play， error tip
		case 4: {
			MessageDialog urlFailDialog = new MessageDialog(this);
			urlFailDialog.setTitle(R.string.video_url_error);
			urlFailDialog.setCancelable(false);
			// Since && binds tighter than ||, this branch covers no site list, or a chosen site
			// among several. The later branches cover a single site with a choice, and several
			// sites with none.
			if (videoSite == null || selectedSiteIndex >= 0
					&& videoSite.sites.length > 1) {
				if (videoSite != null) {
					urlFailDialog.setConfirmText(R.string.try_current);
					urlFailDialog.setCancelText(R.string.try_more);
					urlFailDialog.setActionListener(new PlayerRetryListener(this));
				}
				urlFailDialog.setBigButton(R.string.try_exit, videoSite != null);
				urlFailDialog.setBigButtonListener(new PlayerMediaListener(this));
			} else if (selectedSiteIndex >= 0) {
				urlFailDialog.setConfirmText(R.string.try_current);
				urlFailDialog.setCancelText(R.string.try_exit);
				urlFailDialog.setActionListener(new PlayerSourceListener2(this));
			} else if (videoSite.sites.length > 1) {
				urlFailDialog.setConfirmText(R.string.try_more);
				urlFailDialog.setCancelText(R.string.try_exit);
				urlFailDialog.setActionListener(new PlayerSwitchListener(this));
			}
			dialog = urlFailDialog;
			break;
		}
		// Confirm for download
		case 10: {
			dialog = new MessageDialog(this);
			// Needs downloadInfo to be set; status 2 picks the new-download title, and the action
			// listener is attached only when a site is selected.
			if (downloadInfo.status == 2) {
				((MessageDialog) dialog).setTitle(R.string.new_download);
			} else {
				((MessageDialog) dialog).setTitle(R.string.replace_download);
			}
			((MessageDialog) dialog).setCancelable(false);
			if (selectedSiteIndex >= 0) {
				((MessageDialog) dialog).setActionListener(new PlayerDownloadListener(this));
			}
			break;
		}
		// Notify about the definition setting
		case 42: {
			dialog = new MessageDialog(this);
			((MessageDialog) dialog).setTitle(R.string.notify_definition);
			((MessageDialog) dialog).setConfirmText(R.string.open);
			((MessageDialog) dialog).setActionListener(new PlayerErrorListener(this));
			((MessageDialog) dialog).setOnCancelListener(new PlayerCancelListener(this));
			break;
		}
		default: {
			dialog = super.onCreateDialog(id);
			break;
		}
		}
		return dialog;
	}

	@Override
	protected void onDestroy() {
		// The web view is destroyed only if it was enabled. The script handle is released before
		// finishPlayback sends message 48.
		if (webViewEnabled) {
			webView.destroy();
		}
		ScriptUtils.releaseScript(scriptHandle);
		scriptHandle = null;
		finishPlayback();
		unregisterSafely(intentReceiver);
		orientationHelper.unregister();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			if (webViewEnabled) {
				webView.onPause();
			}
		}
		// Pause bit 2 is set first, so a start that arrives meanwhile pauses too. Progress is
		// saved in states 2 and 3, and only state 2 needs a pause message.
		addPauseFlag(2);
		if (playState == 2 || playState == 3) {
			saveProgress();
			if (playState == 2) {
				sendPauseMessage();
			}
		}
		if (bannerAd != null) {
			bannerAd.pauseAd();
		}
		if (interstitialAd != null) {
			interstitialAd.pause();
		}
		if (floatingAd != null) {
			floatingAd.pauseAd();
		}
		// The volume and brightness recorded on first use are restored without saving, so the
		// preferences keep the player's own levels for onResume.
		setVolume(startVolume, false);
		setBrightness(startBrightness, false);
		WatchReporter.stopReport();
		abandonAudioFocus();
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		clearPauseFlag(2);
		WatchReporter.startReport(videoId);
		requestAudioFocus();
		setVolume(AppPrefs.getLastVolume(this));
		volumeIndicator.setValue(currentVolume / maxVolume);
		setBrightness(AppPrefs.getLastBrightness(this));
		brightnessIndicator.setValue(currentBrightness);
		// Resumes only from state 3 with no pause bit left and no pending ad, then hides the
		// controls if they were shown.
		if (!adPending && (playState == 3)
				&& !isPausedByFlags()) {
			sendResumeMessage();
			if (controlLockButton.getVisibility() == View.VISIBLE) {
				hideControls();
			}
		}
		if (bannerAd != null) {
			bannerAd.resumeAd();
			bannerAd.refresh();
		}
		if (interstitialAd != null) {
			interstitialAd.resume();
		}
		if (floatingAd != null) {
			floatingAd.resumeAd();
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			if (webViewEnabled) {
				webView.onResume();
			}
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		orientationListener.enable();
		disableKeyguard();
		// Offline playback starts watching the download again.
		if (downloadInfo != null && offlinePlayback) {
			handler.post(waitDownloadTask);
		}
	}

	@Override
	protected void onStop() {
		removeStopCallbacks();
		reenableKeyguard();
		orientationListener.disable();
		super.onStop();
	}

	@SuppressLint("InlinedApi")
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			if (hasFocus) {
				// immersive sticky full screen, hiding the navigation bar
				getWindow().getDecorView().setSystemUiVisibility(5894);
			}
		}
	}
}

/*
 * A full-screen video ad view. requestAd posts a compressed tracking payload to adUrl, and
 * AdResultCallback fills adResult and mediaPath and calls show(). preparePlayer then builds a
 * MediaPlayer that starts once a surface exists. Player callbacks, SurfaceCallback and several
 * posted Runnables drive playback through shared package-private fields such as mediaPlayer,
 * surfaceHolder, waitingForSurface, resumePosition and skipReady. The skip, dismiss, error and
 * failed-load paths shown here all end in reset(), which releases the player, cancels the
 * countdown runnables and reports the event log. onMeasure and onLayout letterbox the video and
 * place the countdown and skip controls along the bottom edge.
 */
package com.bravovio.ad.splashcache;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravovio.ad.AdEventListener;
import com.bravovio.ad.AdManager;
import com.bravovio.ad.AdTracking;
import com.bravovio.ad.AdViewIds;
import com.bravovio.ad.DrawableRes;
import com.bravovio.ad.modules.ApiVastAdResult;
import com.bravovio.util.DeflateUtils;
import com.bravovio.web.RequestSender;
import com.bravovio.web.HttpRequest;
import com.bravovio.web.RequestCallback;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Children are created once in setupViews and positioned by hand. onMeasure must run before
 * onLayout so that skipAreaWidth and skipAreaHeight are known.
 */
@SuppressLint("ViewConstructor") //阻止代码扫描报告
public class VideoAd extends ViewGroup implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener {

    /** 广告类型 */
    int							adType;
    /** 广告槽编号 */
    int							slotId;
    /** 跳过剩余时间间隔 */
    int							skipInterval;
    /** 强制播放时长 */
    int							forceSkipInterval;
    /** 缓存视频 */
    boolean 					cacheMediaFile;
    /** 跳过图标尺寸 */
    int							iconSize;
    /**
     * Sent in the request payload; stays -1 unless setVideoId is called.
     */
    private int					videoId = -1;
    /** 广告请求地址 */
    private String 				adUrl;
    /** 广告数据 */
    ApiVastAdResult adResult;
    /** 媒体资源文件 */
    ApiVastAdResult.MediaFile 	mediaFile;
    /** 媒体资源路径 */
    String 						mediaPath;
    /**
     * Receives onAdStart, onAdExposed, onAdPause, onAdClose and onAdComplete; every call site
     * checks it for null first.
     */
    AdEventListener 			adListener;
    /** 媒体播放器实例 */
    MediaPlayer 				mediaPlayer;
    private SurfaceView 		surfaceView;
    /**
     * Set and cleared by SurfaceCallback; while it is null, player setup waits for the surface.
     */
    SurfaceHolder 				surfaceHolder;
    /** 广告位倒计时 */
    TextView 					countdownView;
    /** 跳过广告 */
    ImageView 					skipIcon;
    /**
     * Skip label; tapping it calls finishAd(true).
     */
    TextView 					skipView;

    /**
     * Seconds per field of a colon-separated duration, read from the right: seconds, minutes,
     * hours, days.
     */
    private static final int[] SECONDS_PER_UNIT = {
            1,
            60,
            3600,
            24*3600
    };
    /** 暂停时的播放位置 */
    int resumePosition;
    /**
     * Cleared by requestAd. Set once a player is prepared or a reply is handled without showing.
     * AdResultCallback does not show an ad when it is already set.
     */
    boolean adLoaded;
    /** 视频时长 */
    int totalDuration;
    /**
     * Whole seconds added to the player position in getPlayedTime; every assignment shown here
     * sets it to 0.
     */
    int playedBase;
    /** 视频等待输出 */
    boolean waitingForSurface;
    // 视频宽度
    int videoWidth;
    // 视频高度
    int videoHeight;
    /**
     * getPlayedTime adds the player position only while this is true; pause and preparePlayer
     * clear it, and onPrepared sets it.
     */
    boolean isPlaying;

    private int skipTextSize;
    private int leftMargin;
    private int edgeMargin;
    private View skipBackground;
    // 跳过广告按钮宽度
    private int skipAreaWidth;
    // 跳过广告按钮高度
    private int skipAreaHeight;
    // 跳过广告按钮内边距
    private int skipPadding;
    private int skipVerticalPadding;

    /**
     * A skip tap has no effect until this is true. It also switches the skip label to the
     * text-plus-icon layout and triggers markAdShown on finish.
     */
    boolean skipReady;
    /**
     * Epoch seconds at which the current player became prepared.
     */
    int preparedAt;
    int lastPosition = -1;

    /**
     * Posted 2000 ms after requestAd and 5000 ms after each startPlayback. Removed when a reply
     * arrives, when the player prepares, on pause, and in the retry branch of retryOrFinish.
     */
    Runnable timeoutRunnable = new ImpressionTask(this);

    /**
     * Collects the URLs of the first creative's tracking events for index 0 start, 1
     * firstQuartile, 2 midpoint, 3 thirdQuartile and 4 complete. Returns null when adResult or the
     * events are missing, when nothing matches, or when the index is outside 0..4. Null events are
     * skipped and duplicate URLs are kept.
     */
    String[] getTrackingUrls(int param) {
        if ((adResult != null) && (adResult.creatives != null)) {
            ApiVastAdResult.Creative adCreative = adResult.creatives[0];
            ApiVastAdResult.TrackingEvent[] trackingEvents = adCreative.trackingEvents;
            if (trackingEvents != null) {
                ArrayList<String> strings = new ArrayList();
                for (ApiVastAdResult.TrackingEvent event : trackingEvents) {
                    if (event != null) {
                        switch (param) {
                            case 0:
                                if ("start".equals(event.event)) {
                                    strings.add(event.url);
                                }
                                break;
                            case 1:
                                if ("firstQuartile".equals(event.event)) {
                                    strings.add(event.url);
                                }
                                break;
                            case 2:
                                if ("midpoint".equals(event.event)) {
                                    strings.add(event.url);
                                }
                                break;
                            case 3:
                                if ("thirdQuartile".equals(event.event)) {
                                    strings.add(event.url);
                                }
                                break;
                            case 4:
                                if ("complete".equals(event.event)) {
                                    strings.add(event.url);
                                }
                                break;
                        }
                    }
                }
                // Returns null rather than an empty array when nothing matched.
                if (!strings.isEmpty()) {
                    return strings.toArray(new String[strings.size()]);
                }
            }
        }
        return null;
    }

    /**
     * Posted by preparePlayer and resume; cancelled by pause, reset and the retry branch of
     * retryOrFinish.
     */
    private Runnable tickRunnable = new CountdownTask(this);

    @Override
    public void onCompletion (MediaPlayer mp) {
        // Ignores callbacks from a player that has already been replaced. The finish work is
        // posted to the view's queue rather than run inside the player callback.
        if(mediaPlayer == mp)
            post(completeRunnable);
    }

    private RequestCallback resultCallback = new AdResultCallback(this);

    @Override
    public boolean onError (MediaPlayer mp, int what, int extra) {
        // Errors from stale players are ignored. Returning false would make the player also call
        // onCompletion, but by then retryOrFinish has cleared that listener, either directly or
        // through reset.
        if(mediaPlayer == mp)
            retryOrFinish(false);
        return false;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Centres the surface, whose size onMeasure fitted to the video, inside this view; the
        // leftover space is the letterbox.
        if(surfaceView != null) {
            int surfaceWidth = right - left;
            int surfaceHeight = bottom - top;
            int childMeasuredWidth = surfaceView.getMeasuredWidth();
            int childMeasuredHeight = surfaceView.getMeasuredHeight();
            // For a 1080x1920 view and a 1080x607 surface: top = (1920 - 607) / 2 = 656 and bottom
            // = (1920 + 607) / 2 = 1263.
            int surfaceViewLeft = (surfaceWidth - childMeasuredWidth) / 2;
            int surfaceViewTop = (surfaceHeight - childMeasuredHeight) / 2;
            int surfaceViewRight = (surfaceWidth + childMeasuredWidth) / 2;
            int surfaceViewBottom = (surfaceHeight + childMeasuredHeight) / 2;
            surfaceView.layout(surfaceViewLeft, surfaceViewTop, surfaceViewRight, surfaceViewBottom);
        }
        // The countdown sits leftMargin from the left. It is vertically centred in a band
        // skipAreaHeight tall whose bottom edge is edgeMargin above the bottom.
        if((countdownView != null) && (skipView != null)) {
            int countdownViewLeft = left + leftMargin;
            int countdownViewRight = right - edgeMargin;
            int countdownViewBottom = bottom - edgeMargin;
            int countdownViewTop = countdownViewBottom;
            int countdownViewMeasuredWidth = countdownView.getMeasuredWidth();
            int cuntdownViewMeasuredHeight = countdownView.getMeasuredHeight();
            countdownView.layout(countdownViewLeft, countdownViewBottom - ((skipAreaHeight + cuntdownViewMeasuredHeight) / 2), countdownViewLeft + countdownViewMeasuredWidth, countdownViewBottom - ((skipAreaHeight - cuntdownViewMeasuredHeight) / 2));
            // Skip controls are placed only while a skip countdown exists or a forced-skip ad has
            // become skippable.
            if((skipInterval > 0) || ((forceSkipInterval > 0) && (skipReady))) {
                int skipViewRight = countdownViewRight;
                int skipViewLeft = right - edgeMargin;
                int skipViewMeasuredWidth = skipView.getMeasuredWidth();
                int skipViewMeasuredHeight = skipView.getMeasuredHeight();
                // Once skippable, the label and icon are centred together in the skip area, with
                // the icon to the right of the label; otherwise the label alone is centred.
                if(skipReady) {
                    // E.g. with skipAreaWidth 244, a label 100 wide and an icon 48 wide: left =
                    // edge - (48 + 244 + 100) / 2 = edge - 196. The label spans 196..96 from the
                    // edge and the icon 96..48, leaving 48 on each side.
                    skipViewLeft = skipViewRight - ((iconSize + (skipAreaWidth + skipViewMeasuredWidth)) / 2);
                    int skipViewTop = countdownViewTop - ((skipAreaHeight + skipViewMeasuredHeight) / 2);
                    skipView.layout(skipViewLeft, skipViewTop, skipViewMeasuredWidth + skipViewLeft, skipViewMeasuredHeight + skipViewTop);
                    int skipIconLeft = skipViewLeft + skipViewMeasuredWidth;
                    int skipIconTop = countdownViewTop - ((skipAreaHeight + iconSize) / 2);
                    skipIcon.layout(skipIconLeft, skipIconTop, skipIconLeft + iconSize, skipIconTop + iconSize);
                } else {
                    skipViewLeft = skipViewRight - ((skipAreaWidth + skipViewMeasuredWidth) / 2);
                    int skipViewTop = countdownViewTop - ((skipAreaHeight + skipViewMeasuredHeight) / 2);
                    skipView.layout(skipViewLeft, skipViewTop, skipViewLeft + skipViewMeasuredWidth, skipViewTop + skipViewMeasuredHeight);
                }
                // The background box is exactly skipAreaWidth by skipAreaHeight, anchored
                // edgeMargin in from the right and bottom.
                skipBackground.layout(skipViewRight - skipAreaWidth, countdownViewTop - skipAreaHeight, skipViewRight, countdownViewTop);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The view always takes the full size given by the specs, whatever their mode.
        int sureMeasureWidth = MeasureSpec.getSize(widthMeasureSpec);
        int sureMeasureHeight = MeasureSpec.getSize(heightMeasureSpec);

        if(surfaceView != null) {
            int videoWidth = this.videoWidth;
            int videoHeight = this.videoHeight;
            // Until the video size is known, the available area is used as the aspect ratio, so
            // the surface fills the view.
            if(videoWidth == 0 || videoHeight == 0) {
                videoWidth = sureMeasureWidth;
                videoHeight = sureMeasureHeight;
            }
            if((sureMeasureWidth > 0) && (sureMeasureHeight > 0)) {
                int measuredWidth = sureMeasureWidth;
                int measuredHeight = sureMeasureHeight;
                // Cross-multiplied aspect comparison: if the view is relatively wider than the
                // video, width is cut, otherwise height. E.g. 1080x1920 available with a 1280x720
                // video: 777600 is not greater than 2457600, so height = 1080*720/1280 = 607.
                if(sureMeasureWidth * videoHeight > sureMeasureHeight * videoWidth) {
                    measuredWidth = (sureMeasureHeight * videoWidth) / videoHeight;
                } else {
                    measuredHeight = (sureMeasureWidth * videoHeight) / videoWidth;
                }
                // 1073741824 is the value of MeasureSpec.EXACTLY, so the surface gets exactly the
                // fitted size.
                surfaceView.measure(MeasureSpec.makeMeasureSpec(measuredWidth, 1073741824), MeasureSpec.makeMeasureSpec(measuredHeight, 1073741824));
            }
        }
        if((countdownView != null) && (skipView != null)) {
            // Mode 0 is MeasureSpec.UNSPECIFIED, so the labels take their natural text size.
            int sureMeasureSpec = MeasureSpec.makeMeasureSpec(-1, 0);
            countdownView.measure(sureMeasureSpec, sureMeasureSpec);
            skipView.measure(sureMeasureSpec, sureMeasureSpec);
            // The skip area is computed once and then kept, so later text changes do not resize
            // it. Its height is the taller of the countdown and the padded label; its width is the
            // label plus skipPadding on each side.
            if ((skipAreaHeight <= 0) || (skipAreaWidth <= 0)) {
                skipAreaHeight = Math.max(countdownView.getMeasuredHeight(), skipView.getMeasuredHeight() + (skipVerticalPadding * 2));
                skipAreaWidth = skipView.getMeasuredWidth() + (skipPadding * 2);
            }
        }
        setMeasuredDimension(sureMeasureWidth, sureMeasureHeight);
    }

    private Runnable countdownRunnable = new ProgressTask(this);
    private Runnable completeRunnable = new FinishTask(this);

    @Override
    public void onPrepared(MediaPlayer mp) {
        if(mediaPlayer == mp) {
            // Playback is ready, so the pending start timeout is cancelled.
            removeCallbacks(timeoutRunnable);
            recordStat(6);
            adLoaded = true;
            preparedAt = (int) (System.currentTimeMillis() / 1000);
            isPlaying = true;
            mediaPlayer.start();
            // A positive resumePosition means the player was rebuilt after pause. It seeks back
            // instead of firing the show, impression and start beacons and onAdStart a second
            // time.
            if (resumePosition > 0) {
                mediaPlayer.seekTo(resumePosition);
            } else {
                // adResult is non-null here because players are only built while it is set, and
                // reset releases the player when it clears it.
                AdTracking.trackShow(getContext(), adType, adResult.adId);
                AdTracking.trackUrls(adResult.impressions);
                AdTracking.trackUrls(getTrackingUrls(0));
                if (adListener != null) {
                    adListener.onAdStart(slotId);
                }
            }
            // The first progress update runs one second after playback starts.
            postDelayed(countdownRunnable, 1000);
        }
    }

    /** 跳过间隔 */
    public void setSkipInterval(int interval) {
        skipInterval = interval;
    }

    /** 强制播放时长 */
    public void setForceSkipInterval(int interval) {
        forceSkipInterval = interval;
    }

    /** 是否缓存视频文件 */
    public void setCacheMediaFile(boolean checkMedia) {
        cacheMediaFile = checkMedia;
    }

    public void setVideoId(int videoId) {
        this.videoId = videoId;
    }

    /**
     * Returns 0 for null or for any text Integer.parseInt rejects, e.g. "1.5".
     */
    private static int parseIntOrZero(String value) {
        if (value != null) {
            try {
                return Integer.parseInt(value);
            } catch(NumberFormatException ex) {
            }
        }
        return 0;
    }

    void recordStats(int event, Object obj) {
        // Does nothing until AdManager is initialized, so earlier events leave no trace; the log
        // is created on first use.
        if (!AdManager.isInitialized()) {
            return;
        }

        if (eventLog == null) {
            eventLog = new AdEventLog();
        }
        long timeNow = System.currentTimeMillis();
        // Events 0 to 2, 4, 5, 10 and 11 store milliseconds since event 0. Event 3 sets the
        // playback start, and 6 to 9 are measured from it; 7 to 9 also store the played seconds.
        switch (event) {
            case 0:
                eventLog.initTime = timeNow;
                break;
            case 1:
                eventLog.webUrl = adUrl;
                eventLog.webStart = (int) (timeNow - eventLog.initTime);
                break;
            case 2:
                eventLog.webEnd = (int) (timeNow - eventLog.initTime);
                if ((obj != null) && (obj instanceof ApiVastAdResult)) {
                    ApiVastAdResult result = (ApiVastAdResult) obj;
                    if (result.creatives != null && result.creatives.length > 0) {
                        eventLog.webResult = result.creatives.length;
                    } else {
                        eventLog.webResult = 0;
                    }
                } else {
                    eventLog.webResult = -1;
                }
                break;
            case 3:
                eventLog.playUrl = mediaPath;
                eventLog.playStart = timeNow;
                break;
            case 4:
                eventLog.error = (int) (timeNow - eventLog.initTime);
                break;
            case 5:
                eventLog.timeout = (int) (timeNow - eventLog.initTime);
                break;
            case 6:
                eventLog.prepared = (int) (timeNow - eventLog.playStart);
                break;
            case 7:
                eventLog.skip = (int) (timeNow - eventLog.playStart);
                eventLog.playedTime = getPlayedTime();
                break;
            case 8:
                eventLog.complete = (int) (timeNow - eventLog.playStart);
                eventLog.playedTime = getPlayedTime();
                break;
            case 9:
                eventLog.close = (int) (timeNow - eventLog.playStart);
                eventLog.playedTime = getPlayedTime();
                break;
            case 10:
                eventLog.resume = (int) (timeNow - eventLog.initTime);
                break;
            case 11:
                eventLog.pause = (int) (timeNow - eventLog.initTime);
                break;
        }
    }

    void recordStat(int event) {
        recordStats(event, null);
    }

    /**
     * The skip label text uses skipInterval as it is when this runs; in the constructor that value
     * is 10.
     */
    private void setupViews(Context context) {
        removeAllViews();
        surfaceView = new SurfaceView(context);
        surfaceView.setZOrderMediaOverlay(true);
        SurfaceHolder holder = surfaceView.getHolder();
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        holder.addCallback(new SurfaceCallback(this));
        surfaceView.setOnClickListener(new ViewClickListener(this));
        addView(surfaceView);
        countdownView = new TextView(context);
        countdownView.setGravity(Gravity.CENTER);
        countdownView.setTextColor(Color.WHITE);
        countdownView.setTextSize(TypedValue.COMPLEX_UNIT_PX, iconSize);
        countdownView.setShadowLayer(2, 0, 0, 0x7f000000);
        countdownView.setText(
                context.getString(AdViewIds.ad_countdown, 0, 0));
        addView(countdownView);
        skipBackground = new View(context);
        skipBackground.setBackgroundResource(DrawableRes.ad_text_bg);
        addView(skipBackground);
        skipView = new TextView(context);
        skipView.setGravity(Gravity.CENTER);
        skipView.setTextColor(Color.WHITE);
        skipView.setTextSize(TypedValue.COMPLEX_UNIT_PX, skipTextSize);
        skipView.setShadowLayer(2, 0, 0, 0x7f000000);
        skipView.setText(
                context.getString(AdViewIds.ad_skip_countdown, skipInterval));
        skipView.setOnClickListener(new SkipClickListener(this));
        addView(skipView);
        skipIcon = new ImageView(context);
        skipIcon.setImageResource(DrawableRes.ad_skip_icon);
        // Starts hidden; onLayout positions it only when skipReady is true.
        skipIcon.setVisibility(INVISIBLE);
        addView(skipIcon);
    }

    /**
     * Never reset, so each VideoAd sends its event log at most once.
     */
    private boolean statsSent = false;
    private AdEventLog eventLog;

    private void reportStats(String adId) {
        if (AdManager.isInitialized() && eventLog != null && !statsSent && !TextUtils.isEmpty(eventLog.toString())) {
            statsSent = true;
            AdTracking.sendStats(getContext(), adType, adId, eventLog.toString());
        }
    }

    /**
     * A skip tap (true) is ignored until skipReady, while dismiss (false) always closes. With an
     * ad loaded, it records either a skip (skip beacons plus event 7) or a close (event 9). It
     * then calls onAdPause and releases everything through reset.
     */
    void finishAd(boolean isSkipAd) {
        if (!isSkipAd || skipReady) {
            if (adResult != null) {
                if (isSkipAd) {
                    AdTracking.trackSkipped(getContext(), adType, adResult.adId, getPlayedTime());
                    AdTracking.trackUrls(adResult.skipBeacon);
                    // 发送监控日志
                    recordStat(7);
                }
                else {
                    AdTracking.trackClosed(getContext(), adType, adResult.adId, getPlayedTime());
                    recordStat(9);
                }
            }
            // markAdShown runs only when the ad had become skippable, on both the skip and the
            // dismiss path.
            if (skipReady) {
                AdManager.markAdShown(getContext(), 3);
            }
            if (adListener != null) {
                adListener.onAdPause(slotId);
            }
            reset();
        }
    }

    // 启动播放 广告视频地址
    boolean startPlayback(MediaPlayer player, String url) {
        if (player != null && url != null) {
            // The timeout is armed before the data source is set, so a prepare that never reports
            // back is still caught; onPrepared cancels it.
            postDelayed(timeoutRunnable, 5000);
            // Event 3 records mediaPath and the playback start time that events 6 to 9 are
            // measured from.
            recordStat(3);
            try {
                player.setDataSource(url);
                player.prepareAsync();
                // True only means preparation was requested; the outcome arrives later through
                // onPrepared or onError.
                return true;
            } catch(IOException ex) {
            } catch(IllegalArgumentException ex) {
            } catch(IllegalStateException ex) {
            }
        }
        return false;
    }

    /**
     * timeoutOrError true means give up at once. On a player error, when mediaPath does not start with
     * "http", the player is torn down and any cached copy is deleted. Playback then restarts from
     * the remote media URL at position 0. All other cases close the ad with error beacons and
     * onAdComplete(slot, 0).
     */
    void retryOrFinish(boolean timeoutOrError) {
        // Only a player error (false) on a non-http path is retried; timeouts and errors on http
        // paths go straight to closing.
        if (!timeoutOrError && adResult != null && mediaPath != null && !mediaPath.startsWith("http")) {
            // All runnables are cancelled so none fires against the rebuilt player.
            removeCallbacks(countdownRunnable);
            removeCallbacks(tickRunnable);
            removeCallbacks(timeoutRunnable);
            if (mediaPlayer != null) {
                mediaPlayer.setOnErrorListener(null);
                mediaPlayer.setOnCompletionListener(null);
                mediaPlayer.setOnPreparedListener(null);
                try {
                    mediaPlayer.stop();
                } catch(IllegalStateException ex) {
                }
                mediaPlayer.release();
                mediaPlayer = null;
            }
            // No retry when no file is selected, the file is still downloading, or it has no URL;
            // those cases fall through to closing.
            ApiVastAdResult.MediaFile file = MediaCache.selectMediaFile(adResult.creatives[0]);
            if (file != null && !MediaCache.isDownloading(file)) {
                String mediaCachedPath;
                // 删除之前可能发生错误的缓存
                if ((mediaCachedPath = MediaCache.getCachedPath(file)) != null) {
                    File cachedFile = new File(mediaCachedPath);
                    if (cachedFile.exists()) {
                        cachedFile.delete();
                    }
                }
                String mediaCachedUrl = MediaCache.getUrl(file);
                // Kept so that reset later passes it to MediaCache.download again.
                mediaFile = file;
                if (mediaCachedUrl != null) {
                    mediaPath = mediaCachedUrl;
                    totalDuration = getTotalDuration();
                    playedBase = 0;
                    resumePosition = 0;
                    show();
                    return;
                }
            }
        }
        // Closing path: close and error beacons, onAdComplete with 0, error event 4, then reset.
        if (adResult != null) {
            AdTracking.trackClosed(getContext(), adType, adResult.adId, getPlayedTime());
            AdTracking.trackUrls(adResult.errors);
        }
        if (adListener != null) {
            adListener.onAdComplete(slotId, 0);
        }
        recordStat(4);
        reset();
    }

    /**
     * True only when time moves from below forceSkipTime to at or above it. E.g. (4, 5, 5) is
     * true, while (5, 6, 5) and (3, 4, 5) are false.
     */
    static boolean crossesThreshold(int thresholdStartTimeSec, int time, int forceSkipTime) {
        return ((thresholdStartTimeSec < forceSkipTime) && (time >= forceSkipTime));
    }

    final void reset() {
        // Every reset with a known media file, including after a normal close, passes it to
        // MediaCache.download.
        if (mediaFile != null) {
            MediaCache.download(mediaFile);
        }
        // The id is read before adResult is cleared because reportStats needs it.
        String adId = null;
        if (adResult != null) {
            adId = adResult.adId;
        }
        adResult = null;

        removeCallbacks(countdownRunnable);
        removeCallbacks(tickRunnable);
        // Listeners are detached before stop and release so this player makes no further callbacks
        // into the view.
        if (mediaPlayer != null) {
            mediaPlayer.setOnErrorListener(null);
            mediaPlayer.setOnCompletionListener(null);
            mediaPlayer.setOnPreparedListener(null);
            // stop throws IllegalStateException in some player states; it is ignored because the
            // player is released right after.
            try {
                mediaPlayer.stop();
            } catch(IllegalStateException ex) {
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
        reportStats(adId);
    }

    /**
     * Does nothing unless both adResult and mediaPath are set.
     */
    private void preparePlayer() {
        if (adResult != null && mediaPath != null) {
            // Any previous player is detached and released first, so only one exists at a time.
            if (mediaPlayer != null) {
                mediaPlayer.setOnErrorListener(null);
                mediaPlayer.setOnCompletionListener(null);
                mediaPlayer.setOnPreparedListener(null);
                mediaPlayer.release();
                mediaPlayer = null;
            }
            isPlaying = false;
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setScreenOnWhilePlaying(true);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnErrorListener(this);
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnPreparedListener(this);
            if (Build.VERSION.SDK_INT >= 3) {
                mediaPlayer.setOnVideoSizeChangedListener(new VideoSizeListener2(this));
            }
            // With a surface, playback starts now. Otherwise waitingForSurface makes
            // SurfaceCallback start it when the surface is created.
            if (surfaceHolder != null) {
                waitingForSurface = false;
                try {
                    mediaPlayer.setDisplay(surfaceHolder);
                } catch(IllegalStateException ex) {
                }
                if (startPlayback(mediaPlayer, mediaPath)) {
                }
                else {
                    // A failed start closes the ad and returns before the size and tick setup
                    // below.
                    retryOrFinish(true);
                    return;
                }
            } else {
                waitingForSurface = true;
            }
            // The media file's declared size seeds the aspect ratio, so onMeasure can fit the
            // surface before the player reports the real size.
            ApiVastAdResult.MediaFile file = MediaCache.selectMediaFile(adResult.creatives[0]);
            videoWidth = file.width;
            videoHeight = file.height;
            requestLayout();
            post(tickRunnable);
        }
    }

    /**
     * Seconds played: playedBase plus the player position in truncated whole seconds, counted only
     * while isPlaying. E.g. a base of 0 and a position of 7450 ms give 7; after pause only
     * playedBase remains, since pause releases the player.
     */
    final int getPlayedTime() {
        int time = playedBase;
        if (mediaPlayer != null && isPlaying) {
            try {
                // Position errors are ignored, leaving only playedBase.
                time += mediaPlayer.getCurrentPosition() / 1000;
            } catch(Exception ex) {
            }
        }
        return time;
    }

    // 广告资源文件的播放时长
    final int getTotalDuration() {
        int duration = 0;
        if (adResult != null && adResult.creatives != null) {
            ApiVastAdResult.Creative creative = adResult.creatives[0];
            if (creative != null && creative.duration != null) {
                String[] durationInfos = creative.duration.split(":");
                int k = 0;
                int j = durationInfos.length - 1;
                while (j >= 0 && k < SECONDS_PER_UNIT.length) {
                    duration += (parseIntOrZero(durationInfos[j]) * SECONDS_PER_UNIT[k]);
                    j -= 1;
                    k += 1;
                }
            }
        }
        return duration;
    }

    /**
     * Recreates the player only when an ad is loaded and pause has released it; the saved
     * resumePosition then makes onPrepared seek instead of firing start beacons. The progress and
     * tick runnables are reposted at once in either case, even with no ad loaded.
     */
    public void resume() {
        recordStat(10);

        if (adResult != null && mediaPlayer == null) {
            isPlaying = false;
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setScreenOnWhilePlaying(true);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnErrorListener(this);
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnPreparedListener(this);

            if (Build.VERSION.SDK_INT >= 3) {
                mediaPlayer.setOnVideoSizeChangedListener(new VideoSizeListener(this));
            }
            if (surfaceHolder != null) {
                waitingForSurface = false;
                try {
                    mediaPlayer.setDisplay(surfaceHolder);
                } catch(IllegalStateException ex) {
                }
                if (startPlayback(mediaPlayer, mediaPath)) {
                }
                else {
                    retryOrFinish(true);
                    return;
                }
            }
            else {
                waitingForSurface = true;
            }
        }
        post(countdownRunnable);
        post(tickRunnable);
    }

    /**
     * Fully releases the player rather than just pausing it, keeping the position in milliseconds
     * for resume. All runnables, including the start timeout, are cancelled so nothing fires while
     * paused.
     */
    public void pause() {
        removeCallbacks(countdownRunnable);
        removeCallbacks(tickRunnable);
        removeCallbacks(timeoutRunnable);
        isPlaying = false;
        if (mediaPlayer != null) {
            try {
                mediaPlayer.pause();
                // Read after pausing so the stored position matches where playback stopped.
                resumePosition = mediaPlayer.getCurrentPosition();
                mediaPlayer.setOnErrorListener(null);
                mediaPlayer.setOnCompletionListener(null);
                mediaPlayer.setOnPreparedListener(null);
                mediaPlayer.release();
                mediaPlayer = null;
            } catch(IllegalStateException ex) {
            }
        }
        recordStat(11);
    }

    // 显示链接地址的广告
    public boolean show() {
        if (adResult == null || mediaPath == null)
            return false;

        setVisibility(VISIBLE);

        int time = totalDuration;
        if (time < 0) {
            time = 0;
        }
        countdownView.setText(
                getContext().getString(AdViewIds.ad_countdown, time / 60, time % 60));
        preparePlayer();
        return true;
    }

    public void dismiss() {
        finishAd(false);
    }

    /**
     * Event 1 marks the request start. The body is the tracking JSON for videoId,
     * deflate-compressed, and the reply goes to resultCallback. adLoaded is cleared for the new
     * request, and any earlier timeout is replaced by a fresh 2000 ms one.
     */
    public void requestAd() {
        recordStat(1);
        String url = adUrl;
        HttpRequest httpRequest = HttpRequest.post(url);
        httpRequest.setTimeout(5);
        String postData;
        postData = AdTracking.buildTrackingJson(
                getContext(), videoId, null, -1, null);
        byte[] bytes = DeflateUtils.compress(postData);
        httpRequest.setBody(bytes);
        RequestSender.send(httpRequest,
                ApiVastAdResult.class, resultCallback, 0, null);
        adLoaded = false;

        //启动请求超时定时器
        removeCallbacks(timeoutRunnable);
        postDelayed(timeoutRunnable, 2000);
    }

    public void setAdListener(AdEventListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Opens the first creative's clickThrough in whatever activity handles ACTION_VIEW;
     * FLAG_ACTIVITY_NEW_TASK is needed because the view's context need not be an Activity. Click
     * tracking and onAdClose run even when no activity was found. Returns true whenever an ad is
     * loaded, even without a link, so the click counts as handled.
     */
    @Override
    public boolean performClick() {
        if (adResult != null) {
            ApiVastAdResult.Creative creative = adResult.creatives[0];
            if (creative != null && creative.clickThrough != null) {
                try {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setData(Uri.parse(creative.clickThrough));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getContext().startActivity(intent);
                } catch(ActivityNotFoundException ex) {
                }
                AdTracking.trackClickAt(getContext(), adType, adResult.adId, getPlayedTime());
                AdTracking.trackUrls(creative.clickTrackings);
                if (adListener != null) {
                    adListener.onAdClose(slotId);
                }
            }
            return true;
        }
        return false;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    public void setAdUrl(String url) {
        adUrl = url;
    }

    /**
     * Converts the fixed dp sizes to pixels for this display and sets the defaults: skipInterval
     * 10, no forced skip, streaming allowed. It builds the children and stays GONE until show().
     * recordStat(0) sets the base time for later offsets if AdManager is already initialized.
     */
    public VideoAd(Context context, int slotId) {
        super(context);
        this.slotId = slotId;
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        iconSize = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16.0f, metrics);
        skipTextSize = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12.0f, metrics);
        leftMargin = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 18.0f, metrics);
        edgeMargin = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 9.0f, metrics);
        skipPadding = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24.0f, metrics);
        skipVerticalPadding = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6.0f, metrics);
        skipInterval = 10;
        skipReady = false;
        forceSkipInterval = 0;
        setBackgroundColor(0xff000000);
        cacheMediaFile = false;
        isPlaying = false;
        adLoaded = false;
        setupViews(context);
        setVisibility(GONE);
        adType = 0;
        recordStat(0);
    }
}

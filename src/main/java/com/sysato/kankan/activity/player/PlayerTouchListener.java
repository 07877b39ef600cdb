/*
 * Turns touches on the player view into gestures. A single tap toggles the controls after the
 * double-tap timeout, a double tap pauses or resumes, a short flick seeks by 15000, and holding
 * then dragging seeks in proportion to the drag distance. onTouch drives it all: it keeps copies
 * of the last down and up events and uses message 3 on PlayerTapHandler as the pending single tap.
 * The drag path sets pendingSeekPosition and may pause playback through the activity; ACTION_UP
 * and ACTION_CANCEL undo that.
 */
package com.sysato.kankan.activity.player;

import android.content.Context;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.sysato.kankan.AppPrefs;

class PlayerTouchListener implements View.OnTouchListener {
    /**
     * touchZone is -1 when the down lands outside the seekable band, and handleSeek only acts on
     * this value.
     */
    private final static int TOUCH_ZONE_VIDEO = 0;

    final PlayerActivity activity;
    /**
     * Copies made with MotionEvent.obtain, because the event passed to onTouch cannot be kept.
     * Each old copy is recycled before it is replaced.
     */
    private MotionEvent lastDownEvent;
    private MotionEvent lastUpEvent;
    /**
     * Squared slop, so distance checks can compare squared pixel offsets without a square root.
     */
    private int doubleTapSlopSquared;
    /**
     * True only while a drag has paused playback that was in state 2, so the matching resume
     * happens on up or cancel.
     */
    private boolean seeking;
    private int touchZone;
    private int doubleTapSlop;
    /**
     * segmentPosition at the down; drag targets are measured from it.
     */
    private int seekStartPosition;
    private boolean moved; // finger moved
    private float downX;
    private Handler tapHandler;

    // 用来标记video surface的padding边距，防止在手势跳转时接触边缘
    private int edgeWidth;

    public PlayerTouchListener(PlayerActivity activity, Context context) {
        this.activity = activity;
        this.tapHandler = new PlayerTapHandler(this);
        doubleTapSlop = ViewConfiguration.get(context).getScaledDoubleTapSlop();
        doubleTapSlopSquared = doubleTapSlop * doubleTapSlop;
        seeking = false;
        moved = false;
        touchZone = -1;
    }

    /**
     * Blocked while controls are locked or an ad is pending; while tips are showing it only closes
     * the gesture view. The pause flag is added before pausing and cleared before resuming.
     */
    private void handleDoubleTap() {
        if (AppPrefs.showTips) {
            activity.dismissGestureView();
        } else if (!activity.adPending
                && !activity.controlsLocked) {
            if (activity.playState == 2) {
                activity.addPauseFlag(1);
                activity.pausePlayback();
                activity.pauseExitAd();
            } else if (activity.playState == 3) {
                activity.replaceExitAd(true);
                activity.clearPauseFlag(1);
                activity.resumePlayback();
            }
        }
    }

    /**
     * 处理单击逻辑
     */
    final void handleSingleTap() {
        // While tips are showing a tap closes the gesture view instead of toggling controls.
        if (AppPrefs.showTips) {
            activity.dismissGestureView();
        } else if (!activity.adPending) {
            activity.toggleControls();
        }
    }

    /**
     * 处理按住移动
     */
    private void handleSeek(MotionEvent e) {
        if (AppPrefs.showTips
                || activity.controlsLocked
                || activity.adPending) {
            return;
        }

        // A zero width means the view is not laid out yet; that would divide by zero below, so the
        // drag is skipped.
        int videoWidth = activity.playerView.getWidth();
        if (videoWidth > 0) {
            float x = e.getX();
            if (touchZone == TOUCH_ZONE_VIDEO) {
                if (activity.playState == 2
                        || activity.playState == 3) {
                    // pendingSeekPosition < 0 marks the first move of a drag; from then on it holds
                    // the start.
                    if (activity.pendingSeekPosition < 0) {
                        activity.pendingSeekPosition = activity.segmentPosition;
                        // Pause during drag if playing video.
                        seeking = activity.playState == 2;
                        activity.loadingVideo = false;
                        if (seeking) {
                            activity.pausePlayback();
                        }
                    }

                    // A drag across the full view width moves the position by 120000. For example,
                    // width 1200 with a 300 px drag to the right from 60000 gives 60000 + 300 *
                    // 100 = 90000.
                    int newpos = (int) (seekStartPosition
                            + (x - downX) * 120000F / videoWidth);

                    // restrict seek position into meada's valid range
                    if (newpos < 0) {
                        // Together with the check below, this clamps the target to the range 0 to
                        // segmentDuration - 1.
                        newpos = 0;
                    }

                    if (newpos >= activity.segmentDuration) { // make sure
                        // newpos
                        // != duration
                        newpos = activity.segmentDuration - 1;
                    }
                    // The seek is sent on every move event, so the target follows the finger.
                    activity.sendSeekMessage(newpos);
                }
            }
        }
    }

    // touch is down.
    private void handleTouchDown(MotionEvent e) {
        // handleSeek relies on the zone, so a down before layout leaves touchZone at -1 and the
        // drag does nothing.
        int videoWidth = activity.playerView.getWidth();
        if (videoWidth > 0) {
            downX = e.getX();
            // edgeWidth is read once, from the volume indicator image, and then kept while it is
            // positive.
            if (edgeWidth <= 0) {
                edgeWidth = activity.volumeIndicator.getImageWidth();
            }

            float minX = edgeWidth;
            float maxX = videoWidth - edgeWidth;
            // The bounds are exclusive. With width 1000 and edge 80, only x strictly between 80
            // and 920 starts a seek.
            if (downX > minX
                    && downX < maxX) {
                touchZone = TOUCH_ZONE_VIDEO;
                seekStartPosition = activity.segmentPosition;
            }
        }
    }

    /**
     * Checks the same blocking conditions as a drag. When horizontal movement dominates it seeks
     * by ±15000 itself; it returns true for any move past the slop, even a vertical one, so the
     * caller can cancel the pending tap.
     */
    private boolean isSwipe(MotionEvent downEvent, MotionEvent upEvent) {
        boolean swipe = false;

        // 只有正常播放、暂停播放状态才允许进入滑动前进/后退处理
        if (!AppPrefs.showTips
                && !activity.controlsLocked
                && !activity.adPending
                && (activity.playState == 2
                || activity.playState == 3)) {
            int dx = (int) upEvent.getX() - (int) downEvent.getX();
            int dy = (int) upEvent.getY() - (int) downEvent.getY();
            int dxSquared = dx * dx;
            int dySquared = dy * dy;
            // Here the squared dx is compared with the squared slop, so the threshold is the
            // slop in pixels.
            if (dxSquared > doubleTapSlopSquared) {
                // 滑动距离：水平方向长度 > 垂直方向长度 -> 前进/后退
                if (dxSquared > dySquared) {
                    // For example, dx 40 and dy 10 with slop 24 give 1600 > 576 and 1600 > 100, so
                    // the position moves forward by 15000.
                    if (dx > 0) {
                        activity.seekBy(1000 * 15);
                    } else {
                        activity.seekBy(-1000 * 15);
                    }
                }
                swipe = true;
            }
        }

        return swipe;
    }

    /**
     * A double tap needs this down to come within DOUBLE_TAP_TIMEOUT of the previous up and to
     * land within the slop of the previous down. For example, offsets of 10 and 5 give 125, which
     * is below 24 squared (576).
     */
    private boolean isDoubleTap(MotionEvent downEvent, MotionEvent upEvent,
                                MotionEvent finalDownEvent) {
        boolean isDoubleTap = false;
        if (finalDownEvent.getEventTime()
                - upEvent.getEventTime() <= PlayerActivity.DOUBLE_TAP_TIMEOUT) {
            int x = (int) downEvent.getX() - (int) finalDownEvent.getX();
            int y = (int) downEvent.getY() - (int) finalDownEvent.getY();

            isDoubleTap = (x * x + y * y < doubleTapSlopSquared);
        }

        return isDoubleTap;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A pending message 3 means the previous tap has not fired yet. It is removed
                // either way, so that tap never fires as a single tap.
                boolean hasFollowMsg = tapHandler
                        .hasMessages(3);
                if (hasFollowMsg) {
                    tapHandler.removeMessages(3);
                }

                if (lastDownEvent != null && lastUpEvent != null && hasFollowMsg
                        && isDoubleTap(lastDownEvent, lastUpEvent, event)) {
                    handleDoubleTap();
                } else {
                    // Without a double tap, this down becomes the pending single tap and fires
                    // after DOUBLE_TAP_TIMEOUT unless a later event removes it.
                    tapHandler.sendEmptyMessageDelayed(3,
                            PlayerActivity.DOUBLE_TAP_TIMEOUT);
                }

                if (lastDownEvent != null) {
                    lastDownEvent.recycle();
                }

                lastDownEvent = MotionEvent.obtain(event);
                handleTouchDown(event);
                break;

            case MotionEvent.ACTION_MOVE:
                // Movement only counts as a drag after the finger has stayed down for 200 ms. A
                // quicker move leaves moved false and is treated as a possible swipe on the up
                // event.
                if (!moved
                        && event.getEventTime() - lastDownEvent.getEventTime() > 200) {
                    moved = true;
                }
                if (moved) {
                    tapHandler.removeMessages(3);
                    handleSeek(event);
                }
                break;

            case MotionEvent.ACTION_UP:
                // The copy is made before the old one is recycled, so lastUpEvent always holds a
                // valid event.
                MotionEvent lastMotionUpEvent = MotionEvent.obtain(event);
                if (lastUpEvent != null) {
                    lastUpEvent.recycle();
                }

                lastUpEvent = lastMotionUpEvent;
                if (seeking) {
                    activity.resumePlayback();
                    seeking = false;
                }

                // The swipe check runs only when no drag happened, so a drag never adds a second
                // 15000 step.
                if (!moved
                        && isSwipe(lastDownEvent, lastMotionUpEvent)) {
                    tapHandler.removeMessages(3);
                }

                // Resetting the drag state here lets the next down start a new drag, and
                // resetSeekTarget clears the seek target the drag used.
                moved = false;
                touchZone = -1;
                activity.loadingVideo = true;
                activity.resetSeekTarget();
                break;

            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture drops the pending tap and resumes playback that a drag
                // paused, but it does not call resetSeekTarget.
                tapHandler.removeMessages(3);
                if (seeking) {
                    activity.resumePlayback();
                    seeking = false;
                }

                moved = false;
                touchZone = -1;
                activity.loadingVideo = true;
                break;
        }

        return true; // true -> 来接受处理触摸事件
    }
}

/*
 * A ScrollView that lets the user pull its content down past the top while a separate header view
 * moves along more slowly. On release, both views spring back, and OnTurnListener fires after a
 * long pull. The down event is recorded in onInterceptTouchEvent. onTouchEvent passes moves and
 * lifts to handleTouch, onMove lays out the moved views, and release restores them. Separately,
 * onScrollChanged pins an overlay once the scroll reaches threshold and afterwards stops the
 * scroll from going back above it. A pull needs header and content to be set, and detailView must
 * be non-null once dragging starts.
 */
package com.sysato.kankan.pulldown;

import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ScrollView;

import com.sysato.kankan.view.detail.DetailViewGroup;

public class PullDownScrollView extends ScrollView {
    /**
     * The view that gets pulled, taken from the first child after inflation; pull handling is
     * skipped while it is null.
     */
    public View content;
    private int contentBottom;
    private boolean contentMoved = false;
    private Rect contentRect = new Rect();
    private int contentTop;
    public DetailViewGroup detailView;
    private float downY;
    private boolean dragging = false;
    private View header;
    /**
     * True once the overlay is showing; while it is set, touches get plain ScrollView handling and
     * no pull.
     */
    public boolean headerFixed = false;
    private int headerBottom;
    private int headerCurrentBottom;
    private int headerCurrentTop;
    private int headerTop;
    private int lastBottom;
    private int lastTop;
    public View overlay;
    private boolean pulledDown = false;
    private ScrollState state = ScrollState.NORMAL;
    /**
     * Scroll offset in pixels at which the overlay appears; during a pull it is also the smallest
     * gap allowed between the content top and the header's bottom.
     */
    public int threshold;
    private OnTurnListener turnListener;

    public PullDownScrollView(Context context) {
        super(context);
        init();
    }

    private void handleTouch(MotionEvent event) {
        // 1 is ACTION_UP and 2 is ACTION_MOVE; the down event is handled in onInterceptTouchEvent,
        // and any other action is ignored.
        switch (event.getAction()) {
            case 1:
                if (canRelease()) {
                    release();
                }
                // Only when the view is back at the very top can the next gesture choose a new
                // direction.
                if (getScrollY() == 0) {
                    this.state = ScrollState.NORMAL;
                }
                this.dragging = false;
                this.pulledDown = false;
                return;
            case 2:
                onMove(event);
                return;
            default:
                return;
        }
    }

    private void init() {
        // 2 is OVER_SCROLL_NEVER, which turns off the platform's over-scroll effect at the edges.
        setOverScrollMode(2);
    }

    private void onMove(MotionEvent event) {
        if (this.header != null) {
            float offset;

            if (getScrollY() == 0) {
                this.state = ScrollState.NORMAL;
            }
            // Distance from the recorded down point; positive when the finger has moved down.
            offset = event.getY() - this.downY;
            // The first nonzero move fixes the direction, which stays until state is reset to
            // NORMAL at scroll 0.
            if (offset < 0.0f && this.state == ScrollState.NORMAL) {
                this.state = ScrollState.UP;
            } else if (offset > 0.0f && this.state == ScrollState.NORMAL) {
                this.state = ScrollState.DOWN;
            }
            if (this.state == ScrollState.UP) {
                if (offset >= 0.0f) {
                    offset = 0.0f;
                }
                this.dragging = false;
                this.pulledDown = false;
            } else if (this.state == ScrollState.DOWN) {
                // The pull starts only once the finger has moved further than the view is
                // scrolled, for example 40 px of movement while scrolled 30 px. After that, both
                // flags stay set until the finger lifts or the state becomes UP.
                if (((float) getScrollY()) <= offset) {
                    this.pulledDown = true;
                    this.dragging = true;
                }
                // If the finger goes back above the down point, the content stays at rest instead
                // of being pushed up.
                if (offset < 0.0f) {
                    offset = 0.0f;
                }
            }
            if (this.dragging) {
                // Snapshot of the content's resting bounds, taken once per pull and cleared again
                // by release.
                if (this.contentRect.isEmpty()) {
                    this.contentRect.set(this.content.getLeft(), this.content.getTop(), this.content.getRight(), this.content.getBottom());
                }
                // The header moves a quarter of the drag distance, the content half of it
                float headerDistance = offset * 0.5f * 0.5f;
                this.headerCurrentTop = (int) (this.headerTop + headerDistance);
                this.headerCurrentBottom = (int) (headerDistance + this.headerBottom);
                float contentDistance = offset * 0.5f;
                // The content may not come closer than threshold to the header's moved bottom. For
                // example, with the header at 0 to 400, content top 200 and threshold 150, an
                // offset of 200 gives a limit of 300 and a content top of 300, which is allowed.
                // An offset of 240 gives a limit of 310 and a content top of 320, so the last
                // allowed position is kept.
                int headerLimit = this.headerCurrentBottom - this.threshold;
                this.contentTop = (int) (this.contentRect.top + contentDistance);
                this.contentBottom = (int) (contentDistance + this.contentRect.bottom);
                this.contentMoved = true;
                if (this.contentTop <= headerLimit) {
                    this.content.layout(this.contentRect.left, this.contentTop, this.contentRect.right, this.contentBottom);
                    this.header.layout(this.header.getLeft(), this.headerCurrentTop, this.header.getRight(), this.headerCurrentBottom);
                    this.detailView.setHeaderOffset(this.headerCurrentTop, this.headerCurrentBottom);
                    this.lastTop = this.contentTop;
                    this.lastBottom = this.contentBottom;
                    return;
                }
                // The header is not laid out on this path, but headerCurrentTop and
                // headerCurrentBottom already hold the new values, and release reads them.
                this.contentTop = this.lastTop;
                this.contentBottom = this.lastBottom;
                this.content.layout(this.contentRect.left, this.contentTop, this.contentRect.right, this.contentBottom);
            }
        }
    }

    private void release() {
        // Both views are laid back at their resting bounds at once, and the 200 ms translate
        // animations play over that jump.
        TranslateAnimation headerAnim = new TranslateAnimation(0.0f, 0.0f, (float) Math.abs(this.headerTop - this.headerCurrentTop), 0.0f);
        headerAnim.setDuration(200);
        this.header.startAnimation(headerAnim);
        this.header.layout(this.header.getLeft(), this.headerTop, this.header.getRight(), this.headerBottom);
        this.detailView.setHeaderOffset(this.headerTop, this.headerBottom);
        TranslateAnimation contentAnim = new TranslateAnimation(0.0f, 0.0f, (float) this.content.getTop(), (float) this.contentRect.top);
        contentAnim.setDuration(200);
        this.content.startAnimation(contentAnim);
        this.content.layout(this.contentRect.left, this.contentRect.top, this.contentRect.right, this.contentRect.bottom);
        this.contentMoved = false;
        this.contentRect.setEmpty();
        // The header moves a quarter of the drag, so moving it more than 100 px takes a drag of
        // over 400 px.
        if (this.headerCurrentTop > this.headerTop + 100 && this.turnListener != null) {
            this.turnListener.onTurn();
        }
    }

    private boolean canRelease() {
        return !this.contentRect.isEmpty() && this.dragging;
    }

    /**
     * Lets pulls work again and lifts the scroll clamp; the overlay's visibility is left as it is.
     */
    public void unfixHeader() {
        this.headerFixed = false;
    }

    @Override
    protected void onFinishInflate() {
        if (getChildCount() > 0) {
            this.content = getChildAt(0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // 0 is ACTION_DOWN. Intercept sees the down event even when a child goes on to handle the
        // gesture, so the start point and header bounds are always recorded.
        if (this.header != null && event.getAction() == 0) {
            this.downY = event.getY();
            this.headerTop = this.header.getTop();
            this.headerBottom = this.header.getBottom();
            this.headerCurrentTop = this.headerTop;
            this.headerCurrentBottom = this.headerBottom;
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Without this, any layout pass during a pull would put the content back at the resting
        // bounds set by super.onLayout.
        if (this.header != null && this.contentMoved) {
            this.content.layout(this.contentRect.left, this.contentTop, this.contentRect.right, this.contentBottom);
        }
    }

    // Shows the overlay once scrolled past the threshold and keeps the view from scrolling back above it
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (this.overlay == null || this.headerFixed) {
            if (this.headerFixed) {
                // For example, with threshold 600 and an overlay 120 px tall, the scroll cannot go
                // below 480.
                int y = this.threshold - this.overlay.getMeasuredHeight();
                if (getScrollY() < y) {
                    scrollTo(0, y);
                }
            }
        } else if (getScrollY() >= this.threshold) {
            this.headerFixed = true;
            this.overlay.setVisibility(View.VISIBLE);
            // Slides the overlay in from one overlay height above over 50 ms, and fill-after holds
            // it at the end position.
            TranslateAnimation anim = new TranslateAnimation(0.0f, 0.0f, (float) (-this.overlay.getMeasuredHeight()), 0.0f);
            anim.setDuration(50);
            anim.setFillAfter(true);
            this.overlay.startAnimation(anim);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean consumed;
        if (this.headerFixed) {
            consumed = super.onTouchEvent(event);
        } else {
            if (this.content != null) {
                handleTouch(event);
            }
            // While pulledDown is set, short-circuiting skips super.onTouchEvent, so the
            // ScrollView itself does not scroll. handleTouch clears pulledDown on lift, so the up
            // event still reaches super.
            if (this.pulledDown || super.onTouchEvent(event)) {
                consumed = true;
            } else {
                consumed = false;
            }
        }
        return consumed;
    }

    /**
     * No pull happens and no down point is recorded while the header is null.
     */
    public void setHeader(View header) {
        this.header = header;
    }

    /**
     * release calls this listener after a pull that moved the header more than 100 px.
     */
    public void setOnTurnListener(OnTurnListener listener) {
        this.turnListener = listener;
    }
}

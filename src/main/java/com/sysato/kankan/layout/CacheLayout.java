/*
 * Lays out a screen section as a vertical stack: a horizontal scroller at the top, a scroll view
 * holding a container, a right-aligned order button, and a centred ad container at the bottom.
 * prepareLayout measures each child once with an open height and records the sizes. createBounds
 * allocates the Rects, and layoutChildren fills them from those sizes. onMeasure re-measures every
 * child at exactly its recorded size, and onLayout places each child in its Rect. animateToOrder
 * flies a bitmap snapshot of a given view down to the bottom edge, and the UpdateListener
 * callbacks swap the top strip and order button between light and dark drawables.
 */
package com.sysato.kankan.layout;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.sysato.kankan.R;
import com.sysato.kankan.UpdateListener;
import com.sysato.kankan.view.BaseLayoutGroup;
import com.sysato.kankan.view.BezierTranslateAnimation;

public class CacheLayout extends BaseLayoutGroup implements UpdateListener {

    public HorizontalScrollView horizontalScroll;
    public ScrollView scrollView;
    public LinearLayout container;
    public ImageView orderButton;
    public FrameLayout adContainer;
    
    /**
     * Gap between the order button's right edge and this layout's right edge, copied from
     * paddingMiddle in prepareLayout.
     */
    private int orderRightMargin;
    
    /**
     * These sizes are written only by prepareLayout and read by onMeasure and layoutChildren, so
     * they are zero until prepareLayout has run.
     */
    private int scrollWidth;
    private int horizontalHeight;
    private int scrollViewWidth;
    private int scrollViewHeight;
    private int orderWidth;
    private int orderHeight;
    private int adWidth;
    private int adHeight; 
 
    /**
     * Child bounds in this layout's coordinates; they are null until createBounds runs, so
     * layoutChildren and animateToOrder depend on it having been called first.
     */
    private Rect horizontalRect;
    private Rect scrollViewRect;
    private Rect orderRect;
    private Rect adRect;
    /**
     * One interpolator is shared by every flying snapshot, so each drop speeds up as it travels.
     */
    private AccelerateInterpolator interpolator; 

    public CacheLayout(Context context) {
        super(context);
        // Inflating with this group as root attaches the XML children directly to it, which is why
        // the findViewById lookups below find them.
        LayoutInflater.from(context).inflate(R.layout.cache_layout, this);
        horizontalScroll = (HorizontalScrollView) findViewById(R.id.descend_horizontal);
        scrollView = (ScrollView) findViewById(R.id.scroll_view);
        container = (LinearLayout)findViewById(R.id.container);
        orderButton = (ImageView) findViewById(R.id.order);
        interpolator = new AccelerateInterpolator();
        adContainer = (FrameLayout) findViewById(R.id.ad_container);
    }

    /**
     * Builds the view's drawing cache and returns it, so the bitmap shows the whole view as drawn;
     * the result can be null, and animateToOrder then skips the animation.
     */
    public static Bitmap captureView(View view, Rect captureRect) {
        view.buildDrawingCache();
        return view.getDrawingCache();
    }

    @Override
    public void prepareLayout() {
        orderRightMargin = paddingMiddle;
        scrollWidth = widthSize;
        // The width is fixed to the full width and the height is left open, so the strip reports
        // its natural height.
        horizontalScroll.measure(MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        horizontalHeight = horizontalScroll.getMeasuredHeight();
        // Both dimensions are open, so the button keeps the natural size of its image.
        orderButton.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        orderWidth = orderButton.getMeasuredWidth();
        orderHeight = orderButton.getMeasuredHeight();
        adWidth = widthSize;
        adContainer.measure(MeasureSpec.makeMeasureSpec(adWidth, MeasureSpec.EXACTLY), 
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        adHeight = adContainer.getMeasuredHeight();
        // height first holds the width used to measure the container, then is reused for the
        // container's measured content height.
        int height = widthSize;
        container.measure(MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY), 
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        height = container.getMeasuredHeight();
        scrollViewWidth = widthSize; 
        // When the four parts together overflow the available height, the scroll view gets only
        // what is left and its content scrolls; otherwise it is sized to fit the content. Example:
        // heightSize 1000 with order 80, strip 100, ad 120 and content 900 sums to 1200, so
        // scrollViewHeight becomes 1000 - 300 = 700.
        if (orderHeight + height + horizontalHeight + adHeight > heightSize) {
            scrollViewHeight = heightSize - (orderHeight + horizontalHeight + adHeight);
        } else {
            scrollViewHeight = height;
        }
    }

    /**
     * animate a snapshot of a view down to the bottom of this layout
     * 
     * @param view
     *            source view
     * @param rect
     *            source rectangle, in window coordinates.
     */
    public void animateToOrder(View view, Rect rect) {
        // A null rect means there is no source position, so nothing is captured or added.
        if (rect == null)
            return;
        ImageView imageView = new ImageView(context);
        Bitmap bitmap = captureView(view, rect);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
            // The snapshot becomes a child of this layout; DownloadAnimationListener removes it
            // again when the animation ends.
            addView(imageView);
            // Measured at exactly the source rect size so the copy matches the original on screen.
            imageView.measure(MeasureSpec.makeMeasureSpec(rect.width(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(rect.height(), MeasureSpec.EXACTLY));
            int[] scrollLocation = new int[2];
            scrollView.getLocationInWindow(scrollLocation);
            // Converts the window y into this layout's coordinates, because scrollView's window y
            // minus its top inside this layout gives this layout's window y. Example: rect.top
            // 500, scroll view at window y 300 and scrollViewRect.top 100 give top 300.
            int top = rect.top - scrollLocation[1] + scrollViewRect.top;
            // Distance from the snapshot's top to the bottom edge; it is both the vertical travel
            // and the basis for the duration.
            int baseHeight = heightSize - top;
            // The duration in milliseconds scales with the distance, one second for the full
            // height: with heightSize 1000 and top 300, baseHeight is 700 and the duration is 700.
            // A heightSize of zero throws ArithmeticException.
            int duration = baseHeight * 1000 / heightSize;
            // x is taken from the window rect as it is, unlike y, which was converted above.
            imageView.layout(rect.left, top, rect.right, top + rect.height());
            // The x argument is the offset from the snapshot's centre to the layout's horizontal
            // middle, for example 200 for a centre at 100 in a 600-wide layout; the y argument is
            // baseHeight.
            BezierTranslateAnimation animation = new BezierTranslateAnimation(0, widthSize / 2
                    - rect.centerX(), 0, baseHeight);
            animation.setInterpolator(interpolator);
            animation.setDuration(duration);
            animation.setAnimationListener(new DownloadAnimationListener(this, imageView));
            imageView.startAnimation(animation);
        }
    }

    /**
     * Fills the Rects top to bottom: strip at y 0, scroll view directly under it, order button
     * under that, and ad under the button. Example: a strip 100 high, scroll view 700 and order
     * button 80 put the ad's top at 880.
     */
    @Override
    public void layoutChildren(boolean changed, int l, int t,
            int r, int b) {
        horizontalRect.left = 0;
        horizontalRect.right = horizontalRect.left + scrollWidth;
        horizontalRect.top = 0;
        horizontalRect.bottom = horizontalRect.top + horizontalHeight;
        scrollViewRect.left = 0;
        scrollViewRect.right = scrollViewRect.left + scrollViewWidth;
        scrollViewRect.top = horizontalRect.bottom;
        scrollViewRect.bottom = scrollViewRect.top + scrollViewHeight;
        // Right-aligned: with widthSize 600, margin 16 and a button 120 wide, it spans x 464 to
        // 584.
        orderRect.right = widthSize - orderRightMargin;
        orderRect.left = orderRect.right - orderWidth;
        orderRect.top = scrollViewRect.bottom;
        orderRect.bottom = orderRect.top + orderHeight;
        // Centred horizontally; since prepareLayout sets adWidth to widthSize, this gives left 0
        // and right widthSize.
        adRect.left = (widthSize - adWidth) / 2;
        adRect.right = (widthSize + adWidth) / 2;
        adRect.top = orderRect.bottom;
        adRect.bottom = adRect.top + adHeight;
    }

    /**
     * Light drawables for the top strip and order button; onFinish swaps them back to the dark
     * ones.
     */
    @Override
    public void onStart2() {
        horizontalScroll.setBackgroundResource(R.drawable.descend_bg_light);
        orderButton.setImageResource(R.drawable.detail_order_btn_light);
    }

    @Override
    public void onFinish() {
        horizontalScroll.setBackgroundResource(R.drawable.descend_bg_dark);
        orderButton.setImageResource(R.drawable.detail_order_btn_dark);
    }

    /**
     * Must run before layoutChildren, which writes into these Rects, and before animateToOrder,
     * which reads scrollViewRect.
     */
    @Override
    public void createBounds() {
        horizontalRect = new Rect();
        scrollViewRect = new Rect();
        orderRect = new Rect();
        adRect = new Rect();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t,
            int r, int b) {
       
        // After the parent's onLayout, each child is placed at its Rect as last filled by
        // layoutChildren.
        super.onLayout(changed, l, t, r, b);
        horizontalScroll.layout(horizontalRect.left, horizontalRect.top, horizontalRect.right,
                horizontalRect.bottom);
        scrollView.layout(scrollViewRect.left, scrollViewRect.top, scrollViewRect.right, 
                scrollViewRect.bottom);
        orderButton.layout(orderRect.left, orderRect.top, orderRect.right, orderRect.bottom);
        adContainer.layout(adRect.left, adRect.top, adRect.right, adRect.bottom);
    }
    
    /**
     * The incoming specs are not passed to the children: each child is measured at exactly its
     * recorded size, which pins the scroll view to scrollViewHeight. The layout reports widthSize
     * by heightSize.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec,
            int heightMeasureSpec) { 
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        horizontalScroll.measure(MeasureSpec.makeMeasureSpec(scrollWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(horizontalHeight, MeasureSpec.EXACTLY));
        scrollView.measure(MeasureSpec.makeMeasureSpec(scrollViewWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(scrollViewHeight, MeasureSpec.EXACTLY));
        orderButton.measure(MeasureSpec.makeMeasureSpec(orderWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(orderHeight, MeasureSpec.EXACTLY));
        adContainer.measure(MeasureSpec.makeMeasureSpec(adWidth, MeasureSpec.EXACTLY), 
                MeasureSpec.makeMeasureSpec(adHeight,  MeasureSpec.EXACTLY));
        setMeasuredDimension(widthSize, heightSize);
    }
}

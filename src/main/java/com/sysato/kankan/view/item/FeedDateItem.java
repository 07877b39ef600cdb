/*
 * Draws a date row: a column of three stacked icons at the left and the date text beside the
 * middle icon, on a themed background. prepareLayout measures the text and icons once and caches
 * their sizes. layoutChildren turns those sizes into rects, onLayout places the children at those
 * rects, and onMeasure re-measures each child to its cached size. The row is as tall as the date,
 * raised if needed to fit the middle icon plus padding.
 */
package com.sysato.kankan.view.item;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import com.sysato.kankan.R;
import com.sysato.kankan.UpdateListener;
import com.sysato.kankan.view.BaseLayoutGroup;

public class FeedDateItem extends BaseLayoutGroup implements UpdateListener {
    public TextView dateView;

    public ImageView iconTop;
    public ImageView iconMiddle;
    public ImageView iconBottom;

    private int leftPadding;

    private int topIconWidth;
    private int topIconHeight;
    private int middleIconWidth;
    private int middleIconHeight;
    private int bottomIconWidth;
    private int bottomIconHeight;

    private int dateWidth;
    private int dateHeight;

    private int totalHeight;

    private Rect topIconRect;
    private Rect middleIconRect;
    private Rect bottomIconRect;
    private Rect dateRect;

    public FeedDateItem(Context context) {
        super(context);

        LayoutInflater.from(context).inflate(R.layout.feed_date_item, this);

        iconTop = (ImageView) findViewById(R.id.icon_top);
        iconMiddle = (ImageView) findViewById(R.id.icon_middle);
        iconBottom = (ImageView) findViewById(R.id.icon_buttom);
        dateView = (TextView) findViewById(R.id.date);
    }

    public FeedDateItem(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(R.layout.feed_date_item, this);

        iconTop = (ImageView) findViewById(R.id.icon_top);
        iconMiddle = (ImageView) findViewById(R.id.icon_middle);
        iconBottom = (ImageView) findViewById(R.id.icon_buttom);
        dateView = (TextView) findViewById(R.id.date);
    }

    @Override
    public void prepareLayout() {
        leftPadding = paddingLarge;

        // The text may use up to the full width and the screen height, and its measured size
        // becomes the date slot.
        dateView.measure(MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(screenHeight, MeasureSpec.AT_MOST));
        dateWidth = dateView.getMeasuredWidth();
        dateHeight = dateView.getMeasuredHeight();

        iconMiddle.measure(MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.AT_MOST));
        middleIconWidth = iconMiddle.getMeasuredWidth();
        middleIconHeight = iconMiddle.getMeasuredHeight();

        // Keeps at least paddingLittle above and below the middle icon. Text 30 high, an icon 24
        // high and paddingLittle 4 give max(30, 32) = 32.
        if (dateHeight < middleIconHeight + paddingLittle * 2) {
            dateHeight = middleIconHeight + paddingLittle * 2;
        }

        // The top and bottom icons share the height left around the middle icon: (32 - 24) / 2 = 4
        // each, so the three icons fill the row.
        topIconHeight = (dateHeight - middleIconHeight) / 2;

        // The top icon is exactly as tall as that share and no wider than the middle icon. The
        // bottom icon reuses its size.
        iconTop.measure(MeasureSpec.makeMeasureSpec(middleIconWidth, MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(topIconHeight, MeasureSpec.EXACTLY));
        topIconWidth = iconTop.getMeasuredWidth();

        bottomIconWidth = topIconWidth;
        bottomIconHeight = topIconHeight;

        totalHeight = dateHeight;
    }

    @Override
    public void layoutChildren(boolean changed, int l, int t, int r, int b) {
        topIconRect.left = leftPadding;
        topIconRect.right = topIconRect.left + topIconWidth;
        topIconRect.top = 0;
        topIconRect.bottom = topIconRect.top + topIconHeight;

        middleIconRect.left = topIconRect.left;
        middleIconRect.right = middleIconRect.left + middleIconWidth;
        // The middle icon is centred vertically. The top icon starts at 0 and the bottom one ends
        // at totalHeight.
        middleIconRect.top = (totalHeight - middleIconHeight) / 2;
        middleIconRect.bottom = middleIconRect.top + middleIconHeight;

        bottomIconRect.left = topIconRect.left;
        bottomIconRect.right = bottomIconRect.left + bottomIconWidth;
        bottomIconRect.bottom = totalHeight;
        bottomIconRect.top = bottomIconRect.bottom - bottomIconHeight;

        // The date starts one leftPadding gap to the right of the middle icon.
        dateRect.left = middleIconRect.right + leftPadding;
        dateRect.right = dateRect.left + dateWidth;
        // totalHeight equals dateHeight, so this top works out to 0.
        dateRect.top = (totalHeight - dateHeight) / 2;
        dateRect.bottom = dateRect.top + dateHeight;
    }

    /**
     * Theme hook: onStart2 sets the light date background and onFinish sets the dark one.
     */
    @Override
    public void onStart2() {
        setBackgroundColor(getResources().getColor(R.color.feed_date_bg_light));
    }

    @Override
    public void onFinish() {
        setBackgroundColor(getResources().getColor(R.color.feed_date_bg_dark));
    }

    /**
     * The rects are created here, not in the constructors. layoutChildren writes into them, so
     * they must exist before it runs.
     */
    @Override
    public void createBounds() {
        topIconRect = new Rect();
        middleIconRect = new Rect();
        bottomIconRect = new Rect();
        dateRect = new Rect();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        iconTop.layout(topIconRect.left, topIconRect.top, topIconRect.right, topIconRect.bottom);
        iconMiddle.layout(middleIconRect.left, middleIconRect.top, middleIconRect.right, middleIconRect.bottom);
        iconBottom.layout(bottomIconRect.left, bottomIconRect.top, bottomIconRect.right, bottomIconRect.bottom);
        dateView.layout(dateRect.left, dateRect.top, dateRect.right, dateRect.bottom);
    }

    /**
     * Children get EXACTLY specs built from the sizes cached by prepareLayout. The row reports
     * widthSize by totalHeight whatever specs the parent passed, so these sizes are only right
     * once prepareLayout has run for the current width.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        iconTop.measure(MeasureSpec.makeMeasureSpec(topIconWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(topIconHeight, MeasureSpec.EXACTLY));
        iconMiddle.measure(MeasureSpec.makeMeasureSpec(middleIconWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(middleIconHeight, MeasureSpec.EXACTLY));
        iconBottom.measure(MeasureSpec.makeMeasureSpec(bottomIconWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(bottomIconHeight, MeasureSpec.EXACTLY));
        dateView.measure(MeasureSpec.makeMeasureSpec(dateWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(dateHeight, MeasureSpec.EXACTLY));

        setMeasuredDimension(widthSize, totalHeight);
    }
}

/*
 * Lays out one grid cell for a video: a poster, a play button in its lower-right corner, a rating
 * line over its bottom edge and a title underneath. prepareLayout derives every size from
 * widthSize and the poster background's padding. layoutChildren turns the sizes into rects,
 * onLayout places the children, and onMeasure forces each child to its cached size. onStart2 and
 * onFinish swap the poster background and title colour for the light and dark themes.
 */
package com.sysato.kankan.view.item;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import com.sysato.kankan.R;
import com.sysato.kankan.UpdateListener;
import com.sysato.kankan.view.BaseLayoutGroup;

public class GridVideoItem extends BaseLayoutGroup implements UpdateListener {
    public ImageView posterView;
    public ImageView playButtonView;

    public TextView titleView;
    public TextView rateView;

    private Rect paddingRect;

    private Rect posterRect;
    private Rect playButtonRect;
    private Rect titleRect;
    private Rect rateRect;

    private int padding;

    private int posterWidth;
    private int posterHeight;
    private int playButtonSize;

    private int titleWidth;
    private int titleHeight;
    private int rateWidth;
    private int rateHeight;

    private int totalHeight;

    public GridVideoItem(Context context) {
        super(context);

        LayoutInflater.from(context).inflate(R.layout.video_grid_item, this);

        posterView = (ImageView) findViewById(R.id.video_img);
        playButtonView = (ImageView) findViewById(R.id.play_btn);
        titleView = (TextView) findViewById(R.id.title);
        rateView = (TextView) findViewById(R.id.rate);

        // Holds the poster background's padding. It is created here because prepareLayout fills
        // it, while createBounds only makes the layout rects.
        paddingRect = new Rect();
    }

    public GridVideoItem(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(R.layout.video_grid_item, this);

        posterView = (ImageView) findViewById(R.id.video_img);
        playButtonView = (ImageView) findViewById(R.id.play_btn);
        titleView = (TextView) findViewById(R.id.title);
        rateView = (TextView) findViewById(R.id.rate);

        paddingRect = new Rect();
    }

    @Override
    public void prepareLayout() {
        // Padding is read from whatever background the poster has at this moment. A background set
        // later by onStart2 or onFinish changes the insets only when prepareLayout runs again, and
        // with no background the earlier values stay.
        Drawable bg = posterView.getBackground();
        if (bg != null) {
            bg.getPadding(paddingRect);
        }

        padding = paddingLittle;

        // Width 200 with paddingLittle 5 gives a poster 190 wide and 190 * 6 / 5 = 228 tall, and a
        // play button of 190 / 3 = 63.
        posterWidth = widthSize - padding * 2;
        posterHeight = posterWidth * 6 / 5;

        playButtonSize = posterWidth / 3;

        titleWidth = posterWidth;
        // The title wraps at poster width and may grow up to the poster height.
        titleView.measure(
                MeasureSpec.makeMeasureSpec(titleWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(posterHeight, MeasureSpec.AT_MOST));
        titleHeight = titleView.getMeasuredHeight();

        // The rating fits inside the background padding, for example 190 - 4 - 4 = 182 with 4
        // pixels of padding on each side.
        rateWidth = posterWidth - paddingRect.left - paddingRect.right;
        rateView.measure(
                MeasureSpec.makeMeasureSpec(rateWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(posterHeight, MeasureSpec.AT_MOST));
        rateHeight = rateView.getMeasuredHeight();

        // Cell height is the poster plus the title plus a paddingXLarge gap below the title.
        totalHeight = titleHeight + posterHeight + paddingXLarge;
    }

    @Override
    public void layoutChildren(boolean changed, int l, int t, int r, int b) {
        posterRect.left = padding;
        posterRect.right = posterRect.left + posterWidth;
        posterRect.top = 0;
        posterRect.bottom = posterRect.top + posterHeight;

        // The play button sits in the poster's lower-right corner, inset by the background padding
        // plus padding.
        playButtonRect.right = posterRect.right - paddingRect.right - padding;
        playButtonRect.left = playButtonRect.right - playButtonSize;
        playButtonRect.bottom = posterRect.bottom - paddingRect.bottom - padding;
        playButtonRect.top = playButtonRect.bottom - playButtonSize;

        titleRect.left = posterRect.left;
        titleRect.right = titleRect.left + titleWidth;
        // The title starts directly under the poster, with no gap.
        titleRect.top = posterRect.bottom;
        titleRect.bottom = titleRect.top + titleHeight;

        // The rating is drawn over the poster, with its bottom on the inner edge of the background
        // padding, so it covers the lower part of the poster.
        rateRect.left = posterRect.left + paddingRect.left;
        rateRect.right = rateRect.left + rateWidth;
        rateRect.bottom = posterRect.bottom - paddingRect.bottom;
        rateRect.top = rateRect.bottom - rateHeight;
    }

    /**
     * Light theme: sets the light poster background and the light title colour.
     */
    @Override
    public void onStart2() {
        posterView.setBackgroundResource(R.drawable.poster_bg_light);
        titleView.setTextColor(getResources().getColorStateList(R.color.list_title_text_color_light));
        rateView.setTextColor(getResources().getColorStateList(R.color.list_sub_title_text_color_dark));
    }

    @Override
    public void onFinish() {
        posterView.setBackgroundResource(R.drawable.poster_bg_dark);
        titleView.setTextColor(getResources().getColorStateList(R.color.list_title_text_color_dark));
        rateView.setTextColor(getResources().getColorStateList(R.color.list_sub_title_text_color_dark));
    }

    /**
     * Creates the four layout rects that layoutChildren fills, so they must exist before it runs.
     */
    @Override
    public void createBounds() {
        posterRect = new Rect();
        playButtonRect = new Rect();
        titleRect = new Rect();
        rateRect = new Rect();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        posterView.layout(posterRect.left, posterRect.top, posterRect.right, posterRect.bottom);
        playButtonView.layout(playButtonRect.left, playButtonRect.top, playButtonRect.right, playButtonRect.bottom);
        titleView.layout(titleRect.left, titleRect.top, titleRect.right, titleRect.bottom);
        rateView.layout(rateRect.left, rateRect.top, rateRect.right, rateRect.bottom);
    }

    /**
     * Children get EXACTLY specs built from the cached sizes. The cell reports widthSize by
     * totalHeight whatever the parent asked for, so this is only right after prepareLayout has run
     * for the current width.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        posterView.measure(
                MeasureSpec.makeMeasureSpec(posterWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(posterHeight, MeasureSpec.EXACTLY));
        playButtonView.measure(
                MeasureSpec.makeMeasureSpec(playButtonSize, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(playButtonSize, MeasureSpec.EXACTLY));
        titleView.measure(
                MeasureSpec.makeMeasureSpec(titleWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(titleHeight, MeasureSpec.EXACTLY));
        rateView.measure(
                MeasureSpec.makeMeasureSpec(rateWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(rateHeight, MeasureSpec.EXACTLY));

        setMeasuredDimension(widthSize, totalHeight);
    }
}

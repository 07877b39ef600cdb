/*
 * Lays out one video list row by hand: a poster on the left, a square play button on the right,
 * and between them a column of title, play time, duration and a rating bar with its rate text.
 * prepareLayout derives every child size from the poster height and the screen width.
 * layoutChildren turns those sizes into rects, onMeasure re-measures each child to exactly those
 * sizes, and onLayout places the children at the rects. A full-image flag switches the row to a
 * centred poster banner shown alone. onStart2 and onFinish swap between the resources named light
 * and dark.
 */
package com.sysato.kankan.view.item;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sysato.kankan.R;
import com.sysato.kankan.UpdateListener;
import com.sysato.kankan.view.BaseLayoutGroup;
import com.sysato.kankan.view.QxRatingBar;

public class VideoListItemView2 extends BaseLayoutGroup implements UpdateListener {
    public ImageView posterImage;
    public ImageView playButton;
    public TextView title;
    public QxRatingBar ratingBar;
    public TextView rate;
    public TextView playTime;
    public TextView duration;

    /**
     * Child bounds that layoutChildren fills and onLayout reads. They stay null until createBounds
     * runs, so createBounds must run before layoutChildren.
     */
    private Rect posterRect;
    private Rect playButtonRect;
    private Rect titleRect;
    private Rect ratingRect;
    private Rect rateRect;
    private Rect playTimeRect;
    private Rect durationRect;

    /**
     * Copied from paddingMiddle in prepareLayout. Every gap in the row is a multiple of it.
     */
    private int margin;

    private int posterWidth;
    private int posterHeight;
    private int playButtonWidth;
    private int playButtonHeight;
    private int titleWidth;
    private int titleHeight;
    private int ratingWidth;
    private int ratingHeight;
    private int rateWidth;
    private int rateHeight;
    private int playTimeWidth;
    private int playTimeHeight;
    private int durationWidth;
    private int durationHeight;

    /**
     * Filled from the background drawable's padding in prepareLayout. Without a background it
     * stays all zero, so the poster then starts one margin below the top.
     */
    private Rect paddingRect;

    /**
     * Row height in normal mode: the poster height, plus the background padding top and bottom,
     * plus one margin above and one below.
     */
    private int totalHeight;

    /**
     * Banner size used when fullImage is set, derived in prepareLayout from the shorter screen
     * side.
     */
    private int fullImageWidth;
    private int fullImageHeight;

    /**
     * Chooses between the normal row and the banner in onMeasure and onLayout. Only setFullImage
     * changes it after construction.
     */
    private boolean fullImage;

    public VideoListItemView2(Context context) {
        super(context);

        // Inflating with this as the root attaches the layout's children to this group, so the
        // findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.video_list_item, this);

        posterImage = (ImageView) findViewById(R.id.video_img);
        playButton = (ImageView) findViewById(R.id.play_btn);
        title = (TextView) findViewById(R.id.title);
        ratingBar = (QxRatingBar) findViewById(R.id.rating_bar);
        rate = (TextView) findViewById(R.id.rate);
        playTime = (TextView) findViewById(R.id.play_time);
        duration = (TextView) findViewById(R.id.duration);

        paddingRect = new Rect();

        fullImage = false;
    }

    @Override
    public void prepareLayout() {
        // getPadding writes the drawable's padding into paddingRect. Without a background,
        // paddingRect keeps its earlier values.
        Drawable background = getBackground();
        if (background != null) {
            background.getPadding(paddingRect);
        }

        margin = paddingMiddle;
        posterHeight = getResources().getDimensionPixelSize(R.dimen.video_post_height);
        // The poster keeps a 5:6 width to height ratio. For example, a height of 120 gives a width
        // of 100.
        posterWidth = posterHeight * 5 / 6;

        // With poster height 120, no background padding and margin 8, this is 120 + 0 + 0 + 16 =
        // 136.
        totalHeight = posterHeight + paddingRect.top + paddingRect.bottom + margin * 2;

        // The play button is measured once against widthSize to learn its natural width. Its
        // height is then forced to that width, which makes it square.
        playButton.measure(View.MeasureSpec.makeMeasureSpec(widthSize, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(widthSize, View.MeasureSpec.AT_MOST));
        playButtonWidth = playButton.getMeasuredWidth();
        playButtonHeight = playButtonWidth;

        // The title column gets what is left after the poster, the play button and eight margins:
        // two before the poster, two between poster and title, two between title and button, and
        // two after the button. With screenWidth 480, button 40, poster 100 and margin 8, this is
        // 480 - 40 - 100 - 64 = 276.
        titleWidth = screenWidth - playButtonWidth - posterWidth - margin * 8;
        // Half the poster height less one margin above and one below. With poster 120 and margin
        // 8, this is (120 - 16) / 2 = 52.
        titleHeight = (posterHeight - margin * 2) / 2;

        // The rating row is half a title height, 26 in the example. The bar is measured at exactly
        // that height and at most the column width, and the rate text takes the rest of the
        // column.
        ratingHeight = titleHeight / 2;
        ratingBar.measure(View.MeasureSpec.makeMeasureSpec(titleWidth, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(ratingHeight, View.MeasureSpec.EXACTLY));
        ratingWidth = ratingBar.getMeasuredWidth();
        rateWidth = titleWidth - ratingWidth;
        rateHeight = ratingHeight;

        // Play time and duration each span the column at half a title height, so the two rows
        // together are as tall as the title.
        durationWidth = titleWidth;
        durationHeight = titleHeight / 2;
        playTimeWidth = durationWidth;
        playTimeHeight = durationHeight;

        fullImageWidth = (screenWidth < screenHeight) ? screenWidth : screenHeight;
        // The banner is as wide as the shorter screen side, at a 320:80 ratio, so a side of 480
        // gives a height of 120.
        fullImageHeight = fullImageWidth * 80 / 320;
    }

    @Override
    public void layoutChildren(boolean changed, int l, int t, int r, int b) {
        // The poster sits two margins from the left edge and one margin below the top padding.
        posterRect.left = margin * 2;
        posterRect.right = posterRect.left + posterWidth;
        posterRect.top = paddingRect.top + margin;
        posterRect.bottom = posterRect.top + posterHeight;

        playButtonRect.left = screenWidth - playButtonWidth - margin * 2;
        playButtonRect.right = playButtonRect.left + playButtonWidth;
        // The play button is centred vertically in totalHeight, e.g. (136 - 40) / 2 = 48.
        playButtonRect.top = (totalHeight - playButtonHeight) / 2;
        playButtonRect.bottom = playButtonRect.top + playButtonHeight;

        titleRect.left = posterRect.right + margin * 2;
        titleRect.right = titleRect.left + titleWidth;
        // The title starts one margin below the poster top, and play time and duration stack
        // directly beneath it.
        titleRect.top = posterRect.top + margin;
        titleRect.bottom = titleRect.top + titleHeight;

        playTimeRect.left = titleRect.left;
        playTimeRect.right = titleRect.right;
        playTimeRect.top = titleRect.bottom;
        playTimeRect.bottom = playTimeRect.top + playTimeHeight;

        durationRect.left = playTimeRect.left;
        durationRect.right = playTimeRect.right;
        durationRect.top = playTimeRect.bottom;
        durationRect.bottom = durationRect.top + durationHeight;

        // isShown is false when the bar or any ancestor is not visible, for example after
        // setFullImage(true) makes the bar GONE. In that case both rating rects collapse to zero.
        if (ratingBar.isShown()) {
            // When play time is shown, the rating row starts at the play time bottom, the same top
            // as the duration rect. Otherwise it sits directly under the title.
            if (playTime.isShown()) {
                ratingRect.left = titleRect.left;
                ratingRect.right = ratingRect.left + ratingWidth;
                ratingRect.top = playTimeRect.bottom;
                ratingRect.bottom = ratingRect.top + ratingHeight;

                rateRect.left = ratingRect.right;
                rateRect.right = rateRect.left + rateWidth;
                rateRect.top = playTimeRect.bottom;
                rateRect.bottom = ratingRect.bottom;
            }
            else {
                ratingRect.left = titleRect.left;
                ratingRect.right = ratingRect.left + ratingWidth;
                ratingRect.top = titleRect.bottom;
                ratingRect.bottom = ratingRect.top + ratingHeight;

                rateRect.left = ratingRect.right;
                rateRect.right = rateRect.left + rateWidth;
                rateRect.top = titleRect.bottom;
                rateRect.bottom = ratingRect.bottom;
            }
        }
        else {
            ratingRect.set(0, 0, 0, 0);
            rateRect.set(0, 0, 0, 0);
        }
    }

    @Override
    public void onStart2() {
        // Applies the resources named light to the same seven children that onFinish sets with the
        // dark resources, so each call overwrites everything the other set.
        posterImage.setBackgroundResource(R.drawable.poster_bg_light);
        title.setTextColor(getResources().getColorStateList(R.color.list_title_text_color_light));
        playTime.setTextColor(getResources().getColorStateList(R.color.list_sub_title_text_color_light));
        duration.setTextColor(getResources().getColorStateList(R.color.list_sub_title_text_color_light));
        rate.setTextColor(getResources().getColorStateList(R.color.list_sub_title_text_color_light));
        ratingBar.setDrawableResources(R.drawable.rate_bar_progress_light, R.drawable.rate_bar_bg_light);
        playButton.setImageResource(R.drawable.list_play_btn_light);
    }

    @Override
    public void onFinish() {
        posterImage.setBackgroundResource(R.drawable.poster_bg_dark);
        title.setTextColor(getResources().getColorStateList(R.color.list_title_text_color_dark));
        playTime.setTextColor(getResources().getColorStateList(R.color.list_sub_title_text_color_dark));
        duration.setTextColor(getResources().getColorStateList(R.color.list_sub_title_text_color_dark));
        rate.setTextColor(getResources().getColorStateList(R.color.list_sub_title_text_color_dark));
        ratingBar.setDrawableResources(R.drawable.rate_bar_progress_dark, R.drawable.rate_bar_bg_dark);
        playButton.setImageResource(R.drawable.list_play_btn_dark);
    }

    @Override
    public void createBounds() {
        // The rects are allocated here, and layoutChildren then changes them in place.
        posterRect = new Rect();
        playButtonRect = new Rect();
        titleRect = new Rect();
        ratingRect = new Rect();
        rateRect = new Rect();
        playTimeRect = new Rect();
        durationRect = new Rect();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t ,r, b);

        if (fullImage) {
            // The banner is centred horizontally and pinned to the top. In portrait the shorter
            // side is screenWidth, so l2 is 0; on an 800 by 480 screen, l2 is (800 - 480) / 2 =
            // 160.
            int l2 = (screenWidth - fullImageWidth) / 2;
            posterImage.layout(l2, 0, l2 + fullImageWidth, fullImageHeight);
        }
        else {
            // Places each child at its rect from layoutChildren. Each rect has the size the child
            // was given as an exact spec in onMeasure.
            posterImage.layout(posterRect.left, posterRect.top, posterRect.right, posterRect.bottom);
            playButton.layout(playButtonRect.left, playButtonRect.top, playButtonRect.right, playButtonRect.bottom);
            title.layout(titleRect.left, titleRect.top, titleRect.right, titleRect.bottom);
            ratingBar.layout(ratingRect.left, ratingRect.top, ratingRect.right, ratingRect.bottom);
            rate.layout(rateRect.left, rateRect.top, rateRect.right, rateRect.bottom);
            playTime.layout(playTimeRect.left, playTimeRect.top, playTimeRect.right, playTimeRect.bottom);
            duration.layout(durationRect.left, durationRect.top, durationRect.right, durationRect.bottom);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (fullImage) {
            // In banner mode only the poster is measured, and the row takes screenWidth by
            // fullImageHeight.
            posterImage.measure(View.MeasureSpec.makeMeasureSpec(screenWidth, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(fullImageHeight, View.MeasureSpec.EXACTLY));
            setMeasuredDimension(screenWidth, fullImageHeight);
        }
        else {
            // Each child is measured EXACTLY at the size computed in prepareLayout. The row
            // reports screenWidth by totalHeight whatever specs are passed in.
            posterImage.measure(View.MeasureSpec.makeMeasureSpec(posterWidth, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(posterHeight, View.MeasureSpec.EXACTLY));
            playButton.measure(View.MeasureSpec.makeMeasureSpec(playButtonWidth, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(playButtonHeight, View.MeasureSpec.EXACTLY));
            title.measure(View.MeasureSpec.makeMeasureSpec(titleWidth, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(titleHeight, View.MeasureSpec.EXACTLY));
            ratingBar.measure(View.MeasureSpec.makeMeasureSpec(ratingWidth, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(ratingHeight, View.MeasureSpec.EXACTLY));
            rate.measure(View.MeasureSpec.makeMeasureSpec(rateWidth, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(rateHeight, View.MeasureSpec.EXACTLY));
            playTime.measure(View.MeasureSpec.makeMeasureSpec(playTimeWidth, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(playTimeHeight, View.MeasureSpec.EXACTLY));
            duration.measure(View.MeasureSpec.makeMeasureSpec(durationWidth, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(durationHeight, View.MeasureSpec.EXACTLY));
            setMeasuredDimension(screenWidth, totalHeight);
        }
    }

    /**
     * Stores the mode and sets each child's visibility to match. In banner mode the play button
     * and title become INVISIBLE and the rating, rate, play time and duration become GONE; leaving
     * banner mode makes all seven VISIBLE.
     */
    public void setFullImage(boolean at) {
        fullImage = at;
        if (fullImage) {
            posterImage.setVisibility(VISIBLE);
            playButton.setVisibility(INVISIBLE);
            title.setVisibility(INVISIBLE);
            ratingBar.setVisibility(GONE);
            rate.setVisibility(GONE);
            playTime.setVisibility(GONE);
            duration.setVisibility(GONE);
        }
        else {
            posterImage.setVisibility(VISIBLE);
            playButton.setVisibility(VISIBLE);
            title.setVisibility(VISIBLE);
            ratingBar.setVisibility(VISIBLE);
            rate.setVisibility(VISIBLE);
            playTime.setVisibility(VISIBLE);
            duration.setVisibility(VISIBLE);
        }
    }
}

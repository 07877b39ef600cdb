/*
 * Lays out a video row: a poster at the left, and beside it a title, play time, duration and, when
 * shown, a rating bar with rate text. A play button sits at the right and an optional ad-status
 * image at the right edge. prepareLayout computes all sizes into fields. layoutChildren turns them
 * into Rects, which need createBounds to have run first, and onLayout places the children there.
 * onMeasure re-measures each child exactly at those sizes. The ad-status view exists only after
 * setAdStatusOn and goes away with removeAdStatus, so every use of it checks for null. onStart2
 * and onFinish swap every themed resource between light and dark.
 */
package com.sysato.kankan.view.item;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import com.sysato.kankan.R;
import com.sysato.kankan.UpdateListener;
import com.sysato.kankan.view.BaseLayoutGroup;
import com.sysato.kankan.view.QxRatingBar;

public class VideoItemView2 extends BaseLayoutGroup implements UpdateListener {

    public ImageView posterView;
    public ImageView adStatusView;
    public ImageView playButtonView;
    public TextView titleView;
    public QxRatingBar ratingBar;
    public TextView rateView;
    public TextView playTimeView;
    public TextView durationView;
    private Rect posterRect;
    private Rect adStatusRect;
    private Rect playButtonRect;
    private Rect titleRect;
    private Rect ratingRect;
    private Rect rateRect;
    private Rect playTimeRect;
    private Rect durationRect;
    /**
     * The field is static, so it is shared by all rows: the first non-null poster background any
     * row sees in prepareLayout is kept for all later rows.
     */
    private static Drawable posterBackground;
    /**
     * Filled with the cached poster background's padding in prepareLayout; it is allocated once
     * per row.
     */
    private Rect paddingRect;
    private int itemHeight;
    private int posterWidth;
    private int posterHeight;
    private int adStatusWidth, adStatusHeight;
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
    private int spacing;

    public VideoItemView2(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.video_list_item, this);

        posterView = (ImageView) findViewById(R.id.video_img);
        playButtonView = (ImageView) findViewById(R.id.play_btn);
        titleView = (TextView) findViewById(R.id.title);
        ratingBar = (QxRatingBar) findViewById(R.id.rating_bar);
        rateView = (TextView) findViewById(R.id.rate);
        playTimeView = (TextView) findViewById(R.id.play_time);
        durationView = (TextView) findViewById(R.id.duration);

        paddingRect = new Rect();
        setBackgroundResource(R.drawable.list_selector_bg);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // The ad-status box is 28 by 15 dp converted to pixels, truncated by the int cast. At a
        // density of 2 that is 56 by 30 px.
        adStatusWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 28, dm);
        adStatusHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, dm);
    }

    @Override
    public void prepareLayout() {
        // The cache is filled only while it is null, so later background changes from onStart2 or
        // onFinish do not replace the cached drawable.
        if (posterBackground == null) {
            posterBackground = posterView.getBackground();
        }
        if (posterBackground != null) {
            posterBackground.getPadding(paddingRect);
        }
        spacing = paddingMiddle;
        posterHeight = getResources().getDimensionPixelSize(R.dimen.video_post_height);
        // The poster keeps a 5:6 ratio, computed by multiplying before the integer division: a
        // height of 120 gives 100, and 121 gives 605 / 6 = 100.
        posterWidth = posterHeight * 5 / 6;
        // spacing << 1 is two spacings, so the row is 120 + 16 = 136 px with one spacing above and
        // below the poster.
        itemHeight = posterHeight + (spacing << 1);
        playButtonView.measure(MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.AT_MOST));
        playButtonWidth = playButtonView.getMeasuredWidth();
        playButtonHeight = playButtonView.getMeasuredHeight();
        // The title width comes from screenWidth, not widthSize. It takes away the button's
        // measured height as its horizontal extent, the poster and eight spacings: 720 - 40 - 100
        // - 64 = 516.
        titleWidth = screenWidth - playButtonHeight - posterWidth - (spacing << 3);
        // With a 120 px poster and spacing 8, the title gets (120 - 16) / 2 = 52 px. The rating,
        // duration and play-time rows each get half of that, 26 px.
        titleHeight = (posterHeight - (spacing << 1)) / 2;
        ratingHeight = titleHeight / 2;
        ratingBar.measure(MeasureSpec.makeMeasureSpec(titleWidth, MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(ratingHeight, MeasureSpec.EXACTLY));
        ratingWidth = ratingBar.getMeasuredWidth();
        // The rate text takes whatever width the rating bar leaves in the text column, so a 100 px
        // bar leaves 416.
        rateWidth = titleWidth - ratingWidth;
        rateHeight = ratingHeight;
        durationWidth = titleWidth;
        durationHeight = titleHeight / 2;
        playTimeWidth = durationWidth;
        playTimeHeight = durationHeight;
    }

    @Override
    public void layoutChildren(boolean changed, int l, int t, int r, int b) {
        posterRect.left = spacing << 1;
        posterRect.right = posterRect.left + posterWidth;
        posterRect.top = spacing;
        posterRect.bottom = posterRect.top + posterHeight;
        // The button's horizontal extent is its measured height and its vertical extent its
        // measured width. onMeasure uses the same pairing, so any change has to be made in both
        // places. The button ends two spacings from the right edge and is centred vertically.
        playButtonRect.left = screenWidth - playButtonHeight - (spacing << 1);
        playButtonRect.right = playButtonRect.left + playButtonHeight;
        playButtonRect.top = (itemHeight - playButtonWidth) / 2;
        playButtonRect.bottom = playButtonRect.top + playButtonWidth;
        // The text column starts two spacings right of the poster (16 + 100 + 16 = 132) and one
        // spacing below the poster's top (8 + 8 = 16).
        titleRect.left = posterRect.right + (spacing << 1);
        titleRect.right = titleRect.left + titleWidth;
        titleRect.top = posterRect.top + spacing;
        titleRect.bottom = titleRect.top + titleHeight;
        playTimeRect.left = titleRect.left;
        playTimeRect.right = titleRect.right;
        // Play time and duration stack directly under the title: the title runs 16 to 68, play
        // time 68 to 94, and duration 94 to 120.
        playTimeRect.top = titleRect.bottom;
        playTimeRect.bottom = playTimeRect.top + playTimeHeight;
        durationRect.left = playTimeRect.left;
        durationRect.right = playTimeRect.right;
        durationRect.top = playTimeRect.bottom;
        durationRect.bottom = durationRect.top + durationHeight;
        // The ad-status box is flush with the right edge of the screen and its top lines up with
        // the title's top: 16 to 46 for a 30 px height.
        adStatusRect.left = screenWidth - adStatusWidth;
        adStatusRect.right = screenWidth;
        adStatusRect.top = posterRect.top + spacing;
        adStatusRect.bottom = posterRect.top + spacing + adStatusHeight;
        // isShown also checks the ancestors' visibility. If play time is shown, the rating row
        // starts at its bottom, the same y as duration; otherwise it takes play time's slot just
        // under the title.
        if (ratingBar.isShown()) {
            if (playTimeView.isShown()) {
                ratingRect.left = titleRect.left;
                ratingRect.right = ratingRect.left + ratingWidth;
                ratingRect.top = playTimeRect.bottom;
                ratingRect.bottom = ratingRect.top + ratingHeight;
                rateRect.left = ratingRect.right;
                rateRect.right = rateRect.left + rateWidth;
                rateRect.top = playTimeRect.bottom;
                rateRect.bottom = ratingRect.bottom;
            } else {
                ratingRect.left = titleRect.left;
                ratingRect.right = ratingRect.left + ratingWidth;
                ratingRect.top = titleRect.bottom;
                ratingRect.bottom = ratingRect.top + ratingHeight;
                rateRect.left = ratingRect.right;
                rateRect.right = rateRect.left + rateWidth;
                rateRect.top = titleRect.bottom;
                rateRect.bottom = ratingRect.bottom;
            }
        } else {
            // A hidden rating bar and rate text get empty Rects, so onLayout gives them zero size
            // at the origin.
            ratingRect.set(0, 0, 0, 0);
            rateRect.set(0, 0, 0, 0);
        }

    }

    /**
     * Allocates the Rects that layoutChildren writes into. The ad-status Rect is created even when
     * no ad-status view exists.
     */
    @Override
    public void createBounds() {
        posterRect = new Rect();
        playButtonRect = new Rect();
        titleRect = new Rect();
        ratingRect = new Rect();
        rateRect = new Rect();
        playTimeRect = new Rect();
        durationRect = new Rect();
        adStatusRect = new Rect();
    }

    @Override
    public void onStart2() {
        posterView.setBackgroundResource(R.drawable.poster_bg_light);
        titleView.setTextColor(getResources().getColorStateList(R.color.list_title_text_color_light));
        playTimeView.setTextColor(getResources().getColorStateList(R.color.list_sub_title_text_color_light));
        durationView.setTextColor(getResources().getColorStateList(R.color.list_sub_title_text_color_light));
        rateView.setTextColor(getResources().getColorStateList(R.color.list_sub_title_text_color_light));
        ratingBar.setDrawableResources(R.drawable.rate_bar_progress_light,
                R.drawable.rate_bar_bg_light);
        playButtonView.setImageResource(R.drawable.list_play_btn_light);
        // The ad-status view exists only after setAdStatusOn and before removeAdStatus, hence the
        // null check here and in onFinish and onLayout.
        if (adStatusView != null) {
            adStatusView.setImageResource(R.drawable.ad_status_light);
        }
    }

    @Override
    public void onFinish() {
        posterView.setBackgroundResource(R.drawable.poster_bg_dark);
        titleView.setTextColor(getResources().getColorStateList(R.color.list_title_text_color_dark));
        playTimeView.setTextColor(getResources().getColorStateList(R.color.list_sub_title_text_color_dark));
        durationView.setTextColor(getResources().getColorStateList(R.color.list_sub_title_text_color_dark));
        rateView.setTextColor(getResources().getColorStateList(R.color.list_sub_title_text_color_dark));
        ratingBar.setDrawableResources(R.drawable.rate_bar_progress_dark,
                R.drawable.rate_bar_bg_dark);
        playButtonView.setImageResource(R.drawable.list_play_btn_dark);
        if (adStatusView != null) {
            adStatusView.setImageResource(R.drawable.ad_status_dark);
        }
    }

    /**
     * The view is removed from the group and the field nulled, so theme changes and layout skip
     * it. A later setAdStatusOn builds a new one.
     */
    public void removeAdStatus() {
        if (adStatusView != null) {
            removeView(adStatusView);
            adStatusView = null;
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        posterView.layout(posterRect.left, posterRect.top, posterRect.right,
                posterRect.bottom);
        playButtonView.layout(playButtonRect.left, playButtonRect.top,
                playButtonRect.right, playButtonRect.bottom);
        titleView.layout(titleRect.left, titleRect.top, titleRect.right,
                titleRect.bottom);
        ratingBar.layout(ratingRect.left, ratingRect.top, ratingRect.right,
                ratingRect.bottom);
        rateView.layout(rateRect.left, rateRect.top, rateRect.right,
                rateRect.bottom);
        playTimeView.layout(playTimeRect.left, playTimeRect.top,
                playTimeRect.right, playTimeRect.bottom);
        durationView.layout(durationRect.left, durationRect.top, durationRect.right,
                durationRect.bottom);
        if (adStatusView != null) {
            adStatusView.layout(adStatusRect.left, adStatusRect.top, adStatusRect.right, adStatusRect.bottom);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // After super.onMeasure, every fixed child is measured exactly at its stored size so it
        // matches its Rect. The row is then set to widthSize by itemHeight, whatever
        // heightMeasureSpec asked.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        posterView.measure(MeasureSpec.makeMeasureSpec(posterWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(posterHeight, MeasureSpec.EXACTLY));
        playButtonView.measure(MeasureSpec.makeMeasureSpec(playButtonHeight, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(playButtonWidth, MeasureSpec.EXACTLY));
        titleView.measure(MeasureSpec.makeMeasureSpec(titleWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(titleHeight, MeasureSpec.EXACTLY));
        ratingBar.measure(MeasureSpec.makeMeasureSpec(ratingWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(ratingHeight, MeasureSpec.EXACTLY));
        rateView.measure(MeasureSpec.makeMeasureSpec(rateWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(rateHeight, MeasureSpec.EXACTLY));
        playTimeView.measure(MeasureSpec.makeMeasureSpec(playTimeWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(playTimeHeight, MeasureSpec.EXACTLY));
        durationView.measure(MeasureSpec.makeMeasureSpec(durationWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(durationHeight, MeasureSpec.EXACTLY));

        setMeasuredDimension(widthSize, itemHeight);
    }

    // a value of 1 selects the dark icon, anything else the light one
    public void setAdStatusOn(int col) {
        // The image view is created and added on the first call only and reused after that. The
        // icon chosen here stays until the next onStart2 or onFinish resets it.
        if (adStatusView == null) {
            adStatusView = new ImageView(getContext());
            addView(adStatusView);
        }
        if (col == 1) {
            adStatusView.setImageResource(R.drawable.ad_status_dark);
        } else {
            adStatusView.setImageResource(R.drawable.ad_status_light);
        }
    }
}

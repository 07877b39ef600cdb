/*
 * Lays out one row of a video list by hand. The poster sits on the left and the play button at the
 * right edge, with a text column between them: title, play time, duration, and a rating bar with
 * its rate text. prepareLayout derives every size from resources and screen size into static
 * fields shared by all rows. createBounds allocates the rectangles and layoutChildren fills them,
 * and onMeasure and onLayout apply those sizes and rectangles to the children. onStart2 and
 * onFinish switch the row between light and dark resources.
 */
package com.sysato.kankan.activity;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import com.sysato.kankan.R;
import com.sysato.kankan.UpdateListener;
import com.sysato.kankan.view.BaseLayoutGroup;
import com.sysato.kankan.view.QxRatingBar;

class VideoListItemView extends BaseLayoutGroup
    implements UpdateListener {

    ImageView posterImage;
    ImageView playButton;
    TextView titleView;
    TextView playTimeView;
    TextView durationView;
    TextView rateView;
    QxRatingBar ratingBar;

    /**
     * These sizes are static, so the most recent prepareLayout call sets them for every row at
     * once.
     */
    private static int listPadding;
    private static int itemPadding;
    private static int posterWidth;
    private static int posterHeight;
    private static int playBtnWidth;
    private static int playBtnHeight;
    private static int titleWidth;
    private static int titleHeight;
    private static int ratingWidth;
    private static int ratingHeight;
    private static int rateWidth;
    private static int rateHeight;
    private static int playTimeWidth;
    private static int playTimeHeight;
    private static int durationWidth;
    private static int durationHeight;
    private static int bigPosterWidth;
    private static int bigPosterHeight;
    private static int itemHeight;

    /**
     * Filled from the background drawable's padding; it stays all zero when there is no
     * background.
     */
    private Rect backgroundPadding;
    private Rect posterRect;
    private Rect playBtnRect;
    private Rect titleRect;
    private Rect ratingRect;
    private Rect rateRect;
    private Rect playTimeRect;
    private Rect durationRect;

    private boolean posterFullWidth = false;

    public VideoListItemView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.video_list_item, this);
        posterImage = (ImageView) findViewById(R.id.video_img);
        playButton = (ImageView) findViewById(R.id.play_btn);
        titleView = (TextView) findViewById(R.id.title);
        ratingBar = (QxRatingBar) findViewById(R.id.rating_bar);
        rateView = (TextView) findViewById(R.id.rate);
        playTimeView = (TextView) findViewById(R.id.play_time);
        durationView = (TextView) findViewById(R.id.duration);
        backgroundPadding = new Rect();
    }

    @Override
    public void prepareLayout() {
        Drawable bg = getBackground();
        if (bg != null) {
            bg.getPadding(backgroundPadding);
        }
        itemPadding = getResources().getDimensionPixelSize(R.dimen.list_item_padding);
        listPadding = getResources().getDimensionPixelSize(R.dimen.list_padding);
        posterHeight = getResources().getDimensionPixelSize(R.dimen.video_post_height);
        // The poster keeps a 5:6 width to height ratio, so a 120 px poster height gives a 100 px
        // width.
        posterWidth = posterHeight * 5/6;
        // Row height is the poster plus background padding and one item padding above and below.
        // With no background padding and 8 px item padding, a 120 px poster gives a 136 px row.
        itemHeight = posterHeight + backgroundPadding.top + backgroundPadding.bottom + itemPadding * 2;
        // The play button is two fifths of the row height with a 41:49 width to height ratio. A
        // 136 px row gives 54 px high and 45 px wide after integer division.
        playBtnHeight = itemHeight * 2/5;
        playBtnWidth = playBtnHeight * 41 / 49;
        // The title column takes what is left of the screen width. With a 720 px screen and 10 px
        // list padding that is 720 - 45 - 100 - 24 - 50 = 501 px.
        titleWidth = this.screenWidth - playBtnWidth - posterWidth - itemPadding * 3 - listPadding * 5;
        // Half the poster height after removing two item paddings: 120 px with 8 px padding gives
        // 52 px, and the rating row gets half of that, 26 px.
        titleHeight = (posterHeight - itemPadding * 2)/2;
        ratingHeight = titleHeight/2;
        // AT_MOST lets the rating bar report its natural width at that height. The rate text then
        // gets the rest of the title width.
        ratingBar.measure(MeasureSpec.makeMeasureSpec(titleWidth, MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(ratingHeight, MeasureSpec.EXACTLY));
        ratingWidth = ratingBar.getMeasuredWidth();
        rateWidth = titleWidth - ratingWidth;
        rateHeight = ratingHeight;
        durationWidth = titleWidth;
        durationHeight = titleHeight/2;
        playTimeWidth = durationWidth;
        playTimeHeight = durationHeight;
        bigPosterWidth = this.screenWidth < this.screenHeight ? this.screenWidth : this.screenHeight;
        bigPosterHeight = bigPosterWidth * 80 / 320;
    }

    /**
     * Light theme resources. onFinish sets the same views from their dark counterparts, so each
     * call fully replaces the other's look.
     */
    @Override
    public void onStart2() {
        posterImage.setBackgroundResource(R.drawable.poster_bg_light);
        titleView.setTextColor(getResources().getColor(R.color.title_text_color_light));
        playTimeView.setTextColor(getResources().getColor(R.color.sub_title_text_color_light));
        durationView.setTextColor(getResources().getColor(R.color.sub_title_text_color_light));
        rateView.setTextColor(getResources().getColor(R.color.sub_title_text_color_light));
        ratingBar.setDrawableResources(R.drawable.rate_bar_progress_light, R.drawable.rate_bar_bg_light);
        playButton.setImageResource(R.drawable.list_play_btn_normal_light);
    }

    @Override
    public void onFinish() {
        posterImage.setBackgroundResource(R.drawable.poster_bg_dark);
        titleView.setTextColor(getResources().getColor(R.color.title_text_color_dark));
        playTimeView.setTextColor(getResources().getColor(R.color.sub_title_text_color_dark));
        durationView.setTextColor(getResources().getColor(R.color.sub_title_text_color_dark));
        rateView.setTextColor(getResources().getColor(R.color.sub_title_text_color_dark));
        ratingBar.setDrawableResources(R.drawable.rate_bar_progress_dark, R.drawable.rate_bar_bg_dark);
        playButton.setImageResource(R.drawable.list_play_btn_dark);
    }

    /**
     * Must run before layoutChildren, which writes into these rectangles.
     */
    @Override
    public void createBounds() {
        posterRect = new Rect();
        playBtnRect = new Rect();
        titleRect = new Rect();
        ratingRect = new Rect();
        rateRect = new Rect();
        playTimeRect = new Rect();
        durationRect = new Rect();
    }

    @Override
    public void layoutChildren(boolean changed, int l, int t, int r, int b) {
        // Positions come from the precomputed sizes and screenWidth, in this row's own
        // coordinates, not from l, t, r and b.
        posterRect.left = listPadding * 2;
        posterRect.right = posterRect.left + posterWidth;
        // With no background padding and 8 px item padding, the poster spans y 8 to 128.
        posterRect.top = backgroundPadding.top + itemPadding;
        posterRect.bottom = posterRect.top + posterHeight;

        // The button is right-aligned, inset from the screen edge by one list and one item
        // padding, and centered vertically in the row. A 136 px row and 54 px button give a top of
        // 41.
        playBtnRect.left = this.screenWidth - playBtnWidth - listPadding - itemPadding;
        playBtnRect.right = playBtnRect.left + playBtnWidth;
        playBtnRect.top = (itemHeight - playBtnHeight)/2;
        playBtnRect.bottom = playBtnRect.top + playBtnHeight;

        // The text column starts one item padding and one list padding right of the poster. Its
        // top is one item padding below the poster top: 16 in the example, with the title ending
        // at 68.
        titleRect.left = posterRect.right + itemPadding + listPadding;
        titleRect.right = titleRect.left + titleWidth;
        titleRect.top = posterRect.top + itemPadding;
        titleRect.bottom = titleRect.top + titleHeight;

        // Play time sits under the title and duration under play time, each half the title height:
        // 68 to 94 and 94 to 120 in the example.
        playTimeRect.left = titleRect.left;
        playTimeRect.right = titleRect.right;
        playTimeRect.top = titleRect.bottom;
        playTimeRect.bottom = playTimeRect.top + playTimeHeight;

        durationRect.left = playTimeRect.left;
        durationRect.right = playTimeRect.right;
        durationRect.top = playTimeRect.bottom;
        durationRect.bottom = durationRect.top + durationHeight;

        // The rating row goes below play time when that is shown, otherwise into the slot directly
        // under the title (68 to 94 in the example). isShown is false for INVISIBLE or GONE views,
        // so visibility must be set before layout.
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
            }else {
                ratingRect.left = titleRect.left;
                ratingRect.right = ratingRect.left + ratingWidth;
                ratingRect.top = titleRect.bottom;
                ratingRect.bottom = ratingRect.top + ratingHeight;

                rateRect.left = ratingRect.right;
                rateRect.right = rateRect.left + rateWidth;
                rateRect.top = titleRect.bottom;
                rateRect.bottom = ratingRect.bottom;
            }
        }else {
            // A hidden rating bar and its rate text collapse to empty rectangles at the origin.
            ratingRect.set(0, 0, 0, 0);
            rateRect.set(0, 0, 0, 0);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        if (this.posterFullWidth) {
            int bigPosterLeft = (this.screenWidth - bigPosterWidth)/2;
            posterImage.layout(bigPosterLeft, 0, bigPosterLeft + bigPosterWidth, bigPosterHeight);
        }else {
            // Children are placed from the rectangles filled in layoutChildren, so those must be
            // computed before this point.
            posterImage.layout(posterRect.left, posterRect.top,
                    posterRect.right, posterRect.bottom);
            playButton.layout(playBtnRect.left, playBtnRect.top,
                    playBtnRect.right, playBtnRect.bottom);
            titleView.layout(titleRect.left, titleRect.top,
                    titleRect.right, titleRect.bottom);
            ratingBar.layout(ratingRect.left, ratingRect.top,
                    ratingRect.right, ratingRect.bottom);
            rateView.layout(rateRect.left, rateRect.top,
                    rateRect.right, rateRect.bottom);
            playTimeView.layout(playTimeRect.left, playTimeRect.top,
                    playTimeRect.right, playTimeRect.bottom);
            durationView.layout(durationRect.left, durationRect.top,
                    durationRect.right, durationRect.bottom);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (this.posterFullWidth) {
            posterImage.measure(MeasureSpec.makeMeasureSpec(this.screenWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(bigPosterHeight, MeasureSpec.EXACTLY));
            setMeasuredDimension(this.screenWidth, bigPosterHeight);
        }else {
            // Each child is measured to exactly the size prepareLayout computed, so prepareLayout
            // must have run before measuring.
            posterImage.measure(MeasureSpec.makeMeasureSpec(posterWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(posterHeight, MeasureSpec.EXACTLY));
            playButton.measure(MeasureSpec.makeMeasureSpec(playBtnWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(playBtnHeight, MeasureSpec.EXACTLY));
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
            // The row reports screenWidth by itemHeight whatever the parent's specs, overriding
            // the size super.onMeasure set.
            setMeasuredDimension(this.screenWidth, itemHeight);
        }
    }
}

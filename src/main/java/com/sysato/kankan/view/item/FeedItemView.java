/*
 * Lays out one feed row: an optional date header across the top, then a timeline image down the
 * left and a title to its right. Under the title sit an image and, beside it, a video title, a
 * rating bar with its rate text, play time and duration, and a divider runs along the bottom.
 * setDateItemShown, and whether the image and rating bar are shown, decide which parts take space.
 * prepareLayout computes every size into fields, layoutChildren turns them into Rects, and
 * onMeasure and onLayout apply them to the children. createBounds must come before layoutChildren,
 * and setDateItemShown before prepareLayout, for either to take effect.
 */
package com.sysato.kankan.view.item;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import com.sysato.kankan.R;
import com.sysato.kankan.UpdateListener;
import com.sysato.kankan.view.BaseLayoutGroup;
import com.sysato.kankan.view.QxRatingBar;

/**
 * 资讯条目的View
 */
public class FeedItemView extends BaseLayoutGroup implements UpdateListener {

    /**
     * Child bounds in this view's own coordinates. createBounds allocates them, layoutChildren
     * refills them, and onLayout applies them as they are.
     */
    private Rect dateItemRect;
    private Rect titleRect;
    private Rect imageRect;
    private Rect videoTitleRect;
    private Rect ratingBarRect;
    private Rect rateTextRect;
    private Rect playTimeRect;
    private Rect durationRect;
    private Rect timeLineRect;
    private Rect dividerRect;

    /**
     * The pixel sizes below are written only in prepareLayout and read back by layoutChildren and
     * onMeasure.
     */
    private int padding;

    private int dateItemWidth;
    private int dateItemHeight;

    private int titleWidth;
    private int titleHeight;

    private int imageWidth;
    private int imageHeight;

    private int videoTitleWidth;
    private int videoTitleHeight;

    private int ratingBarWidth;
    private int ratingBarHeight;

    private int rateTextWidth;
    private int rateTextHeight;

    private int playTimeWidth;
    private int playTimeHeight;

    private int durationWidth;
    private int durationHeight;

    private int timeLineWidth;
    private int timeLineTotalHeight;

    private int dividerWidth;
    private int dividerHeight;

    /**
     * Full row height: the date header plus the timeline span. The divider is anchored to this
     * value, and onMeasure reports it.
     */
    private int totalHeight;

    /**
     * Fixed image height, read once from the video_post_height dimension; prepareLayout derives
     * the image width from it.
     */
    private int videoPostHeight;

    /**
     * Stays false until setDateItemShown(true). It is read only in prepareLayout, so after
     * changing it a new prepareLayout is needed before the header gains or loses its space.
     */
    private boolean dateItemShown = false;

    public FeedDateItem dateItem;
    public TextView titleView;
    public ImageView imageView;
    public TextView videoTitleView;
    public QxRatingBar ratingBar;
    public TextView rateTextView;
    public TextView playTimeView;
    public TextView durationView;
    public ImageView timeLineView;
    public ImageView divider;

    public FeedItemView(Context context) {
        super(context);

        LayoutInflater.from(context).inflate(R.layout.feed_item, this);
        dateItem = (FeedDateItem) findViewById(R.id.date_item);
        titleView = (TextView) findViewById(R.id.title);
        imageView = (ImageView) findViewById(R.id.img);
        videoTitleView = (TextView) findViewById(R.id.video_title);
        ratingBar = (QxRatingBar) findViewById(R.id.video_ratingBar);
        rateTextView = (TextView) findViewById(R.id.video_rate_text);
        playTimeView = (TextView) findViewById(R.id.video_play_time);
        durationView = (TextView) findViewById(R.id.video_duration);
        timeLineView = (ImageView) findViewById(R.id.time_line);
        divider = (ImageView) findViewById(R.id.divide);
        videoPostHeight = getResources().getDimensionPixelSize(R.dimen.video_post_height);
    }

    @Override
    public void prepareLayout() {
        padding = paddingLarge;

        if(dateItemShown) {
            dateItemWidth = widthSize;
            // The header spans the full width and may be as tall as the screen, so its own content
            // decides its height.
            dateItem.measure(MeasureSpec.makeMeasureSpec(dateItemWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(screenHeight, MeasureSpec.AT_MOST));
            dateItemHeight = dateItem.getMeasuredHeight();
        } else {
            // A hidden header gets zero size. That moves the timeline and title to the very top
            // and makes onMeasure measure the header at 0 by 0.
            dateItemWidth = 0;
            dateItemHeight = 0;
        }

        // Only the timeline's natural width is kept; its height is later replaced by the computed
        // span so it runs the whole row.
        timeLineView.measure(MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(screenHeight, MeasureSpec.AT_MOST));
        timeLineWidth = timeLineView.getMeasuredWidth();

        // Three paddings are taken off: before the timeline, between the timeline and the title,
        // and after the title. With widthSize 720, padding 16 and a 20 px timeline, titleWidth is
        // 652.
        titleWidth = widthSize - (padding * 3) - timeLineWidth;
        titleView.measure(MeasureSpec.makeMeasureSpec(titleWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(screenHeight, MeasureSpec.AT_MOST));
        titleHeight = titleView.getMeasuredHeight();

        dividerWidth = widthSize;
        divider.measure(MeasureSpec.makeMeasureSpec(dividerWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(screenHeight, MeasureSpec.AT_MOST));
        dividerHeight = divider.getMeasuredHeight();

        // isShown checks that the image and its ancestors are visible; when it is not shown, the
        // image takes no width or height in the row.
        if (imageView.isShown()) {
            imageHeight = videoPostHeight;
            // Width keeps a 5:6 ratio to the height, so a 240 px post height gives a 200 px wide
            // image.
            imageWidth = (imageHeight * 5) / 6;
        } else {
            imageHeight = 0;
            imageWidth = 0;
        }
        // The timeline covers a padding above the title, the title, the image, a padding below the
        // image and the divider, which is the whole row below the header.
        timeLineTotalHeight = (padding * 2) + titleHeight + imageHeight + dividerHeight;


        // Width of the text column to the right of the image. It is taken from screenWidth, not
        // widthSize, less the timeline, the image and three paddings.
        videoTitleWidth = screenWidth - timeLineWidth - imageWidth - padding *3;
        // Half of the image height after removing two paddings: a 240 px image with padding 16
        // gives 104.
        videoTitleHeight = (imageHeight - padding * 2) / 2;

        // The rating bar is half the video title height (52 in the example above). Its width is
        // measured AT_MOST the column so the bar picks its own width, and the rate text gets what
        // is left.
        ratingBarHeight = videoTitleHeight / 2;
        ratingBar.measure(MeasureSpec.makeMeasureSpec(videoTitleWidth, MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(ratingBarHeight, MeasureSpec.EXACTLY));
        ratingBarWidth = ratingBar.getMeasuredWidth();

        rateTextWidth = videoTitleWidth - ratingBarWidth;
        rateTextHeight = ratingBarHeight;

        playTimeWidth = videoTitleWidth;
        // Play time and duration each get a quarter of the image height (60 for a 240 px image)
        // and the full column width.
        durationHeight = imageHeight / 4;
        playTimeHeight = durationHeight;
        durationWidth = playTimeWidth;

        // The header height is added on top because the timeline section starts below it.
        totalHeight = timeLineTotalHeight + dateItemHeight;
    }

    public void setDateItemShown(boolean shown) {
        dateItemShown = shown;
    }

    @Override
    public void layoutChildren(boolean sizeChanged, int l, int t, int r, int b) {
        // Everything below is stacked from the header's bottom, so a zero-height header moves the
        // rest of the row to the top.
        dateItemRect.left = 0;
        dateItemRect.right = dateItemRect.left + dateItemWidth;
        dateItemRect.top = 0;
        dateItemRect.bottom = dateItemRect.top + dateItemHeight;

        timeLineRect.left = padding;
        timeLineRect.right = timeLineRect.left + timeLineWidth;
        timeLineRect.top = dateItemRect.bottom;
        timeLineRect.bottom = timeLineRect.top + timeLineTotalHeight;

        // Title and image share a left edge one padding right of the timeline, and the image sits
        // directly under the title.
        titleRect.left = timeLineRect.right + padding;
        titleRect.right = titleRect.left + titleWidth;
        titleRect.top = dateItemRect.bottom + padding;
        titleRect.bottom = titleRect.top + titleHeight;

        imageRect.left = titleRect.left;
        imageRect.right = imageRect.left + imageWidth;
        imageRect.top = titleRect.bottom;
        imageRect.bottom = imageRect.top + imageHeight;

        // The video title is top-aligned with the image, one padding to its right. Play time goes
        // under it, and duration goes under play time.
        videoTitleRect.left = imageRect.right + padding;
        videoTitleRect.right = videoTitleRect.left + videoTitleWidth;
        videoTitleRect.top = imageRect.top;
        videoTitleRect.bottom = videoTitleRect.top + videoTitleHeight;

        playTimeRect.left = videoTitleRect.left;
        playTimeRect.right = playTimeRect.left + playTimeWidth;
        playTimeRect.top = videoTitleRect.bottom;
        playTimeRect.bottom = playTimeRect.top + playTimeHeight;

        durationRect.left = playTimeRect.left;
        durationRect.right = playTimeRect.right;
        durationRect.top = playTimeRect.bottom;
        durationRect.bottom = durationRect.top + durationHeight;

        // When the rating bar is shown, it takes the row under the video title and the rate text
        // fills the rest of the column to its right. Otherwise both rects are zeroed so onLayout
        // gives them empty bounds.
        if (ratingBar.isShown()) {
            ratingBarRect.left = videoTitleRect.left;
            ratingBarRect.right = ratingBarRect.left + ratingBarWidth;
            ratingBarRect.top = videoTitleRect.bottom;
            ratingBarRect.bottom = ratingBarRect.top + ratingBarHeight;

            rateTextRect.left = ratingBarRect.right;
            rateTextRect.right = rateTextRect.left + rateTextWidth;
            rateTextRect.top = ratingBarRect.top;
            rateTextRect.bottom = ratingBarRect.bottom;
        } else {
            ratingBarRect.set(0, 0, 0, 0);
            rateTextRect.set(0, 0, 0, 0);
        }

        dividerRect.left = 0;
        dividerRect.right = dividerRect.left + dividerWidth;
        // The divider is pinned to the bottom of the whole row through totalHeight, not placed
        // relative to where the image ends.
        dividerRect.bottom = totalHeight;
        dividerRect.top = dividerRect.bottom - dividerHeight;
    }

    @Override
    public void onStart2() {
        // The header is themed through its own onStart2 and onFinish calls. onFinish repeats this
        // block with the matching _dark resources.
        dateItem.onStart2();
        titleView.setTextColor(getResources().getColorStateList(R.color.feed_title_text_color_light));
        divider.setImageResource(R.drawable.list_divide_line_light);

        videoTitleView.setTextColor(getResources().getColorStateList(R.color.list_title_text_color_light));
        playTimeView.setTextColor(getResources().getColorStateList(R.color.list_sub_title_text_color_light));
        durationView.setTextColor(getResources().getColorStateList(R.color.list_sub_title_text_color_light));
        rateTextView.setTextColor(getResources().getColorStateList(R.color.list_sub_title_text_color_light));

        ratingBar.setDrawableResources(
                R.drawable.rate_bar_progress_light,
                R.drawable.rate_bar_bg_light
        );
    }

    @Override
    public void onFinish() {
        dateItem.onFinish();
        titleView.setTextColor(getResources().getColorStateList(R.color.feed_title_text_color_dark));
        divider.setImageResource(R.drawable.list_divide_line_dark);

        videoTitleView.setTextColor(getResources().getColorStateList(R.color.list_title_text_color_dark));
        playTimeView.setTextColor(getResources().getColorStateList(R.color.list_sub_title_text_color_dark));
        durationView.setTextColor(getResources().getColorStateList(R.color.list_sub_title_text_color_dark));
        rateTextView.setTextColor(getResources().getColorStateList(R.color.list_sub_title_text_color_dark));

        ratingBar.setDrawableResources(
                R.drawable.rate_bar_progress_dark,
                R.drawable.rate_bar_bg_dark
        );
    }

    @Override
    public void createBounds() {
        dateItemRect = new Rect();
        titleRect = new Rect();
        imageRect = new Rect();
        videoTitleRect = new Rect();
        ratingBarRect = new Rect();
        rateTextRect = new Rect();
        playTimeRect = new Rect();
        durationRect = new Rect();
        timeLineRect = new Rect();
        dividerRect = new Rect();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        dateItem.layout(dateItemRect.left, dateItemRect.top, dateItemRect.right, dateItemRect.bottom);
        titleView.layout(titleRect.left, titleRect.top, titleRect.right, titleRect.bottom);
        imageView.layout(imageRect.left, imageRect.top, imageRect.right, imageRect.bottom);
        videoTitleView.layout(videoTitleRect.left, videoTitleRect.top, videoTitleRect.right, videoTitleRect.bottom);
        ratingBar.layout(ratingBarRect.left, ratingBarRect.top, ratingBarRect.right, ratingBarRect.bottom);
        rateTextView.layout(rateTextRect.left, rateTextRect.top, rateTextRect.right, rateTextRect.bottom);
        playTimeView.layout(playTimeRect.left, playTimeRect.top, playTimeRect.right, playTimeRect.bottom);
        durationView.layout(durationRect.left, durationRect.top, durationRect.right, durationRect.bottom);
        timeLineView.layout(timeLineRect.left, timeLineRect.top, timeLineRect.right, timeLineRect.bottom);
        divider.layout(dividerRect.left, dividerRect.top, dividerRect.right, dividerRect.bottom);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The children are measured again with EXACTLY specs at the stored sizes, zeroes included
        // for hidden parts, so their measured sizes match the Rects onLayout uses. This is also
        // where the timeline is stretched to its full span.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        dateItem.measure(MeasureSpec.makeMeasureSpec(dateItemWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(dateItemHeight, MeasureSpec.EXACTLY));
        titleView.measure(MeasureSpec.makeMeasureSpec(titleWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(titleHeight, MeasureSpec.EXACTLY));
        imageView.measure(MeasureSpec.makeMeasureSpec(imageWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(imageHeight, MeasureSpec.EXACTLY));
        videoTitleView.measure(MeasureSpec.makeMeasureSpec(videoTitleWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(videoTitleHeight, MeasureSpec.EXACTLY));
        ratingBar.measure(MeasureSpec.makeMeasureSpec(ratingBarWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(ratingBarHeight, MeasureSpec.EXACTLY));
        rateTextView.measure(MeasureSpec.makeMeasureSpec(rateTextWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(rateTextHeight, MeasureSpec.EXACTLY));
        playTimeView.measure(MeasureSpec.makeMeasureSpec(playTimeWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(playTimeHeight, MeasureSpec.EXACTLY));
        durationView.measure(MeasureSpec.makeMeasureSpec(durationWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(durationHeight, MeasureSpec.EXACTLY));
        timeLineView.measure(MeasureSpec.makeMeasureSpec(timeLineWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(timeLineTotalHeight, MeasureSpec.EXACTLY));
        divider.measure(MeasureSpec.makeMeasureSpec(dividerWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(dividerHeight, MeasureSpec.EXACTLY));

        // Reports totalHeight, not heightSize, as this view's height.
        setMeasuredDimension(widthSize, totalHeight);
    }

}

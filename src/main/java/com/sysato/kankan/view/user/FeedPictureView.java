/*
 * Builds a feed row like the flower row but with a portrait image: an avatar on the left, a name
 * and time along the top, and below them a framed background holding an image with an overlay on
 * top of it, a title aligned to the image's top and two text lines aligned to its bottom. An arrow
 * sits at the right edge and a badge on the avatar. prepareLayout derives every size from
 * widthSize and paddingLarge and measures the text and icon children. createBounds allocates the
 * rectangles that layoutChildren fills, and onMeasure and onLayout apply those stored sizes and
 * rectangles to the children. onStart2 and onFinish switch colors and drawables between two sets.
 */
package com.sysato.kankan.view.user;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import com.sysato.kankan.R;
import com.sysato.kankan.UpdateListener;
import com.sysato.kankan.view.BaseLayoutGroup;

public class FeedPictureView extends BaseLayoutGroup implements UpdateListener {
    public UserHeaderView headView;
    public TextView nameView;
    public TextView timeView;
    public ImageView coverBg;
    public ImageView imageView;
    /**
     * Drawn over imageView: it is measured and laid out with exactly the same size and rectangle.
     */
    public ImageView coverView;
    public TextView titleView;
    public TextView line1View;
    public TextView line2View;
    public ImageView arrowView;
    public ImageView vipView;
    /**
     * Copied from paddingLarge; every margin and gap in the row is this value or half of it.
     */
    private int padding;
    private int headSize;
    private int headHeight;
    private int nameWidth;
    private int nameHeight;
    private int timeWidth;
    private int timeHeight;
    /**
     * Width of the image inside the frame, 1.36 times the avatar size.
     */
    private int textBlockWidth;
    /**
     * Image height, 1.25 times its width, so the image is taller than wide.
     */
    private int coverBlockHeight;
    /**
     * imageWidth and imageHeight describe the whole framed background coverBg, not imageView.
     */
    private int imageWidth;
    private int imageHeight;
    private int titleWidth;
    private int titleHeight;
    private int line1Width;
    private int line1Height;
    private int line2Width;
    private int line2Height;
    private int arrowWidth;
    private int arrowHeight;
    private int vipWidth;
    private int vipHeight;
    /**
     * Filled by layoutChildren and read by onLayout; each is null until createBounds runs, so
     * layoutChildren called earlier throws NullPointerException.
     */
    private Rect headRect;
    private Rect nameRect;
    private Rect timeRect;
    private Rect coverRect;
    private Rect imageRect;
    private Rect titleRect;
    private Rect line1Rect;
    private Rect line2Rect;
    private Rect arrowRect;
    private Rect vipRect;

    public FeedPictureView(Context context) {
        this(context, null);
    }

    public FeedPictureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.user_feed_picture, this);

        headView = (UserHeaderView) findViewById(R.id.head);
        nameView = (TextView) findViewById(R.id.name);
        timeView = (TextView) findViewById(R.id.time);
        coverBg = (ImageView) findViewById(R.id.cnttbg);
        imageView = (ImageView) findViewById(R.id.img);
        coverView = (ImageView) findViewById(R.id.imgcover);
        titleView = (TextView) findViewById(R.id.title);
        line1View = (TextView) findViewById(R.id.line1);
        line2View = (TextView) findViewById(R.id.line2);
        arrowView = (ImageView) findViewById(R.id.arrow);
        vipView = (ImageView) findViewById(R.id.viptag);
    }

    @Override
    public void prepareLayout() {
        padding = paddingLarge;
        // Provisional height of 280/640 of the width; the avatar takes a third of it.
        heightSize = widthSize * 280 / 640;

        // Example: widthSize 640 gives a provisional heightSize of 280 and an avatar 93 pixels
        // square.
        headSize = heightSize / 3;
        headHeight = headSize;

        // Measured unconstrained so the time's natural width can be taken out of the name's
        // budget.
        timeView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        timeWidth = timeView.getMeasuredWidth();
        timeHeight = timeView.getMeasuredHeight();

        // Four paddings (left edge, after avatar, before time, right edge); with width 640,
        // padding 20 and time width 60: 640 − 93 − 60 − 80 = 407. The AT_MOST measure only yields
        // the wrapped height; nameRect still uses the full nameWidth.
        nameWidth = widthSize - headSize - timeWidth - padding * 4;
        nameView.measure(MeasureSpec.makeMeasureSpec(nameWidth, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        nameHeight = nameView.getMeasuredHeight();

        arrowView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        arrowWidth = arrowView.getMeasuredWidth();
        arrowHeight = arrowView.getMeasuredHeight();

        // Truncated: 93 × 1.36 = 126.48 becomes 126.
        textBlockWidth = (int) (headSize * 1.36);
        // 126 × 1.25 = 157.5, truncated to 157.
        coverBlockHeight = (int) (textBlockWidth * 1.25);

        // Budget is width minus avatar, image, arrow and six paddings, so the frame's right edge
        // can reach at most the arrow's left edge; with arrow width 20: 640 − 93 − 126 − 20 − 120
        // = 281. All three text lines share this budget.
        titleView.measure(MeasureSpec.makeMeasureSpec(widthSize - headSize - textBlockWidth - arrowWidth - padding * 6, MeasureSpec.AT_MOST),
                          MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        titleWidth = titleView.getMeasuredWidth();
        titleHeight = titleView.getMeasuredHeight();

        line1View.measure(MeasureSpec.makeMeasureSpec(widthSize - headSize - textBlockWidth - arrowWidth - padding * 6, MeasureSpec.AT_MOST),
                          MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        line1Width = line1View.getMeasuredWidth();
        line1Height = line1View.getMeasuredHeight();

        line2View.measure(MeasureSpec.makeMeasureSpec(widthSize - headSize - textBlockWidth - arrowWidth - padding * 6, MeasureSpec.AT_MOST),
                          MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        line2Width = line2View.getMeasuredWidth();
        line2Height = line2View.getMeasuredHeight();

        // Half a padding left of the image, one padding between image and text, and half a padding
        // right of the widest of the three text lines.
        imageWidth = textBlockWidth + 2 * padding + Math.max(Math.max(titleWidth, line1Width), line2Width);
        // Half a padding above and below the image; with the numbers above, 157 + 20 = 177.
        imageHeight = coverBlockHeight + padding;

        vipView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        vipWidth = vipView.getMeasuredWidth();
        vipHeight = vipView.getMeasuredHeight();

        // Top margin, name row, gap, frame, bottom margin; with name height 30: 60 + 30 + 177 =
        // 267, replacing the provisional 280 that only served to size the avatar.
        heightSize = 3 * padding + nameHeight + imageHeight;
    }

    @Override
    public void layoutChildren(boolean flag, int left, int top, int right, int bottom) {
        // Positions come only from fields stored by prepareLayout; the four edge arguments are not
        // used.
        headRect.left = padding;
        headRect.top = padding;
        headRect.bottom = headRect.top + headHeight;
        headRect.right = headRect.left + headSize;

        nameRect.left = headRect.right + padding;
        nameRect.top = padding;
        nameRect.bottom = nameRect.top + nameHeight;
        nameRect.right = nameRect.left + nameWidth;

        // Right-aligned, and given the name row's top and bottom rather than its own measured
        // height.
        timeRect.right = widthSize - padding;
        timeRect.top = nameRect.top;
        timeRect.bottom = nameRect.bottom;
        timeRect.left = timeRect.right - timeWidth;

        // The frame starts under the name at the name's left edge, one padding below it.
        coverRect.left = nameRect.left;
        coverRect.top = nameRect.bottom + padding;
        coverRect.bottom = coverRect.top + imageHeight;
        coverRect.right = coverRect.left + imageWidth;

        imageRect.left = coverRect.left + padding / 2;
        imageRect.top = coverRect.top + padding / 2;
        imageRect.bottom = imageRect.top + coverBlockHeight;
        imageRect.right = imageRect.left + textBlockWidth;

        // Title sits one padding right of the image and shares its top edge, half a padding inside
        // the frame.
        titleRect.left = imageRect.right + padding;
        titleRect.top = coverRect.top + padding / 2;
        titleRect.bottom = titleRect.top + titleHeight;
        titleRect.right = titleRect.left + titleWidth;

        // Centered on the final row height, not on the frame.
        arrowRect.top = (heightSize - arrowHeight) / 2;
        arrowRect.bottom = arrowRect.top + arrowHeight;
        arrowRect.right = widthSize - padding;
        arrowRect.left = arrowRect.right - arrowWidth;

        // line2 must be placed before line1, because line1's bottom is taken from line2's top. Its
        // bottom is half a padding above the frame's bottom, which is the image's bottom edge.
        line2Rect.left = titleRect.left;
        line2Rect.bottom = coverRect.bottom - padding / 2;
        line2Rect.right = line2Rect.left + line2Width;
        line2Rect.top = line2Rect.bottom - line2Height;

        // Stacked directly above line2 with no gap, so the pair grows upward from the image's
        // bottom edge.
        line1Rect.left = titleRect.left;
        line1Rect.bottom = line2Rect.top;
        line1Rect.right = line1Rect.left + line1Width;
        line1Rect.top = line1Rect.bottom - line1Height;

        // Centered horizontally on the avatar, and straddles its bottom edge with half of its
        // height below.
        vipRect.left = headRect.left + headSize / 2 - vipWidth / 2;
        vipRect.right = vipRect.left + vipWidth;
        vipRect.top = headRect.bottom - vipHeight / 2;
        vipRect.bottom = vipRect.top + vipHeight;
    }

    @Override
    public void onStart2() {
        // onStart2 and onFinish set the same four properties to opposite resources, so whichever
        // ran last decides the look; neither touches the title, text lines or overlay.
        coverBg.setImageResource(R.drawable.trend_bg_light);
        nameView.setTextColor(getResources().getColor(R.color.dark_grey));
        timeView.setTextColor(getResources().getColor(R.color.transparent_black));
        arrowView.setImageResource(R.drawable.item_arrow_light);
    }

    @Override
    public void onFinish() {
        coverBg.setImageResource(R.drawable.trend_bg);
        nameView.setTextColor(getResources().getColor(R.color.white));
        timeView.setTextColor(getResources().getColor(R.color.transparent_white));
        arrowView.setImageResource(R.drawable.item_arrow_dark);
    }

    @Override
    public void createBounds() {
        // The same Rect objects are reused on every pass; layoutChildren overwrites all four edges
        // of each. No rect exists for coverView, which reuses imageRect.
        headRect = new Rect();
        nameRect = new Rect();
        timeRect = new Rect();
        coverRect = new Rect();
        imageRect = new Rect();
        titleRect = new Rect();
        line1Rect = new Rect();
        line2Rect = new Rect();
        arrowRect = new Rect();
        vipRect = new Rect();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Children are placed from the rects as they stand once super.onLayout returns; rects
        // never filled by layoutChildren are all zero.
        super.onLayout(changed, left, top, right, bottom);
        headView.layout(headRect.left, headRect.top, headRect.right, headRect.bottom);
        nameView.layout(nameRect.left, nameRect.top, nameRect.right, nameRect.bottom);
        timeView.layout(timeRect.left, timeRect.top, timeRect.right, timeRect.bottom);
        coverBg.layout(coverRect.left, coverRect.top, coverRect.right, coverRect.bottom);
        imageView.layout(imageRect.left, imageRect.top, imageRect.right, imageRect.bottom);
        // Laid out after imageView so that, as the later child, the overlay is drawn on top of the
        // image.
        coverView.layout(imageRect.left, imageRect.top, imageRect.right, imageRect.bottom);
        titleView.layout(titleRect.left, titleRect.top, titleRect.right, titleRect.bottom);
        line1View.layout(line1Rect.left, line1Rect.top, line1Rect.right, line1Rect.bottom);
        line2View.layout(line2Rect.left, line2Rect.top, line2Rect.right, line2Rect.bottom);
        arrowView.layout(arrowRect.left, arrowRect.top, arrowRect.right, arrowRect.bottom);
        vipView.layout(vipRect.left, vipRect.top, vipRect.right, vipRect.bottom);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Each child is measured to the exact size prepareLayout stored, all zero if it has not
        // run; the view then reports widthSize by heightSize whatever specs it was given.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        headView.measure(MeasureSpec.makeMeasureSpec(headSize, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(headHeight, MeasureSpec.EXACTLY));
        nameView.measure(MeasureSpec.makeMeasureSpec(nameWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(nameHeight, MeasureSpec.EXACTLY));
        timeView.measure(MeasureSpec.makeMeasureSpec(timeWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(timeHeight, MeasureSpec.EXACTLY));
        coverBg.measure(MeasureSpec.makeMeasureSpec(imageWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(imageHeight, MeasureSpec.EXACTLY));
        imageView.measure(MeasureSpec.makeMeasureSpec(textBlockWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(coverBlockHeight, MeasureSpec.EXACTLY));
        coverView.measure(MeasureSpec.makeMeasureSpec(textBlockWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(coverBlockHeight, MeasureSpec.EXACTLY));
        titleView.measure(MeasureSpec.makeMeasureSpec(titleWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(titleHeight, MeasureSpec.EXACTLY));
        line1View.measure(MeasureSpec.makeMeasureSpec(line1Width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(line1Height, MeasureSpec.EXACTLY));
        line2View.measure(MeasureSpec.makeMeasureSpec(line2Width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(line2Height, MeasureSpec.EXACTLY));
        arrowView.measure(MeasureSpec.makeMeasureSpec(arrowWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(arrowHeight, MeasureSpec.EXACTLY));
        vipView.measure(MeasureSpec.makeMeasureSpec(vipWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(vipHeight, MeasureSpec.EXACTLY));
        setMeasuredDimension(widthSize, heightSize);
    }
}

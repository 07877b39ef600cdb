/*
 * Lays out the grid cell shown when a video entry fails to load: a poster box, an error button
 * centred over it and a title line below. prepareLayout works out every size from the inherited
 * widthSize and keeps it in fields. layoutChildren turns those sizes into Rects, and onMeasure and
 * onLayout apply the stored sizes and Rects to the child views. createBounds must run before
 * layoutChildren, and prepareLayout before onMeasure, because the later steps only read what the
 * earlier ones stored.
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

/**
 * 视频条目出错的时候显示的指示图
 */
public class ErrorItemView extends BaseLayoutGroup implements UpdateListener {

    /**
     * Child bounds in this view's own coordinates. createBounds allocates them, each
     * layoutChildren call refills them, and onLayout applies them unchanged.
     */
    private Rect posterRect;
    private Rect errorButtonRect;
    private Rect titleRect;

    /**
     * Pixel sizes written by prepareLayout and read back by layoutChildren and onMeasure, so they
     * always reflect the width that was last prepared.
     */
    private int padding;
    private int posterWidth;
    private int posterHeight;
    private int errorButtonWidth;
    private int errorButtonHeight;
    private int titleWidth;
    private int titleHeight;

    public ImageView posterView;
    public TextView errorButton;
    public TextView titleView;

    public ErrorItemView(Context context) {
        super(context);

        // Inflating with this view as root attaches the layout's children directly here; the three
        // lookups below rely on those ids and their declared types.
        LayoutInflater.from(context).inflate(R.layout.grid_error_item, this);
        posterView = (ImageView) findViewById(R.id.img);
        errorButton = (TextView) findViewById(R.id.error_btn);
        titleView = (TextView) findViewById(R.id.title);
    }

    @Override
    public void prepareLayout() {
        padding = paddingLittle;
        posterWidth = widthSize - padding * 2;
        // Height is 6/5 of the width using integer division: widthSize 200 and padding 8 give
        // posterWidth 184 and posterHeight 220 (1104 / 5, truncated).
        posterHeight = posterWidth * 6 / 5;
        // AT_MOST lets the button report its natural size, capped at the poster box, so
        // layoutChildren can centre it over the poster.
        errorButton.measure(
                MeasureSpec.makeMeasureSpec(posterWidth, MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(posterHeight, MeasureSpec.AT_MOST));
        errorButtonWidth = errorButton.getMeasuredWidth();
        errorButtonHeight = errorButton.getMeasuredHeight();

        titleWidth = posterWidth;
        // The title is fixed to the poster width and may grow up to the poster height as its text
        // wraps; its measured height becomes the title row.
        titleView.measure(MeasureSpec.makeMeasureSpec(posterWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(posterHeight, MeasureSpec.AT_MOST));
        titleHeight = titleView.getMeasuredHeight();
        // The title starts right at the poster's bottom, so the added paddingXLarge ends up as
        // empty space under the title.
        heightSize = titleHeight + posterHeight + paddingXLarge;
    }

    @Override
    public void layoutChildren(boolean sizeChanged, int l, int t, int r, int b) {
        posterRect.left = padding;
        posterRect.right = posterRect.left + posterWidth;
        posterRect.top = 0;
        posterRect.bottom = posterRect.top + posterHeight;

        // Centring against widthSize matches centring over the poster because the poster is inset
        // equally on both sides. A 100 px button in a 200 px cell starts at x 50, and a 40 px tall
        // one over a 220 px poster starts at y 90.
        errorButtonRect.left = (widthSize - errorButtonWidth) / 2;
        errorButtonRect.right = errorButtonRect.left + errorButtonWidth;
        errorButtonRect.top = posterRect.top + (posterHeight - errorButtonHeight) / 2;
        errorButtonRect.bottom = errorButtonRect.top + errorButtonHeight;

        titleRect.left = posterRect.left;
        titleRect.right = titleRect.left + titleWidth;
        titleRect.top = posterRect.bottom;
        titleRect.bottom = titleRect.top + titleHeight;
    }

    @Override
    public void onStart2() {
        // onStart2 sets the _light poster background and text colours, and onFinish sets the
        // matching _dark ones, so whichever runs last decides the look.
        posterView.setBackgroundResource(R.drawable.poster_bg_light);
        titleView.setTextColor(getResources().getColorStateList(R.color.list_sub_title_text_color_light));
        errorButton.setTextColor(getResources().getColorStateList(R.color.list_title_text_color_light));
    }

    @Override
    public void onFinish() {
        posterView.setBackgroundResource(R.drawable.poster_bg_dark);
        titleView.setTextColor(getResources().getColorStateList(R.color.list_sub_title_text_color_dark));
        errorButton.setTextColor(getResources().getColorStateList(R.color.list_title_text_color_dark));

    }

    @Override
    public void createBounds() {
        posterRect = new Rect();
        errorButtonRect = new Rect();
        titleRect = new Rect();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        posterView.layout(posterRect.left, posterRect.top, posterRect.right, posterRect.bottom);
        errorButton.layout(errorButtonRect.left, errorButtonRect.top, errorButtonRect.right, errorButtonRect.bottom);
        titleView.layout(titleRect.left, titleRect.top, titleRect.right, titleRect.bottom);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The children are measured again with EXACTLY specs at the stored sizes, so their
        // measured sizes match the bounds onLayout gives them; the reported size is widthSize by
        // the heightSize that prepareLayout stored.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        posterView.measure(MeasureSpec.makeMeasureSpec(posterWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(posterHeight, MeasureSpec.EXACTLY));
        errorButton.measure(MeasureSpec.makeMeasureSpec(errorButtonWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(errorButtonHeight, MeasureSpec.EXACTLY));
        titleView.measure(MeasureSpec.makeMeasureSpec(titleWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(titleHeight, MeasureSpec.EXACTLY));

        setMeasuredDimension(widthSize, heightSize);
    }

}

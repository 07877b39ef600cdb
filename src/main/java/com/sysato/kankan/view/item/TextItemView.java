/*
 * Lays out a grid cell holding only a poster box and a title line under it. prepareLayout derives
 * the poster size from the inherited widthSize and measures the title. layoutChildren stacks the
 * two into Rects, which createBounds must have allocated first, and onMeasure and onLayout apply
 * the stored sizes and Rects. onStart2 and onFinish swap the poster background and title colour
 * between light and dark resources.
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

public class TextItemView extends BaseLayoutGroup implements UpdateListener {

    private Rect posterRect;
    private Rect titleRect;

    private int padding;
    private int posterWidth;
    private int posterHeight;
    private int titleWidth;
    private int titleHeight;

    public ImageView posterView;
    public TextView titleView;

    public TextItemView(Context context) {
        super(context);

        LayoutInflater.from(context).inflate(R.layout.grid_txt_item, this);
        posterView = (ImageView) findViewById(R.id.img);
        titleView = (TextView) findViewById(R.id.title);
    }

    @Override
    public void prepareLayout() {
        padding = paddingLittle;
        // The poster is inset by paddingLittle on each side, and its height is 6/5 of its width
        // after integer division: 160 px wide gives 192.
        posterWidth = widthSize - padding * 2;
        posterHeight = posterWidth * 6 / 5;

        titleWidth = posterWidth;
        // The title width matches the poster, and its height follows its wrapped text up to at
        // most the poster height.
        titleView.measure(MeasureSpec.makeMeasureSpec(posterWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(posterHeight, MeasureSpec.AT_MOST));
        titleHeight = titleView.getMeasuredHeight();
        // The height adds paddingXLarge under the title, because layoutChildren places the title
        // flush against the poster's bottom.
        heightSize = titleHeight + posterHeight + paddingXLarge;
    }


    @Override
    public void layoutChildren(boolean sizeChanged, int l, int t, int r, int b) {
        posterRect.left = padding;
        posterRect.right = posterRect.left + posterWidth;
        posterRect.top = 0;
        posterRect.bottom = posterRect.top + posterHeight;

        // The title shares the poster's left edge and width, so both line up in one column.
        titleRect.left = posterRect.left;
        titleRect.right = titleRect.left + titleWidth;
        titleRect.top = posterRect.bottom;
        titleRect.bottom = titleRect.top + titleHeight;
    }

    /**
     * Sets the _light variants; onFinish below sets the _dark ones, so whichever ran last decides
     * the colours.
     */
    @Override
    public void onStart2() {
        posterView.setBackgroundResource(R.drawable.poster_bg_light);
        titleView.setTextColor(getResources().getColorStateList(R.color.list_sub_title_text_color_light));
    }

    @Override
    public void onFinish() {
        posterView.setBackgroundResource(R.drawable.poster_bg_dark);
        titleView.setTextColor(getResources().getColorStateList(R.color.list_sub_title_text_color_dark));
    }

    @Override
    public void createBounds() {
        posterRect = new Rect();
        titleRect = new Rect();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        posterView.layout(posterRect.left, posterRect.top, posterRect.right, posterRect.bottom);
        titleView.layout(titleRect.left, titleRect.top, titleRect.right, titleRect.bottom);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The children are measured again with EXACTLY specs at the stored sizes so their measured
        // sizes match their layout bounds; the view reports widthSize by the heightSize from
        // prepareLayout.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        posterView.measure(MeasureSpec.makeMeasureSpec(posterWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(posterHeight, MeasureSpec.EXACTLY));
        titleView.measure(MeasureSpec.makeMeasureSpec(titleWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(titleHeight, MeasureSpec.EXACTLY));

        setMeasuredDimension(widthSize, heightSize);
    }


}

/*
 * Lays out the grid cell shown while a video entry is loading: a poster box, a loading circle
 * centred over it and a title line below. prepareLayout derives all sizes from the inherited
 * widthSize, layoutChildren converts them into Rects, and onMeasure and onLayout apply the stored
 * values to the three children. The Rects are null until createBounds runs, and onMeasure reads
 * whatever prepareLayout last stored. onStart2 and onFinish switch the poster, title and circle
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
import com.sysato.kankan.view.LoadingCircleView;
import com.sysato.kankan.view.BaseLayoutGroup;

public class LoadingItemView extends BaseLayoutGroup implements UpdateListener {

    private Rect posterRect;
    private Rect loadingRect;
    private Rect titleRect;

    private int padding;
    private int posterWidth;
    private int posterHeight;
    private int loadingWidth;
    private int loadingHeight;
    private int titleWidth;
    private int titleHeight;

    public ImageView posterView;
    public LoadingCircleView loadingView;
    public TextView titleView;

    public LoadingItemView(Context context) {
        super(context);

        // The children come from the inflated grid_loading_item layout, attached directly under
        // this view; the casts depend on the types declared there.
        LayoutInflater.from(context).inflate(R.layout.grid_loading_item, this);
        posterView = (ImageView) findViewById(R.id.img);
        loadingView = (LoadingCircleView) findViewById(R.id.loading);
        titleView = (TextView) findViewById(R.id.title);
    }


    @Override
    public void prepareLayout() {
        padding = paddingLittle;
        posterWidth = widthSize - padding * 2;
        // The poster is inset by paddingLittle on each side and is 6/5 as tall as it is wide: a
        // 300 px cell with padding 10 gives 280 by 336.
        posterHeight = posterWidth * 6 / 5;
        // AT_MOST caps the circle at the poster box while letting it report its own natural size,
        // which is kept for centring.
        loadingView.measure(
                MeasureSpec.makeMeasureSpec(posterWidth, MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(posterHeight, MeasureSpec.AT_MOST));
        loadingWidth = loadingView.getMeasuredWidth();
        loadingHeight = loadingView.getMeasuredHeight();

        titleWidth = posterWidth;
        // The title is held to the poster width, and its height follows its wrapped text up to the
        // poster height.
        titleView.measure(MeasureSpec.makeMeasureSpec(posterWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(posterHeight, MeasureSpec.AT_MOST));
        titleHeight = titleView.getMeasuredHeight();
        // Cell height stacks the poster, the title and a paddingXLarge gap under the title.
        heightSize = titleHeight + posterHeight + paddingXLarge;
    }

    @Override
    public void layoutChildren(boolean sizeChanged, int l, int t, int r, int b) {
        posterRect.left = padding;
        posterRect.right = posterRect.left + posterWidth;
        posterRect.top = 0;
        posterRect.bottom = posterRect.top + posterHeight;

        // Centred on the full cell width, which equals the poster's centre since the poster is
        // inset equally; a 60 px circle in a 300 px cell starts at x 120, and over a 336 px poster
        // it starts at y 138.
        loadingRect.left = (widthSize - loadingWidth) / 2;
        loadingRect.right = loadingRect.left + loadingWidth;
        loadingRect.top = posterRect.top + (posterHeight - loadingHeight) / 2;
        loadingRect.bottom = loadingRect.top + loadingHeight;

        titleRect.left = posterRect.left;
        titleRect.right = titleRect.left + titleWidth;
        titleRect.top = posterRect.bottom;
        titleRect.bottom = titleRect.top + titleHeight;
    }

    @Override
    public void onStart2() {
        // The _light background and title colour set here are swapped for the _dark ones in
        // onFinish, together with the circle's own state.
        posterView.setBackgroundResource(R.drawable.poster_bg_light);
        titleView.setTextColor(getResources().getColorStateList(R.color.list_sub_title_text_color_light));

        // The circle takes the same theme, as in LoadingItemView2.
        loadingView.onStart2();
    }

    @Override
    public void onFinish() {
        posterView.setBackgroundResource(R.drawable.poster_bg_dark);
        titleView.setTextColor(getResources().getColorStateList(R.color.list_sub_title_text_color_dark));

        loadingView.onFinish();
    }

    @Override
    public void createBounds() {
        posterRect = new Rect();
        loadingRect = new Rect();
        titleRect = new Rect();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        posterView.layout(posterRect.left, posterRect.top, posterRect.right, posterRect.bottom);
        loadingView.layout(loadingRect.left, loadingRect.top, loadingRect.right, loadingRect.bottom);
        titleView.layout(titleRect.left, titleRect.top, titleRect.right, titleRect.bottom);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The stored sizes are reapplied with EXACTLY specs so the measured sizes agree with the
        // Rects used in onLayout; the view reports widthSize by heightSize.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        posterView.measure(MeasureSpec.makeMeasureSpec(posterWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(posterHeight, MeasureSpec.EXACTLY));
        loadingView.measure(MeasureSpec.makeMeasureSpec(loadingWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(loadingHeight, MeasureSpec.EXACTLY));
        titleView.measure(MeasureSpec.makeMeasureSpec(titleWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(titleHeight, MeasureSpec.EXACTLY));

        setMeasuredDimension(widthSize, heightSize);
    }

}

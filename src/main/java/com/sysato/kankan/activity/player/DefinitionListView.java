/*
 * Overlay group for the definition choice list that takes all the space its parent offers and
 * places the inflated list container and its arrow. Both are centred horizontally on a given x and
 * have their bottom edges on a given y, fixed at construction. Measuring passes the parent's specs
 * straight to both children, and layout uses their measured sizes.
 */
package com.sysato.kankan.activity.player;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.sysato.kankan.R;

/**
 * 清晰度选择列表
 */
@SuppressLint("ViewConstructor")
class DefinitionListView extends ViewGroup {

    LinearLayout container;
    private View arrow;
    /**
     * Anchor point in this view's own coordinates: horizontal centre and bottom edge shared by
     * both children.
     */
    private int centerX;
    private int bottomY;

    public DefinitionListView(Context c, int x, int y) {
        super(c);
        centerX = x;
        bottomY = y;

        LayoutInflater.from(c).inflate(R.layout.player_definition_list, this);

        container = (LinearLayout)findViewById(R.id.definition_container);
        arrow = findViewById(R.id.definition_arrow);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // container 横向居中，底部对齐
        int w = container.getMeasuredWidth();
        int h = container.getMeasuredHeight();
        // Example: centerX 400, bottomY 600 and a 200x150 container give bounds 300, 450, 500,
        // 600; an odd width such as 201 loses one pixel to integer division.
        container.layout(centerX - w / 2, bottomY - h, centerX + w / 2, bottomY);

        // arrow 横向居中，底部对齐
        w = arrow.getMeasuredWidth();
        h = arrow.getMeasuredHeight();
        // The arrow shares the container's centre line and bottom edge, so the two overlap at the
        // bottom.
        arrow.layout(centerX - w / 2, bottomY - h, centerX + w / 2, bottomY);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 尽量占据全部空间
        int w = MeasureSpec.getSize(widthMeasureSpec);
        int h = MeasureSpec.getSize(heightMeasureSpec);

        container.measure(widthMeasureSpec, heightMeasureSpec);
        arrow.measure(widthMeasureSpec, heightMeasureSpec);

        setMeasuredDimension(w, h);
    }

}

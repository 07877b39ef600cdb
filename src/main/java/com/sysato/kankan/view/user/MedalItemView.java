/*
 * A medal tile showing a medal icon with a square count badge in its top-right corner, sized by
 * hand on top of BaseLayoutGroup. The constructor picks the icon drawable from MEDAL_BACKGROUNDS
 * by a 1-based index and keeps the count. prepareLayout derives the tile and badge sizes from the
 * available width, and layoutChildren turns them into the two Rects that createBounds allocates;
 * onMeasure and onLayout then apply them. onContextReady binds the icon and sets its selected
 * state and the badge by whether the count is positive.
 */
package com.sysato.kankan.view.user;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import com.sysato.kankan.R;
import com.sysato.kankan.view.BaseLayoutGroup;

public class MedalItemView extends BaseLayoutGroup {
    /**
     * 奖励icon
     */
    public static final int[] MEDAL_BACKGROUNDS = {
            R.drawable.medal_comedy_bg, //喜剧
            R.drawable.medal_affectional_bg, //多情
            R.drawable.medal_favorite_bg, //最爱
            R.drawable.medal_us_bg, //美剧
            R.drawable.medal_korean_bg, //韩流
            R.drawable.medal_palace_bg, //宫斗
            R.drawable.medal_gongfu_bg, //功夫
            R.drawable.medal_still_bg, //定格动画
            R.drawable.medal_cartoon_bg, //动画
            R.drawable.medal_dracula_bg, //德古拉
    };

    public ImageView medalIcon;
    public TextView medalCount;
    /**
     * 资源
     */
    private int medalResId;
    private int count;
    /**
     * 布局边距
     */
    private int padding;
    /**
     * 奖一块区域
     */
    private int contentWidth;
    private int contentHeight;
    /**
     * 奖章图标
     */
    private Rect iconRect;
    private int countWidth;
    private int countHeight;
    /**
     * 奖章数量
     */
    private Rect countRect;

    private int itemHeight;

    public MedalItemView(Context context, int medalBgIndex, int count) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.medal_item, this);
        this.count = count;
        // The index is 1-based: 1 picks the first of the ten drawables, and 0 or anything above 10
        // throws ArrayIndexOutOfBoundsException.
        medalResId = MEDAL_BACKGROUNDS[medalBgIndex-1];

        medalIcon = (ImageView) findViewById(R.id.medal_icon);
        medalCount = (TextView) findViewById(R.id.medal_text);
    }

    @Override
    public void prepareLayout() {
        padding = getResources().getDimensionPixelSize(R.dimen.account_padding);
        /**
         * 内容
         */
        contentWidth = widthSize - padding*2;
        // Keeps a 96:136 width-to-height ratio, multiplying before dividing; widthSize 120 with
        // padding 12 gives 96 by 136.
        contentHeight = contentWidth * 136/96;

        medalCount.measure(MeasureSpec.makeMeasureSpec(contentWidth,MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(contentHeight,MeasureSpec.AT_MOST));
        countHeight = medalCount.getMeasuredHeight();
        // The badge is a square whose side is the measured height of the count text.
        countWidth = countHeight;

        // This equals the incoming widthSize again, since contentWidth was derived from it.
        widthSize = contentWidth + padding*2;
        itemHeight = contentHeight + padding*2;
    }

    @Override
    public void layoutChildren(boolean changed, int l, int t, int r, int b) {
        iconRect.left = padding;
        iconRect.top = padding;
        iconRect.right = iconRect.left + contentWidth;
        iconRect.bottom = iconRect.top + contentHeight;
        // The badge shares the icon's top-right corner and overlaps the icon.
        countRect.right = iconRect.right;
        countRect.left = countRect.right - countWidth;
        countRect.top = iconRect.top;
        countRect.bottom = countRect.top + countHeight;
    }

    @Override
    public void onContextReady(Context context) {
        medalIcon.setImageResource(medalResId);
        // A zero or negative count shows an unselected icon and hides the badge; a positive count
        // selects the icon and shows the number.
        if (count <= 0) {
            medalIcon.setSelected(false);
            medalCount.setVisibility(GONE);
        } else {
            medalIcon.setSelected(true);
            medalCount.setText(String.valueOf(count));
        }
    }

    @Override
    public void createBounds() {
        iconRect = new Rect();
        countRect = new Rect();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        medalIcon.layout(iconRect.left, iconRect.top, iconRect.right, iconRect.bottom);
        medalCount.layout(countRect.left, countRect.top, countRect.right, countRect.bottom);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        medalIcon.measure(MeasureSpec.makeMeasureSpec(contentWidth,MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(contentHeight,MeasureSpec.EXACTLY));
        medalCount.measure(MeasureSpec.makeMeasureSpec(countWidth,MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(countHeight,MeasureSpec.EXACTLY));

        setMeasuredDimension(widthSize, itemHeight);
    }
}

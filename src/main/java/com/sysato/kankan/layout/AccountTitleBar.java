/*
 * Draws a row of five equal text tabs split by four divider images over a background image, with a
 * small label pinned near each tab's top-right corner. prepareLayout works out tab, label and
 * divider sizes from the inherited widthSize and paddingLarge. layoutChildren turns those sizes
 * into rectangles, and onMeasure and onLayout then apply sizes and rectangles to the children, so
 * each step depends on the previous one having filled its fields. init and createBounds allocate
 * the views and rectangles that every other method indexes. onStart2 and onFinish swap the
 * children between light and dark drawables and text colors.
 */
package com.sysato.kankan.layout;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import com.sysato.kankan.R;
import com.sysato.kankan.UpdateListener;
import com.sysato.kankan.view.BaseLayoutGroup;

public class AccountTitleBar extends BaseLayoutGroup implements UpdateListener {
    /**
     * Five tabs, indexed 0 to 4; onContextReady gives tab n the view id n.
     */
    public TextView[] tabs;
    /**
     * One label per tab; only index 0 is measured, and its size is used for all five.
     */
    public TextView[] promoteLabels;
    /**
     * Four dividers, one between each neighbouring pair of tabs.
     */
    public ImageView[] dividers;
    public ImageView background;
    /**
     * Covers the whole tab row, centered horizontally and starting paddingTop down; the background
     * image is laid out to fill it.
     */
    private Rect tabArea;
    private Rect[] tabBounds;
    private Rect[] promoteBounds;
    private Rect[] dividerBounds;
    /**
     * Width of each tab after one divider width has been taken off, set by prepareLayout.
     */
    private int tabWidth;
    private int tabHeight;
    private int promoteWidth;
    private int promoteHeight;
    private int dividerWidth;
    private int dividerHeight;
    private int contentWidth;
    private int contentHeight;
    private int paddingTop;
    /**
     * Height reported by onMeasure: the tab row plus paddingTop above and below.
     */
    private int totalHeight;

    public AccountTitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AccountTitleBar(Context context) {
        super(context);
    }

    @Override
    public void onStart2() {
        background.setImageResource(R.drawable.tab_bg_light);
        // The outer tabs get left and right end backgrounds and the three middle ones share the
        // mid background, so the row reads as one segmented control.
        tabs[0].setBackgroundResource(R.drawable.title_bar_btn_left_bg_light);
        tabs[1].setBackgroundResource(R.drawable.title_bar_btn_mid_bg_light);
        tabs[2].setBackgroundResource(R.drawable.title_bar_btn_mid_bg_light);
        tabs[3].setBackgroundResource(R.drawable.title_bar_btn_mid_bg_light);
        tabs[4].setBackgroundResource(R.drawable.title_bar_btn_right_bg_light);
        for (int n = 0; n < 4; ++n) {
            dividers[n].setImageResource(R.drawable.tab_divide_light);
        }
        for (int n = 0; n < 5; ++n) {
            tabs[n].setTextColor(getResources().getColorStateList(
                                     R.color.title_text_color_light));
        }
    }

    @Override
    public void onFinish() {
        // The dark theme also sets the bar's own background, which onStart2 leaves unchanged.
        setBackgroundResource(R.drawable.title_bar_bg_dark);
        background.setImageResource(R.drawable.tab_bg_dark);
        tabs[0].setBackgroundResource(R.drawable.title_bar_btn_left_bg_dark);
        tabs[1].setBackgroundResource(R.drawable.title_bar_btn_mid_bg_dark);
        tabs[2].setBackgroundResource(R.drawable.title_bar_btn_mid_bg_dark);
        tabs[3].setBackgroundResource(R.drawable.title_bar_btn_mid_bg_dark);
        tabs[4].setBackgroundResource(R.drawable.title_bar_btn_right_bg_dark);
        for (int n = 0; n < 4; ++n) {
            dividers[n].setImageResource(R.drawable.tab_divide_dark);
        }
        for (int n = 0; n < 5; ++n) {
            tabs[n].setTextColor(getResources().getColorStateList(
                                     R.color.title_text_color_dark));
        }
    }

    @Override
    public void prepareLayout() {
        paddingTop = paddingLarge;
        for (int n = 0; n < 5; ++n) {
            // Splits the width into five tabs after removing four paddingTop gaps; e.g. widthSize
            // 1080 and paddingTop 20 give (1080 - 80) / 5 = 200.
            tabWidth = (widthSize - paddingTop * 4) / 5;
            // Each tab is measured at that exact width with unbounded height, so the tallest
            // natural height becomes tabHeight; this method only ever raises tabHeight.
            tabs[n].measure(MeasureSpec.makeMeasureSpec(tabWidth,
                            MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(
                                0, MeasureSpec.UNSPECIFIED));
            int h = tabs[n].getMeasuredHeight();
            if (tabHeight < h) {
                tabHeight = h;
            }
        }
        // The label may be at most one tab wide, and its width is then raised to at least its
        // height, so a label 20 wide and 28 high becomes 28 by 28.
        promoteLabels[0].measure(MeasureSpec.makeMeasureSpec(tabWidth,
                                 MeasureSpec.AT_MOST),
                                 MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        promoteWidth = promoteLabels[0].getMeasuredWidth();
        promoteHeight = promoteLabels[0].getMeasuredHeight();
        if (promoteWidth < promoteHeight) {
            promoteWidth = promoteHeight;
        }
        // The divider is measured only to learn its natural width, capped at widthSize.
        dividers[0].measure(MeasureSpec.makeMeasureSpec(widthSize,
                            MeasureSpec.AT_MOST),
                            MeasureSpec.makeMeasureSpec(dividerHeight, MeasureSpec.EXACTLY));
        dividerWidth = dividers[0].getMeasuredWidth();
        // Each tab gives up one divider width; with the numbers above and a 2 px divider, tabs
        // become 198 and contentWidth is 5 * 198 + 4 * 2 = 998, inside the 1000 px padded width.
        tabWidth -= dividerWidth;
        contentWidth = tabWidth * 5 + dividerWidth * 4;
        contentHeight = tabHeight;
        // Dividers span the full row height.
        dividerHeight = contentHeight;
        totalHeight = contentHeight + paddingTop * 2;
    }

    @Override
    public void onContextReady(Context context) {
        // FIT_XY lets the background and divider images stretch to whatever rectangle layout gives
        // them.
        background.setScaleType(ImageView.ScaleType.FIT_XY);
        for (int n = 0; n < 4; ++n) {
            dividers[n].setScaleType(ImageView.ScaleType.FIT_XY);
        }
        for (int n = 0; n < 5; ++n) {
            // Single-line text cut with an ending ellipsis keeps a long title from making its tab
            // taller.
            tabs[n].setSingleLine();
            tabs[n].setEllipsize(TextUtils.TruncateAt.END);
        }
        // Each id equals the tab's position in tabs.
        tabs[0].setId(0);
        tabs[1].setId(1);
        tabs[2].setId(2);
        tabs[3].setId(3);
        tabs[4].setId(4);
        tabs[0].setText(R.string.history);
        tabs[1].setText(R.string.favorite);
        tabs[2].setText(R.string.download);
        tabs[3].setText(R.string.feed);
        tabs[4].setText(R.string.account);
    }

    @Override
    public void init(Context context) {
        tabs = new TextView[5];
        promoteLabels = new TextView[5];
        background = new ImageView(context);
        for (int n = 0; n < 5; ++n) {
            // Tabs and labels are inflated with no parent; onSetup adds them to this group later.
            tabs[n] = (TextView) LayoutInflater.from(context).inflate(
                          R.layout.account_title, null);
            promoteLabels[n] = (TextView) LayoutInflater.from(context)
                               .inflate(R.layout.account_promote, null);
        }
        dividers = new ImageView[4];
        for (int n = 0; n < 4; ++n) {
            dividers[n] = new ImageView(context);
        }
    }

    @Override
    public void createBounds() {
        // Rectangles are allocated once here and overwritten in place by each layoutChildren call.
        tabArea = new Rect();
        tabBounds = new Rect[5];
        promoteBounds = new Rect[5];
        for (int n = 0; n < 5; ++n) {
            tabBounds[n] = new Rect();
            promoteBounds[n] = new Rect();
        }
        dividerBounds = new Rect[4];
        for (int n = 0; n < 4; ++n) {
            dividerBounds[n] = new Rect();
        }
    }

    @Override
    public void layoutChildren(boolean changed,
                               int l, int t, int r, int b) {
        // Centers the row: with widthSize 1080 and contentWidth 998, left is 41 and right is 1039.
        tabArea.left = (widthSize - contentWidth) / 2;
        tabArea.right = tabArea.left + contentWidth;
        tabArea.top = paddingTop;
        tabArea.bottom = tabArea.top + contentHeight;
        for (int n = 0; n < 5; ++n) {
            // Tab n starts after n tabs and n dividers; e.g. tab 2 starts at 41 + 2 * 2 + 2 * 198
            // = 441.
            tabBounds[n].left = tabArea.left + dividerWidth * n + tabWidth
                                * n;
            tabBounds[n].right = tabBounds[n].left + tabWidth;
            tabBounds[n].bottom = tabArea.bottom;
            // Tabs are bottom-aligned to the row.
            tabBounds[n].top = tabBounds[n].bottom - tabHeight;
            // The label overhangs its tab by a third of its own size to the right and upward; a 30
            // by 30 label ends 10 px past the tab's right edge and starts 10 px above its top.
            promoteBounds[n].right = tabBounds[n].right + promoteWidth
                                     / 3;
            promoteBounds[n].left = promoteBounds[n].right - promoteWidth;
            promoteBounds[n].top = tabBounds[n].top - promoteHeight / 3;
            promoteBounds[n].bottom = promoteBounds[n].top + promoteHeight;
            // The last tab gets no divider, since dividerBounds has only four entries.
            if (n != 4) {
                // The divider fills the gap that shrinking tabWidth left after tab n.
                dividerBounds[n].left = tabBounds[n].right;
                dividerBounds[n].right = dividerBounds[n].left + dividerWidth;
                dividerBounds[n].bottom = tabArea.bottom;
                dividerBounds[n].top = dividerBounds[n].bottom
                                       - dividerHeight;
            }
        }
    }

    @Override
    public void onSetup() {
        // Children are added in drawing order, background first and labels last, so labels draw
        // over the tabs they overlap.
        addView(background);
        for (int n = 0; n < 4; ++n) {
            addView(dividers[n]);
        }
        for (int n = 0; n < 5; ++n) {
            addView(tabs[n]);
        }
        for (int n = 0; n < 5; ++n) {
            addView(promoteLabels[n]);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {
        // Positions come from the rectangles layoutChildren filled; those must be current before
        // this runs.
        super.onLayout(changed, left, top, right, bottom);
        background.layout(tabArea.left, tabArea.top, tabArea.right,
                          tabArea.bottom);
        for (int n = 0; n < 5; ++n) {
            tabs[n].layout(tabBounds[n].left, tabBounds[n].top,
                           tabBounds[n].right, tabBounds[n].bottom);
            promoteLabels[n].layout(promoteBounds[n].left,
                                    promoteBounds[n].top, promoteBounds[n].right,
                                    promoteBounds[n].bottom);
        }
        for (int n = 0; n < 4; ++n) {
            dividers[n].layout(dividerBounds[n].left, dividerBounds[n].top,
                               dividerBounds[n].right, dividerBounds[n].bottom);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Every child is measured at exactly the size prepareLayout computed.
        background.measure(MeasureSpec.makeMeasureSpec(contentWidth,
                           MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(
                               contentHeight, MeasureSpec.EXACTLY));
        for (int n = 0; n < 5; ++n) {
            tabs[n].measure(
                MeasureSpec.makeMeasureSpec(tabWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(tabHeight, MeasureSpec.EXACTLY));
            promoteLabels[n]
            .measure(
                MeasureSpec.makeMeasureSpec(promoteWidth,
                                            MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(promoteHeight,
                                            MeasureSpec.EXACTLY));
        }
        for (int n = 0; n < 4; ++n) {
            dividers[n].measure(
                MeasureSpec.makeMeasureSpec(dividerWidth,
                                            MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(dividerHeight,
                                            MeasureSpec.EXACTLY));
        }
        // Width reported is screenWidth rather than widthSize; height is totalHeight.
        setMeasuredDimension(screenWidth, totalHeight);
    }
}

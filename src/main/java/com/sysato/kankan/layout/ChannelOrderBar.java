/*
 * Lays out a toolbar with a display-mode button on the left, a filter button on the right and four
 * order buttons between them, over a padded background view. The constructor inflates the children
 * and attaches their click listeners. prepareLayout derives button sizes and the bar height from
 * the filter button and the inherited widthSize; layoutChildren turns them into rectangles, and
 * onMeasure and onLayout apply them, so each step needs the previous one to have run. setOrder
 * keeps at most one order button selected, setDisplayMode picks one of two display drawables, and
 * onStart2 and onFinish switch between light and dark resources.
 */
package com.sysato.kankan.layout;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sysato.kankan.R;
import com.sysato.kankan.UpdateListener;
import com.sysato.kankan.view.BaseLayoutGroup;

public class ChannelOrderBar extends BaseLayoutGroup implements
        UpdateListener {
    // widget
    public ImageView displayButton;
    public ImageView filterButton;
    public TextView[] orderButtons;
    /**
     * 0 or 1 once set, and -1 before the first setDisplayMode call, so that call always applies
     * its drawable.
     */
    public int displayMode;
    public View orderBackground;
    // layout bounds
    private Rect displayRect;
    private Rect firstOrderRect;
    private Rect secondOrderRect;
    private Rect thirdOrderRect;
    private Rect fourthOrderRect;
    private Rect filterRect;
    private int displayButtonWidth;
    private int displayButtonHeight;
    private int orderButtonWidth;
    private int orderButtonHeight;
    private int filterButtonWidth;
    private int filterButtonHeight;
    /**
     * Full bar height, including spacing above and below the background.
     */
    private int barHeight;
    private int spacing;
    /**
     * Index of the selected order button, or -1 while none is selected.
     */
    int selectedOrder;
    ChannelOrderListener orderSelectListener;
	private android.view.View.OnClickListener orderClickListener = new ChannelOrderSelectListener(this);
	private android.view.View.OnClickListener filterClickListener = new ChannelOrderClickListener(this);
	private android.view.View.OnClickListener displayClickListener = new ChannelOrderToggleListener(this);
	
    public ChannelOrderBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with this as the root adds the children to the bar, so findViewById below
        // finds them.
        LayoutInflater.from(context)
                .inflate(R.layout.channel_order_bar, this);
        orderBackground = findViewById(R.id.order_bg);
        // Starts with the dark background until a theme callback changes it.
        orderBackground
                .setBackgroundResource(R.drawable.channel_orderbar_dark_bg);
        displayButton = (ImageView) findViewById(R.id.display_btn);
        displayButton.setOnClickListener(displayClickListener);
        // All four order buttons share one click listener.
        orderButtons = new TextView[4];
        orderButtons[0] = (TextView) findViewById(R.id.order_default);
        orderButtons[0].setOnClickListener(orderClickListener);
        orderButtons[1] = (TextView) findViewById(R.id.order_hot);
        orderButtons[1].setOnClickListener(orderClickListener);
        orderButtons[2] = (TextView) findViewById(R.id.order_rate);
        orderButtons[2].setOnClickListener(orderClickListener);
        orderButtons[3] = (TextView) findViewById(R.id.order_new);
        orderButtons[3].setOnClickListener(orderClickListener);
        filterButton = (ImageView) findViewById(R.id.filter_btn);
        filterButton.setOnClickListener(filterClickListener);
        // -1 means no display mode and no order yet, so the first setDisplayMode and setOrder
        // calls are never skipped as repeats.
        displayMode = -1;
        selectedOrder = -1;
    }
    
    public ChannelOrderBar(Context context) {
    	this(context, null);
    }

    @Override
    public void onStart2() {
        // The light theme also sets the bar's own background.
        setBackgroundResource(R.drawable.order_bar_bg_light);
        orderBackground
                .setBackgroundResource(R.drawable.channel_orderbar_light_bg);
        // One color state list is loaded and shared by all four buttons.
        ColorStateList cl = getResources().getColorStateList(
                R.color.order_bar_text_color_light);
        for (int n = 0; n < 4; ++n) {
            orderButtons[n].setTextColor(cl);
        }
    }

    @Override
    public void onFinish() {
        setBackgroundResource(R.drawable.order_bar_bg_dark);
        orderBackground
                .setBackgroundResource(R.drawable.channel_orderbar_dark_bg);
        ColorStateList cl = getResources().getColorStateList(
                R.color.order_bar_text_color_dark);
        for (int n = 0; n < 4; ++n) {
            orderButtons[n].setTextColor(cl);
        }
    }

    @Override
    public void prepareLayout() {
    	// 4 dp of spacing above and below the background and a 37 dp minimum height; at density 2
    	// these become 8 and 74 px.
    	spacing = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 4.0f, getResources()
                        .getDisplayMetrics());
        int miniHeight = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 37.0f, getResources()
                        .getDisplayMetrics());
        // measure button first
        filterButton.measure(MeasureSpec.makeMeasureSpec(0,
                MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0,
                MeasureSpec.UNSPECIFIED));
        // The filter button's natural size, measured unbounded, also sets the display button's
        // size below.
        filterButtonWidth = filterButton.getMeasuredWidth();
        filterButtonHeight = filterButton.getMeasuredHeight();
        // Width left after the two side buttons and the background's horizontal padding, split
        // four ways; e.g. widthSize 1080, a 100 px filter button and 10 px padding on each side
        // give (1080 - 200 - 20) / 4 = 215.
        orderButtonWidth = (widthSize - filterButtonWidth * 2
                - orderBackground.getPaddingLeft() - orderBackground
                .getPaddingRight()) / 4;
        // Only the first order button is measured, and its height is used for all four.
        orderButtons[0].measure(MeasureSpec.makeMeasureSpec(orderButtonWidth,
                MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0,
                MeasureSpec.UNSPECIFIED));
        orderButtonHeight = orderButtons[0].getMeasuredHeight();
        displayButtonWidth = filterButtonWidth;
        displayButtonHeight = filterButtonHeight;
        // The background must fit the taller of the order and filter buttons plus its own vertical
        // padding.
        int minOrderBackgroundHeight = Math.max(orderButtonHeight,
                filterButtonHeight) + orderBackground.getPaddingTop()
                + orderBackground.getPaddingBottom();
        // E.g. at density 2 with button heights 60 and 64 and padding 4 top and bottom: max(74,
        // 72) + 2 * 8 = 90.
        barHeight = Math.max(miniHeight, minOrderBackgroundHeight)
                + spacing * 2;

    }

    @Override
    public void layoutChildren(boolean changed, int l, int t, int r, int b) {
        // Side buttons sit just inside the background's horizontal padding and are centered
        // vertically in barHeight.
        displayRect.left = orderBackground.getPaddingLeft();
        displayRect.right = displayRect.left + displayButtonWidth;
        displayRect.top = (barHeight - displayButtonHeight) / 2;
        displayRect.bottom = displayRect.top + displayButtonHeight;
        filterRect.right = widthSize - orderBackground.getPaddingRight();
        filterRect.left = filterRect.right - filterButtonWidth;
        filterRect.top = (barHeight - filterButtonHeight) / 2;
        filterRect.bottom = filterRect.top + filterButtonHeight;
        // order buttons are centered between the display and filter buttons
        firstOrderRect.left = displayRect.right
                + (widthSize - displayButtonWidth * 2 - orderButtonWidth * 4
                - orderBackground.getPaddingLeft() - orderBackground
                .getPaddingRight()) / 2;
        // The left edge above adds half of what is left after two side buttons, four order buttons
        // and padding; since both side buttons have the filter button's width, that is the
        // remainder of the division by four, so 1081 px leaves 1 and shifts by 0.
        firstOrderRect.right = firstOrderRect.left + orderButtonWidth;
        // Order buttons are centered vertically in barHeight.
        firstOrderRect.top = (barHeight - orderButtonHeight) / 2;
        firstOrderRect.bottom = firstOrderRect.top + orderButtonHeight;
        // Each following button starts where the previous one ends, with the same top.
        secondOrderRect.left = firstOrderRect.right;
        secondOrderRect.right = secondOrderRect.left + orderButtonWidth;
        secondOrderRect.top = firstOrderRect.top;
        secondOrderRect.bottom = secondOrderRect.top + orderButtonHeight;
        thirdOrderRect.left = secondOrderRect.right;
        thirdOrderRect.right = thirdOrderRect.left + orderButtonWidth;
        thirdOrderRect.top = firstOrderRect.top;
        thirdOrderRect.bottom = thirdOrderRect.top + orderButtonHeight;
        fourthOrderRect.left = thirdOrderRect.right;
        fourthOrderRect.right = fourthOrderRect.left + orderButtonWidth;
        fourthOrderRect.top = firstOrderRect.top;
        fourthOrderRect.bottom = fourthOrderRect.top + orderButtonHeight;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // The background spans the full width, inset by spacing at top and bottom.
        orderBackground.layout(0, spacing, widthSize, barHeight - spacing);
        displayButton.layout(displayRect.left, displayRect.top,
                displayRect.right, displayRect.bottom);
        orderButtons[0].layout(firstOrderRect.left, firstOrderRect.top,
                firstOrderRect.right, firstOrderRect.bottom);
        orderButtons[1].layout(secondOrderRect.left, secondOrderRect.top,
                secondOrderRect.right, secondOrderRect.bottom);
        orderButtons[2].layout(thirdOrderRect.left, thirdOrderRect.top,
                thirdOrderRect.right, thirdOrderRect.bottom);
        orderButtons[3].layout(fourthOrderRect.left, fourthOrderRect.top,
                fourthOrderRect.right, fourthOrderRect.bottom);
        filterButton.layout(filterRect.left, filterRect.top, filterRect.right,
                filterRect.bottom);
    }

    @Override
    public void createBounds() {
        displayRect = new Rect();
        firstOrderRect = new Rect();
        secondOrderRect = new Rect();
        thirdOrderRect = new Rect();
        fourthOrderRect = new Rect();
        filterRect = new Rect();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Every child is measured at exactly the size prepareLayout computed.
        displayButton.measure(MeasureSpec.makeMeasureSpec(displayButtonWidth,
                MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(
                displayButtonHeight, MeasureSpec.EXACTLY));
        orderButtons[0].measure(MeasureSpec.makeMeasureSpec(orderButtonWidth,
                MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(
                orderButtonHeight, MeasureSpec.EXACTLY));
        orderButtons[1].measure(MeasureSpec.makeMeasureSpec(orderButtonWidth,
                MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(
                orderButtonHeight, MeasureSpec.EXACTLY));
        orderButtons[2].measure(MeasureSpec.makeMeasureSpec(orderButtonWidth,
                MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(
                orderButtonHeight, MeasureSpec.EXACTLY));
        orderButtons[3].measure(MeasureSpec.makeMeasureSpec(orderButtonWidth,
                MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(
                orderButtonHeight, MeasureSpec.EXACTLY));
        filterButton.measure(
                MeasureSpec.makeMeasureSpec(filterButtonWidth,
                        MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(
                        filterButtonHeight, MeasureSpec.EXACTLY));
        // Reports widthSize by barHeight.
        setMeasuredDimension(widthSize, barHeight);
    }

    public void setDisplayBtnEnable(boolean enable) {
        displayButton.setEnabled(enable);
    }

    public void setDisplayMode(int mode) {
        // Only modes 0 and 1 are accepted; other values and repeats of the current mode are
        // ignored.
        if (mode < 0 || mode >= 2)
            return;
        if (mode == displayMode)
            return;
        displayMode = mode;
        // Mode 0 shows the grid drawable and mode 1 the list drawable, both dark variants, which
        // neither theme callback changes.
        if (mode == 0) {
            displayButton
                    .setBackgroundResource(R.drawable.display_mode_grid_dark);
        } else if (mode == 1) {
            displayButton
                    .setBackgroundResource(R.drawable.display_mode_list_dark);
        }
    }

    public void setFilterBtnSelected(boolean s) {
        filterButton.setSelected(s);
    }

    public void setOnOrderSelectListener(ChannelOrderListener l) {
        orderSelectListener = l;
    }

    public void setOrder(int order) {
        // Out-of-range orders and picking the current order again are ignored.
        if (order < 0 || order >= 4)
            return;
        if (selectedOrder == order)
            return;
        // Clears the old button's selected state so only one stays selected; while selectedOrder
        // is -1 there is nothing to clear.
        if (selectedOrder >= 0)
            orderButtons[selectedOrder].setSelected(false);
        selectedOrder = order;
        orderButtons[order].setSelected(true);
    }

}

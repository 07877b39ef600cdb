/*
 * A settings-style row with a title on the left, content text in the middle, an arrow at the right
 * edge and a divider along the bottom, with each child sized and placed by hand. prepareLayout
 * measures the title, arrow and divider at their natural sizes and derives the content width and
 * the row height from them. layoutChildren turns those sizes into the four Rect fields, which
 * createBounds must allocate first. onMeasure and onLayout then apply the cached sizes and Rects
 * to the children, and onStart2 and onFinish switch the children between a light and a dark colour
 * scheme.
 */
package com.sysato.kankan.view.user;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import com.sysato.kankan.R;
import com.sysato.kankan.StyleableIds;
import com.sysato.kankan.UpdateListener;
import com.sysato.kankan.view.BaseLayoutGroup;

public class EditProfileText extends BaseLayoutGroup implements UpdateListener {
    public TextView titleText;
    public TextView contentText;
    public ImageView arrowView;
    public ImageView dividerView;
    /**
     * 布局bounds
     */
    private Rect titleRect;
    private Rect contentRect;
    private Rect arrowRect;
    private Rect dividerRect;

    /**
     * Cached by prepareLayout and reused by onMeasure and layoutChildren, so they stay zero until
     * prepareLayout has run.
     */
    private int contentWidth;
    private int arrowWidth;
    private int arrowHeight;
    private int dividerWidth;
    private int dividerHeight;

    private int padding;

    private int titleWidth;
    private int titleHeight;
    private int contentHeight;

    public EditProfileText(Context context) {
        this(context, null);
    }


    public EditProfileText(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.edit_profile_text,this);
        titleText = (TextView) findViewById(R.id.name);
        contentText = (TextView) findViewById(R.id.setting_content);
        contentText.setSelected(true);
        arrowView = (ImageView)findViewById(R.id.arrow);
        dividerView = (ImageView)findViewById(R.id.divide);

        // The title comes from the attribute at index 1 of StyleableIds.EditProfileAttrs, so this
        // index must follow that array's order.
        TypedArray a = getContext().obtainStyledAttributes(attrs, StyleableIds.EditProfileAttrs);
        titleText.setText(a.getString(1));

        setBackgroundResource(R.drawable.list_selector_bg);

    }

    @Override
    public void prepareLayout() {
        padding = getResources().getDimensionPixelSize(R.dimen.padding_xlarge);

        // Measured with no constraint, so titleWidth and titleHeight are the text's natural size;
        // onMeasure later reuses them as exact specs.
        titleText.measure(MeasureSpec.makeMeasureSpec(0,MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0,MeasureSpec.UNSPECIFIED));
        titleWidth = titleText.getMeasuredWidth();
        titleHeight = titleText.getMeasuredHeight();

        arrowView.measure(MeasureSpec.makeMeasureSpec(0,MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0,MeasureSpec.UNSPECIFIED));
        arrowWidth = arrowView.getMeasuredWidth();
        arrowHeight = arrowView.getMeasuredHeight();

        // Content gets the width left over between the title and the arrow, which is the span
        // layoutChildren gives it from titleRect.right to arrowRect.left. For example, widthSize
        // 720, title 200, arrow 40 and padding 30 give 450; a title wider than the remainder makes
        // this negative.
        contentWidth = widthSize - titleWidth - arrowWidth - padding;
        contentHeight = titleHeight;

        dividerView.measure(MeasureSpec.makeMeasureSpec(0,MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0,MeasureSpec.UNSPECIFIED));
        dividerWidth = widthSize - padding;
        dividerHeight = dividerView.getMeasuredHeight();

        // The row is three title heights tall, with title and content in the middle third: a 40 px
        // title gives a 120 px row with text from 40 to 80.
        heightSize = titleHeight * 3;


    }

    @Override
    public void layoutChildren(boolean changed, int l, int t, int r, int b) {
        /**
         * 标题
         */
        titleRect.left = padding;
        titleRect.top = titleHeight;
        titleRect.bottom = titleRect.top + titleHeight;
        titleRect.right = titleRect.left + titleWidth;
        /**
         * 箭头
         */
        arrowRect.top = (heightSize - arrowHeight)/2;
        arrowRect.bottom = arrowRect.top + arrowHeight;
        arrowRect.right = widthSize;
        arrowRect.left = widthSize - arrowWidth;
        /**
         * 内容
         */
        contentRect.right = arrowRect.left;
        contentRect.left = titleRect.right;
        contentRect.top = titleHeight;
        contentRect.bottom = contentRect.top + contentHeight;
        /**
         * 分隔线
         */
        dividerRect.left = titleRect.left;
        dividerRect.right = widthSize;
        dividerRect.bottom = heightSize;
        dividerRect.top = dividerRect.bottom - dividerHeight;
    }

    @Override
    public void onStart2() {
        // Light scheme; onFinish sets the same four properties to dark resources, so adding a
        // property to one method means adding it to the other to switch back fully.
        titleText.setTextColor(getResources().getColorStateList(R.color.list_title_text_color_light));
        arrowView.setImageResource(R.drawable.item_arrow_light);
        contentText.setTextColor(getResources().getColor(R.color.orange));
        dividerView.setImageDrawable(getResources().getDrawable(R.color.transparent10_black));
    }

    @Override
    public void onFinish() {
        titleText.setTextColor(getResources().getColorStateList(R.color.list_title_text_color_dark));
        arrowView.setImageResource(R.drawable.item_arrow_dark);
        contentText.setTextColor(getResources().getColor(R.color.gold));
        dividerView.setImageDrawable(getResources().getDrawable(R.color.transparent10_white));
    }

    @Override
    public void createBounds() {
        // Allocates the Rects that layoutChildren writes into; layoutChildren would fail on null
        // if this had not run.
        titleRect = new Rect();
        contentRect = new Rect();
        arrowRect = new Rect();
        dividerRect = new Rect();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        titleText.layout(titleRect.left,titleRect.top,titleRect.right,titleRect.bottom);
        contentText.layout(contentRect.left,contentRect.top,contentRect.right,contentRect.bottom);
        arrowView.layout(arrowRect.left,arrowRect.top,arrowRect.right,arrowRect.bottom);
        dividerView.layout(dividerRect.left,dividerRect.top,dividerRect.right,dividerRect.bottom);
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Children are forced to the sizes cached in prepareLayout. The divider is not measured
        // here and keeps the measurement from prepareLayout.
        titleText.measure(MeasureSpec.makeMeasureSpec(titleWidth,MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(titleHeight,MeasureSpec.EXACTLY));
        contentText.measure(MeasureSpec.makeMeasureSpec(contentWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(contentHeight, MeasureSpec.EXACTLY));
        arrowView.measure(MeasureSpec.makeMeasureSpec(arrowWidth,MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(arrowHeight,MeasureSpec.EXACTLY));
        // Width comes from the base class's screenWidth rather than the incoming spec, and height
        // comes from prepareLayout.
        setMeasuredDimension(screenWidth, heightSize);
    }
}

/*
 * Builds one settings-style row from XML attributes and lays it out by hand. The row has an icon
 * on the left, a title with an optional detail line beneath it, and on the right an arrow with a
 * count centred over it, a separate count text and a bottom divider. prepareLayout measures each
 * child's natural size and derives the title width and row height. layoutChildren turns those
 * sizes into rects, onMeasure fixes each child to its size, and onLayout places it. onStart2 and
 * onFinish swap the text colours, divider colour, arrow image and, when set, the icon between the
 * sets named light and dark.
 */
package com.sysato.kankan.view.more;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import com.sysato.kankan.R;
import com.sysato.kankan.StyleableIds;
import com.sysato.kankan.UpdateListener;
import com.sysato.kankan.view.BaseLayoutGroup;

public class MoreItemView extends BaseLayoutGroup implements
		UpdateListener {

	public ImageView icon;
	public TextView titleText;
	public TextView detailText;
	public TextView numText;
	public ImageView arrowIcon;
	public TextView arrowNum;
	public ImageView divider;
	
	/**
	 * Bounds shared with subclasses. createBounds creates them, layoutChildren fills them and
	 * onLayout reads them.
	 */
	protected Rect iconRect;
	protected Rect titleRect;
	protected Rect detailRect;
	protected Rect numRect;
	protected Rect dividerRect;
	protected Rect arrowRect;
	protected Rect arrowNumRect;
	
	/**
	 * The attributes the view was created with, kept after their styled values have been read.
	 */
	AttributeSet attrs;
	
    /**
     * Icon resource ids applied by onFinish and onStart2. A value of 0 leaves the icon taken from
     * the XML attributes in place.
     */
    protected int darkIconRes = 0;
    protected int lightIconRes = 0;
	
	protected int iconWidth;
	protected int iconHeight;
	protected int titleWidth;
	protected int titleHeight;
	protected int detailWidth;
	protected int detailHeight;
	protected int numWidth;
	protected int numHeight;
	protected int arrowWidth;
	protected int arrowHeight;
	protected int arrowNumWidth;
	protected int arrowNumHeight;
	protected int dividerWidth;
	protected int dividerHeight;
	protected int padding;

	public MoreItemView(Context context) {
		this(context, null);
	}
	
	public MoreItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context, attrs);
	}

	private void initViews(Context context, AttributeSet attrs) {
		LayoutInflater.from(context)
				.inflate(R.layout.setting_item_image, this);

		icon = (ImageView) findViewById(R.id.setting_icon);
		titleText = (TextView) findViewById(R.id.setting_content);
		detailText = (TextView) findViewById(R.id.setting_detail);
		numText = (TextView) findViewById(R.id.setting_num);
		// The count text starts INVISIBLE, but layout still reserves a rect for it.
		numText.setVisibility(INVISIBLE);
		divider = (ImageView) findViewById(R.id.setting_divide);

		arrowIcon = (ImageView) findViewById(R.id.setting_arrow);
		arrowNum = (TextView) findViewById(R.id.setting_arrow_num);

		// Indexes into SettingAttrs: 0 is the icon, 1 the title, 2 the detail, 3 the arrow
		// drawable, 4 the count text, and 5 whether the divider shows (default false, which gives
		// INVISIBLE).
		TypedArray array = getContext().obtainStyledAttributes(attrs, StyleableIds.SettingAttrs);
		icon.setImageDrawable(array.getDrawable(0));
		titleText.setText(array.getString(1));
		detailText.setText(array.getString(2));
		numText.setText(array.getString(4));
		arrowIcon.setImageDrawable(array.getDrawable(3));
		divider.setVisibility(array.getBoolean(5, false) ? VISIBLE : INVISIBLE);
		this.attrs = attrs;
		// A TypedArray must be recycled after its last read. Every value has been handed to the
		// views before this point.
		array.recycle();

		setBackgroundResource(R.drawable.list_selector_bg);
	}

	@Override
	public void prepareLayout() {
		padding = paddingMiddle;
		
		// UNSPECIFIED specs let each child report its natural size.
		icon.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		iconWidth = icon.getMeasuredWidth();
		iconHeight = icon.getMeasuredHeight();
		// An icon with no height also gets no width, so the title starts two paddings from the
		// left instead of after an empty icon.
		if (iconHeight == 0) {
			iconWidth = 0;
		}

		detailText.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		detailWidth = detailText.getMeasuredWidth();
		detailHeight = detailText.getMeasuredHeight();
		// Empty detail text measures zero wide. Zeroing its height as well lets the title centre
		// alone in the row.
		if (detailWidth == 0) {
			detailHeight = 0;
		}

		numText.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		numWidth = numText.getMeasuredWidth();
		numHeight = numText.getMeasuredHeight();
		
		arrowIcon.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		arrowWidth = arrowIcon.getMeasuredWidth();
		arrowHeight = arrowIcon.getMeasuredHeight();
		
		divider.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		// The divider width ignores its measured width and spans the row less one padding.
		dividerWidth = widthSize - padding;
		dividerHeight = divider.getMeasuredHeight();
		
		arrowNum.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		arrowNumWidth = arrowNum.getMeasuredWidth();
		arrowNumHeight = arrowNum.getMeasuredHeight();
		
		// The title may use the row less four paddings, the count over the arrow and the arrow.
		// With widthSize 480, padding 16, arrowNumWidth 20 and arrowWidth 24, this is 480 - 64 -
		// 20 - 24 = 372. Its height is measured under that width limit, so wrapped text makes it
		// taller.
		titleText.measure(MeasureSpec.makeMeasureSpec(widthSize - padding * 4 - arrowNumWidth - arrowWidth, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		titleWidth = widthSize - padding * 4 - arrowNumWidth - arrowWidth;
		titleHeight = titleText.getMeasuredHeight();

		// The row is three title heights tall, so a title height of 30 gives 90. This height is
		// also the one layoutChildren centres the children in.
		heightSize = titleHeight * 3;
	}
	
	/**
	 * Stores the normal id as the dark icon and the pressed id as the light one. They take effect
	 * at the next onFinish or onStart2.
	 */
	public void setIconResources(int normalResId, int preesedResId) {
		darkIconRes = normalResId;
		lightIconRes = preesedResId;
	}

	@Override
	public void layoutChildren(boolean changed, int l, int t, int r, int b) {
		iconRect.left = padding;
		iconRect.right = iconRect.left + iconWidth;
		// The icon, count, arrow and count over the arrow are each centred vertically as
		// (heightSize - own height) / 2.
		iconRect.top = (heightSize - iconHeight) / 2;
		iconRect.bottom = iconRect.top + iconHeight;
		
		numRect.top = (heightSize - numHeight) / 2;
		numRect.bottom = numRect.top + numHeight;
		numRect.right = widthSize - padding;
		// The count's left edge is measured from its right edge, so its rect is numWidth wide.
		numRect.left = numRect.right - numWidth;
		
		arrowRect.right = widthSize - padding;
		arrowRect.left = arrowRect.right - arrowWidth;
		arrowRect.top = (heightSize - arrowHeight) / 2;
		arrowRect.bottom = arrowRect.top + arrowHeight;

		titleRect.left = iconRect.right + padding;
		// Title and detail are centred together as one block. With heights 90, 30 and 24, the
		// title spans 18 to 48 and the detail 48 to 72.
		titleRect.top = (heightSize - titleHeight - detailHeight) / 2;
		titleRect.bottom = titleRect.top + titleHeight;
		titleRect.right = titleRect.left + titleWidth;
		
		detailRect.left = titleRect.left;
		detailRect.right = titleRect.right;
		detailRect.top = titleRect.bottom;
		detailRect.bottom = detailRect.top + detailHeight;
		
		// The divider runs from the title's left edge to the right edge, flush with the bottom of
		// the row.
		dividerRect.left = titleRect.left;
		dividerRect.right = widthSize;
		dividerRect.bottom = heightSize;
		dividerRect.top = dividerRect.bottom - dividerHeight;

		// The count over the arrow is centred horizontally on the arrow. With arrow left 440,
		// arrow width 24 and count width 20, it spans 440 + 12 - 10 = 442 to 462.
		arrowNumRect.left = arrowRect.left + arrowWidth / 2 - arrowNumWidth / 2;
		arrowNumRect.right = arrowNumRect.left + arrowNumWidth;
		arrowNumRect.top = (heightSize - arrowNumHeight) / 2;
		arrowNumRect.bottom = arrowNumRect.top + arrowNumHeight;
	}

	@Override
	public void onStart2() {
		titleText.setTextColor(getResources().getColorStateList(R.color.list_title_text_color_light));
		detailText.setTextColor(getResources().getColorStateList(R.color.list_title_text_color_light));
		// Loading a colour resource through getDrawable gives a solid colour drawable for the
		// divider.
		divider.setImageDrawable(getResources().getDrawable(R.color.transparent10_black));

		arrowIcon.setBackgroundResource(R.drawable.item_arrow_light);
		numText.setTextColor(getResources().getColorStateList(R.color.list_title_text_color_light));
		arrowNum.setTextColor(Color.WHITE);

		// The icon changes only when a non-zero id was set through setIconResources.
		if (lightIconRes != 0) {
			icon.setImageResource(lightIconRes);
		}
	}

	@Override
	public void onFinish() {
		titleText.setTextColor(getResources().getColorStateList(R.color.list_title_text_color_dark));
		detailText.setTextColor(getResources().getColorStateList(R.color.list_sub_title_text_color_dark));
		divider.setImageDrawable(getResources().getDrawable(R.color.transparent10_white));

		arrowIcon.setBackgroundResource(R.drawable.item_arrow_dark);
		numText.setTextColor(getResources().getColorStateList(R.color.list_sub_title_text_color_dark));
		arrowNum.setTextColor(Color.WHITE);

		if (darkIconRes != 0) {
			icon.setImageResource(darkIconRes);
		}
	}

	@Override
	public void createBounds() {
		iconRect = new Rect();
		titleRect = new Rect();
		detailRect = new Rect();
		numRect = new Rect();
		dividerRect = new Rect();
		arrowRect = new Rect();
		arrowNumRect = new Rect();
	}

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        icon.layout(iconRect.left, iconRect.top, iconRect.right, iconRect.bottom);
        titleText.layout(titleRect.left, titleRect.top, titleRect.right, titleRect.bottom);
        detailText.layout(detailRect.left, detailRect.top, detailRect.right, detailRect.bottom);
        numText.layout(numRect.left, numRect.top, numRect.right, numRect.bottom);
        divider.layout(dividerRect.left, dividerRect.top, dividerRect.right, dividerRect.bottom);
        arrowIcon.layout(arrowRect.left, arrowRect.top, arrowRect.right, arrowRect.bottom);
        arrowNum.layout(arrowNumRect.left, arrowNumRect.top, arrowNumRect.right, arrowNumRect.bottom);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Each child is forced to its size from prepareLayout, so the rects from layoutChildren
        // match the measured sizes. The row reports widthSize by heightSize.
        icon.measure(MeasureSpec.makeMeasureSpec(iconWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(iconHeight, MeasureSpec.EXACTLY));
        titleText.measure(MeasureSpec.makeMeasureSpec(titleWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(titleHeight, MeasureSpec.EXACTLY));
        detailText.measure(MeasureSpec.makeMeasureSpec(detailWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(detailHeight, MeasureSpec.EXACTLY));
        numText.measure(MeasureSpec.makeMeasureSpec(numWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(numHeight, MeasureSpec.EXACTLY));
        divider.measure(MeasureSpec.makeMeasureSpec(dividerWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(dividerHeight, MeasureSpec.EXACTLY));
        arrowIcon.measure(MeasureSpec.makeMeasureSpec(arrowWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(arrowHeight, MeasureSpec.EXACTLY));
        arrowNum.measure(MeasureSpec.makeMeasureSpec(arrowNumWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(arrowNumHeight, MeasureSpec.EXACTLY));

        setMeasuredDimension(widthSize, heightSize);
    }
}

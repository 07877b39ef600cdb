/*
 * A settings row with a label on the left and an avatar and an arrow on the right, where every
 * height is derived from the label's natural text height. The label text comes from a styled
 * attribute. prepareLayout measures the label and the arrow at their natural sizes, and
 * layoutChildren centres them vertically in a row three label-heights tall. onStart2 and onFinish
 * switch the label colour and the arrow image between light and dark resources.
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

public class EditProfileImage extends BaseLayoutGroup implements UpdateListener {

	private int nameWidth;

	private int nameHeight;

	private int avatarWidth;

	private int avatarHeight;

	private int arrowWidth;

	private int arrowHeight;

	private int padding;

	private Rect nameRect;

	private Rect avatarRect;

	private Rect arrowRect;

	public TextView nameView;

	public UserHeaderView avatarView;

	public ImageView arrowView;

	public EditProfileImage(Context context) {
		this(context, null);
	}

	public EditProfileImage(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.edit_profile_image, this);
		nameView = (TextView) findViewById(R.id.name);
		avatarView = (UserHeaderView) findViewById(R.id.image);
		arrowView = (ImageView) findViewById(R.id.arrow);
		// Index 1 of the styled attribute set supplies the label text.
		TypedArray a = getContext().obtainStyledAttributes(attrs,
				StyleableIds.EditProfileAttrs);
		nameView.setText(a.getString(1));
		setBackgroundResource(R.drawable.list_selector_bg);
	}

	@Override
	public void prepareLayout() {
		padding = getResources()
				.getDimensionPixelSize(R.dimen.padding_xlarge);
		// UNSPECIFIED lets the label and the arrow report their natural sizes, which then fix the
		// row geometry.
		nameView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0,
				MeasureSpec.UNSPECIFIED));
		nameWidth = nameView.getMeasuredWidth();
		nameHeight = nameView.getMeasuredHeight();
		arrowView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0,
				MeasureSpec.UNSPECIFIED));
		arrowWidth = arrowView.getMeasuredWidth();
		arrowHeight = arrowView.getMeasuredHeight();
		// Example: a nameHeight of 30 gives a 90 px row and a 60x60 avatar.
		heightSize = nameHeight * 3;
		avatarWidth = nameHeight * 2;
		avatarHeight = avatarWidth;
	}

	@Override
	public void layoutChildren(boolean changed, int left, int top, int right,
			int bottom) {
		// The label sits one nameHeight from the top, which centres it in the row three heights
		// tall: y 30..60 in the example.
		nameRect.left = padding;
		nameRect.top = nameHeight;
		nameRect.bottom = nameRect.top + nameHeight;
		nameRect.right = nameRect.left + nameWidth;
		// The arrow is flush right and centred vertically. The avatar sits directly to its left
		// and starts half a nameHeight from the top, which centres it: y 15..75 in the example.
		arrowRect.top = (heightSize - arrowHeight) / 2;
		arrowRect.bottom = arrowRect.top + arrowHeight;
		arrowRect.right = widthSize;
		arrowRect.left = widthSize - arrowWidth;
		avatarRect.right = arrowRect.left;
		avatarRect.left = avatarRect.right - avatarWidth;
		avatarRect.top = nameHeight / 2;
		avatarRect.bottom = avatarRect.top + avatarHeight;
	}

	@Override
	public void onStart2() {
		nameView.setTextColor(getResources().getColor(R.color.dark_grey));
		arrowView.setImageResource(R.drawable.item_arrow_light);
	}

	@Override
	public void onFinish() {
		nameView.setTextColor(getResources().getColor(R.color.white));
		arrowView.setImageResource(R.drawable.item_arrow_dark);
	}

	@Override
	public void createBounds() {
		nameRect = new Rect();
		avatarRect = new Rect();
		arrowRect = new Rect();
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		nameView.layout(nameRect.left, nameRect.top, nameRect.right,
				nameRect.bottom);
		avatarView.layout(avatarRect.left, avatarRect.top, avatarRect.right,
				avatarRect.bottom);
		arrowView.layout(arrowRect.left, arrowRect.top, arrowRect.right,
				arrowRect.bottom);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		nameView.measure(
				MeasureSpec.makeMeasureSpec(nameWidth, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(nameHeight, MeasureSpec.EXACTLY));
		avatarView
				.measure(
						MeasureSpec.makeMeasureSpec(avatarWidth,
								MeasureSpec.EXACTLY), MeasureSpec
								.makeMeasureSpec(avatarHeight,
										MeasureSpec.EXACTLY));
		arrowView.measure(
				MeasureSpec.makeMeasureSpec(arrowWidth, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(arrowHeight, MeasureSpec.EXACTLY));
		// The row reports the full screen width, while the arrow is placed from widthSize.
		setMeasuredDimension(screenWidth, heightSize);
	}

}

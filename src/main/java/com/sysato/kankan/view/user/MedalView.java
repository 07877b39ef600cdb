/*
 * Shows one medal icon with a count in its top-right corner. The constructor picks the icon from
 * MEDAL_BACKGROUNDS by medalId, and onContextReady applies it along with the selected state and
 * the count text. prepareLayout sizes the icon from screenWidth. layoutChildren, onMeasure and
 * onLayout then place the icon and text using the rectangles from createBounds.
 */
package com.sysato.kankan.view.user;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sysato.kankan.R;
import com.sysato.kankan.view.BaseLayoutGroup;

public class MedalView extends BaseLayoutGroup {
	public ImageView icon;
	public TextView text;
	/**
	 * The array is indexed by medalId - 1, so ids from 1 to 10 map to its ten entries. Any other
	 * id throws ArrayIndexOutOfBoundsException in the constructor.
	 */
	public static final int[] MEDAL_BACKGROUNDS = new int[] {
		R.drawable.medal_comedy_bg,
		R.drawable.medal_affectional_bg,
		R.drawable.medal_favorite_bg,
		R.drawable.medal_us_bg,
		R.drawable.medal_korean_bg,
		R.drawable.medal_palace_bg,
		R.drawable.medal_gongfu_bg,
		R.drawable.medal_still_bg,
		R.drawable.medal_cartoon_bg,
		R.drawable.medal_dracula_bg
	};
	private int count;
	private int iconRes;
	private int iconWidth, iconHeight, textWidth, textHeight, padding, totalHeight;
	private Rect iconRect, textRect;
	public MedalView(Context context, int medalId, int count) {
		super(context);
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.medal_item, this);
		
		this.count = count;
		iconRes = MEDAL_BACKGROUNDS[medalId - 1];
		icon = (ImageView) findViewById(R.id.medal_icon);
		text = (TextView) findViewById(R.id.medal_text);
	}
	
	@Override
	public void prepareLayout() {
		padding = getResources().getDimensionPixelSize(R.dimen.account_padding);
		iconHeight = screenWidth / 8;
		// The icon keeps a 96:136 aspect. A screenWidth of 720 gives a height of 90 and a width of
		// 90*96/136 = 63.
		iconWidth = iconHeight * 96 / 136;
		
		text.measure(MeasureSpec.makeMeasureSpec(iconWidth, MeasureSpec.AT_MOST),
				MeasureSpec.makeMeasureSpec(iconHeight, MeasureSpec.AT_MOST));
		textHeight = text.getMeasuredHeight();
		// The count area is square, with its side equal to the measured text height.
		textWidth = textHeight;
		
		// widthSize is replaced with the icon width plus padding on both sides; totalHeight does
		// the same for the height.
		widthSize = iconWidth + padding * 2;
		totalHeight = iconHeight + padding * 2;
	}
	
	@Override
	public void layoutChildren(boolean changed, int l, int t, int r, int b) {
		iconRect.left = padding;
		iconRect.top = padding;
		iconRect.right = iconRect.left + iconWidth;
		iconRect.bottom = iconRect.top + iconHeight;
		
		// The count sits 5 px in from the view's top and right edges, overlapping the icon's
		// corner.
		textRect.left = widthSize - textWidth -5;
		textRect.top = 5;
		textRect.right = textRect.left + textWidth;
		textRect.bottom = textRect.top + textHeight;
	}
	
	@Override
	public void onContextReady(Context context) {
		icon.setImageResource(iconRes);
		
		// A zero or negative count deselects the icon and hides the text. A positive count selects
		// it and shows the number, but does not make hidden text visible again.
		if (this.count <= 0) {
			icon.setSelected(false);
			text.setVisibility(View.GONE);
		} else {
			icon.setSelected(true);
			text.setText(String.valueOf(count));
		}
	}
	
	@Override
	public void createBounds() {
		iconRect = new Rect();
		textRect = new Rect();
	}
	
	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		icon.layout(iconRect.left, iconRect.top, iconRect.right, iconRect.bottom);
		text.layout(textRect.left, textRect.top, textRect.right, textRect.bottom);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		icon.measure(MeasureSpec.makeMeasureSpec(iconWidth, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(iconHeight, MeasureSpec.EXACTLY));
		text.measure(MeasureSpec.makeMeasureSpec(textWidth, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(textHeight, MeasureSpec.EXACTLY));
		setMeasuredDimension(widthSize, totalHeight);
	}
}

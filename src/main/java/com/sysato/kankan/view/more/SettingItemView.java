/*
 * A settings row variant that keeps MoreItemView's measuring and colours. After the parent's
 * layout, it moves the count over the arrow to the right edge and ends the title one padding
 * before whichever of that count and the arrow starts further left. In both colour modes it also
 * clears the arrow background to transparent and gives the count its own text colour.
 */
package com.sysato.kankan.view.more;

import android.content.Context;
import android.util.AttributeSet;

import com.sysato.kankan.R;
import com.sysato.kankan.UpdateListener;

public class SettingItemView extends MoreItemView implements
		UpdateListener {
	public SettingItemView(Context context) {
		this(context, null);
	}
	
	public SettingItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void prepareLayout() {
		super.prepareLayout();
	}
	
	@Override
	public void setIconResources(int normalResId, int preesedResId) {
		darkIconRes = normalResId;
		lightIconRes = preesedResId;
	}

	@Override
	public void layoutChildren(boolean changed, int l, int t, int r, int b) {
		super.layoutChildren(changed, l, t, r, b);
		
		// Replaces the parent's position, which centred the count on the arrow, by pinning the
		// count to the right padding.
		arrowNumRect.right = widthSize - padding;
		arrowNumRect.left = arrowNumRect.right - arrowNumWidth;
		arrowNumRect.top = (heightSize - arrowNumHeight) / 2;
		arrowNumRect.bottom = arrowNumRect.top + arrowNumHeight;

		titleRect.left = iconRect.right + padding;
		titleRect.top = (heightSize - titleHeight - detailHeight) / 2;
		titleRect.bottom = titleRect.top + titleHeight;
		// With widthSize 480, padding 16, arrow 24 and count 20, the count's left edge is 444 and
		// the arrow's is 440, so the title ends at 440 - 16 = 424.
		titleRect.right = Math.min(arrowNumRect.left, arrowRect.left) - padding;
	}

	@Override
	public void onStart2() {
		super.onStart2();
		arrowIcon.setBackgroundResource(R.color.transparent);
		arrowNum.setTextColor(getResources().getColorStateList(R.color.list_title_text_color_light));
	}

	@Override
	public void onFinish() {
		super.onFinish();
		arrowIcon.setBackgroundResource(R.color.transparent);
		arrowNum.setTextColor(getResources().getColorStateList(R.color.list_sub_title_text_color_dark));
	}

	@Override
	public void createBounds() {
		super.createBounds();
	}

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}

/*
 * Lays out a recommendation row with a square poster on the left and a title stacked over a
 * description to its right. prepareLayout derives all sizes from widthSize and paddingMiddle,
 * which it reads from BaseLayoutGroup. layoutChildren turns them into rects allocated by
 * createBounds, and onMeasure and onLayout apply the sizes and rects to the three children.
 * onStart2 and onFinish switch the two text views between the light and dark color state lists.
 */
package com.sysato.kankan.view.item;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import com.sysato.kankan.R;
import com.sysato.kankan.UpdateListener;
import com.sysato.kankan.view.BaseLayoutGroup;

public class RecommendItemView extends BaseLayoutGroup implements UpdateListener {
	private Rect posterRect;// 海报
	private Rect titleRect;// 标题
	private Rect descriptionRect;// 描述信息

	public ImageView iconView;// 海报
	public TextView titleView;// 标题
	public TextView descriptionView;// 描述信息

	private int padding;// 边距
	private int posterWidth, posterHeight;// 海报
	private int titleWidth, titleHeight;// 标题
	private int descriptionWidth, descriptionHeight;// 描述信息
	private int totalHeight;// 总高度

	public RecommendItemView(Context context) {
		super(context);

		LayoutInflater.from(context).inflate(R.layout.recommend_item, this);
		iconView = (ImageView) findViewById(R.id.icon);
		titleView = (TextView) findViewById(R.id.title);
		descriptionView = (TextView) findViewById(R.id.description);
	}

	@Override
	public void prepareLayout() {
		padding = paddingMiddle;

		// The poster takes a sixth of the width and is square; with widthSize 600 and padding 10
		// it is 100 by 100.
		posterWidth = widthSize / 6;
		posterHeight = posterWidth;

		// Three paddings are subtracted: one left of the poster, one between poster and text, and
		// one right of the text. In the example titleWidth is 600 - 100 - 30 = 470, and title and
		// description are each 50 high, so together they match the poster height.
		titleWidth = widthSize - posterWidth - padding * 3;
		titleHeight = posterHeight / 2;

		descriptionWidth = titleWidth;
		descriptionHeight = titleHeight;

		// One padding above and one below the poster give 120 for the example.
		totalHeight = posterHeight + padding * 2;
	}

	@Override
	public void layoutChildren(boolean changed, int l, int t, int r, int b) {
		// Positions assume prepareLayout already ran; a zero padding or width simply collapses the
		// rects.
		posterRect.left = padding;
		posterRect.right = posterRect.left + posterWidth;
		posterRect.top = padding;
		posterRect.bottom = posterRect.top + posterHeight;

		// The text column starts one padding right of the poster; in the example the title spans
		// 120 to 590 across and 10 to 60 down, and the description continues from 60 to 110.
		titleRect.left = posterRect.right + padding;
		titleRect.right = titleRect.left + titleWidth;
		titleRect.top = posterRect.top;
		titleRect.bottom = titleRect.top + titleHeight;

		descriptionRect.left = titleRect.left;
		descriptionRect.right = descriptionRect.left + descriptionWidth;
		descriptionRect.top = titleRect.bottom;
		descriptionRect.bottom = descriptionRect.top + descriptionHeight;
	}

	@Override
	public void onStart2() {
		titleView.setTextColor(getResources().getColorStateList(R.color.list_title_text_color_light));
		descriptionView.setTextColor(getResources().getColorStateList(R.color.list_sub_title_text_color_light));
	}

	@Override
	public void onFinish() {
		titleView.setTextColor(getResources().getColorStateList(R.color.list_title_text_color_dark));
		descriptionView.setTextColor(getResources().getColorStateList(R.color.list_sub_title_text_color_dark));
	}

	@Override
	public void createBounds() {
		posterRect = new Rect();
		titleRect = new Rect();
		descriptionRect = new Rect();
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);

		iconView.layout(posterRect.left, posterRect.top, posterRect.right, posterRect.bottom);
		titleView.layout(titleRect.left, titleRect.top, titleRect.right, titleRect.bottom);
		descriptionView.layout(descriptionRect.left, descriptionRect.top, descriptionRect.right, descriptionRect.bottom);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		iconView.measure(MeasureSpec.makeMeasureSpec(posterWidth, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(posterHeight, MeasureSpec.EXACTLY));

		titleView.measure(MeasureSpec.makeMeasureSpec(titleWidth, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(titleHeight, MeasureSpec.EXACTLY));

		descriptionView.measure(MeasureSpec.makeMeasureSpec(descriptionWidth, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(descriptionHeight, MeasureSpec.EXACTLY));

		// Width is reported as screenWidth and height as totalHeight, whatever the incoming specs
		// say. The children get EXACTLY specs, so their measured sizes match the rects used in
		// onLayout.
		setMeasuredDimension(screenWidth, totalHeight);
	}
}

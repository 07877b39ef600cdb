/*
 * Lays out a related-video tile: a poster, an overlay view with the same bounds, and a title
 * beneath them. prepareLayout sizes the tile from the shorter screen side and measures the title
 * view once to get its height. createBounds allocates the rects that layoutChildren fills, and
 * onMeasure and onLayout apply them. onStart2 and onFinish swap the title between the light and
 * dark color state lists.
 */
package com.sysato.kankan.view.item;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sysato.kankan.R;
import com.sysato.kankan.UpdateListener;
import com.sysato.kankan.view.BaseLayoutGroup;

public class RelatedVideoItemView extends BaseLayoutGroup implements UpdateListener {
	private Rect posterRect;// 海报
	private Rect titleRect;// 标题
	private Rect layerRect;// 覆盖层

	public ImageView posterView;// 海报
	public TextView titleView;// 标题
	public View layerView;// 覆盖层

	private int padding;// 边距
	private int posterWidth, posterHeight;// 海报
	private int titleWidth, titleHeight;// 标题
	private int layerWidth, layerHeight;// 覆盖层
	private int totalWidth, totalHeight;// 总宽度, 总高度

	public RelatedVideoItemView(Context context) {
		super(context);

		LayoutInflater.from(context).inflate(R.layout.related_video_item, this);
		posterView = (ImageView) findViewById(R.id.video_img);
		titleView = (TextView) findViewById(R.id.video_title);
		layerView = findViewById(R.id.item_layer);
	}

	@Override
	public void prepareLayout() {
		padding = paddingMiddle;
		// Using the shorter screen side keeps the tile size the same in both orientations; with a
		// 720 by 1280 screen and padding 12, posterWidth is (720 - 36) / 3 = 228.
		posterWidth = (Math.min(screenWidth, screenHeight) - padding * 3) / 3;
		// Dividing before multiplying truncates: 228 / 5 = 45, so posterHeight is 270, not 273.6.
		posterHeight = posterWidth / 5 * 6;
		totalWidth = posterWidth + padding * 2;

		layerWidth = posterWidth;
		layerHeight = posterHeight;

		// The title height comes from measuring the title text present at this moment, capped at
		// the screen height. Later text changes leave titleHeight as it is until prepareLayout
		// runs again.
		titleView.measure(MeasureSpec.makeMeasureSpec(totalWidth, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(screenHeight, MeasureSpec.AT_MOST));
		titleWidth = posterWidth;
		titleHeight = titleView.getMeasuredHeight();

		// padding * 2 covers the margin above the poster and the space below the title.
		totalHeight = posterHeight + padding * 2 + titleHeight;
	}

	@Override
	public void layoutChildren(boolean changed, int l, int t, int r, int b) {
		posterRect.left = padding;
		posterRect.right = posterRect.left + posterWidth;
		posterRect.top = padding;
		posterRect.bottom = posterRect.top + posterHeight;

		// The overlay rect copies the poster rect exactly, so the overlay covers the whole poster.
		layerRect.left = posterRect.left;
		layerRect.right = posterRect.right;
		layerRect.top = posterRect.top;
		layerRect.bottom = posterRect.bottom;

		titleRect.left = posterRect.left;
		titleRect.right = posterRect.right;
		// The title starts directly at the poster's bottom edge, 282 in the example, and shares
		// the poster's horizontal bounds.
		titleRect.top = posterRect.bottom;
		titleRect.bottom = titleRect.top + titleHeight;
	}

	@Override
	public void onStart2() {
		titleView.setTextColor(getResources().getColorStateList(R.color.title_text_color_light));
	}

	@Override
	public void onFinish() {
		titleView.setTextColor(getResources().getColorStateList(R.color.title_text_color_dark));
	}

	@Override
	public void createBounds() {
		posterRect = new Rect();
		titleRect = new Rect();
		layerRect = new Rect();
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);

		posterView.layout(posterRect.left, posterRect.top, posterRect.right, posterRect.bottom);
		layerView.layout(layerRect.left, layerRect.top, layerRect.right, layerRect.bottom);
		titleView.layout(titleRect.left, titleRect.top, titleRect.right, titleRect.bottom);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		posterView.measure(MeasureSpec.makeMeasureSpec(posterWidth, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(posterHeight, MeasureSpec.EXACTLY));

		titleView.measure(MeasureSpec.makeMeasureSpec(titleWidth, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(titleHeight, MeasureSpec.EXACTLY));

		layerView.measure(MeasureSpec.makeMeasureSpec(layerWidth, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(layerHeight, MeasureSpec.EXACTLY));

		setMeasuredDimension(totalWidth, totalHeight);
	}
}

/*
 * Lays out one chat row: a centered timestamp on top, an avatar with a badge at one edge, and the
 * message text beside it, mirrored by side. prepareLayout measures the text, timestamp and badge
 * against the screen size and stores their sizes and the row height in heightSize. layoutChildren
 * turns those sizes into the rectangles that createBounds allocates, and onMeasure and onLayout
 * apply them. onStart2 and onFinish swap the timestamp between two resource colors.
 */
package com.sysato.kankan.view.user;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import com.sysato.kankan.R;
import com.sysato.kankan.UpdateListener;
import com.sysato.kankan.view.BaseLayoutGroup;

public class ChatItemView extends BaseLayoutGroup implements UpdateListener {
	//0 right, 1 left
	public int side;
	public ImageView vipTag;
	public UserHeaderView header;
	public TextView content;
	public TextView dateTime;
	private int padding, headerSize, headerHeight, contentWidth,
			contentHeight, dateWidth, dateHeight, vipWidth, vipHeight;
	private Rect headerRect, contentRect, dateRect, vipRect;
	public ChatItemView(Context context, int side) {
		super(context);
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.user_chating, this);
		header = (UserHeaderView) findViewById(R.id.head);
		content = (TextView) findViewById(R.id.setting_content);
		vipTag = (ImageView) findViewById(R.id.viptag);
		this.side = side;
		if (side == 0) {
			content.setBackgroundResource(R.drawable.purple_right);
		} else if (side == 1) {
			content.setBackgroundResource(R.drawable.purple_left);
		}
		dateTime = (TextView) findViewById(R.id.date_time);
	}

	@Override
	public void prepareLayout() {
		padding = paddingLarge;
		headerSize = screenWidth / 7;
		headerHeight = headerSize;
		// The text width is capped at 90% of the space left after two avatar widths and two
		// paddings. For example, screenWidth 720 with padding 20 gives a header of 102 and
		// 0.9*(720-204-40) = 428 px. The height is capped at the screen height.
		content.measure(
				MeasureSpec.makeMeasureSpec((int) (0.9 * (screenWidth
						- headerSize * 2 - padding * 2)), MeasureSpec.AT_MOST),
				MeasureSpec.makeMeasureSpec(screenHeight,
						MeasureSpec.AT_MOST));
		contentWidth = content.getMeasuredWidth();
		contentHeight = content.getMeasuredHeight();
		dateTime.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		dateWidth = dateTime.getMeasuredWidth();
		dateHeight = dateTime.getMeasuredHeight();
		
		vipTag.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		vipWidth = vipTag.getMeasuredWidth();
		vipHeight = vipTag.getMeasuredHeight();
		// The row height counts only the date, the text and two paddings; layoutChildren anchors
		// the avatar from this height.
		heightSize = dateHeight + contentHeight + padding * 2;
	}

	@Override
	public void layoutChildren(boolean changed, int l, int t, int r, int b) {
		// Centers the date across the screen; with screenWidth 720 and a date 100 wide, left is
		// 310.
		dateRect.left = (screenWidth - dateWidth) / 2;
		dateRect.top = 0;
		dateRect.right = dateRect.left + dateWidth;
		dateRect.bottom = dateRect.top + dateHeight;
		if (side == 0) {

			headerRect.right = screenWidth - padding;
			headerRect.left = headerRect.right - headerSize;
			
			// Lifts the avatar half a badge above the row bottom, so the badge straddling its
			// lower edge ends at heightSize, or one pixel lower for an odd badge height.
			headerRect.bottom = heightSize - vipHeight/2;
			headerRect.top = headerRect.bottom - headerHeight;
			// The text ends one padding inside the avatar, that is, screenWidth minus padding,
			// headerSize and another padding.
			contentRect.right = screenWidth - padding * 2 - headerSize;
			contentRect.left = contentRect.right - contentWidth;
			contentRect.top = padding + dateRect.bottom;
			contentRect.bottom = contentRect.top + contentHeight;
		} else {

			headerRect.left = padding;
			headerRect.right = headerRect.left + headerSize;
			headerRect.bottom = heightSize - vipHeight/2;
			headerRect.top = headerRect.bottom - headerHeight;
			contentRect.left = padding * 2 + headerSize;
			contentRect.right = contentRect.left + contentWidth;
			contentRect.top = padding + dateRect.bottom;
			contentRect.bottom = contentRect.top + contentHeight;
		}
		// Centers the badge horizontally on the avatar and straddles the avatar's bottom edge.
		vipRect.left = headerRect.left + headerSize/2 - vipWidth/2;
		vipRect.right = vipRect.left + vipWidth;
		vipRect.top = headerRect.bottom - vipHeight/2;
		vipRect.bottom = vipRect.top + vipHeight;
	}

	@Override
	public void onStart2() {
		dateTime.setTextColor(getResources().getColor(R.color.transparent_black));
	}

	@Override
	public void onFinish() {
		dateTime.setTextColor(getResources().getColor(R.color.transparent50_white));
	}

	@Override
	public void createBounds() {
		headerRect = new Rect();
		contentRect = new Rect();
		dateRect = new Rect();
		vipRect = new Rect();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		header.layout(headerRect.left, headerRect.top, headerRect.right,
				headerRect.bottom);
		content.layout(contentRect.left, contentRect.top, contentRect.right,
				contentRect.bottom);
		dateTime.layout(dateRect.left, dateRect.top, dateRect.right,
				dateRect.bottom);
		vipTag.layout(vipRect.left, vipRect.top, vipRect.right, vipRect.bottom);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Re-measures each child EXACTLY to the sizes stored in prepareLayout so that each
		// measured size matches the rectangle it is laid out in.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		header.measure(
				MeasureSpec.makeMeasureSpec(headerSize, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(headerHeight, MeasureSpec.EXACTLY));
		content.measure(
				MeasureSpec.makeMeasureSpec(contentWidth, MeasureSpec.EXACTLY),
				MeasureSpec
						.makeMeasureSpec(contentHeight, MeasureSpec.EXACTLY));
		dateTime.measure(MeasureSpec.makeMeasureSpec(dateWidth, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(dateHeight, MeasureSpec.EXACTLY));
		vipTag.measure(MeasureSpec.makeMeasureSpec(vipWidth, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(vipHeight, MeasureSpec.EXACTLY));
		// The row always claims the full screen width, whatever width spec it receives.
		setMeasuredDimension(screenWidth, heightSize);
	}
}

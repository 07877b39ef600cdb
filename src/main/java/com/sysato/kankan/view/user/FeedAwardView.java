/*
 * Lays out a feed entry about an award. The top row holds an avatar with a badge, a name and a
 * time. Below sits a card background with an image, a title and a second line, and an arrow at the
 * right edge. prepareLayout derives sizes from widthSize and measures the text and icons,
 * layoutChildren turns them into the rectangles that createBounds allocates, and onMeasure and
 * onLayout apply them, so that order must hold. onStart2 and onFinish swap the card, arrow and
 * text colors between light and dark resources.
 */
package com.sysato.kankan.view.user;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import com.sysato.kankan.R;
import com.sysato.kankan.UpdateListener;
import com.sysato.kankan.view.BaseLayoutGroup;

public class FeedAwardView extends BaseLayoutGroup implements UpdateListener {
	public UserHeaderView header;
	public TextView name;
	public TextView time;
	public ImageView cardBg;
	public ImageView image;
	public TextView title;
	public TextView line1;
	public ImageView arrow;
	public ImageView vipTag;
	private Rect avatarRect, nameRect,timeRect, cardBgRect, imageRect, titleRect, line1Rect, arrowRect, vipRect;
	private int sideSpacingUnused, cardTopOffset,imageWidth, imageHeight, padding, titleWidth, titleHeight, line1Width, line1Height,
			nameWidth, nameHeight, timeWidth, timeHeight, avatarSize, avatarHeight, arrowWidth, arrowHeight, vipWidth, vipHeight;
	public FeedAwardView(Context context) {
		this(context, null);
	}
	
	public FeedAwardView(Context context, AttributeSet attrs) {
		super(context, attrs);

		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.user_feed_award, this);
		header = (UserHeaderView) findViewById(R.id.head);
		name = (TextView) findViewById(R.id.name);
		time = (TextView) findViewById(R.id.time);
		cardBg = (ImageView) findViewById(R.id.cnttbg);
		image = (ImageView) findViewById(R.id.img);
		title = (TextView) findViewById(R.id.title);
		line1 = (TextView) findViewById(R.id.line1);
		arrow = (ImageView) findViewById(R.id.arrow);
		vipTag = (ImageView) findViewById(R.id.viptag);
	}
	
	@Override
	public void prepareLayout() {
		padding = paddingLarge;
		// heightSize is set here to 280/640 of the width only to derive the avatar size, and is
		// replaced at the end of this method. For example, a width of 720 gives 315, so the avatar
		// is 105.
		heightSize = widthSize * 280 / 640;
		avatarSize = heightSize / 3;
		avatarHeight = avatarSize;
		
		time.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		timeWidth = time.getMeasuredWidth();
		timeHeight = time.getMeasuredHeight();
		// The name gets the width left after the avatar, the time and four paddings. For example,
		// 720 - 105 - 120 - 4*20 = 415.
		nameWidth = widthSize - avatarSize - timeWidth - padding * 4;
		name.measure(MeasureSpec.makeMeasureSpec(nameWidth, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		nameHeight = name.getMeasuredHeight();
		
		arrow.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		arrowWidth = arrow.getMeasuredWidth();
		arrowHeight = arrow.getMeasuredHeight();
		
		// The image is a square 1.36 times the avatar size: an avatar of 105 gives 142, because
		// 142.8 is truncated.
		imageWidth = (int) (1.36 * avatarSize);
		imageHeight = imageWidth;
		// The title and line1 share the width left after the avatar, the image, the arrow and six
		// paddings, and AT_MOST lets them measure narrower.
		title.measure(MeasureSpec.makeMeasureSpec(widthSize - avatarSize - imageWidth - arrowWidth - padding * 6, MeasureSpec.AT_MOST),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		titleWidth = title.getMeasuredWidth();
		titleHeight = title.getMeasuredHeight();
		line1.measure(MeasureSpec.makeMeasureSpec(widthSize - avatarSize - imageWidth - arrowWidth - padding * 6, MeasureSpec.AT_MOST),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		line1Width = line1.getMeasuredWidth();
		line1Height = line1.getMeasuredHeight();
		// This is the card's measured width: the image, two paddings and the wider of title and
		// line1. onMeasure uses it as cardBg's EXACTLY width, while layoutChildren sizes the card
		// rectangle on its own.
		sideSpacingUnused = imageWidth + 2 * padding + Math.max(titleWidth, line1Width);
		
		// This is the card's measured height: the image plus one padding.
		cardTopOffset = imageHeight + padding;
		
		vipTag.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		vipWidth = vipTag.getMeasuredWidth();
		vipHeight = vipTag.getMeasuredHeight();
		// The final height adds the top padding, the name row, the padding below it, the card
		// height and the bottom padding. With padding 20, name 40 and image 142, that is 60 + 40 +
		// 162 = 262.
		heightSize = padding * 3 + nameHeight + cardTopOffset;
	}
	
	@Override
	public void layoutChildren(boolean changed, int l, int t, int r, int b) {
		avatarRect.left = padding;
		avatarRect.top = padding;
		avatarRect.bottom = avatarRect.top + avatarHeight;
		avatarRect.right = avatarRect.left + avatarSize;
		
		nameRect.left = avatarRect.right + padding;
		nameRect.top = padding;
		nameRect.bottom = nameRect.top + nameHeight;
		nameRect.right = nameRect.left + nameWidth;
		
		timeRect.right = widthSize - padding;
		timeRect.top = nameRect.top;
		timeRect.bottom = nameRect.bottom;
		timeRect.left = timeRect.right - timeWidth;
		
		cardBgRect.left = nameRect.left;
		cardBgRect.top = nameRect.bottom + padding;
		// The card runs from one padding below the name to one padding above the bottom, and
		// across to the column kept for the arrow.
		cardBgRect.bottom = heightSize - padding;
		cardBgRect.right = widthSize - arrowWidth - 2 * padding;
		
		imageRect.left = cardBgRect.left + padding / 2;
		imageRect.top = cardBgRect.top + padding / 2;
		imageRect.bottom = cardBgRect.bottom - padding / 2;
		// Makes the image square with its side equal to its own height. With the numbers above,
		// the card top is 80 and its bottom 242, so the image spans 90 to 232, which is 142 wide.
		imageRect.right = imageRect.left - imageRect.top + imageRect.bottom;
		
		// The title starts half a padding right of the image and aligns with the image top.
		titleRect.left = imageRect.right + padding / 2;
		titleRect.top = cardBgRect.top + padding / 2;
		titleRect.bottom = titleRect.top + titleHeight;
		titleRect.right = titleRect.left + titleWidth;
		
		line1Rect.left = titleRect.left;
		line1Rect.top = titleRect.bottom + padding / 2;
		line1Rect.right = line1Rect.left + line1Width;
		line1Rect.bottom = line1Rect.top + line1Height;

		arrowRect.left = cardBgRect.right + padding;
		// Centers the arrow vertically in the whole entry, not in the card.
		arrowRect.top = (heightSize - arrowHeight) / 2;
		arrowRect.bottom = arrowRect.top + arrowHeight;
		arrowRect.right = arrowRect.left + arrowWidth;
		
		// Centers the badge under the avatar, straddling its bottom edge.
		vipRect.left = avatarRect.left + avatarSize/2 - vipWidth/2;
		vipRect.right = vipRect.left + vipWidth;
		vipRect.top = avatarRect.bottom - vipHeight/2;
		vipRect.bottom = vipRect.top + vipHeight;
	}
	
	@Override
	public void onStart2() {
		cardBg.setImageResource(R.drawable.trend_bg_light);
		name.setTextColor(getResources().getColor(R.color.dark_grey));
		time.setTextColor(getResources().getColor(R.color.transparent_black));
		arrow.setImageResource(R.drawable.item_arrow_light);
	}
	
	@Override
	public void onFinish() {
		cardBg.setImageResource(R.drawable.trend_bg);
		name.setTextColor(getResources().getColor(R.color.white));
		time.setTextColor(getResources().getColor(R.color.transparent_white));
		arrow.setImageResource(R.drawable.item_arrow_dark);
	}
	
	@Override
	public void createBounds() {
		avatarRect = new Rect();
		nameRect = new Rect();
		timeRect = new Rect();
		cardBgRect = new Rect();
		imageRect = new Rect();
		titleRect = new Rect();
		line1Rect = new Rect();
		arrowRect = new Rect();
		vipRect = new Rect();
	}
	
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		header.layout(avatarRect.left, avatarRect.top, avatarRect.right, avatarRect.bottom);
		name.layout(nameRect.left, nameRect.top, nameRect.right, nameRect.bottom);
		time.layout(timeRect.left, timeRect.top, timeRect.right, timeRect.bottom);
		cardBg.layout(cardBgRect.left, cardBgRect.top, cardBgRect.right, cardBgRect.bottom);
		image.layout(imageRect.left, imageRect.top, imageRect.right, imageRect.bottom);
		title.layout(titleRect.left, titleRect.top, titleRect.right, titleRect.bottom);
		line1.layout(line1Rect.left, line1Rect.top, line1Rect.right, line1Rect.bottom);
		arrow.layout(arrowRect.left, arrowRect.top, arrowRect.right, arrowRect.bottom);
		vipTag.layout(vipRect.left, vipRect.top, vipRect.right, vipRect.bottom);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Re-measures each child EXACTLY to the values from prepareLayout so that the measured
		// sizes match the rectangles from layoutChildren.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		header.measure(MeasureSpec.makeMeasureSpec(avatarSize, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(avatarHeight, MeasureSpec.EXACTLY));
		name.measure(MeasureSpec.makeMeasureSpec(nameWidth, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(nameHeight, MeasureSpec.EXACTLY));
		time.measure(MeasureSpec.makeMeasureSpec(timeWidth, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(timeHeight, MeasureSpec.EXACTLY));
		cardBg.measure(MeasureSpec.makeMeasureSpec(sideSpacingUnused, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(cardTopOffset, MeasureSpec.EXACTLY));
		image.measure(MeasureSpec.makeMeasureSpec(imageWidth, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(imageHeight, MeasureSpec.EXACTLY));
		title.measure(MeasureSpec.makeMeasureSpec(titleWidth, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(titleHeight, MeasureSpec.EXACTLY));
		line1.measure(MeasureSpec.makeMeasureSpec(line1Width, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(line1Height, MeasureSpec.EXACTLY));
		arrow.measure(MeasureSpec.makeMeasureSpec(arrowWidth, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(arrowHeight, MeasureSpec.EXACTLY));
		vipTag.measure(MeasureSpec.makeMeasureSpec(vipWidth, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(vipHeight, MeasureSpec.EXACTLY));
		// The view reports widthSize by the final heightSize computed in prepareLayout.
		setMeasuredDimension(widthSize, heightSize);
	}
}

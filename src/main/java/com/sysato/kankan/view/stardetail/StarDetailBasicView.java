/*
 * Header block with a square head image at the left, a name at the head's top right, a button
 * aligned with the head's bottom, and a flower container at the bottom right. The constructor
 * inflates star_detail_basic and keeps its children. measureContent derives every child's bounds
 * from the smaller screen side and records them with saveChildBounds. onStart2 applies the light
 * text color and button background, and onFinish applies the dark ones.
 */
package com.sysato.kankan.view.stardetail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sysato.kankan.R;
import com.sysato.kankan.UpdateListener;
import com.sysato.kankan.view.CachedLayoutGroup;

public class StarDetailBasicView extends CachedLayoutGroup implements UpdateListener {
	public ImageView headImage;
	public TextView nameText;
	public TextView weiboButton;
	public RelativeLayout flowerContainer;
	public ImageView flowerIcon;
    public TextView flowerCount;
	
	public StarDetailBasicView(Context context) {
		this(context, null);
	}

	public StarDetailBasicView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.star_detail_basic, this);
		
		this.headImage = (ImageView) findViewById(R.id.img_head);
		this.nameText = (TextView) findViewById(R.id.star_name);
		this.weiboButton = ((TextView) findViewById(R.id.btn_weibo));
        this.flowerContainer = ((RelativeLayout) findViewById(R.id.flower_container));
        this.flowerIcon = ((ImageView) findViewById(R.id.flower));
        this.flowerCount = ((TextView) findViewById(R.id.flower_count));
	}

	@Override
	protected void measureContent(int widthMeasureSpec, int heightMeasureSpec) {
		// E.g. a smaller side of 720 gives padding 40 and headSize 160 (240 - 80).
		int smallSize = Math.min(this.screenHeight, this.screenWidth);
		int padding = smallSize / 18;
		int headSize = smallSize / 3 - 2 * padding;
		saveChildBounds(headImage.getId(), padding, padding, padding + headSize, padding + headSize);
		// This is the width left beside the head after one padding on each side of it and one at
		// the right edge; with the numbers above it is 280 less than the width.
		int contentWidth = widthMeasureSpec - 3 * padding - headSize;
		nameText.measure(MeasureSpec.makeMeasureSpec(contentWidth, MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(headSize, MeasureSpec.AT_MOST));
		int nameHeight = nameText.getMeasuredHeight();
		saveChildBounds(nameText.getId(), padding * 2 + headSize, padding, padding * 2 + headSize + contentWidth, padding + nameHeight);
		weiboButton.measure(MeasureSpec.makeMeasureSpec(contentWidth, MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(headSize, MeasureSpec.AT_MOST));
		int weiboWidth = weiboButton.getMeasuredWidth();
		int weiboHeight = weiboButton.getMeasuredHeight();
		// The button's bottom lines up with the head image's bottom at padding + headSize.
		saveChildBounds(weiboButton.getId(), padding * 2 + headSize, padding + headSize - weiboHeight,
				padding * 2 + headSize + weiboWidth, padding + headSize);
		flowerContainer.measure(MeasureSpec.makeMeasureSpec(headSize, MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(headSize, MeasureSpec.AT_MOST));
		int flowerContainerWidth = flowerContainer.getMeasuredWidth();
		int flowerContainerHeight = flowerContainer.getMeasuredHeight();
		// Pinned one padding in from the right edge and to the bottom of the block, one padding
		// below the head.
		saveChildBounds(flowerContainer.getId(), widthMeasureSpec - padding - flowerContainerWidth, 2 * padding + headSize - flowerContainerHeight,
		        widthMeasureSpec - padding, 2 * padding + headSize);
	    // The height is the head plus one padding above and one below, 240 in the example.
	    setMeasuredDimension(widthMeasureSpec, 2 * padding + headSize);
	}

	@Override
	public void onStart2() {
		nameText.setTextColor(getResources().getColor(R.color.title_text_color_light));
        weiboButton.setBackgroundResource(R.drawable.btn_bg_light);
        weiboButton.setTextColor(getResources().getColor(R.color.title_text_color_light));
	}
	
	@Override
	public void onFinish() {
		nameText.setTextColor(getResources().getColor(R.color.title_text_color_dark));
		weiboButton.setBackgroundResource(R.drawable.btn_bg_dark);
		weiboButton.setTextColor(getResources().getColor(R.color.title_text_color_dark));
	}
}

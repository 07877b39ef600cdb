/*
 * Stacks the shake animation above the video info card, centred horizontally and vertically as one
 * block. prepareLayout sizes both children from the inherited widthSize, heightSize and
 * paddingLarge, onMeasure then measures them to those sizes exactly, layoutChildren turns the
 * sizes into rects, and onLayout places the children from those rects, which createBounds must
 * allocate first.
 */
package com.sysato.kankan.view.shake;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;

import com.sysato.kankan.R;
import com.sysato.kankan.view.BaseLayoutGroup;

public class ShakeLayout extends BaseLayoutGroup {

	public ShakeAnimationView shakeView;
	
	public VideoInfoView videoInfoView;
	
	private int gap;
	
	private int spacing;
	
	private int contentWidth;
	
	private int shakeHeight;
	
	private int infoWidth;
	
	private int infoHeight;
	
	private Rect shakeRect;
	
	private Rect infoRect;
	
	private boolean collapseGap;
	
	public ShakeLayout(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.activity_shake, this);
		shakeView = (ShakeAnimationView)findViewById(R.id.shake_animation);
		videoInfoView = (VideoInfoView)findViewById(R.id.video_info);
	}
	
	@Override
	public void prepareLayout(){
		
		gap = paddingLarge * 2;
		spacing = paddingLarge;
		
		// The gap is kept on both sides of the content.
		contentWidth = widthSize - 2 * gap;
		
		shakeView.measure(MeasureSpec.makeMeasureSpec(contentWidth, MeasureSpec.EXACTLY), 
				MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.AT_MOST));
		shakeHeight = shakeView.getMeasuredHeight();
		
		videoInfoView.measure(MeasureSpec.makeMeasureSpec(contentWidth, MeasureSpec.EXACTLY), 
				MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.AT_MOST));
		
		// A hidden info card takes no space, so the shake view gets the whole block.
		if(videoInfoView.isShown()){
			
			infoWidth = contentWidth;
			infoHeight = videoInfoView.getMeasuredHeight();
		}else{

			infoWidth = 0;
			infoHeight = 0;
		}
		
		// Not enough room: drop the gap and shrink the shake view
		if(shakeHeight + infoHeight + gap > heightSize){
			// For example heightSize 800, shake 500, info 300, gap 40 and spacing 20 total 840,
			// which exceeds 800, so the shake view shrinks to 800 - 300 - 20 = 480.
			collapseGap = true;
			shakeHeight = heightSize - infoHeight - spacing;
		}
	}
	
	@Override
	public void layoutChildren(boolean changed, int l, int t, int r, int b) {
		if(collapseGap){
			gap = 0;
		}
		
		shakeRect.left = (screenWidth - contentWidth) / 2;
		shakeRect.right = shakeRect.left + contentWidth;
		// Centres the stack vertically: heightSize 1000, shake 400, info 300 and gap 40 give a top
		// of 130 and place the card from 570 to 870.
		shakeRect.top = (heightSize - shakeHeight - infoHeight - gap) / 2;
		shakeRect.bottom = shakeRect.top + shakeHeight;
		
		infoRect.left = (screenWidth - infoWidth) / 2;
		infoRect.right = infoRect.left + infoWidth;
		infoRect.top = shakeRect.bottom + gap;
		infoRect.bottom = infoRect.top + infoHeight;
	}

	@Override
	public void createBounds() {
		shakeRect = new Rect();
		infoRect = new Rect();
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		
		shakeView.layout(shakeRect.left, shakeRect.top, shakeRect.right, shakeRect.bottom);
		videoInfoView.layout(infoRect.left, infoRect.top, infoRect.right, infoRect.bottom);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		
		shakeView.measure(MeasureSpec.makeMeasureSpec(contentWidth, MeasureSpec.EXACTLY), 
				MeasureSpec.makeMeasureSpec(shakeHeight, MeasureSpec.EXACTLY));
		videoInfoView.measure(MeasureSpec.makeMeasureSpec(infoWidth, MeasureSpec.EXACTLY), 
				MeasureSpec.makeMeasureSpec(infoHeight, MeasureSpec.EXACTLY));
		
		// Reports the full available size, not the children's total.
		setMeasuredDimension(widthSize, heightSize);
	}

	

}

/*
 * Draws a hand image that fades out, then a phone image rocked through shakeOffsets, then fades
 * the hand back in. startShake posts fadeStep; FadeRunnable and ShakeFrameRunnable then reschedule
 * themselves and each other through the view's post and postDelayed, writing alpha, alphaStep,
 * frameIndex and rotationAngle directly, and onDraw reads those fields through isAnimating to pick
 * the image.
 */
package com.sysato.kankan.view.shake;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.sysato.kankan.R;

public class ShakeAnimationView extends View {

	// Rotation angle of the phone for each shake frame
	static final int shakeOffsets[] = {-15, 0, 15, 0, -15, 0, 15, 0, -15, 0, 15, 0, -15, 0, 15, 0};
	int rotationAngle;
	int frameIndex;
	
	private int drawWidth;
	private int drawHeight;
	private int drawLeft;
	private int drawTop;
	private int pivotX;
	private int pivotY;
	
	private int handWidth;
	private int handHeight;
	
	Paint paint;
	
	private Bitmap phoneBitmap;
	private Bitmap handBitmap;
	
	private Rect destRect;
	
	/**
	 * Hand opacity, with alphaStep as its direction (-1 fades out, +1 fades in); it stays below 0
	 * from the end of a fade-out until the fade-in resumes.
	 */
	int alpha;
	int alphaStep;
	
	private boolean showPhone;
	private boolean shakeRequested;
	
	OnShakeAnimationEndListener endListener;
	
	Runnable shakeStep = new ShakeFrameRunnable(this);
	
	Runnable fadeStep = new FadeRunnable(this);

	public ShakeAnimationView(Context context) {
		this(context, null, 0);
	}
	
	public ShakeAnimationView(Context context, AttributeSet attrs){
		this(context, attrs, 0);
	}
	
	public ShakeAnimationView(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
		loadBitmaps(context);
	}

	/**
	 * Keeps the box square using the shorter side and puts the pivot at the horizontal centre,
	 * twice the height down, so rotation swings along a wide arc; 600x300 gives a 300 box and
	 * pivot (300, 600).
	 */
	private void computeDrawBounds(int width, int height){
		
		drawWidth = width < height ? width : height;
		drawHeight = drawWidth;
		drawLeft = (width - handWidth) / 2;
		pivotX = width / 2;
		pivotY = height * 2;
	}
	
	private void loadBitmaps(Context context){
		
		phoneBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.shake_phone);
		handBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.shake_hand);
		handWidth = handBitmap.getWidth();
		handHeight = handBitmap.getHeight();
		destRect = new Rect();
		paint = new Paint();
		paint.setAlpha(255);
		
		resetState();
	}
	
	private void resetState(){
		
		rotationAngle = 0;
		frameIndex = -1;

		alpha = 255;
		alphaStep = -1;
	}
	
	/**
	 * Ignored while shake frames are running; otherwise the fade-out starts on the next message
	 * loop pass.
	 */
	public void startShake(){
		
		if(!isAnimating()){
			
			showPhone = false;
			shakeRequested = true;
			post(fadeStep);
		}
	}
	
	// The phone is drawn while shake frames run after the hand has faded out
	public boolean isAnimating(){
		// True only from the first shake frame until the frame counter returns to -1, because
		// alpha is negative only after a finished fade-out.
		return frameIndex >= 0 && alpha < 0;
	}
	
	@Override
	protected void onDetachedFromWindow() {
		
		removeCallbacks(shakeStep);
		super.onDetachedFromWindow();
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		
		if(isAnimating()){
			
			canvas.save();
			canvas.rotate(rotationAngle, pivotX, pivotY);
			destRect.set(drawLeft, drawTop, drawWidth + drawLeft, drawHeight + drawTop);
			canvas.drawBitmap(phoneBitmap, null, destRect, null);
			canvas.restore();
		}else{
			
			canvas.save();
			destRect.set(drawLeft, drawTop, drawWidth + drawLeft, drawHeight + drawTop);
			canvas.drawBitmap(handBitmap, null, destRect, paint);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		// Keeps the parent's size only when both sides are exact and the height is under the hand
		// bitmap's; otherwise the height is forced to the hand's, e.g. 400 for a 400-pixel hand.
		if(widthMode == MeasureSpec.EXACTLY && heightMode == MeasureSpec.EXACTLY
				&& heightSize < handHeight){
			
			computeDrawBounds(widthSize, heightSize);
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}else{
			
			computeDrawBounds(widthSize, handHeight);
			super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(handHeight, MeasureSpec.EXACTLY));
		}
	}

	public void setOnShakeAnimationEndListener(OnShakeAnimationEndListener listener){
		endListener = listener;
	}
	
}

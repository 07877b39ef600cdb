/*
 * A view that shows an interstitial GIF centred with a close button on its top-right corner. The
 * constructor adds both children hidden and requests the ad; ResultCallback stores the result and
 * calls loadGif, and ImageLoadListener sets loaded. show() works only after that, and hide() hides
 * both children. onMeasure scales the GIF down to fit the available space.
 */
package com.bravovio.ad.splashcache;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bravovio.ad.AdEventListener;
import com.bravovio.ad.AdTracking;
import com.bravovio.ad.R;
import com.bravovio.ad.modules.ApiInterstitialResult;
import com.bravovio.imageloader.ImageLoader;
import com.bravovio.widget.gif.GifView;

/**
 * SDK内部使用的自定义控件
 * 
 */
@SuppressLint("ViewConstructor")
public class ReadyCheckAd extends ViewGroup {
	/**
	 * Set by ResultCallback only for a successful response with an image URL.
	 */
	ApiInterstitialResult result;
	AdEventListener listener;
	/**
	 * Set by ImageLoadListener once the bitmap arrives; gates show() and isReady().
	 */
	boolean loaded = false;
	
	private GifView	gifView;
	private ImageView closeButton;

	@SuppressLint("SetJavaScriptEnabled")
	public ReadyCheckAd(Context context, String slotId, int runtime) {
		super(context);
		
		gifView = new GifView(context);
		gifView.setVisibility(View.INVISIBLE);
		gifView.setOnClickListener(new AdClickListener(this));
		addView(gifView);
		
		closeButton = new ImageView(context);
		closeButton.setImageDrawable(createButtonDrawable(context, R.drawable.ad_close_btn));
		closeButton.setVisibility(View.INVISIBLE);
		closeButton.setOnClickListener(new CloseClickListener(this));
		addView(closeButton);
		
		// Listener calls in ResultCallback are skipped while listener is null, so setAdListener
		// must run before the result arrives for those events to be seen.
		SplashAdManager.requestInterstitial(context, slotId, runtime, new ResultCallback(this));
		
		setBackgroundResource(R.color.background_color);
	}
	
	// 产生一个带透明度的图片，用作按钮按下时的背景
	private static Drawable withAlpha(Resources res, Drawable d, int alpha) {
		BitmapDrawable bd = null;
		
		// Non-bitmap drawables give null, leaving the pressed state with no image. alpha is
		// clamped to 0..255.
		if (d != null && d instanceof BitmapDrawable) {
			if (alpha < 0) alpha = 0;
			if (alpha > 255) alpha = 255;
			
			Paint paint = new Paint();
			paint.setAlpha(alpha);
			
			Bitmap b = ((BitmapDrawable) d).getBitmap();
			Bitmap bitmap = Bitmap.createBitmap(b.getWidth(), b.getHeight(), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			// Drawing through a paint with alpha copies the bitmap at that opacity; 127 is about
			// half.
			canvas.drawBitmap(b, 0, 0, paint);
			
			bd = new BitmapDrawable(res, bitmap);
		}
		
		return bd;
	}
	private static StateListDrawable createButtonDrawable(Context ctx, int resId) {
		Resources res = ctx.getResources();
		StateListDrawable background = new StateListDrawable();
		Drawable normal = res.getDrawable(resId);
		Drawable pressed = withAlpha(res, normal, 127);
		// A StateListDrawable uses the first matching state, so the pressed entry must come before
		// the empty catch-all.
		background.addState(new int[]{android.R.attr.state_pressed}, pressed);
		background.addState(new int[]{}, normal);
		return background;
	}
	
	final void loadGif() {
		if (result != null) {
			ImageLoader.displayImageWithTarget(result.imageUrl, new ImageLoadListener(this), gifView, -1);
		}
	}
	
	/**
	 * 是否已准备播放
	 * @return true for ready
	 */
	public boolean isReady() {
		return loaded;
	}
	
	/**
	 * 广告准备好后调用该方法展示广告
	 */
	public void show() {
		// Before the GIF has loaded this does nothing: the views stay hidden and no impression is
		// reported.
		if (loaded) {
			gifView.setVisibility(View.VISIBLE);
			closeButton.setVisibility(View.VISIBLE);
			if (listener != null) listener.onAdStart(0);
			if (result != null) {
				SplashAdManager.reportAdEvent(getContext(), result.impressionEvent);
				AdTracking.trackUrls(result.impressionUrls);
			}
		}
	}
	
	/**
	 * 从界面上隐藏广告
	 */
	public void hide() {
		gifView.setVisibility(View.INVISIBLE);
		closeButton.setVisibility(View.INVISIBLE);
		
		if (listener != null) {
			listener.onAdPause(0);;
		}
	}
	
	@Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int w = r - l;
		int h = b - t;
		int gw = gifView.getMeasuredWidth();
		int gh = gifView.getMeasuredHeight();
	    // Centres the GIF, e.g. w=1080, gw=600 gives left 240 and right 840.
	    gifView.layout((w - gw) / 2, (h - gh) / 2, (w + gw) / 2, (h + gh) / 2);
	    int ew = closeButton.getMeasuredWidth();
	    int eh = closeButton.getMeasuredHeight();
	    // The close button's right and top edges align with the GIF's.
	    closeButton.layout((w + gw) / 2 - ew, (h - gh) / 2, (w + gw) / 2, (h - gh) / 2 + eh);
	}

	@Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
	    int w = MeasureSpec.getSize(widthMeasureSpec);
	    int h = MeasureSpec.getSize(heightMeasureSpec);
	    int gw, gh;
	    final float density = getResources().getDisplayMetrics().density;
	    // The result's declared size is scaled by density; without it, the GIF's own image size is
	    // used.
	    if (result != null && result.width > 0 && result.height > 0) {
	    	gw = (int) (result.width * density);
	    	gh = (int) (result.height * density);
	    } else {
		    gw = (int) (gifView.getImageWidth() * density);
		    gh = (int) (gifView.getImageHeight() * density);
	    }
	    // Shrinks to fit while keeping the aspect ratio, e.g. w=1080, h=1920, gw=1500, gh=1000:
	    // 1,080,000 < 2,880,000, so gh becomes 720 and gw 1080.
	    if (gw > w || gh > h) {
	    	if (w * gh > h * gw) {
	    		gw = gw * h / gh;
	    		gh = h;
	    	} else {
		    	gh = gh * w / gw;
	    		gw = w;
	    	}
	    }
	    gifView.measure(MeasureSpec.makeMeasureSpec(gw, MeasureSpec.EXACTLY), 
	    		MeasureSpec.makeMeasureSpec(gh, MeasureSpec.EXACTLY));
		closeButton.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
	    
		// Takes the full sizes from the specs whatever their mode.
		setMeasuredDimension(w, h);
	}
	
	public void setAdListener(AdEventListener listener) {
		this.listener = listener;
	}
	
}

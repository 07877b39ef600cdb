/*
 * Image-loader callback that shows a loaded bitmap in an ImageView inside a FrameLayout. It sizes
 * the view to a fixed 42dp height and keeps the bitmap's aspect ratio. Placeholders are ignored,
 * and other containers or a null bitmap leave the view untouched.
 */
package com.sysato.kankan.activity.detail;

import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bravovio.imageloader.DisplayListener;

class DetailImageLoadCallback implements DisplayListener {
  
  final VideoDetailActivity activity;
  
  DetailImageLoadCallback(VideoDetailActivity activity) {
    this.activity = activity;
  }

  @Override
  public void setPlaceholder(Object container, int resId) {
    
  }

  @Override
  public void setBitmap(Object container, Bitmap bitmap) {
    if (container != null && container instanceof ImageView && bitmap != null) {  
      ImageView imageView = (ImageView)container;
      imageView.setVisibility(View.VISIBLE);
      imageView.setImageBitmap(bitmap);
      FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)imageView.getLayoutParams();
      DisplayMetrics metrics = activity.getResources().getDisplayMetrics(); 
      params.height = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 42, metrics);
      // Width follows the aspect ratio: at 3x density, 42dp is 126 px, so a 300×100 bitmap gives
      // 126 * 300 / 100 = 378 px; integer division truncates.
      params.width = params.height * bitmap.getWidth() / bitmap.getHeight();
    }
  }

}

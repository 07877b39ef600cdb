/*
 * Inflates the app_item layout into this frame and exposes its image and overlay views.
 */
package com.sysato.kankan.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sysato.kankan.R;
import com.sysato.kankan.service.types.AppInfo;

class AppItemView extends FrameLayout {

    public ImageView adImage;
    public LinearLayout adLayer;

    public AppItemView(Context context, AppInfo appinfo) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.app_item, this);
        adImage = (ImageView)this.findViewById(R.id.ad_image);
        adLayer = (LinearLayout)findViewById(R.id.ad_layer);
        // Tagging the overlay with the AppInfo lets a click handler recover the app from the
        // clicked view alone.
        adLayer.setTag(appinfo);
    }
}

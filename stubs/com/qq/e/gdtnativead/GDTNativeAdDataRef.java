// Stand-in for the Tencent GDT SDK: one native ad.
package com.qq.e.gdtnativead;

import android.view.View;

public interface GDTNativeAdDataRef {
    String getImgUrl();

    String getTitle();

    String getDesc();

    void onExposured(View view);

    void onClicked();
}

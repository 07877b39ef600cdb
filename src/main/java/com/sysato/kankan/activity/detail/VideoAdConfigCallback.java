/*
 * Applies the ad configuration returned for a video detail page. If the result has a brand ad, it
 * sends a status ping and puts the brand ad's images and click URL into the detail group. If
 * showOwnBannerFirst is set, it installs a banner with the activity's adListener and returns
 * early. With no result or without that flag, the first load closes the ad section, while later
 * loads install a plain banner instead.
 */
package com.sysato.kankan.activity.detail;

import android.os.Bundle;

import com.sysato.kankan.service.types.VideoInfo;
import com.bravovio.ad.AdSiteUtils;
import com.bravovio.ad.AdBannerView;
import com.bravovio.ad.modules.ApiSitesLoadAdConfigInVideoResult;
import com.bravovio.ad.modules.ApiSitesLoadAdConfigInVideoResult.BrandAd;
import com.bravovio.web.RequestCallback;

class VideoAdConfigCallback implements RequestCallback {
    final VideoDetailActivity activity;
    final VideoInfo info;
    /**
     * Decides, when no own banner is installed, between closing the ad section and showing a
     * default banner.
     */
    final boolean isFirstLoad;

    VideoAdConfigCallback(VideoDetailActivity activity,
            VideoInfo info, boolean isFirstLoad) {
        super();
        this.activity = activity;
        this.info = info;
        this.isFirstLoad = isFirstLoad;
    }

    @Override
    public void onResult(int requestId, Bundle extras, Object data) {
        if (data != null) {
            ApiSitesLoadAdConfigInVideoResult result =
                    (ApiSitesLoadAdConfigInVideoResult) data;

            BrandAd brandAd = result.brandAd;
            if (brandAd != null) {
                AdSiteUtils.sendStatusPing(activity,
                        String.valueOf(info.id));

                activity.detailGroup.setImages(activity, brandAd.imageUrl,
                        brandAd.bannerImageUrl, brandAd.clickUrl,
                        String.valueOf(info.id));
            }

            boolean showOwnBannerFirst = result.showOwnBannerFirst;
            if (showOwnBannerFirst) {
                // The banner uses the activity's current video id, or -1 when the activity has
                // none, not the info field held here.
                int videoId = (activity.videoInfo == null) ? -1 : activity.videoInfo.id;
                AdBannerView adView = new AdBannerView(activity, videoId, "1kxun");
                adView.setListener(activity.adListener);
                adView.setPosition("detail");
                activity.detailGroup.content.adSection.setAd(adView);
                // Returning here skips the fallback below, so the ad section keeps this banner
                // even on the first load.
                return;
            }
        }

        if (isFirstLoad) {
            activity.detailGroup.content.adSection.close();
        } else {
            int videoId = (activity.videoInfo == null) ? -1 : activity.videoInfo.id;
            AdBannerView adView = new AdBannerView(activity, videoId);
            adView.setPosition("detail");
            activity.detailGroup.content.adSection.setAd(adView);
        }
    }
}

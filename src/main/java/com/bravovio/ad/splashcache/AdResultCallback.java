/*
 * Handles the ad server's reply to requestAd. It cancels the pending timeout and logs the reply.
 * It then either sets up the VideoAd with the first creative and calls show(), or closes the slot.
 * A reply that arrives after adLoaded is already true only fires the error and no-ad beacons and
 * hands the media file to MediaCache.download. Every path that does not show the ad ends in
 * onAdComplete(slot, 0) followed by reset().
 */
package com.bravovio.ad.splashcache;

import android.os.Bundle;

import com.bravovio.ad.AdTracking;
import com.bravovio.ad.modules.ApiVastAdResult;
import com.bravovio.web.RequestCallback;

class AdResultCallback implements RequestCallback {
    final VideoAd videoView;
    AdResultCallback(VideoAd videoAd) {
        videoView = videoAd;
    }

    @Override
    public void onResult(int requestId, Bundle extras, Object response) {
        // Cancelled first so the request timeout cannot also act on this request.
        videoView.removeCallbacks(videoView.timeoutRunnable);
        // Event 2 stores the reply time and a result code: the creative count, 0 for none, or -1
        // for a null or non-VAST reply.
        videoView.recordStats(2, response);
        if (response != null && response instanceof ApiVastAdResult) {
            ApiVastAdResult result = (ApiVastAdResult) response;
            if (result.creatives != null && result.creatives.length > 0) {
                ApiVastAdResult.MediaFile mediaFile = MediaCache.selectMediaFile(result.creatives[0]);
                if (videoView.adLoaded) {
                    AdTracking.trackUrls(result.errors);
                    AdTracking.trackUrls(result.noAdImpression);
                    MediaCache.download(mediaFile);
                    return;
                }
                if (mediaFile != null && !MediaCache.isDownloading(mediaFile)) {
                    String mediaCachedPath = MediaCache.getCachedPath(mediaFile);
                    // With no cached copy, streaming from the URL is allowed only when
                    // cacheMediaFile is false. In caching mode the path stays null and control
                    // falls through to the close path below.
                    if (mediaCachedPath == null) {
                        if (!videoView.cacheMediaFile) {
                            mediaCachedPath = MediaCache.getUrl(mediaFile);
                        }
                        // Stored even when the ad is not shown, so reset() passes it to
                        // MediaCache.download.
                        videoView.mediaFile = mediaFile;
                    }
                    if (mediaCachedPath != null) {
                        if (videoView.adListener != null) {
                            videoView.adListener.onAdExposed(videoView.slotId);
                        }
                        videoView.adResult = result;
                        videoView.mediaPath = mediaCachedPath;
                        videoView.totalDuration = videoView.getTotalDuration();
                        videoView.playedBase = 0;
                        videoView.resumePosition = 0;
                        // Server values replace the skip settings only when positive; 0 keeps the
                        // current ones.
                        if(result.skipInterval > 0)
                            videoView.setSkipInterval(result.skipInterval);
                        if(result.forceSkipInterval > 0)
                            videoView.setForceSkipInterval(result.forceSkipInterval);
                        videoView.show();
                        return;
                    }
                }
            } else {
                AdTracking.trackUrls(result.errors);
                AdTracking.trackUrls(result.noAdImpression);
            }
        }
        // Reached for a null or non-VAST reply, no creatives, no selectable or a still-downloading
        // media file, or caching mode without a cached copy.
        videoView.adLoaded = true;
        if (videoView.adListener != null) {
            videoView.adListener.onAdComplete(videoView.slotId, 0);
        }
        videoView.reset();
    }
}

/*
 * Wraps an AdControl as an AdSlot under vendor code 9, configured with seatINfo as its sid and
 * this object as its listener. Type 4 uses the AdControl itself as view, type 1 wraps it in an
 * ElmeFenContainer, and any other type leaves view unset. Callbacks are forwarded to the shared
 * AdEventListener with slotId.
 */
package com.bravovio.ad.vendors;

import android.app.Activity;

import com.elmefen.AdControl;
import com.bravovio.ad.AdEventListener;
import com.bravovio.ad.AdManager;
import com.bravovio.ad.AdSlot;

public class AdPixel extends AdSlot implements AdControl.OnPMAdListener {
    /**
     * Kept so onShow can apply the same sid to the control again.
     */
    private String sid;

    AdPixel(int type, String seatINfo, Activity activity, AdEventListener listener) {
        super(9, listener);
        sid = seatINfo;

        AdControl adControl = new AdControl(activity);
        adControl.setOnPMAdListener(this);
        adControl.setSID(seatINfo);

        if (type == 4) {
            view = adControl;
        } else if (type == 1) {
            view = new ElmeFenContainer(activity, adControl);
        }
    }


    @Override
    public void onAdLoadCompleted() {
        if (listener != null)
            listener.onAdStart(slotId);
    }

    @Override
    public void onBrowserClosed() {
        if (listener != null)
            listener.onAdPause(slotId);
    }

    @Override
    public void onFailedToLoad(Exception exception) {
        // The completion code sent is the exception's hashCode.
        if (listener != null)
            listener.onAdComplete(slotId, exception.hashCode());
    }

    @Override
    public void onFeedCompleted() {
        if (listener != null)
            listener.onAdExposed(slotId);
    }

    @Override
    public void onShow() {
        // Reaches the control through whichever wrapper the type chose and re-applies the stored
        // sid.
        if (view != null) {
            if (view instanceof AdControl)
                ((AdControl) view).setSID(sid);
            else if (view instanceof ElmeFenContainer)
                ((ElmeFenContainer) view).adControl.setSID(sid);
        }
    }


    static {
        // Registers the factory under the name AdManager gives vendor code 9 at class
        // initialization.
        AdManager.registerVendorFactory(AdManager.getVendorName(9), new ElmeFenFactory());
    }
}

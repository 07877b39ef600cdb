/*
 * Wraps a content BaseAdapter and mixes slot-5 ads into it, either as one NativeAdView inserted at
 * its insertPosition or, for vendor type 12, as an adapter supplied by the slot. configure stores
 * colors and layout ids and calls loadAd. The slot then calls back onAdExposed, which builds the
 * view or adapter and sets adShowing, or onAdComplete, which reloads until the third counted
 * failure. getCount, getItem, getItemId, getItemViewType and getView all branch on the same state:
 * adShowing, adView, adAdapter and the slot's preferred height. Registering an observer here also
 * registers ChildDataObserver on the content adapter, so content changes recompute adShowing and
 * reach this adapter's observers.
 */
package com.bravovio.ad;

import android.app.Activity;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bravovio.ad.modules.ApiSitesResult;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Wraps a content adapter and inserts either a native ad view or an ad adapter
 */
public class AdMixAdapter extends BaseAdapter implements AdEventListener {
    /**
     * Ad in this adapter, or null if not loaded yet
     * This is the view to display
     */
    NativeAdView adView;
    /**
     * The ad adapter, or null if not loaded
     * This way display the adapter
     */
    BaseAdapter adAdapter;
    /**
     * Whether the ad takes part in the item positions
     */
    boolean adShowing;
    /**
     * Index of adView in this adapter, taken from the view's insertPosition. In the adapter case
     * it is set from the slot's preferred height when that is not -1.
     */
    int adPosition;
    BaseAdapter contentAdapter;
    private AdSlot adProvider;
    private ArrayList itemHistory;
    private ApiSitesResult.TCApiSitesResultVendorConfigItem vendorItem;
    private Activity activity;
    /**
     * View ids needed only by the vendor-12 slot; that branch of loadAd stops early until
     * configure supplies them.
     */
    private HashMap layoutIds;
    /**
     * True while an ad request is running
     */
    private boolean loading = false;
    /**
     * Counts completions from the current vendor and is never reset.
     */
    private int failCount;
    public AdEventListener listener;
    public int adHeight;
    /**
     * Sent to every non-12 vendor; the constructor fills it, with adHeight stored as a string.
     */
    private HashMap extraParams = new HashMap();
    private int downloadTextColor;
    private int downloadBackground;
    private int titleColor;
    private int descColor;
    /**
     * One instance, registered on contentAdapter alongside each observer of this adapter.
     */
    private DataSetObserver childObserver = new ChildDataObserver(this);
    /**
     * -1 lets pickVendor choose; any other value is a fixed index into slot 5's vendor list.
     */
    private int pageType;

    public AdMixAdapter(Activity context, BaseAdapter adapter, String pageName, String condition, String pageType, int adHeight, int position) {
        super();
        contentAdapter = adapter;
        activity = context;
        this.adHeight = adHeight;
        extraParams.put("page_name", pageName);
        extraParams.put("condition", condition);
        extraParams.put("page_type", pageType);
        extraParams.put("ad_height", String.valueOf(adHeight));
        // Stores the int position argument; the String pageType only goes into extraParams.
        this.pageType = position;
    }

    private void loadAd()
    {
        // Stops overlapping requests, and stops any new request once an ad view or ad adapter is
        // in place, since neither field is cleared here.
        if (loading || adView != null || adAdapter != null) {
            return;
        }
        loading = true;
        // For example, pageType 2 gives getVendorItemAt(5, 2) on every call, so a retry can get
        // the same vendor again.
        if (pageType != -1)
        {
            vendorItem = AdManager.getVendorItemAt(5, pageType);
        }else {
            vendorItem = AdManager.pickVendor(5, itemHistory);
        }
        if (vendorItem != null)
        {
            if (AdManager.getVendorIndex(vendorItem) != 12)
            {
                // Non-12 vendors get extraParams. loading stays true until a slot callback resets
                // it.
                adProvider = AdManager.getVendorFactory(vendorItem).create(5, vendorItem.key, extraParams, activity, null, this);
                return;
            }
            HashMap params = new HashMap();
            params.put("child_adapter", contentAdapter);
            params.put("ad_height", Integer.valueOf(adHeight));
            if (layoutIds == null) {
                // Returns with loading still true, so later loadAd calls stop at the guard above.
                return;
            }
            // Copies six ids by key; a key missing from layoutIds is put as null.
            params.put("layout_id", layoutIds.get("layout_id"));
            params.put("title_id", layoutIds.get("title_id"));
            params.put("desc_id", layoutIds.get("desc_id"));
            params.put("image_id", layoutIds.get("image_id"));
            params.put("icon_id", layoutIds.get("icon_id"));
            params.put("download_id", layoutIds.get("download_id"));
            adProvider = AdManager.getVendorFactory(vendorItem).create(5, vendorItem.key, params, activity, null, this);
        }
    }

    private void recordItem(ApiSitesResult.TCApiSitesResultVendorConfigItem vendorItem2) {
        if (vendorItem2 != null) {
            if (itemHistory == null) {
                itemHistory = new ArrayList();
            }
            itemHistory.add(vendorItem2.vendor);
        }
    }

    @Override
    public void onAdExposed( int type) {
        // Clears loading first; the ad fields set below then keep loadAd from requesting again.
        loading = false;
        // vendor type 12 supplies an adapter instead of a single view
        if (type != 12) {
            int count;
            if (contentAdapter != null) {
                count = contentAdapter.getCount();
                // If the slot returns no view, only the content adapter is notified and adShowing
                // is left unchanged.
                if (adProvider.createView() != null) {
                    adView = (NativeAdView) adProvider.createView();
                    adView.applyColors(downloadTextColor, downloadBackground, titleColor, descColor);
                    adPosition = adView.insertPosition;
                    // Shows the ad only when the content reaches its position; with 3 items and
                    // position 3 it shows, with position 4 it does not.
                    adShowing = count >= adPosition;
                    adAdapter = null;
                }
                // When childObserver is registered, this runs ChildDataObserver at once, and it
                // uses count > adPosition. With 3 items and position 3, adShowing becomes true
                // above and then false there.
                contentAdapter.notifyDataSetChanged();
            }
        } else if (contentAdapter != null) {
            // The adapter case shows at once, whatever the content count.
            adShowing = true;
            adView = null;
            // -1 means no preferred height. Any other value becomes adPosition, and the methods
            // below then follow the content adapter.
            if (adProvider.getPreferredHeight() != -1) {
                adPosition = adProvider.getPreferredHeight();
            }
            adAdapter = adProvider.createAdapter();
            contentAdapter.notifyDataSetChanged();
        }
        notifyDataSetChanged();
    }

    /**
     * Retries with another vendor, at most three times
     */
    @Override
    public void onAdComplete( int type,  int rank) {
        recordItem(vendorItem);
        // Only a completion whose type matches the current vendor's index counts as a failure;
        // other types only notify.
        if (type == AdManager.getVendorIndex(vendorItem)) {
            failCount++;
            // After failures 1 and 2 it reloads; after the third it stops.
            if (failCount < 3) {
                loading = false;
                loadAd();
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Must be called before any ad loads. Colors passed after adView exists are stored but not
     * applied, since applyColors runs only in onAdExposed.
     */
    public void configure( int downloadTextColor,
                                   int downloadBackground,
                                   int titleColor,
                                   int descColor,
                                   HashMap ids) {
        this.downloadTextColor = downloadTextColor;
        this.downloadBackground = downloadBackground;
        this.titleColor = titleColor;
        this.descColor = descColor;
        layoutIds = ids;
        loadAd();
    }

    public void onAdClick(String url) {
        if (listener != null) {
            listener.onAdClick( url);
        }
    }

    /**
     * Start, pause and close are ignored here; only clicks reach the listener.
     */
    public void onAdStart( int vendor) {
    }

    public void onAdPause( int vendor) {
    }

    @Override
    public void onAdClose(int vendor) {

    }

    @Override
    public int getCount() {
        // Example: 10 content items plus an inserted adView give 11. In the adapter case without a
        // preferred height, the ad adapter's count replaces the content count.
        int size = contentAdapter.getCount();
        if (adShowing) {
            if (adView == null && adAdapter != null) {
                if (adProvider.getPreferredHeight() != -1) {
                    size = contentAdapter.getCount();
                } else {
                    size = adAdapter.getCount();
                }
            } else if (adView != null && adAdapter == null) {
                size++;
            }
        }
        return size;
    }

    @Override
    public Object getItem(int position) {
        if (!adShowing) {
            return contentAdapter.getItem(position);
        }
        if (adView == null && adAdapter != null) {
            if (adProvider.getPreferredHeight() != -1) {
                return contentAdapter.getItem(position);
            }
            return adAdapter.getItem(position);

        } else {
            // With adPosition 2, positions 0 and 1 map to content 0 and 1, position 2 is the ad
            // (null), and position 3 maps to content 2.
            if (position < adPosition) {
                return contentAdapter.getItem(position);
            }
            if (position == adPosition) {
                return null;
            }
            return contentAdapter.getItem(position - 1);

        }

    }

    /**
     * Same rule as {@link #getItem(int)}; the inserted ad view has id 0
     */
    @Override
    public long getItemId(int position) {
        if (!adShowing) {
            return contentAdapter.getItemId(position);
        }
        if (adView == null && adAdapter != null) {
            if (adProvider.getPreferredHeight() != -1) {
                return contentAdapter.getItemId(position);
            }
            return adAdapter.getItemId(position);

        } else {
            if (position < adPosition) {
                return contentAdapter.getItemId(position);
            }
            if (position == adPosition) {
                return 0;
            }
            return contentAdapter.getItemId(position - 1);

        }
    }

    /**
     * The inserted {@link #adView} gets the extra view type after the child adapter's types
     */
    @Override
    public int getItemViewType(int position) {
        // Falls back to the content types when no ad is showing or when neither an ad view nor an
        // ad adapter exists.
        if (!adShowing || (adView == null && adAdapter == null)) {
            return contentAdapter.getItemViewType(position);
        }

        if (adAdapter != null) {
            if (adProvider.getPreferredHeight() != -1) {
                return contentAdapter.getItemViewType(position);
            }
            return adAdapter.getItemViewType(position);

        } else if (position < adPosition) {
            return contentAdapter.getItemViewType(position);

        } else if (position == adPosition) {
            // The ad gets the one extra type: with content types 0 and 1 the ad is type 2.
            return contentAdapter.getViewTypeCount();
        } else {
            return contentAdapter.getItemViewType(position - 1);
        }
    }

    /**
     * Returns {@link #adView} at {@link #adPosition}, or the views of {@link #adAdapter} or {@link #contentAdapter}
     *
     * @return {@link #adView} or {@link #adAdapter} or {@link #contentAdapter}'s children
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (!adShowing) {
            return contentAdapter.getView(position, convertView, parent);
        }
        if (adAdapter != null && adView == null) {
            View v;
            if ( adProvider.getPreferredHeight() != -1) {
                v = adAdapter.getView(position, convertView, parent);
                return contentAdapter.getView(position, convertView, parent);
            }
            v = adAdapter.getView(position, convertView, parent);
            return v;

        } else if (adView != null && adAdapter == null) {
            if (position < adPosition) {
                return contentAdapter.getView(position, convertView, parent);
            }
            if (position == adPosition) {
                // The single adView is returned at its position, whatever convertView is passed.
                return adView;
            }
            return contentAdapter.getView(position - 1, convertView, parent);

        } else {
            // Reached when both adView and adAdapter are null, or both are set.
            return contentAdapter.getView(position, convertView, parent);
        }

    }

    /**
     * One extra view type for the inserted ad view
     */
    @Override
    public int getViewTypeCount() {
        // Always one more than the content adapter, even while no ad shows, so the count does not
        // change between states.
        return contentAdapter.getViewTypeCount() + 1;
    }

    /**
     * Also watches the child adapter, so its changes reach this adapter's observers
     */
    @Override
    public void registerDataSetObserver( DataSetObserver observer) {
        // Each registration here also registers childObserver on the content adapter, and
        // unregistering removes it.
        contentAdapter.registerDataSetObserver( childObserver);
        super.registerDataSetObserver( observer);
    }

    @Override
    public void unregisterDataSetObserver( DataSetObserver observer) {
        contentAdapter.unregisterDataSetObserver( childObserver);
        super.unregisterDataSetObserver( observer);
    }
}

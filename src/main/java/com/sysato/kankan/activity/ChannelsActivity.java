/*
 * Shows a horizontally paged set of video channels. Each page has a list view and a grid view, and
 * the one that is visible is fed from VideoCache by channel type, sort order and filter values.
 * channelPageAdapters holds the data for each page, and channelAdapters holds what the views
 * actually use: the same adapter, or an AdMixAdapter that wraps it. handleMessage feeds results
 * back in, either page data for a channel index or a filter update, and the filter popup switches
 * between a loading view and year, area and tag panels. Opening, detailing or favouriting a video
 * that VideoInfoCache does not have shows dialog 0, stores pendingVideo and pendingAction, and
 * starts a task for its id. Static fields keep the scroll position and filter choices from one
 * instance to the next.
 */
package com.sysato.kankan.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sysato.kankan.AppPrefs;
import com.sysato.kankan.R;
import com.sysato.kankan.cache.FilterCache;
import com.sysato.kankan.cache.VideoCache;
import com.sysato.kankan.cache.VideoInfoCache;
import com.sysato.kankan.api.ApiClient;
import com.sysato.kankan.db.VideoDao;
import com.sysato.kankan.layout.CategoryBar;
import com.sysato.kankan.layout.ChannelOrderBar;
import com.sysato.kankan.layout.ChannelOrderListener;
import com.sysato.kankan.layout.OnCategorySelectedListener;
import com.sysato.kankan.models.api.ApiChannels;
import com.sysato.kankan.service.types.FilterList;
import com.sysato.kankan.service.types.VideoInfo;
import com.sysato.kankan.util.AppUtils;
import com.sysato.kankan.util.TaskFactory;
import com.sysato.kankan.view.item.VideoListItemView;
import com.bravovio.ad.AdMixAdapter;
import com.bravovio.imageloader.DisplayListener;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

public class ChannelsActivity extends BaseActivity2 {
    private static final String TAG = ChannelsActivity.class.getName();

    /**
     * The "#0.0" pattern keeps one decimal place and at least one integer digit, so 8f becomes
     * "8.0" and 0.5f becomes "0.5".
     */
    private static DecimalFormat rateFormat = new DecimalFormat("#0.0");

    static ArrayList recentChannels = new ArrayList();

    /**
     * Holds the first visible position of the current page, written in onDestroy; -1 means nothing
     * has been recorded yet.
     */
    static int savedListPosition = -1;

    /**
     * Holds the top of the first visible child, in pixels, written in onDestroy only when that
     * child exists. Otherwise the earlier value is kept.
     */
    static int savedListOffset = -1;

    /**
     * Together with savedYear and savedArea, this is part of every VideoCache key, next to the
     * channel type and channelOrder - 1. resetFilterState puts it back to -1.
     */
    static int savedFilterIndex = -1;

    static String savedYear;

    static String savedArea;

    ApiChannels channels;

    /**
     * Set by loadFilters and cleared by resetFilterState. toggleFilterView reads it in inverted
     * form as the toOpen flag.
     */
    boolean filterOpened;

    boolean firstLoad = true;

    /**
     * Parallel to channelPageAdapters with one entry per channel. Each entry is either the same
     * object or an AdMixAdapter wrapping it, and the views are given this one.
     */
    BaseAdapter[] channelAdapters;

    /**
     * The adapters that receive items and modes (setItems, setMode). The old ones are passed into
     * the new ones whenever setupAdapters rebuilds them.
     */
    ListStateAdapter[] channelPageAdapters;

    /**
     * createListPagers allocates this with null entries, and every use checks each entry for null
     * before touching its list or grid view.
     */
    ChannelPageView[] channelLists;

    CategoryBar categoryBar;

    ViewPager videoViewPager;

    ChannelOrderBar channelOrderBar;

    /**
     * Cleared while preloadAdjacentPages fires its own page selections, then set back.
     */
    boolean pagingEnabled = true;

    /**
     * 1 means play, 2 means open the detail view and 3 means add a favourite; the value is set
     * together with pendingVideo whenever VideoInfoCache misses.
     */
    int pendingAction;

    /**
     * Also read by onContextItemSelected, which acts only when this is non-null.
     */
    VideoInfo pendingVideo;

    /**
     * Index into channels.channels of the page on screen. onCreate sets it to -1, and it stays -1
     * when findChannelIndex finds no channels.
     */
    int currentIndex;

    /**
     * Twice the measured height of one VideoListItemView, handed to each AdMixAdapter.
     */
    private int itemHeight;

    private View contentBg;

    String channelType;

    /**
     * When taken from the intent this lies in 0..3, and VideoCache always receives channelOrder -
     * 1, so a value of 1 reaches the cache as 0.
     */
    int channelOrder;

    /**
     * Created lazily by initFilterPopup. It holds either the loading view (orderPopup) or the
     * filter panels, whichever was built first, until updateFilterPanel dismisses it and sets it
     * to null.
     */
    FilterPopupWindow filterPopup;

    /**
     * Together with areaFilters and tagFilters, this comes from rows 0, 1 and 2 of
     * FilterCache.getFilters; a null array means that panel is not built.
     */
    FilterList.FilterItem[] yearFilters;

    FilterList.FilterItem[] areaFilters;

    FilterList.FilterItem[] tagFilters;

    /**
     * Selected position within the tag panel, where 0 is the leading "all" entry and n is
     * tagFilters[n - 1]. The year and area indexes below follow the same rule, and all three are
     * static, so they outlive the activity.
     */
    static int filterTagIndex;

    static int filterYearIndex;

    static int filterAreaIndex;

    /**
     * Set only by ensureFilterPopup and set to null by showFilterPanel, so it is non-null exactly
     * when filterPopup was built as the loading view.
     */
    FilterLoadingView orderPopup;

    private BroadcastReceiver cacheReceiver = new ChannelsCacheReceiver(this);

    DialogInterface.OnCancelListener cancelListener = new ChannelsCancelListener(this);

    private PagerAdapter pagerAdapter = new ChannelsPagerAdapter(this);

    private ViewPager.OnPageChangeListener pageChangeListener = new ChannelsPageListener(this);

    AbsListView.OnScrollListener scrollListener = new ChannelsScrollListener(this);

    private OnCategorySelectedListener categorySelectListener = new ChannelsTabSelectListener(this);

    private ChannelOrderListener orderSelectListener = new ChannelsFilterBarListener(this);

    AdapterView.OnItemClickListener itemClickListener = new ChannelsItemClickListener(this);

    View.OnCreateContextMenuListener contextMenuListener = new ChannelsContextMenuListener(this);

    View.OnClickListener playClickListener = new ChannelsPlayClickListener(this);

    View.OnClickListener downloadClickListener = new ChannelsRetryClickListener(this);

    private View.OnClickListener filterClickListener = new ChannelsReloadClickListener(this);

    DisplayListener adListener2 = new ChannelsImageLoadListener(this);

    /**
     * Builds one filter row: type 0 is year, 1 is area and 2 is tag. It adds a TextView for "all"
     * followed by one per item, gives each view its position as id, and marks the view at the
     * saved index as selected on both the view and clickListener. With 3 year filters and
     * filterYearIndex 2, it creates ids 0 to 3 and selects the view showing yearFilters[1]. Any
     * other type leaves the title unset and the row empty. themeMode 1 takes the onFinish styling
     * and any other value takes onStart2.
     */
    @SuppressLint({"InflateParams"})
    private View buildFilterPanel(int filterType, SelectableClickListener clickListener) {
        int i2 = 0;
        FilterListView filter = new FilterListView(this, getApplicationContext());
        TextView title = filter.filterName;
        LinearLayout tabs = filter.filterList;
        FilterList.FilterItem[] items = null;
        switch (filterType) {
            case 0:
                title.setText(R.string.filter_year);
                items = yearFilters;
                i2 = filterYearIndex;
                break;
            case 1:
                title.setText(R.string.filter_area);
                items = areaFilters;
                i2 = filterAreaIndex;
                break;
            case 2:
                title.setText(R.string.filter_tag);
                items = tagFilters;
                i2 = filterTagIndex;
                break;
        }
        if (items != null) {
            // The + 1 makes room for the "all" entry at position 0, which shifts each item one
            // place to the right.
            int length = items.length + 1;
            for (int i = 0; i < length; i++) {
                TextView textView = (TextView) LayoutInflater.from(getApplicationContext()).inflate(
                        R.layout.filter_text_item, null);
                if (i == 0) {
                    textView.setText(R.string.filter_all);
                } else {
                    textView.setText(items[i - 1].name);
                }
                // A saved index at or beyond length matches no view, so nothing is marked
                // selected.
                if (i == i2) {
                    textView.setSelected(true);
                    clickListener.setSelectedView(textView);
                }
                textView.setId(i);
                textView.setOnClickListener(clickListener);
                tabs.addView(textView);
            }
        }

        // Apply correct theme
        if (themeMode == 1) {
            filter.onFinish();
        } else {
            filter.onStart2();
        }

        return filter;
    }

    /**
     * Puts the one-decimal rate into the grid_rate string resource, so 7.5f is inserted as "7.5".
     */
    String formatRate(float rate) {
        return getResources().getString(R.string.grid_rate, rateFormat.format(rate));
    }

    /**
     * Builds the anchor's window rectangle: location (10, 200) with a size of 80 by 40 gives
     * Rect(10, 200, 90, 240). The old filterPopup is replaced without being dismissed, and both
     * callers invoke this only when it is null.
     */
    private void initFilterPopup(View anchor) {
        int[] location = new int[2];
        anchor.getLocationInWindow(location);
        Rect anchorRect = new Rect(
                location[0], location[1],
                location[0] + anchor.getWidth(),
                location[1] + anchor.getHeight());
        filterPopup = new FilterPopupWindow(this, this, anchor, anchorRect);
    }

    /**
     * toOpen true builds the loading-view popup and false builds the filter-panel popup. Both do
     * so only when no popup exists, so an existing popup of either kind is shown again unchanged.
     * The filter button is marked selected in both cases.
     */
    private void toggleFilterPanel(View anchor, boolean toOpen) {
        if (toOpen) {
            ensureFilterPopup(anchor);
        } else {
            showFilterPanel(anchor);
        }
        channelOrderBar.setFilterBtnSelected(true);

        // Apply correct theme
        if (themeMode == 1) {
            filterPopup.onFinish();
        } else {
            filterPopup.onStart2();
        }

        filterPopup.showBelowAnchor();
    }

    /**
     * Follows linkedVideo until it reaches a video without one, then plays it directly on a
     * VideoInfoCache hit. On a miss, it shows the loading dialog and records the video with action
     * 1 so that the result of the id task can finish the job.
     */
    void openVideo(VideoInfo info) {
        if (info == null) {
            return;
        }

        if (info.linkedVideo != null) {
            openVideo(info.linkedVideo);
            return;
        }

        VideoInfo video = VideoInfoCache.getVideo(info.id);
        if (video != null) {
            AppUtils.startPlayerDefault(this, video);
        } else {
            showDialogById(0);
            pendingVideo = info;
            pendingAction = 1;
            TaskFactory.createPositiveFlagIdTask(this, info.id);
        }
    }

    /**
     * Reached from handleMessage with the channel index in arg1. update true reloads the page from
     * VideoCache using the current order and filters and sets firstLoad; false only switches the
     * page adapter to mode 2. Only negative indexes are rejected, so the caller must pass one
     * below the channel count.
     */
    private void applyChannelAds(boolean update, int index) {
        if (channels == null || channels.channels == null || index < 0) {
            return;
        }

        if (update) {
            String id = channels.channels[index].type;
            channelPageAdapters[index].setItems(
                    VideoCache.getVideos(this, id, channelOrder - 1, savedFilterIndex,
                            savedYear, savedArea),
                    VideoCache.getTotalCount(id, channelOrder - 1, savedFilterIndex,
                            savedYear, savedArea));
            firstLoad = true;
        } else {
            channelPageAdapters[index].setMode(2);
        }
    }

    static boolean isSameValue(String a, String b) {
        return isSameValueImpl(a, b);
    }

    /**
     * Returns -1 when there are no channels, the matching position when the type is found, and 0
     * when the type is null or absent. With types ["a","b"], "b" gives 1 and "z" gives 0.
     */
    static int findChannelIndex(ApiChannels channels, String type) {
        int index = 0;

        if (channels == null || channels.channels == null || channels.channels.length <= 0) {
            return -1;
        }

        if (type == null) {
            return 0;
        }

        int count = channels.channels.length;
        for (int i = 0; i < count; i++) {
            if (type.equals(channels.channels[i].type)) {
                return i;
            }
        }

        return index;
    }

    /**
     * Does nothing when a popup already exists. Otherwise it builds a popup that has no loading
     * view and adds one panel for each non-null filter array, in the order year, area, tag, each
     * with its own listener instance.
     */
    private void showFilterPanel(View anchor) {
        if (filterPopup == null) {
            initFilterPopup(anchor);
            orderPopup = null;
            if (yearFilters != null) {
                filterPopup.addFilter(buildFilterPanel(0, new ChannelAreaClickListener(this)));
            }
            if (areaFilters != null) {
                filterPopup.addFilter(buildFilterPanel(1, new ChannelsFilterClickListener(this)));
            }
            if (tagFilters != null) {
                filterPopup.addFilter(buildFilterPanel(2, new ChannelTypeClickListener(this)));
            }
        }
    }

    /**
     * Same flow as openVideo, except that a cache hit opens the detail screen and a miss records
     * action 2. A linked video is handed to openVideo, so it takes the play path.
     */
    void openVideoAlt(VideoInfo info) {
        if (info == null) {
            return;
        }

        if (info.linkedVideo != null) {
            openVideo(info.linkedVideo);
            return;
        }

        VideoInfo video = VideoInfoCache.getVideo(info.id);
        if (video != null) {
            AppUtils.startVideoDetail(this, video);
        } else {
            showDialogById(0);
            pendingVideo = info;
            pendingAction = 2;
            TaskFactory.createPositiveFlagIdTask(this, info.id);
        }
    }

    /**
     * loaded true re-reads FilterCache for channelType and does nothing if the cache is still
     * empty. A visible popup is torn down and rebuilt as filter panels. A hidden one is left
     * alone, because showFilterPanel builds only when filterPopup is null. loaded false shows the
     * loading state instead.
     */
    private void updateFilterPanel(boolean loaded) {
        if (loaded) {
            FilterList.FilterItem[][] items = FilterCache.getFilters(this, channelType);
            if (items != null) {
                yearFilters = items[0];
                areaFilters = items[1];
                tagFilters = items[2];
                if (isFilterShowing()) {
                    filterPopup.dismiss();
                    filterPopup = null;
                    toggleFilterPanel(channelOrderBar.filterButton, false);
                } else {
                    showFilterPanel(channelOrderBar.filterButton);
                }
            }
        } else {
            showOrderPanel(channelOrderBar.filterButton);
        }
    }

    /**
     * Null-safe equality: two nulls are equal, and a null against a non-null is not.
     */
    private static boolean isSameValueImpl(String a, String b) {
        return (a == null && b == null) || (a != null && a.equals(b));
    }

    /**
     * Builds a popup holding only a themed FilterLoadingView whose spinner starts hidden. It does
     * nothing when any popup exists, even one built with filter panels.
     */
    private void ensureFilterPopup(View anchor) {
        if (filterPopup == null) {
            initFilterPopup(anchor);
            orderPopup = new FilterLoadingView(this, getApplicationContext());

            // Apply correct theme
            if (themeMode == 1) {
                orderPopup.onFinish();
            } else {
                orderPopup.onStart2();
            }

            orderPopup.loadingView.setVisibility(View.GONE);
            filterPopup.addFilter(orderPopup);
        }
    }

    /**
     * On a VideoInfoCache hit it saves the full info through VideoDao and shows a toast. On a miss
     * it records action 3 and fetches by id, the same way openVideo does.
     */
    private void addFavorite(VideoInfo info) {
        if (info == null) {
            return;
        }

        VideoInfo fullInfo = VideoInfoCache.getVideo(info.id);
        if (fullInfo != null) {
            VideoDao.saveVideo(fullInfo);
            Toast.makeText(this, R.string.favorite_add_one, Toast.LENGTH_SHORT).show();
        } else {
            showDialogById(0);
            pendingVideo = info;
            pendingAction = 3;
            TaskFactory.createPositiveFlagIdTask(this, info.id);
        }
    }

    /**
     * Switches the loading view to its spinner and lets a click on it run filterClickListener.
     * When the popup was built with filter panels, orderPopup is null and nothing is shown.
     */
    void showOrderPanel(View anchor) {
        ensureFilterPopup(anchor);
        if (orderPopup != null) {
            orderPopup.errorView.setVisibility(View.GONE);
            orderPopup.loadingView.setVisibility(View.VISIBLE);
            orderPopup.setOnClickListener(filterClickListener);
            orderPopup.invalidate();
        }
    }

    void toggleFilterView(View anchor) {
        toggleFilterPanel(anchor, !filterOpened);
    }

    /**
     * filterOpened records whether cached filters existed for this type. toggleFilterView then
     * shows the filter panels when they did and the loading view when they did not.
     */
    void loadFilters(String type) {
        FilterList.FilterItem[][] items = FilterCache.getFilters(this, type);
        if (items != null) {
            filterOpened = true;
            // Rows 0, 1 and 2 are year, area and tag, the same layout updateFilterPanel reads.
            yearFilters = items[0];
            areaFilters = items[1];
            tagFilters = items[2];
        } else {
            filterOpened = false;
            yearFilters = null;
            areaFilters = null;
            tagFilters = null;
        }
    }

    /**
     * Rebuilds every page adapter around its old state for the new mode. Mode 1 puts
     * ChannelListAdapter on the grid view. Any other mode puts ChannelBaseAdapter on the list
     * view, wrapped in AdMixAdapter when the user is not logged in, an ad channel id is set and
     * its position is at least 0. Pages other than the current one hide and detach the other view
     * here, while the current page's other view is left to hideListPage. It returns at once when
     * no adapters exist.
     */
    private void setupAdapters(int displayType) {
        if (channelPageAdapters == null || channelPageAdapters.length <= 0) {
            return;
        }

        int count = channelPageAdapters.length;
        ListStateAdapter[] oldStates = channelPageAdapters;
        channelAdapters = new BaseAdapter[count];
        channelPageAdapters = new ListStateAdapter[count];

        ListStateAdapter defState;
        if (displayType == 1) {
            for (int i = 0; i < count; i++) {
                defState = new ChannelListAdapter(this, oldStates[i]);
                channelPageAdapters[i] = defState;
                channelAdapters[i] = channelPageAdapters[i];
                if (channelLists[i] != null) {
                    if (i != currentIndex) {
                        channelLists[i].videoListView.setVisibility(View.GONE);
                        channelLists[i].videoListView.setAdapter(null);
                        channelLists[i].videoGridView.setVisibility(View.VISIBLE);
                    }
                    channelLists[i].videoGridView.setAdapter(channelAdapters[i]);
                }
            }
            applyAdStyle(currentIndex);
        } else {
            boolean isVip = AppPrefs.isLoggedIn(this);
            String id = AppPrefs.getAdNativeChannelId(this);
            int pos = AppPrefs.getAdNativeChannelPos(this);

            for (int i = 0; i < count; i++) {
                defState = new ChannelBaseAdapter(this, oldStates[i]);
                channelPageAdapters[i] = defState;
                AdMixAdapter adapter;
                if (!isVip && !TextUtils.isEmpty(id) && pos >= 0) {
                    adapter = new AdMixAdapter(this, channelPageAdapters[i], "channel", "",
                            channels.channels[i].name, itemHeight, -1);
                    channelAdapters[i] = adapter;
                } else {
                    channelAdapters[i] = channelPageAdapters[i];
                }
                if (channelLists[i] != null) {
                    if (i != currentIndex) {
                        channelLists[i].videoGridView.setVisibility(View.GONE);
                        channelLists[i].videoGridView.setAdapter(null);
                        channelLists[i].videoListView.setVisibility(View.VISIBLE);
                    }
                    channelLists[i].videoListView.setAdapter(channelAdapters[i]);
                }
            }
            applyAdStyle(currentIndex);
        }
    }

    /**
     * Loads the page's items from VideoCache with the current key, then refreshes the list view
     * and notifies both the wrapping and inner adapters. Finally it returns the visible view to
     * the top: the grid is scrolled to 0 and its adapter set to null and back so it rebinds, and
     * the list is scrolled to offset 0. A negative index, as initChannels can pass, does nothing.
     */
    final void refreshChannel(int index) {
        if (channels != null && channels.channels != null && index >= 0) {
            String id = channels.channels[index].type;
            channelPageAdapters[index].setItems(
                    VideoCache.getVideos(this, id, channelOrder - 1, savedFilterIndex,
                            savedYear, savedArea),
                    VideoCache.getTotalCount(id, channelOrder - 1, savedFilterIndex,
                            savedYear, savedArea));

            if (channelLists != null && channelLists[index] != null
                    && channelLists[index].videoListView != null) {
                channelLists[index].videoListView.invalidateViews();
                // performClick also runs any click listener set on the list view.
                channelLists[index].videoListView.performClick();

                channelAdapters[index].notifyDataSetChanged();
                channelPageAdapters[index].notifyDataSetChanged();
            }

            if (channelLists != null && channelLists[index] != null) {
                if (channelPageAdapters[index] instanceof ChannelListAdapter) {
                    channelLists[index].videoGridView.setSelection(0);
                    channelLists[index].videoGridView.setAdapter(null);
                    channelLists[index].videoGridView.setAdapter(channelPageAdapters[index]);
                } else if (channelPageAdapters[index] instanceof ChannelBaseAdapter) {
                    channelLists[index].videoListView.setSelectionFromTop(0, 0);
                }
            }
        }
    }

    /**
     * Marks the page as mode 1, then asks VideoCache to preload with the same key that
     * refreshChannel reads.
     */
    final void refreshChannelCache(int index) {
        if (channels != null && channels.channels != null && index >= 0) {
            String id = channels.channels[index].type;
            ListStateAdapter adapter = channelPageAdapters[index];
            adapter.setMode(1);
            VideoCache.preload(this, id, channelOrder - 1, savedFilterIndex, savedYear, savedArea);
        }
    }

    /**
     * Mode 0 brings in the list view and mode 1 the grid: it shows the view, rebuilds the adapters
     * for that mode, stores the mode in AppPrefs and starts a ZoomAnimation whose listener
     * receives the mode. Any other mode, or a missing current page, does nothing.
     */
    final void animateListIn(int displayMode) {
        if (channelLists == null || currentIndex < 0 || currentIndex >= channelLists.length
                || channelLists[currentIndex] == null) {
            return;
        }

        switch (displayMode) {
            case 0:
                channelLists[currentIndex].videoListView.setVisibility(View.VISIBLE);
                setupAdapters(0);
                AppPrefs.setLastDisplayMode(this, 0);
                ZoomAnimation animation = new ZoomAnimation(this, true);
                animation.setAnimationListener(new PageSwitchListener(this, 0));
                channelLists[currentIndex].videoListView.startAnimation(animation);
                break;
            case 1:
                channelLists[currentIndex].videoGridView.setVisibility(View.VISIBLE);
                setupAdapters(1);
                AppPrefs.setLastDisplayMode(this, 1);
                animation = new ZoomAnimation(this, true);
                animation.setAnimationListener(new PageSwitchListener(this, 1));
                channelLists[currentIndex].videoGridView.startAnimation(animation);
                break;
        }
    }

    /**
     * The order matters here. The pages must exist and the pager must be notified before
     * setCurrentItem, and the adapters must exist before applyAdStyle and refreshChannel. When the
     * saved type is no longer listed, index 0 is chosen and channelType becomes the first
     * channel's type.
     */
    private void initChannels() {
        channels = ApiClient.getChannels(this);
        // currentIndex can be -1 here. It is then passed to selectCategory, setCurrentItem and
        // applyAdStyle below, and only refreshChannel and applyAdStyle check for a negative index.
        currentIndex = findChannelIndex(channels, channelType);

        if (currentIndex >= 0) {
            channelType = channels.channels[currentIndex].type;
        }

        categoryBar.setChannels(channels);
        categoryBar.selectCategory(currentIndex, false);
        createListPagers();
        pagerAdapter.notifyDataSetChanged();
        videoViewPager.setCurrentItem(currentIndex);
        applyAdStyle(currentIndex);
        refreshChannel(currentIndex);
    }

    /**
     * Clears the finished animation on the view for that mode and re-enables the display button.
     * Any other mode leaves the button unchanged.
     */
    final void animateListOut(int displayMode) {
        if (channelLists == null || currentIndex < 0 || currentIndex >= channelLists.length
                || channelLists[currentIndex] == null) {
            return;
        }

        switch (displayMode) {
            case 0:
                channelLists[currentIndex].videoListView.setAnimation(null);
                channelOrderBar.setDisplayBtnEnable(true);
                break;
            case 1:
                channelLists[currentIndex].videoGridView.setAnimation(null);
                channelOrderBar.setDisplayBtnEnable(true);
                break;
        }
    }

    /**
     * Reads channelOrderBar.displayMode, so that mode must already be set, as onCreate does before
     * initChannels. With no channels, channelLists becomes null while the two adapter arrays keep
     * their earlier contents. In list mode, ads are wrapped under the same three conditions as in
     * setupAdapters, and each AdMixAdapter also gets a ChannelsSquareNavListener.
     */
    private void createListPagers() {
        BaseAdapter channelAdapter;

        channelLists = null;

        if (channels == null || channels.channels == null) {
            return;
        }

        int count = channels.channels.length;
        channelLists = new ChannelPageView[count];
        channelAdapters = new BaseAdapter[count];
        channelPageAdapters = new ListStateAdapter[count];

        if (channelOrderBar.displayMode == 1) {
            for (int i = 0; i < count; i++) {
                channelPageAdapters[i] = new ChannelListAdapter(this, this);
                channelAdapters[i] = channelPageAdapters[i];
            }
            applyAdStyle(currentIndex);
        } else {
            boolean isVip = AppPrefs.isLoggedIn(this);
            String id = AppPrefs.getAdNativeChannelId(this);
            int pos = AppPrefs.getAdNativeChannelPos(this);

            for (int i = 0; i < count; i++) {
                channelPageAdapters[i] = new ChannelBaseAdapter(this, this);
                if (isVip || TextUtils.isEmpty(id) || pos < 0) {
                    channelAdapter = channelPageAdapters[i];
                    channelAdapters[i] = channelAdapter;
                } else {
                    channelAdapters[i] = new AdMixAdapter(this,
                            channelPageAdapters[i], "channel", "", channels.channels[i].name,
                            itemHeight, -1);
                    ((AdMixAdapter) channelAdapters[i])
                            .listener = new ChannelsSquareNavListener(this);
                }
            }
            applyAdStyle(currentIndex);
        }
    }

    /**
     * Mode 0 hides the grid (hideListPage 1) and animates in the list. Mode 1 does the reverse.
     */
    final void switchListTab(int mode) {
        switch (mode) {
            case 0:
                hideListPage(1);
                animateListIn(0);
                break;
            case 1:
                hideListPage(0);
                animateListIn(1);
                break;
        }
    }

    /**
     * Index 0 selects the "all" entry in each panel. Clearing filterOpened makes the next
     * toggleFilterView build the loading view.
     */
    final void resetFilterState() {
        savedFilterIndex = -1;
        savedYear = null;
        savedArea = null;
        filterTagIndex = 0;
        filterYearIndex = 0;
        filterAreaIndex = 0;
        filterOpened = false;
    }

    /**
     * Hides the current page's list (0) or grid (1), detaches its adapter and drops any animation
     * still attached.
     */
    final void hideListPage(int mode) {
        if (channelLists == null || currentIndex < 0 || currentIndex >= channelLists.length
                || channelLists[currentIndex] == null) {
            return;
        }

        switch (mode) {
            case 0:
                channelLists[currentIndex].videoListView.setVisibility(View.GONE);
                channelLists[currentIndex].videoListView.setAdapter(null);
                channelLists[currentIndex].videoListView.setAnimation(null);
                break;
            case 1:
                channelLists[currentIndex].videoGridView.setVisibility(View.GONE);
                channelLists[currentIndex].videoGridView.setAdapter(null);
                channelLists[currentIndex].videoGridView.setAnimation(null);
                break;
        }
    }

    /**
     * Styles only an AdMixAdapter at the index, so grid pages and pages without ads return early.
     * Skin type 1 gets the black layout, ids, colours and button background, and any other skin
     * gets the white ones. index must be below the adapter count, because only negative values are
     * rejected.
     */
    final void applyAdStyle(int index) {
        if (channelAdapters == null || index < 0) {
            return;
        }
        if (!(channelAdapters[index] instanceof AdMixAdapter)) {
            return;
        }

        HashMap map = new HashMap();

        if (AppPrefs.getSkinType(this) == 1) {
            map.put("layout_id", Integer.valueOf(R.layout.ad2_list_item_black));
            map.put("title_id", Integer.valueOf(R.id.native_title_black));
            map.put("desc_id", Integer.valueOf(R.id.native_text_black));
            map.put("image_id", Integer.valueOf(R.id.native_main_image_black));
            map.put("icon_id", Integer.valueOf(R.id.native_icon_image_black));
            map.put("download_id", Integer.valueOf(R.id.native_cta_black));
            ((AdMixAdapter)channelAdapters[index]).configure(R.color.native_download_text_color_black, R.drawable.native_black_download_bg, R.color.native_download_text_color_black, R.color.native_download_text_color_black, map);
        } else {
            map.put("layout_id", Integer.valueOf(R.layout.ad2_list_item_white));
            map.put("title_id", Integer.valueOf(R.id.native_title_white));
            map.put("desc_id", Integer.valueOf(R.id.native_text_white));
            map.put("image_id", Integer.valueOf(R.id.native_main_image_white));
            map.put("icon_id", Integer.valueOf(R.id.native_icon_image_white));
            map.put("download_id", Integer.valueOf(R.id.native_cta_white));
            ((AdMixAdapter)channelAdapters[index]).configure(R.color.native_download_text_color_white, R.drawable.native_white_download_bg, R.color.native_download_text_color_white, R.color.native_download_text_color_white, map);
        }
    }

    private boolean isFilterShowing() {
        return filterPopup != null && filterPopup.isShowing();
    }

    /**
     * With 5 channels, pos 2 selects 3 then 1, and pos 4 selects 3 then 5. pos 0 selects 1 then
     * -1, and pos -1 selects -2 then 0. The channel count is read only for pos 1 and above.
     */
    final void preloadAdjacentPages() {
        pagingEnabled = false;

        int pos = currentIndex;
        if (pos != -1 && (pos == 0 || pos <= channels.channels.length - 2)) {
            pageChangeListener.onPageSelected(pos + 1);
            pageChangeListener.onPageSelected(pos - 1);
        } else {
            pageChangeListener.onPageSelected(pos - 1);
            pageChangeListener.onPageSelected(pos + 1);
        }
        // The neighbours' selection moved currentIndex to them, so the shown page is selected
        // again.
        pageChangeListener.onPageSelected(pos);

        pagingEnabled = true;
    }

    @Override
    protected void handleMessage(Message message) {
        // what 20 and 21 carry the channel index in arg1. 22 means filters were loaded and 23 that
        // they were not, and any other value is ignored.
        switch (message.what) {
            case 20:
                applyChannelAds(true, message.arg1);
                break;
            case 21:
                applyChannelAds(false, message.arg1);
                break;
            case 22:
                updateFilterPanel(true);
                break;
            case 23:
                updateFilterPanel(false);
                break;
        }
    }

    /**
     * Light styling: every existing page gets a light divider and a background colour of 0, which
     * is fully transparent.
     */
    @Override
    public void onStart2() {
        super.onStart2();
        contentBg.setBackgroundResource(R.drawable.background_light);
        categoryBar.onStart2();
        channelOrderBar.onStart2();
        if (channelLists != null) {
            int length = channelLists.length;
            for (int i = 0; i < length; i++) {
                if (channelLists[i] == null) {
                    continue;
                }

                channelLists[i].videoListView.setDivider(
                        getResources().getDrawable(R.drawable.list_divide_line_light));
                channelLists[i].videoListView.setBackgroundColor(0);
                channelLists[i].videoGridView.setBackgroundColor(0);
            }
        }
    }

    /**
     * Dark styling: every existing page gets a dark divider and the dark content background on
     * both its list and its grid.
     */
    @Override
    public void onFinish() {
        super.onFinish();
        contentBg.setBackgroundColor(getResources().getColor(R.color.dark_content_bg));
        categoryBar.onFinish();
        channelOrderBar.onFinish();
        if (channelLists != null) {
            int length = channelLists.length;

            for (int i = 0; i < length; i++) {
                if (channelLists[i] == null) {
                    continue;
                }

                channelLists[i].videoListView.setDivider(
                        getResources().getDrawable(R.drawable.list_divide_line_dark));
                channelLists[i].videoListView.setBackgroundColor(
                        getResources().getColor(R.color.dark_content_bg));
                channelLists[i].videoGridView.setBackgroundColor(
                        getResources().getColor(R.color.dark_content_bg));
            }
        }
    }

    /**
     * Id 0 is the cancellable loading dialog shown while a video's info is fetched, with
     * cancelListener attached. Every other id returns null.
     */
    @Override
    protected Dialog createDialog(int id) {
        switch (id) {
            case 0:
                Dialog dialog = createLoadingDialog(R.string.loading_video_data, true,
                        cancelListener);
                return dialog;
        }
        return null;
    }

    /**
     * Acts on pendingVideo: 1 plays it, 2 adds it as a favourite and 3 marks it deleted. Other ids
     * go to the superclass, but only while pendingVideo is set; otherwise false is returned
     * without calling super.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        boolean isHandled = false;
        if (pendingVideo != null) {
            switch (item.getItemId()) {
                case 1:
                    openVideo(pendingVideo);
                    isHandled = true;
                    break;
                case 2:
                    addFavorite(pendingVideo);
                    isHandled = true;
                    break;
                case 3:
                    VideoDao.markVideoDeleted(this, pendingVideo);
                    Toast.makeText(this, R.string.favorite_del_one, Toast.LENGTH_SHORT).show();
                    isHandled = true;
                    break;
                default:
                    isHandled = super.onContextItemSelected(item);
            }
        }
        return isHandled;
    }

    /**
     * Registers the receiver for the three cache actions before anything can start a fetch. It
     * then picks the channel and order, measures the ad item height, wires the bars and pager, and
     * only then builds the channels.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.sysato.kankan.intent.action.get_video_cache");
        filter.addAction("com.sysato.kankan.intent.action.get_filter_cache");
        filter.addAction("com.sysato.kankan.intent.action.get_video_info");
        registerReceiver(cacheReceiver, filter);

        String type = null;
        int order = -1;
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            type = extras.getString("type");
            // The extra is shifted by one, and a missing extra defaults to 4, which gives 5 and
            // fails the check below.
            order = extras.getInt("order", 4) + 1;
        }

        // Only extras from -1 to 2, stored as 0 to 3, are accepted together with a type; otherwise
        // both the type and the order come from AppPrefs.
        if (type != null && order >= 0 && order < 4) {
            channelType = type;
            AppPrefs.setLastChannelType(this, channelType);
            channelOrder = order;
            AppPrefs.setLastChannelOrder(this, channelOrder);
        } else {
            channelType = AppPrefs.getLastChannelType(this);
            channelOrder = AppPrefs.getLastChannelOrder(this);
        }

        currentIndex = -1;
        AppPrefs.setStartActivity(this, 1);
        firstLoad = true;

        setContentView(R.layout.activity_channels);

        VideoListItemView itemView = new VideoListItemView(this);
        itemView.measure(
                View.MeasureSpec.makeMeasureSpec(ViewGroup.LayoutParams.FILL_PARENT, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(ViewGroup.LayoutParams.FILL_PARENT, View.MeasureSpec.UNSPECIFIED));
        // A measured height of 120 gives 240.
        itemHeight = itemView.getMeasuredHeight() * 2;

        categoryBar = (CategoryBar) findViewById(R.id.category_bar);
        categoryBar.setOnCategorySelectListener(categorySelectListener);
        channelOrderBar = (ChannelOrderBar) findViewById(R.id.channel_order_bar);
        channelOrderBar.setOnOrderSelectListener(orderSelectListener);
        contentBg = findViewById(R.id.content_bg);

        initDock(1);

        videoViewPager = (ViewPager) findViewById(R.id.video_view_pager);
        videoViewPager.setAdapter(pagerAdapter);
        videoViewPager.setOnPageChangeListener(pageChangeListener);

        channelOrderBar.setOrder(channelOrder);

        // Must run before initChannels, because createListPagers picks its adapter types from
        // displayMode.
        if (AppPrefs.getLastDisplayMode(this) == 1) {
            channelOrderBar.setDisplayMode(1);
        } else {
            channelOrderBar.setDisplayMode(0);
        }

        initChannels();
    }

    /**
     * Saves the scroll position of the current page's visible view, grid in mode 1 and list in
     * mode 0, into the static fields. It then detaches the adapters from every page and
     * unregisters the receiver before the superclass teardown.
     */
    @Override
    public void onDestroy() {
        if (channelLists != null && currentIndex >= 0) {
            if (channelLists[currentIndex] != null) {
                View v;
                if (channelOrderBar.displayMode == 1) {
                    savedListPosition = channelLists[currentIndex].videoGridView
                            .getFirstVisiblePosition();
                    v = channelLists[currentIndex].videoGridView.getChildAt(0);
                    if (v != null) {
                        savedListOffset = v.getTop();
                    }
                } else if (channelOrderBar.displayMode == 0) {
                    savedListPosition = channelLists[currentIndex].videoListView
                            .getFirstVisiblePosition();
                    v = channelLists[currentIndex].videoListView.getChildAt(0);
                    if (v != null) {
                        savedListOffset = v.getTop();
                    }
                }
            }

            for (ChannelPageView channelList : channelLists) {
                if (channelList == null) {
                    continue;
                }
                channelList.videoGridView.setAdapter(null);
                channelList.videoListView.setAdapter(null);
            }
        }

        unregisterSafely(cacheReceiver);

        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}

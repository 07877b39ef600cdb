/*
 * List adapter for one channel page that turns the ListStateAdapter fields into rows: video
 * entries plus one trailing row for the empty, error or loading state, chosen by mode. It
 * overrides the inherited getCount and getItemViewType. Mode 0 yields only an empty-list row,
 * modes 1 and 2 add a footer after the videos, and any other mode shows videos alone. getView
 * builds or recycles the view for each type and styles it from host.themeMode. Video rows read the
 * sort order and channel type from the host to pick which details to show.
 */
package com.sysato.kankan.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.sysato.kankan.R;
import com.sysato.kankan.service.types.VideoInfo;
import com.sysato.kankan.util.AppUtils;
import com.sysato.kankan.view.item.ErrorItemView2;
import com.sysato.kankan.view.item.LoadingItemView2;
import com.sysato.kankan.view.item.TextItemView2;
import com.sysato.kankan.view.item.VideoListItemView;
import com.bravovio.imageloader.ImageLoader;

class ChannelBaseAdapter extends ListStateAdapter {
    final ChannelsActivity host;
    /**
     * Set to host.channelOrder each time a video row is drawn, so it holds the sort order last
     * rendered; it stays -1 until the first video row.
     */
    public int lastType = -1;

    public ChannelBaseAdapter(ChannelsActivity host,
                              ListStateAdapter existed) {
        super(existed);
        this.host = host;
    }

    public ChannelBaseAdapter(ChannelsActivity host, Context context) {
        super(context);
        this.host = host;
    }

    @Override
    public int getCount() {
        // Example: 5 videos in mode 1 give 6 rows, the sixth being the loading footer; the same 5
        // videos in mode 3 give exactly 5.
        switch (mode) {
        case 0:
            return 1;
        case 1:
        case 2:
            return count + 1;
        default:
            return count;

        }
    }

    @Override
    public int getItemViewType(int position) {
        // Every position but the last is a video row. The last row's type comes from mode: 2 gives
        // the error row (1), 1 gives the loading row (2), and anything else gives a plain video
        // row (3).
        if (mode == 0) {
            return 0;
        } else if (position != getCount() - 1) {
            return 3;
        } else if (mode == 2) {
            return 1;
        } else if (mode == 1 ) {
            return 2;
        } else {
            return 3;
        }
    }

    @Override
    public int getViewTypeCount() {
        return 4;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        int type = getItemViewType(position);
        switch (type) {
        case 0: {
            TextItemView2 t;
            if (convertView != null) {
                t = (TextItemView2) convertView;
            } else {
                t = new TextItemView2(context);
            }
            t.titleView.setText(R.string.no_video_list);
            // Styling choice repeated for every row type: themeMode 1 calls onFinish, any other
            // value calls onStart2.
            if (host.themeMode == 1) {
                t.onFinish();
            } else {
                t.onStart2();
            }
            view = t;
            break;
        }
        case 1: {
            ErrorItemView2 t;
            if (convertView != null) {
                t = (ErrorItemView2) convertView;
            } else {
                t = new ErrorItemView2(context);
            }
            // Tapping the error row fires host.downloadClickListener.
            t.setOnClickListener(host.downloadClickListener);
            if (host.themeMode == 1) {
                t.onFinish();
            } else {
                t.onStart2();
            }
            view = t;
            break;
        }
        case 2: {
            LoadingItemView2 l;
            if (convertView != null) {
                l = (LoadingItemView2) convertView;
            } else {
                l = new LoadingItemView2(context);
            }
            if (host.themeMode == 1) {
                l.onFinish();
            } else {
                l.onStart2();
            }
            view = l;
            break;
        }
        case 3: {
            lastType = host.channelOrder;
            VideoListItemView vi;
            if (convertView == null) {
                vi = new VideoListItemView(context);
            } else {
                vi = (VideoListItemView)convertView;
            }
            // Runs on every video row, new or recycled, before the item is checked for null.
            vi.removeAdStatus();
            // getItem returns null for positions outside the items list; such a row is returned
            // without rebinding its fields.
            VideoInfo info = (VideoInfo) getItem(position);
            if (info != null) {
                vi.posterView.setVisibility(View.VISIBLE);
                vi.titleView.setVisibility(View.VISIBLE);
                vi.durationView.setVisibility(View.VISIBLE);
                vi.playButton.setVisibility(View.VISIBLE);
                ImageLoader.displayImage(info.imageUrl,
                        vi.posterView, R.drawable.default_cover);
                vi.titleView.setText(info.title);
                // Sort order 1 swaps the rating widgets for a play-count line; any other order
                // shows the rating through AppUtils.showRating.
                if (host.channelOrder == 1) {
                    vi.rateView.setVisibility(View.GONE);
                    vi.ratingBar.setVisibility(View.GONE);
                    vi.playTimeView.setVisibility(View.VISIBLE);
                    vi.playTimeView.setText(context.getString(
                         R.string.play_time, info.playCount));
                } else {
                    vi.rateView.setVisibility(View.VISIBLE);
                    vi.ratingBar.setVisibility(View.VISIBLE);
                    AppUtils.showRating(vi.ratingBar, vi.rateView, info.rating);
                    vi.playTimeView.setVisibility(View.GONE);
                }
                // For the "variety" channel in sort order 3, the duration line shows the first
                // episode's title through update_to. It falls back to the formatted runtime when
                // there are no episodes.
                if (host.channelType != null &&
                    host.channelType.equals("variety") &&
                    host.channelOrder == 3){
                    VideoInfo.Episode[] episodes = info.episodes;
                    if (episodes != null && episodes.length > 0) {
                        vi.durationView.setText(
                        context.getString(
                           R.string.update_to,
                           episodes[0].title));
                    } else {
                        vi.durationView.setText(
                                AppUtils.formatRuntime(context, info));
                    }
                } else {
                    vi.durationView.setText(
                            AppUtils.formatRuntime(context, info));
                }
                // The VideoInfo travels in the button's tag, so the shared playClickListener can
                // tell which video was tapped.
                vi.playButton.setTag(info);
                vi.playButton.setOnClickListener(host.playClickListener);
                if (host.themeMode == 1) {
                    vi.onFinish();
                } else {
                    vi.onStart2();
                }
            }
            view = vi;
            break;
        }
        }
        return view;
    }

}

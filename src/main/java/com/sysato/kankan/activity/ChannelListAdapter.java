/*
 * Grid variant of the channel page adapter. It keeps the inherited row count and view types but
 * draws videos as GridVideoItem tiles, and uses TextItemView, ErrorItemView and LoadingItemView
 * for the state rows. Those state rows are configured only when first created. A recycled one is
 * returned as it stands, keeping the text and theme styling it got at creation.
 */
package com.sysato.kankan.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.sysato.kankan.R;
import com.sysato.kankan.service.types.VideoInfo;
import com.sysato.kankan.view.item.ErrorItemView;
import com.sysato.kankan.view.item.GridVideoItem;
import com.sysato.kankan.view.item.LoadingItemView;
import com.sysato.kankan.view.item.TextItemView;
import com.bravovio.imageloader.ImageLoader;

class ChannelListAdapter
    extends ChannelBaseAdapter {

    public ChannelListAdapter(ChannelsActivity host,
                              ListStateAdapter existed) {
        super(host, existed);
    }

    public ChannelListAdapter(ChannelsActivity host, Context context) {
        super(host, context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        int type = getItemViewType(position);
        switch (type) {
        case 0: {
            if (convertView == null) {
                TextItemView t = new TextItemView(context);
                t.titleView.setText(R.string.no_video_list);
                if (host.themeMode == 1) {
                    t.onFinish();
                } else {
                    t.onStart2();
                }
                view = t;
            } else {
                view = convertView;
            }
            break;
        }
        case 1: {
            ErrorItemView t;
            if (convertView == null) {
                t = new ErrorItemView(context);
                // The error row's button is made visible and wired to host.downloadClickListener
                // as the tap target.
                t.titleView.setText(R.string.get_video_list_error);
                t.errorButton.setVisibility(View.VISIBLE);
                t.errorButton.setOnClickListener(host.downloadClickListener);
                if (host.themeMode == 1) {
                    t.onFinish();
                } else {
                    t.onStart2();
                }
            } else {
                t = (ErrorItemView)convertView;
            }
            view = t;
            break;
        }
        case 2: {
            LoadingItemView l;
            if (convertView == null) {
                l = new LoadingItemView(context);
                l.titleView.setText(R.string.loading_video);
                if (host.themeMode == 1) {
                    l.onFinish();
                } else {
                    l.onStart2();
                }
            } else {
                l = (LoadingItemView)convertView;
            }
            view = l;
            break;
        }
        case 3: {
            GridVideoItem gi;
            if (convertView == null) {
                gi = new GridVideoItem(context);
            } else {
                gi = (GridVideoItem)convertView;
            }
            VideoInfo info = (VideoInfo) getItem(position);
            if (info != null) {
                // Image loading is given host.adListener2 together with the poster view and the
                // default_cover resource.
                ImageLoader.displayImageWithTarget(info.imageUrl,
                        host.adListener2, gi.posterView, R.drawable.default_cover);
                gi.titleView.setText(info.title);
                // The rating is shown as text formatted by the host, not as a rating bar.
                gi.rateView.setText(host.formatRate(info.rating));
                gi.playButtonView.setVisibility(View.VISIBLE);
                // The tag carries the VideoInfo, so the shared playClickListener knows which tile
                // was tapped.
                gi.playButtonView.setTag(info);
                gi.playButtonView.setOnClickListener(host.playClickListener);
                if (host.themeMode == 1) {
                    gi.onFinish();
                } else {
                    gi.onStart2();
                }

            } else {
                // A position with no item becomes a placeholder tile: dark poster, hidden play
                // button and the no-video text. No theme call is made on this branch.
                gi.posterView.setImageResource(R.drawable.poster_bg_dark);
                gi.playButtonView.setVisibility(View.GONE);
                gi.titleView.setText(R.string.no_video_list);
            }
            view = gi;
            break;
        }
        }
        return view;
    }

}

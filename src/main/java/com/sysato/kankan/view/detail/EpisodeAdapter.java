/*
 * Backs a list of episodes with EpisodeItemView rows, reusing a row when the list passes a
 * convertView and filling it with the episode's cover, title and description. The row's clickable
 * item gets the episode id as its view id and the panel's shared click handler, so a click can
 * report that id. The panel then sets the row's enabled state.
 */
package com.sysato.kankan.view.detail;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.sysato.kankan.R;
import com.sysato.kankan.service.types.VideoInfo;
import com.bravovio.imageloader.ImageLoader;

class EpisodeAdapter extends BaseAdapter {

	final EpisodeListView panel;
	
	private VideoInfo.Episode[] episodes = null;

	public EpisodeAdapter(EpisodeListView inst, VideoInfo.Episode[] episodes) {
		super();
		this.panel = inst;
		this.episodes = episodes;
	}

	@Override
	public int getCount() {
		// A null array yields an empty list, so getItem and getView are not called with any
		// position.
		return this.episodes == null ? 0 : this.episodes.length;
	}

	@Override
	public Object getItem(int position) {
		return this.episodes[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		VideoInfo.Episode epi = this.episodes[position];
		EpisodeItemView itemView;
		if (convertView == null) {
			itemView = new EpisodeItemView(this.panel, this.panel.context);
		} else {
			itemView = (EpisodeItemView) convertView;
		}
		// The panel's eventListener receives the image loader's display callbacks for this cover
		// view.
		ImageLoader.displayImageWithTarget(epi.image, this.panel.eventListener,
				itemView.coverView, R.drawable.default_cover);
		itemView.descView.setText(epi.description);
		itemView.titleView.setText(epi.title);
		itemView.episodeItem.setId(epi.id);
		itemView.episodeItem.setOnClickListener(this.panel.itemClickHandler);
		this.panel.updateItemEnabled(itemView.episodeItem, epi.id);
		return itemView;
	}
}

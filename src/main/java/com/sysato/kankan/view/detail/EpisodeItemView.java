/*
 * Row view for one episode: it inflates the episode_item layout into itself and keeps its cover,
 * title, description and divider views in public fields that EpisodeAdapter fills. As an
 * UpdateListener it restyles those views for the skin. onStart2 applies the light backgrounds,
 * text colors and divider, and onFinish applies the dark ones.
 */
package com.sysato.kankan.view.detail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sysato.kankan.R;
import com.sysato.kankan.UpdateListener;

class EpisodeItemView extends LinearLayout implements UpdateListener {
	
	final EpisodeListView panel;

	public View episodeItem = null;
	public ImageView coverView = null;
	public TextView titleView = null;
	public TextView descView = null;
	public ImageView divider = null;
	
	public EpisodeItemView(EpisodeListView aPanel, Context context) {
		super(context);
		this.panel = aPanel;
		LayoutInflater.from(context).inflate(R.layout.episode_item, this);
		this.setDrawingCacheEnabled(true);
		// episodeItem is the inner clickable view whose id EpisodeAdapter sets to the episode id;
		// the outer row's own id is left unchanged.
		this.episodeItem = findViewById(R.id.episode_item);
		this.coverView = (ImageView)findViewById(R.id.video_cover);
		this.titleView = (TextView)findViewById(R.id.video_title);
		this.descView = (TextView)findViewById(R.id.video_description);
		this.divider = (ImageView)findViewById(R.id.divide);
	}

	@Override
	public void onStart2() {
		this.coverView.setBackgroundResource(R.drawable.poster_bg_light);
		this.titleView.setTextColor(getResources().getColorStateList(R.color.title_text_color_light));
		this.descView.setTextColor(getResources().getColorStateList(R.color.title_text_color_light));
		this.divider.setImageResource(R.drawable.list_divide_line_light);
	}

	@Override
	public void onFinish() {
		this.coverView.setBackgroundResource(R.drawable.poster_bg_dark);
		this.titleView.setTextColor(getResources().getColorStateList(R.color.title_text_color_dark));
		this.descView.setTextColor(getResources().getColorStateList(R.color.title_text_color_dark));
		this.divider.setImageResource(R.drawable.list_divide_line_dark);
	}
}

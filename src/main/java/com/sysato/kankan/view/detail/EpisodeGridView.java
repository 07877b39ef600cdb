/*
 * Builds a grid of episode buttons and labels them for a chosen episode range. The constructor
 * creates a fixed number of rows, each filled with columnCount inflated TextView buttons styled
 * for the current skin. selectRange then walks the rows, numbering buttons up or down from
 * selectedStart, marking lost episodes and applying the download or cached state through
 * applyState. Cells past the range are hidden, so the same buttons are reused whenever a new range
 * is selected, and each button's tag holds its episode number.
 */
package com.sysato.kankan.view.detail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sysato.download.manager.DownloadManager;
import com.sysato.kankan.AppPrefs;
import com.sysato.kankan.R;
import com.sysato.kankan.db.VideoDao;
import com.sysato.kankan.service.types.VideoInfo;

public class EpisodeGridView extends LinearLayout {

	public static final String TAG = com.sysato.kankan.view.detail.EpisodeGridView.class.getCanonicalName();
	private int selectionState;              // selection state
	private int selectedStart =-1;             // selected domain of begin
	private int selectedEnd = -1;              // selected domain of end
	private int episodeCount;                // episode's count
	private int columnCount;                 // each row's count
	private int theme;                       // skin theme
	private Context context = null;           // context of create
	private VideoInfo videoInfo;             // information of video
	ViewClickCallback clickListener = null;
	private int stateMode = 1;               // 0: download state, 1: cached state
	/**
	 * One listener instance is shared by every button, so the tag set in selectRange is what tells
	 * the buttons apart.
	 */
	private View.OnClickListener episodeClickListener = new ForwardClickListener(this);
	
	/**
	 * construction function
	 * @param context   context
	 * @param count	count of rows
	 * @param columnCount count of column
	 */
	public EpisodeGridView(Context context,int count,int columnCount,VideoInfo videoInfo, ViewClickCallback listener) {
		// The count argument is the number of rows, not episodes: one TextRowLayout is added per
		// count, each with columnCount buttons, so count * columnCount buttons exist in all.
		super(context);
		this.theme = AppPrefs.getSkinType(context);
		this.videoInfo = videoInfo;
		clickListener = listener;
		this.context = context;
		// Orientation 1 is LinearLayout.VERTICAL, so rows stack top to bottom.
		this.setOrientation(1);
		this.episodeCount = count;
		this.columnCount = columnCount;
		for (int i = 0; i < episodeCount; i++) {
			this.addRow(this,i);
		}
		// Rows are laid out only after all of them are added; the cast holds because addRow is the
		// only place in this class that adds children.
		for (int i = 0; i < episodeCount; i++) {
			TextRowLayout row = (TextRowLayout)this.getChildAt(i);
			row.invalidateLayout();
		}
		this.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));	
	}
	
	/**
	 * apply the download or cached state to the view
	 */
	private void applyState(View v, int i) {
		// Both checks receive i - 1, the same shift selectRange uses for the lost-episode check.
		// In mode 0 a button is disabled while a download task exists for the episode, and in mode
		// 1 it is marked selected when the episode has a record.
		switch (this.stateMode) {
		case 0:
			v.setEnabled(this.hasNoDownloadTask(i-1));
			break;
		case 1:
			v.setSelected(this.isEpisodeCached(i-1));
			break;
		default:
			break;
		}
	}
	
	/**
	 * add one row
	 */
	private void addRow(LinearLayout layout,int index) {
		
		// Every button for the row is created before the row is attached at its index.
		TextRowLayout tr = new TextRowLayout(context);
		  
		for(int i=0;i<columnCount;i++){
			createButton(tr,i);
		}
		
		layout.addView(tr,index);
	}
	
	/**
	 * create a view to be a button
	 */
	private void createButton(TextRowLayout row, int index) {
		// The button is inflated with a null parent, so the XML root's layout params are not
		// applied and the row's addView supplies default ones.
		TextView button = (TextView) LayoutInflater.from(this.context).inflate(R.layout.episode_btn, null);
		// 1 is the dark skin
		if (this.theme == 1) {
			button.setBackgroundResource(R.drawable.btn_bg_dark);
			button.setTextColor(getResources().getColorStateList(R.color.sub_title_text_color_dark));
		} 
		else {
			button.setBackgroundResource(R.drawable.btn_bg_light);
			button.setTextColor(getResources().getColorStateList(R.color.sub_title_text_color_light));
		}
		
		int size = getResources().getDimensionPixelSize(R.dimen.padding_large);
		button.setPadding(size, 0, size, 0);
		row.addView(button,index);
	}

	/**
	 * whether this episode is available
	 * @param episode   serial number of episode
	 */
	private boolean isEpisodeAvailable(int episode) {
		// Returns false when the index appears anywhere in lostEpisodes; a null list means every
		// episode is available.
		if (this.videoInfo.lostEpisodes != null) {
			boolean ret = true;
			//每集下面的按钮，如果有可播放资源，设置可播放
			for(int e1: this.videoInfo.lostEpisodes) {
				if (episode == e1) {
					ret = false;
				}
			}
			return ret;
		}
		else {
			return true;
		}
	}

	/**
	 * whether this episode has been cached
	 * @param episode  serial number of episode
	 */
	private boolean isEpisodeCached(int episode) {
		return VideoDao.hasEpisodeRecord(this.videoInfo.id, episode);
	}

	/**
	 * whether there is no download task for this episode
	 */
	private boolean hasNoDownloadTask(int episode) {
		// A null result from the DownloadManager lookup counts as no task.
		return DownloadManager.findDownloadInfo(this.videoInfo.id, episode) == null;
	}

	public void resetState(){
		// Only switches the mode; buttons show the change the next time selectRange runs, because
		// nothing is redrawn here.
		this.stateMode = 0;
	}

	/**
	 * select episode list
	 */
	public void selectRange(int start,int end) {	
		// Passing -1 for either bound keeps the previously stored range, so a caller can refresh
		// the buttons, for example after resetState, without knowing the range.
		if(start != -1 && end != -1){
			this.selectedStart = start;
			this.selectedEnd = end;
		}
		TextView button;
		TextRowLayout row;
		// A start greater than end numbers the buttons downward.
		boolean invert = this.selectedStart > this.selectedEnd;
		// With columnCount 5, start 1 and end 12, the span is 11, so rows = 11 / 5 + 1 = 3 and
		// lastRowCount = 11 % 5 = 1. That gives rows 1-5 and 6-10, then a last row that shows only
		// cells 0 and 1 (episodes 11 and 12). With start 12 and end 1, the same shape is numbered
		// 12-8, 7-3, then 2 and 1.
		int rows = Math.abs(this.selectedEnd - this.selectedStart)/this.columnCount + 1;
		int lastRowCount = Math.abs(this.selectedEnd-this.selectedStart) % this.columnCount;
		int rowCount = this.getChildCount();
		
		for(int i=0; i<rowCount; i++) {
			if (i < rows){
				row = (TextRowLayout) this.getChildAt(i);
				int cellCount = row.getChildCount();
				for (int k=0; k<cellCount; k++) {
					if (i == (rows - 1)){
						// lastRowCount is the index of the last used cell, hence the + 1. The
						// remaining cells become INVISIBLE, so they keep their space and the row
						// stays aligned.
						if (k < (lastRowCount + 1)) {
							button = (TextView) row.getChildAt(k);
							int episode = this.selectedStart + i*this.columnCount + k;
							if(invert) {
								episode = this.selectedStart - i*this.columnCount - k;
							}
							button.setText(this.getResources().getString(R.string.play_episode,episode));
							button.setTag(episode);
							button.setOnClickListener(this.episodeClickListener);
							button.setVisibility(View.VISIBLE);
							// 每集下面的按钮，
							if (!this.isEpisodeAvailable(episode-1)) {
								// 如果没有可播放资源，设置不可播放
								button.setEnabled(false);
								// The label text replaces the episode number, while the tag still
								// holds the number.
								button.setText(R.string.episode_lost);
							}
							else {
								// 如果有可播放资源，设置可播放
								button.setEnabled(true);
								// In mode 0, applyState can disable the button again after the
								// setEnabled(true) above, so this call must come second.
								this.applyState(button,episode);
							}
						} else {
							TextView b1 = (TextView) row.getChildAt(k);
							b1.setVisibility(View.INVISIBLE);
						}
					} else {
						button = (TextView) row.getChildAt(k);
						int episode = this.selectedStart + i*this.columnCount + k;
						if (invert) {
							episode = this.selectedStart - i*this.columnCount - k;
						}
						
						button.setText(this.getResources().getString(R.string.play_episode,episode));
						button.setTag(episode);
						button.setOnClickListener(this.episodeClickListener);
						button.setVisibility(View.VISIBLE);
						// 每集下面的按钮，
						if (!this.isEpisodeAvailable(episode-1)) {
							// 如果没有可播放资源，设置不可播放
							button.setEnabled(false);
							button.setText(R.string.episode_lost);
						}
						else {
							// 如果有可播放资源，设置可播放
							button.setEnabled(true);
							this.applyState(button,episode);
						}
					}	
				}
			} else {
				// Rows wholly past the range set every button to GONE, so those buttons take no
				// space.
				row = (TextRowLayout) this.getChildAt(i);
				int cellCount = row.getChildCount();
				for (int k=0; k<cellCount; k++) {
					TextView b2 = (TextView) row.getChildAt(k);
					b2.setVisibility(View.GONE);
				}
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec,
			int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	

}

/*
 * Backs the square list with one of two data sets. The first is search results: items, then an
 * optional header row, then the extra searchItems. The second is a related-people list. Each
 * setter swaps the data, counts and state, then calls notifyDataSetChanged. getCount,
 * getItemViewType and getItem all derive the row layout from itemCount, searchItems and state.
 * getView builds or reuses one of five row views per type, using the activity's click listeners
 * and themeMode.
 */
package com.sysato.kankan.activity.square;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.sysato.kankan.R;
import com.sysato.kankan.service.types.SearchResult;
import com.sysato.kankan.service.types.VideoInfo;
import com.sysato.kankan.util.AppUtils;
import com.sysato.kankan.view.item.ErrorItemView2;
import com.sysato.kankan.view.item.LoadingItemView2;
import com.sysato.kankan.view.item.TextItemView2;
import com.sysato.kankan.view.item.VideoListItemView2;
import com.bravovio.imageloader.ImageLoader;

import java.util.ArrayList;

class SquareListAdapter extends BaseAdapter {
	
	final SquareActivity activity;

	Object extra;
	Context context;
	/**
	 * With state 0 the list shows its data. Any other state adds one trailing row at position
	 * itemCount: an error row when state is 2, otherwise a loading row. itemCount is the number of
	 * rows taken from items or relatedItems.
	 */
	int state, itemCount;
	
	// result of square search.
	boolean isSearch;
	
	/**
	 * Primary rows in search mode; SquareActivity.emptyItems when there are none.
	 */
	ArrayList items;
	String keyword;
	/**
	 * totalCount is the total passed to the setters and compared by hasMore; -1 means unknown or a
	 * failed load.
	 */
	int totalCount, pageIndex;
	/**
	 * Extra search rows listed after the header row; when null, neither the header nor extra rows
	 * are counted.
	 */
	SearchResult.SearchItem[] searchItems;
	
	// result of people related.
	String hint;
	/**
	 * Rows shown when isSearch is false; SquareActivity.peopleItems serves as the placeholder.
	 */
	ArrayList relatedItems;

	/**
	 * Starts in search mode with no rows and state 0, so the list shows only the single empty row.
	 */
	public SquareListAdapter(SquareActivity activity, Context context) {
		this.activity = activity;
		
		this.context = context;
		this.state = 0;
		
		isSearch = true;
		items = SquareActivity.emptyItems;
		searchItems = null;
		relatedItems = SquareActivity.peopleItems;
		
		this.itemCount = 0;
		this.totalCount = -1;
		this.pageIndex = -1;
		this.keyword = null;
		this.extra = null;
		this.hint = null;
	}

	public void setState(int state) {
		this.state = state;
		notifyDataSetChanged();
	}
	
	/**
	 * A negative totalCount marks a failed load: the data resets to placeholders and state 1 turns
	 * the last row into a loading row. Otherwise relatedItems become the rows and the search data
	 * is cleared.
	 */
	public void setRelatedItems(ArrayList relatedItems, int totalCount) {
		this.isSearch = false;
		if (totalCount < 0) {
			this.items = SquareActivity.emptyItems;
			this.searchItems = null;
			this.relatedItems = SquareActivity.peopleItems;
			this.itemCount = 0;
			this.totalCount = -1;
			this.state = 1;
		} else {
			this.items = SquareActivity.emptyItems;
			this.searchItems = null;
			this.relatedItems = relatedItems;
			this.itemCount = relatedItems.size();
			this.totalCount = totalCount;
			this.state = 0;
		}
		notifyDataSetChanged();
	}
	
	/**
	 * Uses the same reset rule as setRelatedItems for a negative totalCount. Otherwise items and
	 * searchItems are shown together and relatedItems falls back to its placeholder.
	 */
	public void setSearchResults(ArrayList items, SearchResult.SearchItem[] searchItems, int totalCount) {
		this.isSearch = true;
		if (totalCount < 0) {
			this.items = SquareActivity.emptyItems;
			this.searchItems = null;
			this.relatedItems = SquareActivity.peopleItems;
			this.itemCount = 0;
			this.totalCount = -1;
			this.state = 1;
		} else {
			this.items = items;
			this.searchItems = searchItems;
			this.relatedItems = SquareActivity.peopleItems;
			this.itemCount = items.size();
			this.totalCount = totalCount;
			this.state = 0;
		}
		notifyDataSetChanged();
	}

	/**
	 * Always false after a failed load, because totalCount is then -1 and itemCount is never
	 * negative.
	 */
	public boolean hasMore() {
		return (this.itemCount < this.totalCount);
	}

	@Override
	public int getCount() {
		// Example: itemCount 3, state 0, search mode with 2 searchItems gives 3 + 1 + 2 = 6 rows.
		// Items sit at 0-2, the header at 3, and searchItems at 4-5. With state 1 the same data
		// gives 4 rows, the last one loading.
		int count = itemCount;
		if (state != 0) {
			++count;
		} else if (isSearch) {
			if (searchItems != null && searchItems.length > 0) {
				count += (1 + searchItems.length);
			}
		}
		// At least one row always exists, so the empty, loading or error placeholder has a place
		// to appear.
		if (count == 0) {
			++count;
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		// Header, empty, loading and error rows have no data item, so they return null.
		if (3 == getItemViewType(position)) {
			if (isSearch) {
				if (position >= 0 && position < itemCount) {
					return items.get(position);
				} else if (searchItems != null) {
					// Skips the items and the header row. With itemCount 3, position 4 maps to
					// searchItems[0].
					position = position - (itemCount + 1);
					if (position >= 0 && position < searchItems.length) {
						return searchItems[position];
					}
				}
			} else {
				if (position >= 0 && position < itemCount) {
					return relatedItems.get(position);
				}
			}
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		// The empty check must run first: when there are no items, position 0 also equals
		// itemCount and would otherwise be typed as a header, error or loading row.
		boolean isEmpty = (itemCount == 0)
				&& (searchItems == null || searchItems.length < 0);

		// 0: empty, 1: error, 2: loading, 3: video item, 4: related header
		if (state == 0 && isEmpty && position == 0) {
			return 0;
		} else if (position == itemCount) {
			if (state == 0) {
				return 4;
			} else if (state == 2) {
				return 1;
			} else {
				return 2;
			}
		} else {
			return 3;
		}
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// Recycled views are cast by type without checks. This relies on ListView only passing in
		// a convertView of the same view type, which the count of 5 from getViewTypeCount allows.
		switch (getItemViewType(position)) {
		case 3:
			VideoListItemView2 itemView = null;
			if (view == null) {
				itemView = new VideoListItemView2(context);
				view = itemView;
			} else {
				itemView = (VideoListItemView2) view;
			}

			Object item = getItem(position);
			if (item != null && item instanceof SearchResult.SearchItem) {
				SearchResult.SearchItem si = (SearchResult.SearchItem) item;
				// A search item without a title shows only its poster.
				if (TextUtils.isEmpty(si.title)) {
					itemView.setFullImage(true);
					ImageLoader.displayImage(si.imageUrl,
							itemView.posterImage, R.drawable.default_cover);
				} else {
					itemView.setFullImage(false);
					ImageLoader.displayImage(si.imageUrl,
							itemView.posterImage, R.drawable.default_cover);
					itemView.title.setText(si.title);

					// firstType 2 means firstValue is a rating: it fills the rating bar, and
					// secondValue goes to the duration text. Otherwise firstValue goes to
					// playTime, and secondValue is shown as a rating when secondType is 2 or as
					// duration text when it is not.
					if (si.firstType == 2) {
						itemView.playTime.setVisibility(View.INVISIBLE);
						itemView.rate.setVisibility(View.VISIBLE);
						itemView.ratingBar.setVisibility(View.VISIBLE);
						float rating = AppUtils.parseFloatOrZero(si.firstValue);
						AppUtils.showRating(itemView.ratingBar, itemView.rate,	rating);
						itemView.duration.setVisibility(View.VISIBLE);
						SquareActivity.formatTextByType(context, si.secondType, si.secondValue, itemView.duration);
					} else {
						itemView.playTime.setVisibility(View.VISIBLE);
						SquareActivity.formatTextByType(context, si.firstType, si.firstValue, itemView.playTime);

						if (si.secondType == 2) {
							itemView.rate.setVisibility(View.VISIBLE);
							itemView.ratingBar.setVisibility(View.VISIBLE);
							float rating = AppUtils.parseFloatOrZero(si.secondValue);
							AppUtils.showRating(itemView.ratingBar,
									itemView.rate, rating);
							itemView.duration.setVisibility(View.INVISIBLE);
						} else {
							itemView.rate.setVisibility(View.INVISIBLE);
							itemView.ratingBar.setVisibility(View.INVISIBLE);
							itemView.duration.setVisibility(View.VISIBLE);
							SquareActivity.formatTextByType(context, si.secondType,	si.secondValue, itemView.duration);
						}
					}

					// The play button carries the item as its tag so suggestClickListener can tell
					// which row was tapped. Making it unfocusable keeps the row itself clickable
					// inside the ListView.
					if (!TextUtils.isEmpty(si.url)) {
						itemView.playButton.setVisibility(View.VISIBLE);
						itemView.playButton.setTag(si);
						itemView.playButton.setOnClickListener(activity.suggestClickListener);
						itemView.playButton.setFocusable(false);
					} else {
						itemView.playButton.setVisibility(View.INVISIBLE);
					}
					// themeMode 1 applies the onFinish styling and any other value applies
					// onStart2; the same rule is used for every row type.
					if (activity.themeMode == 1) {
						itemView.onFinish();
					} else {
						itemView.onStart2();
					}
					itemView.invalidateLayout();
				}
			} else if (item != null && item instanceof VideoInfo) {
				VideoInfo vi = (VideoInfo) item;

				itemView.posterImage.setVisibility(View.VISIBLE);
				itemView.title.setVisibility(View.VISIBLE);
				itemView.playButton.setVisibility(View.VISIBLE);
				ImageLoader.displayImage(vi.imageUrl, itemView.posterImage,	R.drawable.default_cover);
				itemView.title.setText(vi.title);
				itemView.playTime.setVisibility(View.INVISIBLE);
				itemView.rate.setVisibility(View.VISIBLE);
				AppUtils.showRating(itemView.ratingBar, itemView.rate, vi.rating);
				itemView.duration.setVisibility(View.VISIBLE);
				itemView.duration.setText(AppUtils.formatRuntime(context, vi));
				itemView.playButton.setTag(vi);
				itemView.playButton.setOnClickListener(activity.suggestClickListener);
				itemView.playButton.setFocusable(false);

				if (activity.themeMode == 1) {
					itemView.onFinish();
				} else {
					itemView.onStart2();
				}
				itemView.invalidateLayout();
			} else {
				itemView.posterImage.setVisibility(View.INVISIBLE);
				itemView.title.setVisibility(View.INVISIBLE);
				itemView.playButton.setVisibility(View.INVISIBLE);
				itemView.playTime.setVisibility(View.GONE);
				itemView.duration.setVisibility(View.GONE);
				itemView.rate.setVisibility(View.GONE);
			}
			break;
		case 4:
			// Header, loading, error and empty rows are configured only when first created; a
			// recycled view is returned unchanged.
			if (view == null) {
				view = LayoutInflater.from(context).inflate(
						R.layout.search_related_item, null);
			}
			break;
		case 2:
			if (view == null) {
				LoadingItemView2 loading = new LoadingItemView2(context);
				view = loading;
				if (activity.themeMode == 1) {
					loading.onFinish();
				} else {
					loading.onStart2();
				}
			}
			break;
		case 1:
			if (view == null) {
				ErrorItemView2 error = new ErrorItemView2(context);
				view = error;
				if (activity.themeMode == 1) {
					error.onFinish();
				} else {
					error.onStart2();
				}
				// Tapping the error row hands the click to the activity's appClickListener.
				error.setOnClickListener(activity.appClickListener);
			}
			break;
		case 0:
			if (view == null) {
				TextItemView2 text = new TextItemView2(context);
				view = text;
				text.titleView.setText(R.string.no_video_list);
				if (activity.themeMode == 1) {
					text.onFinish();
				} else {
					text.onStart2();
				}
			}
			break;
		default:
			view = null;
			break;
		}
		return view;
	}

	@Override
	public int getViewTypeCount() {
		return 5;
	}
}

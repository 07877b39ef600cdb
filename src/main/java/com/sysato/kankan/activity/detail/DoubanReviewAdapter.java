/*
 * List adapter for the review screen that shows each review followed by one fixed footer row.
 * setReviews swaps the array and triggers a redraw. getCount, getItem and getItemViewType all
 * treat the last position as the footer. getView builds a review view for type 0 and the footer
 * text view for type 1, reusing convertView when the list supplies one, and applies the activity's
 * themeMode to both kinds on every bind.
 */
package com.sysato.kankan.activity.detail;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.sysato.kankan.R;
import com.sysato.kankan.service.types.VideoInfo.DoubanReview;
import com.sysato.kankan.view.item.DoubanItemView;
import com.sysato.kankan.view.item.TextItemView2;
import com.bravovio.imageloader.ImageLoader;

class DoubanReviewAdapter extends BaseAdapter {
    final DoubanListActivity activity;
    /**
     * Null until setReviews is called; until then the list shows only the footer row.
     */
    private DoubanReview[] reviews = null;

    public DoubanReviewAdapter(DoubanListActivity activity) {
        super();
        this.activity = activity;
    }

    final void setReviews(DoubanReview[] reviews) {
        this.reviews = reviews;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // One extra row is added for the footer: with 3 reviews the count is 4, and with no array
        // it is 1.
        return reviews == null ? 1 : (reviews.length + 1);
    }

    @Override
    public Object getItem(int position) {
        // The position equal to reviews.length is the footer and yields null; with a null array
        // every position yields null.
        return (reviews == null || position == reviews.length) ? null
                : reviews[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Two types let the list recycle review views and footer views separately, so the casts of
        // convertView in getView always see the matching class.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the last position is type 1; with 3 reviews, position 3 is the footer and positions
        // 0 to 2 are reviews.
        return (position == (getCount() - 1)) ? 1 : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        switch (type) {
        case 0: {
            DoubanItemView view;
            if (convertView == null) {
                view = new DoubanItemView(activity);
                convertView = view;
            } else {
                view = (DoubanItemView) convertView;
            }
            DoubanReview review = (DoubanReview) getItem(position);
            if (review != null) {
                ImageLoader.displayImage(review.authorIcon, view.authorIcon,
                        R.drawable.douban_user);
                view.authorNameText.setText(review.authorName);
                view.rateText.setText(activity.getResources().getString(
                        R.string.douban_rate, review.rating));
                view.titleText.setText(review.title);
                view.summaryText.setText(review.summary);
            }

            // Theme state is set on each bind, not only on creation, so recycled views follow the
            // current themeMode.
            if (activity.themeMode == 1) {
                view.onFinish();
            } else {
                view.onStart2();
            }
        }
            break;

        case 1: {
            TextItemView2 view;
            if (convertView != null) {
                view = (TextItemView2) convertView;
                convertView = view;
            } else {
                view = new TextItemView2(activity);
                convertView = view;
            }

            view.titleView.setText(R.string.douban_more);

            if (activity.themeMode == 1) {
                view.onFinish();
            } else {
                view.onStart2();
            }
        }
            break;

        default:
            // getItemViewType only ever returns 0 or 1, so this branch does not run.
            convertView = null;
            break;
        }
        return convertView;
    }
}

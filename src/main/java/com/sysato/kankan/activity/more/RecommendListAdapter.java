/*
 * Drives the recommendation list from a load state and the static recommendationList on
 * MoreRecommendActivity. The state field picks the row kind: 0 is loading, 1 is an error row with
 * the activity's click listener, and 2 is loaded. In the loaded state the adapter shows the apps,
 * or a single no-download text row when the list is null or empty. Each row kind has its own view
 * class, and the four view types stop the list from recycling one kind into another.
 */
package com.sysato.kankan.activity.more;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.sysato.kankan.R;
import com.sysato.kankan.service.types.RecommendationList.RecommendationInfo;
import com.sysato.kankan.view.item.ErrorItemView2;
import com.sysato.kankan.view.item.LoadingItemView2;
import com.sysato.kankan.view.item.RecommendItemView;
import com.sysato.kankan.view.item.TextItemView2;
import com.bravovio.imageloader.ImageLoader;

class RecommendListAdapter extends BaseAdapter {
    final MoreRecommendActivity activity;
    /**
     * Load state read by getItemViewType; its initial value 0 shows the loading row.
     */
    int state = 0;

    RecommendListAdapter(MoreRecommendActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // A null or empty list still yields one row, which leaves room for the loading, error or
        // empty message.
        return (MoreRecommendActivity.recommendationList == null || MoreRecommendActivity.recommendationList.isEmpty()) ? 1 : MoreRecommendActivity.recommendationList.applications.length;
    }

    @Override
    public Object getItem(int position) {
        // Only type 3 rows carry data. The array is indexed by position directly, which stays in
        // range because getCount returns applications.length once data exists.
        if (getItemViewType(position) == 3) {
            return MoreRecommendActivity.recommendationList.applications[position];
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // The type is the same for every position, because it depends only on state and on whether
        // the list is empty. For example, state 2 with three apps gives three type 3 rows, and
        // state 2 with an empty list gives one type 0 row.
        int i = -1;
        switch (this.state) {
            case 0:
                i = 1;
                break;
            case 1:
                i = 2;
                break;
            case 2:
                i = (MoreRecommendActivity.recommendationList == null || MoreRecommendActivity.recommendationList.isEmpty()) ? 0 : 3;
                break;
        }
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        // Each case casts convertView to its own view class, which holds because the list hands
        // back only views of the same type out of the four reported.
        switch (getItemViewType(position)) {
            case 0:
                TextItemView2 textView;
                if (convertView != null) {
                    textView = (TextItemView2) convertView;
                    view = textView;
                } else {
                    textView = new TextItemView2(this.activity);
                    view = textView;
                }
                textView.titleView.setText(R.string.no_download);
                if (this.activity.themeMode == 1) {
                    textView.onFinish();
                } else {
                    textView.onStart2();
                }
                break;
            case 1:
                LoadingItemView2 loadingView;
                if (convertView != null) {
                    loadingView = (LoadingItemView2) convertView;
                    view = loadingView;
                } else {
                    loadingView = new LoadingItemView2(this.activity);
                    view = loadingView;
                }
                if (this.activity.themeMode == 1) {
                    loadingView.onFinish();
                } else {
                    loadingView.onStart2();
                }
                break;
            case 2:
                ErrorItemView2 errorView;
                if (convertView != null) {
                    errorView = (ErrorItemView2) convertView;
                    view = errorView;
                } else {
                    errorView = new ErrorItemView2(this.activity);
                    view = errorView;
                }
                // Tapping the error row runs the activity's clickListener.
                errorView.setOnClickListener(this.activity.clickListener);
                if (this.activity.themeMode == 1) {
                    errorView.onFinish();
                } else {
                    errorView.onStart2();
                }
                break;
            case 3:
                RecommendItemView recommendView;
                RecommendationInfo recommend = (RecommendationInfo) getItem(position);
                if (convertView == null) {
                    recommendView = new RecommendItemView(this.activity);
                    view = recommendView;
                } else {
                    recommendView = (RecommendItemView) convertView;
                    view = recommendView;
                }
                ImageLoader.displayImage(recommend.image, recommendView.iconView, android.R.drawable.sym_def_app_icon);
                recommendView.titleView.setText(recommend.title);
                recommendView.descriptionView.setText(recommend.description);
                if (this.activity.themeMode == 1) {
                    recommendView.onFinish();
                } else {
                    recommendView.onStart2();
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
        return 4;
    }
}

/*
 * Feed list adapter for DetailFeedActivity built on BaseFeedAdapter, which handles status rows
 * (error, loading, text) and reports plain data rows as typeItem. It splits data rows into six
 * feed view types by item type and image presence. Each row is bound into a StarFeedItemView with
 * user name, action, gender icon, VIP badge, avatar and relative time, and every view goes through
 * activity.dispatchTheme. The row's tag is set to the item's user, which FeedItemClickListener
 * reads on click.
 */
package com.sysato.kankan.activity.detail;

import android.content.Context;
import android.view.View;

import com.sysato.kankan.R;
import com.sysato.kankan.BaseFeedAdapter;
import com.sysato.kankan.service.types.ApiFeedItem;
import com.sysato.kankan.util.DateFormatter;
import com.sysato.kankan.util.TextViewHelper;
import com.sysato.kankan.view.item.ErrorItemView2;
import com.sysato.kankan.view.item.LoadingItemView2;
import com.sysato.kankan.view.item.StarFeedItemView;
import com.sysato.kankan.view.item.TextItemView2;
import com.bravovio.imageloader.ImageLoader;
import com.bravovio.imageloader.ImageViewTarget;

/**
 * With no header rows, view types 0 to 3 are the base adapter's status and item types. Feed types
 * run from 4 to 9, so the count is 10.
 */
class FeedAdapter extends BaseFeedAdapter {
    final DetailFeedActivity activity;

    private final int typeSimple;
    private final int typeImage;
    private final int typeVideo;
    private final int typeAlbum;
    private final int typeTopic;
    private final int typeUser;
    /**
     * Android requires every type from getItemViewType to be below this count, and typeUser (9) is
     * the highest one returned.
     */
    private final int viewTypeCount;

    public FeedAdapter(DetailFeedActivity activity1, Context context) {
        super(context, 0);

        activity = activity1;

        // Each following type is one higher, giving simple 4, image 5, video 6, album 7, topic 8
        // and user 9.
        typeSimple = 4;
        typeImage = typeSimple + 1;
        typeVideo = typeImage + 1;
        typeAlbum = typeVideo + 1;
        typeTopic = typeAlbum + 1;
        typeUser = typeTopic + 1;
        viewTypeCount = typeUser + 1;
    }

    private int getTypeForPosition(int position) {
        ApiFeedItem item = (ApiFeedItem) getItem(position);
        if (item != null) {
            // Item types 2, 4, 5 and 6 get their own view types. Any other type falls back on
            // imageUrl, for example type 1 with an empty imageUrl maps to 4 and with a URL maps to
            // 5.
            switch (item.type) {
            case 2:
                return typeVideo;

            case 4:
                return typeAlbum;

            case 5:
                return typeUser;

            case 6:
                return typeTopic;

            default:
                if (item.imageUrl == null) {
                    return typeSimple;
                } else if (item.imageUrl.equals("")) {
                    return typeSimple;
                } else {
                    return typeImage;
                }
            }
        } else {
            return typeImage;
        }
    }

    public View getFeedView(Context context, int position, View convertView,
            ApiFeedItem item) {
        // Every feed type is bound to the same StarFeedItemView class, so a recycled convertView
        // of any feed type can be cast here.
        StarFeedItemView view;
        if (convertView == null) {
            view = new StarFeedItemView(activity);
        } else {
            view = (StarFeedItemView) convertView;
        }

        TextViewHelper.setUserDisplayName(view.nameText, item.user);
        view.line1Text.setText(item.action);

        // A negative gender clears all four compound drawable slots on the name; otherwise only
        // the third slot gets the activity's gender icon.
        if (item.user.gender < 0) {
            TextViewHelper.setCompoundDrawables(
                    activity.getApplicationContext(), view.nameText, new int[] {
                            0, 0, 0, 0
                    });
        } else {
            TextViewHelper.setCompoundDrawables(
                    activity.getApplicationContext(), view.nameText, new int[] {
                            0, 0, activity.getGenderIcon(item.user.gender),
                            0
                    });
        }
        // INVISIBLE rather than GONE keeps the badge's space, so the row layout is the same with
        // or without VIP.
        view.vipIcon.setVisibility(item.user.isVip ? View.VISIBLE : View.INVISIBLE);

        ImageLoader.displayImageWithTarget(item.user.avatar,
                ImageViewTarget.getInstance(),
                view.headerView, R.drawable.user_default);

        // Update item view ui.
        view.timeText.setText(DateFormatter.formatRelativeTime(this.context,
                item.time));
        view.timeText.setVisibility(View.VISIBLE);

        // Bind the user to the view.
        view.setTag(item.user);

        view.invalidateLayout();
        // Theme is dispatched on every bind, so recycled rows pick up the current mode.
        activity.dispatchTheme(view);

        return view;
    }

    @Override
    public View getView(Context context, int position, View convertView,
            Object object) {
        ApiFeedItem item = (ApiFeedItem) object;
        return getFeedView(context, position, convertView, item);
    }

    @Override
    public void onExtraItem(ErrorItemView2 view) {
        // Status rows go through the same theme dispatch as feed rows.
        activity.dispatchTheme(view);
    }

    @Override
    public void onExtraItem(LoadingItemView2 view) {
        activity.dispatchTheme(view);
    }

    @Override
    public void onExtraItem(TextItemView2 view) {
        activity.dispatchTheme(view);
    }

    @Override
    public int getItemViewType(int position) {
        // Positions before headerCount (none here) would report their own index as the type.
        if (position >= headerCount) {
            // Base types other than typeItem (status rows) pass through unchanged; only data rows
            // are refined into feed types 4 to 9.
            int type = super.getItemViewType(position);
            if (type == typeItem) {
                return getTypeForPosition(position);
            } else {
                return type;
            }
        } else {
            return position;
        }
    }

    @Override
    public int getViewTypeCount() {
        return viewTypeCount;
    }
}

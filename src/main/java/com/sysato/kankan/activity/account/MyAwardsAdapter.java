package com.sysato.kankan.activity.account;

import android.content.Context;
import android.view.View;

import com.sysato.kankan.BaseFeedAdapter;
import com.sysato.kankan.service.types.User;
import com.sysato.kankan.view.item.ErrorItemView2;
import com.sysato.kankan.view.item.LoadingItemView2;
import com.sysato.kankan.view.item.TextItemView2;
import com.sysato.kankan.view.user.BadgeView;

class MyAwardsAdapter extends BaseFeedAdapter {

    final MyAwardsActivity activity;

    public MyAwardsAdapter(MyAwardsActivity activity, Context context,
            int unusedItemViewIndex) {
        super(context, unusedItemViewIndex);
        this.activity = activity;
    }

    @Override
    public void onExtraItem(ErrorItemView2 itemView) {
        activity.dispatchTheme(itemView);

    }

    @Override
    public void onExtraItem(LoadingItemView2 itemView) {
        activity.dispatchTheme(itemView);
    }

    @Override
    public void onExtraItem(TextItemView2 itemView) {
        activity.dispatchTheme(itemView);
    }

    /**
     * Badge cells carry their User.Badge as the tag, which the click listener reads back.
     */
    public View getView(Context context, int position, View convertView,
            User.Badge item) {
        BadgeView badge;
        // A recycled view keeps the name and resId it was built with, so it is reused only when
        // it was built for this same item.
        if (convertView != null && item.equals(convertView.getTag())) {
            badge = (BadgeView) convertView;
        } else {
            // Built with the adapter's context field, not the context parameter.
            badge = new BadgeView(this.context, item.name, item.id);
        }
        badge.setTag(item);
        badge.setOnClickListener(activity.clickListener);
        return badge;
    }

    @Override
    public View getView(Context context, int position, View convertView,
            Object item) {
        // Every item is cast to User.Badge, so the feed must hold only badges.
        return getView(context, position, convertView, (User.Badge) item);
    }

}

/*
 * Turns feed entries into list rows for MyFeedActivity, choosing one of six row layouts for each
 * entry. getItemViewType leaves header positions and other base-adapter types alone and maps
 * ordinary items through resolveViewType, using the entry's type code and text. bindItemView then
 * builds or reuses the matching view, fills it, wires the activity's click listeners and applies
 * the activity's themeMode. Rows that the base adapter adds itself are themed through the
 * onExtraItem overloads.
 */
package com.sysato.kankan.activity.account;

import android.content.Context;
import android.view.View;

import com.sysato.kankan.AppPrefs;
import com.sysato.kankan.BaseFeedAdapter;
import com.sysato.kankan.R;
import com.sysato.kankan.service.types.ApiFeedItem;
import com.sysato.kankan.util.DateFormatter;
import com.sysato.kankan.util.TextViewHelper;
import com.sysato.kankan.view.item.ErrorItemView2;
import com.sysato.kankan.view.item.LoadingItemView2;
import com.sysato.kankan.view.item.TextItemView2;
import com.sysato.kankan.view.user.FeedAwardView;
import com.sysato.kankan.view.user.FeedFlowerView;
import com.sysato.kankan.view.user.FeedPictureView;
import com.sysato.kankan.view.user.FeedScoreView;
import com.sysato.kankan.view.user.UserFeedStarsPkView;
import com.sysato.kankan.view.user.UserFeedTextView;
import com.bravovio.imageloader.ImageLoader;
import com.bravovio.imageloader.ImageViewTarget;

class MyFeedAdapter extends BaseFeedAdapter {

    final MyFeedActivity activity;
    /**
     * View type ids for the six feed layouts; they are assigned in the constructor and never
     * change afterwards.
     */
    private final int userItemType;
    private final int normalItemType;
    private final int levelItemType;
    private final int starItemType;
    private final int specialItemType;
    private final int rankItemType;
    /**
     * Number of view types reported to the list, one past the highest id.
     */
    private final int viewTypeCount;

    public MyFeedAdapter(MyFeedActivity activity, Context context) {
        super(context, 0);
        this.activity = activity;
        // Ids start at 4, leaving 0 to 3 free for header rows, which use their own positions as
        // types: user 4, normal 5, level 6, star 7, special 8, rank 9, so viewTypeCount ends at
        // 10.
        int i = 4;
        userItemType = i++;
        normalItemType = i++;
        levelItemType = i++;
        starItemType = i++;
        specialItemType = i++;
        rankItemType = i++;
        viewTypeCount = i;
    }

    /**
     * Builds or refills the row for one position. convertView must have been created for the same
     * view type, because it is cast to that type's class without a check.
     */
    public View bindItemView(Context ctx, int position, View convertView, ApiFeedItem item) {
        View itemView = null;
        int type = getItemViewType(position);
        if (type == userItemType) {
            FeedPictureView view;
            // convertView is null when the list has no view of this type to reuse, so a new one is
            // built.
            if (convertView == null) {
                view = new FeedPictureView(context);
            } else {
                view = (FeedPictureView) convertView;
            }
            itemView = view;

            // Every feed row shows the logged-in user's image from AppPrefs as its avatar, not a
            // picture from the entry; the entry user only supplies the nickname, the VIP flag and
            // the avatar's tag.
            ImageLoader.displayImageWithTarget(AppPrefs.getUserImage(context),
                    ImageViewTarget.getInstance(), view.headView,
                    R.drawable.user_default);
            ImageLoader.displayImageWithTarget(item.target.image, ImageViewTarget.getInstance(),
                    view.imageView, R.drawable.default_cover);
            // With nickname "nick" and action "rated", the label reads "nick rated", and only the
            // "nick" part is recoloured.
            view.nameView.setText(item.user.nickname + " " + item.action);
            // The nickname is highlighted gold when themeMode is 1 and orange in every other mode.
            TextViewHelper.highlightText(context, view.nameView, item.user.nickname, activity.themeMode != 1 ? R.color.orange : R.color.gold);
            view.timeView.setText(DateFormatter.formatRelativeTime(context, item.time));
            view.titleView.setText(item.target.title);
            view.line1View.setText(item.target.line1);
            view.line2View.setText(item.target.line2);
            // The row carries its entry for feedClickListener, while the avatar carries the
            // entry's user for tabClickListener.
            view.setTag(item);
            view.setOnClickListener(activity.feedClickListener);

            view.headView.setTag(item.user);
            view.headView.setOnClickListener(activity.tabClickListener);

            // INVISIBLE still reserves the badge's space in the layout, unlike GONE.
            view.vipView.setVisibility(item.user.isVip ? View.VISIBLE : View.INVISIBLE);

            // Theme mode 1 calls onFinish and mode 0 calls onStart2; any other mode calls neither,
            // so a reused view keeps whatever theme it had last.
            if(activity.themeMode == 1) {
                view.onFinish();
            } else if(activity.themeMode == 0){
                view.onStart2();
            }
        } else if (type == normalItemType) {
            UserFeedTextView view;
            if (convertView == null) {
                view = new UserFeedTextView(context);
            } else {
                view = (UserFeedTextView) convertView;
            }
            itemView = view;

            ImageLoader.displayImageWithTarget(AppPrefs.getUserImage(context),
                    ImageViewTarget.getInstance(), view.header,
                    R.drawable.user_default);
            view.textCnt.setText(item.text);
            view.time.setText(DateFormatter.formatRelativeTime(context, item.time));
            view.name.setText(item.user.nickname + " " + item.action);
            view.subtitle.setText(item.subtitle);
            TextViewHelper.highlightText(context, view.name, item.user.nickname, activity.themeMode != 1 ? R.color.orange : R.color.gold);
            view.setTag(item);
            view.setOnClickListener(activity.feedClickListener);

            view.header.setTag(item.user);
            view.header.setOnClickListener(activity.tabClickListener);

            view.vipTag.setVisibility(item.user.isVip ? View.VISIBLE : View.INVISIBLE);

            if(activity.themeMode == 1) {
                view.onFinish();
            } else if(activity.themeMode == 0){
                view.onStart2();
            }
        } else if (type == levelItemType) {
            FeedScoreView view;
            if (convertView == null) {
                view = new FeedScoreView(context);
            } else {
                view = (FeedScoreView) convertView;
            }
            itemView = view;

            ImageLoader.displayImageWithTarget(AppPrefs.getUserImage(context),
                    ImageViewTarget.getInstance(), view.header,
                    R.drawable.user_default);
            ImageLoader.displayImageWithTarget(item.target.image, ImageViewTarget.getInstance(),
                    view.imageView, R.drawable.default_cover);
            view.nameView.setText(item.user.nickname + " " + item.action);
            TextViewHelper.highlightText(context, view.nameView, item.user.nickname, activity.themeMode != 1 ? R.color.orange : R.color.gold);
            view.timeView.setText(DateFormatter.formatRelativeTime(context, item.time));
            view.titleView.setText(item.target.title);
            view.scoreView.setText(String.valueOf(item.target.score));

            // The rating word is taken from R.array.rate at index |score - 5|: score 5 gives index
            // 0, score 1 gives index 4, and scores 3 and 7 both give index 2. The array must have
            // more entries than the largest |score - 5| that occurs, or the lookup throws.
            String[] rate = activity.getResources().getStringArray(R.array.rate);
            view.scoreTypeView.setText(rate[Math.abs(item.target.score - 5)]);
            view.setTag(item);
            view.setOnClickListener(activity.feedClickListener);

            view.header.setTag(item.user);
            view.header.setOnClickListener(activity.tabClickListener);

            view.vipTagView.setVisibility(item.user.isVip ? View.VISIBLE : View.INVISIBLE);

            if(activity.themeMode == 1) {
                view.onFinish();
            } else if(activity.themeMode == 0){
                view.onStart2();
            }
        } else if (type == starItemType) {
            FeedFlowerView view;
            if (convertView == null) {
                view = new FeedFlowerView(context);
            } else {
                view = (FeedFlowerView) convertView;
            }
            itemView = view;

            ImageLoader.displayImageWithTarget(AppPrefs.getUserImage(context),
                    ImageViewTarget.getInstance(), view.headView,
                    R.drawable.user_default);
            ImageLoader.displayImageWithTarget(item.target.image, ImageViewTarget.getInstance(),
                    view.imageView, R.drawable.star_default);
            view.nameView.setText(item.user.nickname + " " + item.action);
            TextViewHelper.highlightText(context, view.nameView, item.user.nickname, activity.themeMode != 1 ? R.color.orange : R.color.gold);
            view.timeView.setText(DateFormatter.formatRelativeTime(context, item.time));
            view.titleView.setText(item.target.title);
            view.line1View.setText(item.target.line1);
            view.setTag(item);
            view.setOnClickListener(activity.feedClickListener);

            view.headView.setTag(item.user);
            view.headView.setOnClickListener(activity.tabClickListener);

            view.vipView.setVisibility(item.user.isVip ? View.VISIBLE : View.INVISIBLE);

            if(activity.themeMode == 1) {
                view.onFinish();
            } else if(activity.themeMode == 0){
                view.onStart2();
            }
        } else if (type == specialItemType) {
            FeedAwardView view;
            if (convertView == null) {
                view = new FeedAwardView(context);
            } else {
                view = (FeedAwardView) convertView;
            }
            itemView = view;

            ImageLoader.displayImageWithTarget(AppPrefs.getUserImage(context),
                    ImageViewTarget.getInstance(), view.header,
                    R.drawable.user_default);
            ImageLoader.displayImageWithTarget(item.target.image, ImageViewTarget.getInstance(),
                    view.image, R.drawable.defalut_cover_color);
            view.name.setText(item.user.nickname + " " + item.action);
            TextViewHelper.highlightText(context, view.name, item.user.nickname, activity.themeMode != 1 ? R.color.orange : R.color.gold);
            view.time.setText(DateFormatter.formatRelativeTime(context, item.time));
            view.title.setText(item.target.title);
            view.line1.setText(item.target.line1);
            view.setTag(item);
            view.setOnClickListener(activity.feedClickListener);

            view.header.setTag(item.user);
            view.header.setOnClickListener(activity.tabClickListener);

            view.vipTag.setVisibility(item.user.isVip ? View.VISIBLE : View.INVISIBLE);

            if(activity.themeMode == 1) {
                view.onFinish();
            } else if(activity.themeMode == 0){
                view.onStart2();
            }
        } else if (type == rankItemType) {
            UserFeedStarsPkView view;
            if (convertView == null) {
                view = new UserFeedStarsPkView(context);
            } else {
                view = (UserFeedStarsPkView) convertView;
            }
            itemView = view;

            ImageLoader.displayImageWithTarget(AppPrefs.getUserImage(context),
                    ImageViewTarget.getInstance(), view.header,
                    R.drawable.user_default);
            view.nameView.setText(item.user.nickname + " " + item.action);
            TextViewHelper.highlightText(context, view.nameView, item.user.nickname, activity.themeMode != 1 ? R.color.orange : R.color.gold);
            view.timeView.setText(DateFormatter.formatRelativeTime(context, item.time));
            // pkType must not be null; "up" picks pk_up, and any other value, including other
            // casing, picks pk_down.
            if (item.target.pkType.equals("up")) {
                view.pkTypeView.setImageResource(R.drawable.pk_up);
            } else {
                view.pkTypeView.setImageResource(R.drawable.pk_down);
            }
            view.pkNameView.setText(item.target.title);
            view.subtitleView.setText(item.subtitle);
            view.setTag(item);
            view.setOnClickListener(activity.feedClickListener);

            view.header.setTag(item.user);
            view.header.setOnClickListener(activity.tabClickListener);

            view.vipTagView.setVisibility(item.user.isVip ? View.VISIBLE : View.INVISIBLE);

            if(activity.themeMode == 1) {
                view.onFinish();
            } else if(activity.themeMode == 0){
                view.onStart2();
            }
        } else {
            itemView = new ErrorItemView2(context);
        }
        return itemView;
    }

    @Override
    public View getView(Context ctx, int position, View convertView, Object item) {
        // Items reaching here must be ApiFeedItem instances, or the cast throws.
        return bindItemView(ctx, position, convertView, (ApiFeedItem) item);
    }

    @Override
    public void onExtraItem(ErrorItemView2 itemView) {
        // Error, loading and text rows added by the base adapter are themed by the activity the
        // same way as feed rows.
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
     * With more than four header rows, header position 4 would equal userItemType and the two
     * kinds of row would share recycled views.
     */
    @Override
    public int getItemViewType(int position) {
        // header rows use their own position as view type
        if (position < headerCount)
            return position;
        // Only the base adapter's typeItem value is refined; any other value it returns passes
        // through unchanged.
        int type = super.getItemViewType(position);
        if (type == typeItem) {
            type = resolveViewType(position);
        }
        return type;
    }

    @Override
    public int getViewTypeCount() {
        return viewTypeCount;
    }

    /**
     * Maps an entry's type code to a layout: 2 level, 4 star, 5 rank and 6 special. Every other
     * code, including 1 and 3, gets the picture layout when text is null or empty and the text
     * layout otherwise.
     */
    private int resolveViewType(int position) {
        int viewType = normalItemType;
        ApiFeedItem item = (ApiFeedItem) getItem(position);
        // A missing item falls back to the text layout.
        if (item != null) {
            switch (item.type) {
                case 2: {
                    viewType = levelItemType;
                    break;
                }
                case 4: {
                    viewType = starItemType;
                    break;
                }
                case 5: {
                    viewType = rankItemType;
                    break;
                }
                case 6: {
                    viewType = specialItemType;
                    break;
                }
                default: {
                    // Example: type 0 with text "" gives userItemType 4, and type 0 with text "hi"
                    // gives normalItemType 5.
                    if (item.text == null) {
                        viewType = userItemType;
                    } else {
                        if (item.text.equals("")) {
                            viewType = userItemType;
                        } else {
                            viewType = normalItemType;
                        }
                    }
                    break;
                }
            }
        }
        return viewType;
    }
}

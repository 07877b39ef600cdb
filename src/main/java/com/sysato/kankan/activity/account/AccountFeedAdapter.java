/*
 * Builds the rows of the logged-in account screen's feed list. Position 0 is a profile header
 * filled from AppPrefs and the activity's counters. Each later item row is an ApiFeedItem drawn by
 * one of six card views, chosen from its type field. getItemViewType gives header positions their
 * own index and asks pickViewType for item rows. getView then switches on that type: it reuses
 * convertView or creates the matching view, binds text and images, and wires clicks to listeners
 * held by the AccountLoginActivity. Error, loading and empty rows are handled by BaseFeedAdapter
 * and only themed through the onExtraItem hooks.
 */
package com.sysato.kankan.activity.account;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import com.sysato.kankan.view.user.UserLoginView;
import com.bravovio.imageloader.ImageLoader;
import com.bravovio.imageloader.ImageViewTarget;

/**
 * 适配器类
 *
 */
class AccountFeedAdapter extends BaseFeedAdapter {
	/**
	 * Supplies the click listeners, themeMode, followCount, genderIcon and dispatchTheme that
	 * every branch of getView uses.
	 */
	private final AccountLoginActivity activity;
	
	// 列表项视图类型
    private final int typeNone;
    /**
     * The constructor assigns the card types the values 5 to 10; typeEmpty and typeItem, used
     * below, come from BaseFeedAdapter.
     */
    private final int typeUserCard;
    private final int typeFeedCard;
    private final int typeFeedCardWide;
    private final int typeFeedList;
    private final int typeFeedItem;
    private final int typeRank;
    /**
     * Returned by getViewTypeCount; it is one above the highest type, so every value
     * getItemViewType returns stays below the count.
     */
    private final int typeCount;
	
	public AccountFeedAdapter(AccountLoginActivity activity, Context context) {
		super(context, 1);
		this.activity = activity;
		typeNone = 0;
        // With headerCount 1, only position 0 is a header, and getItemViewType returns that
        // position, 0, which equals typeNone, so getView draws it as the profile header.
        headerCount = typeNone + 1;
        
        typeUserCard = typeNone + 5;
        typeFeedCard = typeNone + 6;
        typeFeedCardWide = typeNone + 7;
        typeFeedList = typeNone + 8;
        typeFeedItem = typeNone + 9;
        typeRank = typeNone + 10;
        // typeRank is 10, so typeCount is 11.
        typeCount = typeRank + 1;
	}
	
    /**
     * Maps the item's type field to a card: 2 gives the wide score card, 4 the flower card, 6 the
     * award card and 5 the rank card. Any other type gets the picture card when text is null or
     * empty, and the text card otherwise. A null item gives typeEmpty. Example: an item with type
     * 3 and text "" gives typeUserCard, which is 5.
     */
    private int pickViewType(int position) {
        int vtype = typeEmpty;
        ApiFeedItem item = ((ApiFeedItem)getItem(position));
        if (item != null) {
            switch (item.type) {
                case 2:
                    vtype = typeFeedCardWide;
                    break;
                case 4:
                    vtype = typeFeedList;
                    break;
                case 6:
                    vtype = typeFeedItem;
                    break;
                case 5:
                    vtype = typeRank;
                    break;
                default:
                    // 没有文字内容时使用图片卡片
                    if (item.text == null) {
                        vtype = typeUserCard;
                    } else {
                        // An empty string is treated like null, so the text card only ever
                        // receives non-empty text.
                        if (item.text.equals("")) {
                            vtype = typeUserCard;
                        } else {
                            vtype = typeFeedCard;
                        }
                    }
                    break;
            }
        }
        return vtype;
    }

    /**
     * Each branch casts convertView to the class of its own type. That holds because the list
     * recycles a view only among rows with the same getItemViewType value. The header branch reads
     * only AppPrefs and activity state and never touches item. Every other branch dereferences
     * item.user, and all but the text card also dereference item.target, so these must be non-null
     * for those rows.
     */
    public View getView(Context context, int position, View convertView, ApiFeedItem item) {
        View view;
        int type = getItemViewType(position);
        if (type == typeNone) {
            UserLoginView v = (UserLoginView) ((convertView == null) ? 
                    new UserLoginView(context) : convertView);
            view = v;
            // Header clicks go to the activity's listeners: the edit text to galleryClickListener
            // and the header image to retryClickListener.
            v.editText.setOnClickListener(activity.galleryClickListener);
            v.headerView.setOnClickListener(activity.retryClickListener);
            // The background URL is loaded into headerView with default_post as placeholder; a
            // null value skips the load.
            String image = AppPrefs.getVipBackground(context);
            if (image != null) {
                ImageLoader.displayImage(image, v.headerView, R.drawable.default_post);
            }
            
            if (AppPrefs.isLoggedIn(activity)) {
                // When logged in, a bitmap saved at the path built from the user id is set on
                // headerView after the loader call; decodeFile returns null for a missing or
                // unreadable file, and then nothing is set.
                Bitmap bitmap = BitmapFactory.decodeFile(AccountLoginActivity.buildTmpPath(AppPrefs.getUserId(activity)));
                if (bitmap != null) {
                    v.headerView.setImageBitmap(bitmap);
                }
                // changpostText is hidden only for a non-empty background, and its visibility is
                // changed only when logged in.
                if (image != null && !image.equals("")) {
                    v.changpostText.setVisibility(View.GONE);
                }
                else {
                    v.changpostText.setVisibility(View.VISIBLE);
                }
            }
            
            v.nameText.setText(AppPrefs.getUserNickname(context));
            
            if (AppPrefs.isLoggedIn(activity)) {
                // The vip drawable is added only when logged in; the all-zero array clears it, so
                // a reused header does not keep the badge after logout.
                TextViewHelper.setCompoundDrawables(activity, v.nameText, new int[]{0, 0, R.drawable.vip, 0});
            }
            else {
            	TextViewHelper.setCompoundDrawables(activity, v.nameText, new int[]{0, 0, 0, 0});
            }
            
            // The user id is shown in parentheses, e.g. id 12345 gives "(12345)".
            v.qxidText.setText(String.format("(%s)", AppPrefs.getUserId(context)));
            TextViewHelper.setCompoundDrawables(activity, v.qxidText, new int[]{activity.genderIcon(AppPrefs.getUserGender(context)), 0, 0, 0});
            
            ImageLoader.displayImageWithTarget(AppPrefs.getUserImage(context), ImageViewTarget.getInstance(), 
                    v.headerView2, R.drawable.user_default);
            
            v.followLabel.setText(String.valueOf(AppPrefs.getUserFollow(context)));
            v.followedLabel.setText(String.valueOf(AppPrefs.getUserFollowed(context)));
            v.chatLabel.setText(String.valueOf(activity.followCount));
            // The chat dot shows only for a positive followCount; INVISIBLE keeps its layout
            // space, unlike GONE.
            v.chatDot.setVisibility(activity.followCount > 0 ? View.VISIBLE : View.INVISIBLE);
            v.followedDot.setVisibility(AppPrefs.hasNewFollowed(context) ? View.VISIBLE : View.INVISIBLE);
            
            // Each counter label and its caption text share one listener, so tapping either does
            // the same thing.
            v.followLabel.setOnClickListener(activity.publicClickListener);
            v.followText.setOnClickListener(activity.publicClickListener);
            v.followedLabel.setOnClickListener(activity.reloadClickListener);
            v.followedText.setOnClickListener(activity.reloadClickListener);
            v.chatLabel.setOnClickListener(activity.cameraClickListener);
            v.chatText.setOnClickListener(activity.cameraClickListener);
            v.trendText.setOnClickListener(activity.loginClickListener);
            v.awardText.setOnClickListener(activity.photoClickListener);
            
            activity.dispatchTheme(v);
        } else if (type == typeUserCard) {
            FeedPictureView v = (FeedPictureView) ((convertView == null) ? 
                    new FeedPictureView(context) : convertView);
            view = v;
            
            ImageLoader.displayImageWithTarget(item.user.avatar, ImageViewTarget.getInstance(), 
                    v.headView, R.drawable.user_default);
            
            ImageLoader.displayImageWithTarget(item.target.image, ImageViewTarget.getInstance(), 
                    v.imageView, R.drawable.default_cover);               
            
            // The name line is nickname, a space, then the action. The nickname part is then
            // highlighted in orange, or in gold when themeMode is 1.
            v.nameView.setText(item.user.nickname + " " + item.action);
            int color = (activity.themeMode != 1) ? R.color.orange : R.color.gold;
            TextViewHelper.highlightText(context, v.nameView, item.user.nickname, color);
            v.timeView.setText(DateFormatter.formatRelativeTime(context, item.time));
            v.titleView.setText(item.target.title);
            v.line1View.setText(item.target.line1);
            v.line2View.setText(item.target.line2);
            // The item is stored as the view's tag and item.user as the avatar's tag, so the
            // shared listeners can read the clicked row back with getTag.
            v.setTag(item);                 
            v.setOnClickListener(activity.moreClickListener);
            
            v.headView.setTag(item.user);
            v.headView.setOnClickListener(activity.followClickListener);
            
            // The vip badge follows item.user.isVip on every bind, so a recycled view never keeps
            // the previous row's badge.
            v.vipView.setVisibility(item.user.isVip ? View.VISIBLE : View.INVISIBLE);
            activity.dispatchTheme(v);
        } else if (type == typeFeedCard) {
            UserFeedTextView v = (UserFeedTextView) ((convertView == null) ? 
                    new UserFeedTextView(context) : convertView);
            view = v;
            
            ImageLoader.displayImageWithTarget(item.user.avatar, ImageViewTarget.getInstance(), 
                    v.header, R.drawable.user_default);
            
            // item.text is non-empty here, because pickViewType sends empty or null text to the
            // picture card.
            v.textCnt.setText(item.text);
            
            v.time.setText(DateFormatter.formatRelativeTime(context, item.time));
            
            v.name.setText(item.user.nickname + " " + item.action);
            v.subtitle.setText(item.subtitle); 
            
            // Same nickname highlight as the picture card: orange, or gold when themeMode is 1.
            int color = (activity.themeMode != 1) ? R.color.orange : R.color.gold;
            TextViewHelper.highlightText(context, v.name, item.user.nickname, color);
            v.setTag(item);
            
            v.setOnClickListener(activity.moreClickListener);
            
            v.header.setTag(item.user);
            v.header.setOnClickListener(activity.followClickListener);
            
            v.vipTag.setVisibility(item.user.isVip ? View.VISIBLE : View.INVISIBLE);
            activity.dispatchTheme(v);
            
        } else if (type == typeFeedCardWide) {
            FeedScoreView v = (FeedScoreView) ((convertView == null) ? 
                    new FeedScoreView(context) : convertView);
            view = v;
            
            ImageLoader.displayImageWithTarget(item.user.avatar, ImageViewTarget.getInstance(), 
                    v.header, R.drawable.user_default);
            
            ImageLoader.displayImageWithTarget(item.target.image, ImageViewTarget.getInstance(), 
                    v.imageView, R.drawable.default_cover); 
            
            v.nameView.setText(item.user.nickname + " " + item.action);
            int color = (activity.themeMode != 1) ? R.color.orange : R.color.gold;
            TextViewHelper.highlightText(context, v.nameView, item.user.nickname, color);
            v.timeView.setText(DateFormatter.formatRelativeTime(context, item.time));
            
            v.titleView.setText(item.target.title);
            v.scoreView.setText(String.valueOf(item.target.score));
            // 根据评分选取评价文字
            String[] scoretxt = activity.getResources().getStringArray(R.array.rate);
            v.scoreTypeView.setText(scoretxt[Math.abs(item.target.score - 5)]);
                   
            v.setTag(item);
            v.setOnClickListener(activity.moreClickListener);
            
            v.header.setTag(item.user);
            v.header.setOnClickListener(activity.followClickListener);
            
            v.vipTagView.setVisibility(item.user.isVip ? View.VISIBLE : View.INVISIBLE);
            activity.dispatchTheme(v);
            
        } else if (type == typeFeedList) {
            FeedFlowerView v = (FeedFlowerView) ((convertView == null) ? 
                    new FeedFlowerView(context) : convertView);
            view = v;
            ImageLoader.displayImageWithTarget(item.user.avatar, ImageViewTarget.getInstance(), 
                    v.headView, -1);
            ImageLoader.displayImageWithTarget(item.target.image, ImageViewTarget.getInstance(), 
                    v.imageView, R.drawable.defalut_cover_color); 
            v.nameView.setText(item.user.nickname + " " + item.action);
            int color = (activity.themeMode != 1) ? R.color.orange : R.color.gold;
            TextViewHelper.highlightText(context, v.nameView, item.user.nickname, color);
            v.timeView.setText(DateFormatter.formatRelativeTime(context, item.time));
                            
            v.titleView.setText(item.target.title);
            v.line1View.setText(item.target.line1);
                   
            v.setTag(item);
            v.setOnClickListener(activity.moreClickListener);
            
            v.headView.setTag(item.user);
            v.headView.setOnClickListener(activity.followClickListener);
            
            v.vipView.setVisibility(item.user.isVip ? View.VISIBLE : View.INVISIBLE);
            activity.dispatchTheme(v);
            
        } else if (type == typeFeedItem) {
            FeedAwardView v = (FeedAwardView) ((convertView == null) ? 
                    new FeedAwardView(context) : convertView);
            view = v;
            
            ImageLoader.displayImageWithTarget(item.user.avatar, ImageViewTarget.getInstance(), 
                    v.header, -1);
            ImageLoader.displayImageWithTarget(item.target.image, ImageViewTarget.getInstance(), 
                    v.image, R.drawable.defalut_cover_color); 
            
            v.name.setText(item.user.nickname + " " + item.action);
            int color = (activity.themeMode != 1) ? R.color.orange : R.color.gold;
            TextViewHelper.highlightText(context, v.name, item.user.nickname, color);
            v.time.setText(DateFormatter.formatRelativeTime(context, item.time));
            v.title.setText(item.target.title);
            v.line1.setText(item.target.line1);
            
            v.setTag(item);
            v.setOnClickListener(activity.moreClickListener);
            
            v.header.setTag(item.user);
            v.header.setOnClickListener(activity.followClickListener);
            
            v.vipTag.setVisibility(item.user.isVip ? View.VISIBLE : View.INVISIBLE);
            activity.dispatchTheme(v);
        } else if (type == typeRank) {
            UserFeedStarsPkView v = (UserFeedStarsPkView) ((convertView == null) ? 
                    new UserFeedStarsPkView(context) : convertView);
            view = v;
            
            ImageLoader.displayImageWithTarget(item.user.avatar, ImageViewTarget.getInstance(), 
                    v.header, -1);
            v.nameView.setText(item.user.nickname + " " + item.action);
            int color = (activity.themeMode != 1) ? R.color.orange : R.color.gold;
            TextViewHelper.highlightText(context, v.nameView, item.user.nickname, color);
            v.timeView.setText(DateFormatter.formatRelativeTime(context, item.time));
            
            // Only the exact string "up" selects pk_up; any other value selects pk_down. pkType
            // must be non-null, or equals throws.
            if (item.target.pkType.equals("up")) {
                v.pkTypeView.setImageResource(R.drawable.pk_up);
            } else {
                v.pkTypeView.setImageResource(R.drawable.pk_down);
            }
            v.pkNameView.setText(item.target.title);
            v.subtitleView.setText(item.subtitle);
            
            v.setTag(item);
            v.setOnClickListener(activity.moreClickListener);
            
            v.header.setTag(item.user);
            v.header.setOnClickListener(activity.followClickListener);
            
            v.vipTagView.setVisibility(item.user.isVip ? View.VISIBLE : View.INVISIBLE);
            activity.dispatchTheme(v);
        } else {
            // Any other type, such as typeEmpty for a null item, gets a new ErrorItemView2 that
            // ignores convertView and is not passed to dispatchTheme.
            view = new ErrorItemView2(context);
        }   
        return view;
    }

    @Override
    public View getView(Context context, int position, View convertView, Object item) {
        // Bridges the base class's Object signature to the typed overload above; the cast throws
        // if the item is not an ApiFeedItem.
        return getView(context, position, convertView, (ApiFeedItem) item);
    }

    @Override
    public void onExtraItem(ErrorItemView2 header) {
    	// The error, loading and empty rows are themed here; their content is set by the base.
    	activity.dispatchTheme(header);
    }

    @Override
    public void onExtraItem(LoadingItemView2 footer) {
    	// The loading footer is only themed; no listener is attached.
    	activity.dispatchTheme(footer);
    }

    @Override
    public void onExtraItem(TextItemView2 empty) {
    	// The empty feed leads to the recommended users.
    	empty.setOnClickListener(activity.recommendClickListener);
    	activity.dispatchTheme(empty);
    }
    
    /**
     * 头部位置的视图类型即为其位置，其余按动态类型区分
     */
    @Override
    public int getItemViewType(int position) {
        int type;
        // Types from the base class other than typeItem pass through unchanged. Example: position
        // 0 gives 0 (typeNone); position 3, with base type typeItem and item.type 5, gives
        // typeRank, which is 10.
        if (position < headerCount) {
            type = position;
        } else {
            type = super.getItemViewType(position);
            if (type == typeItem) {
                type = pickViewType(position);
            }
        }
        return type;
    }

    @Override
    public int getViewTypeCount() {
        // 11, covering the types 0 to 10 that getItemViewType can return.
        return typeCount;
    }
}

/*
 * Builds the list rows for another user's profile screen: two header rows, a profile card and a
 * badge strip, followed by feed entries whose kind decides which view draws them. getItemViewType
 * returns the position itself for rows below headerCount, asks BaseFeedAdapter for the rest, and
 * only when that answer is typeItem maps the item through resolveViewType. createView then reuses
 * or builds the view for that type, fills it from the feed item and from state held by
 * OtherUserDetailActivity (userInfo, user, isFollowed, themeMode), and wires taps back to that
 * activity's listeners. Extra rows made by the base adapter are themed through the same activity.
 */
package com.sysato.kankan.activity.account;

import android.content.Context;
import android.view.View;

import com.sysato.kankan.AppPrefs;
import com.sysato.kankan.BaseFeedAdapter;
import com.sysato.kankan.R;
import com.sysato.kankan.service.types.ApiFeedItem;
import com.sysato.kankan.service.types.User;
import com.sysato.kankan.util.DateFormatter;
import com.sysato.kankan.util.TextViewHelper;
import com.sysato.kankan.view.item.ErrorItemView2;
import com.sysato.kankan.view.item.LoadingItemView2;
import com.sysato.kankan.view.item.TextItemView2;
import com.sysato.kankan.view.user.AwardsView;
import com.sysato.kankan.view.user.FeedAwardView;
import com.sysato.kankan.view.user.FeedFlowerView;
import com.sysato.kankan.view.user.FeedPictureView;
import com.sysato.kankan.view.user.MedalView;
import com.sysato.kankan.view.user.FeedScoreView;
import com.sysato.kankan.view.user.UserFeedStarsPkView;
import com.sysato.kankan.view.user.UserFeedTextView;
import com.sysato.kankan.view.user.UserLoginView;
import com.bravovio.imageloader.RoundedCornerTransform;
import com.bravovio.imageloader.ImageLoader;

class OtherUserFeedAdapter extends BaseFeedAdapter {

	/**
	 * Source of every row's user data, follow state, theme mode and click listeners;
	 * activity.userInfo and activity.user must be non-null before the profile and badge rows are
	 * drawn, since they are dereferenced without checks.
	 */
	final OtherUserDetailActivity activity;

	/**
	 * The two header ids must equal their positions, because getItemViewType returns the position
	 * itself for the first headerCount rows.
	 */
	private final int profileViewType;
	private final int badgeViewType;
	private final int coverViewType;
	private final int textViewType;
	private final int videoViewType;
	private final int pictureViewType;
	private final int albumViewType;
	private final int rankViewType;
	private final int viewTypeCount;

	/**
	 * Fixes every view type id once, so they never change while the list shows the adapter.
	 */
	public OtherUserFeedAdapter(OtherUserDetailActivity activity, Context context) {
		super(context, 2);
		this.activity = activity;

		profileViewType = 0;
		badgeViewType = 1;
		// Inherited field; getItemViewType treats positions below it as header rows, so positions
		// 0 and 1 get types 0 and 1.
		headerCount = 2;

		// Content view types start at 6; values 2 to 5 are taken by the types that BaseFeedAdapter
		// returns itself, such as typeError.
		coverViewType = 6;
		textViewType = 7;
		videoViewType = 8;
		pictureViewType = 9;
		albumViewType = 10;
		rankViewType = 11;
		// One past the highest id, giving 12, so every id from 0 to 11 is inside the range the
		// list view accepts from getItemViewType.
		viewTypeCount = rankViewType + 1;
	}

	// Maps the feed item's type to the view type that displays it.
	private int resolveViewType(int position) {
		// Stays typeError when getItem returns null, which sends createView to its ErrorItemView2
		// branch.
		int type = typeError;

		ApiFeedItem item = (ApiFeedItem) getItem(position);
		if (item != null) {
			switch (item.type) {
			case 2:
				type = videoViewType;
				break;
			case 4:
				type = pictureViewType;
				break;
			case 5:
				type = rankViewType;
				break;
			case 6:
				type = albumViewType;
				break;
			// Any other item type, for example 3, becomes a cover row when text is null or empty
			// and a text row otherwise: type 3 with text "hi" gives 7, with "" gives 6.
			default:
				if (item.text == null)
					type = coverViewType;
				else if (item.text.equals(""))
					type = coverViewType;
				else
					type = textViewType;
				break;
			}
		}

		return type;
	}

	/**
	 * Casts the base adapter's item to ApiFeedItem, so feed items handed in must be of that type;
	 * a null item passes through the cast unchanged.
	 */
	@Override
	public View getView(Context context, int position, View view, Object item) {
		return createView(context, position, view, (ApiFeedItem) item);
	}
	
	/**
	 * The branch is chosen from getItemViewType(position), not from the item, so header rows do
	 * not read item except as the badge strip's tag. Each branch reuses the given view by casting
	 * it to that branch's class, which relies on the list only recycling views with the same type
	 * id.
	 */
	public View createView(Context context, int position, View view, ApiFeedItem item){
		
		int itemViewType = getItemViewType(position);
		
		if (itemViewType == profileViewType) {
			UserLoginView loginView;
			if (view == null) {
				loginView = new UserLoginView(this.context, false);
				view = loginView;
			} else
				loginView = (UserLoginView) view;

			// -- user info
			if (activity.userInfo.id.equals(AppPrefs.getUserId(activity.getApplicationContext()))) {
				// Viewing one's own profile: the follow button is hidden.
				loginView.editText.setVisibility(View.INVISIBLE);
			} else if (activity.isFollowed) {
				// Shown only when activity.isFollowed is true; the label then follows
				// user.isFollowed, destroy_follow when true and create_follow when false.
				loginView.editText.setVisibility(View.VISIBLE);
				loginView.editText.setText(activity.user.isFollowed ? R.string.destroy_follow : R.string.create_follow);
			} else {
				loginView.editText.setVisibility(View.INVISIBLE);
			}
			// Only VIP users get the cover image in headerView, with default_post as placeholder;
			// for others headerView is left as it was.
			if (activity.userInfo.isVip) {
				ImageLoader.displayImage(activity.userInfo.coverImage, loginView.headerView, R.drawable.default_post);
			}
			loginView.editText.setOnClickListener(activity.followClickListener);
			loginView.nameText.setText(activity.userInfo.nickname);
			if (activity.userInfo.isVip) {
				// VIP users get the vip drawable in the third slot; non-VIP users get all zeros so
				// a reused view drops the icon.
				TextViewHelper.setCompoundDrawables(this.activity.getApplicationContext(), loginView.nameText, new int[] { 0, 0, R.drawable.vip,
						0 });
			} else {
				TextViewHelper.setCompoundDrawables(this.activity.getApplicationContext(), loginView.nameText, new int[] { 0, 0, 0, 0 });
			}
			// Wraps the id in parentheses, for example id 1234 gives "(1234)", and the gender icon
			// goes in the first drawable slot.
			loginView.qxidText.setText(String.format("(%s)", activity.userInfo.id));
			TextViewHelper.setCompoundDrawables(this.activity.getApplicationContext(), loginView.qxidText,
					new int[] { activity.genderIconRes(activity.userInfo.gender), 0, 0, 0 });
			ImageLoader.loadImageForTarget(activity.userInfo.avatar, RoundedCornerTransform.getInstance(this.context), loginView.headerView2,
					R.drawable.user_default);

			// Counts are ints turned into text, e.g. 42 shows "42".
			loginView.followLabel.setText(String.valueOf(activity.user.followCount));
			loginView.followedLabel.setText(String.valueOf(activity.user.followedCount));
			// Both dot views are always hidden in this row.
			loginView.followedDot.setVisibility(View.GONE);
			// The label and the caption of each count share one listener, so tapping either does
			// the same thing: follow opens chatClickListener, followed opens profileClickListener.
			loginView.followLabel.setOnClickListener(activity.chatClickListener);
			loginView.followText.setOnClickListener(activity.chatClickListener);
			loginView.followedLabel.setOnClickListener(activity.profileClickListener);
			loginView.followedText.setOnClickListener(activity.profileClickListener);
			loginView.chatLabel.setOnClickListener(activity.chatButtonListener);
			loginView.chatDot.setVisibility(View.GONE);
			// themeMode 1 and 0 pick the two themes. Any other value leaves the view's theme as
			// it is.
			if (activity.themeMode == 1)
				loginView.onFinish();
			else if (activity.themeMode == 0)
				loginView.onStart2();
		} else if (itemViewType == this.badgeViewType) {
			AwardsView awardsView;
			if (view == null) {
				awardsView = new AwardsView(this.context);
				view = awardsView;
			} else
				awardsView = (AwardsView) view;

			// The medal strip is rebuilt only when user.badges is non-null and non-empty;
			// otherwise the container keeps whatever a reused view already held.
			if (activity.user.badges != null) {
				if (activity.user.badges.length > 0) {
					// Cleared first so a reused view does not stack medals on top of those from
					// its last bind.
					awardsView.awardContainer.removeAllViews();
					int nIndex = 0;
					// Adds one MedalView per badge in array order, built from the badge id and
					// level; three badges give three medals.
					while (true) {
						if (nIndex == activity.user.badges.length)
							break;
						User.Badge badge = activity.user.badges[nIndex];
						MedalView medal = new MedalView(this.activity.getApplicationContext(), badge.id, badge.level);
						awardsView.awardContainer.addView(medal);
						nIndex++;
					}
				}
			}

			// The tag carries the item so tabClickListener can read it, as in every feed row
			// below.
			awardsView.setTag(item);
			awardsView.setOnClickListener(activity.tabClickListener);
		} else if (itemViewType == this.coverViewType) {
			// Cover rows show the poster's rounded avatar, the target image with default_cover as
			// placeholder, and the target's title and two lines.
			FeedPictureView coverView;
			if (view == null) {
				coverView = new FeedPictureView(this.context);
				view = coverView;
			} else
				coverView = (FeedPictureView) view;

			ImageLoader.loadImageForTarget(item.user.avatar, RoundedCornerTransform.getInstance(this.context), coverView.headView, R.drawable.user_default);
			ImageLoader.loadImageForTarget(item.target.image, null, coverView.imageView, R.drawable.default_cover);
			// The name line is nickname, a space and the action, e.g. "Ann liked"; highlightText
			// then colours the nickname part gold in theme 1 and orange in any other theme.
			coverView.nameView.setText(item.user.nickname + " " + item.action);
			TextViewHelper.highlightText(this.context, coverView.nameView, item.user.nickname, activity.themeMode == 1 ?
					R.color.gold : R.color.orange);
			coverView.timeView.setText(DateFormatter.formatRelativeTime(this.context, item.time));
			coverView.titleView.setText(item.target.title);
			coverView.line1View.setText(item.target.line1);
			coverView.line2View.setText(item.target.line2);
			coverView.setTag(item);
			coverView.setOnClickListener(activity.tabClickListener);
			// INVISIBLE rather than GONE keeps the VIP tag's space, so rows line up whether or not
			// the poster is VIP.
			coverView.vipView.setVisibility(item.user.isVip ? View.VISIBLE : View.INVISIBLE);

			if (activity.themeMode == 1)
				coverView.onFinish();
			else if (activity.themeMode == 0)
				coverView.onStart2();
		} else if (itemViewType == this.textViewType) {
			UserFeedTextView textView;
			if (view == null) {
				textView = new UserFeedTextView(this.context);
				view = textView;
			} else
				textView = (UserFeedTextView) view;

			// The avatar comes from the profile's userInfo, while the name and VIP tag below come
			// from item.user.
			ImageLoader.loadImageForTarget(activity.userInfo.avatar, RoundedCornerTransform.getInstance(this.context), textView.header, R.drawable.user_default);
			textView.textCnt.setText(item.text);
			textView.time.setText(DateFormatter.formatRelativeTime(this.context, item.time));
			textView.name.setText(item.user.nickname + " " + item.action);
			TextViewHelper.highlightText(this.context, textView.name, item.user.nickname, activity.themeMode == 1 ?
					R.color.gold : R.color.orange);
			textView.setTag(item);
			textView.setOnClickListener(activity.tabClickListener);
			textView.vipTag.setVisibility(item.user.isVip ? View.VISIBLE : View.INVISIBLE);
			if (activity.themeMode == 1)
				textView.onFinish();
			else if (activity.themeMode == 0)
				textView.onStart2();
		} else if (itemViewType == this.videoViewType) {
			// Score rows show the target's title, its numeric score and a rating label picked from
			// that score.
			FeedScoreView scoreView;
			if (view == null) {
				scoreView = new FeedScoreView(this.context);
				view = scoreView;
			} else
				scoreView = (FeedScoreView) view;

			ImageLoader.loadImageForTarget(item.user.avatar, RoundedCornerTransform.getInstance(this.context), scoreView.header, R.drawable.user_default);
			ImageLoader.loadImageForTarget(item.target.image, null, scoreView.imageView, R.drawable.default_cover);
			scoreView.nameView.setText(item.user.nickname + " " + item.action);
			TextViewHelper.highlightText(this.context, scoreView.nameView, item.user.nickname, activity.themeMode == 1 ?
					R.color.gold : R.color.orange);
			scoreView.timeView.setText(DateFormatter.formatRelativeTime(this.context, item.time));
			scoreView.titleView.setText(item.target.title);
			scoreView.scoreView.setText(String.valueOf(item.target.score));
			String[] typs = activity.getResources().getStringArray(R.array.rate);
			// Index is the distance from 5: score 5 gives index 0, score 3 gives 2 and score 7
			// also gives 2. The rate array needs an entry for every distance that occurs, or the
			// lookup throws ArrayIndexOutOfBoundsException.
			int typeIndex = Math.abs(item.target.score - 5);
			scoreView.scoreTypeView.setText(typs[typeIndex]);
			scoreView.setTag(item);
			scoreView.setOnClickListener(activity.tabClickListener);
			scoreView.vipTagView.setVisibility(item.user.isVip ? View.VISIBLE : View.INVISIBLE);

			if (activity.themeMode == 1)
				scoreView.onFinish();
			else if (activity.themeMode == 0)
				scoreView.onStart2();
		} else if (itemViewType == this.pictureViewType) {
			// Picture rows show the target image with defalut_cover_color as placeholder, plus its
			// title and first line.
			FeedFlowerView flowerView;
			if (view == null) {
				flowerView = new FeedFlowerView(this.context);
				view = flowerView;
			} else
				flowerView = (FeedFlowerView) view;

			ImageLoader.loadImageForTarget(item.user.avatar, RoundedCornerTransform.getInstance(this.context), flowerView.headView, -1);
			ImageLoader.loadImageForTarget(item.target.image, null, flowerView.imageView, R.drawable.defalut_cover_color);
			flowerView.nameView.setText(item.user.nickname + " " + item.action);
			TextViewHelper.highlightText(this.context, flowerView.nameView, item.user.nickname, activity.themeMode == 1 ?
					R.color.gold : R.color.orange);
			flowerView.timeView.setText(DateFormatter.formatRelativeTime(this.context, item.time));
			flowerView.titleView.setText(item.target.title);
			flowerView.line1View.setText(item.target.line1);
			flowerView.setTag(item);
			flowerView.setOnClickListener(activity.tabClickListener);
			flowerView.vipView.setVisibility(item.user.isVip ? View.VISIBLE : View.INVISIBLE);

			if (activity.themeMode == 1)
				flowerView.onFinish();
			else if (activity.themeMode == 0)
				flowerView.onStart2();
		} else if (itemViewType == this.albumViewType) {
			// Album rows fill the same fields as picture rows, on a FeedAwardView.
			FeedAwardView awardView;
			if (view == null) {
				awardView = new FeedAwardView(this.context);
				view = awardView;
			} else
				awardView = (FeedAwardView) view;

			ImageLoader.loadImageForTarget(item.user.avatar, RoundedCornerTransform.getInstance(this.context), awardView.header, -1);
			ImageLoader.loadImageForTarget(item.target.image, null, awardView.image, R.drawable.defalut_cover_color);
			awardView.name.setText(item.user.nickname + " " + item.action);
			TextViewHelper.highlightText(this.context, awardView.name, item.user.nickname, activity.themeMode == 1 ?
					R.color.gold : R.color.orange);
			awardView.time.setText(DateFormatter.formatRelativeTime(this.context, item.time));
			awardView.title.setText(item.target.title);
			awardView.line1.setText(item.target.line1);
			awardView.setTag(item);
			awardView.setOnClickListener(activity.tabClickListener);
			awardView.vipTag.setVisibility(item.user.isVip ? View.VISIBLE : View.INVISIBLE);

			if (activity.themeMode == 1)
				awardView.onFinish();
			else if (activity.themeMode == 0)
				awardView.onStart2();
		} else if (itemViewType == this.rankViewType) {

			// Rank rows show an up or down icon next to the target's title and the item's own
			// subtitle.
			UserFeedStarsPkView starPKView;

			if (view == null) {
				starPKView = new UserFeedStarsPkView(this.context);
				view = starPKView;
			} else
				starPKView = (UserFeedStarsPkView) view;

			ImageLoader.loadImageForTarget(item.user.avatar, RoundedCornerTransform.getInstance(this.context), starPKView.header, -1);
			starPKView.nameView.setText(item.user.nickname + " " + item.action);
			TextViewHelper.highlightText(this.context, starPKView.nameView, item.user.nickname, activity.themeMode == 1 ?
					R.color.gold : R.color.orange);
			starPKView.timeView.setText(DateFormatter.formatRelativeTime(this.context, item.time));

			// pkType must be non-null or this throws; "up" shows pk_up and every other value shows
			// pk_down.
			if (item.target.pkType.equals("up"))
				starPKView.pkTypeView.setImageResource(R.drawable.pk_up);
			else
				starPKView.pkTypeView.setImageResource(R.drawable.pk_down);

			starPKView.pkNameView.setText(item.target.title);
			// Subtitle is read from the item itself, not from item.target like the other text
			// fields.
			starPKView.subtitleView.setText(item.subtitle);
			starPKView.setTag(item);
			starPKView.setOnClickListener(activity.tabClickListener);
			starPKView.vipTagView.setVisibility(item.user.isVip ? View.VISIBLE : View.INVISIBLE);

			if (activity.themeMode == 1)
				starPKView.onFinish();
			else if (activity.themeMode == 0)
				starPKView.onStart2();
		} else {
			// Any type not matched above, such as typeError from resolveViewType, gets a new
			// ErrorItemView2 each time; the passed view is not reused.
			ErrorItemView2 errorView = new ErrorItemView2(this.context);
			view = errorView;
		}

		return view;
	}

	/**
	 * Positions below headerCount return their own position, which are the profile (0) and badge
	 * (1) ids. Later positions take the base adapter's type, and only typeItem is refined; for
	 * example position 5 holding a type 4 item returns 9.
	 */
	@Override
	public int getItemViewType(int position) {
		if (position >= headerCount) {
			int baseType = super.getItemViewType(position);
			if (baseType == typeItem)
				return resolveViewType(position);
			return baseType;
		}
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return viewTypeCount;
	}
	
	/**
	 * Error, loading and text rows built by the base adapter are handed to the activity so they
	 * follow the current theme.
	 */
	@Override
	public void onExtraItem(ErrorItemView2 errorView) {
		activity.dispatchTheme(errorView);
	}

	@Override
	public void onExtraItem(LoadingItemView2 loadingView) {
		activity.dispatchTheme(loadingView);
	}

	@Override
	public void onExtraItem(TextItemView2 textItemView) {
		activity.dispatchTheme(textItemView);
	}
	
}

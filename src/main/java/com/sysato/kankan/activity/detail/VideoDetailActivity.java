/*
 * Shows the detail page for one video and keeps it in step with data that arrives after the page
 * opens. onCreate registers a broadcast receiver and looks the video up in VideoInfoCache by the
 * "video_id" extra, finishing at once if it is missing. It then binds the header, action bar and
 * people text, and either shows a loading dialog when the description is absent or binds every
 * section. Later results come in as handler messages that handleMessage sends to one redraw method
 * each. videoInfo.type picks the layout: 0 is a single video, 1 and 2 use the paged button grid, 3
 * the list section and other types the text grid.
 */
package com.sysato.kankan.activity.detail;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.sysato.download.manager.DownloadManager;
import com.sysato.kankan.AppPrefs;
import com.sysato.kankan.R;
import com.sysato.kankan.activity.ContentBaseActivity;
import com.sysato.kankan.activity.detail.cache.BtnsCacheActivity;
import com.sysato.kankan.activity.detail.cache.ListsCacheActivity;
import com.sysato.kankan.activity.detail.cache.TextsCacheActivity;
import com.sysato.kankan.cache.VideoInfoCache;
import com.sysato.kankan.db.VideoDao;
import com.sysato.kankan.dialog.ListDialog;
import com.sysato.kankan.dialog.MessageDialog;
import com.sysato.kankan.dialog.ShareDialog2;
import com.sysato.kankan.service.types.ApiTagsResult;
import com.sysato.kankan.service.types.PeopleList;
import com.sysato.kankan.service.types.SetScoreResult;
import com.sysato.kankan.service.types.VideoInfo;
import com.sysato.kankan.util.AppUtils;
import com.sysato.kankan.util.DetailTagTasks;
import com.sysato.kankan.util.FollowUtil;
import com.sysato.kankan.util.TaskFactory;
import com.sysato.kankan.util.VideoSources;
import com.sysato.kankan.view.QxRatingBar;
import com.sysato.kankan.view.detail.DescendListener;
import com.sysato.kankan.view.detail.DetailDescendView;
import com.sysato.kankan.view.detail.DetailTagView;
import com.sysato.kankan.view.detail.DetailViewGroup;
import com.sysato.kankan.view.detail.EpisodeGridView;
import com.sysato.kankan.view.detail.EpisodeGridView2;
import com.sysato.kankan.view.detail.EpisodeListView;
import com.sysato.kankan.view.detail.OnItemClickCallback;
import com.sysato.kankan.view.detail.OnItemClickListener;
import com.sysato.kankan.view.detail.OnUserSelectedListener;
import com.sysato.kankan.view.detail.ViewClickCallback;
import com.sysato.kankan.view.item.DefaultSourceItemView;
import com.sysato.kankan.view.item.RelatedVideoItemView;
import com.bravovio.ad.AdSiteUtils;
import com.bravovio.analytics.Analytics;
import com.bravovio.imageloader.ImageLoader;
import com.bravovio.imageloader.RoundedCornerTransform;
import com.bravovio.thirdparty.ShareContent;
import com.bravovio.thirdparty.ThirdPartyCallback;
import com.bravovio.thirdparty.ThirdPartyRegistry;

/**
 * 视频详情页
 */
public class VideoDetailActivity extends ContentBaseActivity implements ViewSwitcher.ViewFactory {
    private static final String TAG = VideoDetailActivity.class.getName();

    private ImageView coverImage;
    private View playButton;
    private TextView infoText;
    private TextView areaText;
    private TextView durationText;
    private TextView tagText;
    private TextView playTimeText;
    private QxRatingBar ratingBar;
    private TextView ratingText;

    private LinearLayout sourceContainer;

    private TextView directorText;
    private TextView actorText;
    TextView descriptionText;
    ImageView expandButton;

    private TextView favoriteButton;
    private TextView downloadButton;
    private TextView shareButton;
    private HorizontalScrollView relatedScrollView;
    private TextView downloadTextButton;

    /**
     * The video on display, taken from VideoInfoCache in onCreate. Most methods below read it
     * without a null check, so they depend on onCreate having finished the activity when the
     * lookup gave null.
     */
    VideoInfo videoInfo;
    VideoInfo cachedVideoInfo;
    /**
     * Filled in bindVideoInfo from FollowUtil. When it is non-null, message 100 rebuilds the
     * director and actor text with it. makeView reads its first person, so it needs at least one
     * entry.
     */
    PeopleList peopleList;

    DetailViewGroup detailGroup;
    private ImageView adImage;

    /**
     * Keeps the ad image to one load per activity even though bindVideoInfo runs again from
     * populateDetail.
     */
    private boolean adLoaded = false;

    private View doubanReviewsView;
    private TextView doubanReviewsNum;
    private LinearLayout doubanReviewsContainer;

    private LinearLayout relatedContainer;
    private TextView noRelatedText;

    /**
     * Registered in onCreate for fifteen actions and released in onDestroy through
     * unregisterSafely.
     */
    private BroadcastReceiver scoreReceiver = new VideoDetailReceiver(this);

    // 评论模块
    DetailTagView detailTagView;
    /**
     * refreshComments draws comments only from this result; while it is null the comment view
     * keeps its current state.
     */
    ApiTagsResult tagsResult;
    // 缓存的输入内容
    String commentText;
    /**
     * Tags that loadDetailTags shows as guesses, through tagsRefreshListener.
     */
    ApiTagsResult detailTags;

    /**
     * When false, the next refreshComments skips filling the user feed once and sets it back to
     * true. The feed and more button are then left as they were rather than hidden.
     */
    boolean showComments = true;

    private OnUserSelectedListener headerClickListener = new UserInfoSelectListener(this);

    private OnClickListener commentMoreListener = new VideoFeedOpenClickListener(this);


    private TextWatcher commentWatcher = new TagInputWatcher(this);

    private OnClickListener commentPostListener = new VideoDownloadClickListener(this);

    private OnClickListener tagsRefreshListener = new VideoShareClickListener(this);

    private OnClickListener commentClickListener = new VideoPlusClickListener(this);

    Runnable tagsUpdateRunnable = new VideoScrollToTopRunnable(this);

    private OnClickListener commentImageListener = new CommentSubmitListener(this);



    EpisodeGridView2 textsGridView;

    private LinearLayout textsLayout;
    private LinearLayout listsLayout;
    EpisodeGridView episodeGridView;
    EpisodeListView listsGridView;
    private LinearLayout btnsLayout;


    /**
     * Passed to tagsView.setTags with each comment refresh.
     */
    private OnClickListener feedListener = new RatingClickListener(this);

    private OnClickListener favoriteListener = new FavoriteToggleListener(this);

    private OnClickListener downloadListener = new DownloadClickListener(this);

    private OnClickListener shareListener = new NetworkCheckClickListener(this);



    /**
     * Attached to expandButton in bindPeopleInfo, which also starts the description at three
     * lines.
     */
    View.OnClickListener descriptionListener = new ExpandDescriptionListener(this);

    View.OnClickListener castListener = new CollapseDescriptionListener(this);

    private OnClickListener sourceClickListener = new PlayAddressClickListener(this);

    /**
     * Posted to handler by bindReviewsSection, so it runs after the current binding pass.
     */
    private Runnable reviewsPostRunnable = new ShowLoadingRunnable(this);

    /**
     * Posted only when videoInfo.related is already present. Otherwise bindRelatedSection starts a
     * detail task instead.
     */
    private Runnable relatedPostRunnable = new RefreshRunnable(this);

    /**
     * Handles the bottom download text set up in bindDownloadButton.
     */
    private OnClickListener downloadClickListener = new PlayOrDownloadClickListener(this);


    private OnClickListener reviewsClickListener = new DoubanListClickListener(this);

    private OnClickListener reviewClickListener = new DoubanReviewClickListener(this);

    private OnClickListener relatedClickListener = new RelatedVideoClickListener(this);

    /**
     * Cancel listener for loading dialog mode 2.
     */
    private OnCancelListener scoreCancelListener = new ShareCancelListener(this);

    ThirdPartyCallback shareCallback = new ThirdPartyLoginCallback(this);



    /**
     * Cancel listener for loading dialog mode 0, the one onCreate shows while the description is
     * still missing.
     */
    DialogInterface.OnCancelListener loadingCancelListener = new RelatedCancelListener(this);

    /**
     * Receives the result of ThirdPartyRegistry.share in shareVideo.
     */
    ThirdPartyCallback shareResultCallback = new ShareResultListener(this);



    private OnClickListener playClickListener = new DetailActionClickListener(this);

    /**
     * Used only for type 1, when the video has plot entries.
     */
    private OnClickListener plotClickListener = new EpisodeClickListener(this);


    /**
     * Used only for type 2. The clicked view carries videoInfo.sameComic as its tag.
     */
    private OnClickListener sameComicClickListener = new VideoTagClickListener(this);



    /**
     * Each section has its own paginator: descendView for the button grid (types 1 and 2),
     * episodeDescendView for the text grid and listsDescendView for the list section (type 3).
     */
    DetailDescendView descendView;
    DetailDescendView episodeDescendView;
    DetailDescendView listsDescendView;


    private DescendListener descendItemListener = new VideoPlayListener(this);

    ImageView btnsOrderButton;

    private OnClickListener btnsOrderListener = new VideoAdToggleClickListener(this);

    private DescendListener episodeItemListener = new VideoSubtitleListener(this);

    ImageView episodeOrderButton;

    private OnClickListener episodeOrderListener = new VideoSubtitleToggleClickListener(this);

    private DescendListener listItemListener = new VideoSourceListener(this);

    ImageView listsOrderButton;

    private OnClickListener listOrderListener = new VideoSourceToggleClickListener(this);



    /**
     * These three callbacks are handed to the grids built per page: textsItemListener to
     * EpisodeGridView2, episodesItemListener to EpisodeGridView and listItemListener2 to
     * EpisodeListView.
     */
    protected OnItemClickListener textsItemListener = new VideoItemSelectListener(this);
    protected ViewClickCallback episodesItemListener = new VideoSeekClickListener(this);
    protected OnItemClickCallback listItemListener2 = new VideoRecommendSelectListener(this);

    // 分享弹出框
    public ShareDialog2 shareDialog;

    /**
     * Shows the text-grid section and sets textsLayout, so it must run before showTextsGrid.
     * Callers check that episodes is non-null and episodeCount is positive first.
     */
    private void setupEpisodeDescend() {
        detailGroup.content.textsSection.setVisibility(View.VISIBLE);
        episodeDescendView = (DetailDescendView) detailGroup.content.textsSection.findViewById(R.id.descend_layout);
        textsLayout = (LinearLayout) detailGroup.content.textsSection.findViewById(R.id.texts_layout);

        episodeDescendView.setOnItemClickListener(episodeItemListener);
        // The page count is the smaller of the announced episode count and the episodes loaded so
        // far. For example, an episodeCount of 40 with 25 loaded passes 25 to showPage.
        int itemSize = videoInfo.episodeCount > videoInfo.episodes.length ?
                videoInfo.episodes.length : videoInfo.episodeCount;
        episodeDescendView.showPage(itemSize);

        episodeOrderButton = (ImageView) detailGroup.content.textsSection.findViewById(R.id.order_btn);
        episodeOrderButton.setOnClickListener(episodeOrderListener);
    }

    /**
     * Same steps as setupEpisodeDescend for the type 3 list section. It sets listsLayout, which
     * showListsGrid needs.
     */
    private void setupListsDescend() {
        detailGroup.content.listsSection.setVisibility(View.VISIBLE);
        listsDescendView = (DetailDescendView) detailGroup.content.listsSection.findViewById(R.id.descend_layout);
        listsLayout = detailGroup.content.listsSection.listsLayout;

        listsDescendView.setOnItemClickListener(listItemListener);
        // Caps the count at the loaded episodes, as in setupEpisodeDescend: an episodeCount of 12
        // with 30 loaded gives 12.
        int itemSize = videoInfo.episodeCount > videoInfo.episodes.length ?
                videoInfo.episodes.length : videoInfo.episodeCount;
        listsDescendView.showPage(itemSize);

        listsOrderButton = (ImageView) detailGroup.content.listsSection.findViewById(R.id.order_btn);
        listsOrderButton.setOnClickListener(listOrderListener);
    }

    // 选择分页填充单个GridView
    void showEpisodePage(int start, int end) {
        // Clears the previous grid so that each call leaves exactly one EpisodeGridView.
        // btnsLayout comes from bindDescendSection, which must run first.
        btnsLayout.removeAllViews();

        // columnNums is 7 once there are 21 or more episodes, otherwise episodeCount divided by 3
        // rounded up. So 10 episodes give 4, 9 give 3 and 30 give 7.
        int columnNums = videoInfo.episodeCount >= 21 ? 7 :
            (videoInfo.episodeCount % 3 == 0 ? (videoInfo.episodeCount / 3) : (videoInfo.episodeCount / 3 + 1));
        episodeGridView = new EpisodeGridView(this, columnNums, 3,
                videoInfo, episodesItemListener);
        btnsLayout.addView(episodeGridView, new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT));

        // Selection is applied after the grid is attached. onResume later clears it with (-1, -1).
        episodeGridView.selectRange(start, end);
    }

    /**
     * detailGroup is reset on every call. Ads are requested only for users who are not logged in,
     * and the callback receives onInit: true from populateDetail, false from onCreate and message
     * 2.
     */
    private void requestAd(final VideoInfo videoInfo, final boolean onInit) {
        detailGroup.reset();
        if (!AppPrefs.isLoggedIn(getApplicationContext())) {
            AdSiteUtils.requestVideoAds(this, videoInfo.id, new VideoAdConfigCallback(this, videoInfo, onInit));
        }
    }

    /**
     * Builds a fresh EpisodeGridView2 for one page of videoInfo.episodes in place of the old one.
     * It needs textsLayout from setupEpisodeDescend.
     */
    void showTextsGrid(int currentPage, int everyPageNum) {
        textsLayout.removeAllViews();
        textsGridView = new EpisodeGridView2(this, videoInfo.episodes,
                currentPage, everyPageNum);
        textsGridView.setOnItemClickListener(textsItemListener);
        textsLayout.addView(textsGridView,
                new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * List-section counterpart of showTextsGrid. It needs listsLayout from setupListsDescend.
     */
    final void showListsGrid(int currentPage, int everyPageNum) {
        listsLayout.removeAllViews();
        listsGridView = new EpisodeListView(this, videoInfo.episodes,
                currentPage, everyPageNum);
        listsGridView.setOnItemClickListener(listItemListener2);
        listsLayout.addView(listsGridView,
                new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * 设置评论信息,曝光用户信息
     * @param clearInputCache 为true时把缓存的输入内容填回输入框
     */
    private void refreshComments(boolean clearInputCache) {

        // With no tagsResult yet, the method does nothing.
        if (tagsResult != null) {
            detailTagView.setHasUserFeed(tagsResult.users != null && tagsResult.users.length > 0);
            // The cached input text is handed back only when clearInputCache is true (message 79).
            // Message 75 passes null.
            detailTagView.tagsView.setTags(clearInputCache ? commentText : null, getApplicationContext(),
                    tagsResult.tags, tagsResult.users, feedListener);

            detailTagView.tagsView.tagAddView.tagAdd.setOnClickListener(commentClickListener);
            detailTagView.tagsView.tagAddView.tagInput.setOnClickListener(commentClickListener);


            detailTagView.tagsView.tagAddView.tagOk.setOnClickListener(commentImageListener);
            detailTagView.tagsView.orderBtn.setOnClickListener(commentPostListener);
            detailTagView.tagsView.tagAddView.tagInput.addTextChangedListener(commentWatcher);

            // Drops focus from the input row after rebinding.
            detailTagView.tagsView.tagAddView.clearFocus();

            // Three outcomes. With users and showComments true, the feed and more button are
            // filled. With showComments false, the flag is only reset. With no users, both are
            // hidden.
            if (tagsResult.users != null && tagsResult.users.length > 0 && showComments) {
                detailTagView.feedView.setUserInfos(tagsResult.users);
                detailTagView.feedView.setOnHeaderClickListener(headerClickListener);

                detailTagView.moreBtn.setOnClickListener(commentMoreListener);
            } else if (!showComments) {
                showComments = true;
            } else {
                detailTagView.feedView.setVisibility(View.GONE);
                detailTagView.moreBtn.setVisibility(View.GONE);
            }
            // Once tagsResult exists, the whole comment view is made visible, whatever branch ran
            // above.
            detailTagView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 显示豆瓣评论
     * @param isRetry 没有评论时是否到服务端抓取评论
     */
    void showDoubanReviews(boolean isRetry) {

        VideoInfo.DoubanReview[] reviews = videoInfo.doubanReviews;
        // With no reviews, a retry call starts a runtime task and returns, leaving the section
        // hidden. Message 68 calls this with false, so an empty reply does not start another
        // fetch.
        if (reviews == null || reviews.length == 0) {
            if (isRetry) {
                TaskFactory.createVideoRuntimeTask(this, videoInfo);
            }
            return;
        } else {
            doubanReviewsView.setOnClickListener(reviewsClickListener);
            doubanReviewsNum.setText(getString(R.string.douban_reviews_num, reviews.length));
            doubanReviewsNum.setOnClickListener(reviewsClickListener);

            LayoutInflater layoutInflater = LayoutInflater.from(this);
            // Emptied first so that repeated calls do not stack avatars.
            doubanReviewsContainer.removeAllViews();
            for (VideoInfo.DoubanReview doubanReview : reviews) {
                ImageView imageView = (ImageView) layoutInflater.inflate(
                        R.layout.detail_douban_reviews_item, doubanReviewsContainer, false);
                imageView.setVisibility(View.VISIBLE);
                // Each avatar carries its review object for reviewClickListener.
                imageView.setTag(doubanReview);
                imageView.setOnClickListener(reviewClickListener);
                doubanReviewsContainer.addView(imageView);

                ImageLoader.displayImage(doubanReview.authorIcon, imageView, -1);
            }

            // The section appears only after at least one avatar was added.
            doubanReviewsView.setVisibility(View.VISIBLE);
        }
    }

    // 分享Dialog已由createShareDialog创建时执行
    final void dismissShareDialog() {
        // The dialog only exists after createShareDialog has run for dialog id 32; before that
        // this does nothing.
        if (shareDialog != null) {
            shareDialog.refreshShareLabels();
            shareDialog.clickConfirm();
        }
    }

    /**
     * 点评模块的初始化
     */
    private void initCommentView() {
        // detailTagView is set here, so this must precede refreshComments and loadDetailTags. The
        // fetch result is not returned here; those two methods draw tagsResult and detailTags
        // later.
        detailTagView = detailGroup.content.tagView;
        DetailTagTasks.fetchDetailTags(getApplicationContext(), videoInfo.id);
    }

    private void loadDetailTags() {
        // Without fetched detailTags nothing is shown.
        if (detailTags != null) {
            detailTagView.tagsView.showGuessTags(getApplicationContext(), detailTags.tags, tagsRefreshListener);
        }
    }

    /**
     * Looks up the header views and fills them. It runs from onCreate and again from
     * populateDetail, so its steps need to tolerate being repeated.
     */
    private void bindVideoInfo() {
        setTitle(videoInfo.title);

        coverImage = detailGroup.content.header.posterImage;
        playButton = detailGroup.content.header.playButton;

        infoText = detailGroup.content.header.yearText;
        areaText = detailGroup.content.header.areaText;
        durationText = detailGroup.content.header.episodeText;
        tagText = detailGroup.content.header.tagText;
        playTimeText = detailGroup.content.header.playTimesText;
        
        ratingBar = detailGroup.content.header.ratingBar;
        ratingText = detailGroup.content.header.rateNumText;

        ImageLoader.displayImage(videoInfo.imageUrl, coverImage, R.drawable.default_cover);
        playButton.setOnClickListener(playClickListener);

        // Type 3 hides the year line.
        if (videoInfo.type != 3) {
            infoText.setText(AppUtils.formatYear(this, videoInfo));
        } else {
            infoText.setVisibility(View.GONE);
        }
        areaText.setText(getString(R.string.area, videoInfo.area));

        // Type 0 shows its duration; every other type shows the episode count.
        if (videoInfo.type == 0) {
            durationText.setText(getResources().getString(R.string.duration, videoInfo.duration));
        }
        else {
            durationText.setText(getResources().getString(R.string.episode_num, videoInfo.episodeCount));
        }
        tagText.setText(AppUtils.formatTagList(this, R.string.tag, videoInfo.tags));
        playTimeText.setText(getString(R.string.play_time, videoInfo.playCount));

        AppUtils.showRating(ratingBar, ratingText, videoInfo.rating);
        // The header is re-measured after its texts change.
        detailGroup.content.header.invalidateLayout();
        detailGroup.content.header.requestLayout();
        
        // sendEmptyMessage only queues message 100. In onCreate, bindPeopleInfo runs after this
        // method, so directorText and actorText are set by the time updatePeopleInfo handles the
        // message.
        peopleList = FollowUtil.getPeopleList(getApplicationContext(), videoInfo);
        if (peopleList != null) {
            handler.sendEmptyMessage(100);
        }

        // All three conditions must hold: no login, no earlier ad load, and an ad attached to the
        // video. The flag is set before the load starts.
        if (!AppPrefs.isLoggedIn(getApplicationContext()) &&
                !adLoaded && videoInfo.ad != null) {
            adLoaded = true;
            ImageLoader.displayImageWithTarget(videoInfo.ad.image, new DetailImageLoadCallback(this), adImage, -1);
            adImage.setOnClickListener(new PlayClickListener(this));
        }
    }

    /**
     * Wires the three action-bar texts. The field named downloadButton holds the actionBar's
     * scoreText view.
     */
    private void bindActionButtons() {
        favoriteButton = detailGroup.content.actionBar.favoriteText;

        downloadButton = detailGroup.content.actionBar.scoreText;
        shareButton = detailGroup.content.actionBar.shareText;
        downloadButton.setOnClickListener(downloadListener);
        shareButton.setOnClickListener(shareListener);
        favoriteButton.setOnClickListener(favoriteListener);

        // Needs favoriteButton, which is assigned above.
        updateFavoriteState();
    }

    // 改变收藏按钮的状态
    final void updateFavoriteState() {
        // Reads the subscription state from the database on each call. The result drives both the
        // selected state and the label.
        boolean isSubscribed = VideoDao.isVideoSubscribed(videoInfo.id);

        favoriteButton.setSelected(isSubscribed);
        int favoriteTextResId = isSubscribed ? R.string.unfavorite : R.string.favorite;
        favoriteButton.setText(favoriteTextResId);
    }

    /**
     * Rebuilds the whole page from videoInfo. Compared with onCreate, it also hides the button
     * section for types other than 1 and 2, hides the review and related sections until their data
     * arrives, scrolls to the top and requests ads with onInit true.
     */
    final void populateDetail() {
        bindVideoInfo();
        bindActionButtons();
        bindPeopleInfo();

        initCommentView();

        // Types 1 and 2 use the paged button grid. Every other type hides it here.
        if (videoInfo.type == 1 || videoInfo.type == 2) {
            bindDescendSection();
        } else {
            detailGroup.content.btnsSection.setVisibility(View.GONE);
        }

        bindSources();

        // Types 0, 1 and 2 hide both the list and text sections.
        if (videoInfo.type == 1 || videoInfo.type == 2
                || videoInfo.type == 0) {
            detailGroup.content.listsSection.setVisibility(View.GONE);
            detailGroup.content.textsSection.setVisibility(View.GONE);
        } else {
            // When episodeCount is 0 or episodes is null, the list and text sections keep whatever
            // visibility they already had.
            if (videoInfo.episodeCount > 0 && videoInfo.episodes != null) {
                if (videoInfo.type == 3) {
                    setupListsDescend();
                    detailGroup.content.textsSection.setVisibility(View.GONE);
                    detailGroup.content.btnsSection.setVisibility(View.GONE);
                } else {
                    setupEpisodeDescend();
                    detailGroup.content.listsSection.setVisibility(View.GONE);
                    detailGroup.content.btnsSection.setVisibility(View.GONE);
                }

                // 总集数多于已有的剧集时,到服务端请求所有剧集
                if (videoInfo.episodeCount > videoInfo.episodes.length) {
                    TaskFactory.createVideoInfoTask(this, videoInfo);
                }
            }
        }
        

        bindReviewsSection();
        bindRelatedSection();
        
        //在获取到豆瓣评论之前,不可见
        doubanReviewsView.setVisibility(View.GONE);
        //在获取到推荐视频之前,不可见
        detailGroup.content.relatedSection.setVisibility(View.GONE);
        // Returns the page to the top after the rebuild.
        detailGroup.scrollView.scrollTo(0, 0);

        bindDownloadButton();
        requestAd(videoInfo, true);
    }

    /**
     * Looks up the people and description views and labels them by type. Type 3 shows the
     * directors as hosts and hides actors. Type 4 hides directors and labels actors as athletes.
     * Other types show both under the usual labels.
     */
    private void bindPeopleInfo() {
        directorText = (TextView) findViewById(R.id.content_director);
        actorText = (TextView) findViewById(R.id.content_actors);
        descriptionText = (TextView) findViewById(R.id.content_desception);
        expandButton = (ImageView)findViewById(R.id.content_btn);

        if (videoInfo.type == 3) {
            directorText.setText(AppUtils.formatPeople(this, R.string.host, videoInfo.directors, peopleList));
        } else if (videoInfo.type == 4) {
            directorText.setVisibility(View.GONE);
        } else {
            directorText.setText(AppUtils.formatPeople(this, R.string.director, videoInfo.directors, peopleList));
        }
        // LinkMovementMethod is what makes the person links built by formatPeople clickable.
        directorText.setMovementMethod(LinkMovementMethod.getInstance());
        if (videoInfo.type == 4) {
            actorText.setVisibility(View.VISIBLE);
            actorText.setText(AppUtils.formatPeople(this, R.string.athlete, videoInfo.actors, peopleList));
        } else if (videoInfo.type == 3) {
            actorText.setVisibility(View.GONE);
        } else {
            actorText.setVisibility(View.VISIBLE);
            actorText.setText(AppUtils.formatPeople(this, R.string.actor, videoInfo.actors, peopleList));
        }
        actorText.setMovementMethod(LinkMovementMethod.getInstance());

        descriptionText.setText(videoInfo.description);
        expandButton.setOnClickListener(descriptionListener);
        // The description starts collapsed to three lines with the expand button unselected;
        // descriptionListener handles the toggle.
        descriptionText.setMaxLines(3);
        expandButton.setSelected(false);
    }

    /**
     * Runs for message 100 so that the formatted names are rebuilt with the peopleList found in
     * bindVideoInfo.
     */
    private void updatePeopleInfo() {
        // 同bindPeopleInfo里的代码块
        if (videoInfo.type == 3) {
            directorText.setText(AppUtils.formatPeople(this, R.string.host, videoInfo.directors, peopleList));
        } else if (videoInfo.type == 4) {
            directorText.setVisibility(View.GONE);
        } else {
            directorText.setText(AppUtils.formatPeople(this, R.string.director, videoInfo.directors, peopleList));
        }
        directorText.setMovementMethod(LinkMovementMethod.getInstance());
        if (videoInfo.type == 4) {
            actorText.setVisibility(View.VISIBLE);
            actorText.setText(AppUtils.formatPeople(this, R.string.athlete, videoInfo.actors, peopleList));
        } else if (videoInfo.type == 3) {
            actorText.setVisibility(View.GONE);
        } else {
            actorText.setVisibility(View.VISIBLE);
            actorText.setText(AppUtils.formatPeople(this, R.string.actor, videoInfo.actors, peopleList));
        }
        actorText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void bindSources() {
        sourceContainer = (LinearLayout) findViewById(R.id.source_container);
        showPlaySources();
    }

    // 设置播放来源,没有播放地址时到服务端请求
    private void showPlaySources() {
        // Without play addresses, a detail task is started and nothing is drawn. Message 71 calls
        // this method again.
        if (videoInfo == null || videoInfo.playAddresses == null) {
            TaskFactory.createVideoDetailTaskOptional(this, videoInfo);
            return;
        }

        // Cleared before refilling, so repeated calls give one row per address.
        sourceContainer.removeAllViews();

        int count = videoInfo.playAddresses.length;
        for (int i = 0; i < count; ++i) {
            DefaultSourceItemView sourceView = new DefaultSourceItemView(this);
            VideoInfo.PlayAddress playAddress = videoInfo.playAddresses[i];

            VideoSources.setSourceIcon(sourceView.sourceIconView,
                    playAddress.type, playAddress.siteIcon);
            // The address object is carried as the tag that sourceClickListener receives.
            sourceView.backgroundView.setTag(playAddress);

            sourceView.backgroundView.setOnClickListener(sourceClickListener);

            sourceContainer.addView(sourceView);
        }
    }

    private void bindReviewsSection() {
        doubanReviewsView = detailGroup.content.doubanReviews;

        doubanReviewsNum = (TextView) findViewById(R.id.douban_reviews_num);
        doubanReviewsContainer = (LinearLayout) findViewById(R.id.douban_reviews_container);

        // The section is filled later through the handler, not inside this binding pass.
        handler.post(reviewsPostRunnable);
    }

    private void onEmptyUpdate() {

    }

    private void bindRelatedSection() {
        relatedContainer = (LinearLayout) findViewById(R.id.video_related_container);
        noRelatedText = (TextView) findViewById(R.id.related_no_video);
        relatedScrollView = (HorizontalScrollView) findViewById(R.id.related_video_layout);

        // Related videos already on hand are drawn on a later handler turn. Otherwise a detail
        // task fetches them and message 70 redraws.
        if (videoInfo.related != null) {
            handler.post(relatedPostRunnable);
        } else {
            TaskFactory.createVideoDetailTask(this, videoInfo);
        }
    }

    final void showRelatedVideos() {
        VideoInfo[] relates = videoInfo.related;

        // A null or empty list returns early, so the related section stays hidden and the no-video
        // text is left unchanged.
        if (relates == null || relates.length == 0) {
            return;
        }

        noRelatedText.setVisibility(View.GONE);
        relatedContainer.removeAllViews();
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        int paddingSize = getResources().getDimensionPixelSize(R.dimen.padding_little);
        // Every item shares the same params: small side and bottom margins, no top margin.
        layoutParams.setMargins(paddingSize, 0, paddingSize, paddingSize);
        for (VideoInfo video : relates) {
            RelatedVideoItemView relatedVideoItemView = new RelatedVideoItemView(this);
            ImageLoader.displayImage(video.imageUrl, relatedVideoItemView.posterView,
                    R.drawable.default_cover);
            relatedVideoItemView.titleView.setText(video.title);
            relatedVideoItemView.layerView.setTag(video);
            relatedVideoItemView.layerView.setOnClickListener(relatedClickListener);
            // themeMode 1 calls onFinish on the item and any other value calls onStart2, the same
            // pair this activity forwards to detailGroup.content.
            if (themeMode == 1) {
                relatedVideoItemView.onFinish();
            } else {
                relatedVideoItemView.onStart2();
            }

            relatedContainer.addView(relatedVideoItemView, layoutParams);
        }

        // Resets the horizontal scroll before the section is shown.
        relatedScrollView.scrollTo(0, 0);
        detailGroup.content.relatedSection.setVisibility(View.VISIBLE);
    }

    // 底部下载按钮
    private void bindDownloadButton() {
        downloadTextButton = detailGroup.content.actionBar.cacheText;

        // Logged-in users get the ad section closed, which matches requestAd asking for ads only
        // when no one is logged in.
        if (AppPrefs.isLoggedIn(getApplicationContext())) {
            detailGroup.content.adSection.close();
        }
        downloadTextButton.setVisibility(View.VISIBLE);
        // A type 0 video already known to DownloadManager, looked up with the same -1 that
        // startDownloadFlow passes, gets a disabled button.
        if (videoInfo.type == 0 && DownloadManager.findDownloadInfo(videoInfo.id, -1) != null) {
            downloadTextButton.setEnabled(false);
        } else {
            downloadTextButton.setEnabled(true);
        }

        downloadTextButton.setOnClickListener(downloadClickListener);
    }

    final void startDownloadFlow() {
        // Returns early when checkWifiRestriction is true, so the flow only goes on when it reports
        // false.
        if (DownloadManager.checkWifiRestriction(getApplicationContext())) return;

        // The intent carries only video_id. Types 1 and 2 open BtnsCacheActivity, type 3
        // ListsCacheActivity and type 4 TextsCacheActivity.
        Intent intent = new Intent();
        intent.putExtra("video_id", videoInfo.id);
        switch (videoInfo.type) {
            case 0:
                // Type 0 downloads at once. The button is disabled to match the check in
                // bindDownloadButton, and the method returns before any activity starts.
                downloadTextButton.setEnabled(false);
                DownloadManager.startDownload(this, videoInfo, -1);
                Toast.makeText(this, R.string.download_added, Toast.LENGTH_SHORT).show();
                return;
            case 1:
            case 2:
                intent.setClass(this, BtnsCacheActivity.class);
                break;
            case 3:
                intent.setClass(this, ListsCacheActivity.class);
                break;
            case 4:
                intent.setClass(this, TextsCacheActivity.class);
                break;
        }
        startActivity(intent);
        // The same slide-in animation pair is used for every cache screen.
        overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }

    private void bindDescendSection() {
        // The extra button above the grid shows plots for type 1 when tvPlotsCount is positive,
        // and the related title for type 2 when sameComic is non-empty. Otherwise its container is
        // hidden.
        if (1 == videoInfo.type) {
            if (videoInfo.tvPlotsCount > 0) {
                detailGroup.content.btnsSection.buttonText.setText(R.string.plot);
                detailGroup.content.btnsSection.plotBtnContainer.setVisibility(View.VISIBLE);

                detailGroup.content.btnsSection.buttonText.setOnClickListener(plotClickListener);
            } else {
                detailGroup.content.btnsSection.plotBtnContainer.setVisibility(View.GONE);
            }
        } else if (2 == videoInfo.type) {
            if (!TextUtils.isEmpty(videoInfo.sameComic)) {
                detailGroup.content.btnsSection.buttonText.setText(R.string.same_comic);
                detailGroup.content.btnsSection.plotBtnContainer.setVisibility(View.VISIBLE);

                detailGroup.content.btnsSection.buttonText.setTag(videoInfo.sameComic);
                detailGroup.content.btnsSection.buttonText.setOnClickListener(sameComicClickListener);
            } else {
                detailGroup.content.btnsSection.plotBtnContainer.setVisibility(View.GONE);
            }
        }
        detailGroup.content.btnsSection.setVisibility(View.VISIBLE);

        descendView = (DetailDescendView) detailGroup.content.btnsSection.findViewById(R.id.descend_layout);
        // Pages hold 21 episodes. showEpisodePage switches to its 7-column layout at the same
        // count of 21.
        descendView.setEveryPageNum(21);
        btnsLayout = (LinearLayout) detailGroup.content.btnsSection.findViewById(R.id.btns_layout);

        descendView.setOnItemClickListener(descendItemListener);

        // Unlike the text and list sections, this paginator gets the full episodeCount rather than
        // the number loaded.
        descendView.showPage(videoInfo.episodeCount);

        btnsOrderButton = (ImageView) detailGroup.content.btnsSection.findViewById(R.id.order_btn);
        btnsOrderButton.setOnClickListener(btnsOrderListener);
    }



    /**
     * The share title comes from videoInfo. The title argument is stored as the share description
     * and the description argument as the share url. The result goes to shareResultCallback.
     */
    protected void shareVideo(int tag, String title, String imageUrl, String description) {

        ShareContent shareContent = new ShareContent();
        shareContent.kind = R.drawable.icon;//应用图标
        shareContent.title = videoInfo.title;
        shareContent.description = title;
        shareContent.imageUrl = imageUrl;
        shareContent.url = description;
        ThirdPartyRegistry.share(tag, VideoDetailActivity.this, shareContent, shareResultCallback);

        // The analytics label depends on tag. Tags outside 0 to 3 log nothing.
        if (tag == 0) {
            Analytics.logEvent("share", "weibo");
        } else if (tag == 2) {
            Analytics.logEvent("share", "qq");
        } else if (tag == 1) {
            Analytics.logEvent("share", "facebook");
        } else if (tag == 3) {
            Analytics.logEvent("share", "weixin");
        }

    }


    @Override
    protected void handleMessage(Message msg) {
        // Each case redraws one part of the page from state set elsewhere. Unknown codes are
        // ignored.
        if (msg == null) return;

        switch (msg.what) {
            case 2: {
                    if (videoInfo == null) {
                        return;
                    }

                    // Message 2 requests ads again with onInit false. It rebuilds the list or text
                    // paginator for types other than 0, 1 and 2 once episodes are present, so the
                    // caps in those setup methods see the new episode count.
                    requestAd(videoInfo, false);
                    if (videoInfo.episodeCount > 0 && videoInfo.episodes != null) {
                        switch (videoInfo.type) {
                            case 0:
                            case 1:
                            case 2:
                                break;
                            case 3:
                                setupListsDescend();
                                break;
                            default:
                                setupEpisodeDescend();
                        }
                    }

                }
                break;
            // 评分
            case 60:
                // Rating replies are handled only while a request is pending. Clearing the flag
                // first makes later duplicate replies no-ops. arg2 equal to 1 means a toast
                // instead of the score picker.
                if (rateRequestPending) {
                    rateRequestPending = false;

                    hideDialog();
                    if (msg.arg2 == 1){
                        Toast.makeText(this, R.string.have_rate, Toast.LENGTH_SHORT).show();
                    } else {
                        final ListDialog scoreDialog = new ListDialog(this, R.array.rate, null);
                        scoreDialog.setTitle(R.string.set_rate);
                        scoreDialog.setItemListener(new RatingChangeListener(this));
                        scoreDialog.show();
                    }
                }
                break;
            case 61:
                // Clears the pending rating request and its loading dialog without showing
                // anything else.
                if (rateRequestPending) {
                    rateRequestPending = false;

                    hideDialog();
                }
                break;
            case 62:
                // The new score is shown only when both the result and the rating bar view exist.
                // The text goes to the ratingText field bound in bindVideoInfo.
                SetScoreResult result = (SetScoreResult) msg.obj;
                if(result != null) {
                    QxRatingBar ratingBar = (QxRatingBar) findViewById(R.id.video_ratingBar);
                    if(ratingBar != null) {
                        AppUtils.showRating(ratingBar, ratingText, result.score);
                        Toast.makeText(this, R.string.finish_rate, Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            // 分享
            case 64:
                // Share outcomes close the loading dialog after the toast.
                Toast.makeText(this, R.string.share_to_weibo_complete, Toast.LENGTH_SHORT).show();
                hideDialog();
                break;
            case 65:
                Toast.makeText(this, R.string.share_to_weibo_failed, Toast.LENGTH_SHORT).show();
                hideDialog();
                break;
            case 66:
                // Shows the string carried in msg.obj, if any, as a toast.
                String json = (String) msg.obj;
                if (json != null)
                    Toast.makeText(this, json, Toast.LENGTH_SHORT).show();
                break;
            case 67:
                String json2 = (String) msg.obj;
                if (json2 != null)
                    Toast.makeText(this, json2, Toast.LENGTH_SHORT).show();
                break;
            case 68:
                // false here keeps an empty review reply from starting another fetch.
                showDoubanReviews(false);
                break;
            case 69:
                onEmptyUpdate();
                break;
            case 70:
                showRelatedVideos();
                break;
            case 71:
                showPlaySources();
                break;
            case 75:
                // 75 rebinds comments without the cached input and 79 restores it.
                refreshComments(false);
                break;
            case 78:
                loadDetailTags();
                break;
            case 79:
                refreshComments(true);
                break;
            case 100:
                updatePeopleInfo();
                break;
            default:
                break;
        }
    }

    @Override
    public void onStart2() {
        // Both theme calls are forwarded to the content group after the base class handles them.
        super.onStart2();
        detailGroup.content.onStart2();
    }

    @Override
    public void onFinish() {
        super.onFinish();
        detailGroup.content.onFinish();
    }

    @Override
    protected Dialog createDialog(int dialogMode) {
        // Mode 0 is the video-data loading dialog, 1 the share progress and 2 the score lookup.
        // Mode 1 passes false and no cancel listener, while 0 and 2 pass true with their own
        // listeners.
        switch (dialogMode) {
            case 0:
                return createLoadingDialog(R.string.loading_video_data, true, loadingCancelListener);
            case 1:
                return createLoadingDialog(R.string.share_to_weibo, false);
            case 2:
                return createLoadingDialog(R.string.get_score_info, true, scoreCancelListener);
            default:
                return super.createDialog(dialogMode);
        }
    }


    /**
     * Both listeners get the dialog itself. Storing it in shareDialog lets dismissShareDialog act
     * on it later.
     */
    protected Dialog createShareDialog() {
        //跳出分享剧集对话框
        final ShareDialog2 dialog = new ShareDialog2(this);
        dialog.setConfirmText(R.string.share);

        dialog.setSelectionListener(new ShareOptionChangeListener(this, dialog));
        dialog.setShareListener(new ShareOptionListener(this, dialog));
        shareDialog = dialog;

        return dialog;
    }


    @Override
    public View makeView() {
        ImageView imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));

        ImageLoader.loadImageForTarget(
                peopleList.people[0].image, RoundedCornerTransform.getInstance(getApplicationContext()),
                imageView, R.drawable.people_default_round);
        return imageView;
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	// A successful result for request 18 resumes the download flow. Every other result goes to
    	// the base class.
    	if (requestCode == 18 && resultCode == RESULT_OK) {
            startDownloadFlow();
    	} else {
    		super.onActivityResult(requestCode, resultCode, data);
    	}
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The receiver is registered before the video lookup, so even the path that finishes at
        // once has a registration for onDestroy to release.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.sysato.kankan.intent.action.set_score_finish");
        filter.addAction("com.sysato.kankan.intent.action.check_scored_finish");
        filter.addAction("com.sysato.kankan.intent.action.get_video_info");
        filter.addAction("com.sysato.kankan.intent.action.weibo_share_video");
        filter.addAction("com.sysato.kankan.intent.action.login_by_thirthparty");
        filter.addAction("com.sysato.kankan.intent.action.bind_with_thirthparty");
        filter.addAction("com.sysato.kankan.intent.action.get_video_episodes_finish");
        filter.addAction("com.sysato.kankan.intent.action.get_douban_reviews_finish");
        filter.addAction("com.sysato.kankan.intent.action.get_also_likes_finish");
        filter.addAction("com.sysato.kankan.intent.action.get_video_address_finish");
        filter.addAction("com.sysato.kankan.intent.action.get_people_list");
        filter.addAction("com.sysato.kankan.intent.action.get_detail_tags");
        filter.addAction("com.sysato.kankan.intent.action.up_detail_tags");
        filter.addAction("com.sysato.kankan.intent.action.create_detail_tags");
        filter.addAction("com.sysato.kankan.intent.action.auto_detail_tags");
        registerReceiver(scoreReceiver, filter);

        setContentLayout(R.layout.activity_detail);
        detailGroup = (DetailViewGroup) findViewById(R.id.detail_group);
        adImage = (ImageView) findViewById(R.id.detail_ad);

        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // getInt returns 0 when the extra is absent; the cache lookup then decides whether the
        // page can open.
        if (bundle != null) {
            int videoId = bundle.getInt("video_id");
            videoInfo = VideoInfoCache.getVideo(videoId);
        }

        if (videoInfo == null) {
            finish();
            return;
        }


        bindVideoInfo();
        bindActionButtons();
        bindPeopleInfo();

        // A missing description means the cached data is incomplete. The loading dialog appears
        // and a flag task refreshes the video, and the remaining sections are not bound on this
        // path.
        if (videoInfo.description == null) {
            showDialogById(0);
            // 到服务器刷新剧详情的缓存数据
            TaskFactory.createFlagTask(getApplicationContext(), videoInfo.id, true);
        } else {
            // With complete data, comments, the button grid, sources, the list or text sections,
            // reviews, related videos and the download button are bound here in the same order
            // populateDetail uses.
            initCommentView();

            if (videoInfo.type == 1 || videoInfo.type == 2) {
                bindDescendSection();
            }
            bindSources();

            if (videoInfo.type == 1 || videoInfo.type == 2
                    || videoInfo.type == 0) {
                detailGroup.content.listsSection.setVisibility(View.GONE);
                detailGroup.content.textsSection.setVisibility(View.GONE);
            } else {
                if (videoInfo.episodeCount > 0 && videoInfo.episodes != null) {
                    if (videoInfo.type == 3) {
                        setupListsDescend();
                        detailGroup.content.textsSection.setVisibility(View.GONE);
                    } else {
                        setupEpisodeDescend();
                        detailGroup.content.listsSection.setVisibility(View.GONE);
                    }

                    // When fewer episodes are loaded than announced, the full list is requested.
                    // For example, 50 announced with 20 loaded starts the task.
                    if (videoInfo.episodeCount > videoInfo.episodes.length) {
                        TaskFactory.createVideoInfoTask(this, videoInfo);
                    }
                }
            }

            bindReviewsSection();
            bindRelatedSection();
            bindDownloadButton();
            // The first ad request from onCreate uses onInit false.
            requestAd(videoInfo, false);
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            // Id 41 is a login prompt whose confirm and cancel actions go to LoginCallback.
            case 41:
                MessageDialog messageDialog = new MessageDialog(this);
                messageDialog.setTitle(R.string.download_login_msg);
                messageDialog.setConfirmText(R.string.login);
                messageDialog.setCancelText(R.string.dialog_cancel);
                messageDialog.setActionListener(new LoginCallback(this));

                return messageDialog;
            case 32:
                return createShareDialog();
            default:
                return super.onCreateDialog(id);
        }
    }

    @Override
    protected void onDestroy() {
        // The receiver is released before the base class tears down.
        unregisterSafely(scoreReceiver);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        try {
            // Any exception from restoring saved view state is swallowed, so a failed restore does
            // not stop the activity.
            super.onRestoreInstanceState(savedInstanceState);
        } catch (Exception e) {}
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Returning to the page clears the grid selection for types 1 and 2 when a grid has been
        // built.
        if ((videoInfo.type == 1 || videoInfo.type == 2)
                && episodeGridView != null) {
            episodeGridView.selectRange(-1, -1);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }



    public static boolean sActive;
    public static int sLastRequestId;
    public static boolean sPaused;
    /**
     * Static, so the pending rating request is shared by all instances of this activity. Messages
     * 60 and 61 reset it.
     */
    static boolean rateRequestPending = false;
    String pendingShareText;
}

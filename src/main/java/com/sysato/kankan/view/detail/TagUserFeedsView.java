/*
 * Shows up to five user avatars in one FeedCarouselView row and, when there are more than five
 * users, cycles through them. setUserInfos resets the state, rebuilds the row and fills the five
 * slots. If it is looping, it schedules scrollTask for two seconds later. startIndex is the user
 * in the first slot: slot i shows user (startIndex + i) mod count, and nextAvatar receives the
 * user for the last slot. prepareLayout and layoutChildren compute the row size and bounds that
 * onMeasure and onLayout apply.
 */
package com.sysato.kankan.view.detail;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.TranslateAnimation;

import com.sysato.kankan.R;
import com.sysato.kankan.service.types.ApiSocketIOUserInfo;
import com.sysato.kankan.view.BaseLayoutGroup;
import com.bravovio.imageloader.ImageLoader;
import com.bravovio.imageloader.ImageViewTarget;

public class TagUserFeedsView extends BaseLayoutGroup {
    TranslateAnimation scrollAnimation;
    /**
     * 每轮循环的第一个视图的索引
     */
    int startIndex = 0;
    /**
     * 滚动的偏移量
     */
    int scrollOffset = 0;

    public TagUserHeadView nextAvatar;
    public TagUserHeadView[] avatars;
    /** 每个头像的宽度 */
    int itemSize;
    /** 每个头像的高度 */
    private int itemHeight;
    private int rowWidth;
    private int rowHeight;
    private int measuredHeight;
    private ApiSocketIOUserInfo[] userInfos;
    /** 头像列表里面用户个数 */
    int count = -1;
    OnUserSelectedListener headerClickListener;
    public FeedCarouselView row;
    private Rect rowBounds;
    private boolean looping = false;
    private OnClickListener itemClickListener = new TagUserFeedsClickListener(this);
    private Runnable scrollTask = new ScrollStartRunnable(this);
    int spacing = paddingMiddle;

    public TagUserFeedsView(Context context) {
        super(context);
    }

    public TagUserFeedsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void refreshAvatars() {
        int c = 0;
        if (userInfos == null) {
            return;
        }
        // With fewer than five users, slots 0 to count-1 show the users in order and the rest are
        // hidden; e.g. 3 users hide slots 3 and 4.
        if (count < 5) {
            for (; c < count; c++) {
                ImageLoader.displayImageWithTarget(userInfos[c].avatar,
                        ImageViewTarget.getInstance(),
                        avatars[c].header, R.drawable.user_default);
                avatars[c].setTag(userInfos[c]);
                avatars[c].vipTag.setVisibility(
                        userInfos[c].isVip ? View.VISIBLE : View.GONE);
            }
            for (int i = count; i < 5; i++) {
                avatars[i].setVisibility(View.GONE);
            }
        } else {
            for (int i = 0; i < 5; i++) {
                // Wraps around the user list: with 7 users and startIndex 4, the slots show users
                // 4, 5, 6, 0 and 1.
                int index = (startIndex + i) % count;
                ImageLoader.displayImageWithTarget(userInfos[index].avatar,
                        ImageViewTarget.getInstance(),
                        avatars[i].header, R.drawable.user_default);
                avatars[i].vipTag.setVisibility(
                        userInfos[index].isVip ? View.VISIBLE : View.GONE);
                avatars[i].setTag(userInfos[index]);
            }
        }
    }

    final void showNextUser() {
        // Picks the same user as the fifth slot: with 7 users and startIndex 4, index is (4 + 4) %
        // 7 = 1. It needs userInfos set and count positive.
        int index = (startIndex + 5 - 1) % count;
        ImageLoader.displayImageWithTarget(userInfos[index].avatar,
                ImageViewTarget.getInstance(),
                nextAvatar.header, R.drawable.user_default);
        nextAvatar.vipTag.setVisibility(
                userInfos[index].isVip ? View.VISIBLE : View.GONE);
        nextAvatar.setTag(userInfos[index]);
    }

    /**
     * Builds a fresh row each time, so avatars is pointed at the new row's items and the click
     * listener is attached to each of the five again.
     */
    private void initRow() {
        removeAllViews();
        row = new FeedCarouselView(context);
        row.setParent(this);
        this.avatars = row.items;
        for(int i = 0; i < 5; i++) {
            this.avatars[i].setOnClickListener(this.itemClickListener);
        }

        for(int i = 0; i < 5; ++i) {
            row.addView(avatars[i]);
        }
        this.addView(this.row);
    }

    @Override
    public void prepareLayout() {
        spacing = paddingLarge;
        //每个item的实际宽度，当前view的整体宽度是指内容部分，即要减去所有的间隔
        itemSize = (widthSize - spacing * 4) / 5;
        itemHeight = this.itemSize;
        rowWidth = widthSize;
        rowHeight = this.itemHeight;
        measuredHeight = this.itemHeight;
    }

    @Override
    public void init(Context context) {
        this.row = new FeedCarouselView(context);
        this.row.setParent(this);
        this.avatars = this.row.items;
    }

    @Override
    public void layoutChildren(boolean changed, int l, int t, int r, int b) {
        // rowBounds must already exist from createBounds; the row spans rowWidth by rowHeight from
        // the top-left corner.
        this.rowBounds.left = 0;
        this.rowBounds.right = this.rowBounds.left + rowWidth;
        this.rowBounds.top = 0;
        this.rowBounds.bottom = this.rowBounds.top + rowHeight;
    }

    public void scheduleScroll() {
        // Any pending scroll is cancelled first, so at most one is queued; the next one runs after
        // 2000 ms.
        this.removeCallbacks(this.scrollTask);
        postDelayed(this.scrollTask, 2000);
    }

    @Override
    public void onContextReady(Context context) {
        for(int i = 0; i < 5; i++) {
            this.avatars[i].setOnClickListener(this.itemClickListener);
        }
    }

    @Override
    public void createBounds() {
        rowBounds = new Rect();
    }

    @Override
    public void onSetup() {
        for(int i = 0; i < 5; ++i) {
            row.addView(avatars[i]);
        }
        this.addView(this.row);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        this.row.layout(this.rowBounds.left, this.rowBounds.top, this.rowBounds.right, this.rowBounds.bottom);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The row is measured to exactly the size from prepareLayout, and this view reports
        // widthSize by one item height.
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(rowWidth, MeasureSpec.EXACTLY);
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(rowHeight, MeasureSpec.EXACTLY);
        this.row.measure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(widthSize, this.measuredHeight);
    }

    public void setOnHeaderClickListener(OnUserSelectedListener headerClickListener) {
        this.headerClickListener = headerClickListener;
    }

    public void setUserInfos(ApiSocketIOUserInfo[] infos) {
        // A null or empty array changes nothing, so the current avatars and any scheduled scroll
        // stay in place.
        if(infos == null || infos.length == 0) {
            return;
        }
        startIndex = 0;
        scrollOffset = 0;
        count = -1;
        row.reset();
        // Any pending scroll and any running animation are stopped before the row is rebuilt.
        removeCallbacks(scrollTask);
        setAnimation(null);

        initRow();

        invalidateLayout();
        userInfos = infos;
        count = userInfos.length;
        // Only more than five users loop; exactly five fill the row and stay still.
        looping = (count > 5);

        refreshAvatars();

        if(looping) {
            scheduleScroll();
        }
    }
}

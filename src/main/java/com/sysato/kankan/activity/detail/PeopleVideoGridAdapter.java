/*
 * Builds the star detail list: row 0 is the header with photo, name, weibo button and flower
 * counter, row 1 is the description, and each later row shows one line of columnCount videos.
 * getItem copies a row's videos into the shared pageVideos buffer and getView reads that buffer
 * right after, so the two calls must stay in that order. Clicks go to the activity's listener
 * fields, and the header hands its flower icon to the activity as flowerImage.
 */
package com.sysato.kankan.activity.detail;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.sysato.kankan.R;
import com.sysato.kankan.service.types.PeopleDetailInfo;
import com.sysato.kankan.view.item.GridVideoItem;
import com.sysato.kankan.view.stardetail.StarDetailBasicView;
import com.sysato.kankan.view.stardetail.StarDetailContentView;
import com.sysato.kankan.view.stardetail.StarDetailVideosView;
import com.bravovio.imageloader.ImageLoader;
import com.bravovio.imageloader.RoundedCornerTransform;

class PeopleVideoGridAdapter extends BaseAdapter {
    
    final PeopleDetailActivity activity;
    private Context context;
    private PeopleDetailInfo.PeopleVideos[] videos;
    /**
     * Reused for every video row; its length is fixed at columnCount when the adapter is built.
     */
    PeopleDetailInfo.PeopleVideos       pageVideos[];
    
    public PeopleVideoGridAdapter(PeopleDetailActivity peopledetailactivity, PeopleDetailInfo.PeopleVideos[] apeopledetailinfo_peoplevideos, Context context1) {
        super();
        this.activity = peopledetailactivity;
        this.context = context1;
        this.videos = apeopledetailinfo_peoplevideos;
        this.pageVideos = new PeopleDetailInfo.PeopleVideos[peopledetailactivity.columnCount];
    }
    
    @Override
    public int getCount() {
        // Two fixed rows plus the video rows, rounded up: 7 videos in 3 columns give 2 +
        // ceil(2.33) = 5 rows.
        return (int)(2F + Math.ceil((float)videos.length / (float)activity.columnCount));
    }
    
    // Fills pageVideos with the videos of the given row; always returns null.
    @Override
    public Object getItem(int i) {
        if(i <= 1) return null;
        // Index of the row's first video: row 4 with 3 columns starts at video 6, so 7 videos fill
        // the slots with video 6, null, null.
        i = (i - 2) * activity.columnCount;
        for(int j = 0; j < activity.columnCount; j++)
            if(j + i >= videos.length)
                pageVideos[j] = null;
            else
                pageVideos[j] = videos[j + i];
        return null;
    }
    
    @Override
    public long getItemId(int i) {
        return i;
    }
    
    @Override
    public int getItemViewType(int i) {
        // Positions 0 and 1 are their own types; every later position shares type 2.
        int j;
        if(i <= 1)
            j = i;
        else
            j = 2;
        return j;
    }
    
    @Override
    public View getView(int i, View view, ViewGroup viewgroup) {
        View view1;
        switch(getItemViewType(i)) {
        case 0:
            StarDetailBasicView stardetailbasicview;
            if(view == null) {
                stardetailbasicview = new StarDetailBasicView(context);
            } else {
                stardetailbasicview = (StarDetailBasicView) view;
            }
            // Header photo with rounded corners, falling back to people_default.
            ImageLoader.loadImageForTarget(activity.peopleInfo.imageUrl, RoundedCornerTransform.getInstance(activity
                    .getApplicationContext()), stardetailbasicview.headImage, R.drawable.people_default);
            stardetailbasicview.nameText.setText(activity.peopleInfo.name);
            // A weibo id of "0", or none, means there is no account, so the button is hidden (GONE).
            if(activity.peopleInfo.weiboId == null || activity.peopleInfo.weiboId.equals("0")) {
                stardetailbasicview.weiboButton.setVisibility(View.GONE);
            } else {
                stardetailbasicview.weiboButton.setOnClickListener(activity.shareClickListener);
            }
            // flowerState 1 shows the unsent icon; any other value, including the 0 set after a
            // successful send, shows the sent one.
            if(activity.peopleInfo.flowerState == 1) {
                stardetailbasicview.flowerIcon.setImageResource(R.drawable.flower_unsend);
            } else {
                stardetailbasicview.flowerIcon.setImageResource(R.drawable.flower_send);
            }
            stardetailbasicview.flowerContainer.setOnClickListener(activity.backClickListener);
            stardetailbasicview.flowerCount.setText(String.valueOf(activity.peopleInfo.flowerCount));
            // Only the first header view bound is kept as flowerImage; PeopleActivityReceiver
            // animates it, or updates the count directly while it is still null.
            if(activity.flowerImage == null)
                activity.flowerImage = stardetailbasicview.flowerIcon;
            if(activity.themeMode == 0) {
                stardetailbasicview.onStart2();
                view1 = stardetailbasicview;
            } else {
                stardetailbasicview.onFinish();
                view1 = stardetailbasicview;
            }
            break;
            
        case 1:
            StarDetailContentView stardetailcontentview;
            if(view == null) {
                stardetailcontentview = new StarDetailContentView(context);
            } else {
                stardetailcontentview = (StarDetailContentView) view;
            }
            stardetailcontentview.contentText.setText(activity.descriptionCollapsed ? activity
                    .getShortDescription() : activity.getFullDescription());
            stardetailcontentview.moreButton.setOnClickListener(activity.flowerClickListener);
            stardetailcontentview.moreButton.setSelected(!activity.descriptionCollapsed);
            if(activity.themeMode == 1) {
                stardetailcontentview.onFinish();
                view1 = stardetailcontentview;
            } else {
                stardetailcontentview.onStart2();
                view1 = stardetailcontentview;
            }
            break;
            
        case 2:
            StarDetailVideosView stardetailvideosview;
            // Called only to fill pageVideos for this row; its null return is ignored.
            getItem(i);
            if(view == null) {
                stardetailvideosview = new StarDetailVideosView(context);
            } else {
                stardetailvideosview = (StarDetailVideosView) view;
            }
            for(int j = 0; j < activity.columnCount; j++) {
                GridVideoItem gridvideoitem = stardetailvideosview.videoItems[j];
                if(pageVideos[j] == null) {
                    // Empty slots in the last row become INVISIBLE, so the remaining posters keep
                    // their column positions.
                    gridvideoitem.setVisibility(View.INVISIBLE);
                    continue;
                }
                gridvideoitem.setVisibility(View.VISIBLE);
                ImageLoader.displayImage(pageVideos[j].image, gridvideoitem.posterView, R.drawable.default_cover);
                gridvideoitem.titleView.setText(pageVideos[j].title);
                // Both the item and its play button carry the PeopleVideos as tag, which the click
                // listeners read back.
                gridvideoitem.setTag(pageVideos[j]);
                gridvideoitem.setOnClickListener(activity.callClickListener);
                gridvideoitem.playButtonView.setTag(pageVideos[j]);
                gridvideoitem.playButtonView.setOnClickListener(activity.followClickListener);
                if(activity.themeMode == 1)
                    gridvideoitem.onFinish();
                else
                    gridvideoitem.onStart2();
            }
            // The works heading appears only above the first video row.
            if(i == 2)
                stardetailvideosview.worksTitle.setVisibility(View.VISIBLE);
            else
                stardetailvideosview.worksTitle.setVisibility(View.GONE);
            view1 = stardetailvideosview;
            break;
            
        default:
            return null;
        }
        return view1;
    }
    
    @Override
    public int getViewTypeCount() {
        return 3;
    }
    
    @Override
    public boolean isEnabled(int i) {

        // No row is clickable as a whole; clicks reach only the child views given listeners above.
        return false;
    }
}

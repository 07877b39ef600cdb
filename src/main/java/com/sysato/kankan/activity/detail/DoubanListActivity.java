/*
 * Lists the reviews of one video. The VideoInfo comes from the retained non-configuration instance
 * after a configuration change, or else from VideoInfoCache by the video_id extra; without one the
 * activity finishes. Reviews already on the VideoInfo go straight to the adapter; otherwise a
 * runtime task is started, and handler message 80 later reloads the adapter from
 * videoInfo.doubanReviews. DoubanFinishReceiver listens for the reviews-finished broadcast from
 * onCreate until onDestroy.
 */
package com.sysato.kankan.activity.detail;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.widget.AdapterView;
import android.widget.ListView;

import com.sysato.kankan.R;
import com.sysato.kankan.activity.ContentBaseActivity;
import com.sysato.kankan.cache.VideoInfoCache;
import com.sysato.kankan.service.types.VideoInfo;
import com.sysato.kankan.util.TaskFactory;

/**
 * 显示豆瓣评论的列表
 * 
 * 
 */
public class DoubanListActivity extends ContentBaseActivity {
    private static final String TAG = DoubanListActivity.class.getName();

    DoubanReviewAdapter reviewAdapter;
    private ListView reviewList;
    VideoInfo videoInfo = null;
    private BroadcastReceiver reviewReceiver = new DoubanFinishReceiver(this);
    private AdapterView.OnItemClickListener reviewClickListener = new DoubanItemClickListener(this);

    @Override
    protected void handleMessage(Message message) {
        switch (message.what) {
            case 80:
                // Reads the field on the shared VideoInfo rather than a message payload, so the
                // reviews must be stored there before message 80 is handled.
                reviewAdapter.setReviews(videoInfo.doubanReviews);
                break;

            default:
                break;
        }
    }

    @Override 
    public void onStart2(){
        super.onStart2();
        this.reviewList.setDivider(getResources().getDrawable(R.drawable.list_divide_line_light));
        
    }
    @Override 
    public void onFinish(){
        super.onFinish();
        this.reviewList.setDivider(getResources().getDrawable(R.drawable.list_divide_line_dark));
    }
    
    @Override 
    public void onCreate(Bundle savedInstance){
        super.onCreate(savedInstance);
        
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.sysato.kankan.intent.action.get_douban_reviews_finish");
        // Registered before the VideoInfo check, so it is registered even on the early-finish path
        // below, and onDestroy still unregisters it.
        registerReceiver(this.reviewReceiver, intentFilter);
        // Non-null only when the activity is recreated after a configuration change, returning the
        // object from onRetainNonConfigurationInstance.
        this.videoInfo = (VideoInfo) getLastNonConfigurationInstance();
        if (this.videoInfo == null) {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                this.videoInfo = VideoInfoCache.getVideo(bundle.getInt("video_id"));
            }
        }

        if (this.videoInfo == null) {
            finish();
            return;
        }
        setContentLayout(R.layout.douban_list);
        setTitleRes(R.string.douban_title);
        this.reviewAdapter = new DoubanReviewAdapter(this);
        this.reviewList = (ListView) findViewById(R.id.douban_list);
        this.reviewList.setAdapter(this.reviewAdapter);
        this.reviewList.setOnItemClickListener(this.reviewClickListener);

        VideoInfo.DoubanReview[] reviews = this.videoInfo.doubanReviews;
        // A null array means the reviews were never loaded; an empty array counts as loaded and is
        // shown as it is.
        if (reviews == null) {
            TaskFactory.createVideoRuntimeTask(this, this.videoInfo);
        } else {
            this.reviewAdapter.setReviews(reviews);
        }
    }
    
    
    @Override 
    public void onDestroy(){
        unregisterSafely(this.reviewReceiver);

        super.onDestroy();
    }
    
    @Override
    public Object onRetainNonConfigurationInstance(){
        return this.videoInfo;
    }
}

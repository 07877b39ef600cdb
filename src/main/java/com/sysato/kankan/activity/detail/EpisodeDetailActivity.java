/*
 * Shows a video's episodes page by page. onCreate resolves the VideoInfo from the retained
 * instance or VideoInfoCache, finishing without one, ensures its episodeDetailsCache map exists,
 * and sets up a DetailDescendView page strip of 10 episodes per page over episodeCount. Page taps
 * go to EpisodeSelectListener. Message 85 carries a start and end page in arg1 and arg2 and fills
 * the list from the cache entry for that range, but only while the strip still shows that range;
 * message 86 switches the adapter to view mode 2.
 */
package com.sysato.kankan.activity.detail;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.ListView;

import com.sysato.kankan.R;
import com.sysato.kankan.activity.ContentBaseActivity;
import com.sysato.kankan.cache.VideoInfoCache;
import com.sysato.kankan.service.parser.EpisodeCacheKeyUtil;
import com.sysato.kankan.service.types.VideoInfo;
import com.sysato.kankan.view.detail.DescendListener;
import com.sysato.kankan.view.detail.DetailDescendView;

import java.util.HashMap;
import java.util.List;

public class EpisodeDetailActivity extends ContentBaseActivity {
    private static final String TAG = EpisodeDetailActivity.class.getName();

    ListView episodeList;

    DetailDescendView episodeDescend;

    EpisodeListAdapter episodeAdapter;

    private HorizontalScrollView horizontalScroll;
    VideoInfo videoInfo = null;

    private BroadcastReceiver episodeReceiver = new EpisodeDetailReceiver(this);

    private DescendListener descendPageListener = new EpisodeSelectListener(this);
    private AdapterView.OnItemClickListener episodeItemClickListener = new EpisodeItemClickListener(this);
    View.OnClickListener prevClickListener = new EpisodeItemClickListener2(this);
    View.OnClickListener nextClickListener = new EpisodeLoadClickListener(this);
    
    
    @Override
    protected void handleMessage(Message msg) {
        switch (msg.what) {
            case 85:
                int startPage = msg.arg1;
                int endPage = msg.arg2;

                // Ignores results for a range the strip no longer shows, so a late reply cannot
                // replace the page now on screen.
                if (episodeDescend.startPage == startPage && episodeDescend.endPage == endPage) {
                    // The same key format is used to store each range in episodeDetailsCache, so lookup and
                    // storage must agree.
                    String key = EpisodeCacheKeyUtil.buildEpisodeKey(videoInfo, startPage, endPage);
                    // If no entry exists for the key, null is passed to setItems.
                    List list = (List) videoInfo.episodeDetailsCache.get(key);
                    episodeAdapter.setItems(list);
                    episodeAdapter.setViewMode(1);
                    // Scrolls back to the first row so a newly loaded page starts at its top.
                    episodeList.setSelection(0);
                }
                break;

            case 86:
                episodeAdapter.setViewMode(2);
                break;

            default:
                break;
        }
    }
    
    @Override
    public void onStart2(){
        super.onStart2();
        this.horizontalScroll.setBackgroundResource(R.drawable.descend_bg_light);
        this.episodeList.setDivider(getResources().getDrawable(R.drawable.list_divide_line_light));
        // Colour 0 is fully transparent ARGB; onFinish sets a dark divider but does not reset this
        // background.
        this.episodeList.setBackgroundColor(0);
       
    }
    
    @Override 
    public void onFinish(){
        super.onFinish();
        this.horizontalScroll.setBackgroundResource(R.drawable.descend_bg_dark);
        this.episodeList.setDivider(getResources().getDrawable(R.drawable.list_divide_line_dark));

    }
    
    @Override 
    public void onCreate(Bundle savedInstance){
        super.onCreate(savedInstance);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.sysato.kankan.intent.action.get_episode_detail_finish");
        // Registered before the VideoInfo check, so it is also registered on the early-finish
        // path, and onDestroy unregisters it.
        registerReceiver(this.episodeReceiver, intentFilter);

        // Non-null only after a configuration change, when onRetainNonConfigurationInstance
        // returned the previous VideoInfo.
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
        setContentLayout(R.layout.episode_detail_list);
        setTitleRes(R.string.episode_detail_title);
        
        episodeAdapter = new EpisodeListAdapter(this);
        episodeList = (ListView) findViewById(R.id.episode_list);
        episodeList.setAdapter(episodeAdapter);
        episodeList.setOnItemClickListener(episodeItemClickListener);
       
        // Created when absent; since the map lives on VideoInfo, which is retained across
        // configuration changes, loaded pages stay with that object.
        if (this.videoInfo.episodeDetailsCache == null) {
            this.videoInfo.episodeDetailsCache = new HashMap<>();
        }
        
        horizontalScroll = (HorizontalScrollView) findViewById(R.id.horizontal);
        episodeDescend = (DetailDescendView) findViewById(R.id.descend_layout);
        // Page size and listener are set before showPage builds the strip from episodeCount.
        episodeDescend.setEveryPageNum(10);
        episodeDescend.setOnItemClickListener(descendPageListener);
        episodeDescend.showPage(this.videoInfo.episodeCount);
    }
    
    @Override
    public void onDestroy() {
        unregisterSafely(episodeReceiver);

        super.onDestroy();
    }
    
    @Override
    public Object onRetainNonConfigurationInstance() {
        // Returns the VideoInfo, including its episodeDetailsCache, for onCreate to pick up after
        // a configuration change.
        return videoInfo;
    }

}

/*
 * Lists recommendations fetched by a background task, showing the adapter's loading, failed or
 * loaded state. refreshRecommendations shows failure at once without network, or else shows
 * loading and starts the task through TaskFactory. A receiver registered for
 * get_recommendation_finish lives as long as the activity. handleMessage stores the list on what 2
 * and shows failure on what 3. The list is kept in a static field, so after one fetch succeeds,
 * later instances show it on resume without fetching again.
 */
package com.sysato.kankan.activity.more;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.sysato.kankan.R;
import com.sysato.kankan.activity.ContentBaseActivity;
import com.sysato.kankan.service.types.RecommendationList;
import com.sysato.kankan.util.TaskFactory;
import com.bravovio.AppConfig;

public class MoreRecommendActivity extends ContentBaseActivity {
    
    private static final String TAG = MoreRecommendActivity.class.getName();
    
    private ListView listView = null;
    
    /**
     * Static, so it outlives this activity and is shared by every instance; null means nothing has
     * been loaded yet.
     */
    static RecommendationList recommendationList;
    
    RecommendListAdapter adapter = null;
    
    private BroadcastReceiver receiver = new RecommendResultReceiver(this);
    
    View.OnClickListener clickListener = new RecommendRetryListener(this);
    
    private AdapterView.OnItemClickListener itemClickListener = new RecommendItemClickListener(this);
    
    // adapter states: 0 loading, 1 failed / no network, 2 loaded
    final void refreshRecommendations() {
        // Without network no task is started and the failed state is shown at once.
        if (!AppConfig.networkAvailable) {
            adapter.state = 1;
            adapter.notifyDataSetChanged();
        } else {
            adapter.state = 0;
            adapter.notifyDataSetChanged();
            
            // The loading state is drawn before the task starts, so the list shows loading until
            // what 2 or what 3 arrives.
            TaskFactory.createSimpleTask(this);
        }
    }
    
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        
            case 2:
                // msg.obj is stored as is, even when null, and the adapter is still marked loaded;
                // a null value makes the next onResume fetch again.
                recommendationList = (RecommendationList) msg.obj;
                adapter.state = 2;
                adapter.notifyDataSetChanged();
                
                break;
            
            case 3:
                adapter.state = 1;
                adapter.notifyDataSetChanged();
                break;
        }
    }
    
    @Override
    public void onStart2() {
        super.onStart2();
        listView.setDivider(getResources().getDrawable(R.drawable.list_divide_line_light));
        
    }
    
    @Override
    public void onFinish() {
        super.onFinish();
        listView.setDivider(getResources().getDrawable(R.drawable.list_divide_line_dark));
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.sysato.kankan.intent.action.get_recommendation_finish");
        this.registerReceiver(receiver, filter);
        
        setContentLayout(R.layout.more_recommendation);
        
        setTitleRes(R.string.recommendation);
        
        listView = (ListView) findViewById(R.id.data_list);
        
        adapter = new RecommendListAdapter(this);
        listView.setAdapter(adapter);
        
        listView.setOnItemClickListener(itemClickListener);
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterSafely(this.receiver);
    }
    
    @Override
    public void onResume() {
        super.onResume();
        
        // Fetches only when no list is cached; otherwise the cached list is shown without a
        // network check.
        if (recommendationList == null) {
            refreshRecommendations();
        } else {
            adapter.state = 2;
            adapter.notifyDataSetChanged();
        }
    }
}

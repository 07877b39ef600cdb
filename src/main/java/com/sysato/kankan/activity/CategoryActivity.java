/*
 * Shows the videos cached for one category in a list, with a header giving the total count.
 * adapter.pendingPosition selects the category: showCategory sets it, and refreshResults or
 * showResults reads VideoCache for that index and passes the items to the adapter. handleMessage
 * reacts to codes 20, 21 and 42, and a broadcast receiver is registered in onCreate and
 * unregistered in onDestroy. onStart2 and onFinish restyle the shared views between light and dark
 * looks, and the back key leaves through exitActivity.
 */
package com.sysato.kankan.activity;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.sysato.kankan.R;
import com.sysato.kankan.cache.VideoCache;

import java.util.ArrayList;

public class CategoryActivity extends ContentBaseActivity {

  private static final String TAG = CategoryActivity.class.getName();

  static ArrayList cachedCategories = new ArrayList();

  private View titleShadow;
  private View contentBg;
  private TextView searchResultText;
  private View innerBg;
  private ListView searchResultList;
  CategoryListAdapter adapter;

  /**
   * The listeners are built during field initialisation with this activity as argument, so they
   * exist before onCreate attaches them to the list.
   */
  private BroadcastReceiver categoryReceiver = new CategoryReceiver(this);
  private AdapterView.OnItemClickListener itemClickListener = new CategoryItemClickListener(this);
  private AbsListView.OnScrollListener scrollListener = new CategoryScrollListener(this);
  View.OnClickListener leftClickListener = new CategoryItemTagClickListener(this);
  View.OnClickListener rightClickListener = new CategoryMoreClickListener(this);

  /**
   * loaded true shows the current category's cached videos. false switches the adapter to
   * mode 2.
   */
  private void showResults(boolean loaded) {
    // With loaded true, nothing happens while pendingPosition is negative, i.e. before any
    // category has been chosen.
    if (loaded) {
      if (adapter.pendingPosition >= 0) {
        ArrayList items = VideoCache.getVideos(this, adapter.pendingPosition);
        int total_count = VideoCache.getTotalCount(adapter.pendingPosition);

        // A count of 0 or less hides the header; a count of 12 shows search_result_number
        // formatted with 12.
        if (total_count <= 0) {
          searchResultText.setVisibility(View.GONE);
        } else {
          searchResultText.setVisibility(View.VISIBLE);
          searchResultText.setText(getString(R.string.search_result_number, total_count));
        }
        searchResultList.setVisibility(View.VISIBLE);
        // themeMode 1 gives the dark divider and the same rgb(50, 50, 50) background that onFinish
        // uses; any other value gives the light divider on a transparent list.
        if(themeMode == 1){
          searchResultList.setDivider(getResources().getDrawable(R.drawable.list_divide_line_dark));
          searchResultList.setBackgroundColor(Color.rgb(50, 50, 50));
        }else{
          searchResultList.setDivider(getResources().getDrawable(R.drawable.list_divide_line_light));
          searchResultList.setBackgroundColor(Color.TRANSPARENT);
        }
        // A null result from the cache keeps the adapter's previous items, although the header and
        // list styling have already been updated.
        if (items != null) {
          adapter.setItems(items, total_count);
        }
      }
    } else {
      // The false path changes only the adapter mode and leaves the header and list untouched.
      adapter.setMode(2);
    }
  }

  /**
   * Same display steps as showResults(true), but it also scrolls to the top. It is used when
   * the category itself changes.
   */
  private void refreshResults() {
    if (adapter.pendingPosition >= 0) {
      ArrayList items = VideoCache.getVideos(this, adapter.pendingPosition);
      int total_count = VideoCache.getTotalCount(adapter.pendingPosition);

      if (total_count <= 0) {
        searchResultText.setVisibility(View.GONE);
      } else {
        searchResultText.setVisibility(View.VISIBLE);
        searchResultText.setText(getString(R.string.search_result_number, total_count));
      }
      searchResultList.setVisibility(View.VISIBLE);
      if(themeMode == 1){
        searchResultList.setDivider(getResources().getDrawable(R.drawable.list_divide_line_dark));
        searchResultList.setBackgroundColor(Color.rgb(50, 50, 50));
      }else{
        searchResultList.setDivider(getResources().getDrawable(R.drawable.list_divide_line_light));
        searchResultList.setBackgroundColor(Color.TRANSPARENT);
      }
      if (items != null) {
        adapter.setItems(items, total_count);
        // The jump to the top happens only when items arrived, so a fresh category starts at its
        // first row.
        searchResultList.setSelection(0);
      }
    }
  }

  /**
   * Puts the adapter in mode 1 and queries the cache, discarding what it returns; it does not hand
   * items to the adapter itself.
   */
  final void reloadCategory() {
    adapter.setMode(1);

    if (adapter.pendingPosition >= 0) {
      VideoCache.getVideos(this, adapter.pendingPosition);
    }
  }

  private void showCategory(int position) {
    // The adapter is created in onCreate, so an earlier call is ignored rather than failing.
    if (adapter == null) {
      return;
    }
    adapter.pendingPosition = position;
    refreshResults();
  }

  @Override
  protected void handleMessage(Message msg) {
    switch (msg.what) {
      // Codes 20 and 42 take the same path through showResults(true).
      case 20:
      {
        showResults(true);
      }
      break;

      case 21:
      {
        showResults(false);
      }
      break;

      case 42:
      {
        showResults(true);
      }
      break;
    }
  }

  @Override
  public void onStart2(){
    super.onStart2();
    innerBg.setBackgroundColor(Color.TRANSPARENT);
    contentBg.setBackgroundResource(R.drawable.background_light);
    searchResultText.setBackgroundResource(R.drawable.sub_title_bar_bg_light);
    searchResultText.setTextColor(getResources().getColorStateList(
        R.color.sub_title_text_color_light));
    titleShadow.setVisibility(View.VISIBLE);
    searchResultList.setBackgroundColor(Color.TRANSPARENT);
  }

  @Override
  public void onFinish(){
    super.onFinish();
    innerBg.setBackgroundResource(R.drawable.detail_bg);
    contentBg.setBackgroundColor(Color.rgb(50, 50, 50));
    searchResultText.setBackgroundResource(R.drawable.sub_title_bar_bg_dark);
    searchResultText.setTextColor(getResources().getColorStateList(
        R.color.sub_title_text_color_dark));
    titleShadow.setVisibility(View.GONE);
    searchResultList.setBackgroundColor(Color.rgb(50, 50, 50));
  }
  @Override
  public boolean dispatchKeyEvent(KeyEvent e) {
    switch (e.getAction()) {
      // Only the key-down of BACK is consumed; its key-up and all other keys reach the default
      // dispatch.
      case KeyEvent.ACTION_DOWN:
        switch (e.getKeyCode()) {
          case KeyEvent.KEYCODE_BACK:
            exitActivity();
            return true;
        }
    }
    return super.dispatchKeyEvent(e);
  }

  @Override
  protected void onCreate(Bundle b) {
    super.onCreate(b);
    //注册事件
    IntentFilter filter = new IntentFilter();
    filter.addAction("com.sysato.kankan.intent.action.get_category_finish");
    filter.addAction("com.sysato.kankan.intent.action.get_video_cache");
    registerReceiver(categoryReceiver, filter);

    Bundle extras = getIntent().getExtras();
    // -1 marks no category to open, both when the extras are missing and when they lack
    // show_category.
    int show_jump_to = -1;
    if (extras != null) {
      show_jump_to = extras.getInt("show_category", -1);
    }
    // The layout must be set before findViewById, or every lookup below returns null.
    setContentLayout(R.layout.activity_category);

    titleShadow = findViewById(R.id.title_shadow);
    contentBg = findViewById(R.id.content_bg);
    innerBg = findViewById(R.id.inner_bg);
    searchResultText = (TextView) findViewById(R.id.search_result_text);
    searchResultList = (ListView) findViewById(R.id.search_result_list);
    searchResultList.setOnItemClickListener(itemClickListener);
    searchResultList.setOnScrollListener(scrollListener);
    // The adapter is created only after the list view exists, and showCategory below depends on it
    // not being null.
    adapter = new CategoryListAdapter(this, this.getApplication());
    searchResultList.setAdapter(adapter);

    // Passing -1 explicitly is treated the same as passing no value; otherwise the category is
    // shown and message 40 is sent.
    if (show_jump_to != -1) {
      showCategory(show_jump_to);
      handler.sendEmptyMessage(40);
    }
  }

  @Override
  protected void onDestroy() {
    // The adapter is detached before the receiver is removed and before the superclass teardown
    // runs.
    searchResultList.setAdapter(null);
    unregisterSafely(categoryReceiver);
    super.onDestroy();
  }

  @Override
  protected void onResume() {
    super.onResume();
  }

  @Override
  protected void onStart() {
    super.onStart();
  }
}

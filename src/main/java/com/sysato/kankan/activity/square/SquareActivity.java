/*
 * Drives a screen with two panes that swap visibility: an app pane that shows the static AppResult
 * in an AppGroupView with loading and error views, and a search pane whose ListView is fed by a
 * SquareListAdapter. The adapter works in category mode when pageIndex is 0 or more and in keyword
 * mode when pageIndex is -1 and keyword is set. performSearch and showCategory pick the mode and
 * then refreshResults fills the list from VideoCache or SearchCache, while loadNextPage and
 * loadNextItems ask those caches for more. handleMessage applies updates posted to the handler: 44
 * and 45 settle the app pane, 20 and 21 show or fail search results, and 90 feeds candidates to
 * the search box's suggestion adapter.
 */
package com.sysato.kankan.activity.square;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sysato.kankan.R;
import com.sysato.kankan.activity.BaseActivity2;
import com.sysato.kankan.cache.SearchCache;
import com.sysato.kankan.cache.VideoCache;
import com.sysato.kankan.db.UserDataStore;
import com.sysato.kankan.service.types.AppResult;
import com.sysato.kankan.service.types.PeopleDetailInfo;
import com.sysato.kankan.service.types.SearchCandidates;
import com.sysato.kankan.service.types.SearchResult.SearchItem;
import com.sysato.kankan.service.types.SearchResult.SearchPeople;
import com.sysato.kankan.util.AppResultCache;
import com.sysato.kankan.util.AppUtils;
import com.sysato.kankan.util.FollowUtil;
import com.sysato.kankan.util.UrlRouter;
import com.sysato.kankan.view.AppGroupView;
import com.sysato.kankan.view.LoadingCircleView;
import com.sysato.kankan.view.SearchEditListener;
import com.sysato.kankan.view.SearchEditView;

import java.util.ArrayList;

public class SquareActivity extends BaseActivity2 {
    
    private static final String className = SquareActivity.class.getName();
    
    /**
     * App-pane states. viewState holds one of them, and showAppContainer reads it to decide
     * whether the loading or error view comes back when the user leaves the search pane.
     */
    private static int STATE_LIST = 0;
    static int STATE_LOADING = 1;
    private static int STATE_ERROR = 2;
    
    /**
     * Static, so the result outlives this activity instance: when it is already set, onCreate
     * queues message 44 to apply it instead of starting a new load.
     */
    static AppResult appResult;
    /**
     * Shared lists passed to the adapter on the people-search path: emptyItems replaces the result
     * rows with total -1, and peopleItems is then set as related items with a total of 0.
     */
    static ArrayList peopleItems = new ArrayList();
    static ArrayList emptyItems = new ArrayList();
    
    int viewState = STATE_LIST;
    
    /**
     * Each listener is built at construction with this activity passed in, so it exists before
     * onCreate attaches it to a view; the listener fields declared lower down are initialised at
     * the same point.
     */
    private BroadcastReceiver intentReceiver = new SquareReceiver(this);
    private View.OnClickListener clearClickListener = new SquareMessageClickListener(this);
    private com.sysato.kankan.view.AppItemClickListener adGroupListener = new SquareAppClickListener(this);
    private View.OnClickListener searchClickListener = new SquareMoreClickListener(this);
    private View.OnClickListener errorRetryListener = new SquareResetClickListener(this);
    DialogInterface.OnCancelListener cancelListener = new SquareCancelListener(this);
    private AdapterView.OnItemClickListener resultItemClickListener = new SquareSearchItemClickListener(this);
    private AbsListView.OnScrollListener scrollListener = new SquareScrollListener(this);
    
    SquareListAdapter searchAdapter;
    SearchHistoryAdapter suggestAdapter;
    
    private AppGroupView appGroup;
    
    View searchContainer;
    private TextView searchResultText;
    private ListView searchResultList;
    private View appContainer;
    View loadingView;
    private LoadingCircleView loadingCircle;
    private TextView loadText;
    View errorView;
    private TextView errorText;
    
    private View contentBg;
    private View innerBg;
    private View titleShadow;
    View searchBar;
    SearchEditView searchEdit;
    ImageView clearSearchButton;
    private TextView searchButton;
    private TextView returnButton;
    
    /**
     * Only id 0 builds a dialog, a cancelable loading dialog that reports cancellation to
     * cancelListener; any other id returns null.
     */
    @Override
    protected Dialog createDialog(int id) {
        Dialog dialog = null;
        switch (id) {
            case 0:
                dialog = createLoadingDialog(R.string.loading_video_data, true, cancelListener);
        }
        return dialog;
    }
    
    /**
     * Switches the widgets to the _light drawables and colors, with transparent backgrounds for
     * the inner area and search bar and a visible title shadow.
     */
    @Override
    public void onStart2() {
        super.onStart2();
        
        loadingCircle.onStart2();
        loadText.setTextColor(getResources().getColor(R.color.title_text_color_light));
        errorText.setTextColor(getResources().getColor(R.color.title_text_color_light));
        setTitleIcon(R.drawable.warning_light);
        
        returnButton.setBackgroundResource(R.drawable.back_btn_bg_light);
        innerBg.setBackgroundColor(Color.TRANSPARENT);
        searchBar.setBackgroundColor(Color.TRANSPARENT);
        contentBg.setBackgroundResource(R.drawable.background_light);
        titleShadow.setVisibility(View.VISIBLE);
        searchEdit.setBackgroundResource(R.drawable.search_bar_bg_light);
        searchEdit.setTextColor(getResources().getColorStateList(R.color.text_title_select_dark));
        // Relies on searchEdit already having a left compound drawable: the new icon copies its
        // bounds so it keeps the same size.
        Drawable icon = getResources().getDrawable(R.drawable.edittext_search_icon_light);
        icon.setBounds(searchEdit.getCompoundDrawables()[0].getBounds());
        searchEdit.setCompoundDrawables(icon, null, null, null);
        searchButton.setTextColor(getResources().getColorStateList(R.color.title_text_color_light));
        clearSearchButton.setImageResource(R.drawable.icon_search_clear_dark);
        searchResultText.setBackgroundResource(R.drawable.sub_title_bar_bg_light);
        searchResultText.setTextColor(getResources().getColorStateList(R.color.sub_title_text_color_light));
    }
    
    /**
     * Mirrors onStart2 with the _dark resources; here the search bar gets a background drawable,
     * the content gets a solid color and the title shadow is removed from layout.
     */
    @Override
    public void onFinish() {
        super.onFinish();
        
        loadingCircle.onFinish();
        loadText.setTextColor(getResources().getColor(R.color.title_text_color_dark));
        errorText.setTextColor(getResources().getColor(R.color.title_text_color_dark));
        setTitleIcon(R.drawable.warning_dark);
        
        returnButton.setBackgroundResource(R.drawable.back_btn_bg_dark);
        searchBar.setBackgroundResource(R.drawable.title_bar_bg_dark);
        contentBg.setBackgroundColor(getResources().getColor(R.color.dark_content_bg));
        innerBg.setBackgroundColor(Color.TRANSPARENT);
        titleShadow.setVisibility(View.GONE);
        searchEdit.setBackgroundResource(R.drawable.edittext_bg);
        searchEdit.setTextColor(getResources().getColorStateList(R.color.text_title_select_dark));
        Drawable icon = getResources().getDrawable(R.drawable.edittext_search_icon_dark);
        icon.setBounds(searchEdit.getCompoundDrawables()[0].getBounds());
        searchEdit.setCompoundDrawables(icon, null, null, null);
        searchButton.setTextColor(getResources().getColorStateList(R.color.title_text_color_dark));
        clearSearchButton.setImageResource(R.drawable.icon_search_clear_dark);
        searchResultText.setTextColor(getResources().getColorStateList(R.color.sub_title_text_color_dark));
    }
    
    /**
     * Writes value into tv according to type. Types 1 and 4 parse the value as an integer for the
     * play_time and episode_num strings, type 5 reads it as seconds, -1 and 3 show the raw text,
     * and any other type clears the view.
     */
    static void formatTextByType(Context context, int type, String value, TextView tv) {
        switch (type) {
            case 1:
                value = context.getString(R.string.play_time, AppUtils.parseInt(value));
                break;
            case 4:
                value = context.getString(R.string.episode_num, AppUtils.parseInt(value));
                break;
            case 5: {
                // Splits the seconds into minutes and remainder: "125" gives minute 2 and second 5
                // and uses duration_hour with both, while "45" gives minute 0 and uses duration
                // with 45 alone.
                int duration = AppUtils.parseInt(value);
                int minute = duration / 60;
                int second = duration % 60;
                if (minute > 0) {
                    value = context.getString(R.string.duration_hour, minute, second);
                } else {
                    value = context.getString(R.string.duration, second);
                }
                break;
            }
            case -1:
            case 3:
                break;
            default:
                value = "";
                break;
        }
        tv.setText(value);
    }
    
    /**
     * Back pressed while the search pane is visible returns to the app pane and consumes the event
     * instead of leaving; the check runs only on ACTION_DOWN, and every other event goes to the
     * default handling.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean handled = false;
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (searchContainer.getVisibility() == View.VISIBLE) {
                showAppContainer();
                handled = true;
            }
        }
        if (!handled) {
            handled = super.dispatchKeyEvent(event);
        }
        return handled;
    }
    
    /**
     * Order matters: the receiver is registered first, the layout is inflated before any
     * findViewById, and the app pane and search adapter are ready before the extras are acted on,
     * because showCategory and performSearch use searchAdapter and the pane views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Catches the seven actions below; what happens on each is up to SquareReceiver, which was
        // given this activity.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.sysato.kankan.intent.action.get_app_finish");
        intentFilter.addAction("com.sysato.kankan.intent.action.get_category_finish");
        intentFilter.addAction("com.sysato.kankan.intent.action.get_video_cache");
        intentFilter.addAction("com.sysato.kankan.intent.action.get_search_cache");
        intentFilter.addAction("com.sysato.kankan.intent.action.get_video_info");
        intentFilter.addAction("com.sysato.kankan.intent.action.get_detail_people");
        intentFilter.addAction("com.sysato.kankan.intent.action.get_search_candidates");
        registerReceiver(intentReceiver, intentFilter);
        
        Bundle bundle = getIntent().getExtras();
        // -1 means no category was asked for, and it is also the value when the extra is absent.
        int category = -1;
        String searchWord = null;
        if (bundle != null) {
            category = bundle.getInt("show_category", -1);
            searchWord = bundle.getString("search_word");
        }
        
        setContentView(R.layout.activity_square);
        initDock(3);
        
        loadingCircle = (LoadingCircleView) findViewById(R.id.loading_view);
        loadText = (TextView) findViewById(R.id.load_txt);
        errorText = (TextView) findViewById(R.id.error_txt);
        titleShadow = findViewById(R.id.title_shadow);
        contentBg = findViewById(R.id.content_bg);
        innerBg = findViewById(R.id.inner_bg);
        searchBar = findViewById(R.id.search_bar);
        
        searchButton = (TextView) findViewById(R.id.btn_search);
        searchButton.setOnClickListener(searchClickListener);
        returnButton = (TextView) findViewById(R.id.btn_return);
        returnButton.setOnClickListener(new SquareCloseClickListener(this));
        clearSearchButton = (ImageView) findViewById(R.id.clear_search);
        clearSearchButton.setOnClickListener(clearClickListener);
        
        // Setup search edit view
        searchEdit = (SearchEditView) findViewById(R.id.search_text);
        searchEdit.setOnSearchEditListener(searchEditListener);
        searchEdit.setOnEditorActionListener(editorActionListener);
        searchEdit.setFocusable(true);
        searchEdit.setFocusableInTouchMode(true);
        searchEdit.setOnClickListener(searchEditClickListener);
        searchEdit.setOnItemClickListener(suggestItemClickListener);
        searchEdit.setThreshold(1); // 1 character is enough to trigger the
                                    // dropdown
        suggestAdapter = new SearchHistoryAdapter(this);
        searchEdit.setAdapter(suggestAdapter);
        suggestAdapter.setHistory(UserDataStore.getRecentSearchKeywords());
        
        // Setup app container view
        appContainer = findViewById(R.id.app_container);
        appGroup = (AppGroupView) findViewById(R.id.app_group);
        appGroup.setAdGroupListener(adGroupListener);
        loadingView = findViewById(R.id.app_loading);
        errorView = findViewById(R.id.app_error);
        errorView.setOnClickListener(errorRetryListener);
        
        // A missing shared result marks the pane as loading and asks AppResultCache to build it;
        // an existing one is queued as message 44 so handleMessage applies it.
        if (appResult == null) {
            viewState = STATE_LOADING;
            AppResultCache.createOtherCache(this);
        } else {
            handler.sendEmptyMessage(44);
        }
        
        // Setup search container view
        searchContainer = findViewById(R.id.search_container);
        searchResultText = (TextView) findViewById(R.id.search_result_text);
        searchResultList = (ListView) findViewById(R.id.search_result_list);
        searchResultList.setOnItemClickListener(resultItemClickListener);
        searchResultList.setOnScrollListener(scrollListener);
        // A non-null value is the adapter carried over from the previous instance of this
        // activity; it is reused with its data, only the total label is restored, and the extras
        // are not acted on again.
        searchAdapter = (SquareListAdapter) getLastNonConfigurationInstance();
        if (searchAdapter != null) {
            searchResultList.setAdapter(searchAdapter);
            int total = searchAdapter.totalCount;
            searchResultText.setText(getString(R.string.search_result_number, total));
        } else {
            // Setup square search result list
            searchAdapter = new SquareListAdapter(this, getApplication());
            searchResultList.setAdapter(searchAdapter);
            
            if (category != -1) {
                // empty message 40 clears the search text
                handler.sendEmptyMessage(40);
                // Category wins over search_word when both extras are given.
                showCategory(category);
            } else if (!TextUtils.isEmpty(searchWord)) {
                searchEdit.setText(searchWord);
                performSearch(searchWord);
            }
        }
        
    }
    
    /**
     * Leaves the search pane and restores the app-pane view that matches viewState; in STATE_LIST
     * neither the loading nor the error view is touched.
     */
    final void showAppContainer() {
        searchContainer.setVisibility(View.GONE);
        returnButton.setVisibility(View.GONE);
        appContainer.setVisibility(View.VISIBLE);
        if (viewState == STATE_LOADING) {
            loadingView.setVisibility(View.VISIBLE);
        } else if (viewState == STATE_ERROR) {
            errorView.setVisibility(View.VISIBLE);
        }
    }
    
    /**
     * Stores the new candidates, then posts showSuggestionsRunnable 100 ms later only if the
     * dropdown is already open, so a closed dropdown stays closed.
     */
    public void onSearchCandidates(SearchCandidates candidates) {
        suggestAdapter.setCandidates(candidates);
        
        if (searchEdit.isPopupShowing()) {
            handler.postDelayed(showSuggestionsRunnable, 100); 
        }
    }
    
    private void applyAppResult() {
        if (appResult != null) {
            appGroup.setAppResult(appResult);
        }
    }
    
    /**
     * Messages 20 and 21 show search results or mark them failed, 2 and 3 settle a pending adapter
     * hint, 44 and 45 settle the app pane, 40 sets the search text and 90 passes on candidates.
     */
    @Override
    protected void handleMessage(Message msg) {
        switch (msg.what) {
            case 20:
                showSearchResults(true);
                break;
            case 21:
                showSearchResults(false);
                break;
            case 2:
                // With a hint pending, route to it through UrlRouter, then clear it so a repeated
                // message does nothing, and close the dialog.
                if (searchAdapter != null && searchAdapter.hint != null) {
                    UrlRouter.route(this, searchAdapter.hint);
                    searchAdapter.hint = null;
                    hideDialog();
                }
                break;
            case 3:
                // Drops the pending hint and closes the dialog without routing.
                if (searchAdapter != null && searchAdapter.hint != null) {
                    searchAdapter.hint = null;
                    hideDialog();
                }
                break;
            case 44:
                viewState = STATE_LIST;
                // While the search pane is showing, the app pane's views are left alone; viewState
                // is enough for showAppContainer when the user comes back.
                if (searchContainer.getVisibility() == View.GONE) {
                    loadingView.setVisibility(View.GONE);
                }
                applyAppResult();
                break;
            case 45:
                viewState = STATE_ERROR;
                if (searchContainer.getVisibility() == View.GONE) {
                    loadingView.setVisibility(View.GONE);
                    errorView.setVisibility(View.VISIBLE);
                }
                break;
            case 40:
                String text = (String) msg.obj;
                // sendEmptyMessage(40) leaves obj null, which therefore clears the field.
                if (text == null) {
                    text = "";
                }
                searchEdit.setText(text);
                break;
            case 90:
                onSearchCandidates((SearchCandidates) msg.obj);
                break;
            default:
                break;
        }
    }
    
    /**
     * Same cache reads and pane setup as refreshResults but without setSelection(0), so the list
     * is not scrolled back to the top; with hasData false only the adapter's state is set to 2.
     */
    private void showSearchResults(boolean hasData) {
        if (hasData) {
            // Category mode: rows and total come from VideoCache for pageIndex, and a null list
            // leaves the adapter unchanged.
            if (searchAdapter.pageIndex >= 0) {
                ArrayList items = VideoCache.getVideos(SquareActivity.this, searchAdapter.pageIndex);
                int totalCount = VideoCache.getTotalCount(searchAdapter.pageIndex);
                // A total of 0 or less hides the count label; a total of 37 shows
                // search_result_number formatted with 37.
                if (totalCount <= 0) {
                    searchResultText.setVisibility(View.GONE);
                } else {
                    searchResultText.setVisibility(View.VISIBLE);
                    searchResultText.setText(getString(R.string.search_result_number, totalCount));
                }
                searchResultList.setVisibility(View.VISIBLE);
                // dark theme
                if (themeMode == 1) {
                    searchResultList.setDivider(getResources().getDrawable(R.drawable.list_divide_line_dark));
                    searchResultList.setBackgroundColor(getResources().getColor(R.color.dark_content_bg));
                } else {
                    searchResultList.setDivider(getResources().getDrawable(R.drawable.list_divide_line_light));
                    searchResultList.setBackgroundColor(Color.TRANSPARENT);
                }
                if (items != null) {
                    searchAdapter.setRelatedItems(items, totalCount);
                }
            } else if (searchAdapter.keyword != null) {
                SearchPeople searchPeople = SearchCache.getPeople(searchAdapter.keyword);
                if (searchPeople != null) {
                    // Clears the rows with emptyItems and total -1; only if FollowUtil returns
                    // details for the person are they opened and the app pane shown again,
                    // otherwise the cleared list remains.
                    searchAdapter.setSearchResults(emptyItems, null, -1);
                    PeopleDetailInfo people = FollowUtil.getPeopleDetail(SquareActivity.this, searchPeople.id);
                    if (people != null) {
                        openPeopleDetail(people, true);
                        searchAdapter.setRelatedItems(peopleItems, 0);
                        showAppContainer();
                    }
                } else {
                    // Results, items and total are all read by the same keyword; the adapter is
                    // updated only when results is not null.
                    ArrayList results = SearchCache.getResults(SquareActivity.this, searchAdapter.keyword);
                    SearchItem[] items = SearchCache.getItems(searchAdapter.keyword);
                    int total = SearchCache.getTotal(searchAdapter.keyword);
                    if (total <= 0) {
                        searchResultText.setVisibility(View.GONE);
                    } else {
                        searchResultText.setVisibility(View.VISIBLE);
                        searchResultText.setText(getString(R.string.search_result_number, total));
                    }
                    searchResultList.setVisibility(View.VISIBLE);
                    if (themeMode == 1) {
                        searchResultList.setDivider(getResources()
                                .getDrawable(R.drawable.list_divide_line_dark));
                        searchResultList.setBackgroundColor(getResources().getColor(
                                R.color.dark_content_bg));
                    } else {
                        searchResultList.setDivider(getResources().getDrawable(
                                R.drawable.list_divide_line_light));
                        searchResultList.setBackgroundColor(Color.TRANSPARENT);
                    }
                    if (results != null) {
                        searchAdapter.setSearchResults(results, items, total);
                    }
                }
            }
        } else {
            searchAdapter.setState(2);
        }
    }

    /**
     * Unregisters the receiver added in onCreate before the base class tears down.
     */
    @Override
    protected void onDestroy() {
        unregisterSafely(intentReceiver);
        super.onDestroy();
    }

    private SearchEditListener searchEditListener = new SquareSearchListener(this);
    
    protected View.OnClickListener searchEditClickListener = new SquareSoftInputClickListener(this);
    
    protected TextView.OnEditorActionListener editorActionListener = new SquareEditorActionListener(this);
    protected AdapterView.OnItemClickListener suggestItemClickListener = new SquareHistoryItemClickListener(this);
    
    /**
     * Posted with a 100 ms delay by both onSearchCandidates and searchFromInput.
     */
    protected Runnable showSuggestionsRunnable = new SquarePopupRunnable(this);
    View.OnClickListener suggestClickListener = new SquareItemClickListener(this);
    View.OnClickListener appClickListener = new SquareRefreshClickListener(this);
    
    /**
     * Searches the trimmed text; input that is empty after trimming, such as three spaces, posts
     * the suggestion runnable instead.
     */
    final void searchFromInput() {
        String keyword = searchEdit.getText().toString().trim();
        if (keyword.length() > 0) {
            performSearch(keyword);
        } else {
            handler.postDelayed(showSuggestionsRunnable, 100);
        }
    }
    
    /**
     * Ignored when keyword or searchAdapter is null. Otherwise the keyword is stored with the
     * current time in UserDataStore and in the suggestion history before the panes switch.
     */
    void performSearch(String keyword) {
        if (keyword != null && searchAdapter != null) {
            UserDataStore.saveSearchKeyword(keyword, System.currentTimeMillis());
            suggestAdapter.addSearchHistory(keyword);
            
            // Shows the search pane and return button and hides every app-pane view, including
            // loading and error, whatever viewState is.
            searchContainer.setVisibility(View.VISIBLE);
            returnButton.setVisibility(View.VISIBLE);
            appContainer.setVisibility(View.GONE);
            loadingView.setVisibility(View.GONE);
            errorView.setVisibility(View.GONE);
            
            // pageIndex must go to -1 along with the keyword, because refreshResults and the
            // loaders test pageIndex >= 0 first and would otherwise stay in category mode.
            searchAdapter.pageIndex = -1;
            searchAdapter.keyword = keyword;
            searchEdit.dismissDropDown();
            // The dropdown and soft keyboard are closed so the results list is not covered.
            InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
            
            refreshResults();
        }
    }
    
    /**
     * Swaps the left compound drawable of errorText, copying the old bounds so the size stays the
     * same; without a left drawable nothing changes.
     */
    private void setTitleIcon(int resId) {
        Drawable icon = errorText.getCompoundDrawables()[0];
        if (icon != null) {
            Drawable drawable = getResources().getDrawable(resId);
            drawable.setBounds(icon.getBounds());
            errorText.setCompoundDrawables(drawable, null, null, null);
        }
    }
    
    /**
     * Puts the adapter in category mode; keyword is cleared so the keyword branch of the loaders
     * cannot be taken.
     */
    private void showCategory(int index) {
        if (searchAdapter != null) {
            searchAdapter.pageIndex = index;
            searchAdapter.keyword = null;
            refreshResults();
        }
    }

    /**
     * Fills the list from what the caches hold for the current mode and jumps to the first row
     * whenever rows are set. Category mode reads VideoCache by pageIndex; keyword mode checks
     * SearchCache for a people match first, then falls back to the keyword's results. Nothing
     * happens when pageIndex is negative and keyword is null.
     */
    private void refreshResults() {
        if (searchAdapter.pageIndex >= 0) {
            ArrayList items = VideoCache.getVideos(SquareActivity.this, searchAdapter.pageIndex);
            int totalCount = VideoCache.getTotalCount(searchAdapter.pageIndex);
            if (totalCount <= 0) {
                searchResultText.setVisibility(View.GONE);
            } else {
                searchResultText.setVisibility(View.VISIBLE);
                searchResultText.setText(getString(R.string.search_result_number, totalCount));
            }
            searchResultList.setVisibility(View.VISIBLE);
            if (themeMode == 1) {
                searchResultList.setDivider(getResources().getDrawable(R.drawable.list_divide_line_dark));
                searchResultList.setBackgroundColor(getResources().getColor(R.color.dark_content_bg));
            } else {
                searchResultList.setDivider(getResources().getDrawable(R.drawable.list_divide_line_light));
                searchResultList.setBackgroundColor(Color.TRANSPARENT);
            }
            if (items != null) {
                searchAdapter.setRelatedItems(items, totalCount);
                searchResultList.setSelection(0);
            }
        } else if (searchAdapter.keyword != null) {
            SearchPeople searchPeople = SearchCache.getPeople(searchAdapter.keyword);
            // Same people path as in showSearchResults, plus a jump back to the first row after
            // the rows are cleared.
            if (searchPeople != null) {
                searchAdapter.setSearchResults(emptyItems, null, -1);
                searchResultList.setSelection(0);
                PeopleDetailInfo people = FollowUtil.getPeopleDetail(SquareActivity.this, searchPeople.id);
                if (people != null) {
                    openPeopleDetail(people, true);
                    searchAdapter.setRelatedItems(peopleItems, 0);
                    showAppContainer();
                }
            } else {
                ArrayList results = SearchCache.getResults(SquareActivity.this, searchAdapter.keyword);
                SearchItem[] items = SearchCache.getItems(searchAdapter.keyword);
                int total = SearchCache.getTotal(searchAdapter.keyword);
                if (total <= 0) {
                    searchResultText.setVisibility(View.GONE);
                } else {
                    searchResultText.setVisibility(View.VISIBLE);
                    searchResultText.setText(getString(R.string.search_result_number, total));
                }
                searchResultList.setVisibility(View.VISIBLE);
                if (themeMode == 1) {
                    searchResultList.setDivider(getResources().getDrawable(R.drawable.list_divide_line_dark));
                    searchResultList.setBackgroundColor(getResources().getColor(R.color.dark_content_bg));
                } else {
                    searchResultList.setDivider(getResources().getDrawable(R.drawable.list_divide_line_light));
                    searchResultList.setBackgroundColor(Color.TRANSPARENT);
                }
                if (results != null) {
                    searchAdapter.setSearchResults(results, items, total);
                    searchResultList.setSelection(0);
                }
            }
        }
    }
    
    /**
     * Sets the adapter's state to 1, then asks the cache for the current mode; in category mode
     * the list returned by getVideos is discarded here.
     */
    final void loadNextPage() {
        searchAdapter.setState(1);
        if (searchAdapter.pageIndex >= 0) {
            VideoCache.getVideos(this, searchAdapter.pageIndex);
        } else if (searchAdapter.keyword != null) {
            SearchCache.refresh(this, searchAdapter.keyword);
        }
    }

    /**
     * Keyword-only counterpart of loadNextPage; in category mode it just sets the adapter's state
     * to 1.
     */
    final void loadNextItems() {
        searchAdapter.setState(1);
        if (searchAdapter.keyword != null) {
            SearchCache.refresh(this, searchAdapter.keyword);
        }
    }
}

/*
 * Runs the home screen with two pagers: a banner pager of home-page items with dot indicators that
 * slides every five seconds, and a tabbed pager of video collections. Data comes from
 * HomePageCache, HomeCollectionCache and CollectionCache. handleMessage maps codes 10 to 15 to
 * reloading collections, filling or failing the current list, redrawing banners and sliding. The
 * pages share the adapters and itemLists arrays and the current list fields, which loadCollections
 * resets. onStart2 and onFinish restyle the background and tab strip in light and dark colours.
 */
package com.sysato.kankan.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.PagerTabStrip;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sysato.kankan.AppPrefs;
import com.sysato.kankan.R;
import com.sysato.kankan.cache.CollectionCache;
import com.sysato.kankan.cache.HomeCollectionCache;
import com.sysato.kankan.service.types.Collections;
import com.sysato.kankan.service.types.HomePage;
import com.sysato.kankan.service.types.HomePage$HomePageItem;
import com.sysato.kankan.util.AppUtils;
import com.sysato.kankan.util.HomePageCache;
import com.sysato.kankan.view.item.VideoItemView2;
import com.bravovio.ad.AdManager;
import com.bravovio.ad.AdMixAdapter;
import com.bravovio.ad.AdSiteUtils;

import java.util.HashMap;

public class HomeActivity extends BaseActivity2 {
	private static final String TAG = HomeActivity.class.getName();

	private BroadcastReceiver homeReceiver = new HomeEventReceiver(this);

	// 广告banner指示点
	LinearLayout spotLayout;
	// 广告图片轮询
	ViewPager bannerPager;
	BannerPagerAdapter bannerAdapter;

	/**
	 * Posted on the inherited handler after 5000 ms when there is more than one banner; it is
	 * removed in onPause and before every repost, so only one is pending.
	 */
	Runnable autoScrollTask = new AutoSlideRunnable(this);

	private PagerTabStrip titleStrip;

	private ViewPager scrollScreen;
	CollectionPagerAdapter pageAdapter;

	// 当前显示的
	CollectionAdapter currentItemList;
	BaseAdapter currentAdapter;

	/**
	 * Indexed by the collection index that pageAdapter.realPosition gives; index 0 is the list
	 * made current after each load.
	 */
	BaseAdapter[] adapters;
	CollectionAdapter[] itemLists;

	/**
	 * Adapter with no collection, used as the current list when there are no collections to show.
	 */
	CollectionAdapter emptyList;

	HomePage homePage;

	// 各类影片集合
	Collections collections;

	private View backgroundView;

	boolean isLargeScreen;
	/**
	 * Twice the measured height of one VideoItemView2, computed in onCreate.
	 */
	int bannerHeight;

	AdapterView.OnItemClickListener itemClickListener = new CollectionItemClickListener(
			this);

	View.OnClickListener itemButtonClickListener = new CollectionTagClickListener(
			this);
	View.OnClickListener retryClickListener = new RetryClickListener(
			this);
	View.OnClickListener posterClickListener = new HomePosterClickListener(
			this);
	
	/**
	 * Clears the layout and adds count unselected dots, one per banner.
	 */
	private void addSpots(LinearLayout layout, int count) {
		layout.setVisibility(View.VISIBLE);
		layout.removeAllViews();
		for (int i = 0; i < count; ++i) {
			ImageView spot = new ImageView(this);
			spot.setImageResource(R.drawable.mark);
			layout.addView(spot);
		}
	}

	/**
	 * Builds the dots on first use when the layout is still empty, then marks only the dot at
	 * position; a position outside 0..childCount-1 leaves every dot unselected.
	 */
	private void selectSpot(LinearLayout layout, int position, int count) {
		int childCount = layout.getChildCount();
		if (childCount == 0) {
			addSpots(layout, count);
			childCount = layout.getChildCount();
		}

		for (int i = 0; i < childCount; ++i) {
			ImageView spot = (ImageView) layout.getChildAt(i);
			if (i == position)
				spot.setImageResource(R.drawable.mark_select);
			else
				spot.setImageResource(R.drawable.mark);
		}
	}

	/**
	 * Type 0 parses value as an int and formats it into the play_time string, e.g. value 12 fills
	 * in 12; types -1 and 2 show value as is; any other type clears the text.
	 */
	static void setTextByType(Context context, int type, String value,
			TextView tv) {
		switch (type) {
		case 0:
			tv.setText(context.getString(R.string.play_time, AppUtils.parseInt(value)));
			break;
		case -1:
		case 2:
			tv.setText(value);
			break;
		default:
			tv.setText("");
			break;
		}
	}

	/**
	 * Marks dots like selectSpot but never creates them, so on an empty layout it changes nothing.
	 */
	void highlightSpot(LinearLayout layout, int position) {
		int childCount = layout.getChildCount();

		for (int i = 0; i < childCount; ++i) {
			ImageView spot = (ImageView) layout.getChildAt(i);
			if (i == position)
				spot.setImageResource(R.drawable.mark_select);
			else
				spot.setImageResource(R.drawable.mark);
		}
	}

	// 获取用户的图标
	final int getGenderIcon(int gender) {
		// Stays -1 for any gender other than 0 or 1; themeMode 0 selects the light icons, any
		// other mode the collection icons.
		int resId = -1;
		switch (gender) {
		case 0:
			resId = themeMode == 0 ? R.drawable.male_light
					: R.drawable.home_collection_male;
			break;
		case 1:
			resId = themeMode == 0 ? R.drawable.female_light
					: R.drawable.home_collection_female;
			break;
		}

		return resId;
	}

	// 显示首页轮播数据
	final void showBanners() {
		HomePage homePage = HomePageCache.getHomePage(this);
		if (homePage != null && homePage.items != null
				&& homePage.items.length > 0) {
			// Passing the current pager item lets the adapter keep the visible position while the
			// new page data is swapped in.
			int pos = bannerPager.getCurrentItem();
			bannerAdapter.setPage(homePage, pos);
			HomePage$HomePageItem item = this.homePage.items[0];
			if (item != null && item.selected) {
				AdSiteUtils.recordShowItem(AdManager.getVendorName(0),
						6, "home", item.position);
			}
			// Dots and auto-slide are used only with at least two items; a single banner hides the
			// dots and schedules no slide.
			if (homePage.items.length > 1) {
				spotLayout.setVisibility(View.VISIBLE);
				selectSpot(spotLayout, 0, homePage.items.length);
				
				// Removing first keeps a refresh from leaving a second slide pending.
				handler.removeCallbacks(autoScrollTask);
				handler.postDelayed(autoScrollTask, 5000);
			} else {
				spotLayout.setVisibility(View.GONE);
			}
		}
	}
	// 读取首页集合缓存数据
	final void loadCollections() {
		if (pageAdapter == null)
			return;

		Collections collections = HomeCollectionCache.getCollections(this);

		Collections newCollections = null;
		// With the guess option off, entries whose id is -1 are left out, e.g. ids [5, -1, 7]
		// become [5, 7]; otherwise the cached object is used unchanged.
		if (!AppPrefs.isShowGuess(this) && collections != null && collections.list != null) {
			boolean isStub = false;
			for (int i = 0; i < collections.list.length; ++i) {
				if (collections.list[i].id == -1) {
					isStub = true;
					newCollections = new Collections();
					newCollections.list = new Collections.Collection[collections.list.length - 1];
					break;
				}
			}

			if (!isStub) {
				newCollections = new Collections();
				newCollections.list = new Collections.Collection[collections.list.length];
			}

			int count = 0;
			for (int i = 0; i < collections.list.length; ++i) {
				if (collections.list[i].id != -1) {
					newCollections.list[count] = collections.list[i];
					count++;
				}
			}
		} else {
			newCollections = collections;
		}

		// 设置到adapter中
		pageAdapter.setCollections(newCollections, this.scrollScreen.getCurrentItem());

		// With nothing to show, both current fields point at emptyList, so later messages have a
		// non-null target.
		if (newCollections == null || newCollections.list == null || newCollections.list.length == 0) {
			currentItemList = emptyList;
			currentAdapter = emptyList;
		} else {
			// Pages the pager has already created keep their views, so each one is rebound to the
			// adapter for its collection.
			int count = scrollScreen.getChildCount();
			for (int i = 0; i < count; ++i) {
				View child = scrollScreen.getChildAt(i);

				if (child instanceof PagerTabStrip)
					continue;

				// Every non-tab-strip child is taken to be a CollectionPageView; its id maps to
				// the page index that picks its adapter.
				CollectionPageView cv = (CollectionPageView) child;
				int id = cv.getId();
				int index = pageAdapter.realPosition(id);
				BaseAdapter adapter = adapters[index];
				cv.listView.setAdapter(adapter);
			}
			// After a reload the first collection becomes current; if its list has no items yet,
			// it is filled from CollectionCache at once.
			currentItemList = itemLists[0];
			currentAdapter = adapters[0];
			applyNativeAdStyle(0);

			if (currentItemList.isEmpty())
				currentItemList.setData(CollectionCache.getCollections(
						this, currentItemList.collection.id, true));
		}
	}
	
	/**
	 * Only AdMixAdapter entries are styled. Skin type 1 maps the layout, title, description,
	 * image, icon and download ids to the black variants, and any other skin to the white ones,
	 * each with matching text colours and download background.
	 */
	final void applyNativeAdStyle(int index) {
		// 设置native样式
		if (adapters[index] instanceof AdMixAdapter) {
			HashMap<String, Integer> styles = new HashMap<String, Integer>();
			if (AppPrefs.getSkinType(this) == 1) {
				styles.put("layout_id", R.layout.ad2_list_item_black);
				styles.put("title_id", R.id.native_title_black);
				styles.put("desc_id", R.id.native_text_black);
				styles.put("image_id", R.id.native_main_image_black);
				styles.put("icon_id",
						R.id.native_icon_image_black);
				styles.put("download_id", R.id.native_cta_black);
				((AdMixAdapter) adapters[index]).configure(
						R.color.native_download_text_color_black,
						R.drawable.native_black_download_bg,
						R.color.native_download_text_color_black,
						R.color.native_download_text_color_black, styles);
			} else {
				styles.put("layout_id", R.layout.ad2_list_item_white);
				styles.put("title_id", R.id.native_title_white);
				styles.put("desc_id", R.id.native_text_white);
				styles.put("image_id", R.id.native_main_image_white);
				styles.put("icon_id",
						R.id.native_icon_image_white);
				styles.put("download_id", R.id.native_cta_white);
				((AdMixAdapter) adapters[index]).configure(
						R.color.native_download_text_color_white,
						R.drawable.native_white_download_bg,
						R.color.native_download_text_color_white,
						R.color.native_download_text_color_white, styles);
			}
		}
	}
	final void refreshBannerSpot() {
		// Returns early when there is no current collection; otherwise requests that collection
		// from CollectionCache with the same flag used by loadCollections and message 12.
		if (this.currentItemList == null || this.currentItemList.collection == null)
			return;
		CollectionCache.getCollections(this, this.currentItemList.collection.id,
				true);
	}
	

	@Override
	protected void handleMessage(Message msg) {
		// 11 and 13 both switch the current list to error mode; 12 refills it from
		// CollectionCache; 14 redraws the banners.
		switch (msg.what) {
		case 10:
			this.loadCollections();
			break;
		case 11: // 读取错误
			if (this.currentItemList != null)
				this.currentItemList.setMode(CollectionAdapter.MODE_ERROR);
			break;
		case 12:
			if (this.currentItemList != null
					&& this.currentItemList.collection != null) {
				this.currentItemList.setData(CollectionCache
						.getCollections(this, this.currentItemList.collection.id,
								true));
			}
			break;
		case 13:
			if (this.currentItemList != null)
				this.currentItemList.setMode(CollectionAdapter.MODE_ERROR);
			break;
		case 14: {
			showBanners();
			break;
		}
		case 15:// 自动轮询
			// Each advance passes false, so the pager jumps without a smooth scroll.
			this.bannerAdapter.setDisplayMode(2);
			bannerPager.setCurrentItem(bannerPager.getCurrentItem() + 1, false);
			bannerPager.setCurrentItem(bannerPager.getCurrentItem() + 1, false);
			break;
		default:
			break;
		}
		

	}

	@Override
	public void onStart2() {
		// Light styling: a drawable background, and light title colours for the tab strip's text
		// and indicator.
		super.onStart2();

		this.backgroundView.setBackgroundResource(R.drawable.background_light);
		titleStrip.setBackgroundResource(R.drawable.home_title_bg_light);
		titleStrip.setGravity(Gravity.CENTER);
		titleStrip.setTextColor(getResources().getColor(R.color.title_text_color_light));
		titleStrip.setTabIndicatorColor(getResources().getColor(R.color.title_text_color_light));
	}

	@Override
	public void onFinish() {
		// Dark counterpart of onStart2, using a plain colour background.
		super.onFinish();

		this.backgroundView.setBackgroundColor(getResources().getColor(
				R.color.dark_content_bg));
		titleStrip.setBackgroundResource(R.drawable.home_title_bg_dark);
		titleStrip.setGravity(Gravity.CENTER);
		titleStrip.setTextColor(getResources().getColor(R.color.text_sub_title_select_dark));
		titleStrip.setTabIndicatorColor(getResources().getColor(R.color.text_sub_title_select_dark));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The receiver listens for seven actions and stays registered until onDestroy.
		final IntentFilter filter = new IntentFilter();
		filter.addAction("com.sysato.kankan.intent.action.get_home_collections_finish");
		filter.addAction("com.sysato.kankan.intent.action.get_collection_list_finish");
		filter.addAction("com.sysato.kankan.intent.action.get_video_info");
		filter.addAction("com.sysato.kankan.intent.action.sync_database");
		filter.addAction("com.sysato.kankan.intent.action.get_home_page");
		filter.addAction("com.sysato.kankan.intent.action.get_search_cache");
		filter.addAction("com.sysato.kankan.intent.action.get_detail_people");
		registerReceiver(homeReceiver, filter);

		AppPrefs.setStartActivity(this, 0);

		// Created before the layout so that loadCollections, at the end of onCreate, can fall back
		// to it.
		this.emptyList = new CollectionAdapter(this, this, null);
		// 布局
		setContentView(R.layout.activity_home);

		initDock(0);

		// A separate item view is measured only to size the banner area relative to list rows.
		View itemView = new VideoItemView2(this);
		itemView.measure(MeasureSpec.makeMeasureSpec(LayoutParams.FILL_PARENT,
				MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(
				LayoutParams.FILL_PARENT, MeasureSpec.UNSPECIFIED));
		bannerHeight = itemView.getMeasuredHeight() * 2;

		backgroundView = findViewById(R.id.content_bg);
		spotLayout = (LinearLayout) findViewById(R.id.img_spot);
		bannerPager = (ViewPager) findViewById(R.id.img_viewpager);
		bannerPager.setOnPageChangeListener(this.pageChangeListener);
		this.bannerAdapter = new BannerPagerAdapter(this, this);
		bannerPager.setAdapter(this.bannerAdapter);
		// Starting at a very large position leaves room to page backwards as well as forwards.
		bannerPager.setCurrentItem(0x3FFFFFFF, false);

		// Sizes come from the shorter screen side, which is the same in either orientation. E.g.
		// 720 gives a banner 720*130/320 = 292 px high and a dot strip 292/5 = 58 px high, and
		// counts as large because it exceeds 480.
		int maxValue = Math.min(
				getResources().getDisplayMetrics().widthPixels, getResources()
						.getDisplayMetrics().heightPixels);
		// 是否大屏模式
		isLargeScreen = maxValue > 480;

		int height = maxValue * 130 / 320;
		FrameLayout.LayoutParams flParams = null;

		flParams = new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT,
				height);
		bannerPager.setLayoutParams(flParams);

		height = height / 5;
		flParams = new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT,
				height);
		spotLayout.setLayoutParams(flParams);
		
		// In landscape the banner container is hidden altogether.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			HomeActivity.this.findViewById(R.id.home_page_container).setVisibility(View.GONE);
		}

		this.titleStrip = (PagerTabStrip) findViewById(R.id.page_title);

		this.scrollScreen = (ViewPager) findViewById(R.id.scroll_screen);
		this.scrollScreen.setOnPageChangeListener(new CollectionPageChangeListener(this));

		this.pageAdapter = new CollectionPagerAdapter(this, this);
		this.scrollScreen.setAdapter(this.pageAdapter);
		this.scrollScreen.setCurrentItem(0x3FFFFFFF, false);
		
		// Banners and collections are shown from cache right away; both pager adapters must
		// already be set, because both calls read the current pager item.
		this.showBanners();

		loadCollections();
	}

	@Override
	public void onDestroy() {
		unregisterSafely(homeReceiver);
		
		// Detaching the adapter unbinds the collection pages from the pager before the activity
		// goes away.
		this.scrollScreen.setAdapter(null);
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		// Stops sliding while the screen is not visible; onResume reschedules it.
		handler.removeCallbacks(this.autoScrollTask);
		super.onPause();
	}

	@Override
	protected void onResume() {
		// Restarts sliding only if there is more than one banner, matching showBanners.
		if (this.homePage != null && homePage.items != null
				&& homePage.items.length > 1) {
			handler.removeCallbacks(this.autoScrollTask);
			handler.postDelayed(this.autoScrollTask, 5000);
		}
		super.onResume();
	}

	/**
	 * Field initializers run during construction, before onCreate reads this listener, so
	 * declaring it last does not affect its use.
	 */
	private ViewPager.OnPageChangeListener pageChangeListener = new BannerPageChangeListener(this);

}

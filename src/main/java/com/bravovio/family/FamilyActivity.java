/*
 * Loads two lists through FamilyApi in parallel and builds the screen only after both answers are
 * in, counting them down in pending. A family app is drawn bright with its colour icon when one of
 * its package names is installed, and greyed under a mask when none is. Each row's tag holds
 * either the installed package name or the record itself, and onClick branches on the tag's type:
 * it launches the app, downloads its APK through InstallNotifier, or opens a suggestion's link.
 * When both answers fail, the error text appears, and tapping it reloads.
 */
package com.bravovio.family;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravovio.family.model.FamilyApps;
import com.bravovio.family.model.FamilyApps$FamilyApp;
import com.bravovio.family.model.SuggestionApp;
import com.bravovio.family.model.Suggestions;
import com.bravovio.imageloader.ImageLoader;
import com.bravovio.web.RequestCallback;

/**
 * The family apps screen: the maker's other apps, each opened when installed and offered for
 * download when not, followed by the suggested apps.
 */
public class FamilyActivity extends Activity implements RequestCallback, View.OnClickListener {
	/**
	 * Request ids that onResult uses to tell the two answers apart.
	 */
	private static final int REQUEST_APPS = 1;
	private static final int REQUEST_SUGGESTIONS = 2;

	private ViewGroup container;
	private View loadingView;
	private TextView loadingText;
	private TextView errorText;
	private FamilyApps apps;
	private Suggestions suggestions;
	/**
	 * The number of answers still awaited. load sets it to 2, and each onResult takes one off.
	 */
	private int pending;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(FamilyLayouts.qx_family_activity);
		container = (ViewGroup) findViewById(FamilyIds.ll_qx_family_container);
		loadingView = findViewById(FamilyIds.loading_view);
		loadingText = (TextView) findViewById(FamilyIds.loading_text);
		errorText = (TextView) findViewById(FamilyIds.error_text);
		findViewById(FamilyIds.iv_back_view).setOnClickListener(this);
		errorText.setOnClickListener(this);
		load();
	}

	private void load() {
		// Clearing both results first makes a reload show only the new answers, never those of an
		// earlier try.
		apps = null;
		suggestions = null;
		pending = 2;
		loadingView.setVisibility(View.VISIBLE);
		loadingText.setVisibility(View.VISIBLE);
		errorText.setVisibility(View.GONE);
		// Large and extra-large layouts count as a pad; for example SCREENLAYOUT_SIZE_XLARGE (4)
		// is >= SCREENLAYOUT_SIZE_LARGE (3).
		boolean isPad = (getResources().getConfiguration().screenLayout
				& Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
		FamilyApi.fetchApps(getPackageName(), isPad, REQUEST_APPS, this);
		FamilyApi.fetchSuggestions(getPackageName(), isPad, REQUEST_SUGGESTIONS, this);
	}

	@Override
	public void onResult(int requestId, Bundle extras, Object data) {
		// Any id other than REQUEST_APPS is taken as the suggestions answer. A failed request
		// stores null in its slot.
		if (requestId == REQUEST_APPS) {
			apps = (FamilyApps) data;
		} else {
			suggestions = (Suggestions) data;
		}
		// Returns while the second answer is still awaited; once both are in, pending is 0. A
		// finishing activity skips all view work.
		if (--pending > 0 || isFinishing()) {
			return;
		}
		// The error shows only when both requests failed; one list is enough to build the screen.
		if (apps == null && suggestions == null) {
			loadingText.setVisibility(View.GONE);
			errorText.setText(FamilyStrings.qx_family_data_error);
			errorText.setVisibility(View.VISIBLE);
			return;
		}
		showApps();
	}

	private void showApps() {
		// Removing old rows first keeps a rebuild from stacking new rows on earlier ones.
		container.removeAllViews();
		LayoutInflater inflater = LayoutInflater.from(this);
		if (apps != null && apps.data != null) {
			for (FamilyApps$FamilyApp app : apps.data) {
				// The first installed package of the list, or null. It decides the row's colour,
				// mask, icon and click action.
				String installed = findInstalled(app.packageNames);
				View item = inflater.inflate(FamilyLayouts.qx_family_app_item, container, false);
				TextView title = (TextView) item.findViewById(FamilyIds.tv_title);
				title.setText(app.appName);
				title.setTextColor(getResources().getColor(installed != null
						? FamilyColors.qx_family_text_white : FamilyColors.qx_family_text_white_disable));
				item.findViewById(FamilyIds.v_mask).setVisibility(installed != null ? View.GONE : View.VISIBLE);
				ImageLoader.displayImage(installed != null ? app.iconUrl : app.iconGrayUrl,
						(ImageView) item.findViewById(FamilyIds.iv_icon), FamilyDrawables.qx_family_default_app);
				// The tag's type tells onClick what to do: a String launches that package, and a
				// FamilyApp starts its download.
				item.setTag(installed != null ? installed : app);
				item.setOnClickListener(this);
				container.addView(item);
			}
		}
		if (suggestions != null && suggestions.data != null) {
			for (SuggestionApp suggestion : suggestions.data) {
				View item = inflater.inflate(FamilyLayouts.qx_family_suggestion_item, container, false);
				((TextView) item.findViewById(FamilyIds.tv_title)).setText(suggestion.name);
				ImageLoader.displayImage(suggestion.imageUrl, (ImageView) item.findViewById(FamilyIds.iv_icon),
						FamilyDrawables.qx_family_default_suggestion);
				item.setTag(suggestion);
				item.setOnClickListener(this);
				container.addView(item);
			}
		}
		// Both answers were empty or had no data. The note takes the place of the loading text,
		// and loadingView stays visible.
		if (container.getChildCount() == 0) {
			loadingText.setVisibility(View.GONE);
			errorText.setText(FamilyStrings.qx_family_stay_tuned);
			errorText.setVisibility(View.VISIBLE);
		} else {
			loadingView.setVisibility(View.GONE);
		}
	}

	/**
	 * Tries the names in order and returns the first one the package manager knows. It returns
	 * null for a null or empty array, or when none is installed.
	 */
	private String findInstalled(String[] packageNames) {
		if (packageNames != null) {
			for (String name : packageNames) {
				try {
					// getPackageInfo throws NameNotFoundException for a package that is not
					// installed, so reaching the return means this one is installed.
					getPackageManager().getPackageInfo(name, 0);
					return name;
				} catch (PackageManager.NameNotFoundException e) {
					// not this one
				}
			}
		}
		return null;
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		Object tag = view.getTag();
		if (id == FamilyIds.iv_back_view) {
			finish();
		} else if (id == FamilyIds.error_text) {
			// Reloads only after both answers came back null. While a load runs, pending is above
			// 0. The stay-tuned note, which shows only when at least one answer arrived, does not
			// reload either.
			if (pending == 0 && apps == null && suggestions == null) {
				load();
			}
		} else if (tag instanceof String) {
			// getLaunchIntentForPackage gives null for a package with no launcher entry, and then
			// the tap does nothing.
			Intent launch = getPackageManager().getLaunchIntentForPackage((String) tag);
			if (launch != null) {
				startActivity(launch);
			}
		} else if (tag instanceof FamilyApps$FamilyApp) {
			FamilyApps$FamilyApp app = (FamilyApps$FamilyApp) tag;
			// With no file name passed, InstallNotifier names the APK after the last path segment
			// of the URL.
			InstallNotifier.downloadAndInstall(this, app.clickUrl, null, app.appName);
		} else if (tag instanceof SuggestionApp) {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(((SuggestionApp) tag).clickUrl)));
		}
	}
}

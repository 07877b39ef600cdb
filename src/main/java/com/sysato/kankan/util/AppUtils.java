/*
 * Static helpers shared by the app's screens. They parse numbers leniently, turn minutes,
 * milliseconds and play offsets into localized strings, build people and tag text, and start the
 * player, detail and tab activities with the extras and request code those screens read. Before a
 * detail or player screen is launched, the VideoInfo is put into VideoInfoCache and only its id
 * goes into the Intent. The tab launcher reads the last channel from AppPrefs and the login state
 * from AccountHelper. switchHost steps ServiceClient through a fixed list of fallback hosts.
 */
package com.sysato.kankan.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.text.style.URLSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.sysato.kankan.AppPrefs;
import com.sysato.kankan.R;
import com.sysato.kankan.activity.BaseActivity;
import com.sysato.kankan.activity.ChannelsActivity;
import com.sysato.kankan.activity.HomeActivity;
import com.sysato.kankan.activity.account.AccountLoginActivity;
import com.sysato.kankan.activity.account.AccountUnLoginActivity;
import com.sysato.kankan.activity.detail.VideoDetailActivity;
import com.sysato.kankan.activity.more.MoreActivity;
import com.sysato.kankan.activity.myqianxun.DownloadActivity;
import com.sysato.kankan.activity.myqianxun.FavoriteActivity;
import com.sysato.kankan.activity.myqianxun.FeedActivity;
import com.sysato.kankan.activity.myqianxun.HistoryActivity;
import com.sysato.kankan.activity.player.PlayerActivity;
import com.sysato.kankan.activity.square.SquareActivity;
import com.sysato.kankan.cache.VideoInfoCache;
import com.sysato.kankan.service.ServiceClient;
import com.sysato.kankan.service.types.PeopleList;
import com.sysato.kankan.service.types.PeopleList$PeopleBriefInfo;
import com.sysato.kankan.service.types.VideoInfo;
import com.sysato.kankan.service.types.VideoInfo.Episode;
import com.sysato.kankan.service.types.VideoInfo.Person;
import com.sysato.kankan.service.types.VideoInfo.Tag;
import com.sysato.kankan.view.QxRatingBar;

import java.io.File;
import java.lang.reflect.Field;
import java.text.DecimalFormat;

public class AppUtils {
	/**
	 * Tried in order by switchHost, one entry per call.
	 */
	private static final String[] fallbackHosts = { "video-service.example", "203.0.113.96" };

	/**
	 * Index of the fallback host now in use: -1 means none has been applied yet, and a value equal
	 * to the array length means switching has stopped.
	 */
	private static int hostIndex = -1;

	/**
	 * Always one decimal place and at least one integer digit, so 8 shows as 8.0 and 0.5 as 0.5;
	 * every showRating call shares this instance.
	 */
	private static DecimalFormat ratingFormat = new DecimalFormat("#0.0");

	/**
	 * Matches each entry's id against the given one. A negative id or a missing list always gives
	 * false.
	 */
	private static boolean containsPerson(int id, PeopleList peoples) {
		if (id < 0 || peoples == null || peoples.people == null)
			return false;
		PeopleList$PeopleBriefInfo[] array = peoples.people;
		for (PeopleList$PeopleBriefInfo p : array) {
			if (p == null)
				continue;
			// Unparseable ids become -1, which can never match because negative ids were rejected
			// above.
			int pid = parseIntOr(p.id, -1);
			if (pid == id)
				return true;
		}
		return false;
	}

	/**
	 * Creates the folder tree on external storage if it is missing and returns the path with a
	 * trailing slash; the directory getters further down only build paths and create nothing.
	 */
	public static String ensureAppDirectory() {
		String dir = Environment.getExternalStorageDirectory().getPath() + "/sysato/kankan/";
		File f = new File(dir);
		if (!f.exists())
			f.mkdirs();
		return dir;
	}

	/**
	 * duration is in minutes: 135 gives h=2, m=15 and the hour template, and 45 gives the
	 * minutes-only template; zero or negative gives an empty string.
	 */
	public static String formatDuration(Context context, int duration) {
		if (duration <= 0)
			return "";
		int h = duration / 60;
		int m = duration % 60;
		if (h > 0) {
			return context.getString(R.string.duration_hour, h, m);
		} else {
			return context.getString(R.string.duration, m);
		}
	}

	/**
	 * Reads the status bar height from the platform's internal dimension resources, 0 if unavailable.
	 */
	public static int getStatusBarHeight(Context context) {
		int sbar = 0;
		try {
			// The field holds a resource id, not a size, so its text is parsed back to an int and
			// resolved to pixels for this display; any failure on the way, such as a missing class
			// or field, leaves 0.
			Class<?> c = Class.forName("com.android.internal.R$dimen");
			Object obj = c.newInstance();
			Field field = c.getField("status_bar_height");
			int x = parseInt(field.get(obj).toString());
			sbar = context.getResources().getDimensionPixelSize(x);
		} catch (Exception e) {
		}
		return sbar;
	}

	/**
	 * Matches by episode id, not by position, and returns the array index, or -1 when the video,
	 * its episodes or a match is missing.
	 */
	public static int findEpisodeIndex(VideoInfo video, int epid) {
		if (video == null)
			return -1;
		Episode[] episodes = video.episodes;
		if (episodes == null)
			return -1;
		for (int i = 0; i < episodes.length; ++i) {
			if (episodes[i].id == epid)
				return i;
		}
		return -1;
	}

	/**
	 * Returns 0 when s is not a valid integer.
	 */
	public static int parseInt(String s) {
		return parseIntOr(s, 0);
	}

	/**
	 * Returns v when s is not a valid integer.
	 */
	public static int parseIntOr(String s, int v) {
		int x;
		try {
			// A null s also raises NumberFormatException here, so null gives the default as well.
			x = Integer.parseInt(s);
		} catch (NumberFormatException e) {
			return v;
		}
		return x;
	}

	public static Spanned formatPeople(final BaseActivity activity, int template, Person[] people, PeopleList peoples) {
		// The template is filled with an empty argument, and the names are appended after the
		// result.
		SpannableStringBuilder ssb = new SpannableStringBuilder(activity.getString(template, ""));
		if (people != null && people.length > 0) {
			// Decoded once and shared by every icon span; 12dp is converted to pixels so the icon
			// keeps the same size across screen densities.
			Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.user_icon);
			float size = 12;
			int pixel = (int) TypedValue
					.applyDimension(TypedValue.COMPLEX_UNIT_DIP, size, activity.getResources().getDisplayMetrics());
			BitmapDrawable drawable = new BitmapDrawable(bitmap);
			drawable.setBounds(0, 0, pixel, pixel);

			for (final Person p : people) {
				// People found in the peoples list get an icon and a clickable name; everyone else
				// gets plain text.
				if (containsPerson(p.id, peoples)) {
					int start = ssb.length();
					// The image span covers this placeholder text, so the icon is drawn in place
					// of these characters.
					ssb.append("@img");
					ssb.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE), start, ssb.length(),
							Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

					// The link covers only the name: its end is length minus one, which leaves the
					// trailing space outside the span.
					int name = ssb.length();
					ssb.append(p.name).append(' ');
					// known people link to their detail page
					ssb.setSpan(new URLSpan("truecolor-kankan://people/" + p.id + "/detail") {
						@Override
						public void onClick(View widget) {
							// A tap sends the span's own URL in an ACTION_VIEW intent to whichever
							// activity handles that scheme.
							activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getURL())));
						}
					}, name, ssb.length() - 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
				} else
					ssb.append(p.name).append(' ');
			}

			// Removes the space after the last name; for example, a known A and an unknown B give
			// the icon, a linked A, one space, then B.
			ssb.delete(ssb.length() - 1, ssb.length());
		}

		return ssb;
	}

	public static float parseFloatOrZero(String s) {
		return parseFloatOr(s, 0);
	}

	public static float parseFloatOr(String s, float v) {
		float f = v;
		try {
			// Float.parseFloat throws NullPointerException on null, not NumberFormatException, so
			// null is checked first and returns v.
			if (s != null) {
				f = Float.parseFloat(s);
			}
		} catch (NumberFormatException e) {
		}

		return f;
	}

	public static boolean parseBooleanOrFalse(String s) {
		return parseBooleanOr(s, false);
	}

	public static boolean parseBooleanOr(String s, boolean v) {
		boolean b = v;
		try {
			// Boolean.parseBoolean gives true only for "true" in any letter case and false for
			// everything else, including null.
			b = Boolean.parseBoolean(s);
		} catch (NumberFormatException e) {
		}

		return b;
	}

	public static String getAppDirectory() {
		return Environment.getExternalStorageDirectory().getPath() + "/sysato/kankan/app/";
	}

	public static String getBackupDirectory() {
		return Environment.getExternalStorageDirectory().getPath() + "/sysato/kankan/backup/";
	}

	public static String getBadgesDirectory() {
		return Environment.getExternalStorageDirectory().getPath() + "/sysato/kankan/Badges/";
	}

	/**
	 * time is in milliseconds and sub-second parts are dropped: 3,723,000 gives 01:02:03 and
	 * -65,000 gives -01:05; the hour field appears only when it is non-zero.
	 */
	public static String formatTime(long time) {
		if (time == 0)
			return "00:00";

		boolean negative = time < 0;
		if (negative) {
			time = -time;
		}

		int seconds = (int) (time / 1000);
		int h = seconds / 3600;
		int m = (seconds % 3600) / 60;
		int s = seconds % 60;

		String result;
		if (negative) {
			result = h != 0 ? String.format("-%02d:%02d:%02d", h, m, s) : String.format("-%02d:%02d", m, s);
		} else {
			result = h != 0 ? String.format("%02d:%02d:%02d", h, m, s) : String.format("%02d:%02d", m, s);
		}

		return result;
	}

	/**
	 * Splits minutes the same way as formatDuration but without its guard, so 0 gives the minutes
	 * template with 0 instead of an empty string.
	 */
	public static String formatShortDuration(Context context, int duration) {
		int h = duration / 60;
		int m = duration % 60;
		if (h > 0) {
			return context.getString(R.string.duration_hour, h, m);
		} else {
			return context.getString(R.string.duration, m);
		}
	}

	public static String formatTagList(Context context, int id, Tag[] tags) {
		String result = null;
		// A null or empty array still fills the template, using an empty argument.
		if (tags == null || tags.length == 0) {
			result = context.getString(id, "");
		} else {
			StringBuilder tag = new StringBuilder();
			for (Tag t : tags) {
				tag.append(t.name).append(' ');
			}
			// Drops the space after the last tag name.
			tag.deleteCharAt(tag.length() - 1);
			result = context.getString(id, tag.toString());
		}
		return result;
	}

	public static String formatYear(Context context, VideoInfo video) {
		// video must not be null; only its year text may be null.
		String year = video.year;
		String y = null;
		if (year == null) {
			y = context.getString(R.string.year, "");
		} else {
			// A value longer than four characters keeps only its first four.
			if (year.length() > 4) {
				year = year.substring(0, 4);
				y = context.getString(R.string.year, year);
			} else
				y = context.getString(R.string.year, year);
		}
		return y;
	}

	public static String formatRuntime(Context context, VideoInfo video) {
		String runtime = null;
		// A positive episode count shows the count; anything else shows video.duration split into
		// hours and minutes, as formatDuration does.
		if (video.episodeCount > 0) {
			runtime = context.getString(R.string.episode_num, video.episodeCount);
		} else {
			int h = video.duration / 60;
			int m = video.duration % 60;
			if (h > 0) {
				runtime = context.getString(R.string.duration_hour, h, m);
			} else {
				runtime = context.getString(R.string.duration, m);
			}
		}
		return runtime;
	}

	public static String getEpisodeTitle(Context context, VideoInfo video, int episode) {
		String ret;

		if (video == null) {
			ret = "";
		} else if (video.episodeCount > 0) {
			Episode[] episodes = video.episodes;
			if (episodes != null) {
				// episode is looked up as an episode id, and a match returns that episode's own
				// title without the video title.
				int index = findEpisodeIndex(video, episode);
				if (index >= 0) {
					return episodes[index].title;
				}
			}
			// When no id matches, episode + 1 is shown, so 0 appears as episode 1.
			ret = context.getString(R.string.video_title_episode, video.title, episode + 1);
		} else {
			ret = video.title;
		}

		return ret;
	}

	public static String getEpisodeLabel(Context context, VideoInfo video, int episode) {
		String ret;
		// A null video, or one without a positive episode count, gets an empty label.
		if (video == null || video.episodeCount <= 0) {
			ret = "";
		} else {
			Episode[] episodes = video.episodes;
			if (episodes != null) {
				int index = findEpisodeIndex(video, episode);
				if (index >= 0) {
					return episodes[index].title;
				}
			}
			// Numbers the episode the same way as getEpisodeTitle, but without the video title.
			ret = context.getString(R.string.video_episode, episode + 1);
		}
		return ret;
	}

	public static String formatPlayRecord(Context context, String title, int offset) {
		// A negative offset marks the record as finished; otherwise offset is in milliseconds, so
		// 5,400,000 gives 90 minutes, then h=1 and m=30.
		boolean finish = (offset < 0);
		int m = offset / (60 * 1000);
		int h = m / 60;
		m = m % 60;

		// No title selects the movie templates and a title selects the variety ones that include
		// it; under one minute falls through to the template with no time.
		if (TextUtils.isEmpty(title)) {
			if (finish) {
				return context.getString(R.string.play_record_finish);
			} else {
				if (h > 0) {
					return context.getString(R.string.play_record_movie_hour, h, m);
				} else if (m > 0) {
					return context.getString(R.string.play_record_movie_minute, m);
				} else {
					return context.getString(R.string.play_record_movie);
				}
			}
		} else {
			if (finish) {
				return context.getString(R.string.play_record_finish_variety, title);
			} else {
				if (h > 0) {
					return context.getString(R.string.play_record_variety_hour, title, h, m);
				} else if (m > 0) {
					return context.getString(R.string.play_record_variety_minute, title, m);
				} else {
					return context.getString(R.string.play_record_variety, title);
				}
			}
		}
	}

	public static void startMainPage(Activity activity, int tab) {
		Intent intent = new Intent();

		// Tabs 0 to 4 map to the five main screens; any other value returns without starting or
		// finishing anything.
		switch (tab) {
		case 0:
			intent.setClass(activity, HomeActivity.class);
			break;
		case 1:
			intent.setClass(activity, ChannelsActivity.class);
			break;
		case 2:
			// Tab 2 opens whichever of its sub-screens startTabActivity picks from the stored
			// channel.
			startTabActivity(activity, intent);
			break;
		case 3:
			intent.setClass(activity, SquareActivity.class);
			break;
		case 4:
			intent.setClass(activity, MoreActivity.class);
			break;
		default:
			return;
		}

		// CLEAR_TOP removes the activities above an existing instance of the target; the zero
		// animations then skip the transition before the current screen finishes.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivity(intent);

		activity.setResult(Activity.RESULT_OK);
		activity.overridePendingTransition(0, 0);
		activity.finish();
	}

	/**
	 * Adds the episode id only when it is 0 or more and the site type only when it is non-null,
	 * then starts with request code 15, the same code the detail screen uses.
	 */
	public static void startPlayer(Activity activity, int video, int episode, String siteType) {
		Intent intent = new Intent(activity, PlayerActivity.class);
		Bundle data = new Bundle();
		data.putInt("video_id", video);
		if (episode >= 0) {
			data.putInt("episode_id", episode);
		}
		if (siteType != null)
			data.putString("site_type", siteType);
		intent.putExtras(data);
		activity.startActivityForResult(intent, 15);
	}

	public static void startTabActivity(Activity activity, Intent intent) {
		int tab = AppPrefs.getLastChannel(activity);

		resolveTabIntent(activity, intent, tab);
	}

	public static void resolveTabIntent(Activity activity, Intent intent, int tab) {
		switch (tab) {
		case 0:
			intent.setClass(activity, HistoryActivity.class);
			break;
		case 1:
			intent.setClass(activity, FavoriteActivity.class);
			break;
		case 2:
			intent.setClass(activity, DownloadActivity.class);
			break;
		case 3:
			intent.setClass(activity, FeedActivity.class);
			break;
		case 4:
			// Slot 4 depends on the login state: with no access token it opens the logged-out
			// account screen, otherwise the logged-in one.
			if (null == AccountHelper.getAccessToken(activity))
				intent.setClass(activity, AccountUnLoginActivity.class);
			else
				intent.setClass(activity, AccountLoginActivity.class);
			break;
		// Unknown values, including an out-of-range stored preference, fall back to history.
		default:
			intent.setClass(activity, HistoryActivity.class);
			break;
		}
	}

	public static void startVideoDetail(Activity activity, VideoInfo info) {
		if (info != null) {
			// A null info does nothing; otherwise the whole object is cached and only its id
			// travels in the Intent.
			VideoInfoCache.putVideo(info);
			Intent intent = new Intent(activity, VideoDetailActivity.class);
			Bundle data = new Bundle();
			data.putInt("video_id", info.id);
			intent.putExtras(data);
			activity.startActivityForResult(intent, 15);
			// Called right after the start, so the slide animation applies to this transition.
			activity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
		}
	}

	public static void startPlayerForEpisode(Activity activity, VideoInfo info, int episode) {
		startPlayerForEpisodeSite(activity, info, episode, null);
	}

	public static void startPlayerForEpisodeSite(Activity activity, VideoInfo info, int episode, String siteType) {
		if (info != null) {
			// As with the detail screen, the object is cached and only the id is passed on.
			VideoInfoCache.putVideo(info);
			startPlayer(activity, info.id, episode, siteType);
		}
	}

	/**
	 * Opens the player with no episode id.
	 */
	public static void startPlayerDefault(Activity activity, VideoInfo info) {
		startPlayerForEpisodeSite(activity, info, -1, null);
	}

	/**
	 * score may be null to update only the bar; rating must not be null.
	 */
	public static void showRating(QxRatingBar rating, TextView score, float s) {
		if (score != null)
			score.setText(ratingFormat.format(s));
		rating.setRating(s);
	}

	/**
	 * Moves the service to the next fallback host; reset stops any further switching.
	 */
	static void switchHost(boolean reset) {
		// A reset sets the index to the array length, which fails the check below, so every later
		// call does nothing.
		if (reset) {
			hostIndex = fallbackHosts.length;
		} else if (hostIndex < fallbackHosts.length - 1) {
			++hostIndex;
			ServiceClient.getInstance().setHost(fallbackHosts[hostIndex]);
		}
	}

}

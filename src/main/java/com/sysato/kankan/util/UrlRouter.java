/*
 * Maps app URIs to screens, broadcasts or outside handlers, and reports the outcome as an integer
 * code. routeWithCallback does the work; the two route overloads only reject null or empty input
 * with 2 and forward to it. The codes seen here are 0 for handled or ignored, 1 for a started
 * video lookup, 2 for unusable input, and 4 to 10 for specific hosts. hostCode predicts a code
 * without acting, while videoIdOf and buildVideoUri read and write the videos form.
 */
package com.sysato.kankan.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.sysato.kankan.R;
import com.sysato.kankan.activity.CategoryActivity;
import com.sysato.kankan.activity.ChannelsActivity;
import com.sysato.kankan.activity.account.LoginActivity;
import com.sysato.kankan.activity.account.OtherUserDetailActivity;
import com.sysato.kankan.activity.detail.PeopleDetailActivity;
import com.sysato.kankan.activity.more.MoreFeedbackActivity;
import com.sysato.kankan.activity.square.ShakeActivity;
import com.sysato.kankan.activity.square.SquareActivity;
import com.sysato.kankan.activity.square.SquareSubActivity;
import com.sysato.kankan.activity.square.SquareWebActivity;
import com.sysato.kankan.cache.SearchCache;
import com.sysato.kankan.cache.VideoInfoCache;
import com.sysato.kankan.service.types.PeopleDetailInfo;
import com.sysato.kankan.service.types.SearchResult;
import com.sysato.kankan.service.types.VideoInfo;

public class UrlRouter {
	
	public UrlRouter() {
		super();
	}
	
	/**
	 * Classifies a URI without starting anything. Null or empty input gives 2, a known host under
	 * the truecolor-kankan scheme gives its own code, and anything else gives 0. For purchase,
	 * index 1 of the split path is the first segment: "/unlogin" splits to ["", "unlogin"] and
	 * returns 11, while any other purchase segment falls through to 0.
	 */
	public static int hostCode(String uri) {
		int result;
		if(uri == null) {
			result = 2;
		}
		else if(uri.equals("")) {
			result = 2;
		}
		else {
			Uri uri1 = Uri.parse(uri);
			if("truecolor-kankan".equals(uri1.getScheme())) {
				String host = uri1.getHost();
				if("feedbacks".equals(host)) {
					return 7;
				}
				else if("search".equals(host)) {
					return 9;
				}
				else if("videos".equals(host)) {
					return 8;
				}
				else if("share".equals(host)) {
					return 4;
				}
				else if("share-caiju".equals(host)) {
					return 5;
				}
				else if("share-caige".equals(host)) {
					return 6;
				}
				else if("people".equals(host)) {
					return 10;
				}
				else if("purchase".equals(host)){
					String[] path= uri1.getPath().split("/");
					if(path[1].equals("unlogin")){
						return 11;
					}else if(path[1].equals("unbindthird")){
						return 12;
					}
				}
			}
			result = 0;
		}
		return result;
	}
	
	/**
	 * Rejects null and empty strings with 2 before parsing, since the Uri overload expects a
	 * parsed value.
	 */
	public static int route(Activity activity, String uri) {
		int result;
		if(uri == null) {
			result = 2;
		}
		else if(uri.equals("")) {
			result = 2;
		}
		else {
			result = UrlRouter.route(activity, Uri.parse(uri));
		}
		return result;
	}
	
	/**
	 * Routes with a null callback, which is what TaskFactory receives when a video is missing from
	 * VideoInfoCache.
	 */
	public static int route(Activity activity, Uri uri) {
		return UrlRouter.routeWithCallback(activity, uri, null);
	}
	
	/**
	 * The checks run in a fixed order. One exact download address and then any URI ending in
	 * ".apk" are opened with a generic VIEW intent. Schemes other than http, https and
	 * truecolor-kankan go to the system, http and https open inside SquareWebActivity, and the
	 * custom scheme is dispatched by host. Failures of the two download intents still return 0,
	 * while a failing system intent for another scheme returns 2.
	 */
	public static int routeWithCallback(Activity activity, Uri uri, VideoInfoCallback callback) {
		int result = 0;
		if(uri == null) {
			result = 2;
		}
		else {
			String scheme = uri.getScheme();
			String s = uri.toString();
			if(uri.toString().equals("http://yingshi.cloud.vendor.example/download/pigod")) {
				try {
					activity.startActivity(new Intent("android.intent.action.VIEW", uri));
					result = 0;
				}
				catch(Exception e) {
					result = 0;
				}
			}
			else {
				// The last four characters of the whole string, query included, decide the .apk
				// case, so "x.apk?v=2" does not match.
				String suffix = s.substring(s.length() - 4);
				if(suffix.equals(".apk")) {
					try {
						activity.startActivity(new Intent("android.intent.action.VIEW", uri));
						result = 0;
					}
					catch(Exception e) {
						result = 0;
					}
				}
				else if(!"http".equals(scheme)) {
					if(!"https".equals(scheme)) {
						if(!"truecolor-kankan".equals(scheme)) {
							try {
								activity.startActivity(new Intent("android.intent.action.VIEW", uri));
								result = 0;
							}
							catch(Exception e) {
								result = 2;
							}
						}
						else {
							String host = uri.getHost();
							String pathString = uri.getPath();
							// Splitting a path that starts with "/" leaves an empty first element,
							// so path[1] is the first segment: "/12/play/3" splits to ["", "12",
							// "play", "3"].
							String[] path = pathString.split("/");
							if("feedbacks".equals(host)) {
								Intent intent = new Intent(activity, MoreFeedbackActivity.class);
								Bundle bundle= new Bundle();
								bundle.putBoolean("show_feedback", true);
								intent.putExtras(bundle);
								activity.startActivity(intent);
								// Every screen launch in this method is followed by the same
								// right-in, left-out slide transition.
								activity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
								result = 7;
							}
							else {
								//搜索路径
								if("search".equals(host)) {
									// A search URI with no keyword segment does nothing and
									// returns 0.
									if(path.length <= 1) {
										result = 0;
									}
									else {
										String keyword = path[1];
										 SearchResult.SearchPeople people = SearchCache.getPeople(keyword);
										 Intent intent;
										 Bundle bundle;
										// A keyword that matches a cached person opens that
										// person's detail page; a result of 10 means FollowUtil
										// returned no detail.
										if(people != null) {
											PeopleDetailInfo detailPeople = FollowUtil.getPeopleDetail(activity, people.id);
											if(detailPeople == null) {
												result = 10;
											}
											else {
												intent = new Intent(activity, PeopleDetailActivity.class);
												bundle = new Bundle();
												bundle.putParcelable("detail_people", detailPeople);
												bundle.putBoolean("from_search", true);
												intent.putExtras(bundle);
												activity.startActivityForResult(intent, 0);
												activity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
												result = 0;
											}
										}
										else {
											// Otherwise the cache is refreshed for the keyword. A
											// negative total returns 9 at once and skips the
											// search screen, while a total of zero or more opens
											// SquareActivity with the keyword.
											SearchCache.refresh(activity, keyword);
											if(SearchCache.getTotal(keyword) < 0) {
												return 9;
											}
	
											Intent intent2 = new Intent(activity, SquareActivity.class);
											Bundle bundle2 = new Bundle();
											bundle2.putString("search_word", keyword);
											intent2.putExtras(bundle2);
											activity.startActivity(intent2);
											activity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
											result = 0;
										}
									}
								}
								else {
									//人物路径
									 if("people".equals(host)) {
										if(path.length > 1) {
											Intent intent;
											Bundle bundle;
											 // The first segment is parsed as the person id; a
											 // null detail returns 10 and nothing opens.
											 PeopleDetailInfo detailPeople = FollowUtil.getPeopleDetail(activity, AppUtils.parseInt(path[1]));
											if(detailPeople == null) {
												result = 10;
											}
											else {
												intent = new Intent(activity, PeopleDetailActivity.class);
												bundle = new Bundle();
												bundle.putParcelable("detail_people", detailPeople);
												// from_search is false only when the second segment
												// is "detail": "/7/detail" gives false, while "/7"
												// or "/7/other" gives true.
												bundle.putBoolean("from_search", path.length > 2 && "detail".equals(path[2]) ? false : true);
												intent.putExtras(bundle);
												activity.startActivityForResult(intent, 0);
												activity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
												result = 0;
											}
										}
									}
									else {
										//分类路径
										 if("categories".equals(host)) {
											// Without a category segment nothing opens, and the
											// result stays 0.
											if(path.length > 1) {
												Intent intent2 = new Intent(activity, CategoryActivity.class);
												Bundle bundle2 = new Bundle();
												bundle2.putInt("show_category", AppUtils.parseInt(path[1]));
												intent2.putExtras(bundle2);
												activity.startActivity(intent2);
												activity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
												result = 0;
											}
										}
										else {
											//视频路径，其中的动作有很多
											Intent intent;
											boolean play;
											String param;
											// num starts at -1 so that share-caige, which shares
											// this variable, can tell whether a number segment was
											// given.
											int num = -1;
											if("videos".equals(host)) {
												// Exactly one segment, such as "/12", means the
												// query decides: episode (default -1), play, and an
												// optional site. A video absent from VideoInfoCache
												// starts an id lookup with the callback and returns
												// 1 instead of opening anything.
												if(path.length == 2) {
													num = AppUtils.parseInt(path[1]);
													VideoInfo videoInfo = VideoInfoCache.getVideo(num);
													if(videoInfo == null) {
														TaskFactory.createIdTask(activity, num, callback);
														result = 1;
													}
													else {
														String episodeParam = uri.getQueryParameter("episode");
														int episode = episodeParam == null ? -1 : AppUtils.parseInt(episodeParam);
														String playParam = uri.getQueryParameter("play");
														// The player starts only when a play parameter is
														// present and AppUtils.parseBooleanOrFalse reads it
														// as true; otherwise the detail page opens.
														if(playParam == null || !AppUtils.parseBooleanOrFalse(playParam)) {
															play = false;
														}
														else {
															play = true;
														}
														String site = uri.getQueryParameter("site");
														 
														if(play) {
															AppUtils.startPlayerForEpisodeSite(activity, videoInfo, episode, site);
														}
														else {
															AppUtils.startVideoDetail(activity, videoInfo);
														}
														result = 0;
													}
												}
												else if(path.length > 2) {
													num = AppUtils.parseInt(path[1]);
													int episode = path.length >= 4 ? AppUtils.parseInt(path[3]) : -1;
													VideoInfo videoInfo = VideoInfoCache.getVideo(num);
													if(videoInfo == null) {
														TaskFactory.createIdTask(activity, num, callback);
														result = 1;
													}
													else {
														AppUtils.startPlayerForEpisode(activity, videoInfo, episode);
														result = 0;
													}
												}
											}
											else if("toplist".equals(host)) {
												// This needs a type segment and an order segment,
												// such as "/movie/2". The current activity is then
												// finished with result -1 (Activity.RESULT_OK), so
												// it closes behind ChannelsActivity.
												if(path.length >= 3) {
													String type = path[1];
													num = AppUtils.parseInt(path[2]);
													intent = new Intent(activity, ChannelsActivity.class);
													Bundle bundle3 = new Bundle();
													bundle3.putString("type", type);
													bundle3.putInt("order", num);
													intent.putExtras(bundle3);
													activity.startActivity(intent);
													activity.setResult(-1);
													activity.finish();
													result = 0;
												}
											}
											else {
												//广场路径
												 if("squares".equals(host)) {
													if(path.length > 1) {
														Intent intent2 = new Intent(activity, SquareSubActivity.class);
														Bundle bundle2 = new Bundle();
														bundle2.putInt("show_square", AppUtils.parseInt(path[1]));
														intent2.putExtras(bundle2);
														activity.startActivity(intent2);
														activity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
													}
													// squares returns 0 whether or not a segment was
													// given and a screen opened.
													result = 0;
												}
												else {
													//摇一摇动作路径
													 if("shake".equals(host)) {
														activity.startActivity(new Intent(activity, ShakeActivity.class));
														activity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
														result = 0;
													}
													else {
														//分享路径
														 if("share".equals(host)) {
															String uriString = uri.toString();
															// The text is whatever follows the first "=" in the
															// part before the first "&", and the image is
															// whatever follows the first "=" in the next part:
															// "share?t=hi&i=a.png" gives "hi" and "a.png".
															ShareInfo.setGameText(uriString.split("&")[0].substring(uriString.split("&")[0].indexOf("=") + 1));
															ShareInfo.setGameImage(uriString.split("&")[1].substring(uriString.split("&")[1].indexOf("=") + 1));
															Intent shareIntent = new Intent("com.sysato.kankan.intent.action.share_web_info");
															shareIntent.putExtra("game_txt", ShareInfo.getGameText());
															shareIntent.putExtra("game_image", ShareInfo.getGameImage());
															activity.sendBroadcast(shareIntent);
															result = 4;
														}
														else if("share-caiju".equals(host)) {
															// share-caiju only reports its code; no action is
															// taken here.
															result = 5;
														}
														else if("share-caige".equals(host)) {
															Intent caigeIntent = new Intent("com.sysato.kankan.intent.action.share_caige");
															// Only a single segment sets num. With no segment or
															// several, num stays -1 and the broadcast is still
															// sent, without the mp3_url extra.
															if(path.length == 2) {
																num = AppUtils.parseInt(path[1]);
															}
															if(num >= 0) {
																// The number is zero-padded to five digits, so 42
																// becomes "00042" in the file name.
																String mp3Url = String.format("http://www.vendor.example/dev1/data/music/q%05d.mp3", new Object[] {
																		Integer.valueOf(num)
																});
																caigeIntent.putExtra("mp3_url", mp3Url);
															}
															activity.sendBroadcast(caigeIntent);
															result = 6;
														}
														else {
															//打开网页路径
															if("open".equals(host)) {
																// Takes everything after "open" plus the one
																// character that follows it, so the text after
																// "open/" is passed on as the web address. indexOf
																// finds the host because the scheme does not contain
																// "open".
																param = s.substring(s.indexOf("open") + 5);
																intent = new Intent(activity, SquareWebActivity.class);
																Bundle bundle3 = new Bundle();
																bundle3.putString("show_web", param);
																intent.putExtras(bundle3);
																activity.startActivity(intent);
																activity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
																result = 0;
															}
															else {
																if("webview".equals(host)) {
																	// Drops the leading "/" of the path and parses the
																	// rest as its own URI, which an outside app opens.
																	Uri webUri = Uri.parse(pathString.substring(1));
																	activity.startActivity(new Intent("android.intent.action.VIEW", webUri));
																	result = 0;
																}
																else {
																	//其他用户路径
																	if("users".equals(host)) {
																		// The first segment is passed on as the user id
																		// string.
																		param = path[1].toString();
																		intent = new Intent(activity, OtherUserDetailActivity.class);
																		Bundle bundle3 = new Bundle();
																		bundle3.putString("user_id", param);
																		intent.putExtras(bundle3);
																		activity.startActivity(intent);
																		activity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
																		result = 0;
																	}
																	//登录动作路径
																	else {
																		if("login".equals(host)) {
																			// Login uses request code 18, so the calling
																			// activity receives the outcome in onActivityResult
																			// under that code.
																			activity.startActivityForResult(new Intent(activity, LoginActivity.class), 18);
																			activity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
																			result = 0;
																		}
																		else {
																			// Unknown hosts under the custom scheme are ignored
																			// and return 0.
																			result = 0;
																		}
																	}
																}
															}
														}
													}
												}
											}
										}
									}
								}
							}
						}
					}
					else {
						// https, like http below, opens the full URI inside SquareWebActivity
						// rather than an outside browser.
						Intent intent2 = new Intent(activity, SquareWebActivity.class);
						Bundle bundle2 = new Bundle();
						bundle2.putString("show_web", uri.toString());
						intent2.putExtras(bundle2);
						activity.startActivity(intent2);
						activity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
						result = 0;
					}
				}
				else {
					Intent intent = new Intent(activity, SquareWebActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("show_web", uri.toString());
					intent.putExtras(bundle);
					activity.startActivity(intent);
					activity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
					result = 0;
				}
			}
		}
		return result;
	}
	
	public static int videoIdOf(Uri uri) {
		int videoId = -1;
		if(uri != null) {
			if(!"truecolor-kankan".equals(uri.getScheme())) {
			}
			else if(!"videos".equals(uri.getHost())) {
			}
			else {
				String[] segments = uri.getPath().split("/");
				if(segments.length >= 2) {
					videoId = Integer.valueOf(segments[1].trim()).intValue();
				}
			}
		}
		return videoId;
	}
	
	public static int videoIdOf(String uri) {
		int result;
		if(uri == null) {
			result = -1;
		}
		else {
			result = UrlRouter.videoIdOf(Uri.parse(uri));
		}
		return result;
	}
	//生成视频路径
	public static String buildVideoUri(int videoId, int schemeType, String videoSite, boolean isPlayer) {
		String videoUri = null;
		// String.format方法,用于格式化字符串
		if(videoSite == null) {
			videoUri=String.format("truecolor-kankan://videos/%d?episode=%d&play=%s", Integer.valueOf(videoId),
					Integer.valueOf(schemeType), Boolean.toString(isPlayer));
		}
		else {
			videoUri=String.format ("truecolor-kankan://videos/%d?episode=%d&site=%s&play=%s", Integer.valueOf(videoId),
					Integer.valueOf(schemeType), videoSite, Boolean.toString(isPlayer));
		}
		return videoUri;
	}
}

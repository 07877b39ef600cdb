/*
 * Keeps one UserBasicInfoEntry per user id in a static Hashtable that every caller shares.
 * getFeedList and refreshFeed create entries on first use, while load results and cancellations
 * are routed to the entry by user id and request id. requestFeed starts the network fetch, or
 * reports completion at once when requests are switched off.
 */
package com.sysato.kankan.cache;

import android.content.Context;

import com.sysato.kankan.service.types.ApiSocketIOLoadMultiUserBasicInfosResult;
import com.sysato.kankan.util.MultiUserInfosCallback;
import com.sysato.kankan.util.AccountHelper;
import com.bravovio.AppConfig;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Set;

public class FeedCache {
  //key: user_id
  //value: UserBasicInfoEntry
  private static Hashtable<String, UserBasicInfoEntry> feedCache = new Hashtable();

  /**
   * A null user id returns null; otherwise the entry's data is returned cast to ArrayList.
   */
  public static ArrayList getFeedList(Context c, String user_id,MultiUserInfosCallback callback) {
    if (user_id == null) {
      return null;
    }
    UserBasicInfoEntry e = feedCache.get(user_id);
    if (e == null) {
      e = new UserBasicInfoEntry(user_id);
      feedCache.put(user_id, e);

      // The callback is attached only when the entry is first created; callbacks passed for an
      // existing user are ignored.
      e.setCallback(callback);
    }
    return (ArrayList) e.getData(c);
  }

  public static void clearAll() {
    // Every entry is reset before the map is emptied, so code still holding an entry sees it
    // reset.
    Set<String> ks = feedCache.keySet();
    for (String k : ks) {
      feedCache.get(k).reset();
    }
    feedCache.clear();
  }

  /**
   * Cancels request rid on the user's entry.
   */
  public static void cancelRequest(String user_id, int rid) {
    if (user_id != null) {
      UserBasicInfoEntry e = feedCache.get(user_id);
      if (e != null) {
        e.cancelRequest(rid);
      }
    }
  }

  /**
   * Results for a user with no entry are dropped; the entry itself decides whether rid is the
   * request it is waiting for.
   */
  public static void onFeedResult(String user_id,int rid,ApiSocketIOLoadMultiUserBasicInfosResult result){
    if (user_id != null) {
      UserBasicInfoEntry e = feedCache.get(user_id);
      if (e != null) {
        e.onLoadResult(rid,result);
      }
    }
  }

  public static boolean hasMore(String user_id) {
    if (user_id == null) {
      return false;
    }
    UserBasicInfoEntry e = feedCache.get(user_id);
    if (e == null) {
      return false;
    }
    return e.hasMore;
  }

  /**
   * Returns the id from the task's execute(), or -1 for a null user or disabled requests; in the
   * disabled case callback.onFinish runs immediately so callers still get a completion.
   */
  static int requestFeed(Context c, String user_id, int timestamp,MultiUserInfosCallback callback) {
    if(user_id == null){
      return  -1;
    }
    if(!AppConfig.requestEnabled){
      if(callback != null){
        callback.onFinish();
      }
      return -1;
    }
    return AccountHelper.createFetchUserInfosByIdTask(c,user_id,timestamp,callback).execute();
  }

  public static void refreshFeed(Context c, String user_id,MultiUserInfosCallback callback) {
    if (user_id == null) {
      return;
    }
    UserBasicInfoEntry e = feedCache.get(user_id);
    if(e == null){
      e = new UserBasicInfoEntry(user_id);
      feedCache.put(user_id, e);

      e.setCallback(callback);
    }
    // Unlike getFeedList, this triggers loading through ensureLoaded even for an entry that
    // already exists.
    e.ensureLoaded(c);
  }
}

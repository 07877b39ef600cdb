/*
 * Caches search results per query string in a static table of SearchEntry objects. Every public
 * per-query method, including getTotal, getItems and getPeople, creates the entry on first use, so
 * a query stays in the table once looked up until clearAll runs. Results are read through getData
 * and related items and people through the entry's getters, while replies arrive via applyResult
 * with the task's request id. Fetching runs through fetchSearch with the query and the entry's
 * page, or broadcasts a failure carrying the query when offline.
 */
package com.sysato.kankan.cache;

import android.content.Context;
import android.content.Intent;

import com.sysato.kankan.service.types.SearchResult;
import com.sysato.kankan.util.TaskFactory;
import com.bravovio.AppConfig;

import java.util.ArrayList;
import java.util.Hashtable;

public class SearchCache
{
  private static Hashtable cache = new Hashtable();

  /**
   * A fresh entry reports -1, meaning no reply has been applied yet.
   */
  public static int getTotal(String query) {
    SearchEntry entry = (SearchEntry)cache.get(query);
    if(entry==null) {
      entry = new SearchEntry(query);
      cache.put(query, entry);
    }
    return entry.getTotal();
  }

  public static ArrayList getResults(Context context, String query) {
    SearchEntry entry = (SearchEntry)cache.get(query);
    if(entry==null) {
      entry = new SearchEntry(query);
      cache.put(query, entry);
    }
    return (ArrayList)entry.getData(context);
  }

  /**
   * Drops all entries without calling reset on them.
   */
  public static void clearAll() {
    cache.clear();
  }

  public static void loadPage(String query, int requestId) {
    SearchEntry entry = (SearchEntry)cache.get(query);

    if(entry==null) {
      entry = new SearchEntry(query);
      cache.put(query, entry);
    }
    // Starts no fetch; requestId goes only to the entry's cancelRequest.
    entry.cancelRequest(requestId);

  }

  public static void applyResult(String query, int requestId, SearchResult result) {
    SearchEntry entry = (SearchEntry)cache.get(query);
    if(entry==null) {
      entry = new SearchEntry(query);
      cache.put(query, entry);
    }
    entry.applyResult(requestId, result);
  }

  static int fetchSearch(Context context, String query, int page) {
    if (query == null) {
      return -1;
    }

    int requestId = -1;

    if (!AppConfig.networkAvailable) {
      Intent intent = new Intent("com.sysato.kankan.intent.action.get_search_cache");
      // search_word lets a listener match the failure to its query.
      intent.putExtra("search_word", query);
      intent.putExtra("success", false);
      context.sendBroadcast(intent);
    } else {
      requestId = TaskFactory.createStringIntTask(context, query, page).execute();
    }

    return requestId;
  }

  /**
   * Creates the entry if it is missing, so this call can start the first search for a query.
   */
  public static void refresh(Context context, String query) {
    SearchEntry entry = (SearchEntry)cache.get(query);
    if (entry == null) {
      entry = new SearchEntry(query);
      cache.put(query, entry);
    }
    entry.refresh(context);
  }

  /**
   * True only before any query has been touched, or right after clearAll.
   */
  public static boolean isEmpty() {
    return cache.isEmpty();
  }

  public static SearchResult.SearchItem[] getItems(String query) {
    SearchEntry entry = (SearchEntry)cache.get(query);
    if(entry==null) {
      entry = new SearchEntry(query);
      cache.put(query, entry);
    }
    return entry.getItems();
  }

  public static SearchResult.SearchPeople getPeople(String query) {
    SearchEntry entry = (SearchEntry)cache.get(query);
    if(entry==null) {
      entry = new SearchEntry(query);
      cache.put(query, entry);
    }
    return entry.getPeople();
  }
}

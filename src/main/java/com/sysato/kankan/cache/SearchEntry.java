/*
 * Holds one query's results: the appended list of matching items, plus the total count, related
 * items and people from the latest reply. page counts applied replies and is sent with the next
 * fetch. total is -1 until a matching reply arrives, which isEmpty reports, and refresh starts a
 * fetch only when none is pending.
 */
package com.sysato.kankan.cache;

import android.content.Context;

import com.sysato.kankan.service.types.SearchResult;

import java.util.ArrayList;

class SearchEntry extends CacheEntry {
    int total;
    int page;
    String query;
    SearchResult.SearchItem[] items;
    SearchResult.SearchPeople people;

    SearchEntry(String query) {
        this.query = query;
        this.data = new ArrayList();
        this.items = null;
        this.people = null;
        this.lastUpdated = 0L;
        this.page = 0;
        this.total = -1;
        this.pendingId = -1;
    }

    void applyResult(int requestId, SearchResult result) {
        if (requestId == this.pendingId) {
            this.pendingId = -1;

            if (result != null) {
                // Each reply replaces total, items and people rather than merging them; only the
                // main list grows.
                this.total = result.totalCount;
                this.items = result.related;
                this.people = result.people;
                SearchResult.SearchItem[] resultItems = result.items;
                if(resultItems != null) {
                    for(SearchResult.SearchItem item : resultItems) {
                        ((ArrayList) this.data).add(item);
                    }
                }
            } else {
                // A null result sets total to 0, so the entry no longer reads as empty.
                this.total = 0;
            }

            // Advances for every matching reply, including a null one.
            this.page += 1;
            this.lastUpdated = System.currentTimeMillis();
        }
    }

    final void refresh(Context context) {
        if (this.pendingId < 0) {
            this.pendingId = fetch(context);
        }
    }

    @Override
    public int fetch(Context context) {
        return SearchCache.fetchSearch(context, this.query, this.page);
    }

    @Override
    public boolean isEmpty() {
        return this.total < 0;
    }

    @Override
    public void reset() {
        this.pendingId = -1;
        ((ArrayList) this.data).clear();
        this.items = null;
        this.people = null;
        this.page = 0;
        this.total = -1;
    }

    int getTotal() {
        return this.total;
    }

    SearchResult.SearchItem[] getItems() {
        return this.items;
    }

    SearchResult.SearchPeople getPeople() {
        return this.people;
    }
}

/*
 * Backs the search box drop-down with one of two lists: the candidate words while candidates is
 * set, otherwise the local search history, whose last entry is the clear-history label once
 * setHistory has run. addSearchHistory and setHistory edit the history list but notify the view
 * only when candidates is null, because the history is not on screen otherwise. getCount, getItem
 * and getView each switch on candidates in the same way. Filtering goes through one
 * EmptySearchFilter, built on first request.
 */
package com.sysato.kankan.activity.square;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.sysato.kankan.R;
import com.sysato.kankan.service.types.SearchCandidates;

import java.util.ArrayList;
import java.util.Collections;

public class SearchHistoryAdapter extends BaseAdapter implements Filterable {
    /**
     * Newest entry first; the clear-history label stays last because new entries are inserted at
     * index 0.
     */
    protected ArrayList history;
    private Context context;
    private EmptySearchFilter filter;
    /**
     * Null selects history mode; a null words array inside it counts as zero rows.
     */
    private SearchCandidates candidates;

    public SearchHistoryAdapter(Context context)
    {
        this.context = context;
        candidates = null;
        history = new ArrayList();
    }

    public void setCandidates(SearchCandidates searchcandidates)
    {
        candidates = searchcandidates;
        notifyDataSetChanged();
    }

    public void addSearchHistory(String s)
    {
        // Removing an existing copy keeps one entry per string, e.g. ["a","b",clear] plus "b"
        // becomes ["b","a",clear].
        if (history.contains(s))
        {
            ArrayList arraylist = history;
            arraylist.remove(s);
        }
        history.add(0, s);
        if (candidates == null)
            notifyDataSetChanged();
    }

    public void setHistory(String as[])
    {
        ArrayList list = history;
        list.clear();
        if (as != null)
            Collections.addAll(list, as);
        // The last entry is the "clear history" action
        list.add(context.getString(R.string.clear_search_history));
        // With no strings, or a null array, the list holds only the clear label.
        if (candidates == null)
            notifyDataSetChanged();
    }

    public boolean isClearHistoryItem(int i)
    {
        // With candidates set, no row is the clear item, so a tap on the last candidate searches
        // it instead.
        return candidates == null && i == history.size() - 1;
    }

    @Override
    public int getCount()
    {
        int result;
        if ( candidates != null ){
            // Like getItem, null words are treated as empty.
            result = candidates.words == null ? 0 : candidates.words.length;
        }else{
            result = history.size();
        }
        return result;
    }

    @Override
    public Filter getFilter()
    {
        if (filter == null)
            filter = new EmptySearchFilter(this);
        return filter;
    }

    @Override
    public Object getItem(int position)
    {
        Object ret = null;
        if (candidates != null)
        {
            // Out-of-range positions and null words give null rather than throwing.
            if (candidates.words != null && position >= 0 && position < candidates.words.length)
                ret = candidates.words[position];
        } else
        if (position >= 0 && position < history.size())
        {
            ret = history.get(position);
        }

        return ret;
    }

    @Override
    public long getItemId(int position)
    {
        // Ids are plain positions and are not stable across list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        TextView textview;
        // A recycled view is reused as is; the inflated layout's root must be a TextView or the
        // cast fails.
        if (convertView == null)
            textview = (TextView)LayoutInflater.from(context).inflate(R.layout.search_history_list_item, parent, false);
        else
            textview = (TextView)convertView;

        textview.setText((String)getItem(position));
        return textview;
    }

}

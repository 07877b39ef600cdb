package com.sysato.kankan;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.sysato.kankan.view.item.ErrorItemView2;
import com.sysato.kankan.view.item.LoadingItemView2;
import com.sysato.kankan.view.item.TextItemView2;

import java.util.ArrayList;

/**
 * List of headerCount header rows, then the items, then one status row for states 0 (empty text),
 * 1 (loading) and 2 (error, tapped to retry). State 3 shows the list alone, and so does -1. Header
 * rows and items are drawn by the subclass; view types headerCount to headerCount + 3 are the
 * base's own.
 */
public abstract class BaseFeedAdapter extends BaseAdapter {
    public Context context;
    public int headerCount;
    public int typeEmpty;
    public int typeLoading;
    public int typeError;
    public int typeItem;
    private ArrayList items = new ArrayList();
    private int state = 1;
    private String emptyText;
    private View.OnClickListener refreshListener;

    public BaseFeedAdapter(Context context, int headerCount) {
        this.context = context;
        this.headerCount = headerCount;
        // Status rows use headerCount plus their state, item rows the next type.
        typeEmpty = headerCount;
        typeLoading = headerCount + 1;
        typeError = headerCount + 2;
        typeItem = headerCount + 3;
    }

    public abstract View getView(Context context, int position, View convertView, Object item);

    public abstract void onExtraItem(ErrorItemView2 view);

    public abstract void onExtraItem(LoadingItemView2 view);

    public abstract void onExtraItem(TextItemView2 view);

    public void setItems(ArrayList items) {
        this.items = items;
        state = 3;
        notifyDataSetChanged();
    }

    public void setState(int state) {
        this.state = state;
        notifyDataSetChanged();
    }

    public int getState() {
        return state;
    }

    public int getDataCount() {
        return items.size();
    }

    public Object getLastItem() {
        return items.isEmpty() ? null : items.get(items.size() - 1);
    }

    public void setEmptyText(int resId) {
        emptyText = context.getString(resId);
    }

    public void setEmptyText(String text) {
        emptyText = text;
    }

    public void setOnRefreshListener(View.OnClickListener listener) {
        refreshListener = listener;
    }

    @Override
    public int getCount() {
        return headerCount + items.size() + (state >= 0 && state <= 2 ? 1 : 0);
    }

    @Override
    public Object getItem(int position) {
        int index = position - headerCount;
        return index >= 0 && index < items.size() ? items.get(index) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        if (position < headerCount) {
            return position;
        }
        return position - headerCount < items.size() ? typeItem : headerCount + state;
    }

    @Override
    public int getViewTypeCount() {
        return headerCount + 4;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (position - headerCount < items.size()) {
            return getView(context, position, convertView, getItem(position));
        }
        switch (state) {
            case 0: {
                TextItemView2 view = convertView == null ? new TextItemView2(context) : (TextItemView2) convertView;
                view.titleView.setText(emptyText);
                onExtraItem(view);
                return view;
            }
            case 1: {
                LoadingItemView2 view = convertView == null ? new LoadingItemView2(context) : (LoadingItemView2) convertView;
                onExtraItem(view);
                return view;
            }
            default: {
                ErrorItemView2 view = convertView == null ? new ErrorItemView2(context) : (ErrorItemView2) convertView;
                view.setOnClickListener(refreshListener);
                onExtraItem(view);
                return view;
            }
        }
    }
}

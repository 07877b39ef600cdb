/*
 * List adapter for a set of Device entries that setItems replaces wholesale, refreshing the list.
 * Each row is a reused or new ProjectItemView labelled with the device's name, or with a
 * placeholder label when no entry exists at that position.
 */
package com.sysato.kankan.activity.player;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.sysato.kankan.R;
import com.bravovio.ssdp.Device;

public class ProjectAdapter extends BaseAdapter {

    private Context context;
    private Device[] items;

    public ProjectAdapter(Context context) {
        super();
        this.context = context;
    }

    public void setItems(Device[] itemList) {
        items = itemList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Before setItems, or after it is given null, the list is empty.
        return items == null ? 0 : items.length;
    }

    @Override
    public Object getItem(int position) {
        // Positions past the end give null rather than throwing, which getView turns into the
        // placeholder label.
        return items == null || position >= items.length ? null : items[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ProjectItemView view;
        if (convertView != null) {
            view = (ProjectItemView)convertView;
        } else {
            view = new ProjectItemView(context);
        }

        Device item = (Device)getItem(position);
        if (item != null) {
            view.text.setText(item.getName());
        } else {
            view.text.setText(R.string.project_unknown);
        }

        return view;
    }
}

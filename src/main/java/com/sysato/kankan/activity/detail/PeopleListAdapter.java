/*
 * Feeds PeopleListActivity's grid from its peopleList: one PeopleItemView per person, reused
 * through convertView. Each bind sets the name, loads the image with a rounded-corner transform
 * and a default drawable, tags the overlay with the person and applies the current theme colour.
 */
package com.sysato.kankan.activity.detail;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.sysato.kankan.R;
import com.sysato.kankan.service.types.PeopleList$PeopleBriefInfo;
import com.bravovio.imageloader.ImageLoader;
import com.bravovio.imageloader.RoundedCornerTransform;

class PeopleListAdapter extends BaseAdapter {
    final PeopleListActivity activity;
    Context context;

    public PeopleListAdapter(PeopleListActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public int getCount() {
        // Reads the activity's field on every call, so a null list gives an empty grid and a
        // replaced list shows after notifyDataSetChanged.
        return this.activity.peopleList != null ? this.activity.peopleList.people.length : 0;
    }

    @Override
    public Object getItem(int position) {
        return this.activity.peopleList != null ? this.activity.peopleList.people[position] : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PeopleItemView itemView = null;
        if (convertView == null) {
            itemView = new PeopleItemView(this.context);
        } else {
            // The cast holds because every view this adapter returns is a PeopleItemView.
            itemView = (PeopleItemView) convertView;
        }

        PeopleList$PeopleBriefInfo info = (PeopleList$PeopleBriefInfo) getItem(position);
        itemView.nameView.setText(info.name);
        ImageLoader.loadImageForTarget(info.image,
                RoundedCornerTransform.getInstance(this.activity.getApplicationContext()),
                itemView.picView, R.drawable.people_default);

        // The brief info rides on the overlay as its tag, and PeopleItemClickListener reads it
        // back to get the person's id.
        itemView.layerView.setTag(info);
        itemView.layerView.setOnClickListener(this.activity.itemClickListener);

        // Recycled cells keep their previous colour, so the theme is applied on every bind:
        // themeMode 1 gets the dark text colour, anything else the light one.
        if (this.activity.themeMode == 1) {
            itemView.onFinish();
        } else {
            itemView.onStart2();
        }
        return itemView;
    }

}

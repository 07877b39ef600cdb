/*
 * Builds the grid cell for one person: a square picture with an overlay view on top and a name
 * strip below, sized from the cell width. It inflates people_single_item into itself, and onStart2
 * and onFinish switch the name colour between the light and dark theme.
 */
package com.sysato.kankan.activity.detail;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;
import android.view.View;

import com.sysato.kankan.R;
import com.sysato.kankan.UpdateListener;
import com.sysato.kankan.view.CachedLayoutGroup;

class PeopleItemView extends CachedLayoutGroup implements UpdateListener {
    public ImageView picView;

    public TextView nameView;

    public View layerView;

    public PeopleItemView(Context context) {
        super(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.people_single_item, this);
        this.picView = ((ImageView) findViewById(R.id.pic));
        this.nameView = ((TextView) findViewById(R.id.name));
        this.layerView = findViewById(R.id.people_layer);
    }

    @Override
    protected void measureContent(int width, int height) {
        // For a width of 120: offset is 20, the picture and overlay are 80×80 from (20,20) to
        // (100,100), the name spans y 100 to 126 across the full width, and the measured height is
        // 126.
        int offset = width / 6;
        int contentWidth = width - 2 * offset;
        // Height copies width so the picture is square; the height argument is not used.
        int contentHeight = contentWidth;
        saveChildBounds(this.picView.getId(), offset, offset, offset + contentWidth, offset
                + contentHeight);
        saveChildBounds(this.layerView.getId(), offset, offset, offset + contentWidth, offset
                + contentHeight);
        // Integer division, so a content width of 80 gives a strip height of 26.
        int textHeight = contentHeight / 3;
        saveChildBounds(this.nameView.getId(), 0, contentHeight + offset, 0 + width, contentHeight
                + offset + textHeight);

        setMeasuredDimension(width, contentHeight + offset + textHeight);
    }

    @Override
    public void onStart2() {
        this.nameView
                .setTextColor(this.getResources().getColor(R.color.title_text_color_light));
    }

    @Override
    public void onFinish() {
        this.nameView.setTextColor(this.getResources().getColor(R.color.title_text_color_dark));
    }
}

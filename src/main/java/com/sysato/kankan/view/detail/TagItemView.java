/*
 * A relative-layout tag cell inflated from the tag_item_normal layout. It exposes name and count
 * text views for the caller to fill. The shorter constructor delegates with null attributes.
 */
package com.sysato.kankan.view.detail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sysato.kankan.R;

public class TagItemView extends RelativeLayout {
    public TextView nameView;
    public TextView countView;

    final TagModel owner;

    public TagItemView(final TagModel owner, Context context) {
        this(owner, context, null);
    }

    public TagItemView(final TagModel owner, Context context, AttributeSet attrs) {
        super(context, attrs);
        this.owner = owner;
        LayoutInflater.from(context).inflate(R.layout.tag_item_normal, this);
        nameView = (TextView) findViewById(R.id.name);
        countView = (TextView) findViewById(R.id.count);
    }

}

/*
 * One collection page: it inflates page_item, exposes its list, and switches the list divider with
 * the theme callbacks, light for onStart2 and dark for onFinish.
 */
package com.sysato.kankan.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.sysato.kankan.R;
import com.sysato.kankan.UpdateListener;

class CollectionPageView extends LinearLayout implements UpdateListener {
    public ListView listView;
    
    public CollectionPageView(Context context) {
        super(context);

        LayoutInflater.from(context).inflate(R.layout.page_item, this);
        // The pager adapter attaches the list's adapter and click listener after construction.
        listView = (ListView)findViewById(R.id.list);
    }

	@Override
	public void onStart2() {
		listView.setDivider(getResources().getDrawable(R.drawable.list_divide_line_light));
	}

	@Override
	public void onFinish() {
		listView.setDivider(getResources().getDrawable(R.drawable.list_divide_line_dark));
	}
}

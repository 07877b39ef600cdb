// Stand-in for the Ad2iction SDK (its ad-placing list adapter, under the SDK's obfuscated name):
// it places no ad, so the list shows its own rows only.
package com.ad2iction.b;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

public class a_2 extends BaseAdapter {
    private final BaseAdapter adapter;

    /**
     * The activity and positioning are dropped, so the list shows only the wrapped adapter's rows;
     * the real adapter inserts ad rows.
     */
    public a_2(Activity activity, BaseAdapter adapter, s positioning) {
        this.adapter = adapter;
    }

    /** The listener of placed ads. */
    public void a(r listener) {
    }

    /** The renderer of placed ads. */
    public void a(u renderer) {
    }

    /** Loads the ads of an ad unit. */
    public void a(String adUnitId, Object request) {
    }

    @Override
    public int getCount() {
        return adapter.getCount();
    }

    @Override
    public Object getItem(int position) {
        return adapter.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return adapter.getItemId(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return adapter.getView(position, convertView, parent);
    }
}

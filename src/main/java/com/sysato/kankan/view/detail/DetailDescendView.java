/*
 * Shows a row of page-range labels, one TextView per entry of a DescendPageAdapter, and keeps the
 * range of the chosen label in startPage and endPage. showPage rebuilds the row for a page index,
 * reports its first entry to the listener and takes that entry's range. refreshPages later
 * relabels every child and takes the range of the selected one. buildPages must have run before
 * refreshPages, since refreshPages reads the adapter that buildPages creates.
 */
package com.sysato.kankan.view.detail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sysato.kankan.AppPrefs;
import com.sysato.kankan.R;

public class DetailDescendView extends LinearLayout {
    Context context = null;
    int phase = 0;
    public int startPage = 0;
    public int endPage = 0;
    private DescendPageAdapter pageAdapter = null;
    /**
     * Items per page; it starts at 20 and setEveryPageNum replaces it.
     */
    int everyPageNum;
    DescendListener itemClickListener = null;
    LinearLayout.LayoutParams itemParams = null;
    DescendBaseClickListener pageLoader = new DescendClickListener(this);

    public DetailDescendView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.itemParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        this.itemParams.gravity = Gravity.CENTER;
        this.everyPageNum = 20;
    }

    /**
     * Label text for a range, e.g. start 21 and end 40 give "21-40".
     */
    final String formatRange(int start, int end) {
        return String.format("%d-%d", start, end);
    }

    private void buildPages(int index) {
        int theme = AppPrefs.getSkinType(this.context);
        removeAllViews();

        this.pageAdapter = new DescendPageAdapter(this, index);

        int count = this.pageAdapter.getCount();
        for(int i = 0; i < count; ++i) {
            View child = this.getChildAt(i);
            TextView item = (TextView)this.pageAdapter.getView(i, child, null);

            // 1 为深色皮肤
            if (theme == 1) {
                item.setTextColor(getResources().getColorStateList(R.color.sub_title_text_color_dark));
            } else {
                item.setTextColor(getResources().getColorStateList(R.color.sub_title_text_color_light));
            }
            this.addView(item, i);
        }
    }

    public DescendItem refreshPages() {
        // phase toggles 0, 1, 0, ... on each call.
        this.phase = (this.phase + 1)%2;
        int count = this.pageAdapter.getCount();
        DescendItem selectedItem = null;
        for(int i = 0; i < count; ++i) {
            DescendItem item = (DescendItem)this.pageAdapter.getItem(i);
            TextView view = (TextView)this.getChildAt(i);
            // If several children are selected, the last one wins; if none is, startPage and
            // endPage keep their old values and null is returned.
            if(view.isSelected()) {
                this.startPage = item.startIndex;
                this.endPage = item.endIndex;
                selectedItem = item;
            }
            view.setTag(item);
            view.setText(formatRange(item.startIndex, item.endIndex));
        }
        return selectedItem;
    }

    public void showPage(int pageIndex) {
        buildPages(pageIndex);
        // The first entry of the rebuilt row becomes the current range.
        DescendItem ds = (DescendItem)this.pageAdapter.getItem(0);
        if(this.itemClickListener != null && ds != null) {
            this.itemClickListener.onItemClicked(ds);
        }
        this.startPage = ds.startIndex;
        this.endPage = ds.endIndex;
    }

    public void setEveryPageNum(int page) {
        this.everyPageNum = page;
    }

    public void setOnItemClickListener(DescendListener listener) {
        this.itemClickListener = listener;
    }
}

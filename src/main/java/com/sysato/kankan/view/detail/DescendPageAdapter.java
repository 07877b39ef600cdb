/*
 * Splits itemCount numbers into pages of owner.everyPageNum and supplies one TextView cell per
 * page. Each cell is labelled through owner.formatRange, tagged with its DescendItem and wired to
 * owner.pageLoader for clicks. The owner's phase chooses ascending ranges (0) or descending ranges
 * counted down from itemCount.
 */
package com.sysato.kankan.view.detail;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sysato.kankan.R;

class DescendPageAdapter extends BaseAdapter {
    private int itemCount;
    final DetailDescendView owner;

    public DescendPageAdapter(final DetailDescendView detailDescendView, final int itemCount) {
        super();
        this.itemCount = 0;
        this.owner = detailDescendView;
        this.itemCount = itemCount;
    }

    @Override
    public int getCount() {
        // Rounds up, so a partial last page still gets a cell: 25 items at 10 per page give 3.
        if (itemCount % owner.everyPageNum != 0) {
            return itemCount / owner.everyPageNum + 1;
        }
        return itemCount / owner.everyPageNum;

    }

    @Override
    public Object getItem(final int position) {
        int startIndex;
        int endIndex;
        if (owner.phase == 0) {
            // Ascending: with 25 items at 10 per page, page 1 covers 11 to 20, and the last page
            // is clipped to itemCount, giving 21 to 25.
            startIndex = position * owner.everyPageNum + 1;
            if ((position + 1) * owner.everyPageNum > itemCount) {
                endIndex = itemCount;
            } else {
                endIndex = (position + 1) * owner.everyPageNum;
            }
        } else {
            // Descending, with the short page last: 25 items at 10 per page give page 0 as 25 to
            // 16, page 1 as 15 to 6, and page 2 as 5 to 1.
            startIndex = itemCount % owner.everyPageNum + ((itemCount / owner.everyPageNum) - position) * owner.everyPageNum;
            if (startIndex - owner.everyPageNum >= 1) {
                endIndex = startIndex - owner.everyPageNum + 1;
            } else {
                endIndex = 1;
            }
        }
        return new DescendItem(owner, startIndex, endIndex);
    }

    @Override
    public long getItemId(final int position) {
        return position;
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        final DescendItem item = (DescendItem) getItem(position);
        final TextView textView;
        if (convertView == null) {
            textView = (TextView) LayoutInflater.from(owner.context).inflate(R.layout.filter_text_item, null);
        } else {
            textView = (TextView) convertView;
        }
        textView.setLayoutParams(owner.itemParams);
        textView.setTag(item);
        textView.setText(owner.formatRange(item.startIndex, item.endIndex));
        textView.setOnClickListener(owner.pageLoader);
        // Only the first cell starts selected and is stored in the click listener, so the first
        // later click can clear it.
        if (position == 0) {
            owner.pageLoader.setSelectedView(textView);
            textView.setSelected(true);
        }
        return textView;
    }
}

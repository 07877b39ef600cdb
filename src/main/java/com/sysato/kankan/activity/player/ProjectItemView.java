/*
 * Cell for one device: a background image, a name label over its right part and a divider below,
 * all placed through CachedLayoutGroup's saved child bounds. The row height is the background's
 * height or a sixth of the width, whichever is larger, and the divider adds its own height
 * beneath.
 */
package com.sysato.kankan.activity.player;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import com.sysato.kankan.R;
import com.sysato.kankan.view.CachedLayoutGroup;

class ProjectItemView extends CachedLayoutGroup {
    private ImageView background;

    TextView text;
    private ImageView divider;

    public ProjectItemView(Context c) {
        super(c);
        LayoutInflater.from(c).inflate(R.layout.player_project_item, this);

        background = (ImageView)findViewById(R.id.item_bg);
        text = (TextView)findViewById(R.id.item_text);
        divider = (ImageView)findViewById(R.id.item_divide);
    }

    @Override
    public void measureContent(int w, int h) {
        background.measure(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        // Width is at least w, so with a wider background w - width goes negative; e.g. w 600
        // gives width 600 and a row height of at least 100.
        int width = Math.max(background.getMeasuredWidth(), w);
        int height = Math.max(background.getMeasuredHeight(), width / 6);

        saveChildBounds(R.id.item_bg, w - width, 0, w, height);
        // The label takes the right 150/248 of the width; e.g. width 496 puts it from w - 300 to
        // w.
        saveChildBounds(R.id.item_text, w - width * 150 / 248, 0, w, height);

        // The divider spans exactly the offered width and sits directly under the row, so the
        // total height is row plus divider.
        int spec = MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY);
        divider.measure(spec, LayoutParams.WRAP_CONTENT);
        int divide_h = divider.getMeasuredHeight();
        saveChildBounds(R.id.item_divide, 0, height, w, height + divide_h);

        setMeasuredDimension(w, height + divide_h);
    }
}

/*
 * Cell for one episode that inflates a background image with a text label over it. Using
 * CachedLayoutGroup's saved child bounds, it takes the full offered width and the background's
 * height, and places both children in the same rectangle at the right edge.
 */
package com.sysato.kankan.activity.player;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import com.sysato.kankan.R;
import com.sysato.kankan.view.CachedLayoutGroup;

class EpisodeItemView extends CachedLayoutGroup {
    ImageView background;
    TextView text;

    public EpisodeItemView(Context c) {
        super(c);
        LayoutInflater.from(c).inflate(R.layout.player_episode_item, this);

        background = (ImageView)findViewById(R.id.item_bg);
        text = (TextView)findViewById(R.id.item_text);

    }

    @Override
    public void measureContent(int w, int h) {
        // w/h：本view的宽度、高度上限

        // 计算一般大小
        background.measure(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        int width = background.getMeasuredWidth();
        // The background's measured width is capped at w; e.g. w 300 with a 200-pixel background
        // gives bounds 100 to 300, while w 150 gives 0 to 150.
        if (width > w)
            width = w;
        int height = background.getMeasuredHeight();
        saveChildBounds(R.id.item_bg, w - width, 0, w, height);
        saveChildBounds(R.id.item_text, w - width, 0, w, height);

        setMeasuredDimension(w, height);
    }
}

/*
 * Content of the episode popup: a background view and an episode ListView aligned to the right.
 * Measuring ignores the specs it is given and forces the background to 258 dp by the height passed
 * in, the list to 160 dp by the same height, and the panel to 258 dp wide. The list therefore
 * covers the right-hand 160 dp over the background.
 */
package com.sysato.kankan.activity.player;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.sysato.kankan.R;

class EpisodePanel extends FrameLayout {

    /**
     * Height in pixels given by the creator; EpisodePopup passes the screen height.
     */
    private final int height;
    private final int panelWidth;
    private final int listWidth;
    View background;
    ListView episodeList;

    public EpisodePanel(Context c, int h) {
        super(c);
        height = h;

        // Widths are converted from dp to pixels once, following display density; e.g. 258 dp is
        // 516 px at density 2.0.
        panelWidth = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 258, getResources().getDisplayMetrics());
        listWidth = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 160, getResources().getDisplayMetrics());

        LayoutInflater.from(c).inflate(R.layout.player_episode_list, this);

        background = findViewById(R.id.episode_list_bg);
        episodeList = (ListView)findViewById(R.id.episode_list);
        ((FrameLayout.LayoutParams)episodeList.getLayoutParams()).gravity = Gravity.RIGHT;

    }

    @SuppressWarnings("deprecation")
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        background.measure(MeasureSpec.makeMeasureSpec(panelWidth, MeasureSpec.EXACTLY), MeasureSpec
                .makeMeasureSpec(height, MeasureSpec.EXACTLY));

        episodeList.measure(MeasureSpec.makeMeasureSpec(listWidth, MeasureSpec.EXACTLY), MeasureSpec
                .makeMeasureSpec(height, MeasureSpec.EXACTLY));

        setMeasuredDimension(panelWidth, height);
    }
}

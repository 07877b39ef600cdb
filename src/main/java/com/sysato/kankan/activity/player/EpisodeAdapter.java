/*
 * Supplies numbered episode cells for a list. The episode count and unavailable positions are
 * fixed at construction, and setSelectedPosition moves the highlight and refreshes the list. Each
 * cell is an EpisodeItemView, reused when the list hands one back, whose background and text are
 * marked selected for the highlighted position and whose text shows a one-based label, or a
 * lost-episode label for disabled positions.
 */
package com.sysato.kankan.activity.player;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.sysato.kankan.R;

public class EpisodeAdapter extends BaseAdapter {
    private Context context;
    private int count;
    /**
     * Zero-based positions that cannot be chosen; null means every position is enabled.
     */
    private int[] disabledEpisodes;
    private int selected;

    public EpisodeAdapter(Context c, int cnt, int[] disabled, int selected) {
        super();
        context = c;
        count = cnt;
        disabledEpisodes = disabled;
        this.selected = selected;
    }

    public void setSelectedPosition(int position) {
        selected = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public Object getItem(int position) {
        // Items carry no data; callers go by position alone.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        EpisodeItemView view;
        if (convertView != null) {
            view = (EpisodeItemView)convertView;
        } else {
            view = new EpisodeItemView(context);
        }

        view.background.setSelected(position == selected);
        view.text.setSelected(position == selected);
        
        if (isEnabled(position)) {
            // Labels are one-based: position 0 is shown as episode 1.
            view.text.setText(context.getString(R.string.play_episode, position + 1));
        } else {
            view.text.setText(R.string.episode_lost);
        }

        return view;
    }

    @Override
    public boolean isEnabled(int position) {
        // Linear scan on each call; the list also consults isEnabled to decide whether a row can
        // be clicked.
        if (disabledEpisodes != null) {
            for (int pos : disabledEpisodes) {
                if (position == pos) {
                    return false;
                }
            }
        }

        return true;
    }
}

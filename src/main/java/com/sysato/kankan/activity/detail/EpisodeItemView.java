/*
 * A list row for one episode that stacks a title, a description subtitle and a play button inside
 * a custom layout group. prepareLayout measures the children once and derives the row height,
 * createBounds allocates the three rectangles and layoutChildren fills them. onLayout and
 * onMeasure then reuse those cached numbers instead of working them out again. The adapter sets
 * the text, then picks light or dark colours through onStart2 or onFinish.
 */
package com.sysato.kankan.activity.detail;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import com.sysato.kankan.R;
import com.sysato.kankan.UpdateListener;
import com.sysato.kankan.view.BaseLayoutGroup;

public class EpisodeItemView
        extends BaseLayoutGroup
        implements UpdateListener {
    
    final EpisodeDetailActivity activity;
    /**
     * Gap used around and between all three children; copied from paddingLarge in prepareLayout.
     */
    private int         padding;
    private int         titleWidth;
    private int         titleHeight;
    private int         subtitleWidth;
    private int         subtitleHeight;
    private int         playWidth;
    private int         playHeight;
    private int         itemHeight;
    /**
     * These stay null until createBounds runs, so createBounds has to come before layoutChildren.
     */
    private Rect        titleRect;
    private Rect        subtitleRect;
    private Rect        playRect;
    public ImageView    playBtn;
    public TextView     subtitle;
    public TextView     title;
    
    public EpisodeItemView(EpisodeDetailActivity episodedetailact, Context context) {
        super(context);
        activity = episodedetailact;
        LayoutInflater.from(context).inflate(R.layout.episode_detail_item, this);
        title = (TextView) findViewById(R.id.title);
        subtitle = (TextView) findViewById(R.id.setting_content);
        playBtn = (ImageView) findViewById(R.id.play_btn);
    }
    
    @Override
    public void prepareLayout() {
        padding = paddingLarge;
        // 0x80000000 is MeasureSpec.AT_MOST: the button may take up to widthSize in both
        // directions and reports its natural size.
        playBtn.measure(android.view.View.MeasureSpec.makeMeasureSpec(widthSize, 0x80000000), android.view.View.MeasureSpec
                .makeMeasureSpec(widthSize, 0x80000000));
        playWidth = playBtn.getMeasuredWidth();
        playHeight = playBtn.getMeasuredHeight();
        // The title spans the row minus padding on both sides, e.g. widthSize 320 and padding 10
        // give 300; 0x40000000 is MeasureSpec.EXACTLY.
        titleWidth = widthSize - padding * 2;
        title.measure(android.view.View.MeasureSpec.makeMeasureSpec(titleWidth, 0x40000000), android.view.View.MeasureSpec
                .makeMeasureSpec(screenHeight, 0x80000000));
        titleHeight = title.getMeasuredHeight();
        subtitleWidth = titleWidth;
        // A raw spec of 0 is MeasureSpec.UNSPECIFIED, so the subtitle's height follows its full
        // text with no cap.
        subtitle.measure(android.view.View.MeasureSpec.makeMeasureSpec(subtitleWidth, 0x40000000), 0);
        subtitleHeight = subtitle.getMeasuredHeight();
        // Four gaps: above the title, between title and subtitle, between subtitle and button, and
        // below the button; e.g. padding 10 with heights 40, 60 and 30 gives 170.
        itemHeight = padding * 4 + titleHeight + subtitleHeight + playHeight;
    }
    
    @Override
    public void layoutChildren(boolean flag, int i, int j, int k, int l) {
        titleRect.left = padding;
        titleRect.right = titleRect.left + titleWidth;
        titleRect.top = padding;
        titleRect.bottom = titleRect.top + titleHeight;
        subtitleRect.left = titleRect.left;
        subtitleRect.right = subtitleRect.left + subtitleWidth;
        subtitleRect.top = titleRect.bottom + padding;
        subtitleRect.bottom = subtitleRect.top + subtitleHeight;
        // The play button is right-aligned with the subtitle's right edge; a subtitle ending at
        // 310 and a button 30 wide put it at 280 to 310.
        playRect.left = subtitleRect.right - playWidth;
        playRect.right = playRect.left + playWidth;
        playRect.top = subtitleRect.bottom + padding;
        playRect.bottom = playRect.top + playHeight;
    }
    
    @Override
    public void onStart2() {
        // Light palette, used by the adapter for any themeMode other than 1; onFinish below is the
        // dark one used for 1.
        title.setTextColor(getResources().getColor(R.color.title_text_color_light));
        subtitle.setTextColor(getResources().getColor(R.color.sub_title_text_color_light));
        playBtn.setImageResource(R.drawable.list_play_btn_light);
    }
    
    @Override
    public void onFinish() {
        title.setTextColor(getResources().getColor(R.color.title_text_color_dark));
        subtitle.setTextColor(getResources().getColor(R.color.sub_title_text_color_dark));
        playBtn.setImageResource(R.drawable.list_play_btn_dark);
    }
    
    @Override
    public void createBounds() {
        titleRect = new Rect();
        subtitleRect = new Rect();
        playRect = new Rect();
    }
    
    @Override
    protected void onLayout(boolean flag, int i, int j, int k, int l) {
        super.onLayout(flag, i, j, k, l);
        // Places the children at the rectangles filled by layoutChildren; the layout arguments
        // themselves are not used here.
        title.layout(titleRect.left, titleRect.top, titleRect.right, titleRect.bottom);
        subtitle.layout(subtitleRect.left, subtitleRect.top, subtitleRect.right, subtitleRect.bottom);
        playBtn.layout(playRect.left, playRect.top, playRect.right, playRect.bottom);
    }
    
    @Override
    protected void onMeasure(int i, int j) {
        super.onMeasure(i, j);
        // Re-measures each child exactly at the size cached by prepareLayout, so it matches the
        // rectangle it is laid out in.
        title.measure(android.view.View.MeasureSpec.makeMeasureSpec(titleWidth, 0x40000000), android.view.View.MeasureSpec
                .makeMeasureSpec(titleHeight, 0x40000000));
        subtitle.measure(android.view.View.MeasureSpec.makeMeasureSpec(subtitleWidth, 0x40000000), android.view.View.MeasureSpec
                .makeMeasureSpec(subtitleHeight, 0x40000000));
        playBtn.measure(android.view.View.MeasureSpec.makeMeasureSpec(playWidth, 0x40000000), android.view.View.MeasureSpec
                .makeMeasureSpec(playHeight, 0x40000000));
        // The row is always widthSize wide and itemHeight tall, whatever specs the parent passes.
        setMeasuredDimension(widthSize, itemHeight);
    }
}

/*
 * Content panel that stacks several overlapping views in one FrameLayout: a background, a result
 * list, a searching indicator, a no-device view, a help button and help content. The first four
 * are centred vertically at the right, the help button sits at the bottom right and the help
 * content at the bottom. The panel always reports the width and height given at construction and
 * ignores its parent's specs. Which views are visible is left to whoever holds the exposed fields.
 */
package com.sysato.kankan.activity.player;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;

import com.sysato.kankan.R;

class ProjectPanel extends FrameLayout {

    /**
     * Fixed size in pixels set at construction; onMeasure reports it whatever the parent offers.
     */
    private final int width;
    private final int height;
    private View bgView;
    ListView projectList;
    View searchingView;
    ImageView searchingImage;
    View resultView;
    View researchView;
    View noDeviceView;
    View helpView;
    View helpContentView;

    public ProjectPanel(Context c, int w, int h) {
        super(c);
        width = w;
        height = h;

        LayoutInflater.from(c).inflate(R.layout.player_project, this);

        bgView = findViewById(R.id.project_bg);
        ((FrameLayout.LayoutParams)bgView.getLayoutParams()).gravity = (Gravity.CENTER_VERTICAL | Gravity.RIGHT);

        resultView = findViewById(R.id.project_result);
        // projectList, searchingImage and researchView are only looked up here; their layout
        // parameters stay as inflated.
        projectList = (ListView)findViewById(R.id.project_list);
        ((FrameLayout.LayoutParams)resultView.getLayoutParams()).gravity = (Gravity.CENTER_VERTICAL | Gravity.RIGHT);

        searchingView = findViewById(R.id.project_searching);
        searchingImage = (ImageView)findViewById(R.id.project_searching_img);
        ((FrameLayout.LayoutParams)searchingView.getLayoutParams()).gravity = (Gravity.CENTER_VERTICAL | Gravity.RIGHT);

        noDeviceView = findViewById(R.id.project_no_device);
        researchView = findViewById(R.id.project_research);
        ((FrameLayout.LayoutParams)noDeviceView.getLayoutParams()).gravity = (Gravity.CENTER_VERTICAL | Gravity.RIGHT);

        helpView = findViewById(R.id.project_help);
        ((FrameLayout.LayoutParams)helpView.getLayoutParams()).gravity = (Gravity.BOTTOM | Gravity.RIGHT);

        helpContentView = findViewById(R.id.project_help_content);
        ((FrameLayout.LayoutParams) helpContentView.getLayoutParams()).gravity = Gravity.BOTTOM;
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // dp sizes are converted on each measure pass: 380 dp background, 250 dp for the three
        // state views, 35 dp square help button; at density 1.5 that is 570, 375 and 52 px.
        int panelWidth = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 380, getResources().getDisplayMetrics());
        bgView.measure(MeasureSpec.makeMeasureSpec(panelWidth, MeasureSpec.EXACTLY), MeasureSpec
                .makeMeasureSpec(height, MeasureSpec.EXACTLY));

        int listWidth = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 250, getResources().getDisplayMetrics());
        // Result, searching and no-device views get the same exact size, so switching between them
        // leaves the layout unchanged.
        resultView.measure(MeasureSpec.makeMeasureSpec(listWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height,
                MeasureSpec.EXACTLY));
        searchingView.measure(MeasureSpec.makeMeasureSpec(listWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height,
                MeasureSpec.EXACTLY));
        noDeviceView.measure(MeasureSpec.makeMeasureSpec(listWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height,
                MeasureSpec.EXACTLY));

        int btnWidth = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 35, getResources().getDisplayMetrics());
        helpView.measure(MeasureSpec.makeMeasureSpec(btnWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(btnWidth,
                MeasureSpec.EXACTLY));

        // Help content is as wide as the panel and as tall as it needs, and gravity BOTTOM puts it
        // at the panel's bottom edge.
        helpContentView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0,
                MeasureSpec.UNSPECIFIED));

        setMeasuredDimension(width, height);
    }

}

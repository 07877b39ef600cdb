/*
 * Shows the About page: onCreate puts the more_about layout into the content area, looks up six
 * text views and fills the version line from AppConfig.versionName through a format string.
 * onStart2 and onFinish then recolor those same six views with the light or dark title and
 * sub-title colors, so both rely on onCreate having looked the views up first.
 */
package com.sysato.kankan.activity.more;

import android.content.res.Resources;
import android.os.Bundle;
import android.widget.TextView;

import com.sysato.kankan.R;
import com.sysato.kankan.activity.ContentBaseActivity;
import com.bravovio.AppConfig;

public class MoreAboutActivity extends ContentBaseActivity {

    private static final String TAG = MoreAboutActivity.class.getName();

    private TextView title1;
    private TextView title2;
    private TextView title3;
    private TextView content1;
    private TextView content2;
    private TextView versionContent;

    @Override
    public void onStart2() {
        // The three titles take the title color and the two body lines plus the version line take
        // the sub-title color. onFinish mirrors this with the _dark resources, so a change here
        // needs the matching change there.
        super.onStart2();
        Resources resource = getResources();
        title1.setTextColor(resource.getColor(R.color.title_text_color_light));
        title2.setTextColor(resource.getColor(R.color.title_text_color_light));
        title3.setTextColor(resource.getColor(R.color.title_text_color_light));
        content1.setTextColor(resource.getColor(R.color.sub_title_text_color_light));
        content2.setTextColor(resource.getColor(R.color.sub_title_text_color_light));
        versionContent.setTextColor(resource.getColor(R.color.sub_title_text_color_light));
    }

    @Override
    public void onFinish() {
        super.onFinish();
        Resources resource = getResources();
        title1.setTextColor(resource.getColor(R.color.title_text_color_dark));
        title2.setTextColor(resource.getColor(R.color.title_text_color_dark));
        title3.setTextColor(resource.getColor(R.color.title_text_color_dark));
        content1.setTextColor(resource.getColor(R.color.sub_title_text_color_dark));
        content2.setTextColor(resource.getColor(R.color.sub_title_text_color_dark));
        versionContent.setTextColor(resource.getColor(R.color.sub_title_text_color_dark));
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentLayout(R.layout.more_about);
        setTitleRes(R.string.about);
        title1 = (TextView) findViewById(R.id.title1);
        title2 = (TextView) findViewById(R.id.title2);
        title3 = (TextView) findViewById(R.id.title3);
        content1 = (TextView) findViewById(R.id.content1);
        content2 = (TextView) findViewById(R.id.content2);
        versionContent = (TextView) findViewById(R.id.version_conent);
        // The version_content string receives AppConfig.versionName as its format argument. The
        // text is set only once, here, and the color callbacks never rewrite it.
        versionContent.setText(getResources().getString(R.string.version_content,
                AppConfig.versionName));
        
    }
}

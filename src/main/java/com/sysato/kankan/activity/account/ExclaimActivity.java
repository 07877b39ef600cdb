/*
 * Shows the user agreement text in a single text view under the user agreement title. onStart2 and
 * onFinish switch that text between black and white before handing on to the base class.
 */
package com.sysato.kankan.activity.account;

import android.os.Bundle;
import android.widget.TextView;

import com.sysato.kankan.R;
import com.sysato.kankan.activity.ContentBaseActivity;

public class ExclaimActivity extends ContentBaseActivity {

    private TextView contentText;

    @Override
    public void onStart2() {
        contentText.setTextColor(getResources().getColor(R.color.black));
        super.onStart2();
    }

    @Override
    public void onFinish() {
        contentText.setTextColor(getResources().getColor(R.color.white));
        super.onFinish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentLayout(R.layout.qx_latyout_textview);
        
        // contentText is only assigned here, so the theme callbacks rely on running after
        // onCreate.
        contentText = (TextView) findViewById(R.id.text_content);
        contentText.setText(R.string.user_agreement_message);
        
        setTitleRes(R.string.user_agreement);
    }

}

/*
 * Logged-out account tab. onCreate listens for the account and third-party login broadcasts
 * through LoginResultReceiver2, and wires the login button, the close link, the three vendor
 * buttons and the password field's editor action to their listeners. It prefills the user name
 * with the last used id. onStart2 and onFinish restyle the login button and panel for the light
 * and dark themes.
 */
package com.sysato.kankan.activity.account;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.TextView;

import com.sysato.kankan.AppPrefs;
import com.sysato.kankan.R;
import com.sysato.kankan.activity.myqianxun.MySysatoActivity;
import com.sysato.kankan.view.user.UserThirdPartyLoginView;
import com.sysato.kankan.view.user.UserUnLogin;
import com.bravovio.thirdparty.ResultCallback;
import com.bravovio.thirdparty.ThirdPartyCallback;

/**
 * The account tab while logged out: account and password login, third-party login and the
 * agreement, as on LoginActivity. A successful login opens AccountLoginActivity in its place.
 */
public class AccountUnLoginActivity extends MySysatoActivity {
    UserUnLogin unLoginView;
    TextView loginButton;

    private BroadcastReceiver loginReceiver = new LoginResultReceiver2(this);
    ThirdPartyCallback thirdPartyCallback = new LoginCallback(this);
    ResultCallback thirdPartyListener2 = new ThirdPartyErrorListener2(this);

    @Override
    public void onStart2() {
        super.onStart2();
        // Light theme gives a light button with black text and a transparent panel so the page
        // background shows.
        loginButton.setBackgroundResource(R.drawable.btn_login_bg_light);
        loginButton.setTextColor(getResources().getColor(R.color.black));
        unLoginView.setBackgroundColor(Color.TRANSPARENT);
    }

    @Override
    public void onFinish() {
        super.onFinish();
        // Dark theme restores the gold text on the dark button and the dark grey panel.
        loginButton.setBackgroundResource(R.drawable.btn_login_bg);
        loginButton.setTextColor(getResources().getColor(R.color.gold));
        unLoginView.setBackgroundResource(R.color.dark_grey);
    }

    /**
     * Dialog 5 is the login-in-progress dialog, not cancelable.
     */
    @Override
    protected Dialog createDialog(int messageId) {
        if (messageId == 5) {
            return createLoadingDialog(R.string.login_message, false);
        }
        // Any other dialog id falls through to the parent.
        return super.createDialog(messageId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finishOtherActivities(this);

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.sysato.kankan.intent.action.login");
        filter.addAction("com.sysato.kankan.intent.action.login_by_thirthparty");
        // Registered before the views are looked up; main-thread delivery cannot happen until
        // onCreate returns.
        registerReceiver(loginReceiver, filter);

        setPageLayout(R.layout.activity_user_nologin);
        selectTabView(4);

        unLoginView = (UserUnLogin) findViewById(R.id.unlogincontainer);
        // The avatar always starts as the default picture on this screen.
        unLoginView.avatarView.setDefaultHeader(R.drawable.user_default);
        loginButton = unLoginView.loginButton;
        loginButton.setOnClickListener(new LoginClickListener(this));
        unLoginView.closeView.setOnClickListener(new OpenExclaimListener(this));

        // Vendors: 0 Weibo, 1 Facebook, 2 QQ.
        UserThirdPartyLoginView thirdPartyView = unLoginView.thirdPartyLoginView;
        thirdPartyView.sinaView.setOnClickListener(new FirstLoginClickListener(this));
        thirdPartyView.fbView.setOnClickListener(new SecondLoginClickListener(this));
        thirdPartyView.qqView.setOnClickListener(new ThirdLoginClickListener(this));

        // Prefilled from the last stored login id, so a repeat login only needs the password.
        unLoginView.userNameEdit.setText(AppPrefs.getLastUserId(getApplicationContext()));
        unLoginView.pwdEdit.setOnEditorActionListener(new SubmitOnEditorActionListener(this));
    }

    @Override
    protected void onDestroy() {
        unregisterSafely(loginReceiver);
        super.onDestroy();
    }
}

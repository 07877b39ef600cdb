/*
 * Login screen. onCreate registers a receiver for the plain and third-party login broadcast
 * actions, then inflates the not-logged-in layout. It takes the avatar, login button, close view
 * and password field from the UserUnLogin container. It attaches listener objects, each built with
 * this activity, to those views and to the three third-party icons. The username field is
 * pre-filled with the last stored user id. createDialog supplies the loading dialog for message id
 * 5, and onDestroy unregisters the receiver. onStart2 and onFinish swap the login button and
 * container styling between two resource sets.
 */
package com.sysato.kankan.activity.account;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sysato.kankan.AppPrefs;
import com.sysato.kankan.R;
import com.sysato.kankan.activity.ContentBaseActivity;
import com.sysato.kankan.view.user.UserHeaderView;
import com.sysato.kankan.view.user.UserThirdPartyLoginView;
import com.sysato.kankan.view.user.UserUnLogin;
import com.bravovio.thirdparty.ResultCallback;
import com.bravovio.thirdparty.ThirdPartyCallback;

public class LoginActivity extends ContentBaseActivity {
    UserUnLogin unloginContainer;
    private UserHeaderView headerView;
    TextView loginButton;// 登录按钮
    private ImageView backButton2;

    private UserThirdPartyLoginView thirdPartyView;
    /**
     * Every receiver, callback and listener below is created with the activity, so each holds a
     * reference to it for as long as the activity lives.
     */
    private BroadcastReceiver loginReceiver = new LoginResultReceiver(this);
    ResultCallback thirdPartyListener3 = new ThirdPartyErrorListener(this);

    private View.OnClickListener loginClickListener = new LoginSubmitListener(this);
    private View.OnClickListener registerClickListener = new ExclaimClickListener(this);
    ThirdPartyCallback thirdPartyCallback = new ThirdPartyLoginListener(this);
    private View.OnClickListener qqClickListener = new LoginQqListener(this);
    private View.OnClickListener weiboClickListener = new LoginType1Listener(this);
    private View.OnClickListener wechatClickListener = new LoginType2Listener(this);

    @Override
    public void onStart2() {
        loginButton.setBackgroundResource(R.drawable.btn_login_bg_light);
        loginButton.setTextColor(getResources().getColor(R.color.black));
        unloginContainer.setBackgroundColor(Color.TRANSPARENT);
        super.onStart2();
    }

    @Override
    public void onFinish() {
        loginButton.setBackgroundResource(R.drawable.btn_login_bg);
        loginButton.setTextColor(getResources().getColor(R.color.gold));
        unloginContainer.setBackgroundResource(R.color.dark_grey);
        super.onFinish();
    }

    @Override
    protected Dialog createDialog(int messageId) {
        // Only message id 5 produces a dialog. Any other id returns null.
        switch (messageId) {
            case 5:
                // 登录中
                return createLoadingDialog(R.string.login_message, false);

            default:
                return null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered before the layout is set, and paired with unregisterSafely in onDestroy. Both
        // the plain and the third-party login actions reach the same receiver.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.sysato.kankan.intent.action.login");
        filter.addAction("com.sysato.kankan.intent.action.login_by_thirthparty");
        registerReceiver(loginReceiver, filter);

        setContentLayout(R.layout.activity_user_nologin);
        setTitleRes(R.string.login);

        unloginContainer = (UserUnLogin) findViewById(R.id.unlogincontainer);

        // The avatar, login button and close view are fields exposed by the UserUnLogin container,
        // not looked up by id here.
        headerView = unloginContainer.avatarView;
        headerView.setDefaultHeader(R.drawable.user_default);
        loginButton = unloginContainer.loginButton;
        loginButton.setOnClickListener(loginClickListener);

        backButton2 = unloginContainer.closeView;
        backButton2.setOnClickListener(registerClickListener);

        thirdPartyView = (UserThirdPartyLoginView) findViewById(R.id.thirdparty);
        thirdPartyView.qqView.setOnClickListener(wechatClickListener);
        thirdPartyView.sinaView.setOnClickListener(qqClickListener);
        thirdPartyView.fbView.setOnClickListener(weiboClickListener);

        // Uses the last stored user id from AppPrefs, so the user usually only has to type the
        // password.
        unloginContainer.userNameEdit.setText(AppPrefs.getLastUserId(getApplicationContext()));
        // The password field's keyboard action gets its own listener, separate from the login
        // button's listener.
        unloginContainer.pwdEdit.setOnEditorActionListener(new LoginEditorActionListener(this));
    }

    @Override
    protected void onDestroy() {
        unregisterSafely(loginReceiver);
        super.onDestroy();
    }

}

/*
 * Profile editor whose rows show stored user data and whose clicks open dialogs or sub-screens.
 * Edits return through onActivityResult and the listeners. A nickname is sent to the server
 * together with the rest of the stored profile, stored locally and redrawn, and a password is
 * passed on. An avatar from the camera or the gallery is uploaded from a local file. One receiver
 * covers bind, profile, upload, info, password and feed-visibility broadcasts, and the server is
 * asked for the current visibility at creation.
 */
package com.sysato.kankan.activity.account;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.widget.TextView;

import com.sysato.kankan.AppPrefs;
import com.sysato.kankan.R;
import com.sysato.kankan.UpdateListener;
import com.sysato.kankan.activity.ContentBaseActivity;
import com.sysato.kankan.dialog.ListDialog;
import com.sysato.kankan.util.AccountHelper;
import com.sysato.kankan.view.user.EditProfileImage;
import com.sysato.kankan.view.user.EditProfileText;
import com.bravovio.imageloader.ImageLoader;
import com.bravovio.imageloader.RoundedCornerTransform;
import com.bravovio.thirdparty.ThirdPartyCallback;
import com.bravovio.thirdparty.ThirdPartyRegistry;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Profile editing: avatar from the camera or the gallery, nickname, password, age, gender, feed
 * visibility, binding Weibo, Facebook and QQ, and logging out. Message 36 redraws the rows from the
 * stored profile.
 */
public class EditProfileActivity extends ContentBaseActivity {
    /** Camera shots for the avatar go here, with a time suffix. */
    static String headTmpPath = Environment.getExternalStorageDirectory().getPath() + "/sysato/kankan/head";
    /**
     * Request 91 uploads the file at this path, so it must be set before the camera returns.
     */
    String tmpHeadPath;
    /** Feed visibility: 1 public, 0 only me. */
    int accessLevel;
    TextView accessText;

    private EditProfileImage avatarRow;
    private EditProfileText nicknameRow;
    private EditProfileText passwordRow;
    private EditProfileText ageRow;
    private EditProfileText genderRow;
    private EditProfileText accessRow;
    /**
     * Indexed the same way as the vendor index passed to ThirdPartyRegistry.hasSavedUser in
     * showProfile.
     */
    private EditProfileText[] bindRows;
    private TextView logoutButton;

    private BroadcastReceiver profileReceiver = new ProfileReceiver(this);
    ThirdPartyCallback thirdPartyCallback = new ProfileThirdPartyCallback(this);

    /**
     * Copies a picked picture into path; false when it cannot be read or written.
     */
    static boolean saveImage(Context context, Uri uri, String path) {
        // Any exception, such as an unreadable source or an unwritable target, makes it return
        // false instead of propagating.
        try {
            File file = new File(path);
            // Creates missing folders first; mkdirs returns false when they already exist, and
            // that result is ignored.
            file.getParentFile().mkdirs();
            InputStream in = context.getContentResolver().openInputStream(uri);
            OutputStream out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int n;
            // Copies in 8 KB chunks until read returns -1 at the end; a 20000-byte file goes
            // through as 8192, 8192 and 3616 bytes.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            in.close();
            out.close();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private void showProfile() {
        // user_default is passed as the placeholder image.
        ImageLoader.loadImageForTarget(AppPrefs.getUserImage(this), RoundedCornerTransform.getInstance(this),
                avatarRow.avatarView, R.drawable.user_default);
        nicknameRow.contentText.setText(AppPrefs.getUserNickname(this));
        String[] ages = getResources().getStringArray(R.array.age);
        int age = AppPrefs.getUserAge(this);
        // The stored age is 1-based into the array: age 3 shows ages[2], while 0 or anything past
        // the end leaves the row empty.
        ageRow.contentText.setText(age > 0 && age <= ages.length ? ages[age - 1] : "");
        String[] genders = getResources().getStringArray(R.array.gender);
        int gender = AppPrefs.getUserGender(this);
        // Gender is 0-based: gender 0 shows genders[0], and negative or too large values leave the
        // row empty.
        genderRow.contentText.setText(gender >= 0 && gender < genders.length ? genders[gender] : "");
        // Any level other than 1 shows as only-me.
        accessText.setText(accessLevel == 1 ? R.string.user_feed_public : R.string.user_feed_onlyme);
        for (int i = 0; i < bindRows.length; i++) {
            // Each row reads the saved-user state for its own index, so the bind rows must stay in
            // the registry's vendor order.
            bindRows[i].contentText.setText(ThirdPartyRegistry.hasSavedUser(i, getApplicationContext())
                    ? R.string.bind : R.string.unbind);
        }
    }

    @Override
    protected void handleMessage(Message msg) {
        // Only message 36 is handled, and the parent's handleMessage is not called.
        if (msg.what == 36) {
            showProfile();
        }
    }

    private void applyToRows(boolean light) {
        // Every row is an UpdateListener, so one loop passes the theme change to each; bindRows
        // must already hold three rows.
        UpdateListener[] rows = {avatarRow, nicknameRow, passwordRow, ageRow, genderRow, accessRow,
                bindRows[0], bindRows[1], bindRows[2]};
        for (UpdateListener row : rows) {
            if (light) {
                row.onStart2();
            } else {
                row.onFinish();
            }
        }
    }

    @Override
    public void onStart2() {
        applyToRows(true);
        logoutButton.setBackgroundResource(R.drawable.btn_login_bg_light);
        logoutButton.setTextColor(getResources().getColor(R.color.black));
        super.onStart2();
    }

    @Override
    public void onFinish() {
        applyToRows(false);
        logoutButton.setBackgroundResource(R.drawable.btn_login_bg);
        logoutButton.setTextColor(getResources().getColor(R.color.gold));
        super.onFinish();
    }

    /**
     * Dialog 17 age, 18 avatar source, 19 gender, 34 feed visibility.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        ListDialog dialog;
        switch (id) {
            case 17:
                dialog = new ListDialog(this, R.array.age, null);
                dialog.setTitle(R.string.age);
                dialog.setItemListener(new AgeSelectListener(this));
                return dialog;
            case 18:
                dialog = new ListDialog(this, R.array.image_source, null);
                dialog.setTitle(R.string.avatar);
                dialog.setItemListener(new AvatarPickListener(this, dialog));
                return dialog;
            case 19:
                dialog = new ListDialog(this, R.array.gender, null);
                dialog.setTitle(R.string.gender);
                dialog.setItemListener(new RegionSelectListener(this));
                return dialog;
            case 34:
                dialog = new ListDialog(this, R.array.feed_access, null);
                dialog.setTitle(R.string.feed_access);
                dialog.setItemListener(new GenderSelectListener(this));
                return dialog;
        }
        return super.onCreateDialog(id);
    }

    /**
     * Request 1 brings a new nickname, 2 a new password, 91 a camera shot and 92 a gallery
     * picture for the avatar.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The nickname goes out with the stored gender, age and image. It is stored locally and
        // redrawn through message 36 without waiting for the server.
        if (requestCode == 1 && resultCode == 1 && data != null) {
            String nickname = data.getStringExtra("nickname");
            AccountHelper.createUserPageTask(this, nickname, AppPrefs.getUserGender(this),
                    AppPrefs.getUserAge(this), AppPrefs.getUserImage(this));
            AppPrefs.setUserNickname(this, nickname);
            handler.sendEmptyMessage(36);
        } else if (requestCode == 2 && resultCode == 2 && data != null) {
            // The password screen answers with result code 2 and the new password in psw; nothing
            // is stored locally.
            AccountHelper.createChangePasswordTask(getApplicationContext(), data.getStringExtra("psw"));
        } else if (requestCode == 91 && resultCode == RESULT_OK) {
            // A camera shot needs no data because the picture is already at tmpHeadPath.
            AccountHelper.createFileUploadTask(getApplicationContext(), new File(tmpHeadPath));
        } else if (requestCode == 92 && resultCode == RESULT_OK && data != null) {
            // A gallery pick is copied to headTmpPath, replacing the previous copy, and uploaded
            // only if the copy succeeds.
            if (saveImage(this, data.getData(), headTmpPath)) {
                AccountHelper.createFileUploadTask(getApplicationContext(), new File(headTmpPath));
            }
        } else {
            // Cancelled results and other requests fall to the parent.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.sysato.kankan.intent.action.bind_with_thirthparty");
        filter.addAction("com.sysato.kankan.intent.action.get_user_profile_finish");
        filter.addAction("com.sysato.kankan.intent.action.upload_image_finish");
        filter.addAction("com.sysato.kankan.intent.action.update_user_info");
        filter.addAction("com.sysato.kankan.intent.action.change_password");
        filter.addAction("com.sysato.kankan.intent.action.get_user_feed_ispublic");
        filter.addAction("com.sysato.kankan.intent.action.set_user_feed_ispublic");
        // Registered before the rows are found; main-thread delivery waits until onCreate returns,
        // so the rows exist by then.
        registerReceiver(profileReceiver, filter);

        setContentLayout(R.layout.activity_edit_profile);
        setTitleRes(R.string.edit_profile);

        avatarRow = (EditProfileImage) findViewById(R.id.edit_avatar);
        avatarRow.setOnClickListener(new AvatarDialogClickListener(this));
        nicknameRow = (EditProfileText) findViewById(R.id.edit_nickname);
        nicknameRow.setOnClickListener(new NicknameOpenClickListener(this));
        passwordRow = (EditProfileText) findViewById(R.id.edit_password);
        passwordRow.setOnClickListener(new PasswordOpenClickListener(this));
        ageRow = (EditProfileText) findViewById(R.id.edit_age);
        ageRow.setOnClickListener(new EditProfileDialog17Listener(this));
        genderRow = (EditProfileText) findViewById(R.id.edit_gender);
        genderRow.setOnClickListener(new EditProfileDialog19Listener(this));
        accessRow = (EditProfileText) findViewById(R.id.edit_access);
        accessRow.setOnClickListener(new EditProfileDialog34Listener(this));
        accessText = accessRow.contentText;

        // Indexed by vendor: 0 Weibo, 1 Facebook, 2 QQ.
        bindRows = new EditProfileText[3];
        bindRows[0] = (EditProfileText) findViewById(R.id.bind_weibo);
        bindRows[0].setOnClickListener(new ThirdPartyBindClickListener(this));
        bindRows[1] = (EditProfileText) findViewById(R.id.bind_facebook);
        bindRows[1].setOnClickListener(new ThirdPartyBindListener(this));
        bindRows[2] = (EditProfileText) findViewById(R.id.bind_qq);
        bindRows[2].setOnClickListener(new ThirdPartyUnbindClickListener(this));

        logoutButton = (TextView) findViewById(R.id.logout);
        logoutButton.setOnClickListener(new LogoutClickListener(this));

        // The folder for the gallery copy is created up front; saveImage also creates it.
        new File(headTmpPath).getParentFile().mkdirs();
        // The stored visibility is shown at once, while the query below asks the server for the
        // current one.
        accessLevel = AppPrefs.isUserPublic(getApplicationContext()) ? 1 : 0;
        // Must run after every row, including bindRows, has been found, since it writes to each.
        showProfile();
        AccountHelper.createIsFeedsPublicTask(getApplicationContext());
    }

    @Override
    protected void onDestroy() {
        unregisterSafely(profileReceiver);
        super.onDestroy();
    }
}

/*
 * Single-field nickname editor. onCreate prefills the field from stored preferences and wires the
 * keyboard's Done action and the title bar's right button to listeners. submitNickname trims the
 * text, refuses an empty result with a toast, and otherwise hands the nickname back to the caller
 * and closes. onStart2 and onFinish switch the text colour and divider for the light and dark
 * themes.
 */
package com.sysato.kankan.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.sysato.kankan.AppPrefs;
import com.sysato.kankan.R;
import com.sysato.kankan.activity.ContentBaseActivity;

/**
 * Nickname editor opened from EditProfileActivity (request 1); the new nickname goes back in the
 * "nickname" extra with result code 1.
 */
public class EditNicknameActivity extends ContentBaseActivity {

    private EditText nicknameInput;
    private ImageView divideLine;

    /**
     * An empty (trimmed) nickname only shows a toast.
     */
    final void submitNickname() {
        // Trimmed before the check, so whitespace-only input counts as empty; "  abc " comes back
        // as "abc".
        String nickname = nicknameInput.getText().toString().trim();
        if (TextUtils.isEmpty(nickname)) {
            Toast.makeText(getApplicationContext(), R.string.nickname_none, Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent();
            intent.putExtra("nickname", nickname);
            // The caller matches resultCode 1 rather than RESULT_OK, so the two must stay in step.
            setResult(1, intent);
            // Nothing is stored here; EditProfileActivity saves and uploads the nickname.
            exitActivity();
        }
    }

    @Override
    public void onStart2() {
        nicknameInput.setTextColor(getResources().getColor(R.color.dark_grey));
        divideLine.setImageDrawable(getResources().getDrawable(R.color.transparent_black));
        super.onStart2();
    }

    @Override
    public void onFinish() {
        nicknameInput.setTextColor(getResources().getColor(R.color.gold));
        divideLine.setImageResource(R.drawable.user_divide_line_dark);
        super.onFinish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentLayout(R.layout.activity_edit_nickname);
        setTitleRes(R.string.change_nickname);
        nicknameInput = (EditText) findViewById(R.id.nickname);
        nicknameInput.setText(AppPrefs.getUserNickname(getApplicationContext()));
        // Gives the keyboard a Done key, whose action goes to NicknameEditorActionListener.
        nicknameInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
        nicknameInput.setOnEditorActionListener(new NicknameEditorActionListener(this));
        divideLine = (ImageView) findViewById(R.id.divide_line);
        // The parent's right title button becomes the Finish button.
        rightButton.setText(R.string.finish);
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setOnClickListener(new NicknameClickListener(this));
    }

}

/*
 * Collects a new password twice and hands it back to the calling screen as an activity result.
 * onCreate binds both inputs. It sets the keyboard action to "next" on the first input and "done"
 * on the second. It shows the title bar's right button as a finish button and attaches listener
 * objects built with this activity. submitPassword holds all the validation and the result
 * hand-off. onStart2 and onFinish swap the text colours of the inputs and the divider image
 * between two resource sets, then call the base class.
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

import com.sysato.kankan.R;
import com.sysato.kankan.activity.ContentBaseActivity;

public class EditPswActivity extends ContentBaseActivity {

    private EditText firstPasswordInput;
    private EditText secondPasswordInput;
    private ImageView divideLine;

    private View.OnClickListener finishClickListener = new EditPswClickListener(this);

    /**
     * Runs three checks in order, and only the first one that fails acts. The checks are: an empty
     * first field, a first field shorter than 6 characters, and a mismatch between the two fields.
     * Both values are trimmed first, so the returned password has no leading or trailing spaces.
     * For example, "  abc12 " trims to "abc12", which is 5 characters, so both fields are cleared
     * and the psw_hint toast shows.
     */
    final void submitPassword() {
        String password1 = firstPasswordInput.getText().toString().trim();
        String password2 = secondPasswordInput.getText().toString().trim();
        if (TextUtils.isEmpty(password1)) {
            firstPasswordInput.setFocusable(true);
            Toast.makeText(getApplicationContext(), R.string.psw_none, Toast.LENGTH_SHORT).show();
        } else if (password1.length() < 6) {
            firstPasswordInput.setFocusable(true);
            // The second field is cleared too, so a stale confirmation can't be matched against
            // the next attempt.
            firstPasswordInput.setText("");
            secondPasswordInput.setText("");
            Toast.makeText(getApplicationContext(), R.string.psw_hint, Toast.LENGTH_SHORT).show();
        } else if (!password1.equals(password2)) {
            // A mismatch clears only the confirmation field and keeps the accepted first entry.
            secondPasswordInput.setFocusable(true);
            secondPasswordInput.setText("");
            Toast.makeText(getApplicationContext(), R.string.psw_unsame, Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent();
            intent.putExtra("psw", password1);
            // The caller has to check for result code 2 and read the password from the "psw"
            // extra.
            setResult(2, intent);
            exitActivity();
        }
    }

    @Override
    public void onStart2() {
        firstPasswordInput.setTextColor(getResources().getColor(R.color.dark_grey));
        secondPasswordInput.setTextColor(getResources().getColor(R.color.dark_grey));
        divideLine.setImageDrawable(getResources().getDrawable(R.color.transparent_black));
        super.onStart2();
    }

    @Override
    public void onFinish() {
        firstPasswordInput.setTextColor(getResources().getColor(R.color.gold));
        secondPasswordInput.setTextColor(getResources().getColor(R.color.gold));
        divideLine.setImageResource(R.drawable.user_divide_line_dark);
        super.onFinish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentLayout(R.layout.activity_edit_psw);
        setTitleRes(R.string.change_password);
        firstPasswordInput = (EditText) findViewById(R.id.psw_first);
        firstPasswordInput.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        secondPasswordInput = (EditText) findViewById(R.id.psw_second);
        secondPasswordInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
        secondPasswordInput.setOnEditorActionListener(new EditPswEditorActionListener(this));
        divideLine = (ImageView) findViewById(R.id.divide_line);
        rightButton.setText(R.string.finish);
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setOnClickListener(finishClickListener);
    }

}

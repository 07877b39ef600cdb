/*
 * Lets the user pick a feedback category, type a message and submit it. The choice and the text
 * live in a FeedbackChoice. onCreate restores it from the retained configuration instance or
 * starts on the issue category, and onRetainNonConfigurationInstance writes the current selection
 * and text back into it. submitFeedback maps the selected view to a numeric type and sends it;
 * handleMessage then closes the page on message 1 or re-enables the button on message 5. onStart2
 * and onFinish repaint all five category rows with the unselected icon in light or dark colors.
 */
package com.sysato.kankan.activity.more;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.sysato.kankan.R;
import com.sysato.kankan.activity.ContentBaseActivity;
import com.sysato.kankan.util.UpdateHelper;
import com.bravovio.AppConfig;

public class MoreFeedbackSubmitActivity extends ContentBaseActivity {

    private static final String TAG = MoreFeedbackSubmitActivity.class.getCanonicalName();

    /**
     * Holds the chosen category as a view id, or -1 for none, together with the message text. This
     * is the object handed across configuration changes.
     */
    FeedbackChoice state;

    /**
     * Registered for update_feedback in onCreate and released by onDestroy.
     */
    BroadcastReceiver receiver = new FeedbackSubmitReceiver(this);
    private TextView titleType;
    private TextView titleSuggest;

    private View.OnClickListener submitClickListener = new SubmitClickListener(this);
    private View.OnClickListener typeClickListener = new FeedbackChoiceClickListener(this);

    /**
     * Indexed 0 to 4. Index 0 is type_other, and 1 to 4 are the issue, improve, content and rookie
     * views, whose submit types are the same numbers. submitFeedback maps by view id, though, not
     * by index.
     */
    TextView[] typeViews;
    /**
     * Null means no category is chosen. onCreate sets it, and submitFeedback and
     * onRetainNonConfigurationInstance read it.
     */
    TextView selectedTypeView = null;
    Drawable selectedDarkIcon;
    Drawable unselectedDarkIcon;
    Drawable selectedLightIcon;
    Drawable unselectedLightIcon;

    private TextView submitButton;
    private EditText contentEdit;

    void setTypeIcon(TextView textView, Drawable icon) {
        // Compound drawables need bounds before they are drawn. The drawable's minimum size is
        // used, and it goes on the left of the text. Every view given the same icon shares that
        // one Drawable object.
        icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
        textView.setCompoundDrawables(icon, null, null, null);
    }

    /**
     * Validates and submits the feedback. Empty text only shows a toast; on success the button
     * stays disabled until message 5 arrives.
     */
    final void submitFeedback() {
        // The text is copied into state first, so the value that is checked and sent is the same
        // one that would be retained on rotation.
        if (contentEdit.getText() != null) {
            state.choiceText = contentEdit.getText().toString();
        } else {
            state.choiceText = null;
        }
        if (state.choiceText == null || state.choiceText.length() <= 0) {
            Toast.makeText(this, R.string.no_feedback, Toast.LENGTH_SHORT).show();
        } else {

            // The type stays 100 for type_other or when nothing is selected. For example,
            // selecting type_improve_advise sends 2.
            int type = 100;
            if (selectedTypeView != null) {
                int id = selectedTypeView.getId();
                if (id == R.id.type_issue_feedback) {
                    type = 1;
                }
                if (id == R.id.type_improve_advise) {
                    type = 2;
                }
                if (id == R.id.type_content_requirement) {
                    type = 3;
                }
                if (id == R.id.type_rookie_consultation) {
                    type = 4;
                }
            }

            // The button is disabled only after a send starts, which blocks a second submit until
            // message 5 arrives. Without a network only a toast appears and the button stays
            // enabled.
            if (AppConfig.networkAvailable) {
                UpdateHelper.submitFeedback(this, type, state.choiceText, null, null);
                submitButton.setEnabled(false);
            } else {
                Toast.makeText(this, R.string.no_network, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                Toast.makeText(this, R.string.thank_for_feedback, Toast.LENGTH_SHORT).show();
                // On message 1 the field is emptied and the page closes.
                contentEdit.setText("");
                exitActivity();
                break;
            // What 5 means: re-enable submitting, undoing the disable in submitFeedback.
            case 5:
                submitButton.setEnabled(true);
                break;
        }
    }

    @Override
    public void onStart2() {
        super.onStart2();
        contentEdit.setBackgroundResource(R.drawable.feedback_edit_bg_light);
        submitButton.setTextColor(Color.BLACK);
        submitButton.setBackgroundResource(R.drawable.list_selector_bg);
        // Every category row, including the selected one, gets the unselected light icon and the
        // light text color.
        int length = typeViews.length;
        for (int i = 0; i < length; i++) {
            setTypeIcon(typeViews[i], unselectedLightIcon);
            typeViews[i]
                    .setTextColor(getResources().getColorStateList(R.color.title_text_color_light));
        }
        titleType.setTextColor(getResources().getColor(R.color.title_text_color_light));
        titleSuggest.setTextColor(getResources().getColor(R.color.title_text_color_light));

    }

    @Override
    public void onFinish() {
        super.onFinish();
        contentEdit.setBackgroundResource(R.drawable.feedback_edit_bg_dark);
        submitButton.setBackgroundResource(R.drawable.list_selector_bg);
        submitButton.setTextColor(getResources().getColorStateList(
                R.color.list_sub_title_text_color_dark));
        int length = typeViews.length;
        for (int i = 0; i < length; i++) {
            setTypeIcon(typeViews[i], unselectedDarkIcon);
            typeViews[i].setTextColor(getResources()
                    .getColorStateList(R.color.title_text_color_dark));
        }
        titleType.setTextColor(getResources().getColor(R.color.title_text_color_dark));
        titleSuggest.setTextColor(getResources().getColor(R.color.title_text_color_dark));

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.sysato.kankan.intent.action.update_feedback");
        registerReceiver(receiver, filter);

        setContentLayout(R.layout.feedback_submit);
        setTitleRes(R.string.more_new_feedback);

        titleType = (TextView) findViewById(R.id.title_type);
        titleSuggest = (TextView) findViewById(R.id.title_suggest);

        unselectedDarkIcon = getResources().getDrawable(R.drawable.more_feedback_type_unselect_dark);
        selectedDarkIcon = getResources().getDrawable(R.drawable.more_feedback_type_select_dark);
        unselectedLightIcon = getResources().getDrawable(
                R.drawable.more_feedback_type_unselect_light);
        selectedLightIcon = getResources().getDrawable(R.drawable.more_feedback_type_select_light);
        // The slots are filled so that indices 1 to 4 equal the submit type numbers. All five ids
        // must exist in the layout, because the loop below sets a listener on each slot.
        typeViews = new TextView[5];
        typeViews[3] = (TextView) findViewById(R.id.type_content_requirement);
        typeViews[2] = (TextView) findViewById(R.id.type_improve_advise);
        typeViews[1] = (TextView) findViewById(R.id.type_issue_feedback);
        typeViews[4] = (TextView) findViewById(R.id.type_rookie_consultation);
        typeViews[0] = (TextView) findViewById(R.id.type_other);
        for (int i = 0; i < 5; i++) {
            typeViews[i].setOnClickListener(typeClickListener);
        }

        submitButton = (TextView) findViewById(R.id.submit_btn);
        submitButton.setOnClickListener(submitClickListener);
        contentEdit = (EditText) findViewById(R.id.feedback_advise_content);
        contentEdit.setOnEditorActionListener(new SubmitEditorActionListener(this));
        // A retained FeedbackChoice brings back the category only when its id is positive, since
        // -1 marks none, and brings back the text when it is present. Without a retained state, a
        // new one defaults to the issue category.
        state = (FeedbackChoice) getLastNonConfigurationInstance();
        if (state != null) {
            if (state.choiceType > 0) {
                selectedTypeView = (TextView) findViewById(state.choiceType);
                // themeMode 1 picks the dark selected icon and any other value picks the light
                // one.
                if (themeMode == 1) {
                    setTypeIcon(selectedTypeView, selectedDarkIcon);
                } else {
                    setTypeIcon(selectedTypeView, selectedLightIcon);
                }
            }
            if (state.choiceText != null) {
                contentEdit.setText(state.choiceText);
            }
        } else {
            state = new FeedbackChoice();
            state.choiceType = R.id.type_issue_feedback;
            selectedTypeView = (TextView) findViewById(state.choiceType);
            selectedTypeView = (TextView) findViewById(state.choiceType);
            if (themeMode == 1) {
                setTypeIcon(selectedTypeView, selectedDarkIcon);
            } else {
                setTypeIcon(selectedTypeView, selectedLightIcon);
            }
        }
    }

    @Override
    public void onDestroy() {
        unregisterSafely(receiver);
        super.onDestroy();
    }

    @Override
    public Object onRetainNonConfigurationInstance() {
        if (selectedTypeView == null) {
            state.choiceType = -1;
        } else {
            state.choiceType = selectedTypeView.getId();
        }
        if (contentEdit.getText() != null) {
            state.choiceText = contentEdit.getText().toString();
        } else {
            state.choiceText = null;
        }

        return state;
    }
}

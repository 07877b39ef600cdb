/*
 * Shows the feedback conversation as a vertical list of chat-style entries, and opens a separate
 * page for writing new feedback. The list is held in the static feedbackList, so it outlives any
 * single instance. onResume draws whatever is cached and asks for a fresh list only while nothing
 * is cached yet. Results come back through handleMessage: message 4 stores a new list and redraws,
 * 5 redraws from the cache, and 1 thanks the user and fetches again.
 */
package com.sysato.kankan.activity.more;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sysato.kankan.R;
import com.sysato.kankan.activity.ContentBaseActivity;
import com.sysato.kankan.dialog.MessageDialog;
import com.sysato.kankan.service.types.FeedbackList;
import com.sysato.kankan.service.types.FeedbackList$FeedbackInfo;
import com.sysato.kankan.util.TaskFactory;
import com.bravovio.AppConfig;

public class MoreFeedbackActivity extends ContentBaseActivity {

    private static final String TAG = MoreFeedbackActivity.class.getCanonicalName();

    LinearLayout feedbackContainer;
    /**
     * Because this is static, one cached list is shared by every instance of this page and kept
     * after the page closes. Only message 4 in handleMessage replaces it.
     */
    static FeedbackList feedbackList;

    BroadcastReceiver receiver = new FeedbackReceiver(this);
    private View.OnClickListener newFeedbackClickListener = new FeedbackClickListener(this);
    private View.OnClickListener rightClickListener = new FeedbackDialogListener(this);

    private TextView rightButton2;
    private TextView newFeedbackButton;

    /**
     * The list is rebuilt from scratch. Old rows are removed first, so repeated calls never
     * duplicate entries, and a null list or a null array leaves the container empty. Each entry
     * inflates its own row, receives its time and content text, and is appended in array order.
     */
    private void showFeedbackThread() {
        feedbackContainer.removeAllViews();
        if (feedbackList != null) {
            if (feedbackList.feedbacks != null) {
                int i = 0;
                while (i < feedbackList.feedbacks.length) {
                    FeedbackList$FeedbackInfo feedback = feedbackList.feedbacks[i];
                    View feedbackItemView;
                    // The side depends on read, which marks a reply: the user's own entries use the right-hand
                    // layout, replies use the left.
                    if (!feedback.read) {
                        feedbackItemView = LayoutInflater.from(this).inflate(
                                R.layout.feedback_right_item, feedbackContainer, false);
                    } else {
                        feedbackItemView = LayoutInflater.from(this).inflate(
                                R.layout.feedback_left_item, feedbackContainer, false);
                    }
                    TextView timeText = (TextView) feedbackItemView.findViewById(R.id.feedback_time);
                    timeText.setText(feedback.time);
                    // themeMode 1 gives the time the dark color and any other value gives the
                    // light one. onStart2 and onFinish do not touch these rows, so a theme switch
                    // shows only on the next redraw.
                    if (themeMode == 1) {
                        timeText.setTextColor(getResources().getColor(R.color.title_text_color_dark));
                    } else {
                        timeText.setTextColor(getResources().getColor(
                                R.color.title_text_color_light));
                    }
                    TextView contentText = (TextView) feedbackItemView
                            .findViewById(R.id.feedback_content);
                    contentText.setText(feedback.content);
                    contentText.setAutoLinkMask(Linkify.WEB_URLS);
                    feedbackContainer.addView(feedbackItemView);
                    ++i;
                }
            }
        }
    }

    final void openSubmitPage() {
        Intent intent = new Intent(this, MoreFeedbackSubmitActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }

    /**
     * Without a network nothing is requested, and the page keeps showing whatever is cached.
     */
    private void requestFeedbackList() {
        if (AppConfig.networkAvailable) {
            TaskFactory.createToggleTask(this, false);
        }
    }

    @Override
    protected void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                Toast.makeText(this, R.string.thank_for_feedback, Toast.LENGTH_SHORT).show();
                requestFeedbackList();
                break;
            case 4:
                feedbackList = (FeedbackList) msg.obj;
                showFeedbackThread();
                break;
            case 5:
                showFeedbackThread();
                break;
        }
    }

    @Override
    public void onStart2() {
        super.onStart2();
        // Light look: the right button uses the light image with its text cleared, and the
        // new-feedback button turns black. onFinish sets the dark counterparts.
        rightButton2.setBackgroundResource(R.drawable.feedback_clear_light);
        rightButton2.setText("");
        newFeedbackButton.setTextColor(Color.BLACK);
    }

    @Override
    public void onFinish() {
        super.onFinish();
        rightButton2.setBackgroundResource(R.drawable.feedback_clear_dark);
        rightButton2.setText("");
        newFeedbackButton.setTextColor(getResources()
                .getColorStateList(R.color.list_sub_title_text_color_dark));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.sysato.kankan.intent.action.update_feedback");
        filter.addAction("com.sysato.kankan.intent.action.get_feedback_finish");
        registerReceiver(receiver, filter);

        setContentLayout(R.layout.more_feedback);
        setTitleRes(R.string.feedback);
        // rightButton comes from the superclass title bar; here it is made visible and wired to
        // rightClickListener.
        rightButton2 = rightButton;
        rightButton2.setVisibility(View.VISIBLE);
        rightButton2.setOnClickListener(rightClickListener);
        newFeedbackButton = (TextView) findViewById(R.id.new_feedback_btn);
        newFeedbackButton.setOnClickListener(newFeedbackClickListener);
        feedbackContainer = (LinearLayout) findViewById(R.id.feedback_container);
    }

    @Override
    protected Dialog onCreateDialog(int dialogId) {
        Dialog dialog = null;
        switch (dialogId) {
            // Id 28 builds a message dialog titled feedback_message whose buttons report to
            // FeedbackDialogCallback. Other ids go to the superclass.
            case 28: {
                MessageDialog messageDialog = new MessageDialog(this);
                dialog = messageDialog;
                messageDialog.setTitle(R.string.feedback_message);
                messageDialog.setActionListener(new FeedbackDialogCallback(this));
                break;
            }
            default:
                dialog = super.onCreateDialog(dialogId);
                break;
        }
        return dialog;
    }

    @Override
    public void onDestroy() {
        unregisterSafely(receiver);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The cached list is drawn before any request, so a returning user sees the previous
        // thread at once. The request runs only while the static cache is still null.
        showFeedbackThread();
        if (feedbackList == null) {
            requestFeedbackList();
        }
    }
}

/*
 * Robolectric tests of the More tab and the screens under it: settings, line choice, feedback,
 * message inbox and the update check. Settings tests build MoreSystemSettingActivity twice to show
 * that choices stored in AppPrefs are read back when the screen is created again. Tests that need
 * the server wrap their steps in a TabsTesting closed by try-with-resources. That object holds the
 * server the feedback, history and update calls reach. The chosen line is stored and the version
 * flags are static, so the After method resets both before the next test.
 */
package com.sysato.kankan.activity.more;

import static com.sysato.kankan.activity.TabsTesting.await;
import static com.sysato.kankan.activity.TabsTesting.contextAction;
import static com.sysato.kankan.activity.TabsTesting.dialogTexts;
import static com.sysato.kankan.activity.TabsTesting.nextStarted;
import static com.sysato.kankan.activity.TabsTesting.string;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bravovio.web.WebLineSettings;
import com.sysato.kankan.AppPrefs;
import com.sysato.kankan.R;
import com.sysato.kankan.activity.Screens;
import com.sysato.kankan.activity.TabsTesting;
import com.sysato.kankan.activity.square.ShakeActivity;
import com.sysato.kankan.db.UserDataStore;
import com.sysato.kankan.dialog.ListDialog;
import com.sysato.kankan.util.TaskFactory;
import com.sysato.kankan.view.more.SettingItemView;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MoreScreensTest {
    @After
    public void backToTheMainLineAndNoKnownVersion() {
        // Resets to line index 0, since a stored line is read back by later MoreActivity
        // instances; the static version fields would otherwise carry into the next test.
        WebLineSettings.setLine(RuntimeEnvironment.getApplication(), 0);
        AppPrefs.hasNewVersion = false;
        AppPrefs.hasUnreadNewVersion = false;
        AppPrefs.latestVersion = null;
    }

    @Test
    public void settingsSwitchWifiOnlyDownloadsAndTheSkinAndKeepThem() {
        MoreSystemSettingActivity settings = Robolectric.buildActivity(MoreSystemSettingActivity.class).setup().get();
        SettingItemView wifiOnly = settings.findViewById(R.id.setting_3g);
        // Wi-Fi only downloads start switched on, shown with the open title.
        assertEquals(string(R.string.setting_only_wifi_download_open), wifiOnly.titleText.getText().toString());

        // One click turns Wi-Fi only off and another picks the dark skin, stored as skin type 1.
        wifiOnly.performClick();
        settings.findViewById(R.id.setting_dark).performClick();
        assertFalse(AppPrefs.isOnlyWifiDownload(settings));
        assertEquals(1, AppPrefs.getSkinType(settings));

        // A second instance reads the stored values: the close title, a selected arrow, themeMode
        // 1 and only the dark row's arrow visible.
        MoreSystemSettingActivity again = Robolectric.buildActivity(MoreSystemSettingActivity.class).setup().get();
        SettingItemView wifiOnlyAgain = again.findViewById(R.id.setting_3g);
        assertEquals(string(R.string.setting_only_wifi_download_close), wifiOnlyAgain.titleText.getText().toString());
        assertTrue(wifiOnlyAgain.arrowIcon.isSelected());
        assertEquals(1, again.themeMode);
        assertEquals(View.VISIBLE, ((SettingItemView) again.findViewById(R.id.setting_dark)).arrowIcon.getVisibility());
        assertEquals(View.GONE, ((SettingItemView) again.findViewById(R.id.setting_light)).arrowIcon.getVisibility());

        // Clicking both again restores Wi-Fi only and skin type 0.
        wifiOnlyAgain.performClick();
        again.findViewById(R.id.setting_light).performClick();
        assertTrue(AppPrefs.isOnlyWifiDownload(again));
        assertEquals(0, AppPrefs.getSkinType(again));
        assertEquals(0, again.themeMode);
    }

    @Test
    public void pickingSimplifiedChineseTurnsTheSettingsChineseAndEnglishTurnsThemBack() {
        MoreSystemSettingActivity settings = Robolectric.buildActivity(MoreSystemSettingActivity.class).setup().get();
        pickLanguage(settings, "Simplified Chinese");
        List<String> chinese = Screens.texts(settings);
        // The list is also the assertion message, so a failure shows what the screen held.
        assertTrue(chinese.toString(), chinese.containsAll(List.of("设置", "清除图片缓存", "仅Wi-Fi下载：开", "选择语言", "简体中文")));

        pickLanguage(settings, "English");
        assertTrue(Screens.texts(settings).containsAll(List.of(string(R.string.setting), string(R.string.setting_clean_cache),
                string(R.string.setting_only_wifi_download_open), string(R.string.setting_select_language), "English")));
        // English is stored as language index 3.
        assertEquals(3, AppPrefs.getLanguage(settings));
    }

    private static void pickLanguage(MoreSystemSettingActivity settings, String name) {
        settings.findViewById(R.id.setting_language).performClick();
        // Idles the main looper so the language dialog is showing before its entry is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        Screens.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), name);
    }

    @Test
    public void signedOutTheVipRowAsksToSignInRatherThanCountingDays() {
        MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
        // Signed out, the VIP row shows the login_after_check string instead of a day count.
        assertEquals(string(R.string.login_after_check), more.vipItem.arrowNum.getText().toString());
    }

    @Test
    public void theChosenLineIsStoredAndNamed() {
        MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
        more.findViewById(R.id.more_line).performClick();
        ListView lines = ShadowDialog.getLatestDialog().findViewById(R.id.list);
        assertTrue(ShadowDialog.getLatestDialog() instanceof ListDialog);
        lines.getAdapter().getView(1, null, lines).performClick();

        assertEquals("Line 2", more.lineItem.arrowNum.getText().toString());
        // init reloads the stored setting, so an index of 1 shows the choice was saved; a fresh
        // MoreActivity then shows the same name.
        WebLineSettings.init(more);
        assertEquals(1, WebLineSettings.getLineIndex());
        MoreActivity later = Robolectric.buildActivity(MoreActivity.class).setup().get();
        assertEquals("Line 2", later.lineItem.arrowNum.getText().toString());
    }

    @Test
    public void feedbackIsSentAndComesBackInTheThread() throws Exception {
        try (TabsTesting stand = new TabsTesting()) {
            // The field is static; clearing it lets the wait detect when this screen's load has
            // finished.
            MoreFeedbackActivity.feedbackList = null;
            MoreFeedbackActivity thread = Robolectric.buildActivity(MoreFeedbackActivity.class).setup().get();
            LinearLayout container = thread.findViewById(R.id.feedback_container);
            await(() -> MoreFeedbackActivity.feedbackList != null);
            assertEquals(0, container.getChildCount());

            thread.findViewById(R.id.new_feedback_btn).performClick();
            Intent next = nextStarted();
            assertEquals(MoreFeedbackSubmitActivity.class.getName(), next.getComponent().getClassName());
            MoreFeedbackSubmitActivity form = Robolectric.buildActivity(MoreFeedbackSubmitActivity.class, next).setup().get();
            form.findViewById(R.id.submit_btn).performClick();
            // An empty submit only shows the no_feedback toast and leaves the button enabled.
            assertEquals(string(R.string.no_feedback), ShadowToast.getTextOfLatestToast());
            assertTrue(form.findViewById(R.id.submit_btn).isEnabled());

            ((EditText) form.findViewById(R.id.feedback_advise_content)).setText("Subtitles drift in episode 3");
            form.findViewById(R.id.submit_btn).performClick();
            // A filled submit finishes the form, and the thread is expected to gain the new entry.
            await(form::isFinishing);
            await(() -> container.getChildCount() == 1);
            TextView content = container.getChildAt(0).findViewById(R.id.feedback_content);
            assertEquals("Subtitles drift in episode 3", content.getText().toString());
        }
    }

    @Test
    public void messagesOpenGetMarkedReadAndGo() throws Exception {
        try (TabsTesting stand = new TabsTesting()) {
            // The history task runs while the server is up and stores three messages; the inbox is
            // built after the server closes, so it shows only stored data.
            TaskFactory.createHistoryTask(RuntimeEnvironment.getApplication());
            await(() -> UserDataStore.getUnfinishedMessages().size() == 3);
        }
        MoreMessageActivity inbox = Robolectric.buildActivity(MoreMessageActivity.class).setup().get();
        ListView list = inbox.findViewById(R.id.list);
        assertEquals("Try shaking your phone", row(list, 0).titleView.getText().toString());
        assertEquals("2024-06-08", row(list, 0).timeView.getText().toString());
        assertEquals(View.VISIBLE, row(list, 0).markIcon.getVisibility());

        // Opening the first message starts ShakeActivity and clears its unread mark.
        shadowOf(list).performItemClick(0);
        assertEquals(ShakeActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals(View.GONE, row(list, 0).markIcon.getVisibility());

        // Marking row 1 read and then deleting row 2 leaves two rows and two stored messages.
        contextAction(list, 1, R.string.mark_message);
        assertEquals(View.GONE, row(list, 1).markIcon.getVisibility());
        contextAction(list, 2, R.string.del_message);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(2, UserDataStore.getUnfinishedMessages().size());

        // A new inbox shows both remaining messages as read, so the marks were stored and not only
        // drawn.
        MoreMessageActivity reopened = Robolectric.buildActivity(MoreMessageActivity.class).setup().get();
        ListView again = reopened.findViewById(R.id.list);
        assertEquals(View.GONE, row(again, 0).markIcon.getVisibility());
        assertEquals(View.GONE, row(again, 1).markIcon.getVisibility());
        assertEquals("Palace of Whispers is now complete", row(again, 1).titleView.getText().toString());
    }

    @Test
    public void theUpdateCheckOffersTheNewerVersion() throws Exception {
        try (TabsTesting stand = new TabsTesting()) {
            MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
            more.findViewById(R.id.more_update).performClick();
            // The first check is expected to offer version 4.2.0 with its notes.
            await(() -> dialogTexts().contains(string(R.string.update)));
            assertTrue(dialogTexts().contains("4.2.0\n\nFaster search and a new shake screen."));

            // With the server stopped, the second check is expected to report no_need_update.
            stand.server.stop();
            more.findViewById(R.id.more_update).performClick();
            await(() -> dialogTexts().contains(string(R.string.no_need_update)));
        }
    }

    /**
     * Builds a fresh row from the adapter with no recycled view, so it reflects the adapter's
     * current data even before the ListView lays out its children.
     */
    private static MessageItemView row(ListView list, int position) {
        return (MessageItemView) list.getAdapter().getView(position, null, list);
    }
}

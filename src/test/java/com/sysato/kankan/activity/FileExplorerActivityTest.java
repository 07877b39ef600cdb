/*
 * Exercises FileExplorerActivity against a real TemporaryFolder. The stored download path decides
 * where the explorer opens, and only folders are listed. A new folder can be made inside the
 * current one, and choosing a folder sends a select_dir broadcast, shows a toast and finishes the
 * screen. A path that does not exist is refused with a toast, and no broadcast is sent.
 */
package com.sysato.kankan.activity;

import static com.sysato.kankan.activity.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.sysato.kankan.AppPrefs;
import com.sysato.kankan.R;

import java.io.File;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FileExplorerActivityTest {
    @Rule
    public final TemporaryFolder folder = new TemporaryFolder();

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Keeps only the select_dir broadcasts out of everything the application sent, so a test can
     * read the chosen path or confirm that none was sent.
     */
    private List<Intent> selections() {
        return shadowOf(app).getBroadcastIntents().stream()
                .filter(i -> "com.sysato.kankan.intent.action.select_dir".equals(i.getAction())).toList();
    }

    @Test
    public void choosesAFolderMadeInsideTheOneOpened() throws Exception {
        File root = folder.getRoot();
        new File(root, "films").mkdir();
        new File(root, "notes.txt").createNewFile();
        AppPrefs.setDownloadPath(app, root.getPath());
        FileExplorerActivity explorer = Robolectric.buildActivity(FileExplorerActivity.class).setup().get();
        // The listing holds the current path, a parent entry and the folder; the plain file made
        // beside it must not appear.
        assertTrue(texts(explorer).containsAll(List.of(root.getPath(), "..", "films")));
        assertFalse(texts(explorer).contains("notes.txt"));

        // Position 1 is the folder, after the parent entry at 0; even with a null view the click
        // changes the shown path, as the next check confirms.
        explorer.getListView().performItemClick(null, 1, 1);
        assertEquals(new File(root, "films").getPath(), ((TextView) explorer.findViewById(R.id.textview_path)).getText().toString());
        explorer.findViewById(R.id.btn_add).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.edit_folder_name)).setText("kankan");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the main-looper work queued by the dialog's click before the test checks that the
        // directory exists on disk.
        shadowOf(Looper.getMainLooper()).idle();
        File made = new File(root, "films/kankan");
        assertTrue(made.isDirectory());

        explorer.findViewById(R.id.btn_select).performClick();
        assertEquals(made.getPath(), selections().get(0).getStringExtra("select_dir"));
        assertEquals("Download folder set", ShadowToast.getTextOfLatestToast());
        assertTrue(explorer.isFinishing());
    }

    @Test
    public void aFolderThatIsGoneCannotBeChosen() {
        // The folder is never created, so the explorer opens on a path that does not exist.
        AppPrefs.setDownloadPath(app, new File(folder.getRoot(), "removed-card").getPath());
        FileExplorerActivity explorer = Robolectric.buildActivity(FileExplorerActivity.class).setup().get();
        explorer.findViewById(R.id.btn_select).performClick();
        assertEquals("This folder cannot be written to", ShadowToast.getTextOfLatestToast());
        assertTrue(selections().isEmpty());
        assertFalse(explorer.isFinishing());
    }
}

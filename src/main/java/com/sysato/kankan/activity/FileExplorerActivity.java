/*
 * Lets the user browse folders and pick or create one, starting at the saved download path or at
 * the root. openDirectory lists only subfolders through DirectoryFilter, sorts them with
 * FileSizeComparator, puts the parent folder first unless at root, and hands the result to the
 * shared FileListAdapter. The back key and folder creation both read that adapter's currentDir.
 * The adapter is retained across configuration changes, so the shown folder survives one. The
 * buttons delegate to listener classes that hold this activity.
 */
package com.sysato.kankan.activity;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.sysato.kankan.AppPrefs;
import com.sysato.kankan.R;
import com.bravovio.ad.AdManager;

import java.io.File;
import java.util.Arrays;

public class FileExplorerActivity extends ListActivity {
	private static final String TAG = FileExplorerActivity.class.getName();
	private Handler handler = new FileExplorerHandler(this);
	FileListAdapter fileAdapter;
	private TextView pathView;

	protected View.OnClickListener addButtonListener = new WritableCheckClickListener(
			this);
	protected View.OnClickListener cancelButtonListener = new CloseClickListener(
			this);
	protected View.OnClickListener selectButtonListener = new SelectDirClickListener(
			this);

	/**
	 * Set by the first back press at root; a second back press while it is still set closes the
	 * browser.
	 */
	boolean exitPending = false;

	private void sortFiles(File[] files) {
		Arrays.sort(files, new FileSizeComparator(this));
	}

	/**
	 * Updates the path label first, then rebuilds the list. Away from root, index 0 holds the
	 * parent folder, so the back key and a tap on the first row both go up; e.g. in /sdcard/Movies
	 * with two subfolders the list is [/sdcard, sub1, sub2].
	 */
	private void openDirectory(File dir) {
		String path = dir.getAbsolutePath();
		pathView.setText(path);
		File[] dirs;
		try {
			dirs = dir.listFiles(new DirectoryFilter(this));
			this.sortFiles(dirs);
		} catch (Exception e) {
			dirs = new File[0];
		}

		FileListAdapter adapter = this.fileAdapter;
		if (!path.equals("/")) {
			File backFile[] = new File[dirs.length + 1];
			System.arraycopy(dirs, 0, backFile, 1, dirs.length);
			backFile[0] = new File(dir.getParent());
			adapter.setDirectory(dir, backFile, false);
		} else {
			adapter.setDirectory(dir, dirs, true);
		}
	}

	/**
	 * Both canWrite must hold and a tmp subfolder must actually be created (and then removed) for
	 * a true result; null, a non-folder or a failed mkdirs give false.
	 */
	static boolean canCreateDirectory(File dirPath) {
		boolean result = false;
		if (dirPath != null && dirPath.isDirectory() && dirPath.canWrite()) {
			String dirName = dirPath.getAbsolutePath() + "/tmp";
			File tmpFile = new File(dirName);
			if (tmpFile.mkdirs()) {
				tmpFile.delete();
				result = true;
			}
		}

		return result;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN)
			switch (event.getKeyCode()) {
			case KeyEvent.KEYCODE_BACK: {
				// Without an adapter or current folder the key falls through to the default
				// handling.
				if (fileAdapter == null || fileAdapter.currentDir == null) {
					break;
				}
				String path = fileAdapter.currentDir.getAbsolutePath();
				if (path.equals("/")) {
					// At root there is no parent row, so back becomes a two-press exit: the first
					// press arms exitPending, shows a toast and posts an empty message to the
					// handler two seconds later.
					if (exitPending) {
						this.finish();
						return true;
					}

					exitPending = true;
					Toast.makeText(this, getText(R.string.get_to_root),
							Toast.LENGTH_SHORT).show();
					handler.sendEmptyMessageDelayed(0, 2000);
					return true;
				}

				// Away from root, item 0 is the parent folder that openDirectory puts first.
				openDirectory((File) fileAdapter.getItem(0));
				return true;
			}
			}
		// pass on to super
		return super.dispatchKeyEvent(event);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.file_explorer);
		WindowManager.LayoutParams params = this.getWindow().getAttributes();
		params.width = WindowManager.LayoutParams.FILL_PARENT;
		params.height = WindowManager.LayoutParams.FILL_PARENT;
		this.getWindow().setAttributes(params);

		Button btn = (Button) findViewById(R.id.btn_add);
		btn.setOnClickListener(addButtonListener);

		btn = (Button) findViewById(R.id.btn_cancel);
		btn.setOnClickListener(cancelButtonListener);

		btn = (Button) findViewById(R.id.btn_select);
		btn.setOnClickListener(selectButtonListener);

		pathView = (TextView) findViewById(R.id.textview_path);

		// A non-null value is the adapter returned by onRetainNonConfigurationInstance, already
		// holding the last folder, so no listing is redone.
		this.fileAdapter = (FileListAdapter) getLastNonConfigurationInstance();
		if (fileAdapter == null) {
			fileAdapter = new FileListAdapter(this, this);

			this.setListAdapter(fileAdapter);

			String path = AppPrefs.getDownloadPath(this);
			// With no saved download path, browsing starts at the filesystem root.
			if (path == null)
				path = "/";

			File dir = new File(path);
			this.openDirectory(dir);
		} else {
			this.setListAdapter(fileAdapter);
		}
	}

	@Override
	public void onDestroy() {
		// The adapter can be passed on to the next instance, so it is detached from this
		// instance's list first.
		setListAdapter(null);
		super.onDestroy();
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		FileListAdapter adapter = fileAdapter;
		if (adapter == null)
			return;

		File file = (File) adapter.getItem(position);
		// Plain files are ignored; tapping row 0 away from root opens the parent.
		if (file.isDirectory()) {
			openDirectory(file);
		}

		return;
	}

	@Override
	protected void onPause() {
		AdManager.markAdShown(this, 4);
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public Object onRetainNonConfigurationInstance() {
		return fileAdapter;
	}

	/**
	 * The EditText goes to the OK button's listener so it can read the typed name on confirm.
	 */
	protected void showAddFolderDialog() {
		LayoutInflater factory = LayoutInflater.from(this);
		final View addView = factory.inflate(R.layout.add_new_folder_dialog,
				null);
		EditText edtInput = (EditText) addView
				.findViewById(R.id.edit_folder_name);

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(this.getText(R.string.add_new_folder));
		builder.setIcon(R.drawable.ic_folder);
		builder.setView(addView);
		builder.setPositiveButton(R.string.dialog_ok, new InputConfirmListener(
				this, edtInput));
		builder.setNegativeButton(R.string.dialog_cancel,
				new DismissClickListener(this));
		builder.create().show();
	}

	protected void createFolder(String name) {
		if (fileAdapter == null || fileAdapter.currentDir == null)
			return;

		// A null or empty name falls back to the hint text string as the folder name.
		if (name == null || name.length() <= 0)
			name = getResources().getString(R.string.hint_edit_name);

		// E.g. current folder /sdcard and name Movies give /sdcard/Movies. mkdirs also creates any
		// missing intermediate folders, and on success the new folder is opened.
		StringBuffer strBuf = new StringBuffer(fileAdapter.currentDir
				.getAbsolutePath());
		strBuf.append("/").append(name);
		File f = new File(strBuf.toString());
		if (f.mkdirs()) {
			openDirectory(f);
			Toast.makeText(this, this.getText(R.string.add_folder_succ),
					Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(this, this.getText(R.string.add_folder_error),
					Toast.LENGTH_SHORT).show();
		}
	}
}

/*
 * Does nothing until the explorer has an adapter with a current directory. Then canCreateDirectory
 * decides between showAddFolderDialog and a short no-permission toast.
 */
package com.sysato.kankan.activity;

import android.view.View;
import android.widget.Toast;

import com.sysato.kankan.R;

// 点击新建时先检查当前目录是否可写，可写则弹出编辑对话框
class WritableCheckClickListener implements View.OnClickListener {

    final FileExplorerActivity activity;

    WritableCheckClickListener(FileExplorerActivity host) {
        activity = host;
    }

    @Override
    public void onClick(View v) {
        if ((null != activity.fileAdapter) &&
            (null != activity.fileAdapter.currentDir)) {

            // Writability is checked again on every tap rather than remembered from an earlier
            // one.
            if (true == FileExplorerActivity.canCreateDirectory(
                        activity.fileAdapter.currentDir ) ) {
                activity.showAddFolderDialog();
            } else {
                Toast.makeText( activity,
                  activity.getText(R.string.no_write_permission),
                  Toast.LENGTH_SHORT ).show();
            }
        }
    }

}

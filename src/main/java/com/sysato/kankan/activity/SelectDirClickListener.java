/*
 * Confirms the folder shown in the explorer as the chosen directory. With no adapter or directory
 * the tap is ignored. An unwritable directory only gets a short toast, while a writable one is
 * broadcast and the explorer closes.
 */
package com.sysato.kankan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.sysato.kankan.R;

import java.io.File;

// 当前目录可写，页面上点中选定按钮，选中当前目录
class SelectDirClickListener implements View.OnClickListener {

    final FileExplorerActivity activity;

    SelectDirClickListener(FileExplorerActivity host) {
        activity = host;
    }

    @Override
    public void onClick(View v) {
        if (null == activity.fileAdapter ||
            null == activity.fileAdapter.currentDir) {
            return;
        }

        File tmpFile = activity.fileAdapter.currentDir;
        if (false == FileExplorerActivity.canCreateDirectory( tmpFile )) {
            Toast.makeText( activity,
              activity.getText(R.string.no_write_permission),
              Toast.LENGTH_SHORT ).show();
        } else {
            // 广播通知选中的目录
            Bundle budle = new Bundle();
            // Receivers listening for the select_dir action read the absolute path from the
            // "select_dir" extra.
            budle.putCharSequence("select_dir", tmpFile.getAbsolutePath());
            Intent intent = new Intent(
                        "com.sysato.kankan.intent.action.select_dir");
            intent.putExtras(budle);
            activity.sendBroadcast(intent);
            Toast.makeText( activity, activity.getText(R.string.set_dir_succ),
                            Toast.LENGTH_LONG ).show();
            // finish() comes after the broadcast and the toast, so both are issued before the
            // screen closes.
            activity.finish();
        }
    }
}

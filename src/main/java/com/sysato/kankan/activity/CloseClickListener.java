/*
 * Ends the owning FileExplorerActivity through finish() on any tap, whichever view was tapped.
 */
package com.sysato.kankan.activity;

import android.view.View;

// 点击关闭按钮，关闭当前页面
class CloseClickListener implements View.OnClickListener {

    final FileExplorerActivity activity;

    CloseClickListener(FileExplorerActivity host) {
        activity = host;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }

}

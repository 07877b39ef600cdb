/*
 * Clears the explorer's exitPending flag when a message with what 0 is delivered; every other
 * message code is ignored.
 */
package com.sysato.kankan.activity;

import android.os.Handler;
import android.os.Message;

class FileExplorerHandler extends Handler {

    final FileExplorerActivity activity;

    FileExplorerHandler(FileExplorerActivity host) {
        activity = host;
    }

    @Override
    public void handleMessage( Message msg ) {

        switch (msg.what) {
        case 0:
            activity.exitPending = false;
            break;
        }

    }

};

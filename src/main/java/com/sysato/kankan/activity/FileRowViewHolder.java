/*
 * Holds a row's name and icon views; FileListAdapter stores it in the row's tag so recycled rows
 * reuse them.
 */
package com.sysato.kankan.activity;

import android.widget.ImageView;
import android.widget.TextView;

class FileRowViewHolder {

    TextView nameView;
    ImageView iconView;

    final FileListAdapter adapter;

    FileRowViewHolder(FileListAdapter host) {
        adapter = host;
    }

}

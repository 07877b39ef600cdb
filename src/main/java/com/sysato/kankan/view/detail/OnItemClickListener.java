/*
 * Receives a clicked episode row and its episode id.
 */
package com.sysato.kankan.view.detail;

import android.view.View;

public interface OnItemClickListener {
    public void onItemClick(View view, int position);
}

/*
 * Click listener that dismisses the DefinitionPopup it was given when the bound view is clicked.
 */
package com.sysato.kankan.activity.player;

import android.view.View;

class PlayerDialogDismissListener implements View.OnClickListener {

    final DefinitionPopup dialog;

    PlayerDialogDismissListener(DefinitionPopup dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(final View v) {
        dialog.dismiss();
    }
}

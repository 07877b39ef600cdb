/*
 * Handles a pick in the post-source list dialog. With no network it only shows a toast and leaves
 * the dialog open. Otherwise item 0 starts the camera, which writes into a file at the user's temp
 * path, and any other item starts the gallery picker. Each launch uses its own request code and
 * then closes the dialog, and the picture comes back to the activity's onActivityResult.
 */
package com.sysato.kankan.activity.account;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Toast;

import com.sysato.kankan.AppPrefs;
import com.sysato.kankan.R;
import com.sysato.kankan.dialog.ListDialog;
import com.bravovio.AppConfig;

import java.io.File;

/**
 * VIP post source chosen in dialog 19: 0 takes a photo into the post path, 1 picks one from the
 * gallery.
 */
class PostPickListener implements com.sysato.kankan.dialog.ListItemListener {

    final AccountLoginActivity activity;
    final ListDialog dialog;

    PostPickListener(AccountLoginActivity acty, ListDialog dialog) {
        this.activity = acty;
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(int position) {
        if (!AppConfig.networkAvailable) {
            Toast.makeText(activity, R.string.no_network, Toast.LENGTH_SHORT).show();
        } else {
            // Every position other than 0 goes to the gallery, not only 1.
            if (position == 0) {
                try {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    File file = new File(AccountLoginActivity.buildTmpPath(AppPrefs.getUserId(activity)));
                    // The parent directories are made first so that the camera app has a folder to
                    // write the output file into.
                    file.getParentFile().mkdirs();
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
                    activity.startActivityForResult(intent, 91);
                    // Cancelled only once the camera launch has gone through; if anything earlier
                    // in the try throws, the dialog stays up.
                    dialog.cancel();
                } catch (Exception e) {

                }
            } else {
                Intent intent = new Intent(Intent.ACTION_PICK, null);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                activity.startActivityForResult(intent, 92);
                dialog.cancel();
            }
        }
    }

}

/*
 * Each constant copies an id from the ad module's R.string, so the ad views can use the dialog
 * texts by these names.
 */
package com.bravovio.ad.resources;

import com.bravovio.ad.R;

/**
 * The app's dialog strings that the ad views use.
 */
public final class AdResourceIds {
    public static final int dialog_message = R.string.dialog_message;
    public static final int dialog_title = R.string.dialog_title;
    public static final int dialog_ok = R.string.dialog_ok;
    public static final int dialog_cancel = R.string.dialog_cancel;
    public static final int dialog_download = R.string.dialog_download;
}

/*
 * Passes check changes of four share toggles to the owning dialog's selectionListener, turning
 * each view id into a platform index: weibo 0, qq 1, facebook 2, wechat 3. Other view ids send
 * nothing, and no event is sent while the listener is null.
 */
package com.sysato.kankan.dialog;

import android.widget.CompoundButton;

import com.sysato.kankan.R;

class ShareCheckListener implements CompoundButton.OnCheckedChangeListener {
    final ShareDialog2 owner;

    ShareCheckListener(ShareDialog2 owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(CompoundButton view, boolean isChecked) {
        // The listener is read on every change, so one set after this object is built still
        // receives events.
        if (this.owner.selectionListener != null) {
            int id = view.getId();
            if (id == R.id.share_weibo) {
                this.owner.selectionListener.onPlatformChecked(0, isChecked);
            }
            if (id == R.id.share_qq) {
                this.owner.selectionListener.onPlatformChecked(1, isChecked);
            }
            if (id == R.id.share_facebook) {
                this.owner.selectionListener.onPlatformChecked(2, isChecked);
            }
            if (id == R.id.share_wechat) {
                this.owner.selectionListener.onPlatformChecked(3, isChecked);
            }
        }
    }
}

/*
 * Reads the DownloadInfo stored as the clicked view's tag and passes its video id, episode and
 * source to the owner's showNotice; the view must carry such a tag.
 */
package com.sysato.kankan.activity.myqianxun;

import android.view.View;

import com.sysato.kankan.db.DownloadInfo;

class DownloadItemClickListener2 implements View.OnClickListener {

    final DownloadActivity owner;

    DownloadItemClickListener2(DownloadActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        DownloadInfo downloadInfo = (DownloadInfo) v.getTag();
        owner.showNotice(downloadInfo.videoId, downloadInfo.episode, downloadInfo.source);
    }
}

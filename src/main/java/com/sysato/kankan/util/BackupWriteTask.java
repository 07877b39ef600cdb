/*
 * Background task that hands the download list given at construction to
 * DownloadBackupUtil.writeBackupJson, which writes or removes the backup file.
 */
package com.sysato.kankan.util;

import android.content.Context;

import com.bravovio.task.BackgroundTask;

import java.util.ArrayList;

class BackupWriteTask extends BackgroundTask {
	
	private ArrayList downloads;
	
	public BackupWriteTask(Context context, ArrayList downloads) {
		super(context);
		this.downloads = downloads;
	}

	@Override
	public void doInBackground() {
		DownloadBackupUtil.writeBackupJson(downloads);
	}

}

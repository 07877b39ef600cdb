/*
 * Saves the download list as a JSON backup file in the app's backup directory, either directly or
 * through a BackupWriteTask queued on the "other" channel. A null or empty list deletes the backup
 * directory and file instead.
 */
package com.sysato.kankan.util;

import android.content.Context;

import com.sysato.kankan.db.DownloadInfo;
import com.bravovio.task.BackgroundTask;
import com.bravovio.task.TaskExecutor;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Iterator;

import org.codehaus.jackson.JsonEncoding;
import org.codehaus.jackson.JsonFactory;
import org.codehaus.jackson.JsonGenerator;

public class DownloadBackupUtil {
	public static final String className = DownloadBackupUtil.class.getCanonicalName();

	/**
	 * 开始一个备份更新的后台任务
	 */
	public static BackgroundTask startBackupTask(Context context, ArrayList downloads) {
		// Returns the queued task so the caller keeps a handle to it; the write itself runs later
		// on the executor.
		BackupWriteTask task = new BackupWriteTask(context, downloads);
		TaskExecutor.submit("other", task);
		return task;
	}
	
	
	public static void deleteBackupFiles() {
		String libName =  AppUtils.getBackupDirectory();
		File backupLib = new File(libName);
		DownloadBackupUtil.deleteRecursively(backupLib);	
		
		String downloadJson = AppUtils.getBackupDirectory() + "%sdownloadBackUp.json";	
		File backupJson = new File(downloadJson);
		DownloadBackupUtil.deleteRecursively(backupJson);
	}

	/**
	 * Deletes children before their parent, because File.delete cannot remove a directory that is
	 * not empty.
	 */
	private static void deleteRecursively(File file) {
		if (file.exists()) {
			if (file.isDirectory()) {
				File[] files = file.listFiles();
				for (File sub:files) {
					deleteRecursively(sub);	
				}
			}
			file.delete();
		}
	}
	
	public static void writeBackupJson(ArrayList downloads) {
		// With nothing to back up, the old backup files are deleted rather than an empty array
		// being written.
		if (downloads == null || downloads.size() == 0) {
			DownloadBackupUtil.deleteBackupFiles();
			return;
		}
		
		JsonFactory jsonFact = new JsonFactory();
		JsonGenerator jGen;
		try {
			
			// Creates the backup directory, with its parents, when it is missing, so the
			// FileOutputStream below can open the file.
			File olFile = new File(AppUtils.getBackupDirectory());
			if(!(olFile.exists()&&olFile.isDirectory()))
				olFile.mkdirs();
			
			jGen = jsonFact.createJsonGenerator(new FileOutputStream(String.format("%sdownloadBackUp.json",AppUtils.getBackupDirectory())),JsonEncoding.UTF8);
			jGen.writeStartArray();
			// Each element must be a DownloadInfo, which writes its own JSON value into the open
			// array.
			for (Iterator i = downloads.iterator();i.hasNext();) {
				DownloadInfo info = (DownloadInfo) i.next();
				info.writeJson(jGen);	
			}
			jGen.writeEndArray();
			jGen.close();
		} catch (Exception e) {
			//ignore
		}
	}
	
	
}

/*
 * Extracts a zip archive from the app's private files into a folder under the files directory. The
 * folder is named after the archive without its .zip or .ZIP suffix. The outcome goes to one of
 * two optional listeners. unzip sets _location before anything else, and _dirChecker resolves its
 * paths against it, so _dirChecker works only after unzip has begun.
 */
package com.elmefen.precache;

import android.content.Context;
import android.util.Log;

import com.elmefen.Config;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class Decompresser {
	private String _location;
	private Context context;
	private OnUnZippFailedListener onUnZippFailedListener;
	private OnUnZippedListener onUnZippedListener;
	/**
	 * Cleared by stopDownload and reset to true when unzip starts. unzip checks it only after
	 * extraction, so clearing it suppresses the success callback but does not stop the copying.
	 */
	private boolean running = true;
	public Decompresser(Context context) {
		this.context = context;
	}

	/**
	 * An empty dir names the target folder itself, and mkdirs also creates any missing parent
	 * folders.
	 */
	private void _dirChecker(String dir) {
		File f = new File(_location + "/" + dir);

		if (!f.isDirectory()) {
			Config.LogDebug("Decompresser", "Create Folder: " + _location + "/"
					+ dir);
			f.mkdirs();
		}
	}

	public void setOnUnZippFailedListener(
			OnUnZippFailedListener onUnZippFailedListener) {
		this.onUnZippFailedListener = onUnZippFailedListener;
	}

	public void setOnUnZippedListener(OnUnZippedListener onUnZippedListener) {
		this.onUnZippedListener = onUnZippedListener;
	}

	public void stopDownload(){
		running = false;
	}
	
	public void unzip(String zipFileName) {
		try {
			running = true;
			FileInputStream fin = context.openFileInput(zipFileName);
			ZipInputStream zin = new ZipInputStream(fin);
			ZipEntry ze = null;
			// replace removes every occurrence, not just a trailing one, so "maps.zip" extracts
			// into filesDir/maps.
			_location = context.getFilesDir() + "/"
					+ zipFileName.replace(".zip", "").replace(".ZIP", "");
			_dirChecker("");
			while ((ze = zin.getNextEntry()) != null) {
				Config.LogDebug("Decompresser", "Unzipping " + ze.getName());
				if (ze.isDirectory()) {
					_dirChecker(ze.getName());
				} else {
					File outFile = new File(_location + "/" + ze.getName());
					// reject entries that would be written outside the target folder
					if (!outFile.getCanonicalPath().startsWith(
							new File(_location).getCanonicalPath() + File.separator)) {
						throw new Exception("Invalid zip entry: " + ze.getName());
					}
					FileOutputStream fout = new FileOutputStream(outFile);
					byte[] buffer = new byte[1024];
					int count;
					while ((count = zin.read(buffer)) > 0) {
						fout.write(buffer, 0, count);
					}
					zin.closeEntry();
					fout.close();
				}
			}
			zin.close();
			if (onUnZippedListener != null && running)
				onUnZippedListener.onZipped();
		} catch (Exception e) {
			Log.v("Decompress", e.getMessage());
			if (onUnZippFailedListener != null)
				onUnZippFailedListener.onZippFailed();
		}
	}

	public interface OnUnZippFailedListener {
		public void onZippFailed();
	}

	public interface OnUnZippedListener {
		public void onZipped();
	}
}

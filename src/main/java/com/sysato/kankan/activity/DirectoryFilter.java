/*
 * Accepts a File exactly when isDirectory() reports true, so regular files and paths that do not
 * exist are left out of listings.
 */
package com.sysato.kankan.activity;

import java.io.File;
import java.io.FileFilter;

class DirectoryFilter implements FileFilter {

	final FileExplorerActivity activity;
	
	DirectoryFilter(FileExplorerActivity host){
		activity = host; 
	}

	@Override
	 public boolean accept( final File file ) {
			
         if ( true == file.isDirectory() ) {
             return true;
         }
         return false;
	 }
}

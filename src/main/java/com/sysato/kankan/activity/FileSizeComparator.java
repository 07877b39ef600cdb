/*
 * Orders Files by ascending length(). As a raw Comparator it casts both arguments, so passing a
 * non-File throws ClassCastException.
 */
package com.sysato.kankan.activity;

import java.io.File;
import java.util.Comparator;

class FileSizeComparator implements
            Comparator {

    final FileExplorerActivity activity;

    FileSizeComparator(FileExplorerActivity host) {
        activity = host;
    }

    @Override
    public int compare(final Object obj1,
                       final Object obj2) {

        return compareSize((File) obj1, (File) obj2);

    }

    /**
     * Missing files report length 0, so they sort ahead of any non-empty file.
     */
    public int compareSize(File aFile,
                           File bFile) {
        Long aFileSize = Long.valueOf(aFile.length());
        Long bFileSize = Long.valueOf(bFile.length());

        return aFileSize.compareTo(bFileSize);
    }
}

/*
 * Empties the directory it is given while keeping the directory itself; AppPrefs.initialize runs
 * it on a new thread.
 */
package com.sysato.kankan;

import java.io.File;

final class CacheCleanTask implements Runnable {

    final File cacheDir;

    CacheCleanTask(final File cacheDir) {
        super();
        this.cacheDir = cacheDir;
    }

    @Override
    public void run() {
        AppPrefs.deleteRecursively(this.cacheDir, false);
    }
}

/*
 * Keeps the app's download records in a static in-memory list, mirrored in the video_download
 * database table, and drives the download service through intents. The integer "type" extra on
 * each intent selects the service action. loadDownloads replaces the list with the database rows,
 * so records added before it runs are lost. Most other methods look up a record in that list by
 * video id and episode and set its status before handing it to the service. The class also builds
 * each download's folder path, inspects files on disk to tell complete downloads from broken ones,
 * deletes file trees and posts notifications.
 */
package com.sysato.download.manager;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.widget.Toast;

import com.sysato.kankan.R;
import com.sysato.kankan.db.DownloadInfo;
import com.sysato.kankan.db.VideoDao;
import com.sysato.kankan.db.VideoDataProvider;
import com.sysato.kankan.AppPrefs;
import com.sysato.kankan.service.types.VideoInfo;
import com.sysato.kankan.util.AppUtils;
import com.sysato.kankan.util.DownloadBackupUtil;
import com.sysato.kankan.util.NotificationHelper;
import com.bravovio.AppConfig;
import com.bravovio.task.TaskExecutor;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

// Download status values: 0 paused, 1 downloading, 2 finished, 3 failed,
// 4 files missing or incomplete.
public class DownloadManager {
    private static final String TAG = DownloadManager.class.getName();
    /**
     * Shared, package-visible list of DownloadInfo records. CleanDownloadTask also removes entries
     * from it, and loadDownloads swaps in a new list.
     */
    static ArrayList downloadList = new ArrayList();

    /**
     * Searches from the end, so when two records share a video id and episode, the later-added one
     * is returned. Returns null when nothing matches.
     */
    public static DownloadInfo findDownloadInfo(int videoId, int episode) {
        if(downloadList != null) {
            for(int index = downloadList.size() - 1; index >= 0; --index) {
                DownloadInfo download = (DownloadInfo)downloadList.get(index);
                if(download.videoId == videoId && download.episode == episode) {
                    return download;
                }
            }
        }

        return null;
    }

    /**
     * Passes a null source. For an existing record, null never equals its stored source, so that
     * record is reset and started over.
     */
    public static DownloadInfo startDownload(Context context, VideoInfo video, int episode) {
        return startDownloadFromSource(context, video, episode, (String)null);
    }

    /**
     * Creates the record when (videoId, episode) is new. When the source differs, including when
     * it is null, it wipes the record's files and progress instead. Unless the record is already
     * downloading, it then marks it status 1 and sends service type 8 to start it. The
     * notification is refreshed on every call. Example: a second call with the same non-null
     * source on a running download only refreshes the notification.
     */
    public static DownloadInfo startDownloadFromSource(Context context, VideoInfo video, int episode, String source) {
        DownloadInfo download = findDownloadInfoIn(downloadList, video.id, episode);
        if(download == null) {
            download = new DownloadInfo();
            download.videoType = video.videoType;
            download.videoId = video.id;
            download.imageUrl = video.imageUrl;
            download.title = video.title;
            download.episode = episode;
            download.episodeTitle = AppUtils.getEpisodeLabel(context, video, episode);
            download.source = source;
            download.localPath = buildDownloadPath(context, video.id, episode);
            download.timestamp = System.currentTimeMillis();
            // The record is stored in memory and in the database before the service is told to
            // start it.
            downloadList.add(download);
            VideoDao.insertDownload(download);
        } else if(source == null || !source.equals(download.source)) {
            // The source changed: drop the old files and progress and start over.
            if(download.task != null) {
                // The running task is cancelled before its folder is deleted below.
                download.task.cancelDownload(true, true);
            }

            deleteLocalFileQuietly(download.localPath);
            // These -1 and 0 values make isDownloadProgressed compute zero progress, because both
            // blockNum and currentBlockSize fall outside its branches.
            download.blockNum = -1;
            download.finishBlock = -1;
            download.finishSize = 0;
            download.currentSize = 0;
            download.currentBlockSize = -1;
            download.source = source;
            download.localPath = buildDownloadPath(context, video.id, episode);
            // Setting status 0 here makes the check below start the download again.
            download.status = 0;
            download.timestamp = System.currentTimeMillis();
            VideoDao.updateDownloadProgress(download);
        }

        // Status 1 means it is already downloading, so no second start intent is sent.
        if(download.status != 1) {
            download.status = 1;
            Intent intent = new Intent("com.sysato.kankan.download.services.IDownloadService").setPackage(context.getPackageName());
            intent.putExtra("type", 8);
            intent.putExtra("download_info", download);
            context.startService(intent);
            VideoDao.updateDownloadProgress(download);
        }

        showDownloadNotification(context, download);
        return download;
    }

    /**
     * Same search as findDownloadInfo, but over the list passed in. A null list gives null.
     */
    private static DownloadInfo findDownloadInfoIn(ArrayList list, int videoId, int episode) {
        if(list != null) {
            for(int index = list.size() - 1; index >= 0; --index) {
                DownloadInfo download = (DownloadInfo)list.get(index);
                if(download.videoId == videoId && download.episode == episode) {
                    return download;
                }
            }
        }

        return null;
    }

    /**
     * Returns one record per video, ordered by the order argument: 0 newest first, 1 oldest first,
     * 2 title then episode descending, 3 ascending. Negative values become 0, and values above 3
     * return null. The record kept is the one for that video's first row in the chosen order.
     * Example: rows (7,1), (7,2), (9,1) give two entries, video 7 with episodeCount 2 and video 9
     * with episodeCount 1.
     */
    public static ArrayList queryDownloads(int order) {
        if(order < 0) {
            order = 0;
        }

        Cursor cursor = null;
        if(order == 0) {
            cursor = VideoDataProvider.rawQuery("SELECT video_download.video_id,video_download.episode from video_download ORDER BY video_download.timestamp DESC", (String[])null);
        } else if(order == 1) {
            cursor = VideoDataProvider.rawQuery("SELECT video_download.video_id,video_download.episode from video_download ORDER BY video_download.timestamp ASC", (String[])null);
        } else if(order == 2) {
            cursor = VideoDataProvider.rawQuery("SELECT video_download.video_id,video_download.episode from video_download ORDER BY video_download.title DESC,video_download.episode DESC", (String[])null);
        } else if(order == 3) {
            cursor = VideoDataProvider.rawQuery("SELECT video_download.video_id,video_download.episode from video_download ORDER BY video_download.title ASC,video_download.episode ASC", (String[])null);
        }

        if(cursor != null) {
            // On an empty cursor the count is 0, so the loop never reads a row.
            cursor.moveToFirst();
            int count = cursor.getCount();
            ArrayList result = new ArrayList();
            // One entry per video; its episodeCount counts the downloaded episodes.
            SparseArray firstByVideo = new SparseArray();

            for(int row = 0; row < count; ++row) {
                int videoId = cursor.getInt(cursor.getColumnIndex("video_id"));
                int episode = cursor.getInt(cursor.getColumnIndex("episode"));
                // Each row scans the whole list. Rows without a matching in-memory record are
                // skipped.
                Iterator iterator = downloadList.iterator();

                while(iterator.hasNext()) {
                    DownloadInfo download = (DownloadInfo)iterator.next();
                    if(download.videoId == videoId && download.episode == episode) {
                        DownloadInfo first = (DownloadInfo)firstByVideo.get(videoId);
                        if(first == null) {
                            firstByVideo.put(videoId, download);
                            // episodeCount is written into the shared record itself, so the next
                            // query overwrites it.
                            download.episodeCount = 1;
                            result.add(download);
                        } else {
                            ++first.episodeCount;
                        }
                        // Only the first matching record counts, so duplicate records for one
                        // episode still add one count.
                        break;
                    }
                }

                cursor.moveToNext();
            }

            cursor.close();
            return result;
        } else {
            return null;
        }
    }

    /**
     * Rebuilds the list from every database row, duplicates included, then sends service type 2. A
     * null cursor leaves the list empty and sends no intent. A record that has some progress but
     * whose files fail isDownloadComplete is marked status 4 in memory only; that status is not
     * written back here.
     */
    public static void loadDownloads(Context context) {
        downloadList = new ArrayList();
        Cursor cursor = VideoDao.getDownloadCursor();
        if(cursor != null) {
            cursor.moveToFirst();

            for(int row = 0; row < cursor.getCount(); ++row) {
                DownloadInfo download = new DownloadInfo();
                download.videoType = cursor.getString(cursor.getColumnIndex("video_type"));
                download.videoId = cursor.getInt(cursor.getColumnIndex("video_id"));
                download.imageUrl = cursor.getString(cursor.getColumnIndex("image_url"));
                download.title = cursor.getString(cursor.getColumnIndex("title"));
                download.episode = cursor.getInt(cursor.getColumnIndex("episode"));
                download.episodeTitle = cursor.getString(cursor.getColumnIndex("episode_title"));
                download.source = cursor.getString(cursor.getColumnIndex("source"));
                download.sourceImage = cursor.getString(cursor.getColumnIndex("source_image"));
                download.localPath = cursor.getString(cursor.getColumnIndex("local_path"));
                download.suffix = cursor.getString(cursor.getColumnIndex("suffix"));
                download.status = cursor.getInt(cursor.getColumnIndex("status"));
                download.blockNum = cursor.getInt(cursor.getColumnIndex("block_num"));
                download.finishBlock = cursor.getInt(cursor.getColumnIndex("finish_block"));
                // finishSize and currentSize are read as int.
                download.finishSize = cursor.getInt(cursor.getColumnIndex("finish_size"));
                download.currentSize = cursor.getInt(cursor.getColumnIndex("current_size"));
                download.currentBlockSize = cursor.getInt(cursor.getColumnIndex("current_block_size"));
                download.timestamp = cursor.getLong(cursor.getColumnIndex("timestamp"));
                // Records with no progress skip the disk check and keep their stored status. A
                // status 2 record always counts as progressed, so a finished download with a
                // zero-length video file becomes 4.
                if(isDownloadProgressed(download) && !isDownloadComplete(download)) {
                    download.status = 4;
                }

                downloadList.add(download);
                cursor.moveToNext();
            }

            cursor.close();
            Intent intent = new Intent("com.sysato.kankan.download.services.IDownloadService").setPackage(context.getPackageName());
            intent.putExtra("type", 2);
            context.startService(intent);
        }
    }

    /**
     * Removal of a video's downloads is left entirely to the service (type 5). The list is not
     * touched here.
     */
    public static void deleteDownloadsForVideo(Context context, int videoId) {
        Intent intent = new Intent("com.sysato.kankan.download.services.IDownloadService").setPackage(context.getPackageName());
        intent.putExtra("type", 5);
        intent.putExtra("download_video_id", videoId);
        context.startService(intent);
    }

    /**
     * Does nothing when the Wi-Fi-only setting blocks downloading (a toast is shown), when the
     * record is unknown, or when it already has status 1. Otherwise it marks the record 1 and
     * sends type 7. Progress is kept, and nothing is written to the database here.
     */
    public static void resumeDownload(Context context, int videoId, int episode) {
        if(!checkWifiRestriction(context)) {
            DownloadInfo download = findDownloadInfoIn(downloadList, videoId, episode);
            if(download != null && download.status != 1) {
                download.status = 1;
                Intent intent = new Intent("com.sysato.kankan.download.services.IDownloadService").setPackage(context.getPackageName());
                intent.putExtra("type", 7);
                intent.putExtra("download_info", download);
                context.startService(intent);
            }
        }

    }

    /**
     * Works like resumeDownload but sends type 9.
     */
    public static void restartDownload(Context context, int videoId, int episode, boolean resetProgress) {
        if(!checkWifiRestriction(context)) {
            DownloadInfo download = findDownloadInfoIn(downloadList, videoId, episode);
            if(download != null && download.status != 1) {
                // Progress is cleared when resetProgress is set or the record is finished (2) or
                // broken (4). blockNum and currentBlockSize are kept. Example: restarting a
                // finished download with resetProgress false still begins from zero.
                if(resetProgress || download.status == 2 || download.status == 4) {
                    download.finishBlock = -1;
                    download.finishSize = 0;
                    download.currentSize = 0;
                }

                download.status = 1;
                Intent intent = new Intent("com.sysato.kankan.download.services.IDownloadService").setPackage(context.getPackageName());
                intent.putExtra("type", 9);
                intent.putExtra("download_info", download);
                context.startService(intent);
            }
        }

    }

    /**
     * Status 0 removes the notification. Any other status shows one titled with the app name. Its
     * text depends on the status: 2 for finished, 3 for failed, anything else for in progress.
     */
    public static void showDownloadNotification(Context context, DownloadInfo download) {
        if(download != null) {
            if(download.status == 0) {
                NotificationHelper.cancelNotification(context, download.notificationId);
            } else {
                String appName = context.getString(R.string.app_name);
                String name;
                if(TextUtils.isEmpty(download.episodeTitle)) {
                    name = download.title;
                } else {
                    // The episode title is appended after a space only when it is present.
                    name = String.format("%s %s", new Object[]{download.title, download.episodeTitle});
                }

                String message;
                if(download.status == 2) {
                    message = context.getString(R.string.download_finish_notification, new Object[]{name});
                } else if(download.status == 3) {
                    message = context.getString(R.string.download_fail_notification, new Object[]{name});
                } else {
                    message = context.getString(R.string.download_notification, new Object[]{name});
                }

                // An id is allocated on the first show, while notificationId is negative, and
                // reused later so the same notification is updated.
                if(download.notificationId < 0) {
                    download.notificationId = NotificationHelper.showDownloadNotification(context, appName, message);
                } else {
                    NotificationHelper.showDownloadNotificationWithId(context, download.notificationId, appName, message);
                }
            }
        }

    }

    public static void cleanDownloads(Context context, ArrayList downloads) {
        // Runs on the "download" executor queue; see CleanDownloadTask.
        TaskExecutor.submit("download", new CleanDownloadTask(context, downloads));
    }

    /**
     * Removes the record from memory and the database but leaves its files on disk.
     */
    public static void removeDownload(DownloadInfo download) {
        downloadList.remove(download);
        VideoDao.deleteDownload(download);
    }

    /**
     * Deletes the file or folder recursively and ignores any failure. A null path is ignored.
     */
    public static void deleteLocalFile(String path) {
        if(path != null) {
            deleteFileTreeQuietly(new File(path));
        }

    }

    /**
     * True when any record is paused (0) or failed (3). Running, finished and broken records don't
     * count.
     */
    public static boolean hasPendingDownloads() {
        if(downloadList != null) {
            for(int index = downloadList.size() - 1; index >= 0; --index) {
                DownloadInfo download = (DownloadInfo)downloadList.get(index);
                if(download.status == 0 || download.status == 3) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Recursive delete that reports the outcome. It returns true only when every child and the
     * root itself were deleted. A path that does not exist logs a message and returns false.
     */
    public static boolean deleteFileTree(File file) {
        boolean deleted = true;
        if(file.exists()) {
            File[] children;
            int length;
            if(file.isDirectory()) {
                children = file.listFiles();
                length = children.length;

                for(int index = 0; index < length; ++index) {
                    // Children go first because File.delete fails on a non-empty folder.
                    deleted &= deleteFileTree(children[index]);
                }

                deleted &= file.delete();
            }

            // After the directory branch the folder is gone and isFile is false, so this branch
            // handles only regular files.
            if(file.isFile()) {
                deleted &= file.delete();
            }

            if(!deleted) {
                Log.e((String)null, "Delete failed;");
            }
        } else {
            Log.e((String)null, "File does not exist.");
            deleted = false;
        }

        return deleted;
    }

    /**
     * Returns the live list itself rather than a copy.
     */
    public static ArrayList getDownloadList() {
        return downloadList;
    }

    /**
     * Returns one video's episodes in ascending order, matched to in-memory records as in
     * queryDownloads. Episodes without a record in memory are skipped. A null cursor gives null.
     */
    public static ArrayList queryDownloadsByVideo(int videoId) {
        Cursor cursor = VideoDataProvider.rawQuery("SELECT video_download.video_id,video_download.episode FROM video_download WHERE video_download.video_id=" + Integer.toString(videoId) + " " + "ORDER BY " + "video_download.episode ASC", (String[])null);
        if(cursor != null) {
            cursor.moveToFirst();
            int count = cursor.getCount();
            ArrayList result = new ArrayList();

            for(int row = 0; row < count; ++row) {
                int episode = cursor.getInt(cursor.getColumnIndex("episode"));
                Iterator iterator = downloadList.iterator();

                while(iterator.hasNext()) {
                    DownloadInfo download = (DownloadInfo)iterator.next();
                    if(download.videoId == videoId && download.episode == episode) {
                        result.add(download);
                        break;
                    }
                }

                cursor.moveToNext();
            }

            cursor.close();
            return result;
        } else {
            return null;
        }
    }

    /**
     * Only asks the service for action 12; nothing changes here.
     */
    public static void syncDownloads(Context context) {
        Intent intent = new Intent("com.sysato.kankan.download.services.IDownloadService").setPackage(context.getPackageName());
        intent.putExtra("type", 12);
        context.startService(intent);
    }

    /**
     * Marks the record status 0 and sends type 3. Unlike pauseAllDownloads, it writes nothing to
     * the database and does not update the notification.
     */
    public static void pauseDownload(Context context, int videoId, int episode) {
        DownloadInfo download = findDownloadInfoIn(downloadList, videoId, episode);
        if(download != null) {
            download.status = 0;
            Intent intent = new Intent("com.sysato.kankan.download.services.IDownloadService").setPackage(context.getPackageName());
            intent.putExtra("type", 3);
            intent.putExtra("download_info", download);
            context.startService(intent);
        }

    }

    /**
     * Sends type 4 with the given record as is, without looking it up or changing its status.
     */
    public static void stopDownload(Context context, DownloadInfo download) {
        Intent intent = new Intent("com.sysato.kankan.download.services.IDownloadService").setPackage(context.getPackageName());
        intent.putExtra("type", 4);
        intent.putExtra("download_info", download);
        context.startService(intent);
    }

    /**
     * Appends each restored record to the list and saves it with saveDownload(..., true), then
     * broadcasts a download update. A null list only broadcasts. Records already present are not
     * checked, so restoring an entry twice adds it twice.
     */
    public static void restoreDownloads(Context context, ArrayList downloads) {
        if(downloads == null) {
            context.sendBroadcast(new Intent("com.sysato.kankan.intent.action.download_update"));
        } else {
            Iterator iterator = downloads.iterator();

            while(iterator.hasNext()) {
                DownloadInfo download = (DownloadInfo)iterator.next();
                // Unlike loadDownloads, there is no progress check here. An unstarted record whose
                // folder is missing or empty also becomes 4.
                if(!isDownloadComplete(download)) {
                    download.status = 4;
                }

                downloadList.add(download);
                VideoDao.saveDownload(download, true);
            }

            context.sendBroadcast(new Intent("com.sysato.kankan.intent.action.download_update"));
        }

    }

    /**
     * Deletes the children first, then the entry itself, and ignores each delete result.
     */
    private static void deleteFileTreeQuietly(File file) {
        if(file.exists()) {
            if(file.isDirectory()) {
                File[] children = file.listFiles();
                File[] childArray = children;
                int length = children.length;

                for(int index = 0; index < length; ++index) {
                    File child = childArray[index];
                    deleteFileTreeQuietly(child);
                }
            }

            file.delete();
        }

    }

    private static void deleteLocalFileQuietly(String path) {
        if(path != null) {
            // deleteFileTree logs when the path is missing; its result is ignored here.
            deleteFileTree(new File(path));
        }

    }

    /**
     * Inspects the download folder. It returns false when the folder is missing, is a plain file
     * or is empty. Otherwise it compares each file's extension with the stored suffix, or with mp4
     * when none is stored. The extension is the text after the last dot, or the whole name when
     * there is no dot.
     */
    private static boolean isDownloadComplete(DownloadInfo download) {
        boolean complete = false;
        File dir = new File(download.localPath);
        if(dir.exists() && !dir.isFile()) {
            File[] files = dir.listFiles();
            if(files != null && files.length != 0) {
                String suffix = download.suffix;
                if(TextUtils.isEmpty(suffix)) {
                    suffix = "mp4";
                }

                File[] fileArray = files;
                int length = files.length;

                for(int index = 0; index < length; ++index) {
                    File file = fileArray[index];
                    String fileName = file.getName();
                    String extension = fileName.substring(fileName.lastIndexOf(".") + 1);
                    // A download without a stored suffix takes "flv" when such a file is found.
                    if(TextUtils.isEmpty(download.suffix) && extension.equals("flv")) {
                        suffix = extension;
                        // Setting the suffix here stops further updates for later files, which are
                        // then compared with flv. The change is also saved to the database as a
                        // side effect of this check.
                        download.suffix = extension;
                        VideoDao.updateDownloadProgress(download);
                    }

                    if(extension.equalsIgnoreCase(suffix)) {
                        // Only a finished (status 2) record can fail on a zero-length video file
                        // or on any .tmp file. For other statuses, any non-empty folder counts as
                        // complete. Example: status 1 with only part.tmp returns true.
                        if(file.length() == 0L && download.status == 2) {
                            return false;
                        }
                    } else if(extension.equalsIgnoreCase("tmp") && download.status == 2) {
                        return false;
                    }
                }

                complete = true;
            }

            return complete;
        } else {
            return false;
        }
    }

    /**
     * Counts records with status 1.
     */
    public static int countDownloading() {
        int count = 0;
        if(downloadList != null) {
            for(int index = downloadList.size() - 1; index >= 0; --index) {
                DownloadInfo download = (DownloadInfo)downloadList.get(index);
                if(download.status == 1) {
                    ++count;
                }
            }
        }

        return count;
    }

    /**
     * Builds <download folder>/<videoId>/ for a negative episode, and <download
     * folder>/<videoId>-<episode>/ otherwise. Example: video 42, episode 3 gives .../42-3/.
     */
    private static String buildDownloadPath(Context context, int videoId, int episode) {
        String path;
        if(episode < 0) {
            path = String.format("%s/%d/", new Object[]{AppPrefs.getDownloadPath(context), Integer.valueOf(videoId)});
        } else {
            path = String.format("%s/%d-%d/", new Object[]{AppPrefs.getDownloadPath(context), Integer.valueOf(videoId), Integer.valueOf(episode)});
        }

        return path;
    }

    /**
     * Pauses every running record. Each is saved to the database, and its notification is
     * cancelled because status 0 does that. The whole list is then backed up and type 10 is sent,
     * the same action resumeDownloadService sends. A null list does nothing.
     */
    public static void pauseAllDownloads(Context context) {
        if(downloadList != null) {
            for(int index = downloadList.size() - 1; index >= 0; --index) {
                DownloadInfo download = (DownloadInfo)downloadList.get(index);
                if(download.status == 1) {
                    download.status = 0;
                    VideoDao.updateDownloadProgress(download);
                    showDownloadNotification(context, download);
                }
            }

            saveDownloadList(context);
            Intent intent = new Intent("com.sysato.kankan.download.services.IDownloadService").setPackage(context.getPackageName());
            intent.putExtra("type", 10);
            context.startService(intent);
        }

    }

    // Progress is measured in hundredths of a percent, spread over the blocks.
    private static boolean isDownloadProgressed(DownloadInfo download) {
        boolean progressed = false;
        if(download.status == 2) {
            progressed = true;
        } else {
            // Example: blockNum 4, finishBlock 1, currentSize 50 of currentBlockSize 100.
            // blockProgress is 5000, and progress is (2 * 10000 + 5000) / 4 = 6250.
            int blockProgress = 0;
            if(download.currentBlockSize > 0) {
                blockProgress = (int)((float)download.currentSize / (float)download.currentBlockSize * 10000.0F);
            }

            int progress = blockProgress;
            // With one block, or a count of -1, the current block's fraction alone is the
            // progress.
            if(download.blockNum > 1) {
                progress = (download.finishBlock + 1) * 10000 + blockProgress;
                progress /= download.blockNum;
            }

            // Any nonzero result counts. A single-block download below 1/10000 truncates to 0 and
            // does not count.
            if(progress != 0) {
                progressed = true;
            }
        }

        return progressed;
    }

    public static int getDownloadCount() {
        return downloadList != null?downloadList.size():0;
    }

    /**
     * Returns true and shows a toast when Wi-Fi-only downloading is set, the network is up and
     * Wi-Fi is not connected. With no network at all it returns false.
     */
    public static boolean checkWifiRestriction(Context context) {
        boolean restricted = false;
        if(AppPrefs.isOnlyWifiDownload(context) && AppConfig.networkAvailable && !AppConfig.wifiConnected) {
            Toast.makeText(context, R.string.setting_only_wifi_download_message, 0).show();
            restricted = true;
        }

        return restricted;
    }

    public static void saveDownloadList(Context context) {
        // Passes the live list to the backup task.
        DownloadBackupUtil.startBackupTask(context, downloadList);
    }

    /**
     * Gives the same answer as countDownloading() > 0, but stops at the first status 1 record
     * found from the end.
     */
    public static boolean hasDownloading() {
        boolean downloading = false;
        int index = downloadList.size() - 1;

        while(true) {
            if(index >= 0) {
                if(((DownloadInfo)downloadList.get(index)).status != 1) {
                    --index;
                    // continue only moves to the next index. Every other path through the loop
                    // returns on that pass.
                    continue;
                }

                downloading = true;
            }

            return downloading;
        }
    }

    public static void stopDownloadService(Context context) {
        Intent intent = new Intent("com.sysato.kankan.download.services.IDownloadService").setPackage(context.getPackageName());
        // Service action 6, sent with no record.
        intent.putExtra("type", 6);
        context.startService(intent);
    }

    public static void resumeDownloadService(Context context) {
        Intent intent = new Intent("com.sysato.kankan.download.services.IDownloadService").setPackage(context.getPackageName());
        // Service action 10 with no record, the same action pauseAllDownloads sends after pausing.
        intent.putExtra("type", 10);
        context.startService(intent);
    }
}

/*
 * Recovers and refreshes local video data by queuing background tasks: one gathers download
 * entries missing from the database, one rewrites stored video info for subscriptions, play
 * history and downloads, and one repairs episode titles. Two boolean preferences mark whether an
 * update or a fix is pending, and the update and fix tasks clear them. The recovered downloads
 * collect in one shared static list. The backup load replaces that list, then the folder scan
 * appends to it, skipping pairs already in the database or the list, so the backup must load
 * first. Callers read the result through getDownloadList once the sync broadcast arrives.
 */
package com.sysato.kankan.db;

import android.content.Context;

import com.sysato.download.manager.DownloadManager;
import com.sysato.kankan.AppPrefs;
import com.sysato.kankan.UpdateService;
import com.sysato.kankan.service.types.VideoInfo;
import com.sysato.kankan.util.AppUtils;
import com.sysato.kankan.util.TaskFactory;
import com.sysato.kankan.util.UpdateHelper;
import com.sysato.kankan.util.AccountHelper;
import com.bravovio.AppConfig;
import com.bravovio.task.TaskExecutor;
import com.bravovio.util.PreferenceUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 同步、修复数据库管理
 */
public class DownloadDbManager {
    private static final String TAG = DownloadDbManager.class.getName();

    /**
     * Shared by the two sync steps. It is null until either step first runs, and each backup load
     * replaces it.
     */
    private static ArrayList<DownloadInfo> downloadList;

    /**
     * 已经下载列表中信息已经同步之后获取下载信息列表
     */
    public static ArrayList getDownloadList() {
        // Returns the live list rather than a copy, and returns null if no sync has run yet.
        return downloadList;
    }

    /**
     * Splits the stored played-episode string on semicolons and re-adds each number as an episode
     * record. For example, "1;x;3" adds episodes 1 and 3, because any entry for which parseIntOr
     * yields a negative value, including its -1 fallback, is skipped.
     */
    private static void restoreEpisodeIds(int id) {
        String playedEpisodes = VideoDao.getPlayedEpisodes(id);
        if (playedEpisodes != null) {
            String[] eIds = playedEpisodes.split(";");
            for (String episode : eIds) {
                int ep = AppUtils.parseIntOr(episode, -1);
                if (ep >= 0) {
                    VideoDao.addEpisodeRecord(id, ep);
                }
            }
        }
    }

    /**
     * 安排一个异步同步任务
     */
    public static void scheduleDownloadSync(Context context) {
        // Uses the same "other" queue as the update and fix tasks.
        TaskExecutor.submit("other", new SyncDownloadDataTask(context));
    }

    /**
     * Sets the pending-update flag, which isNeedUpdateDatabase reads with a default of false.
     */
    public static void setNeedUpdateDatabase(Context context, boolean needUpdate) {
        PreferenceUtils.putBoolean(context, "need_update_database", needUpdate);
    }

    /**
     * 检查下载列表中是否包含指定的视频ID和集标
     */
    private static boolean containsDownload(int id, int episode) {
        // A null list, meaning no sync has run yet, matches nothing. Otherwise a linear scan
        // compares the video id and episode pair.
        if (downloadList != null) {
            for (DownloadInfo info : downloadList) {
                if (info.videoId == id && info.episode == episode) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    /**
     * Sets the pending-fix flag, which isNeedFixDatabase reads with a default of false.
     */
    public static void setNeedFixDatabase(Context context, boolean needFix) {
        PreferenceUtils.putBoolean(context, "need_fix_database", needFix);
    }

    public static boolean isNeedUpdateDatabase(Context context) {
        return PreferenceUtils.getBoolean(context, "need_update_database", false);
    }

    public static boolean isNeedFixDatabase(Context context) {
        return PreferenceUtils.getBoolean(context, "need_fix_database", false);
    }

    /**
     * 开始更新数据库
     */
    public static void startUpdateDatabase(Context context) {
        TaskExecutor.submit("other", new UpdateDatabaseTask(context));
    }

    /**
     * 开始修复数据库
     */
    public static void startFixDatabase(Context context) {
        TaskExecutor.submit("other", new FixDatabaseTask(context));
    }

    /**
     * 读出备份下载信息里面得到信息的所有下载集，并且放到下载List中，供下次从SD卡读取数据进行比较
     */
    static void loadBackupDownloads(Context context) {
        // The list is assigned before the try, so a missing or unreadable backup still leaves an
        // empty, non-null list. Entries added before a failure are kept.
        downloadList = new ArrayList<DownloadInfo>();
        /**
         * 每次都需要从备份文件读数据
         */
        try {
            /**
             * 从备份文件中读取下载信息
             */
            String jsoninfo;
            // The backup directory string is used directly as a prefix, so it has to end with its
            // own path separator.
            FileInputStream stream = new FileInputStream(String.format("%sdownloadBackUp.json",
                    AppUtils.getBackupDirectory()));
            // 下面为读取流
            byte[] buffer = new byte[8192];
            // Reads in 8 KB chunks and stops when read returns a count that is not positive.
            int bufferSize = stream.read(buffer);
            ByteArrayOutputStream bufferStream = new ByteArrayOutputStream();
            while (bufferSize > 0) {
                bufferStream.write(buffer, 0, bufferSize);
                bufferSize = stream.read(buffer);
            }
            // Decodes the bytes with the platform default charset.
            jsoninfo = bufferStream.toString();
            // 组成一个JSONarray数组
            JSONArray array = new JSONArray(jsoninfo);
            /**
             * 如果列表长度大于0 就将所有下载信息条目看是否存在于数据库，如果不存在放入到列表List中 准备和加载的下载信息做对比
             */
            if (array.length() > 0) {
                int length = array.length();
                for (int i = 0; i < length; i++) {
                    try {
                    // A missing or non-object element yields null, and the resulting exception
                    // lands in the inner catch, so only that entry is dropped.
                    JSONObject ob = array.optJSONObject(i);
                    // optInt returns 0 when the key is absent, so an entry without ids is checked
                    // as video 0, episode 0.
                    int id = ob.optInt("video_id");
                    int episode = ob.optInt("episode");
                    // Only entries the database lacks are kept, because these are the ones to
                    // restore.
                    if (!VideoDao.hasDownload(id, episode)) {
                        DownloadInfo info = new DownloadInfo();
                        info.videoType = ob.optString("video_type", null);
                        info.videoId = id;
                        info.episode = episode;
                        info.imageUrl = ob.optString("image_url", null);
                        info.title = ob.optString("title", null);
                        // episode title can be null
                        info.episodeTitle = ob.optString("episode_title", null);
                        info.source = ob.optString("source");
                        info.sourceImage = ob.optString("source_image", null);
                        info.localPath = ob.optString("local_path");
                        info.suffix = ob.optString("suffix");
                        info.status = ob.optInt("status");
                        info.blockNum = ob.optInt("block_num");
                        info.finishBlock = ob.optInt("finish_block");
                        info.finishSize = ob.optInt("finish_size");
                        info.currentSize = ob.optInt("cur_size");
                        info.currentBlockSize = ob.optInt("cur_block_size");
                        info.timestamp = ob.optLong("timestamp");

                        // If any one of the four display fields is missing, all four are refilled
                        // from the video lookup. When the lookup returns null, the fields stay as
                        // read, possibly null.
                        if (info.videoType == null || info.imageUrl == null || info.title == null
                                || info.episodeTitle == null) {
                            VideoInfo vi = TaskFactory.getVideoInfo(info.videoId);
                            if (vi != null) {
                                info.videoType = vi.videoType;
                                info.imageUrl = vi.imageUrl;
                                info.title = vi.title;
                                info.episodeTitle = AppUtils.getEpisodeLabel(context, vi, info.episode);
                            }
                        }

                        DownloadInfo check = info;
                        downloadList.add(check);
                    }
                    } catch (Exception e) {
                        // skip this entry and keep reading the rest
                    }
                }
            }
        } catch (Exception e) {
            /**
             * 没有备份文件就没有其他的逻辑操作
             */
        }
    }

    /**
     * 读取SD卡上的下载信息来恢复数据库
     */
    static void loadSdcardDownloads(Context context) {
        // The list is created only when the backup step has not run, so this scan can also run on
        // its own.
        if (downloadList == null) {
            downloadList = new ArrayList<DownloadInfo>();
        }

        String downloadPath = AppPrefs.getDownloadPath(context);
        File f = new File(downloadPath);
        if (f.exists() && f.isDirectory()) {
            File[] fileList = f.listFiles();
            for (File ff : fileList) {
                if (ff.isDirectory()) {
                    String dirname = ff.getName();
                    /**
                     * 将每个下载文件的名字作为key看是否存在于数据库当中或者已经存在downloadList里面
                     */
                    // chk is contains in database or downloadList

                    String[] nk = dirname.split("-");

                    // Folder names are read as "<id>-<episode>". For example, "1024-3" gives id
                    // 1024 and episode 3, and "1024" gives episode -1. A name that makes parseInt
                    // throw is treated as not a download folder.
                    int id = -1;
                    int episode = -1;

                    try {
                        id = AppUtils.parseInt(nk[0]);
                        if (nk.length > 1) {
                            episode = AppUtils.parseInt(nk[1]);
                        }
                    } catch (Exception e) {
                        // may not downloads
                        continue;
                    }

                    // Skipping pairs found in the database or the list also stops a folder from
                    // duplicating a backup entry.
                    if (VideoDao.hasDownload(id, episode)
                            || containsDownload(id, episode)) {
                        continue;
                    }
                    /**
                     * 将数据库里面不存在该数据源经过解析生成到已经下载的信息列表里面
                     */
                    String path = ff.getPath() + "/";
                    File[] files = ff.listFiles();
                    // Each non-directory .mp4 file counts as one block. For example, three
                    // 100-byte .mp4 files give blockNum and finishBlock of 3 and finishSize of
                    // 300.
                    int num = 0;
                    int totalSize = 0;
                    for (File fff : files) {
                        if (!fff.isDirectory()
                                && fff.getName().endsWith(".mp4")) {
                            ++num;
                            totalSize += fff.length();
                        }
                    }

                    DownloadInfo info = new DownloadInfo();
                    info.videoId = id;
                    info.episode = episode;
                    // Display fields come from the video lookup. When it returns null, type,
                    // image, title and episode title stay unset.
                    VideoInfo vi = TaskFactory.getVideoInfo(info.videoId);
                    if (vi != null) {
                        info.videoType = vi.videoType;
                        info.imageUrl = vi.imageUrl;
                        info.title = vi.title;
                        // episode title can be null
                        info.episodeTitle = AppUtils.getEpisodeLabel(context, vi, info.episode);
                    }
                    // The folder contents give no source, so both source fields are null.
                    info.source = null;
                    info.sourceImage = null;
                    // The stored path ends with a slash.
                    info.localPath = path;
                    
                    // A recovered folder is recorded with status 2, every counted block finished,
                    // no in-progress sizes and timestamp -1.
                    info.status = 2;
                    info.blockNum = num;
                    info.finishBlock = num;
                    info.finishSize = totalSize;
                    info.currentSize = 0;
                    info.currentBlockSize = 0;
                    info.timestamp = -1L;

                    downloadList.add(info);
                }
            }
        }
    }

    /**
     * 更新订阅、观看历史以及下载记录中的视频信息
     */
    static void updateDatabaseRecords(Context context) {
        /**
         * 首先获取订阅条目列表，用最新的视频信息覆盖本地订阅信息
         */
        // update subscriptions
        ArrayList<VideoRecord> allSubscriptions = VideoDao
                .getSubscribedVideos();
        // Each subscribed video's stored info is read back and written again through
        // updateVideoInfo.
        if (allSubscriptions != null) {
            for (VideoRecord vr : allSubscriptions) {
                VideoInfo vi = VideoDao.getVideoInfo(vr.videoId);
                VideoDao.updateVideoInfo(vi);
            }
        }
        /**
         * 获取最近看过的视频记录，查找记录中每个元素对应的videoinfo好恢复videoinfo
         */
        // update play history
        ArrayList<VideoItemInfo> histories = VideoDao.getRecentPlayHistory();
        if (histories != null) {
            for (VideoItemInfo history : histories) {
                // vi is dereferenced below without a check. Any exception here ends the whole
                // update, and UpdateDatabaseTask catches it.
                VideoInfo vi = VideoDao.getVideoInfo(history.videoId);
                // 根据集标来更新videoinfo里面相应的集的标题
                VideoDao.updateVideoEpisodeTitle(context, vi, history.episode);
                // regenerate played episode records
                if (vi.playLimit > 0) {
                    // Played-episode records are rebuilt only for videos whose playLimit is
                    // positive.
                    restoreEpisodeIds(history.videoId);
                }
            }
        }
        /**
         * 获取已经下载过的资源条目
         */
        // update downloads
        ArrayList<DownloadInfo> downloads = DownloadManager.getDownloadList();
        // Refreshes the display fields on each in-memory download and also updates the stored
        // episode title.
        if (downloads != null) {
            for (DownloadInfo info : downloads) {
                VideoInfo vi = VideoDao.getVideoInfo(info.videoId);
                info.videoType = vi.videoType;
                info.imageUrl = vi.imageUrl;
                info.title = vi.title;
                info.episodeTitle = AppUtils.getEpisodeLabel(context, vi, info.episode);
                VideoDao.updateDownloadEpisodeTitle(context, vi, info.episode);
            }
        }
        // When sync is enabled, a user with an access token has favourites synced. Otherwise
        // UpdateService is started on the application context with false.
        if (AppConfig.syncEnabled) {
            // 获取登录票据
            String token = AccountHelper.getAccessToken(context);

            if (token != null) {
                UpdateHelper.syncFavourites(context);
            } else {
                UpdateService.start(context.getApplicationContext(), false); 
            }
        }
    }

    /**
     * 如果数据库中有任何的资源可以重构videoinfo和每个集资源的id就进行一次重构
     * 
     * @return 是否修复成功
     */
    static boolean fixDatabaseRecords(Context context) {
        // Starts true and turns false whenever a lookup returns null, but the loops still go on to
        // the remaining entries.
        boolean success = true;
        ArrayList<VideoItemInfo> histories = VideoDao.getRecentPlayHistory();
        if (histories != null) {
            for (VideoItemInfo history : histories) {
                // Only type ids 3 and 4 are repaired. For example, if two history entries have
                // type 3 and one lookup returns null, the other entry is still updated and the
                // method returns false.
                int type = VideoInfo.getTypeId(history.videoType);
                boolean fixVideoTitle = (type == 3 || type == 4);
                if (fixVideoTitle) {
                    // generate right episode title
                    VideoInfo vi = TaskFactory.getVideoInfo(history.videoId);
                    if (vi != null) {
                        VideoDao.updateVideoEpisodeTitle(context, vi, history.episode);
                    } else {
                        success = false;
                    }
                }
            }
        }
        // Downloads get the same type check. A successful lookup updates both the in-memory
        // DownloadInfo and the stored episode title.
        ArrayList<DownloadInfo> downloads = DownloadManager.getDownloadList();
        if (downloads != null) {
            for (DownloadInfo info : downloads) {
                int type = VideoInfo.getTypeId(info.videoType);
                boolean fixVideoTitle = (type == 3 || type == 4);
                if (fixVideoTitle) {
                    // generate right episode title
                    VideoInfo vi = TaskFactory.getVideoInfo(info.videoId);
                    if (vi != null) {
                        info.videoType = vi.videoType;
                        info.title = vi.title;
                        info.imageUrl = vi.imageUrl;
                        info.episodeTitle = AppUtils.getEpisodeLabel(context, vi, info.episode);
                        VideoDao.updateDownloadEpisodeTitle(context, vi, info.episode);
                    } else {
                        success = false;
                    }
                }
            }
        }
        return success;
    }
}

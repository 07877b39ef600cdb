/*
 * Runs account and social operations for the app. Most methods build one BackgroundTask subclass,
 * submit it to TaskExecutor under the "user_service" key and return it, so callers can match its
 * taskId against the broadcast the task sends when it finishes. The other methods work on local
 * state directly. The access token is kept both in preferences under "sysato_token" and in
 * AppPrefs, and badges are serialized to a Badges.obj file in the badges directory. Tasks in this
 * package call back into saveAccessToken, saveBadges, logout and clearBadgeCache.
 */
package com.sysato.kankan.util;

import android.app.Activity;
import android.content.Context;

import com.sysato.kankan.AppPrefs;
import com.sysato.kankan.service.types.User;
import com.bravovio.task.BackgroundTask;
import com.bravovio.task.TaskExecutor;
import com.bravovio.thirdparty.ThirdPartyRegistry;
import com.bravovio.util.PreferenceUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class AccountHelper {

    private static final String TAG = AccountHelper.class.getName();

    /**
     * The task runs after it is submitted, and its outcome arrives only as a broadcast. Callers
     * keep the returned task to read its taskId and match that broadcast; every create method
     * below follows this same pattern.
     */
    public static BackgroundTask createLoginTask(Context context, String account,
            String password) {
        BackgroundTask task = new LoginTask(context, account, password);
        TaskExecutor.submit("user_service", task);
        return task;
    }

    /**
     * Runs on the caller's thread. It clears the token in AppPrefs and under the "sysato_token"
     * preference, so getAccessToken returns null afterwards. It then ends every third-party
     * session and the AppPrefs user session.
     */
    public static void logout(Activity activity) {
        AppPrefs.setAccessToken((String) null);
        PreferenceUtils.putString(activity, "sysato_token", null);
        ThirdPartyRegistry.logOutAll(activity);
        AppPrefs.clearUserSession(activity);
    }

    public static BackgroundTask createLoginByThirdPartyTask(Context context, int loginType,
            String openId, String accessToken, String refreshToken) {
        BackgroundTask task = new LoginByThirdPartyTask(context, loginType, openId, accessToken,
                refreshToken);
        TaskExecutor.submit("user_service", task);
        return task;
    }

    /**
     * Writes the token to both places it is read from: the "sysato_token" preference read by
     * getAccessToken, and AppPrefs. The login tasks call this only when the login succeeds.
     */
    public static void saveAccessToken(Context context, String loginAccessToken) {
        PreferenceUtils.putString(context, "sysato_token", loginAccessToken);
        AppPrefs.setAccessToken(loginAccessToken);
    }

    public static BackgroundTask createRecommendUsersTask(Context context) {
        BackgroundTask task = new GetRecommendUsersTask(context);
        TaskExecutor.submit("user_service", task);
        return task;
    }

    public static BackgroundTask createChangePasswordTask(Context context, String newPassword) {
        BackgroundTask task = new ChangePasswordTask(context, newPassword);
        TaskExecutor.submit("user_service", task);
        return task;
    }

    /**
     * Reads only the persisted copy, so it returns null when no token was ever saved or after
     * logout.
     */
    public static String getAccessToken(Context context) {
        return PreferenceUtils.getString(context, "sysato_token", null);
    }

    public static BackgroundTask createUserProfileTask(Activity activity) {
        BackgroundTask task = new GetUserProfileTask(activity);
        TaskExecutor.submit("user_service", task);
        return task;
    }

    public static BackgroundTask createFollowFeedsTask(Context context, int page) {
        BackgroundTask task = new GetFollowFeedsTask(context, page);
        TaskExecutor.submit("user_service", task);
        return task;
    }

    /**
     * type selects which user field UpdateUserFieldTask changes; value is passed on unchanged.
     */
    public static BackgroundTask createUserServiceTask(Context context, int type, String value) {
        BackgroundTask task = new UpdateUserFieldTask(context, type, value);
        TaskExecutor.submit("user_service", task);
        return task;
    }

    public static BackgroundTask createUserFeedsTask(Context context, long userId) {
        GetUserFeedsTask task = new GetUserFeedsTask(context, userId);
        TaskExecutor.submit("user_service", task);
        return task;
    }

    public static BackgroundTask createUserPageTask(Context context, String nickname, int gender,
            int age, String signature) {
        UpdateUserInfoTask task = new UpdateUserInfoTask(context, nickname, gender, age, signature);
        TaskExecutor.submit("user_service", task);
        return task;
    }

    public static BackgroundTask createFollowUserTask(Context context, String userId) {
        FollowUserTask task = new FollowUserTask(context, userId);
        TaskExecutor.submit("user_service", task);
        return task;
    }

    /**
     * Submits an UnfollowUserTask for userId.
     */
    public static BackgroundTask createUserStringTask(Context context, String userId) {
        UnfollowUserTask task = new UnfollowUserTask(context, userId);
        TaskExecutor.submit("user_service", task);
        return task;
    }

    /**
     * Submits a GetOtherUserProfileTask, which loads another user's profile by id.
     */
    public static BackgroundTask createStringUserTask(Context context, String userId) {
        GetOtherUserProfileTask task = new GetOtherUserProfileTask(context, userId);
        TaskExecutor.submit("user_service", task);
        return task;
    }

    public static BackgroundTask createUserTaskByNames(Context context, String targetUserId,
            String message) {
        LoadChatHistoryTask task = new LoadChatHistoryTask(context, targetUserId, message);
        TaskExecutor.submit("user_service", task);
        return task;
    }

    /**
     * The answer comes from the registry for type alone; activity is not used.
     */
    public static boolean isThirdPartyLoggedIn(int type, Activity activity) {
        return ThirdPartyRegistry.isLoggedIn(type);
    }

    public static BackgroundTask createUserFileTask(Context context, File coverImageFile) {
        BackgroundTask task = new UploadPostTask(context, coverImageFile);
        TaskExecutor.submit("user_service", task);
        return task;
    }

    public static BackgroundTask createUserIndexTask(Context context, String userId, int page) {
        GetUserFeedTask task = new GetUserFeedTask(context, userId, page);
        TaskExecutor.submit("user_service", task);
        return task;
    }

    /**
     * Deletes depth-first, with children removed before their directory, because File.delete fails
     * on a non-empty directory. A path that does not exist is skipped.
     */
    private static void deleteRecursively(File f) {
        if (f.exists()) {
            if (f.isDirectory()) {
                for (File child : f.listFiles()) {
                    deleteRecursively(child);
                }
            }
            f.delete();
        }
    }

    /**
     * Removes the whole badges directory, including the Badges.obj written by saveBadges. After
     * this, loadBadges returns null until badges are saved again.
     */
    public static void clearBadgeCache() {
        String path = AppUtils.getBadgesDirectory();
        File dir = new File(path);
        deleteRecursively(dir);
    }

    /**
     * Reads back the array that saveBadges wrote. The path is the badges directory string followed
     * directly by "Badges.obj", so that directory string must end with a separator. Every
     * exception is caught and printed, so the method returns null when the file is missing,
     * unreadable or holds another type.
     */
    public static User.Badge[] loadBadges() {
        User.Badge[] badges = null;
        try {
            FileInputStream fis = new FileInputStream(String.format("%sBadges.obj",
                    AppUtils.getBadgesDirectory()));
            ObjectInputStream ois = new ObjectInputStream(fis);
            badges = (User.Badge[]) ois.readObject();
            ois.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return badges;
    }

    /**
     * Package-private so that tasks here, such as GetUserProfileTask, can persist badges. It
     * creates the directory if needed and then writes the whole array to Badges.obj. Any exception
     * is printed and swallowed.
     */
    static void saveBadges(User.Badge[] badges) {
        try {
            String path = AppUtils.getBadgesDirectory();
            File dir = new File(path);
            // mkdirs also creates missing parent directories. Its result is not checked, so a
            // failure shows up as an exception from the FileOutputStream below.
            if (!dir.exists() || !dir.isDirectory()) {
                dir.mkdirs();
            }
            FileOutputStream fos = new FileOutputStream(String.format("%sBadges.obj",
                    AppUtils.getBadgesDirectory()));
            ObjectOutputStream oos;
            oos = new ObjectOutputStream(fos);
            oos.writeObject(badges);
            oos.flush();
            oos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes the same kind of file argument as createUserFileTask but submits an UploadImageTask
     * rather than an UploadPostTask.
     */
    public static BackgroundTask createFileUploadTask(Context context, File coverImageFile) {

        BackgroundTask task = new UploadImageTask(context, coverImageFile);
        TaskExecutor.submit("user_service", task);
        return task;
    }

    public static BackgroundTask createBindThirdPartyTask(Context context, int thirdPartyType,
            String openId, String accessToken, String refreshToken) {
        BackgroundTask task = new BindThirdPartyTask(context, thirdPartyType, openId, accessToken,
                refreshToken);
        TaskExecutor.submit("user_service", task);
        return task;
    }

    /**
     * FetchUserInfosTask stores userIds as its user id and type as its page number. callback may
     * be null.
     */
    public static BackgroundTask createFetchUserInfosTask(Context context, String userIds, int type,
            MultiUserInfosCallback callback) {
        FetchUserInfosTask task = new FetchUserInfosTask(context, userIds, type, callback);
        TaskExecutor.submit("user_service", task);
        return task;
    }

    /**
     * dataId is passed to FetchUserInfosByIdTask, which uses it as the page number.
     */
    public static BackgroundTask createFetchUserInfosByIdTask(Context context, String userId,
                                                              int dataId, MultiUserInfosCallback callback) {
        FetchUserInfosByIdTask task = new FetchUserInfosByIdTask(context, userId, dataId, callback);
        TaskExecutor.submit("user_service", task);
        return task;
    }

    public static BackgroundTask createUserPublicTask(Context context, boolean isPublic) {
        SetUserFeedPublicTask task = new SetUserFeedPublicTask(context, isPublic);
        TaskExecutor.submit("user_service", task);
        return task;
    }

    public static BackgroundTask createIsFeedsPublicTask(Context context) {
        GetUserFeedsPublicTask task = new GetUserFeedsPublicTask(context);
        TaskExecutor.submit("user_service", task);
        return task;
    }

    /**
     * targetUserId must be a decimal integer string. Otherwise Integer.valueOf throws
     * NumberFormatException on the caller's thread, before anything is submitted.
     */
    public static BackgroundTask createUserChatTask(Context context, String targetUserId) {
        GetUserChatTask task = new GetUserChatTask(context, Integer.valueOf(targetUserId));
        TaskExecutor.submit("user_service", task);
        return task;
    }

    public static BackgroundTask createSendMessageTask(Context context, String target, String message) {
        SendMessageTask task = new SendMessageTask(context, target, message);
        TaskExecutor.submit("user_service", task);
        return task;
    }

}

/*
 * Broadcast receiver that turns the app's background-task results into updates on
 * VideoDetailActivity. Most actions check a success flag, and often that video_id matches the
 * shown video, then post a numbered message so the activity's handler does the UI work. A few act
 * directly by hiding dialogs, showing toasts or reloading from VideoInfoCache. get_video_info
 * decides which pending request a result answers by testing, in order, rebind, cachedVideoInfo,
 * the shown video and the static sLastRequestId.
 */
package com.sysato.kankan.activity.detail;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.widget.Toast;

import com.sysato.kankan.R;
import com.sysato.kankan.cache.VideoInfoCache;
import com.sysato.kankan.service.types.ApiTagsResult;
import com.sysato.kankan.service.types.PeopleList;
import com.sysato.kankan.service.types.VideoInfo;
import com.sysato.kankan.util.DetailTagTasks;

class VideoDetailReceiver extends BroadcastReceiver {
  
  final VideoDetailActivity activity;
  
  VideoDetailReceiver(VideoDetailActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    final String action = intent.getAction();
    // Score results post 62 on success and 63 on failure; arg1 carries task_id, -1 when absent,
    // and obj carries the new_score parcelable, which may be null.
    if ("com.sysato.kankan.intent.action.set_score_finish".equals(action)) {
      Bundle extra = intent.getExtras();
      if (extra != null) {
        Message msg = null;
        if (extra.getBoolean("success", false)) {
          msg = activity.handler.obtainMessage(62);
        } else {
          msg = activity.handler.obtainMessage(63);
        }
        msg.arg1 = extra.getInt("task_id", -1);
        msg.obj = extra.getParcelable("new_score");
        activity.handler.sendMessage(msg);
      }
    } else if ("com.sysato.kankan.intent.action.check_scored_finish".equals(action)) {
      // Check-scored results post 60 on success and 61 otherwise; arg2 encodes the scored flag as
      // 1 or 0, because a Message carries only int args besides obj.
      Bundle extra = intent.getExtras();
      if (extra != null) {
        Message msg = null;
        if (extra.getBoolean("success", false)) {
          msg = activity.handler.obtainMessage(60);
        } else {
          msg = activity.handler.obtainMessage(61);
        }
        msg.arg1 = extra.getInt("task_id", -1);
        msg.arg2 = extra.getBoolean("scored", false) ? 1 : 0;
        activity.handler.sendMessage(msg);
      }
    } else if ("com.sysato.kankan.intent.action.get_video_info".equals(action)) {
      Bundle extras = intent.getExtras();
      if (null != extras) {
        // A missing video_id reads as -1.
        int videoid = extras.getInt("video_id", -1);
        // A rebind reloads the current video from the cache whatever video_id says; it does
        // nothing more when no video is loaded or the cache no longer holds it.
        if (extras.getBoolean("is_rebind", false)) {
          activity.hideDialog();
          VideoInfo info = activity.videoInfo == null
              ? null : VideoInfoCache.getVideo(activity.videoInfo.id);
          if (info != null) {
            activity.videoInfo = info;
            activity.populateDetail();
            activity.detailGroup.scrollView.scrollTo(0, 0);
          }
        } else if (activity.cachedVideoInfo != null && activity.cachedVideoInfo.id == videoid) {
          // A fetch started by RelatedVideoClickListener: the dialog is hidden whatever the
          // outcome, and only a success with the video now cached switches the screen to it and
          // scrolls to the top.
          activity.hideDialog();
          if (extras.getBoolean("success", false)) {
            VideoInfo info = VideoInfoCache.getVideo(activity.cachedVideoInfo.id);
            if (info != null) {
              activity.videoInfo = info;
              activity.populateDetail();
              activity.detailGroup.scrollView.scrollTo(0, 0);
            }
          }
        } else if (activity.videoInfo != null && activity.videoInfo.id == videoid) {
          // A result for the video already shown only signals the handler, with 2 on success and 3
          // on failure.
          if (extras.getBoolean("success", false)) {
            activity.handler.sendEmptyMessage(2);
          }
          else {
            activity.handler.sendEmptyMessage(3);
          }
        } else if (VideoDetailActivity.sLastRequestId == videoid) {
          // When sLastRequestId matches, the result is applied and the id reset to -1 only while
          // the activity is neither active nor paused; otherwise the dialog is just hidden and the
          // id is kept.
          if (!VideoDetailActivity.sActive && !VideoDetailActivity.sPaused) {
            VideoInfo info;
            activity.hideDialog();
            VideoDetailActivity.sLastRequestId = -1;
            info = VideoInfoCache.getVideo(videoid);
            if (info != null) {
              activity.videoInfo = info;
              activity.populateDetail();
              activity.detailGroup.scrollView.scrollTo(0, 0);
            }
          } else {
            activity.hideDialog();
          }
        } else {
          // Results for any other video still hide the dialog.
          activity.hideDialog();
        }
      }
    } else if ("com.sysato.kankan.intent.action.get_douban_reviews_finish".equals(action)) {
      // Douban review and also-likes results act only on success, posting 68 and 70; failures are
      // silent.
      Bundle extras = intent.getExtras();
      if (null != extras) {
        if (extras.getBoolean("success", false)) {
          activity.handler.sendEmptyMessage(68);
        }
      }
    } else if ("com.sysato.kankan.intent.action.get_also_likes_finish".equals(action)) {
      Bundle extras = intent.getExtras();
      if (null != extras) {
        if (extras.getBoolean("success", false)) {
          activity.handler.sendEmptyMessage(70);
        }
      }
    } else if ("com.sysato.kankan.intent.action.get_video_address_finish".equals(action)) {
      Bundle extras = intent.getExtras();
      // Address results need a shown video and a matching video_id before 71 is posted.
      if (null != activity.videoInfo && null != extras) {
        if (extras.getBoolean("success", false)) {
          int videoId = extras.getInt("video_id", -1);
          if (activity.videoInfo.id == videoId) {
            activity.handler.sendEmptyMessage(71);
          }
        }
      }
    } else if ("com.sysato.kankan.intent.action.login_by_thirthparty".equals(action)) {
      // A third-party login broadcast shows dialog 32, the same dialog NetworkCheckClickListener
      // shows, and closes the share dialog.
      activity.showDialog(32);
      activity.dismissShareDialog();
    } else if (action.equals("com.sysato.kankan.intent.action.get_people_list")) {
      Bundle bundle = intent.getExtras();
      if (bundle != null) {
        // peopleList is overwritten even with null, and message 100 is posted only when the
        // parcelable was present.
        activity.peopleList = (PeopleList) bundle.getParcelable("simple_people");
        if (activity.peopleList != null) {
          activity.handler.sendEmptyMessage(100);
        }
      }
    } else if ("com.sysato.kankan.intent.action.weibo_share_video".equals(action)) {
      // Weibo share results post 64 on success and 65 otherwise.
      Bundle bundle = intent.getExtras();
      if (bundle != null) {
        if (bundle.getBoolean("success", false)) {
          activity.handler.sendEmptyMessage(64);
        } else {
          activity.handler.sendEmptyMessage(65);
        }
      }
    } else if ("com.sysato.kankan.intent.action.get_detail_tags".equals(action)) {
      Bundle extra = intent.getExtras();
      // getBoolean without a default reads false when success is absent, and a missing video_id
      // reads 0; tagsResult and showComments are set before 75 is posted, so the handler reads the
      // new values.
      if (extra != null && extra.getBoolean("success")) {
        int videoId = extra.getInt("video_id");
        if (activity.videoInfo != null && videoId == activity.videoInfo.id) {
          activity.tagsResult = (ApiTagsResult) extra.getParcelable("detail_tags");
          activity.showComments = extra.getBoolean("tag");
          activity.handler.sendEmptyMessage(75);
        }
      }
    } else if ("com.sysato.kankan.intent.action.up_detail_tags".equals(action)) {
      Bundle extra = intent.getExtras();
      if (extra != null) {
        if (extra.getBoolean("success")) {
          int videoId = extra.getInt("video_id");
          if (activity.videoInfo != null && videoId == activity.videoInfo.id) {
            Toast.makeText(activity.getApplicationContext(), 
                R.string.up_tag_success, Toast.LENGTH_SHORT).show();
            // After a successful vote, the tags are fetched again through DetailTagTasks rather
            // than taken from this broadcast.
            DetailTagTasks.fetchDetailTagsWithFlag(activity.getApplicationContext(), 
                activity.videoInfo.id, false);
          }
        } else {
          // Failures prefer the message_result text and fall back to create_tags_failure; a
          // missing bundle also shows the fallback, unlike in create_detail_tags.
          String msg = extra.getString("message_result");
          if (msg != null) {
            Toast.makeText(activity.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
          } else {
            Toast.makeText(activity.getApplicationContext(), 
                R.string.create_tags_failure, Toast.LENGTH_SHORT).show();
          }
        }
      } else {
        Toast.makeText(activity.getApplicationContext(), 
            R.string.create_tags_failure, Toast.LENGTH_SHORT).show();
      }
    } else if ("com.sysato.kankan.intent.action.create_detail_tags".equals(action)) {
      Bundle extra = intent.getExtras();
      if (extra != null) {
        if (extra.getBoolean("success")) {
          int videoId = extra.getInt("video_id");
          // A created tag replaces tagsResult and stores the tag text in commentText before 79 is
          // posted; results for other videos are ignored.
          if (activity.videoInfo != null && videoId == activity.videoInfo.id) {
            activity.tagsResult = (ApiTagsResult) extra.getParcelable("detail_tags");
            activity.commentText = extra.getString("tag");
            activity.handler.sendEmptyMessage(79);
          }
        } else {
          String msg = extra.getString("message_result");
          if (msg != null) {
            Toast.makeText(activity.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
          } else {
            Toast.makeText(activity.getApplicationContext(), 
                R.string.create_tags_failure, Toast.LENGTH_SHORT).show();
          }
        }
      }
    } else if ("com.sysato.kankan.intent.action.auto_detail_tags".equals(action)) {
      Bundle extra = intent.getExtras();
      if (extra != null && extra.getBoolean("success")) {
        int videoId = extra.getInt("video_id");
        if (activity.videoInfo != null && videoId == activity.videoInfo.id) {
          // Auto tags go to detailTags, a field separate from tagsResult, and then 78 is posted.
          activity.detailTags = (ApiTagsResult) extra.getParcelable("detail_tags");
          activity.handler.sendEmptyMessage(78);
        }
      }
    }
  }

}

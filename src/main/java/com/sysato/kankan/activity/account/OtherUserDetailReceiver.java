/*
 * Applies service broadcasts to OtherUserDetailActivity, acting only on results for
 * activity.userInfo.id. A feed result ends the scroll loading and either sends handler message 31
 * or shows an empty state with the server message or a default text. A profile result copies the
 * returned User into activity.user and userInfo, while a failed profile result for this user
 * closes the screen with a toast. Follow and unfollow results set user.isFollowed, show a toast
 * and adjust the chat or right button before the list is redrawn.
 */
package com.sysato.kankan.activity.account;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.sysato.kankan.R;
import com.sysato.kankan.service.types.ApiFeedsListResult;
import com.sysato.kankan.service.types.User;

class OtherUserDetailReceiver extends BroadcastReceiver {
    
    final OtherUserDetailActivity activity;

    OtherUserDetailReceiver(OtherUserDetailActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if("com.sysato.kankan.intent.action.get_user_feed".equals(action)){
            Bundle extras = intent.getExtras();
            // Missing extras send handler message 1, while extras for another user are dropped
            // without effect.
            if(extras != null){
                String userId = extras.getString("user_id");
                // Only feeds for the shown user are applied; a result with user_id "x" while
                // userInfo.id is "y" changes nothing, not even the scroll loading.
                if(userId != null && userId.equals(activity.userInfo.id)){
                    Boolean success = extras.getBoolean("success");
                    ApiFeedsListResult feeds = extras.getParcelable("get_user_feed");
                    activity.scrollListener.finishLoading();
                    // A false or missing success flag leads to state 0, and feeds.message becomes
                    // the empty text when the parcelable is present.
                    if(success){
                        activity.handler.sendEmptyMessage(31);
                    }else{
                        if(feeds != null){
                            activity.adapter.setEmptyText(feeds.message);
                        }else{
                            activity.adapter.setEmptyText(R.string.user_no_feed);
                        }
                        activity.adapter.setState(0);
                    }
                }
            }else{
                activity.handler.sendEmptyMessage(1);
            }
        }else if("com.sysato.kankan.intent.action.get_other_user_profile".equals(action)){
            Bundle extras = intent.getExtras();
            if(extras != null){
                Boolean success = extras.getBoolean("success");
                if(success){
                    User user = extras.getParcelable("service_result");
                    // Accepts only the profile of the user shown here; user.id must not be
                    // null.
                    if(user != null && user.id.equals(activity.userInfo.id)){
                        // The follow and unfollow branches below write activity.user.isFollowed,
                        // so they rely on activity.user being non-null, which this assignment
                        // provides.
                        activity.user = user;
                        activity.userInfo.avatar = activity.user.imageUrl;
                        activity.userInfo.nickname = activity.user.nickname;
                        activity.userInfo.isVip = activity.user.isVip;
                        activity.userInfo.level = activity.user.level;
                        activity.userInfo.level = activity.user.level;
                        activity.isFollowed = true;
                        activity.adapter.notifyDataSetChanged();
                        // This code only ever shows the chat button; a profile with isFollowed
                        // false leaves the button as it was.
                        if(activity.user.isFollowed){
                            activity.setChatButtonVisible(true);
                        }
                    }
                }else{
                    // A failure for another user is ignored; only a failure for the shown user
                    // ends the screen.
                    String user_id = extras.getString("user_id");
                    if(user_id != null && user_id.equals(activity.userInfo.id)){
                        activity.showToastAndExit(R.string.get_user_info_error);
                    }
                }
            }else{
                // With no extras there is no user id to compare, so the screen closes whichever
                // user the broadcast was for.
                activity.showToastAndExit(R.string.get_user_info_error);
            }
        }else if("com.sysato.kankan.intent.action.follow_one_user".equals(action)){
            Bundle extras = intent.getExtras();
            if(extras != null){
                String userId = extras.getString("user_id");
                // Extras must carry "user_id", because equals is called on it directly.
                if(userId.equals(activity.userInfo.id)){
                    Boolean success = extras.getBoolean("success");
                    // On failure isFollowed reverts to false, undoing the early true set by
                    // OtherUserFollowToggleListener.
                    if(success){
                        activity.user.isFollowed = true;
                        Toast.makeText(activity.getApplicationContext(), 
                                activity.getString(R.string.weibo_follow_success,""), 
                                Toast.LENGTH_SHORT).show();
                        activity.setChatButtonVisible(true);
                    }else{
                        activity.user.isFollowed = false;
                        Toast.makeText(activity.getApplicationContext(), 
                                activity.getString(R.string.weibo_follow_failed,""), 
                                Toast.LENGTH_SHORT).show();
                    }
                }
            }else{
                activity.user.isFollowed = false;
                Toast.makeText(activity.getApplicationContext(), 
                        activity.getString(R.string.weibo_follow_failed,""), 
                        Toast.LENGTH_SHORT).show();
            }
            // The list is redrawn after every follow broadcast, matching or not, so it shows the
            // current isFollowed.
            activity.adapter.notifyDataSetChanged();
        }else if("com.sysato.kankan.intent.action.unfollow_one_user".equals(action)){
            Bundle extras = intent.getExtras();
            if(extras != null){
                String userId = extras.getString("user_id");
                if(userId.equals(activity.userInfo.id)){
                    Boolean success = extras.getBoolean("success");
                    // Success hides rightButton as INVISIBLE, which keeps its space; failure sets
                    // isFollowed back to true, reversing the toggle listener's early false.
                    if(success){
                        activity.user.isFollowed = false;
                        Toast.makeText(activity.getApplicationContext(), 
                                activity.getString(R.string.weibo_unfollow_success,""), 
                                Toast.LENGTH_SHORT).show();
                        activity.rightButton.setVisibility(View.INVISIBLE);
                    }else{
                        activity.user.isFollowed = true;
                        Toast.makeText(activity.getApplicationContext(), 
                                activity.getString(R.string.weibo_unfollow_failed,""), 
                                Toast.LENGTH_SHORT).show();
                    }
                }
            }else{
                activity.user.isFollowed = true;
                Toast.makeText(activity.getApplicationContext(), 
                        activity.getString(R.string.weibo_unfollow_failed,""), 
                        Toast.LENGTH_SHORT).show();
            }
            activity.adapter.notifyDataSetChanged();
        }
    }
}

/*
 * Copies the current user's followed feed from FollowFeedCache into new ApiFeedItem objects and
 * hands the copy to the activity's feedAdapter. When there is nothing to copy, it sets an adapter
 * state instead. It runs as a Runnable on the activity and reads the cache on every run.
 */
package com.sysato.kankan.activity.account;

import com.sysato.kankan.AppPrefs;
import com.sysato.kankan.cache.FollowFeedCache;
import com.sysato.kankan.service.types.ApiFeedItem;
import com.sysato.kankan.service.types.ApiFeedItemContentObject;
import com.sysato.kankan.service.types.ApiSocketIOUserInfo;

import java.util.ArrayList;

class FeedListLoader implements Runnable {
	private final AccountLoginActivity activity;
	
	public FeedListLoader(AccountLoginActivity activity) {
		this.activity = activity;
	}
	
	// 将缓存中的动态逐条复制后交给适配器
	@Override
	public void run() {
	    ArrayList<ApiFeedItem> original = FollowFeedCache.getFeeds(activity, AppPrefs.getUserId(activity));
	    if (null != original) {
		    // An empty list with no more pages sets state 0. An empty list that still has more
		    // pages falls through and sets an empty copy.
		    if (original.size() == 0 && !FollowFeedCache.hasMore(AppPrefs.getUserId(activity))) {
		    	activity.feedAdapter.setState(0);
		    } else {
		        // The adapter gets new item, target and user objects rather than the cache's own.
		        // String fields are the same references.
		        ArrayList<ApiFeedItem> copy = new ArrayList<ApiFeedItem>();
		        final int count = original.size();
		        for (int i = 0; i < count; ++i) {
		            ApiFeedItem newItem = new ApiFeedItem();
		            ApiFeedItem oldItem = original.get(i);
		            newItem.id = oldItem.id;
		            // A null source field is skipped, so the new object keeps its own initial
		            // value for that field.
		            if (oldItem.text != null) {
		                newItem.text = oldItem.text;
		            }
	
		            newItem.time = oldItem.time;
		            if (oldItem.subtitle != null) {
		                newItem.subtitle = oldItem.subtitle;
		            }
		            if (oldItem.action != null) {
		                newItem.action = oldItem.action;
		            }
		            newItem.type = oldItem.type;
		            if (oldItem.url != null) {
		                newItem.url = oldItem.url;
		            }
		            
		            if (oldItem.target != null) {
		                ApiFeedItemContentObject newO = new ApiFeedItemContentObject();
		                newItem.target = newO;
		                ApiFeedItemContentObject oldO = oldItem.target;
		                newO.id = oldO.id;
		                if (oldO.image != null) {
		                	newO.image = oldO.image;
		                }
		                newO.type = oldO.type;
		                if (oldO.line1 != null) {
		                	newO.line1 = oldO.line1;
		                }
		                if (oldO.line2 != null) {
		                	newO.line2 = oldO.line2;
		                }
		                if (oldO.title != null) {
		                	newO.title = oldO.title;
		                }
		                newO.score = oldO.score;
		                if (oldO.pkType != null) {
		                	newO.pkType = oldO.pkType;
		                }
		                if (oldO.url != null) {
		                	newO.url = oldO.url;
		                }
		                newO.count = oldO.count;
		                if (oldO.title != null) {
		                	newO.title = oldO.title;
		                }
		            } else {
		                // A row with no target keeps a null target; the adapter's card branches
		                // dereference target, so only rows whose type leads to the text card can
		                // bind without one.
		                newItem.target = null;
		            }
		                    
		            // oldItem.user is dereferenced without a check, so every cached item must have
		            // a user.
		            newItem.user = new ApiSocketIOUserInfo();
		            newItem.user.id = oldItem.user.id;
		            newItem.user.level = oldItem.user.level;
		            newItem.user.gender = oldItem.user.gender;
		            if (oldItem.user.account != null) {
		                newItem.user.account = oldItem.user.account;
		            }
		            if (oldItem.user.avatar != null) {
		                newItem.user.avatar = oldItem.user.avatar;
		            }
		            newItem.user.isVip = oldItem.user.isVip;
		            if (oldItem.user.nickname != null) {
		                newItem.user.nickname = oldItem.user.nickname;
		            }
		            if (oldItem.user.signature != null) {
		                newItem.user.signature = oldItem.user.signature;
		            }
		            if (oldItem.user.remark != null) {
		                newItem.user.remark = oldItem.user.remark;
		            }
		            newItem.user.status = oldItem.user.status;
		            
		            copy.add(newItem);
		        }
		        activity.feedAdapter.setItems(copy);
		    }
	    } else {
	        // A null list from the cache keeps state 0 if the adapter is already in it, and
	        // otherwise sets state 3. Example: after ShareClickListener sets state 1, a null
	        // result leads to state 3.
	        if (activity.feedAdapter.getState() == 0) {
	        	activity.feedAdapter.setState(0);
	        } else {
	        	activity.feedAdapter.setState(3);
	        }
	    }
	}
}

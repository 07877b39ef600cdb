/*
 * Fetches brief records for all actors and directors of one video in a single request, caches the
 * list by video id in FollowUtil, and broadcasts get_people_list. The broadcast carries
 * simple_people only when the request returned a list. A null video, or one with no people, sends
 * nothing.
 */
package com.sysato.kankan.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.sysato.kankan.service.ServiceClient;
import com.sysato.kankan.service.exception.ServiceException;
import com.sysato.kankan.service.types.PeopleList;
import com.sysato.kankan.service.types.VideoInfo;
import com.sysato.kankan.service.types.VideoInfo.Person;
import com.bravovio.task.BackgroundTask;

class PeopleListTask extends BackgroundTask {
	private VideoInfo videoInfo;

	public PeopleListTask(Context context, VideoInfo videoInfo) {
		super(context);
		this.videoInfo = videoInfo;
	}

	@Override
	protected void doInBackground() {
		if (videoInfo != null) {
			// comma-separated ids of all people of the video
			StringBuilder sb = new StringBuilder();

			// Actor ids come before director ids, each followed by a comma: actors 3 and 7 plus
			// director 9 give "3,7,9,".
			if (videoInfo.actors != null) {
				for (Person person : videoInfo.actors) {
					sb.append(person.id).append(",");
				}
			}

			if (videoInfo.directors != null) {
				for (Person person : videoInfo.directors) {
					sb.append(person.id).append(",");
				}
			}

			if (sb.length() == 0) {
				return;
			}

			// Only ServiceException is caught here; a failed call leaves the list null, and the
			// broadcast then goes out without the extra.
			PeopleList peopleList = null;
			try {
				peopleList = ServiceClient.getInstance().getPeople(sb.toString());
			} catch (ServiceException e) {
			}

			Intent intent = new Intent(
					"com.sysato.kankan.intent.action.get_people_list");
			Bundle bundle = new Bundle();
			if (peopleList != null) {
				FollowUtil.peopleListCache.put(videoInfo.id, peopleList);
				bundle.putParcelable("simple_people",
						peopleList);
			}
			intent.putExtras(bundle);
			context.sendBroadcast(intent);
		}
	}
}

package com.sysato.kankan.util;

import android.content.ActivityNotFoundException;
import android.text.style.URLSpan;
import android.view.View;

import com.sysato.kankan.activity.BaseActivity;
import com.sysato.kankan.service.types.VideoInfo;

final class Utils$1 extends URLSpan {
	final /* synthetic */ VideoInfo.Person val$person;
	final /* synthetic */ BaseActivity val$str;

	Utils$1(String str, VideoInfo.Person videoInfo$Person, BaseActivity baseActivity) {
		super(str);
		this.val$person = videoInfo$Person;
		this.val$str = baseActivity;
	}

	@Override
	public void onClick(View widget) {
		// If no activity can handle the URI, the ActivityNotFoundException is caught and the click
		// does nothing.
		try {
			String uri="truecolor-kankan://people/"+this.val$person.id+"/detail";
			val$str.handlePushUrl(uri);
		} catch(ActivityNotFoundException e) {
		}
	}
}

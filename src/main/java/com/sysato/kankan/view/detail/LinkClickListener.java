/*
 * Click handler that opens a stored url. A url starting with "out" has that prefix stripped and is
 * opened through an ACTION_VIEW intent. Any other url is passed whole to SquareWebActivity under
 * the "show_web" extra. After either branch, a presence ping is sent with the stored track code.
 */
package com.sysato.kankan.view.detail;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.sysato.kankan.activity.square.SquareWebActivity;
import com.bravovio.ad.AdSiteUtils;

class LinkClickListener implements View.OnClickListener {

	final DetailViewGroup group;
	final String url;
	final Context context;
        final String trackCode;

	LinkClickListener(DetailViewGroup detailViewGroup, String url,Context context,  String trackCode) {
		this.group = detailViewGroup;
		this.url = url;
		this.context = context;
                this.trackCode=trackCode;
	}

	@Override
	public void onClick(View v) {
		// links prefixed with "out" open in an external browser
		if (url.startsWith("out")) {
			// substring(3) drops exactly the three characters "out", so "outX" opens "X".
			Uri uri = Uri.parse(url.substring(3));
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			context.startActivity(intent);
		} else {
			Intent intent = new Intent(context, SquareWebActivity.class);
			Bundle bundle = new Bundle();
			// Parsing and then calling toString returns the url as a string for the extra that
			// SquareWebActivity reads.
			bundle.putString("show_web", Uri.parse(url).toString());
			intent.putExtras(bundle);
			context.startActivity(intent);
		}

		// Runs after the activity start in both branches; if startActivity throws, no ping is
		// sent.
		AdSiteUtils.sendPresencePing(context, trackCode);
	}
}

/*
 * Translates background-result broadcasts into messages for SquareActivity's handler. Each action
 * is matched by name. Most actions send one of a success/failure pair of what codes: 44/45 apps,
 * 42/43 categories, 20/21 video and search lists, 2/3 video info. Candidate words go out as what
 * 90 carrying the SearchCandidates. List and candidate results are dropped unless they match what
 * the activity currently shows: the adapter's page index and keyword, or the trimmed box text. The
 * people-detail result is handled inline.
 */
package com.sysato.kankan.activity.square;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.sysato.kankan.service.types.AppResult;
import com.sysato.kankan.service.types.PeopleDetailInfo;
import com.sysato.kankan.service.types.SearchCandidates;
import com.sysato.kankan.util.UrlRouter;

class SquareReceiver extends BroadcastReceiver {

    final SquareActivity activity;
    SquareReceiver(SquareActivity squareactivity) {
        this.activity = squareactivity;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        String s = intent.getAction();
        if ("com.sysato.kankan.intent.action.get_app_finish".equals(s))
        {
            Bundle bundle = intent.getExtras();
            if (bundle != null)
                SquareActivity.appResult = (AppResult)bundle.getParcelable("app_result");
            // appResult is static; when the broadcast has no extras, the previous value stays and
            // decides between 44 and 45.
            if (SquareActivity.appResult != null)
                activity.handler.sendEmptyMessage(44);
            else
                activity.handler.sendEmptyMessage(45);
        } else
        if ("com.sysato.kankan.intent.action.get_category_finish".equals(s))
        {
            Bundle bundle1 = intent.getExtras();
            if (bundle1 != null)
            {
                Message message;
                // A missing success flag counts as failure here and in every branch below; with no
                // extras at all, nothing is sent.
                if (bundle1.getBoolean("success", false))
                    message = activity.handler.obtainMessage(42);
                else
                    message = activity.handler.obtainMessage(43);
                activity.handler.sendMessage(message);
            }
        } else
        if ("com.sysato.kankan.intent.action.get_video_cache".equals(s))
        {
            // A missing category reads as -1, which the pageIndex >= 0 test keeps from ever
            // matching.
            Bundle bundle6 = intent.getExtras();
            // Category results refresh like search results, for the category the adapter shows.
            if (activity.searchAdapter != null && bundle6 != null && activity.searchAdapter.pageIndex >= 0 && bundle6.getInt("category", -1) == activity.searchAdapter.pageIndex)
            {
                if (bundle6.getBoolean("success", false))
                    activity.handler.sendEmptyMessage(20);
                else
                    activity.handler.sendEmptyMessage(21);
            }
        } else
        if ("com.sysato.kankan.intent.action.get_search_cache".equals(s))
        {
            Bundle bundle2 = intent.getExtras();
            if (activity.searchAdapter != null && bundle2 != null)
            {
                int category = bundle2.getInt("category", -1);
                String searchWord = bundle2.getString("search_word");
                // Both keywords null, or equal strings, count as a match; e.g. pageIndex 2 with
                // keyword "abc" accepts only category 2 with "abc".
                if (category == activity.searchAdapter.pageIndex && (activity.searchAdapter.keyword == null && searchWord == null || activity.searchAdapter.keyword != null && activity.searchAdapter.keyword.equals(searchWord)))
                {
                    if (bundle2.getBoolean("success", false))
                        activity.handler.sendEmptyMessage(20);
                    else
                        activity.handler.sendEmptyMessage(21);
                }
            }
        } else
        if ("com.sysato.kankan.intent.action.get_detail_people".equals(s))
        {
            Bundle bundle3 = intent.getExtras();
            if (bundle3 != null && bundle3.getBoolean("success", false))
            {
                activity.hideDialog();
                // A hint that routes with result 0 is consumed and cleared; otherwise the people
                // detail below is opened.
                if (activity.searchAdapter != null && activity.searchAdapter.hint != null && UrlRouter.route(activity, activity.searchAdapter.hint) == 0)
                {
                    activity.hideDialog();
                    activity.searchAdapter.hint = null;
                } else
                {
                    PeopleDetailInfo peopledetailinfo = (PeopleDetailInfo)bundle3.getParcelable("detail_people");
                    // The name must equal the current keyword, so a detail for an older query is
                    // ignored.
                    if (peopledetailinfo != null && peopledetailinfo.name.equals(activity.searchAdapter.keyword))
                    {
                        activity.openPeopleDetail(peopledetailinfo, true);
                        activity.searchAdapter.setRelatedItems(SquareActivity.peopleItems, 0);
                        activity.showAppContainer();
                    }
                }
            } else
            {
                // Failure or missing extras reuses the list failure code 21.
                activity.handler.sendEmptyMessage(21);
            }
        } else
        if ("com.sysato.kankan.intent.action.get_video_info".equals(s))
        {
            Bundle bundle4 = intent.getExtras();
            if (bundle4 != null && bundle4.getBoolean("success", false))
                activity.handler.sendEmptyMessage(2);
            else
                activity.handler.sendEmptyMessage(3);
        } else
        if ("com.sysato.kankan.intent.action.get_search_candidates".equals(s))
        {
            Bundle bundle5 = intent.getExtras();
            if (bundle5 != null && bundle5.getBoolean("success", false))
            {
                String s1 = bundle5.getString("search_word");
                // Candidates for text no longer in the box are dropped; the box text is trimmed,
                // so "abc " matches "abc". Failed results send nothing.
                if (activity.searchEdit.getText().toString().trim().equals(s1))
                {
                    SearchCandidates searchcandidates = (SearchCandidates)bundle5.getParcelable("search_candidates");
                    Message message1 = activity.handler.obtainMessage(90);
                    message1.obj = searchcandidates;
                    activity.handler.sendMessage(message1);
                }
            }
        }
    }


}

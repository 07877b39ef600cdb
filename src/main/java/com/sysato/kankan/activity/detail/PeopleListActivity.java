/*
 * Shows a grid of people from the PeopleList passed as the simple_people extra, with 3 columns in
 * portrait and 6 otherwise. PeopleListAdapter reads peopleList directly from this activity. Each
 * cell's overlay uses itemClickListener, which opens cached details or shows loading dialog 10,
 * and cancelling that dialog sets cancelled. get_detail_people broadcasts go to PeopleListReceiver
 * from onCreate until onDestroy, and a started screen that returns result 0 closes this one too.
 */
package com.sysato.kankan.activity.detail;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;

import com.sysato.kankan.R;
import com.sysato.kankan.activity.ContentBaseActivity;
import com.sysato.kankan.service.types.PeopleList;

public class PeopleListActivity extends ContentBaseActivity {
    PeopleList peopleList;

    private PeopleListAdapter peopleAdapter;

    /**
     * Cleared on each item tap and set when dialog 10 is cancelled.
     */
    boolean cancelled = false;

    private BroadcastReceiver peopleReceiver = new PeopleListReceiver(this);

    View.OnClickListener itemClickListener = new PeopleItemClickListener(this);
    DialogInterface.OnCancelListener cancelListener = new PeopleCancelListener(this);

    @Override
    protected Dialog createDialog(int id) {
        Dialog ret = null;
        switch (id) {
            case 10:
                ret = createLoadingDialog(R.string.load_detail_people, true,
                        this.cancelListener);
                break;

            default:
                ret = super.createDialog(id);
                break;
        }
        return ret;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (resultCode) {
            case 0: {
                // Result 0 closes this screen as well with the left_in and right_out transition;
                // any other result leaves it open.
                finish();
                overridePendingTransition(R.anim.left_in, R.anim.right_out);
            }
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);

        // Rebinds every cell after the change; the column count chosen in onCreate is not updated
        // here.
        this.peopleAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.sysato.kankan.intent.action.get_detail_people");
        registerReceiver(this.peopleReceiver, intentFilter);

        Bundle bundle = getIntent().getExtras();

        if (bundle != null) {
            this.peopleList = (PeopleList) bundle
                    .getParcelable("simple_people");
        }

        if (this.peopleList == null) {
            finish();
        }

        setContentLayout(R.layout.people_grid);
        setTitleRes(R.string.people);

        int count = 3;
        // Any orientation other than portrait, including square or undefined, gets 6 columns.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            count = 3;
        } else {
            count = 6;
        }

        this.peopleAdapter = new PeopleListAdapter(this, this);
        GridView listView = (GridView) findViewById(R.id.grid);
        listView.setNumColumns(count);
        listView.setAdapter(this.peopleAdapter);

        hideDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterSafely(this.peopleReceiver);
    }

}

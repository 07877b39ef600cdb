/*
 * Shows the user's badges in a grid. onCreate loads the badge array through AccountHelper and
 * keeps it in the badges field. It copies the array into a list for MyAwardsAdapter and attaches
 * the adapter to the grid.
 */
package com.sysato.kankan.activity.account;

import android.os.Bundle;
import android.view.View;
import android.widget.GridView;

import com.sysato.kankan.R;
import com.sysato.kankan.activity.ContentBaseActivity;
import com.sysato.kankan.service.types.User;
import com.sysato.kankan.util.AccountHelper;
import com.sysato.kankan.view.user.MedalPopup;

import java.util.ArrayList;

public class MyAwardsActivity extends ContentBaseActivity {

    GridView awardGrid;
    MyAwardsAdapter adapter;
    MedalPopup badgeView;
    User.Badge[] badges;

    View.OnClickListener clickListener = new AwardBadgeClickListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Loaded before the layout is set, and kept as a field so other code holding the activity
        // can reach the array.
        badges = AccountHelper.loadBadges();
        
        setContentLayout(R.layout.activity_badges);
        
        awardGrid = (GridView) findViewById(R.id.award_grid);
        adapter = new MyAwardsAdapter(this, getApplicationContext(), 0);

        ArrayList<User.Badge> badgeList = new ArrayList<User.Badge>();
        // A null array leaves the list empty, so the adapter always receives a non-null list.
        if (badges != null) {
            for(User.Badge badge : badges) 
                badgeList.add(badge);
        }
        adapter.setItems(badgeList);
        awardGrid.setAdapter(adapter);
        
        setTitleRes(R.string.my_award);
    }
    
}

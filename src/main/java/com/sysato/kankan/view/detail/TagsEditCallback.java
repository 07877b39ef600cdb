/*
 * Reacts to the tag input's expand and collapse animations in TagsView. On expand, it enters
 * guessing mode, shows the OK button and hint, removes the order button and focuses the input. On
 * collapse, it hides the input, shows the other children again, resets the text and puts the order
 * button back at the end.
 */
package com.sysato.kankan.view.detail;

import android.content.Context;
import android.view.View;

import com.sysato.kankan.R;

class TagsEditCallback implements AnimationCallback {
    final TagsView tagsView;
    final Context context;

    TagsEditCallback(TagsView view, Context context) {
        this.tagsView = view;
        this.context = context;
    }

    public void onExpandFinished() {
        tagsView.guessing = true;
        tagsView.tagAddView.tagOk.setVisibility(View.VISIBLE);
        tagsView.tagAddView.tagInput.setHint(R.string.tags_hint);
        tagsView.removeView(tagsView.orderBtn);
        tagsView.focusInput(context, tagsView.tagAddView.tagInput);
        tagsView.invalidateLayout();
    }

    public void onCollapseFinished() {
        tagsView.hideInput(context, tagsView.tagAddView.tagInput);
        tagsView.guessing = false;
        int childCount = tagsView.getChildCount();
        // Starts at 1, so the first child keeps its current visibility.
        for (int i = 1; i < childCount; ++i) {
            View item = tagsView.getChildAt(i);
            item.setVisibility(View.VISIBLE);
        }
        tagsView.tagAddView.tagInput.setText(R.string.add_tags);
        // Removing before adding keeps orderBtn as the last child and avoids adding a view that
        // still has a parent.
        tagsView.removeView(tagsView.orderBtn);
        tagsView.addView(tagsView.orderBtn);

        tagsView.invalidateLayout();
    }
}

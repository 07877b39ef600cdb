/*
 * Watches the tag input of VideoDetailActivity. On each change, afterTextChanged removes the
 * character that pushes the weighted length past the limit and shows a toast. Otherwise it passes
 * any non-empty text, with the video id, to DetailTagTasks.autoDetailTags.
 */
package com.sysato.kankan.activity.detail;

import android.text.Editable;
import android.text.TextWatcher;

import com.sysato.kankan.R;
import com.sysato.kankan.util.DetailTagTasks;
import com.sysato.kankan.util.ToastHelper;

class TagInputWatcher implements TextWatcher {
    final VideoDetailActivity activity;

    TagInputWatcher(VideoDetailActivity activity) {
        super();
        this.activity = activity;
    }

    /**
     * Characters 1 to 126 count as half and all others as one; it returns the index of the first
     * character that makes the total exceed 10, or -1. For example, 21 ASCII letters reach 10.5 at
     * index 20, and 11 wide characters reach 11 at index 10.
     */
    private int indexOfLimit(CharSequence s) {
        int limit = 10;
        double count = 0;
        char c;

        for (int i = 0; i < s.length(); i++) {
            c = s.charAt(i);
            if (c > 0 && c < 127) {
                count += 0.5;
            } else {
                count += 1;
            }
            if (count > limit) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void afterTextChanged(Editable s) {
        int index = indexOfLimit(s.toString());
        // The index is never 0, since one character adds at most 1. Only one character is deleted
        // per call, and editing the Editable here fires afterTextChanged again, so trimming
        // repeats until the text fits.
        if (index > 0) {
            s.delete(index, index + 1);
            ToastHelper.showToast(activity.getApplicationContext(), R.string.tag_20words);
        } else {
            if (s.length() > 0) {
                DetailTagTasks.autoDetailTags(activity.getApplicationContext(),
                        s.toString(), activity.videoInfo.id);
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {}

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
            int count) {}
}

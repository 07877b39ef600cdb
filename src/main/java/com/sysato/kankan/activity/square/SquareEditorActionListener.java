/*
 * Starts a search from the input box when the keyboard action key is pressed.
 */
package com.sysato.kankan.activity.square;

import android.view.KeyEvent;
import android.widget.TextView;

class SquareEditorActionListener implements android.widget.TextView.OnEditorActionListener {
    SquareEditorActionListener(SquareActivity squareactivity) {
        activity = squareactivity;
    }

    @Override
    public boolean onEditorAction(TextView textview, int i, KeyEvent keyevent)
    {
        boolean flag = false;
        switch (i)
        {
        default:
            break;

        // 3 and 6 are EditorInfo's search and done actions; other actions return false, so the
        // platform still handles them.
        case 3:
        case 6:
            activity.searchFromInput();
            flag = true;
            break;
        }
        return flag;
    }

    final SquareActivity activity;
}

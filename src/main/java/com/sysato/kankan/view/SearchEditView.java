/*
 * Search text field that reports Back presses and text edits that change length to a
 * SearchEditListener.
 */
package com.sysato.kankan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;

public class SearchEditView extends AutoCompleteTextView {

    private SearchEditListener listener;

    public SearchEditView(Context context) {
        super(context);
    }

    public SearchEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        boolean handled = false;

        // Catching Back before the input method lets the field cancel the search and hide the
        // keyboard itself; returning true consumes the down event.
        if (keyCode == KeyEvent.KEYCODE_BACK &&
                event.getAction() == KeyEvent.ACTION_DOWN) {
            if (listener != null) {
                listener.onSearchCancel();
            }

            // 向系统申请取消虚拟键盘。
            InputMethodManager imm = (InputMethodManager)
                    getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getWindowToken(), 0);
            handled = true;
        } else {
            handled = super.onKeyPreIme(keyCode, event);
        }

        return handled;
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int before, int count) {
        super.onTextChanged(text, start, before, count);
        // Edits that replace text with the same number of characters, such as swapping one
        // character for another, are not reported; the reported text is trimmed.
        if (before != count && listener != null) {
            final String str = text.toString().trim();
            listener.onSearchTextChanged(str);
        }
    }

    public void setOnSearchEditListener(SearchEditListener listener) {
        this.listener = listener;
    }
}

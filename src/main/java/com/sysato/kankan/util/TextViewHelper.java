/*
 * Small TextView helpers: colouring the first occurrence of a substring, setting four compound
 * drawables from resource ids, and showing a user's nickname or account.
 */
package com.sysato.kankan.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.sysato.kankan.R;
import com.sysato.kankan.service.types.ApiSocketIOUserInfo;

public class TextViewHelper
{

    public static void highlightText(Context context, TextView textView, String text, int colorId)
    {
        SpannableStringBuilder ssb;
        ssb = new SpannableStringBuilder(textView.getText().toString());
        int start = 0;
        int end = 0;
        // A null text leaves start and end at 0, so a zero-length span is set and nothing is
        // coloured. Otherwise, "see you" with "you" gives start 4 and end 7.
        if (text != null)
        {
            start = textView.getText().toString().indexOf(text);
            end = start + text.length();
        }

        ForegroundColorSpan fcs = new ForegroundColorSpan(context.getResources()
                .getColor(colorId));
        ssb.setSpan(fcs, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(ssb);
    }

    public static void setCompoundDrawables(Context context, TextView textView, int[] ids)
    {
        Drawable drawables[] = new Drawable[4];

        // ids needs at least four entries, in left, top, right, bottom order; an id of zero or
        // below means that side gets no drawable.
        for (int i = 0; i < drawables.length; i++)
        {
            if (ids[i] <= 0)
            {
                drawables[i] = null;
            }
            else
            {
                drawables[i] = context.getResources().getDrawable(ids[i]);
            }
        }

        textView.setCompoundDrawablePadding(context.getResources().getDimensionPixelSize(
                R.dimen.padding_little));
        textView.setCompoundDrawablesWithIntrinsicBounds(drawables[0], drawables[1], drawables[2],
                drawables[3]);
    }

    public static void setUserDisplayName(TextView userNameTextView, ApiSocketIOUserInfo userInfo)
    {
        // Falls back to the account when the nickname is null or empty; userInfo itself must not
        // be null.
        if (userInfo.nickname != null && !userInfo.nickname.equals(""))
        {
            userNameTextView.setText(userInfo.nickname);
        }
        else
        {
            userNameTextView.setText(userInfo.account);
        }
    }

}

/*
 * Shows an error row in a list with one text line and a left warning icon. The row inflates
 * list_error_item into itself and forces its own height. onStart2 applies the light text colour
 * and warning icon, and onFinish applies the dark ones.
 */
package com.sysato.kankan.view.item;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sysato.kankan.R;
import com.sysato.kankan.UpdateListener;
import com.sysato.kankan.util.TextViewHelper;

public class ErrorItemView2 extends LinearLayout implements UpdateListener {

    public TextView titleView;

    public ErrorItemView2(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.list_error_item, this);
        titleView = (TextView) findViewById(R.id.item_text);
    }

    /**
     * Swaps the left compound drawable for resId and copies the current drawable's bounds so the
     * icon keeps its size. Nothing happens if the text view has no left drawable yet.
     */
    private void setDrawableLeft(int resId) {
        Drawable drawable = titleView.getCompoundDrawables()[0];
        if (drawable != null) {
            Drawable d1 = getResources().getDrawable(resId);
            d1.setBounds(drawable.getBounds());
            titleView.setCompoundDrawables(d1, null, null, null);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's height request is ignored and the height is set exactly to twice
        // list_item_padding plus video_post_height, so with 8 and 120 px the row is 136 px. Width
        // passes through unchanged.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(getResources().getDimensionPixelSize(
                R.dimen.list_item_padding)*2  + getResources().getDimensionPixelSize(R.dimen.video_post_height), MeasureSpec.EXACTLY));
    }

    @Override
    public void onStart2() {
        titleView.setTextColor(getResources().getColorStateList(R.color.list_title_text_color_light));
        TextViewHelper.setCompoundDrawables(getContext(), titleView, new int[]{R.drawable.warning_light, -1, -1, -1});
    }

    @Override
    public void onFinish() {
        titleView.setTextColor(getResources().getColorStateList(R.color.list_title_text_color_dark));
        TextViewHelper.setCompoundDrawables(getContext(), titleView, new int[]{R.drawable.warning_dark, -1, -1, -1});
    }
}

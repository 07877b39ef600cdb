/*
 * Opens the search suggestion drop-down. It shows the soft keyboard for the search box, styles,
 * sizes and positions the drop-down, and shows it. It then reaches the drop-down's private list
 * view by reflection to turn on the scrollbar and set a one-pixel dark divider. Other listeners
 * post it on the activity's handler with a 100 ms delay.
 */
package com.sysato.kankan.activity.square;

import android.annotation.SuppressLint;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.ListPopupWindow;
import android.widget.ListView;

import com.sysato.kankan.R;

import java.lang.reflect.Field;

class SquarePopupRunnable implements Runnable {
    SquarePopupRunnable(SquareActivity squareactivity) {
        activity = squareactivity;
    }

    @Override
    @SuppressLint("NewApi")
	public void run()
    {
        // input_method is the Context input method service name; flag 0 requests a plain show.
        InputMethodManager inputmethodmanager = (InputMethodManager)activity.getSystemService("input_method");
        inputmethodmanager.showSoftInput(activity.searchEdit, 0);
        activity.searchEdit.setDropDownBackgroundResource(R.drawable.history_pop_bg);
        // Half the height difference between bar and box, e.g. a 120 px bar and an 80 px box give
        // a 20 px offset.
        activity.searchEdit.setDropDownVerticalOffset((activity.searchBar.getMeasuredHeight() - activity.searchEdit.getMeasuredHeight()) / 2);
        // Full screen width is applied only when opening, not while the drop-down already shows.
        if (!activity.searchEdit.isPopupShowing())
        {
            android.util.DisplayMetrics displaymetrics = activity.getResources().getDisplayMetrics();
            activity.searchEdit.setDropDownWidth(displaymetrics.widthPixels);
        }
        activity.searchEdit.showDropDown();
        // Every reflection failure below is swallowed and leaves listview null.
        ListView listview = null;
        // The drop-down list is private; newer platforms keep it in mPopup, older ones in mDropDownList
        try
        {
            Class class1 = AutoCompleteTextView.class;
            Field field = class1.getDeclaredField("mPopup");
            field.setAccessible(true);
            ListPopupWindow listpopupwindow = (ListPopupWindow)field.get(activity.searchEdit);
            listview = listpopupwindow.getListView();
        }
        catch(NoSuchFieldException nosuchfieldexception)
        {
        }
        catch(IllegalArgumentException illegalargumentexception)
        {
        }
        catch(IllegalAccessException illegalaccessexception)
        {
        }
        catch(NoClassDefFoundError noclassdeffounderror)
        {
        }
        // The second field is tried only when the first lookup failed.
        if (listview == null)
        {
            try
            {
                Class class2 = AutoCompleteTextView.class;
                Field field1 = class2.getDeclaredField("mDropDownList");
                field1.setAccessible(true);
                listview = (ListView)field1.get(activity.searchEdit);
            }
            catch(NoSuchFieldException nosuchfieldexception1)
            {
            }
            catch(IllegalArgumentException illegalargumentexception1)
            {
            }
            catch(IllegalAccessException illegalaccessexception1)
            {
            }
            catch(NoClassDefFoundError noclassdeffounderror1)
            {
            }
        }
        // If neither field is found, the drop-down keeps its default list look.
        if (listview != null)
        {
            listview.setVerticalScrollBarEnabled(true);
            listview.setDividerHeight(1);
            android.graphics.drawable.Drawable drawable = activity.getResources().getDrawable(R.drawable.list_divide_line_dark);
            listview.setDivider(drawable);
        }
    }

    final SquareActivity activity;
}

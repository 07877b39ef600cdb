/*
 * Loads the bundled sfont.ttc from assets on every call and applies it to the view; if loading
 * fails, the view keeps its current typeface.
 */
package com.sysato.kankan.util;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

/**
 * 应用中的字体管理器
 */
public class FontUtil {
	
	/**
	 * 对文字应用一个定制的字体
	 */
	public static void applyCustomFont(Context context, TextView v) {
		try {
			String name = "sfont.ttc";
			Typeface font = Typeface.createFromAsset(context.getAssets(), "fonts/" + name);
			v.setTypeface(font);
		} catch (Exception e) {
			//ignore font load error
		}
	}

}

/*
 * Builds a popup whose only content is a black-on-white TextView holding the message, padded 32 px
 * left and right and 16 px top and bottom. It spans the full width and is as tall as the text. The
 * constructor does not show it; the caller must.
 */
package com.syletor.xiaomisdk.utils;

import android.app.Activity;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * Popup that shows one message, such as why a permission is asked for.
 */
public class PopUtil extends PopupWindow
{
    public PopUtil(Activity activity, String message)
    {
        super(activity);
        TextView tv = new TextView(activity);
        tv.setText(message);
        tv.setTextColor(Color.BLACK);
        tv.setBackgroundColor(Color.WHITE);
        tv.setPadding(32, 16, 32, 16);
        setContentView(tv);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}

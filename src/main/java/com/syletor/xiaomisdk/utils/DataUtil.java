/*
 * loadBool looks the key up in the private sp_data preferences and returns defValue when the key
 * was never written; AdsXiaomiTest writes that same file directly.
 */
package com.syletor.xiaomisdk.utils;

import android.content.Context;

/**
 * Reads flags the app stores in its own preferences file, such as a refused permission.
 */
public class DataUtil
{
    private static final String SP_DATA = "sp_data";

    public boolean loadBool(Context context, String key, boolean defValue)
    {
        return context.getSharedPreferences(SP_DATA, Context.MODE_PRIVATE).getBoolean(key, defValue);
    }
}

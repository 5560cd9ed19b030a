/*
 * Stand-in for the Cocos2d-x engine's bridge to the game's JavaScript, which cannot be had here.
 * It logs each script under its tag instead of running it, so a run can read what was sent.
 */
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {
    /**
     * Returns void here, unlike Cocos2d-x, where evalString is native and returns int.
     */
    public static void evalString(String value) {
        Log.d("Cocos2dxJavascriptJavaBridge", value);
    }
}

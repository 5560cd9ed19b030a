/*
 * Stand-in for the Xiaomi game-center SDK's MiCommplatform (the sign-in service), which cannot be
 * had here. It signs nobody in: every login answers at once, on the caller's thread, with
 * resultCode and an empty account.
 */
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.util.Log;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;

public class MiCommplatform {
    private static final String TAG = "MiCommplatform";
    private static MiCommplatform instance;
    /** The code every login answers with; only tests set it. */
    public static int resultCode = 0;

    public static MiCommplatform getInstance() {
        if (instance == null) {
            instance = new MiCommplatform();
        }
        return instance;
    }

    public void onUserAgreed(Activity activity) {
        Log.d(TAG, "onUserAgreed");
    }

    public void miLogin(Activity activity, final OnLoginProcessListener listener) {
        listener.finishLoginProcess(resultCode, new MiAccountInfo());
    }
}

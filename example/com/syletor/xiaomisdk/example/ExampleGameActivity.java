/*
 * Game-side activity used by the example run. On create it passes itself to the shared AdsXiaomi
 * instance's init. When a permission request is answered it calls miLogin.
 */
package com.syletor.xiaomisdk.example;

import android.app.Activity;
import android.os.Bundle;

import org.cocos2dx.javascript.AdsXiaomi;

/**
 * Example of the game's own activity, the one that answers the action LaunchActivity hands off
 * to: it sets up ads and login, and logs in once the permission request is answered.
 */
public class ExampleGameActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AdsXiaomi.getInstance().init(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Login runs whether the permission was granted or refused, since grantResults is never
        // read.
        AdsXiaomi.getInstance().miLogin(this);
    }
}

/*
 * Decides whether the user must see the privacy dialog, and fetches protocol texts by type. check
 * reads a boolean from the private preferences file sp_privacy and calls onAgree at once when it
 * is true. Otherwise callPrivacyInfo asks the given ProtocolRequestCallback for its type, obtains
 * a ProtocolResult for it and hands that back, and the dialog is then shown on the UI thread.
 * showProtocol uses the same path to open ProtocolActivity for one type. PrivacyDialog writes the
 * flag under the same keys, so the two must stay in step.
 */
package com.syletor.xiaomisdk.privacy;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.widget.Toast;

import java.util.Random;

public class Privacy
{
    /**
     * File name and key for the stored consent flag. PrivacyDialog writes the same pair, so
     * renaming either one stops later launches from skipping the dialog.
     */
    public static final String SP_PRIVACY = "sp_privacy";
    public static final String PRIVACY_AGREE = "privacy_agree";
    private final Activity activity;

    public Privacy(Activity activity)
    {
        this.activity = activity;
    }

    public void check(final PrivacyCallback callback)
    {
        // A missing key reads as false, so a fresh install always goes through the dialog path.
        SharedPreferences sharedPreferences = activity.getSharedPreferences(SP_PRIVACY, Context.MODE_PRIVATE);
        boolean privacyAgree = sharedPreferences.getBoolean(PRIVACY_AGREE, false);
        if (privacyAgree)
        {
            callback.onAgree();
            return;
        }
        callPrivacyInfo(new ProtocolRequestCallback()
        {
            @Override
            public void onProtocolClose()
            {
                activity.getSharedPreferences(SP_PRIVACY, Context.MODE_PRIVATE).edit().putBoolean(PRIVACY_AGREE, true).apply();
                callback.onAgree();
            }

            @Override
            public void onCallbackProtocolResult(final ProtocolResult result)
            {
                // Building and showing the dialog must happen on the UI thread, and posting
                // through runOnUiThread keeps that true whatever thread delivers the result.
                activity.runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        new PrivacyDialog.Builder().activity(activity).protocolResult(result).callback(callback).build().show();
                    }
                });
            }

            @Override
            public String getProtocolType()
            {
                // Asks for the first type, whose content PrivacyDialog shows as its body text.
                return ProtocolInfo.TYPE_FIRST;
            }

            @Override
            public void onFail(int errCode, String msg)
            {

            }
        }, true);
    }

    /**
     * Opens ProtocolActivity with the name and content for one type, passed as extras. A null
     * result or empty content shows a toast naming the type instead.
     */
    public void showProtocol(final String type)
    {
        callPrivacyInfo(new ProtocolRequestCallback()
        {
            @Override
            public void onProtocolClose()
            {
                Toast.makeText(activity, "未打开协议开关", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onCallbackProtocolResult(ProtocolResult result)
            {
                if (result == null || TextUtils.isEmpty(result.getContent()))
                {
                    Toast.makeText(activity, "无对应类型的协议:" + type, Toast.LENGTH_LONG).show();
                    return;
                }
                Intent intent = new Intent(activity, ProtocolActivity.class);
                intent.putExtra(ProtocolActivity.EXTRA_TITLE, result.getName());
                intent.putExtra(ProtocolActivity.EXTRA_CONTENT, result.getContent());
                activity.startActivity(intent);
            }

            @Override
            public void onFail(int errCode, String msg)
            {
                Toast.makeText(activity, "协议请求失败", Toast.LENGTH_LONG).show();
            }

            @Override
            public String getProtocolType()
            {
                return type;
            }
        }, false);
    }

    /**
     * Routes on a result code. Code 0 passes ProtocolResult.obtain for the callback's type to
     * onCallbackProtocolResult, synchronously on the calling thread. For a request failure,
     * directCallRetry chooses between a retry dialog and onFail.
     */
    private void callPrivacyInfo(final ProtocolRequestCallback callback, boolean directCallRetry)
    {
        Random r = new Random();
        // nextInt(1) 恒为 0，即总是返回协议内容
        int code = r.nextInt(1);
        switch (code)
        {
            case 0:
                callback.onCallbackProtocolResult(ProtocolResult.obtain(callback.getProtocolType()));
                break;
            case 1:
                if (directCallRetry)
                {
                    handleFail(callback, "协议请求失败", true);
                } else
                {
                    callback.onFail(code, "协议请求失败");
                }
                break;
            case 2:
                callback.onProtocolClose();
                break;
            default:
                callback.onFail(code, "未知错误");
                break;
        }
    }

    /**
     * With isShowHint set, shows a non-cancelable dialog whose button calls callPrivacyInfo again
     * with retry on, so the cycle repeats until another code comes back. Otherwise it reports
     * onFail with code -1.
     */
    private void handleFail(final ProtocolRequestCallback callback, final String msg, boolean isShowHint)
    {
        if (isShowHint)
        {
            activity.runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    new AlertDialog.Builder(activity, android.R.style.Theme_DeviceDefault_Light_Dialog_Alert)
                            .setTitle("请重试").setMessage(msg).setCancelable(false).setNegativeButton("确认", new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i)
                        {
                            callPrivacyInfo(callback, true);
                        }
                    }).show();
                }
            });
        } else
        {
            callback.onFail(-1, msg);
        }
    }
}

/*
 * Callbacks for one protocol request. getProtocolType is read first, and the outcome is then
 * reported through the other three methods.
 */
package com.syletor.xiaomisdk.privacy;

public interface ProtocolRequestCallback
{
    void onProtocolClose();

    void onCallbackProtocolResult(ProtocolResult result);

    void onFail(int errCode, String msg);

    String getProtocolType();
}

/*
 * Receives the single outcome of the consent flow: consent is present.
 */
package com.syletor.xiaomisdk.privacy;

public interface PrivacyCallback
{
    void onAgree();
}

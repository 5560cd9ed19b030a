/*
 * Stand-in for the Xiaomi ad mediation SDK's error report, which cannot be had here.
 */
package com.xiaomi.ad.mediation;

public class MMAdError {
    public int externalErrorCode;
    public String errorMessage;

    public MMAdError(int externalErrorCode, String errorMessage) {
        this.externalErrorCode = externalErrorCode;
        this.errorMessage = errorMessage;
    }
}

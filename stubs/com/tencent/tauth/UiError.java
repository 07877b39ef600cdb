// Stand-in for the Tencent QQ open SDK: the error a call reports.
package com.tencent.tauth;

public class UiError {
    public String errorMessage;
    public String errorDetail;

    /**
     * Takes no error code, unlike the QQ SDK's UiError.
     */
    public UiError(String errorMessage, String errorDetail) {
        this.errorMessage = errorMessage;
        this.errorDetail = errorDetail;
    }
}

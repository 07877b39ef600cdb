// Stand-in for the Tencent QQ open SDK: the listener of a sign-in, share or API call.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}

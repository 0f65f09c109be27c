package com.tencent.tauth;

/**
 * Stand-in for the QQ Open SDK's IUiListener: the outcome of a share.
 */
public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError e);

    void onCancel();

    void onWarning(int code);
}

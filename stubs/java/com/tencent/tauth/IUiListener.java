// Stand-in for the QQ open SDK's sign-in listener (the QQ SDK is not on Maven Central): the three calls the SDK's callers implement.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}

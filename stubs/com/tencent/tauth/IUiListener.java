// Stand-in for the QQ SDK (com.tencent.tauth, not served by any registry): the answer of a login, share or query.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}

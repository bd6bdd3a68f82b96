/*
 * Stand-in for the Tencent QQ SDK, an outside service that is not rebuilt here: the outcome of a
 * share.
 */
package com.tencent.tauth;

public interface IUiListener {

    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}

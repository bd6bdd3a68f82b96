/* Stand-in for Tencent's IM SDK (TIM): the outcome of a call that returns nothing. */
package com.tencent;

/**
 * Told once, on the calling thread, whether a TIM call worked.
 */
public interface TIMCallBack {

    /** code: one of TIMManager's ERR_* codes; desc: what went wrong. */
    void onError(int code, String desc);

    void onSuccess();
}

/* Stand-in for Tencent's IM SDK (TIM): the outcome of a call that returns a value. */
package com.tencent;

/**
 * Told once, on the calling thread, the value a TIM call loaded or why it failed.
 */
public interface TIMValueCallBack<T> {

    /** code: one of TIMManager's ERR_* codes; desc: what went wrong. */
    void onError(int code, String desc);

    void onSuccess(T value);
}

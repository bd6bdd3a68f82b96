/*
 * Adds the IM screen's action string to the shared set of intent action constants.
 */
package com.dramerio.model.im.utils;

public interface IntentAction {
    interface ACTION extends com.dramerio.model.thridpart.utils.IntentAction.ACTION {
        // 设备云即时通讯
        String MESSAGE_IM = "dramerio.library.model.im.activity.MainActivity";


    }
}

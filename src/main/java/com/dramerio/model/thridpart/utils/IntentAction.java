package com.dramerio.model.thridpart.utils;

/**
 * Intent actions by which screens are started. Each module's own IntentAction.ACTION extends
 * ACTION with the actions of its screens; the shared base names none.
 */
public interface IntentAction {

    interface ACTION {
    }
}

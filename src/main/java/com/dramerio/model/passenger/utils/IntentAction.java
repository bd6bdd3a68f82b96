/*
 * Groups string keys for intent extras, action names for three passenger screens, and a request
 * code as nested constant interfaces.
 */
package com.dramerio.model.passenger.utils;

public interface IntentAction {
    interface KEY {
        String CHOOSE_INDEX = "choose_index";//已选择日期索引
        String CHOOSE_DATA = "choose_data";
        String KEY_INTO_SIDE = "isIntoOrSide";
    }

    /**
     * Extending the shared ACTION interface makes its constants reachable through this one too.
     */
    interface ACTION extends com.dramerio.model.thridpart.utils.IntentAction.ACTION {
        String PASSENGER_CHOOSEDATA = "com.dramerio.view.activity.action.PassengerChooseDataActivity";
        String PASSENGER_DETAIL = "com.dramerio.view.activity.action.PassengerNewActivity";
        String PASSENGER_FULLSCREEN = "com.dramerio.view.activity.action.PassengerFullScreenActivity";
    }

    interface CODE {
        /**
         * Request code for the date-choosing screen's result; it is separate from KEY.CHOOSE_DATA
         * despite the shared name.
         */
        int CHOOSE_DATA = 1;
    }
}

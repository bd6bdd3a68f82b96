/*
 * Gathers the guard module's string constants for intent actions, its request codes for activity
 * results and its keys for intent extras. Callers start activities with new Intent(ACTION...), so
 * each string must match an action that an activity declares.
 */
package com.dramerio.model.guard.utils;

public interface IntentAction {

    /**
     * Extends the shared ACTION interface, so its inherited constants can also be reached through
     * IntentAction.ACTION.
     */
    interface ACTION extends com.dramerio.model.thridpart.utils.IntentAction.ACTION {
        /**
         * Both index views open this screen when the permission check returns true.
         */
        String GUARD_CENTER = "com.dramerio.view.activity.action.GuardListActivity";
        String GUARD_CREATE = "com.dramerio.view.activity.action.GuardCreateActivity";
        String GUARD_STORE = "com.dramerio.view.activity.action.GuardCreateStoreActivity";
        String GUARD_PROPLE = "com.dramerio.view.activity.action.GuardCreateReceiverActivity";
        String GUARD_SETTINGS = "com.dramerio.view.activity.action.GuardSettingsActivity";
        String GUARD_PICS = "com.dramerio.view.activity.action.GuardPicsActivity";
        /**
         * Has a different package prefix from the other actions, so its activity must declare
         * exactly this string.
         */
        String GUARD_GET_ALL_RECIVE_PROPLE = "com.dramerio.model.guard.activity.action.GetAllReceivePeopleActivity";
    }

    /**
     * Request codes 1 to 7 are all different, so onActivityResult can tell which screen replied.
     */
    interface CODE {
        int REQUESTCODE_SETTINGS = 1;
        int REQUESTCODE_CREATE = 2;
        int REQUESTCODE_CREATETIME = 3;
        int REQUESTCODE_STORE = 4;
        int REQUESTCODE_RECEIVER = 5;
        int REQUESTCODE_GET_ALL_RECICE_PEOPLE = 6;
        int REQUESTCODE_POSITION = 7;
    }

    /**
     * Extra keys; the sending and receiving screens must use the same constant.
     */
    interface KEY {
        String STORE_ID = "store_id";
        String STORE_NAME = "store_name";
        String START_TIME = "start_time";
        String END_TIME = "end_time";
        String PEOPLE_NAME = "people_name";
        String PEOPLE_ROLE = "people_role";
        String PEOPLE_IDS = "people_ids";
        String POSITION_CHANNEL = "position_channel";
        String STORE_IDS = "store_ids";
        String POSITION_NAME = "position_name";
        String POSITION_STOREIDS = "position_storeids";
        String POSITION_IDS = "position_ids";
        String GET_ALL_RECEIVE_PEOPLE = "get_all_receive_people";
        String PLAN_ID = "plan_id";
    }

}

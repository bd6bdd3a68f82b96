/*
 * Constants for the guard HTTP layer: endpoint paths and hosts read by HttpUrlBuilder, and request
 * parameter keys used by HttpUrlBuilder and CGuardHttpImpl. KEY and CODE extend the shared
 * BaseParams interfaces, so the inherited constants are also reachable through these names.
 */
package com.dramerio.model.guard.http;

import com.dramerio.model.thridpart.volley.BaseParams;

public interface ComParams {
    public static interface URL {
        /**
         * Relative paths here are joined to HOSTURL_GUARD by HttpUrlBuilder; this one has no
         * trailing question mark, unlike the others.
         */
        String URL_GUARD_DEL_GRARD_IMG = "motion/del_motion";
        String URL_GUARD_OPEN = "motion/open_plan?";
        String URL_GUARD_CLOSE = "motion/close_plan?";
        String URL_GUARD_LIST = "motion/plan_list?";
        String URL_GUARD_PICS = "motion/motion_list?";
        String URL_GUARD_RECEIVER = "motion/receiver_list?";
        String URL_GUARD_ADD = "motion/add_plan?";
        String URL_GUARD_EDIT = "motion/edit_plan?";
        String URL_GUARD_DEL = "motion/del_plan?";
        /**
         * These three are complete URLs used as they stand, with no host prefix added.
         */
        String URL_fangdao_ADD = "https://fangdao.alarm.api.guard.example/plan/add";
        String URL_fangdao_edit = "https://fangdao.alarm.api.guard.example/plan/edit";
        String URL_GUARD_device = "https://fangdao.alarm.api.guard.example/plan/device/all";

        /**
         * Ends with a slash because the relative paths above start without one.
         */
        String HOSTURL_GUARD = "https://alarm.api.guard.example/";
        String URL_HOST_GET_ALL_PEOPLE = "https://auth.api.guard.example/";
        String URL_GET_ALL_RECE_PEOPLE = "b/userlist";
    }

    public static interface KEY extends BaseParams.KEY {
        String USER_ID = "user_id";
        String STORE_ID = "store_id";
        String execute_cycle = "execute_cycle";
        String devices = "devices";

        String PLAN_ID = "plan_id";
        String COUNT = "count";
        String CURSOR = "cursor";
        String USER_IDS = "user_ids";

        String PIC_ID = "pic_id";
        String PIC_URL = "pic_url";
        String PIC_UPLOAD_TIME = "pic_upload_time";
        /**
         * The Java name IMG_ID maps to the wire key alarm_ids, which deletePicture uses for the
         * picture IDs.
         */
        String IMG_ID = "alarm_ids";

        String STORE_NAME = "store_name";
        String CREATE_TIME = "create_time";
        String STATUS = "status";

        String START_TIME = "start_time";
        String END_TIME = "end_time";
        String SCREENSHOT_TIME = "screenshot_time";
    }

    /**
     * Empty; it only exposes BaseParams.CODE under this interface.
     */
    public static interface CODE extends BaseParams.CODE {

    }

}

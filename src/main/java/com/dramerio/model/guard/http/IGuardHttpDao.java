package com.dramerio.model.guard.http;

import com.dramerio.model.guard.http.entity.GuardDeviceEntity;
import com.dramerio.model.guard.http.entity.GuardListEntity;
import com.dramerio.model.guard.http.entity.GuardPicsEntity;
import com.dramerio.model.guard.http.entity.GuardReceiverEntity;
import com.dramerio.model.thridpart.volley.BaseEntity;
import com.dramerio.model.thridpart.volley.BaseRequestDao;
import com.dramerio.model.thridpart.volley.OnRequestListener;

/**
 * The guard server's requests. Each reports the parsed reply, whatever its code, or the transport
 * failure to its listener; a null listener drops the result.
 */
public interface IGuardHttpDao extends BaseRequestDao {

    /** GET "motion/plan_list": the plans of the user's stores. */
    void requestGuardList(OnRequestListener<GuardListEntity> listener);

    /** GET "motion/motion_list": one page of a plan's pictures; cursor "" asks for the first. */
    void requestGuardPics(String planID, String count, String cursor, OnRequestListener<GuardPicsEntity> listener);

    /** GET "motion/receiver_list": the users a plan's alarms go to. */
    void requestGuardReceiver(String planID, OnRequestListener<GuardReceiverEntity> listener);

    /**
     * POST "plan/add": a plan for one store. executeCycle is [["HH:mm:ss","HH:mm:ss"]], userIds a
     * comma list, devices a JSON list of {"device_auto_id", "channel_id"}.
     */
    void requestGuardAdd(String storeID, String executeCycle, String userIds, String devices, OnRequestListener<BaseEntity> listener);

    /** POST "plan/edit": the same fields as requestGuardAdd, for an existing plan. */
    void requestGuardEdit(String planID, String executeCycle, String userIds, String devices, OnRequestListener<BaseEntity> listener);

    /** POST "motion/del_plan". */
    void requestGuardDel(String planID, OnRequestListener<BaseEntity> listener);

    /** POST "motion/open_plan": switches a plan on. */
    void requestGuardOpen(String planID, OnRequestListener<BaseEntity> listener);

    /** POST "motion/close_plan": switches a plan off. */
    void requestGuardClose(String planID, OnRequestListener<BaseEntity> listener);

    /** POST "motion/del_motion": deletes a plan's pictures, picIds a comma list of their ids. */
    void deletePicture(String planId, String picIds, OnRequestListener<BaseEntity> listener);

    /**
     * GET "b/userlist": the account's users. The result is posted on the EventBus, as a
     * UserListEntity or, on failure, a VolleyEntity.
     */
    void getAllReceivePeople();

    /** GET "plan/device/all": the positions a plan watches. */
    void requestLeavePostDevices(String planID, OnRequestListener<GuardDeviceEntity> listener);
}

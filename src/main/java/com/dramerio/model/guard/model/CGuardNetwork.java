/*
 * Wraps an HTTP data-access object for guard plans, turning each server response into the app's
 * bean interfaces and reporting it to a typed callback. Each public method hands its arguments to
 * the matching IGuardHttpDao call along with an anonymous OnRequestListener. On success that
 * listener checks that the response code is the string "0". Otherwise it re-routes into its own
 * onRequestFailed with a VolleyEntity built from the code and message, so server rejections and
 * transport failures reach the caller through the same failure method. The list, picture and
 * receiver requests copy entity fields into new bean objects. Add, edit, delete, open, close and
 * picture deletion only signal success with null. The device request passes the server's items
 * through. The only state is the DAO created in the constructor, and every callback is
 * null-checked, so passing null simply discards the result.
 */
package com.dramerio.model.guard.model;

import com.dramerio.model.guard.db.bean.CGuardList;
import com.dramerio.model.guard.db.bean.CGuardListPics;
import com.dramerio.model.guard.db.bean.Devices;
import com.dramerio.model.guard.db.bean.IGuardList;
import com.dramerio.model.guard.db.bean.IGuardListPics;
import com.dramerio.model.guard.http.CGuardHttpImpl;
import com.dramerio.model.guard.http.IGuardHttpDao;
import com.dramerio.model.guard.http.entity.GuardDeviceEntity;
import com.dramerio.model.guard.http.entity.GuardListEntity;
import com.dramerio.model.guard.http.entity.GuardPicsEntity;
import com.dramerio.model.guard.http.entity.GuardReceiverEntity;
import com.dramerio.model.guard.model.interf.IGuardADDCallback;
import com.dramerio.model.guard.model.interf.IGuardCloseCallback;
import com.dramerio.model.guard.model.interf.IGuardDELCallback;
import com.dramerio.model.guard.model.interf.IGuardEditCallback;
import com.dramerio.model.guard.model.interf.IGuardListCallback;
import com.dramerio.model.guard.model.interf.IGuardOpenCallback;
import com.dramerio.model.guard.model.interf.IGuardPicsCallback;
import com.dramerio.model.guard.model.interf.IGuardReceiverCallback;
import com.dramerio.model.thridpart.module.bean.CShotPicture;
import com.dramerio.model.thridpart.module.bean.CUserList;
import com.dramerio.model.thridpart.module.bean.IShotPicture;
import com.dramerio.model.thridpart.module.bean.IUserList;
import com.dramerio.model.thridpart.utils.DateUtils;
import com.dramerio.model.thridpart.volley.BaseEntity;
import com.dramerio.model.thridpart.volley.BaseIF;
import com.dramerio.model.thridpart.volley.OnRequestListener;
import com.dramerio.model.thridpart.volley.VolleyEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no per-request state beyond the DAO, and results arrive only through the listener the DAO
 * calls back, never as return values.
 */
public class CGuardNetwork {

    /**
     * Set once in the constructor and only read afterwards; every request method delegates its
     * network call to it.
     */
    private IGuardHttpDao mGuardHttpDao;

    /**
     * Builds the concrete HTTP implementation directly, so each CGuardNetwork owns its own DAO
     * instance.
     */
    public CGuardNetwork() {
        mGuardHttpDao = new CGuardHttpImpl();
    }

    /**
     * Fetches all guard plans without arguments and converts each GuardList entry into a
     * CGuardList bean, attaching its picture when the server sends one.
     */
    public void requestGuardList(final IGuardListCallback<List<IGuardList>> callback) {
        mGuardHttpDao.requestGuardList(new OnRequestListener<GuardListEntity>() {
            @Override
            public void onRequestSuccess(int requestCode, GuardListEntity guardListEntity) {
                // Any code other than the string "0", including a null code, counts as failure;
                // for example code "1" with message "x" becomes VolleyEntity("1", "x") and reaches
                // onGuardListHTTPFailed.
                if (!"0".equals(guardListEntity.getCode())) {
                    // Calls this same listener's onRequestFailed, so a server rejection ends at
                    // the same callback method as a transport error.
                    onRequestFailed(requestCode,
                            new VolleyEntity(guardListEntity.getCode(), guardListEntity.getMsg()));
                }
                else {
                    // Created before the data check so that a null or empty data list still
                    // reports success, with an empty list rather than null.
                    List<IGuardList> newList = new ArrayList<IGuardList>();

                    List<GuardListEntity.GuardList> list = guardListEntity.getData();
                    if (list != null && list.size() != 0) {
                        for (GuardListEntity.GuardList guardList : list) {
                            IGuardList iGuardList = new CGuardList();
                            iGuardList.setPlanID(guardList.getPlan_id());
                            iGuardList.setUserID(guardList.getUser_id());
                            iGuardList.setStoreID(guardList.getStore_id());
                            iGuardList.setStoreName(guardList.getStore_name());
                            iGuardList.setGuardStatus(guardList.getPlan_status());
                            iGuardList.setScreenshotTime(guardList.getScreenshot_time());
                            iGuardList.setCounts(guardList.getCount());
                            iGuardList.setCreateTime(guardList.getCreate_time());

                            // Start and end times come from the nested execute-cycle object rather
                            // than from fields of the plan entry itself.
                            iGuardList.setStartTime(guardList.getExecute_cycle().getStart_time());
                            iGuardList.setEndTime(guardList.getExecute_cycle().getEnd_time());

                            // The picture is optional; when it is absent, setGuardPics is never
                            // called for this bean.
                            GuardListEntity.GuardPic guardPic = guardList.getPic();
                            if (guardPic != null) {
                                IGuardListPics iGuardPics = new CGuardListPics();
                                iGuardPics.setID(guardPic.getId());
                                iGuardPics.setPlanID(guardPic.getPlan_id());
                                iGuardPics.setPicID(guardPic.getPic_id());
                                iGuardPics.setPicUrl(guardPic.getPic_url());
                                iGuardPics.setCreateTime(guardPic.getCreate_time());
                                iGuardPics.setPicUploadTime(guardPic.getPic_upload_time());
                                iGuardPics.setScreenshotTime(guardPic.getScreenshot_time());
                                iGuardList.setGuardPics(iGuardPics);
                            }
                            newList.add(iGuardList);
                        }
                        // Both branches make the same success call; only the non-empty path fills
                        // newList first.
                        if (callback != null) callback.onGuardListHTTPSuccess(newList);
                    }
                    else {
                        if (callback != null) callback.onGuardListHTTPSuccess(newList);
                    }
                }

            }

            // Receives both failures reported by the DAO and code mismatches re-routed from
            // onRequestSuccess above.
            @Override
            public void onRequestFailed(int requestCode, VolleyEntity volleyEntity) {
                if (callback != null) callback.onGuardListHTTPFailed(volleyEntity);
            }
        });
    }

    /**
     * Fetches one page of screenshots for a plan, forwarding count and cursor to the DAO unchanged
     * as strings, and turns each item into a CShotPicture.
     */
    public void requestGuardPics(final String planID, final String count, final String cursor, final IGuardPicsCallback<List<IShotPicture>> callback) {
        mGuardHttpDao.requestGuardPics(planID, count, cursor, new OnRequestListener<GuardPicsEntity>() {
            @Override
            public void onRequestSuccess(int requestCode, GuardPicsEntity guardPicsEntity) {
                if (!"0".equals(guardPicsEntity.getCode())) {
                    onRequestFailed(requestCode,
                            new VolleyEntity(guardPicsEntity.getCode(), guardPicsEntity.getMsg()));
                }
                else {
                    List<IShotPicture> newList = new ArrayList<IShotPicture>();

                    GuardPicsEntity.GuardPics guardPics = guardPicsEntity.getData();
                    // A missing data object or an empty item list falls through to success with an
                    // empty list.
                    if (guardPics != null) {

                        List<GuardPicsEntity.GuardPicsItem> items = guardPics.getItems();

                        if (items != null && items.size() != 0) {

                            // Read once per page, so every picture built in the loop below carries
                            // the same cursor value in its ID.
                            String nextCursor = guardPics.getNext_cursor();
                            // The singleton is fetched once before the loop and reused for every
                            // item's date conversion.
                            DateUtils dateUtils = DateUtils.getInstance();

                            for (GuardPicsEntity.GuardPicsItem guardPicsItem : items) {

                                IShotPicture iShotPicture = new CShotPicture();

                                iShotPicture.setID(nextCursor);/** 这里用下一游标缓存一份 **/

                                // The server's own per-picture id goes into DelId, since the ID
                                // field already holds the page cursor.
                                iShotPicture.setDelId(guardPicsItem.getId());
                                iShotPicture.setPlanID(guardPicsItem.getPlan_id());
                                iShotPicture.setPicID(guardPicsItem.getPic_id());
                                iShotPicture.setUrl(guardPicsItem.getPic_url());
                                iShotPicture.setStoreID(guardPicsItem.getStore_id());
                                iShotPicture.setChannel(guardPicsItem.getChannel_id());
                                iShotPicture.setDeviceAutoID(guardPicsItem.getDevice_auto_id());
                                iShotPicture.setPropertyID(guardPicsItem.getProperty_id());
                                iShotPicture.setPicUploadTime(guardPicsItem.getPic_upload_time());
                                iShotPicture.setChannelName(guardPicsItem.getAlias());
                                iShotPicture.setCreateTime(guardPicsItem.getCreate_time());
                                iShotPicture.setLastUpdateTime(guardPicsItem.getLast_update_time());
                                iShotPicture.setScreenshotTime(guardPicsItem.getScreenshot_time());
                                // The converted screenshot time becomes a String through string
                                // concatenation, so a null result would appear as the text null.
                                iShotPicture.setVisitTime("" + dateUtils.convertoDate(guardPicsItem.getScreenshot_time()));

                                newList.add(iShotPicture);
                            }
                        }
                    }
                    // Called exactly once per accepted response, after the loop, whether or not
                    // any items were present.
                    if (callback != null) callback.onGuardPicsHTTPSuccess(newList);
                }
            }

            @Override
            public void onRequestFailed(int requestCode, VolleyEntity volleyEntity) {
                if (callback != null) callback.onGuardPicsHTTPFailed(volleyEntity);
            }
        });
    }

    /**
     * Fetches the users who receive a plan's results and maps each one to a CUserList holding only
     * the user id and real name.
     */
    public void requestGuardReceiver(final String planID, final IGuardReceiverCallback<List<IUserList>> callback) {
        mGuardHttpDao.requestGuardReceiver(planID, new OnRequestListener<GuardReceiverEntity>() {
            @Override
            public void onRequestSuccess(int requestCode, GuardReceiverEntity guardReceiverEntity) {
                if (!"0".equals(guardReceiverEntity.getCode())) {
                    onRequestFailed(requestCode,
                            new VolleyEntity(guardReceiverEntity.getCode(), guardReceiverEntity.getMsg()));
                }
                else {
                    List<IUserList> newList = new ArrayList<IUserList>();

                    List<GuardReceiverEntity.GuardReceiver> list = guardReceiverEntity.getData();
                    if (list != null && list.size() != 0) {
                        for (GuardReceiverEntity.GuardReceiver guardReceiver : list) {
                                newList.add(new CUserList(guardReceiver.getUser_id(), guardReceiver.getReal_name()));
                        }
                    }
                    // As in the other list requests, an absent or empty data list yields success
                    // with an empty list.
                    if (callback != null) callback.onGuardReceiverHTTPSuccess(newList);
                }

            }

            @Override
            public void onRequestFailed(int requestCode, VolleyEntity volleyEntity) {
                if (callback != null) callback.onGuardReceiverHTTPFailed(volleyEntity);
            }
        });
    }

    /**
     * Creates a plan for a store; execute_cycle, usetIds and devices are forwarded exactly as the
     * caller formatted them, with no checking here.
     */
    public void requestGuardAdd(final String storeID, final String execute_cycle, final String usetIds, String devices, final IGuardADDCallback<Void> callback) {
        mGuardHttpDao.requestGuardAdd(storeID, execute_cycle, usetIds, devices, new OnRequestListener<BaseEntity>() {
            @Override
            public void onRequestSuccess(int requestCode, BaseEntity guardDeleteEntity) {
                if (!"0".equals(guardDeleteEntity.getCode())) {
                    onRequestFailed(requestCode,
                            new VolleyEntity(guardDeleteEntity.getCode(), guardDeleteEntity.getMsg()));
                }
                else {
                    // The callback is typed Void, so success carries only null and tells the
                    // caller nothing beyond the zero code.
                    if (callback != null) callback.onGuardADDHTTPSuccess(null);
                }

            }

            @Override
            public void onRequestFailed(int requestCode, VolleyEntity volleyEntity) {
                if (callback != null) callback.onGuardADDHTTPFailed(volleyEntity);
            }
        });
    }

    /**
     * Same flow as requestGuardAdd, but targets an existing plan by planID instead of a store.
     */
    public void requestGuardEdit(final String planID, final String execute_cycle, final String usetIds, String devices, final IGuardEditCallback<Void> callback) {
        mGuardHttpDao.requestGuardEdit(planID, execute_cycle, usetIds, devices, new OnRequestListener<BaseEntity>() {
            @Override
            public void onRequestSuccess(int requestCode, BaseEntity guardDeleteEntity) {
                if (!"0".equals(guardDeleteEntity.getCode())) {
                    onRequestFailed(requestCode,
                            new VolleyEntity(guardDeleteEntity.getCode(), guardDeleteEntity.getMsg()));
                }
                else {
                    if (callback != null) callback.onGuardEditHTTPSuccess(null);
                }

            }

            @Override
            public void onRequestFailed(int requestCode, VolleyEntity volleyEntity) {
                if (callback != null) callback.onGuardEditHTTPFailed(volleyEntity);
            }
        });
    }

    /**
     * Deletes a plan by id; success and failure follow the same zero-code rule as the other
     * requests.
     */
    public void requestGuardDel(final String planID, final IGuardDELCallback<Void> callback) {
        mGuardHttpDao.requestGuardDel(planID, new OnRequestListener<BaseEntity>() {
            @Override
            public void onRequestSuccess(int requestCode, BaseEntity guardDeleteEntity) {
                if (!"0".equals(guardDeleteEntity.getCode())) {
                    onRequestFailed(requestCode,
                            new VolleyEntity(guardDeleteEntity.getCode(), guardDeleteEntity.getMsg()));
                }
                else {
                    if (callback != null) callback.onGuardDELHTTPSuccess(null);
                }

            }

            @Override
            public void onRequestFailed(int requestCode, VolleyEntity volleyEntity) {
                if (callback != null) callback.onGuardDELHTTPFailed(volleyEntity);
            }
        });
    }

    /**
     * Sends an open request for the plan; the outcome reaches either onGuardOpenHTTPSuccess with
     * null or onGuardOpenHTTPFailed.
     */
    public void requestGuardOpen(final String planID, final IGuardOpenCallback<Void> callback) {
        mGuardHttpDao.requestGuardOpen(planID, new OnRequestListener<BaseEntity>() {
            @Override
            public void onRequestSuccess(int requestCode, BaseEntity guardDeleteEntity) {
                if (!"0".equals(guardDeleteEntity.getCode())) {
                    onRequestFailed(requestCode,
                            new VolleyEntity(guardDeleteEntity.getCode(), guardDeleteEntity.getMsg()));
                }
                else {
                    if (callback != null) callback.onGuardOpenHTTPSuccess(null);
                }

            }

            @Override
            public void onRequestFailed(int requestCode, VolleyEntity volleyEntity) {
                if (callback != null) callback.onGuardOpenHTTPFailed(volleyEntity);
            }
        });
    }

    /**
     * Counterpart of requestGuardOpen; only the DAO call and the callback methods differ.
     */
    public void requestGuardClose(final String planID, final IGuardCloseCallback<Void> callback) {
        mGuardHttpDao.requestGuardClose(planID, new OnRequestListener<BaseEntity>() {
            @Override
            public void onRequestSuccess(int requestCode, BaseEntity guardDeleteEntity) {
                if (!"0".equals(guardDeleteEntity.getCode())) {
                    onRequestFailed(requestCode,
                            new VolleyEntity(guardDeleteEntity.getCode(), guardDeleteEntity.getMsg()));
                }
                else {
                    if (callback != null) callback.onGuardCloseHTTPSuccess(null);
                }

            }

            @Override
            public void onRequestFailed(int requestCode, VolleyEntity volleyEntity) {
                if (callback != null) callback.onGuardCloseHTTPFailed(volleyEntity);
            }
        });
    }

    /**
     * Deletes pictures of a plan through the DAO's deletePicture, passing picIds as one string,
     * and reuses IGuardDELCallback so callers handle it like a plan deletion.
     */
    public void requestPictureDelete(String planId, String picIds, final IGuardDELCallback<Void> callback) {
        mGuardHttpDao.deletePicture(planId, picIds, new OnRequestListener<BaseEntity>() {
            @Override
            public void onRequestSuccess(int requestCode, BaseEntity t) {
                if (!"0".equals(t.getCode())) {
                    onRequestFailed(requestCode,
                            new VolleyEntity(t.getCode(), t.getMsg()));
                }
                else {
                    if (callback != null) callback.onGuardDELHTTPSuccess(null);
                }
            }

            @Override
            public void onRequestFailed(int requestCode, VolleyEntity volleyEntity) {
                if (callback != null) callback.onGuardDELHTTPFailed(volleyEntity);
            }
        });
    }

    /**
     * Fetches a plan's devices through the leave-post request and reports through the generic
     * BaseIF interface instead of a guard-specific callback.
     */
    public void requestLeavePostDevices(String planID, final BaseIF<List<Devices>> callback) {
        mGuardHttpDao.requestLeavePostDevices(planID, new OnRequestListener<GuardDeviceEntity>() {
            @Override
            public void onRequestSuccess(int requestCode, GuardDeviceEntity t) {
                if (!"0".equals(t.getCode())) {
                    onRequestFailed(requestCode,
                            new VolleyEntity(t.getCode(), t.getMsg()));
                }
                else {
                    // The items list from the response data is passed straight through with no
                    // conversion into new beans, so whatever getItems returns reaches onSuccess as
                    // is.
                    if (callback != null) callback.onSuccess(t.getData().getItems());
                }
            }

            @Override
            public void onRequestFailed(int requestCode, VolleyEntity volleyEntity) {
                // Both server rejections re-routed from onRequestSuccess and transport failures
                // from the DAO end here through onFailed.
                if (callback != null) callback.onFailed(volleyEntity);
            }
        });
    }
}

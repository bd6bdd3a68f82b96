/*
 * Declares every request the guard screens make of the guard module: the plan list from the server
 * or from the local cache, a plan's pictures, receivers and positions, and adding, editing,
 * deleting, switching and removing pictures. Nothing is returned; each method reports through the
 * callback it is given. The callback's type argument names the result: a list for the queries,
 * Void for the changes.
 */
package com.dramerio.model.guard.model;

import com.dramerio.model.guard.db.bean.Devices;
import com.dramerio.model.guard.db.bean.IGuardList;
import com.dramerio.model.guard.model.interf.IGuardADDCallback;
import com.dramerio.model.guard.model.interf.IGuardCloseCallback;
import com.dramerio.model.guard.model.interf.IGuardDELCallback;
import com.dramerio.model.guard.model.interf.IGuardEditCallback;
import com.dramerio.model.guard.model.interf.IGuardListCallback;
import com.dramerio.model.guard.model.interf.IGuardOpenCallback;
import com.dramerio.model.guard.model.interf.IGuardPicsCallback;
import com.dramerio.model.guard.model.interf.IGuardReceiverCallback;
import com.dramerio.model.thridpart.module.bean.IShotPicture;
import com.dramerio.model.thridpart.module.bean.IUserList;
import com.dramerio.model.thridpart.volley.BaseIF;

import java.util.List;

/**
 * What the guard screens ask of the guard module: its plans, their pictures, receivers and
 * positions, and the changes to them. Every result arrives through the given callback.
 */
public interface IGuardManager {

    /**
     * Shares its callback type with queryGuardList, so one callback can take both the server list
     * and the cached list.
     */
    void requestGuardList(IGuardListCallback<List<IGuardList>> callback);

    /**
     * count and cursor are strings, passed as text rather than numbers.
     */
    void requestGuardPics(String planID, String count, String cursor, IGuardPicsCallback<List<IShotPicture>> callback);

    void requestGuardReceiver(String planID, IGuardReceiverCallback<List<IUserList>> callback);

    /**
     * Takes a store id, while requestGuardEdit takes a plan id with the same other fields.
     */
    void requestGuardAdd(String storeID, String execute_cycle, String userIds, String devices, IGuardADDCallback<Void> callback);

    void requestGuardEdit(String planID, String execute_cycle, String userIds, String devices, IGuardEditCallback<Void> callback);

    void requestGuardDel(String planID, IGuardDELCallback<Void> callback);

    void requestGuardOpen(String planID, IGuardOpenCallback<Void> callback);

    void requestGuardClose(String planID, IGuardCloseCallback<Void> callback);

    /** The plans of the local cache, through onGuardListDBSuccess. */
    void queryGuardList(IGuardListCallback<List<IGuardList>> callback);

    /**
     * Uses the same callback type as requestGuardDel, so one callback can serve both plan and
     * picture deletes.
     */
    void requestDelGuardPicture(String planId, String picIds, IGuardDELCallback<Void> callback);

    /**
     * Unlike the other methods, this reports through the general BaseIF callback, with the
     * positions as Devices.
     */
    void requestLeavePostDevices(String planID, BaseIF<List<Devices>> callback);
}

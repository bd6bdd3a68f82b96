package com.dramerio.model.guard.db;

import com.dramerio.model.guard.db.bean.IGuardList;

import java.util.List;

/**
 * The local cache of the guard plans, so the settings screen can show them without a request.
 * Its methods do disk work and are run on the task worker.
 */
public interface IGuardSqliteDao {

    /** Makes list the cached plans, in its order; null or empty empties the cache. */
    void replaceGuardList(List<IGuardList> list);

    /** The cached plans in the order they were stored, each with its newest picture if any. */
    List<IGuardList> queryGuardList();

    /** Sets the cached status of a plan: "0" on, "1" off. */
    void updateGuardListStatus(String planID, String status);

    /** Removes a plan from the cache; true when it was there. */
    Boolean deleteGuardList(String planID);
}

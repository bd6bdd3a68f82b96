package com.dramerio.model.vrp.db;

import com.dramerio.model.vrp.db.bean.IEventProperty;
import com.dramerio.model.vrp.http.entity.VRPDate;

import java.util.List;

/**
 * The VRP module's cache of one user: the event types and the last statistics received.
 */
public interface IVRPSqliteDao {

    /** The cached event types: only the one of propertyID, or all when it is null or blank. */
    List<IEventProperty> queryEventProperty(String propertyID);

    /** Replaces the cached event types; a null or empty list leaves them as they are. */
    void replaceEventProperty(List<IEventProperty> properties);

    /** Replaces the cached statistics; one with no property rows leaves them as they are. */
    void replaceVRPList(VRPDate date);

    /** The cached statistics (per-store rows are not cached). */
    VRPDate queryAllVRPList();
}

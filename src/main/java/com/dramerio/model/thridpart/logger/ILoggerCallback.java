package com.dramerio.model.thridpart.logger;

import com.dramerio.model.thridpart.volley.VolleyEntity;

/**
 * The outcome of an upload of the collected logs.
 */
public interface ILoggerCallback {

    void onLoggerSuccess();

    /** entity: the server's or the network's failure; null when there was nothing to upload. */
    void onLoggerFailed(VolleyEntity entity);
}

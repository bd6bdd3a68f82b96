package com.dramerio.model.event.http.entity;

/**
 * The outcome of a delete, posted on the app's EventBus: the server's code ("0" deleted, "307111"
 * refused, "307114" older than 7 days, another code for any other failure; never null) and
 * whether the event was deleted.
 */
public class DelEventBean {

    public String code;
    public boolean isSuccess;

    public DelEventBean(String code, boolean isSuccess) {
        this.code = code == null ? "" : code;
        this.isSuccess = isSuccess;
    }
}

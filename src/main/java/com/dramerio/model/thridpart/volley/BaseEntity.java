package com.dramerio.model.thridpart.volley;

/**
 * The fields every reply carries: code ("0" for success) and a message.
 */
public class BaseEntity {

    private String code;
    private String msg;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}

package com.dramerio.model.thridpart.volley;

/**
 * The outcome of a request as the callbacks see it: a reply code and its message.
 */
public class VolleyEntity {

    private final String code;
    private final String msg;

    public VolleyEntity(String code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    /** True when the code says the user's token is no longer accepted. */
    public boolean isTokenContains(String code) {
        return BaseParams.CODE.TOKEN_INVALID.equals(code) || BaseParams.CODE.TOKEN_EXPIRED.equals(code);
    }
}

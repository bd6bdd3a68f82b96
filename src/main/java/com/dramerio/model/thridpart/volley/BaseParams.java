package com.dramerio.model.thridpart.volley;

/**
 * Reply codes and request keys shared by every module's ComParams.
 */
public interface BaseParams {

    interface CODE {
        String SUCCESS = "0";
        /** The token is unknown to the server. */
        String TOKEN_INVALID = "10004";
        /** The token was valid once and has run out. */
        String TOKEN_EXPIRED = "10005";
        /** No reply could be read: no connection, a time-out or a body that is not the entity. */
        String NETWORK_ERROR = "-1";
    }

    interface KEY {
        String TOKEN = "token";
        /** The calling app's id and secret, sent by HttpUrlBaseBuilder when a caller gives them. */
        String APP_ID = "app_id";
        String APP_SECRET = "app_secret";
    }
}

/*
 * Stand-in for the device player SDK (native decoder and device link), which is not served
 * anywhere: the state message as its callers use it.
 */
package com.dramerio.HYPlayer;

/**
 * A player state: its code (see HYPlayer's STATE_ constants) and a text for the log.
 */
public class CStateMsg {

    private final int code;
    private final String msg;

    public CStateMsg(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    @Override
    public String toString() {
        return "CStateMsg{" + code + ", " + msg + "}";
    }
}

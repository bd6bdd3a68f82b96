package com.dramerio.model.traffic.utils;

/**
 * The traffic module's factories: the passenger module's holder, with an instance of its own.
 */
public class PassengerMgrUtils extends com.dramerio.model.passenger.utils.PassengerMgrUtils {

    private static PassengerMgrUtils instance;

    private PassengerMgrUtils() {
    }

    public static synchronized PassengerMgrUtils getInstance() {
        if (instance == null) {
            instance = new PassengerMgrUtils();
        }
        return instance;
    }
}

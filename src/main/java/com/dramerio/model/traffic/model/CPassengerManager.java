package com.dramerio.model.traffic.model;

/**
 * The traffic module's entry point for its queries: the passenger module's manager, with a module
 * id, token and network of its own.
 */
public class CPassengerManager extends com.dramerio.model.passenger.model.CPassengerManager {

    private static CPassengerManager instance;

    private CPassengerManager() {
    }

    public static synchronized CPassengerManager getInstance() {
        if (instance == null) {
            instance = new CPassengerManager();
        }
        return instance;
    }
}

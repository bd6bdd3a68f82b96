package com.dramerio.model.event.db.bean;

/**
 * One store's event summary, read by Gson from an item of the server's per-store reply:
 * {"store_id", "store_name", "order" (the store's rank by number of events among the user's
 * stores, "1" the most), "number" (all its events), "nodone" (pending), "done" (handled),
 * "result" (the share handled, e.g. "50%")}.
 */
public class CEventStore implements IEventStore {

    private String store_id;
    private String store_name;
    private String order;
    private String number;
    private String nodone;
    private String done;
    private String result;

    public CEventStore() {
    }

    public String getStoreID() {
        return store_id;
    }

    public String getStoreName() {
        return store_name;
    }

    public String getOrder() {
        return order;
    }

    public String getNumber() {
        return number;
    }

    public String getNodone() {
        return nodone;
    }

    public String getDone() {
        return done;
    }

    public String getResult() {
        return result;
    }
}

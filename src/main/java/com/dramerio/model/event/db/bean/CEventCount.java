package com.dramerio.model.event.db.bean;

/**
 * The numbers of events in the three lists, as the server's count reply gives them:
 * {"wait": pending, "my": created by the user, "all": every event the user may see}.
 */
public class CEventCount implements IEventCount {

    private int wait;
    private int my;
    private int all;

    public CEventCount() {
    }

    public CEventCount(int wait, int my, int all) {
        this.wait = wait;
        this.my = my;
        this.all = all;
    }

    @Override
    public int getAll() {
        return all;
    }

    @Override
    public int getMy() {
        return my;
    }

    @Override
    public int getWait() {
        return wait;
    }
}

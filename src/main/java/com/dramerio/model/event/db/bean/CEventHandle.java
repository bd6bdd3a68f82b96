package com.dramerio.model.event.db.bean;

/**
 * How an event was handled, read by Gson from the "handle" block of the server's event detail:
 * {"handle_user", "handle_time", "handle_result" ("0" an exception, else serious),
 * "handle_conclusion"}.
 */
public class CEventHandle implements IEventHandle {

    private String handle_user;
    private String handle_time;
    private String handle_result;
    private String handle_conclusion;

    public CEventHandle() {
    }

    public CEventHandle(String user, String time, String result, String conclusion) {
        this.handle_user = user;
        this.handle_time = time;
        this.handle_result = result;
        this.handle_conclusion = conclusion;
    }

    /** The name of the user who handled the event. */
    @Override
    public String getHandleUserInfo() {
        return handle_user;
    }

    @Override
    public String getHandleTime() {
        return handle_time;
    }

    @Override
    public String getHandleResult() {
        return handle_result;
    }

    @Override
    public String getHandleConclusion() {
        return handle_conclusion;
    }
}

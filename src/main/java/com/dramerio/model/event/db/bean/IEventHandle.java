package com.dramerio.model.event.db.bean;

/**
 * How an event was handled: by whom, when, the result ("0" an exception, else serious) and the conclusion.
 */
public interface IEventHandle {

    String getHandleUserInfo();

    String getHandleTime();

    String getHandleResult();

    String getHandleConclusion();
}

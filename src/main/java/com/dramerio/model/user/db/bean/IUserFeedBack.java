package com.dramerio.model.user.db.bean;

/**
 * One message of the feedback conversation between the user and the service.
 */
public interface IUserFeedBack {

    /** Who wrote it: 0 the service (system), 1 the user. */
    int getType();

    /** The message's text. */
    String getText();

    /** When it was written, as shown. */
    String getTime();
}

package com.dramerio.model.thridpart.module.message;

/**
 * One module's latest message for the home list.
 */
public interface IMessage {

    /** The module's id; the home list keeps one message per id. */
    String getMessageID();

    String getMessageTitle();

    /** "yyyy-MM-dd HH:mm:ss"; the home list sorts by it, newest first. */
    String getMessageTime();

    /** What the module's card shows; null takes the module's card off the home list. */
    Object getMessageObject();
}

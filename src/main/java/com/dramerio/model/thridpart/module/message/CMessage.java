/*
 * Holds one module's message for the home list as four values fixed at construction. The getters
 * return them unchanged, so whatever the module passes, null included, is what the home list
 * reads.
 */
package com.dramerio.model.thridpart.module.message;

/**
 * A module's message for the home list, as the module makes it.
 */
public class CMessage implements IMessage {

    private final String mMessageID;
    private final String mMessageTitle;
    private final String mMessageTime;
    /**
     * Kept by reference, not copied, so the getter returns the very object the module passed in.
     */
    private final Object mMessageObject;

    public CMessage(String messageID, String messageTitle, String messageTime, Object messageObject) {
        mMessageID = messageID;
        mMessageTitle = messageTitle;
        mMessageTime = messageTime;
        mMessageObject = messageObject;
    }

    @Override
    public String getMessageID() {
        return mMessageID;
    }

    @Override
    public String getMessageTitle() {
        return mMessageTitle;
    }

    @Override
    public String getMessageTime() {
        return mMessageTime;
    }

    @Override
    public Object getMessageObject() {
        return mMessageObject;
    }
}

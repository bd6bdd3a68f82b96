package com.dramerio.model.thridpart.module.message;

/**
 * A module's card on the home list.
 */
public interface IMessageView {

    /** Shows message; isShowLine: the card's bottom line; isRequest: the card may ask the server. */
    void updateMessageView(IMessage message, boolean isShowLine, boolean isRequest);
}

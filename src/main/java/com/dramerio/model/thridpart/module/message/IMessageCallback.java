package com.dramerio.model.thridpart.module.message;

/**
 * The home list, told of a module's new message.
 */
public interface IMessageCallback {

    void onUpdateMessage(IMessage message);
}

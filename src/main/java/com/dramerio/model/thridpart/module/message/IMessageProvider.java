package com.dramerio.model.thridpart.module.message;

import android.support.v4.app.Fragment;
import android.view.View;

/**
 * A module that has a card on the home list: it sends its messages to the callback and makes the
 * card that shows them.
 */
public interface IMessageProvider {

    /** Sends the module's latest message to the callback; isDBCallback: from what is stored. */
    void updateMessage(boolean isDBCallback);

    void setCallBack(IMessageCallback callback);

    /** The module's card, hosted by fragment; the view implements IMessageView. */
    View createMessageView(Fragment fragment);
}

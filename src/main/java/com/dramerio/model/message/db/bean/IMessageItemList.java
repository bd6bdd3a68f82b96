package com.dramerio.model.message.db.bean;

import android.os.Parcelable;

/**
 * One row of the message category list (MessageListAdapter1): the latest message of a category
 * (system, alarm, share or IM), as MessageDataUtils.convert builds it from the server's items.
 * Parcelable so that MessageListDetailActivity can receive it under the extra
 * "key_message_detail".
 */
public interface IMessageItemList extends Parcelable {

    String getMessageID();

    void setMessageID(String messageID);

    /** The widget (module entry) the message belongs to. */
    String getWidgetID();

    void setWidgetID(String widgetID);

    /**
     * The message type: 4 system; 2, 5, 6 alarm; 3 alarm (shine); 9, 10, 11 share; 100 IM;
     * 0, 1 event.
     */
    int getType();

    /** Sets the type from the server's decimal text, e.g. "5"; text that is not a number is ignored. */
    void setType(String type);

    String getTitle();

    void setTitle(String title);

    String getText();

    void setText(String text);

    /** The creation time as the server writes it, e.g. "2016-03-01 09:30:00". */
    String getCreateTime();

    void setCreateTime(String createTime);

    /**
     * The first part of the creation time, the date ("2016-03-01" for "2016-03-01 09:30:00"), as
     * the category row shows it; "" for the placeholder time of a category with no message yet.
     */
    String getCreateTimeFirst();

    /** The picture URLs, in order; null or empty when the message has none. */
    String[] getImages();

    void setImages(String[] images);

    /** The cursor to ask the server for the messages after this one. */
    String getNextCursor();
}

package com.dramerio.model.message.db.bean;

/**
 * One message of the old message feed (MessageListAdapter_old) and of the local message cache
 * (CMessageDatabase): its title, text, creation time, pictures and the paging cursor that follows
 * it. The number of text lines shown is view state kept on the item so that it survives row
 * recycling.
 */
public interface IMessageList {

    String getTitle();

    String getText();

    /** The creation time as the server writes it, e.g. "2016-03-01 09:30:00". */
    String getCreateTime();

    /** How many lines of the text the feed row shows now (2 while collapsed). */
    int getDefaultLines();

    void setDefaultLines(int defaultLines);

    /** The picture URLs, in order; null or empty when the message has none. */
    String[] getImages();

    /** The cursor to ask the server for the messages after this one. */
    String getNextCursor();
}

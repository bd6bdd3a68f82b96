/*
 * Holds one category row and moves it between screens. Every string setter turns null into "",
 * setType accepts the server's text and keeps the old type when it is not a number, and
 * getCreateTimeFirst cuts the date out of the creation time. The Parcel constructor reads the
 * fields in exactly the order writeToParcel writes them.
 */
package com.dramerio.model.message.db.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A plain IMessageItemList. Text fields are never null (null is kept as ""). It travels in an
 * Intent extra whole: ids, type, title, text, time, pictures and cursor.
 */
public class CMessageItemList implements IMessageItemList {

    /** The time of a category that has no message yet (MessageDataUtils' placeholder slots). */
    public static final String NO_TIME = "1970-01-01 00:00:00";

    /**
     * Start as "" so the getters return "" even before any setter runs.
     */
    private String messageID = "";
    private String widgetID = "";
    private int type;
    private String title = "";
    private String text = "";
    private String createTime = "";
    private String nextCursor = "";
    /**
     * Not normalized: may stay null, and setImages keeps the caller's array itself, so later
     * changes to that array show here.
     */
    private String[] images;

    /**
     * @param type       the message type (see IMessageItemList.getType)
     * @param text       the message text
     * @param createTime the creation time, e.g. "2016-03-01 09:30:00"
     */
    public CMessageItemList(int type, String text, String createTime) {
        // The type is taken as given; the text and time go through their setters so that null
        // becomes "".
        this.type = type;
        setText(text);
        setCreateTime(createTime);
    }

    private static String orEmpty(String value) {
        return value == null ? "" : value;
    }

    @Override
    public String getMessageID() {
        return messageID;
    }

    @Override
    public void setMessageID(String messageID) {
        this.messageID = orEmpty(messageID);
    }

    @Override
    public String getWidgetID() {
        return widgetID;
    }

    @Override
    public void setWidgetID(String widgetID) {
        this.widgetID = orEmpty(widgetID);
    }

    @Override
    public int getType() {
        return type;
    }

    @Override
    public void setType(String type) {
        // null leaves the current type unchanged.
        if (type == null) {
            return;
        }
        try {
            // Trims first, so " 5 " gives 5; "abc" throws and the type stays as it was.
            this.type = Integer.parseInt(type.trim());
        } catch (NumberFormatException e) {
            // Keeps the slot's type: the row stays in its category.
        }
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public void setTitle(String title) {
        this.title = orEmpty(title);
    }

    @Override
    public String getText() {
        return text;
    }

    @Override
    public void setText(String text) {
        this.text = orEmpty(text);
    }

    @Override
    public String getCreateTime() {
        return createTime;
    }

    @Override
    public void setCreateTime(String createTime) {
        this.createTime = orEmpty(createTime);
    }

    @Override
    public String getCreateTimeFirst() {
        // The placeholder time of an empty category gives "" rather than the date "1970-01-01".
        if (NO_TIME.equals(createTime)) {
            return "";
        }
        // "2016-03-01 09:30:00" gives "2016-03-01"; a time with no space comes back whole but
        // trimmed, and "" stays "".
        String time = createTime.trim();
        int space = time.indexOf(' ');
        return space < 0 ? time : time.substring(0, space);
    }

    @Override
    public String[] getImages() {
        return images;
    }

    @Override
    public void setImages(String[] images) {
        this.images = images;
    }

    @Override
    public String getNextCursor() {
        return nextCursor;
    }

    /** Sets the cursor of the page this message came in (MessageItemEntity's next_cursor). */
    public void setNextCursor(String nextCursor) {
        this.nextCursor = orEmpty(nextCursor);
    }

    // ---- Parcelable ----

    protected CMessageItemList(Parcel in) {
        // Must read in the same order writeToParcel writes; changing one side without the other
        // shifts every later field.
        messageID = orEmpty(in.readString());
        widgetID = orEmpty(in.readString());
        type = in.readInt();
        title = orEmpty(in.readString());
        text = orEmpty(in.readString());
        createTime = orEmpty(in.readString());
        nextCursor = orEmpty(in.readString());
        // createStringArray gives back null when writeToParcel wrote a null array, so a message
        // without pictures stays null.
        images = in.createStringArray();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(messageID);
        dest.writeString(widgetID);
        dest.writeInt(type);
        dest.writeString(title);
        dest.writeString(text);
        dest.writeString(createTime);
        dest.writeString(nextCursor);
        dest.writeStringArray(images);
    }

    @Override
    public int describeContents() {
        // 0 because the parcel carries no file descriptors.
        return 0;
    }

    public static final Parcelable.Creator<CMessageItemList> CREATOR = new Parcelable.Creator<CMessageItemList>() {
        @Override
        public CMessageItemList createFromParcel(Parcel in) {
            return new CMessageItemList(in);
        }

        @Override
        public CMessageItemList[] newArray(int size) {
            return new CMessageItemList[size];
        }
    };
}

package com.dramerio.model.message.http.entity;

/**
 * One message in the server's message list (an element of MessageItemEntity's data.items), read
 * by Gson. type is a decimal string: "4" system; "2", "5", "6" alarm; "9", "10", "11" share.
 */
public class MessageItemInfo {

    private String type;
    private String message_id;
    private String widget_id;
    private String title;
    private String text;
    private String[] images;
    private String create_time;

    public String getType() {
        return type;
    }


    public String getMessage_id() {
        return message_id;
    }


    public String getWidget_id() {
        return widget_id;
    }


    public String getTitle() {
        return title;
    }


    public String getText() {
        return text;
    }


    /** The picture URLs, in order; null when the message has none. */
    public String[] getImages() {
        return images;
    }


    /** The creation time, e.g. "2016-03-01 09:30:00". */
    public String getCreate_time() {
        return create_time;
    }

}

package com.dramerio.model.message.db.bean;

/**
 * A plain IMessageList: what the local message cache stores and returns. Text fields are never
 * null (null is kept as ""), and a new item shows 2 lines of text.
 */
public class CMessageList implements IMessageList {

    /** Lines of text a feed row shows while collapsed. */
    public static final int COLLAPSED_LINES = 2;

    private String title = "";
    private String text = "";
    private String createTime = "";
    private String nextCursor = "";
    private String[] images;
    private int defaultLines = COLLAPSED_LINES;

    public CMessageList() {
    }

    public CMessageList(String title, String text, String createTime, String[] images, String nextCursor) {
        setTitle(title);
        setText(text);
        setCreateTime(createTime);
        setImages(images);
        setNextCursor(nextCursor);
    }

    private static String orEmpty(String value) {
        return value == null ? "" : value;
    }

    @Override
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = orEmpty(title);
    }

    @Override
    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = orEmpty(text);
    }

    @Override
    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = orEmpty(createTime);
    }

    @Override
    public int getDefaultLines() {
        return defaultLines;
    }

    @Override
    public void setDefaultLines(int defaultLines) {
        this.defaultLines = defaultLines;
    }

    @Override
    public String[] getImages() {
        return images;
    }

    public void setImages(String[] images) {
        this.images = images;
    }

    @Override
    public String getNextCursor() {
        return nextCursor;
    }

    public void setNextCursor(String nextCursor) {
        this.nextCursor = orEmpty(nextCursor);
    }
}

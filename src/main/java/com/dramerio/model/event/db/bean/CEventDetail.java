package com.dramerio.model.event.db.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * An event in full, read by Gson from the "data" of the server's event detail: the event's
 * fields, its store's owner and address, its properties, receivers and pictures, and its
 * handling ("handle", null while the event is pending).
 */
public class CEventDetail implements IEventDetail {

    private String event_id;
    private String event_type;
    private String event_status;
    private String create_time;
    private String screenshot_time;
    private String store_id;
    private String store_name;
    private String shopowner;
    private String store_address;
    private String event_description;
    private String pic_id;
    private String pic_url;
    private String user_id;
    private String user_name;
    private String property_ids;
    private List<CEventProperty> properties;
    private List<CEventRoleList> receivers;
    private List<CEventPicList> pics;
    private CEventHandle handle;

    public CEventDetail() {
    }

    public String getEventID() {
        return event_id;
    }

    @Override
    public String getPicUrl() {
        return pic_url;
    }

    public String getPicID() {
        return pic_id;
    }

    public String getStoreID() {
        return store_id;
    }

    @Override
    public String getStoreName() {
        return store_name;
    }

    @Override
    public String getShopowner() {
        return shopowner;
    }

    @Override
    public String getStoreAddress() {
        return store_address;
    }

    @Override
    public String getEventStatus() {
        return event_status;
    }

    /** The type as a number; a missing or unreadable type counts as 0 (the default type). */
    @Override
    public int getEventType() {
        try {
            return Integer.parseInt(event_type.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    @Override
    public String getCreateTime() {
        return create_time;
    }

    /** When the picture was taken, "yyyy-MM-dd HH:mm:ss" (may be empty). */
    public String getScreenshotTime() {
        return screenshot_time;
    }

    @Override
    public String getEventDescription() {
        return event_description;
    }

    /** The id of the user who created the event, and that user's name. */
    public String getUserID() {
        return user_id;
    }

    public String getUserName() {
        return user_name;
    }

    /** The property ids, comma separated. */
    public String getPropertyIDS() {
        return property_ids;
    }

    /**
     * Appends the property names to names, two spaces apart ("Dirty floor  Wet floor"), and
     * returns all of names as text.
     */
    @Override
    public String getPropertyName(StringBuilder names) {
        if (properties != null) {
            for (IEventProperty property : properties) {
                if (property == null || property.getPropertyName() == null) {
                    continue;
                }
                if (names.length() > 0) {
                    names.append("  ");
                }
                names.append(property.getPropertyName());
            }
        }
        return names.toString();
    }

    public List<IEventProperty> getProperties() {
        return properties == null ? new ArrayList<IEventProperty>() : new ArrayList<IEventProperty>(properties);
    }

    /** The users the event was sent to. */
    @Override
    public List<IEventRoleList> getReceivers() {
        return receivers == null ? new ArrayList<IEventRoleList>() : new ArrayList<IEventRoleList>(receivers);
    }

    public List<IEventPicList> getPics() {
        return pics == null ? new ArrayList<IEventPicList>() : new ArrayList<IEventPicList>(pics);
    }

    @Override
    public IEventHandle getEventHandle() {
        return handle;
    }
}

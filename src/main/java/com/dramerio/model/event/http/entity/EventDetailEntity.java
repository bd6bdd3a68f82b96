package com.dramerio.model.event.http.entity;

import com.dramerio.model.event.db.bean.CEventDetail;
import com.dramerio.model.thridpart.volley.BaseEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The server's event detail reply, {"code", "msg", "data": CEventDetail}, and the shapes of its
 * property categories ({"categories": [{"category_id", "category_name", "properties":
 * [{"property_id", "property_name"}]}]}), which CEventManager also posts on the EventBus.
 */
public class EventDetailEntity extends BaseEntity {

    private CEventDetail data;

    public CEventDetail getData() {
        return data;
    }

    /** Every category of properties an event can be tagged with. */
    public static class EventPropertyCategories {

        private List<EventPropertyCateDetail> categories;

        public EventPropertyCategories() {
        }

        public EventPropertyCategories(List<EventPropertyCateDetail> categories) {
            this.categories = categories;
        }

        /** Never null. */
        public List<EventPropertyCateDetail> getCategories() {
            if (categories == null) {
                categories = new ArrayList<EventPropertyCateDetail>();
            }
            return categories;
        }
    }

    /** One category and its properties. */
    public static class EventPropertyCateDetail {

        private String category_id;
        private String category_name;
        private List<EventProperty> properties;

        public String getCategory_id() {
            return category_id;
        }

        public String getCategory_name() {
            return category_name;
        }

        /** Never null. */
        public List<EventProperty> getProperties() {
            if (properties == null) {
                properties = new ArrayList<EventProperty>();
            }
            return properties;
        }
    }

    /** One property: its id (sent back in "property_ids") and name. */
    public static class EventProperty {

        private String property_id;
        private String property_name;

        public String getProperty_name() {
            return property_name;
        }

        public String getProperty_id() {
            return property_id;
        }
    }
}

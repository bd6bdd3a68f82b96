/*
 * Holds a reply's areas, each with an id, parent id, name, level and update time, all as strings.
 */
package com.dramerio.model.store.http.bean;

import com.dramerio.model.thridpart.volley.BaseEntity;

import java.util.List;

/**
 * The areas stores lie in.
 */
public class StoreAreaEntity extends BaseEntity {

    /**
     * Nothing in the class assigns it, so it stays null unless something fills it reflectively,
     * for example a JSON parser.
     */
    private List<StoreArea> data;

    public List<StoreArea> getData() {
        return data;
    }

    public static class StoreArea {

        private String area_id;
        /**
         * Refers to another area's area_id; areas nest through this link.
         */
        private String parent_area_id;
        private String area_name;
        private String level;
        private String last_uptime;

        public String getArea_id() {
            return area_id;
        }

        public String getParent_area_id() {
            return parent_area_id;
        }

        public String getArea_name() {
            return area_name;
        }

        public String getLevel() {
            return level;
        }

        public String getLast_uptime() {
            return last_uptime;
        }
    }
}

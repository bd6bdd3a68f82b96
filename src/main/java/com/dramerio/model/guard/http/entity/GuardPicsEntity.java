/*
 * Holds one page of guard pictures: the data field carries a GuardPics page, which holds current
 * and next cursor strings and a list of GuardPicsItem records. Each record is a flat set of String
 * fields describing one picture, such as ids, times, a URL, a property name and remarks, and an
 * alias. No field is checked or converted here, so timestamps and ids reach callers exactly as
 * they were set.
 */
package com.dramerio.model.guard.http.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

import java.util.List;

/**
 * Adds only the data payload; everything else comes unchanged from BaseEntity.
 */
public class GuardPicsEntity extends BaseEntity {

    /**
     * Stays null until setData is called, so callers reading getData() must handle a missing page.
     */
    private GuardPics data;

    public GuardPics getData() {
        return data;
    }

    public void setData(GuardPics data) {
        this.data = data;
    }

    /**
     * A non-static inner class, so an instance can only be created through an enclosing entity,
     * for example entity.new GuardPics(); it also keeps a reference to that entity.
     */
    public class GuardPics {
        /**
         * Both cursors are kept as opaque strings; nothing in this class compares them or decides
         * from them whether another page exists.
         */
        private String current_cursor;
        private String next_cursor;
        /**
         * getItems hands out this same list object, so adding to or removing from the returned
         * list changes the page itself.
         */
        private List<GuardPicsItem> items;

        public String getCurrent_cursor() {
            return current_cursor;
        }

        public void setCurrent_cursor(String current_cursor) {
            this.current_cursor = current_cursor;
        }

        public String getNext_cursor() {
            return next_cursor;
        }

        public void setNext_cursor(String next_cursor) {
            this.next_cursor = next_cursor;
        }

        public List<GuardPicsItem> getItems() {
            return items;
        }

        public void setItems(List<GuardPicsItem> items) {
            this.items = items;
        }
    }

    /**
     * Also a non-static inner class, needing an enclosing GuardPicsEntity, for example entity.new
     * GuardPicsItem().
     */
    public class GuardPicsItem {
        /**
         * Every time field, like create_time, screenshot_time and pic_upload_time, is a String
         * with no format enforced, so sorting or comparing them needs parsing by the caller.
         */
        private String create_time;
        private String id;
        private String b_auto_id;
        private String last_update_time;
        private String plan_id;
        private String screenshot_time;
        private String store_id;
        private String property_id;
        private String device_auto_id;
        private String pic_upload_time;
        private String channel_id;
        private String pic_id;
        /**
         * Returned as stored, with no check that it is a well-formed URL before it is loaded.
         */
        private String pic_url;
        private String property_name;
        private String property_remarks;
        private String alias;

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getB_auto_id() {
            return b_auto_id;
        }

        public void setB_auto_id(String b_auto_id) {
            this.b_auto_id = b_auto_id;
        }

        public String getLast_update_time() {
            return last_update_time;
        }

        public void setLast_update_time(String last_update_time) {
            this.last_update_time = last_update_time;
        }

        public String getPlan_id() {
            return plan_id;
        }

        public void setPlan_id(String plan_id) {
            this.plan_id = plan_id;
        }

        public String getScreenshot_time() {
            return screenshot_time;
        }

        public void setScreenshot_time(String screenshot_time) {
            this.screenshot_time = screenshot_time;
        }

        public String getStore_id() {
            return store_id;
        }

        public void setStore_id(String store_id) {
            this.store_id = store_id;
        }

        public String getProperty_id() {
            return property_id;
        }

        public void setProperty_id(String property_id) {
            this.property_id = property_id;
        }

        public String getDevice_auto_id() {
            return device_auto_id;
        }

        public void setDevice_auto_id(String device_auto_id) {
            this.device_auto_id = device_auto_id;
        }

        public String getPic_upload_time() {
            return pic_upload_time;
        }

        public void setPic_upload_time(String pic_upload_time) {
            this.pic_upload_time = pic_upload_time;
        }

        public String getChannel_id() {
            return channel_id;
        }

        public void setChannel_id(String channel_id) {
            this.channel_id = channel_id;
        }

        public String getPic_id() {
            return pic_id;
        }

        public void setPic_id(String pic_id) {
            this.pic_id = pic_id;
        }

        public String getPic_url() {
            return pic_url;
        }

        public void setPic_url(String pic_url) {
            this.pic_url = pic_url;
        }

        public String getProperty_name() {
            return property_name;
        }

        public void setProperty_name(String property_name) {
            this.property_name = property_name;
        }

        public String getProperty_remarks() {
            return property_remarks;
        }

        public void setProperty_remarks(String property_remarks) {
            this.property_remarks = property_remarks;
        }

        public String getAlias() {
            return alias;
        }

        public void setAlias(String alias) {
            this.alias = alias;
        }
    }
}

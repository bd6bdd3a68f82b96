/*
 * Models a server response that groups passenger-flow counts by store. The data list holds one
 * PassengerDetail per store, with its id, label and rows of counts. Each row carries a date or an
 * hour plus enter, leave and pass counts, all kept as strings. PassengerDataTask reads these rows
 * to build chart points, and PassengerSummaryEntity reuses the row type for its ungrouped list.
 * PassengerItem is a non-static inner class, so creating one with new needs an enclosing
 * PassengerDetailEntity instance; PassengerDetail is static and needs none.
 */
package com.dramerio.model.traffic.http.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

import java.util.List;

public class PassengerDetailEntity extends BaseEntity {
    /**
     * One entry per store; stays null until set, and PassengerDataTask treats null or empty as no
     * data.
     */
    private List<PassengerDetail> data;

    /**
     * Non-static, so each instance is tied to an outer PassengerDetailEntity. Which of the date or
     * hour fields is filled depends on the kind of request.
     */
    public class PassengerItem {
        //每日客流量统计使用
        private String date;

        //分时以及日客流使用
        private String hour;

        //门口数据和返回结果统一使用
        private String leave_count;

        //门口数据和返回结果统一使用
        private String enter_count;

        //客流量详情
        private String pass_count;

        public String getLeave_count() {
            return leave_count;
        }

        public void setLeave_count(String leave_count) {
            this.leave_count = leave_count;
        }

        public String getEnter_count() {
            return enter_count;
        }

        public void setEnter_count(String enter_count) {
            this.enter_count = enter_count;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getPass_count() {
            return pass_count;
        }

        public void setPass_count(String pass_count) {
            this.pass_count = pass_count;
        }

        public String getHour() {
            return hour;
        }

        public void setHour(String hour) {
            this.hour = hour;
        }
    }

    public static class PassengerDetail {
        private String store_id;
        private String store_label;
        /**
         * Count rows for this store; may be null, in which case the converters still emit the
         * store but with no points.
         */
        private List<PassengerItem> list;

        /////////////////////////////////
        // 门店ID
        /////////////////////////////////
        public String getStore_id() {
            return store_id;
        }

        public void setStore_id(String store_id) {
            this.store_id = store_id;
        }

        /////////////////////////////////
        // 门店Name
        /////////////////////////////////
        public String getStore_label() {
            return store_label;
        }

        public void setStore_label(String store_label) {
            this.store_label = store_label;
        }

        public List<PassengerItem> getList() {
            return list;
        }

        public void setList(List<PassengerItem> list) {
            this.list = list;
        }
    }

    ///////////////////////////////////////////////////////////////////////
    //PassengerDetailEntity的get set
    ///////////////////////////////////////////////////////////////////////
    public List<PassengerDetail> getData() {
        return data;
    }

    public void setData(List<PassengerDetail> data) {
        this.data = data;
    }
}

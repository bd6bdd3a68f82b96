package com.dramerio.model.thridpart.http.manager.report.api.dramerio.com.entity;

/**
 * The passenger and sales figures of one chart column, whether a day or a store: the dashboard
 * copies the rows of KeliuStatisticsAllDateEntity and KeliuStatisticsAllStoreEntity into it.
 */
public class KeliuStatisticsAllEntity {

    public static class Items {
        public String amount;
        public String apr;
        public String buy_rate;
        public String enter_count;
        public String invoice_count;
        public String pct;
        public String unit_price;
        /** The column's label: "MM/dd" or the store's name. */
        public String columName;
        public String pass_count;
        public String pcr;
    }
}

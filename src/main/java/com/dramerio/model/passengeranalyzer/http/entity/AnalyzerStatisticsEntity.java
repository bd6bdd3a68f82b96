package com.dramerio.model.passengeranalyzer.http.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

/**
 * The analyzer's totals of a period, posted on the EventBus by AnalyzeManager. All figures are
 * decimal strings; rates (buy_rate, pcr) are fractions, 0.25 for 25 %.
 */
public class AnalyzerStatisticsEntity extends BaseEntity {

    public Data data;

    public static class Data {
        /** People who came in. */
        public String enter_count;
        /** People who passed by. */
        public String pass_count;
        /** People who came in per opening hour. */
        public String average_enter_count;
        /** Sales. */
        public String amount;
        /** Sales per item sold. */
        public String unit_price;
        /** Sales per transaction. */
        public String pct;
        /** Items per transaction. */
        public String apr;
        /** Transactions per person who came in. */
        public String buy_rate;
        /** People who came in per person who passed by. */
        public String pcr;
    }
}

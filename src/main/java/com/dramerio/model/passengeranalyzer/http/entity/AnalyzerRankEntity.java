package com.dramerio.model.passengeranalyzer.http.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

import java.util.List;

/**
 * The user's stores ranked by the people who came in during a period, most first.
 */
public class AnalyzerRankEntity extends BaseEntity {

    public Data data;

    public static class Data {
        public List<Item> items;
    }

    public static class Item {
        /** 1 for the first store. */
        public int rank;
        public String store_id;
        public String store_name;
        public String enter_count;
    }
}

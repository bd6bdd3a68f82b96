/*
 * Constant strings for the passenger HTTP layer: query parameter keys, which extend the shared
 * Volley keys, and the host and endpoint paths that HttpUrlBuilder joins into request URLs.
 */
package com.dramerio.model.passenger.http;

import com.dramerio.model.thridpart.volley.BaseParams;

public interface ComParams {

    interface CODE extends BaseParams.CODE {

    }

    interface KEY extends BaseParams.KEY {
        String ITEMS = "items";
        String TIME = "time";
        String DATE = "date";
        String STORE_IDS = "store_ids";
        String STORE_ID = "store_id";
        String START_TIME = "start_time";
        String END_TIME = "end_time";
        String HOUR = "hour";
        String ENTER_COUNT = "enter_count";
        String LEAVE_COUNT = "leave_count";
        String PASS_COUNT = "pass_count";
    }

    interface URL {
        /**
         * Every URL HttpUrlBuilder returns starts with this host plus one path below. The
         * non-empty paths end in "?" and are followed by the query text that buildRequestUrl
         * receives as its second argument.
         */
        String HOSTURL_PASSENGER = "https://traffic.service.example/";


        String URL_TOTAL_HOURLY = "summary/hourly?";//分时总流量
        String URL_TOTAL_DAILY = "summary/daily?";//分天总流量

        String URL_DETAIL_HOURLY = "detail/hourly?";//分时
        String URL_DETAIL_DAILY = "detail/daily?";//分天

        String URL_STORE_LIST = "keliu/device?";
        String URL_PASSENGER_SIDE = "keliu/pass_count_by_day?";
        String URL_PASSENGER_INTO = "keliu/entry_count_by_day?";
        String URL_PASSENGER_DATA = "";
    }
}

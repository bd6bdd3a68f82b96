package com.dramerio.model.event.http;

import com.dramerio.model.event.http.entity.EventCountEntity;
import com.dramerio.model.event.http.entity.EventCreateEntity;
import com.dramerio.model.event.http.entity.EventDetailEntity;
import com.dramerio.model.event.http.entity.EventHandleEntity;
import com.dramerio.model.event.http.entity.EventListEntity;
import com.dramerio.model.event.http.entity.EventPropertyEntity;
import com.dramerio.model.event.http.entity.EventStoreEntity;
import com.dramerio.model.thridpart.volley.HttpRequest;

import java.util.Map;

/**
 * The event server, "https://event.api.example/", asked with the user's token. A listener hears
 * onRequestSuccess only for a reply with code "0"; any other reply, and a request that fails,
 * reach onRequestFailed with the code and message. Replies arrive on the main thread.
 */
public interface IEventHttpDao {

    /** GET event/count: the numbers of events of the three lists. */
    void requestEventCount(HttpRequest.RequestListener<EventCountEntity> listener);

    /** GET event/list: the events of a list (flag 1 pending, 2 mine, 3 all), newest first. */
    void requestEventList(int flag, HttpRequest.RequestListener<EventListEntity> listener);

    /** GET event/detail: one event in full. */
    void requestEventDetail(String eventId, HttpRequest.RequestListener<EventDetailEntity> listener);

    /** GET event/property: the property categories. */
    void requestEventProperty(HttpRequest.RequestListener<EventPropertyEntity> listener);

    /** POST event/create: a new event from the form params (null values are sent empty). */
    void requestEventCreate(Map<String, String> params, HttpRequest.RequestListener<EventCreateEntity> listener);

    /** POST event/handle: handles a pending event (result "0" an exception, "1" serious). */
    void requestEventHandle(String eventId, String result, String conclusion,
                            HttpRequest.RequestListener<EventHandleEntity> listener);

    /** GET event/store: the event summaries of the stores in storeIdsJson ("[S1,S2]"). */
    void requestEventStore(String storeIdsJson, HttpRequest.RequestListener<EventStoreEntity> listener);

    /**
     * POST event/delete: deletes an event of the user's. The outcome is posted on the app's
     * EventBus as a DelEventBean.
     */
    void requestDelEvent(String eventId);
}

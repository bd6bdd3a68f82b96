package com.dramerio.model.thridpart.eventbus;

/**
 * The app's event bus: greenrobot EventBus 2.x under the app's own name. Subscribers receive
 * events in public onEvent* methods (onEventMainThread on the main thread).
 */
public class EventBus extends de.greenrobot.event.EventBus {

    private static volatile EventBus defaultInstance;

    public static EventBus getDefault() {
        if (defaultInstance == null) {
            synchronized (EventBus.class) {
                if (defaultInstance == null) {
                    defaultInstance = new EventBus();
                }
            }
        }
        return defaultInstance;
    }
}

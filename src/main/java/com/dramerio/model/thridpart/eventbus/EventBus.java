package com.dramerio.model.thridpart.eventbus;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The app's event bus, in the manner of greenrobot EventBus 2: a subscriber receives each posted
 * event whose class fits the parameter of one of its public onEventMainThread methods, on the
 * main thread, in the order posted. Other methods whose names begin with onEvent (the modules'
 * callbacks, such as onEventListHTTPSuccess) are no subscriptions and are left alone.
 */
public class EventBus {

    private static final String METHOD_NAME = "onEventMainThread";

    private static volatile EventBus defaultInstance;

    /** The subscription methods of each registered subscriber. */
    private final Map<Object, List<Method>> mSubscribers = new ConcurrentHashMap<Object, List<Method>>();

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

    public void register(Object subscriber) {
        List<Method> methods = new ArrayList<Method>();
        for (Method method : subscriber.getClass().getMethods()) {
            if (METHOD_NAME.equals(method.getName()) && method.getParameterTypes().length == 1
                    && !Modifier.isStatic(method.getModifiers())) {
                methods.add(method);
            }
        }
        mSubscribers.put(subscriber, methods);
    }

    public boolean isRegistered(Object subscriber) {
        return mSubscribers.containsKey(subscriber);
    }

    public void unregister(Object subscriber) {
        mSubscribers.remove(subscriber);
    }

    /** Hands event to its subscribers on the main thread; at once when posted from it. */
    public void post(final Object event) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            deliver(event);
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    deliver(event);
                }
            });
        }
    }

    private void deliver(Object event) {
        for (Map.Entry<Object, List<Method>> subscriber : mSubscribers.entrySet()) {
            for (Method method : subscriber.getValue()) {
                if (method.getParameterTypes()[0].isInstance(event) && mSubscribers.containsKey(subscriber.getKey())) {
                    try {
                        method.invoke(subscriber.getKey(), event);
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    } catch (InvocationTargetException e) {
                        throw new RuntimeException(e.getCause());
                    }
                }
            }
        }
    }
}

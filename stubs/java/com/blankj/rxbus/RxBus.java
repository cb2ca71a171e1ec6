// Stand-in for com.blankj:rxbus (JCenter only, not served): a tagged event bus without sticky
// events. Only the members the app calls: getDefault, post, subscribe, unregister, Callback.
package com.blankj.rxbus;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public final class RxBus {

    private static final RxBus DEFAULT = new RxBus();

    private final List<Subscription> subscriptions = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static RxBus getDefault() {
        return DEFAULT;
    }

    /**
     * Delivers the event to every callback subscribed under the same tag whose type parameter
     * accepts it, on the main thread (at once when posted from the main thread).
     */
    public void post(final Object event, final String tag) {
        final List<Subscription> targets = new ArrayList<>();
        synchronized (subscriptions) {
            for (Subscription s : subscriptions) {
                if (s.tag.equals(tag) && s.eventType.isInstance(event)) {
                    targets.add(s);
                }
            }
        }
        if (targets.isEmpty()) {
            return;
        }
        Runnable deliver = new Runnable() {
            @Override
            public void run() {
                for (Subscription s : targets) {
                    if (s.isActive()) {
                        try {
                            s.deliver(event);
                        } catch (RuntimeException e) {
                            // as with RxJava underneath RxBus, a callback that throws ends its own
                            // subscription only; the others still get the event
                            Log.e("RxBus", "callback failed, unsubscribed", e);
                            synchronized (subscriptions) {
                                subscriptions.remove(s);
                            }
                        }
                    }
                }
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            deliver.run();
        } else {
            mainHandler.post(deliver);
        }
    }

    public <T> void subscribe(Object subscriber, String tag, Callback<T> callback) {
        synchronized (subscriptions) {
            subscriptions.add(new Subscription(subscriber, tag, callback));
        }
    }

    /**
     * Drops every callback the subscriber registered, under any tag.
     */
    public void unregister(Object subscriber) {
        synchronized (subscriptions) {
            for (int i = subscriptions.size() - 1; i >= 0; i--) {
                if (subscriptions.get(i).subscriber == subscriber) {
                    subscriptions.remove(i);
                }
            }
        }
    }

    private final class Subscription {
        final Object subscriber;
        final String tag;
        final Callback callback;
        final Class<?> eventType;

        Subscription(Object subscriber, String tag, Callback<?> callback) {
            this.subscriber = subscriber;
            this.tag = tag;
            this.callback = callback;
            this.eventType = eventTypeOf(callback);
        }

        boolean isActive() {
            synchronized (subscriptions) {
                return subscriptions.contains(this);
            }
        }

        @SuppressWarnings("unchecked")
        void deliver(Object event) {
            callback.onEvent(event);
        }
    }

    // The event type is the type argument of the (anonymous) Callback subclass.
    private static Class<?> eventTypeOf(Callback<?> callback) {
        Type type = callback.getClass().getGenericSuperclass();
        if (type instanceof ParameterizedType) {
            Type arg = ((ParameterizedType) type).getActualTypeArguments()[0];
            if (arg instanceof ParameterizedType) {
                arg = ((ParameterizedType) arg).getRawType();
            }
            if (arg instanceof Class) {
                return (Class<?>) arg;
            }
        }
        return Object.class;
    }

    public abstract static class Callback<T> {
        public abstract void onEvent(T t);
    }
}

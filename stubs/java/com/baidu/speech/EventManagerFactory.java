/*
 * Stand-in for the Baidu speech SDK (com.baidu.speech), which no registry serves here. Speech
 * recognition is a device and cloud service, so the manager made here recognises nothing: every
 * command sent to it ends the session at once, and its listeners are told so with an "<name>.exit"
 * event, e.g. "asr.exit".
 */
package com.baidu.speech;

import android.content.Context;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class EventManagerFactory {

    private EventManagerFactory() {
    }

    public static EventManager create(Context context, final String name) {
        return new EventManager() {
            private final List<EventListener> listeners = new CopyOnWriteArrayList<>();

            @Override
            public void registerListener(EventListener listener) {
                listeners.add(listener);
            }

            @Override
            public void unregisterListener(EventListener listener) {
                listeners.remove(listener);
            }

            @Override
            public void send(String command, String params, byte[] data, int offset, int length) {
                for (EventListener listener : listeners) {
                    listener.onEvent(name + ".exit", null, null, 0, 0);
                }
            }
        };
    }
}

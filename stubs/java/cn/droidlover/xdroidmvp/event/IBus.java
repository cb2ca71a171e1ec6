// Stand-in for the event bus interface of the XDroidMvp library (JitPack only, not served).
package cn.droidlover.xdroidmvp.event;

import com.blankj.rxbus.RxBus;

public interface IBus {

    void post(AbsEvent event);

    /**
     * Subscribes the callback under a key: the event class, or the object that subscribes.
     */
    <T extends AbsEvent> void subscribe(Object subscriber, RxBus.Callback<T> callback);

    /**
     * Drops every callback subscribed under this key.
     */
    void unregister(Object subscriber);

    abstract class AbsEvent {
        public abstract int getTag();
    }
}

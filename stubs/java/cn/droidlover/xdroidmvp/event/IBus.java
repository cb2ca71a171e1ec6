// Stand-in for the event bus interface of the XDroidMvp library (JitPack only, not served).
package cn.droidlover.xdroidmvp.event;

import com.blankj.rxbus.RxBus;

public interface IBus {

    void post(AbsEvent event);

    <T extends AbsEvent> void subscribe(Class<T> eventClass, RxBus.Callback<T> callback);

    /**
     * Drops every callback subscribed for this event class.
     */
    void unregister(Class<? extends AbsEvent> eventClass);

    abstract class AbsEvent {
        public abstract int getTag();
    }
}

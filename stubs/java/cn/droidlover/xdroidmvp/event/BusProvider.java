// Stand-in for XDroidMvp's BusProvider (JitPack only, not served): the app-wide bus, carried by
// RxBus with the event class as the subscriber key, so unregister(Class) drops that class's callbacks.
package cn.droidlover.xdroidmvp.event;

import com.blankj.rxbus.RxBus;

public class BusProvider {

    private static final String TAG = "BusProvider";

    private static final IBus BUS = new IBus() {
        @Override
        public void post(AbsEvent event) {
            RxBus.getDefault().post(event, TAG);
        }

        @Override
        public <T extends AbsEvent> void subscribe(Class<T> eventClass, RxBus.Callback<T> callback) {
            RxBus.getDefault().subscribe(eventClass, TAG, callback);
        }

        @Override
        public void unregister(Class<? extends AbsEvent> eventClass) {
            RxBus.getDefault().unregister(eventClass);
        }
    };

    public static IBus getBus() {
        return BUS;
    }
}

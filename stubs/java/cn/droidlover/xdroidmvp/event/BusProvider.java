// Stand-in for XDroidMvp's BusProvider (JitPack only, not served): the app-wide bus, carried by
// RxBus with the caller's subscriber key (the event class, or the subscribing screen), so
// unregister drops the callbacks subscribed under that key.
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
        public <T extends AbsEvent> void subscribe(Object subscriber, RxBus.Callback<T> callback) {
            RxBus.getDefault().subscribe(subscriber, TAG, callback);
        }

        @Override
        public void unregister(Object subscriber) {
            RxBus.getDefault().unregister(subscriber);
        }
    };

    public static IBus getBus() {
        return BUS;
    }
}

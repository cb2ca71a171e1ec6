/*
 * Bus event with no payload, identified by tag 33.
 */
package cn.calsato.event;

import cn.droidlover.xdroidmvp.event.IBus;

public class RefreshCustomerEvent extends IBus.AbsEvent {

    @Override
    public int getTag() {
        return 33;
    }
}

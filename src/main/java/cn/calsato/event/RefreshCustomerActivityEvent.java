/*
 * Bus event with no payload, identified by tag 31.
 */
package cn.calsato.event;

import cn.droidlover.xdroidmvp.event.IBus;

public class RefreshCustomerActivityEvent extends IBus.AbsEvent {

    @Override
    public int getTag() {
        return 31;
    }
}

/*
 * Bus event with no payload, identified by tag 38.
 */
package cn.calsato.event;

import cn.droidlover.xdroidmvp.event.IBus;

public class RefundSuccessfromCustomerHistoryEvent extends IBus.AbsEvent {

    @Override
    public int getTag() {
        return 38;
    }
}

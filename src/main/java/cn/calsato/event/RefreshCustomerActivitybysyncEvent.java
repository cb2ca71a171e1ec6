/*
 * Bus event carrying one customer_id as a primitive long, which can never be null; tag 32.
 */
package cn.calsato.event;

import cn.droidlover.xdroidmvp.event.IBus;

public class RefreshCustomerActivitybysyncEvent extends IBus.AbsEvent {

    private long customer_id;

    public RefreshCustomerActivitybysyncEvent(long customer_id) {
        this.customer_id = customer_id;
    }

    public long getCustomer_id() {
        return customer_id;
    }

    @Override
    public int getTag() {
        return 32;
    }
}

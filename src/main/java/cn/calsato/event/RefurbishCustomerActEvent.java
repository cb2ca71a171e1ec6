/*
 * Bus event carrying an Activity together with a CUSTOMERS record, both stored as given and
 * possibly null; tag 39.
 */
package cn.calsato.event;

import android.app.Activity;
import cn.calsato.entity.CUSTOMERS;
import cn.droidlover.xdroidmvp.event.IBus;

public class RefurbishCustomerActEvent extends IBus.AbsEvent {

    /**
     * The event keeps this Activity reference for as long as the event object itself is kept.
     */
    private Activity activity;
    private CUSTOMERS customer;

    public RefurbishCustomerActEvent(Activity activity, CUSTOMERS customer) {
        this.activity = activity;
        this.customer = customer;
    }

    public Activity getActivity() {
        return activity;
    }

    public CUSTOMERS getCustomer() {
        return customer;
    }

    @Override
    public int getTag() {
        return 39;
    }
}

/*
 * Bus event carrying one PRODUCTS item to subscribers; getTag returns 25.
 */
package cn.calsato.event;

import cn.calsato.entity.PRODUCTS;
import cn.droidlover.xdroidmvp.event.IBus;

public class AddGoodBySyncEvent extends IBus.AbsEvent {

    private PRODUCTS product;

    public AddGoodBySyncEvent(PRODUCTS product) {
        this.product = product;
    }

    public PRODUCTS getProduct() {
        return product;
    }

    @Override
    public int getTag() {
        return 25;
    }
}

/*
 * Bus event carrying a list of PRODUCTS; the subscriber gets the same list object the poster
 * passed in. Tag 37.
 */
package cn.calsato.event;

import cn.calsato.entity.PRODUCTS;
import cn.droidlover.xdroidmvp.event.IBus;
import java.util.List;

public class RefreshShopwindowEvent extends IBus.AbsEvent {

    private List<PRODUCTS> products;

    public RefreshShopwindowEvent(List<PRODUCTS> products) {
        this.products = products;
    }

    public List<PRODUCTS> getProducts() {
        return products;
    }

    @Override
    public int getTag() {
        return 37;
    }
}

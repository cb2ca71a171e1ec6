/*
 * Bus event with no payload, identified by tag 41.
 */
package cn.calsato.event;

import cn.droidlover.xdroidmvp.event.IBus;

public class RoundChangedReopenSettleEvent extends IBus.AbsEvent {

    @Override
    public int getTag() {
        return 41;
    }
}

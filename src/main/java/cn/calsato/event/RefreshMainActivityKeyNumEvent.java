/*
 * Bus event carrying one keynumber string, which may be null, to subscribers; tag 35.
 */
package cn.calsato.event;

import cn.droidlover.xdroidmvp.event.IBus;

public class RefreshMainActivityKeyNumEvent extends IBus.AbsEvent {

    private String keynumber;

    public RefreshMainActivityKeyNumEvent(String keynumber) {
        this.keynumber = keynumber;
    }

    public String getKeynumber() {
        return keynumber;
    }

    @Override
    public int getTag() {
        return 35;
    }
}

/*
 * Bus event carrying one long value, msnow, to subscribers; tag 30.
 */
package cn.calsato.event;

import cn.droidlover.xdroidmvp.event.IBus;

public class Login_UserProgressEvent extends IBus.AbsEvent {

    private long msnow;

    public Login_UserProgressEvent(long msnow) {
        this.msnow = msnow;
    }

    public long getMsnow() {
        return msnow;
    }

    @Override
    public int getTag() {
        return 30;
    }
}

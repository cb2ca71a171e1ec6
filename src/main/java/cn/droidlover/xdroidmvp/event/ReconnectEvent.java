/*
 * Bus event with tag 15 carrying the XActivity given at construction, read-only through
 * getxActivity.
 */
package cn.droidlover.xdroidmvp.event;

import cn.droidlover.xdroidmvp.mvp.XActivity;

public class ReconnectEvent extends IBus.AbsEvent {
private XActivity xActivity;

    public XActivity getxActivity() {
        return xActivity;
    }

    public ReconnectEvent(XActivity xActivity) {
        this.xActivity=xActivity;
    }


    @Override
    public int getTag() {
        return 15;
    }

}

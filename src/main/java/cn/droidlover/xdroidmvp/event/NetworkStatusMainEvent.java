/*
 * Bus event with tag 21 carrying one mutable online flag; it differs from NetworkStatusEvent only
 * in class and tag.
 */
package cn.droidlover.xdroidmvp.event;

public class NetworkStatusMainEvent extends IBus.AbsEvent {
    private boolean ifonline;

    public boolean isIfonline() {
        return ifonline;
    }

    public void setIfonline(boolean ifonline) {
        this.ifonline = ifonline;
    }

    public NetworkStatusMainEvent(boolean ifonline) {
        this.ifonline=ifonline;
    }


    @Override
    public int getTag() {
        return 21;
    }

}

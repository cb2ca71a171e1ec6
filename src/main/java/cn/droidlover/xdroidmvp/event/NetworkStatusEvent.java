/*
 * Bus event with tag 8 carrying one online flag, given at construction and changeable through
 * setIfonline.
 */
package cn.droidlover.xdroidmvp.event;

public class NetworkStatusEvent extends IBus.AbsEvent {
    private boolean ifonline;

    public boolean isIfonline() {
        return ifonline;
    }

    public void setIfonline(boolean ifonline) {
        this.ifonline = ifonline;
    }

    public NetworkStatusEvent(boolean ifonline) {
        this.ifonline=ifonline;
    }


    @Override
    public int getTag() {
        return 8;
    }

}

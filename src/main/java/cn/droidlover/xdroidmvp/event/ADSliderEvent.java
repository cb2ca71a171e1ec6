/*
 * Bus event with tag 22 carrying one flag, fixed at construction and read through isIfdismiss.
 */
package cn.droidlover.xdroidmvp.event;

public class ADSliderEvent extends IBus.AbsEvent {

    private boolean ifdismiss;

    public boolean isIfdismiss() {
        return ifdismiss;
    }

    public ADSliderEvent(boolean ifdismiss) {
        this.ifdismiss=ifdismiss;
    }
    @Override
    public int getTag() {
        return 22;
    }

}

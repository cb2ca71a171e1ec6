/*
 * Payload-free tag-24 event, posted by ScanGunKeyEventHelper after each finished scan.
 */
package cn.droidlover.xdroidmvp.event;

public class ScanSuccessEvent extends IBus.AbsEvent {

    @Override
    public int getTag() {
        return 24;
    }
}

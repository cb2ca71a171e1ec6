/*
 * Payload-free tag-23 event; ScanGunKeyEventHelper empties its scan buffer on each one.
 */
package cn.droidlover.xdroidmvp.event;

/**
 * 清除之前保存的key值
 */

public class RefreshScanGunKeysEvent extends IBus.AbsEvent{
    @Override
    public int getTag() {
        return 23;
    }
}

/*
 * Bus event with no payload, identified by tag 42.
 */
package cn.calsato.event;

import cn.droidlover.xdroidmvp.event.IBus;

public class SaletypechangedEvent extends IBus.AbsEvent {

    @Override
    public int getTag() {
        return 42;
    }
}

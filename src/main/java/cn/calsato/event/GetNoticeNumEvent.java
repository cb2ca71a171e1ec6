/*
 * Bus event that passes a GetNoticeNumModel answer on to subscribers unchanged, identified by tag
 * 28.
 */
package cn.calsato.event;

import cn.calsato.net.model.GetNoticeNumModel;
import cn.droidlover.xdroidmvp.event.IBus;

public class GetNoticeNumEvent extends IBus.AbsEvent {

    private GetNoticeNumModel getNoticeNumModel;

    public GetNoticeNumEvent(GetNoticeNumModel getNoticeNumModel) {
        this.getNoticeNumModel = getNoticeNumModel;
    }

    public GetNoticeNumModel getGetNoticeNumModel() {
        return getNoticeNumModel;
    }

    @Override
    public int getTag() {
        return 28;
    }
}

/*
 * Bus event that passes a GetSettingModel answer on to subscribers unchanged, identified by tag
 * 29.
 */
package cn.calsato.event;

import cn.calsato.net.model.GetSettingModel;
import cn.droidlover.xdroidmvp.event.IBus;

public class GetSettingEvent extends IBus.AbsEvent {

    private GetSettingModel getSettingModel;

    public GetSettingEvent(GetSettingModel getSettingModel) {
        this.getSettingModel = getSettingModel;
    }

    public GetSettingModel getGetSettingModel() {
        return getSettingModel;
    }

    @Override
    public int getTag() {
        return 29;
    }
}

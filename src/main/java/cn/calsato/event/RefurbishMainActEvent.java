package cn.calsato.event;

import android.app.Activity;
import cn.droidlover.xdroidmvp.event.IBus;

/**
 * Bus event carrying one Activity reference to subscribers, exactly as passed in; tag 40.
 */
public class RefurbishMainActEvent extends IBus.AbsEvent {

    private Activity activity;

    public RefurbishMainActEvent(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }

    @Override
    public int getTag() {
        return 40;
    }
}

/*
 * Fills the footer fragment's two view fields from the inflated layout and clears them again on
 * unbind, following the ButterKnife Unbinder contract.
 */
package cn.calsato.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calsato.R;

public class Settings_PrintTicket_FooterFragment_ViewBinding<T extends Settings_PrintTicket_FooterFragment>
        implements Unbinder {
    protected T target;

    @UiThread
    public Settings_PrintTicket_FooterFragment_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent or the view has a different type, so a
        // layout missing either view fails at bind time rather than later.
        target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
        target.et_settings_printticket_footer =
                Utils.findRequiredViewAsType(source, R.id.et_settings_printticket_footer, "field " +
                        "'et_settings_printticket_footer'", EditText.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // target is set to null at the end of unbind, so a second unbind call stops here with an
        // exception.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.iv_back = null;
        target.et_settings_printticket_footer = null;

        this.target = null;
    }
}

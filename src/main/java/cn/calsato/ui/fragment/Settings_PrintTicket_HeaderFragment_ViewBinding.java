/*
 * Binds the header fragment's back icon and header edit field from the inflated layout and nulls
 * them on unbind, as the ButterKnife Unbinder interface expects.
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

public class Settings_PrintTicket_HeaderFragment_ViewBinding<T extends Settings_PrintTicket_HeaderFragment>
        implements Unbinder {
    protected T target;

    @UiThread
    public Settings_PrintTicket_HeaderFragment_ViewBinding(T target, View source) {
        this.target = target;

        // A missing id or a view of the wrong class makes findRequiredViewAsType throw here,
        // naming the field in its message.
        target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
        target.et_settings_printticket_header =
                Utils.findRequiredViewAsType(source, R.id.et_settings_printticket_header, "field " +
                        "'et_settings_printticket_header'", EditText.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // Guards against unbinding twice, since the last step below clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.iv_back = null;
        target.et_settings_printticket_header = null;

        this.target = null;
    }
}

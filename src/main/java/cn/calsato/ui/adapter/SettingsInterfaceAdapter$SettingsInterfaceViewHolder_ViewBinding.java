/*
 * Binds a payment-style row holder's button and check mark image to views found in an inflated
 * row, and clears them on unbind.
 */
package cn.calsato.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calsato.R;

public class SettingsInterfaceAdapter$SettingsInterfaceViewHolder_ViewBinding<T extends SettingsInterfaceAdapter.SettingsInterfaceViewHolder> implements Unbinder {
    protected T target;

    /**
     * Both views are required; a missing id or a wrong view type throws here.
     */
    @UiThread
    public SettingsInterfaceAdapter$SettingsInterfaceViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        target.b_payment = Utils.findRequiredViewAsType(source, R.id.b_payment, "field 'b_payment'", Button.class);
        target.iv_checked = Utils.findRequiredViewAsType(source, R.id.iv_checked, "field 'iv_checked'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Calling unbind after the target is cleared throws, so each binding is released once;
        // afterwards both holder fields are null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.b_payment = null;
        target.iv_checked = null;

        this.target = null;
    }
}

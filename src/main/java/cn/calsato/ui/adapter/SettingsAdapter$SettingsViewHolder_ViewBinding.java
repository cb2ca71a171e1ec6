/*
 * Wires the two text views of a settings row holder to views found in an inflated row, and clears
 * them again. The constructor must run first; unbind then empties the holder's fields and drops
 * the target.
 */
package cn.calsato.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calsato.R;

public class SettingsAdapter$SettingsViewHolder_ViewBinding<T extends SettingsAdapter.SettingsViewHolder> implements Unbinder {
    protected T target;

    @UiThread
    public SettingsAdapter$SettingsViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        target.tv_settings = Utils.findRequiredViewAsType(source, R.id.tv_settings, "field 'tv_settings'", TextView.class);
        target.tv_enabled = Utils.findRequiredViewAsType(source, R.id.tv_enabled, "field 'tv_enabled'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind finds target already null and throws, so each binding can be cleared
        // only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tv_settings = null;
        target.tv_enabled = null;

        this.target = null;
    }
}

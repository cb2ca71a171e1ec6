/*
 * Wires the views of one pick-up-parts row into the matching fields of a
 * Pickupparts_timecardViewHolder, and later clears them. The constructor looks up each field's
 * view by id in the row and assigns it. unbind releases those references, must follow construction
 * and can run only once per instance.
 */
package cn.calsato.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calsato.R;

/**
 * The type bound lets one binding serve the holder or any subclass of it, because only the
 * declared holder fields are touched.
 */
public class Pickupparts_timecardAdapter$Pickupparts_timecardViewHolder_ViewBinding<T extends Pickupparts_timecardAdapter.Pickupparts_timecardViewHolder> implements Unbinder {
    protected T target;

    @UiThread
    public Pickupparts_timecardAdapter$Pickupparts_timecardViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing from source or the view is not of the given
        // class; the quoted text names the field in that error.
        target.cb_pickupparts = Utils.findRequiredViewAsType(source, R.id.cb_pickupparts, "field 'cb_pickupparts'", CheckBox.class);
        target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
        target.tv_barcode = Utils.findRequiredViewAsType(source, R.id.tv_barcode, "field 'tv_barcode'", TextView.class);
        target.tv_unit = Utils.findRequiredViewAsType(source, R.id.tv_unit, "field 'tv_unit'", TextView.class);
        target.tv_price = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tv_price'", TextView.class);
        target.tv_mailingnumbers = Utils.findRequiredViewAsType(source, R.id.tv_mailingnumbers, "field 'tv_mailingnumbers'", TextView.class);
        target.tv_alreadypickupparts = Utils.findRequiredViewAsType(source, R.id.tv_alreadypickupparts, "field 'tv_alreadypickupparts'", TextView.class);
        target.tv_left = Utils.findRequiredViewAsType(source, R.id.tv_left, "field 'tv_left'", TextView.class);
        // This field is typed as a Button although its name starts with tv_, so the row layout
        // must hold a Button under that id.
        target.tv_pickuppartsnumbers = Utils.findRequiredViewAsType(source, R.id.tv_pickuppartsnumbers, "field 'tv_pickuppartsnumbers'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A null target means unbind already ran, so a second call fails instead of passing
        // silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.cb_pickupparts = null;
        target.tv_name = null;
        target.tv_barcode = null;
        target.tv_unit = null;
        target.tv_price = null;
        target.tv_mailingnumbers = null;
        target.tv_alreadypickupparts = null;
        target.tv_left = null;
        target.tv_pickuppartsnumbers = null;

        this.target = null;
    }
}

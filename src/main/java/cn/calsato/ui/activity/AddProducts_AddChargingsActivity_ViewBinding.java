/*
 * Binds the five widgets of the chargings screen into the matching fields of an
 * AddProducts_AddChargingsActivity, and clears them again in unbind().
 */
package cn.calsato.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calsato.R;

public class AddProducts_AddChargingsActivity_ViewBinding<T extends AddProducts_AddChargingsActivity> implements Unbinder {
    /**
     * Null after unbind(); the check there turns a second call into IllegalStateException.
     */
    protected T target;

    @UiThread
    public AddProducts_AddChargingsActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'",
                ImageView.class);
        target.b_addchargings = Utils.findRequiredViewAsType(source, R.id.b_addchargings, "field 'b_addchargings'",
                ImageButton.class);
        target.ll_chargings = Utils.findRequiredViewAsType(source, R.id.ll_chargings, "field 'll_chargings'",
                LinearLayout.class);
        target.rv_chargings = Utils.findRequiredViewAsType(source, R.id.rv_chargings, "field 'rv_chargings'",
                RecyclerView.class);
        target.b_savethenback = Utils.findRequiredViewAsType(source, R.id.b_savethenback,
                "field 'b_savethenback'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.iv_back = null;
        target.b_addchargings = null;
        target.ll_chargings = null;
        target.rv_chargings = null;
        target.b_savethenback = null;

        // Cleared after the fields, so the guard trips on any reuse.
        this.target = null;
    }
}

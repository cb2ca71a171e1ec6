/*
 * Connects the five views of a currency choice row holder to views in an inflated row: a button, a
 * check mark image, a name label, an edit field and a symbol label. The constructor fills the
 * holder's fields; unbind sets each back to null and forgets the target.
 */
package cn.calsato.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calsato.R;

public class SettingsChoiceAdapter$SettingsradioViewHolder_ViewBinding<T extends SettingsChoiceAdapter.SettingsradioViewHolder> implements Unbinder {
    protected T target;

    /**
     * Each lookup throws if the row layout lacks that id or the view found there has a different
     * type.
     */
    @UiThread
    public SettingsChoiceAdapter$SettingsradioViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        target.b_payment = Utils.findRequiredViewAsType(source, R.id.b_payment, "field 'b_payment'", Button.class);
        target.iv_checked = Utils.findRequiredViewAsType(source, R.id.iv_checked, "field 'iv_checked'", ImageView.class);
        target.tv_currencysymbolname = Utils.findRequiredViewAsType(source, R.id.tv_currencysymbolname, "field 'tv_currencysymbolname'", TextView.class);
        target.et_currencysymbol = Utils.findRequiredViewAsType(source, R.id.et_currencysymbol, "field 'et_currencysymbol'", EditText.class);
        target.tv_currencysymbol = Utils.findRequiredViewAsType(source, R.id.tv_currencysymbol, "field 'tv_currencysymbol'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Throws when the bindings were already cleared, so unbind cannot run twice for one
        // binding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.b_payment = null;
        target.iv_checked = null;
        target.tv_currencysymbolname = null;
        target.et_currencysymbol = null;
        target.tv_currencysymbol = null;

        this.target = null;
    }
}

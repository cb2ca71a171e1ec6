/*
 * Looks up the row's button and check mark by id under the given row view and stores them in the
 * holder. unbind nulls both fields and the holder reference, and throws IllegalStateException if
 * called a second time. An item layout that lacks either id, or holds another type there, fails at
 * construction.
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

public class AddProduct_BrandAdapter$SettingsInterfaceViewHolder_ViewBinding<T extends AddProduct_BrandAdapter.SettingsInterfaceViewHolder> implements Unbinder {
    protected T target;

    @UiThread
    public AddProduct_BrandAdapter$SettingsInterfaceViewHolder_ViewBinding(T target, View view) {
        this.target = target;
        target.b_payment = Utils.findRequiredViewAsType(view, R.id.b_payment, "field 'b_payment'", Button.class);
        target.iv_checked = Utils.findRequiredViewAsType(view, R.id.iv_checked, "field 'iv_checked'", ImageView.class);
    }

    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.b_payment = null;
        target.iv_checked = null;
        this.target = null;
    }
}

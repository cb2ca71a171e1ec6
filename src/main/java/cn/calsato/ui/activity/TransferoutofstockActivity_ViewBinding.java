/*
 * Binds the sixteen views of a transfer-out-of-stock screen into the fields of the given activity,
 * and can clear them again. The constructor looks up each view by its resource id under the
 * supplied root view and casts it to the field's type. unbind sets every one of those fields back
 * to null and then drops the activity reference. Because of that last step, a binding can be
 * cleared only once.
 */
package cn.calsato.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calsato.R;

public class TransferoutofstockActivity_ViewBinding<T extends TransferoutofstockActivity> implements Unbinder {
    /**
     * The activity whose fields receive the views. It becomes null once unbind has run, which is
     * how a repeated unbind is detected.
     */
    protected T target;

    @UiThread
    public TransferoutofstockActivity_ViewBinding(T target, View view) {
        this.target = target;
        target.rv_stockchanges = Utils.findRequiredViewAsType(view, R.id.rv_stockchanges, "field 'rv_stockchanges'", RecyclerView.class);
        target.b_delete = Utils.findRequiredViewAsType(view, R.id.b_delete, "field 'b_delete'", Button.class);
        target.b_new = Utils.findRequiredViewAsType(view, R.id.b_new, "field 'b_new'", Button.class);
        target.et_barcode = Utils.findRequiredViewAsType(view, R.id.et_barcode, "field 'et_barcode'", EditText.class);
        target.b_add = Utils.findRequiredViewAsType(view, R.id.b_add, "field 'b_add'", Button.class);
        target.b_batchadd = Utils.findRequiredViewAsType(view, R.id.b_batchadd, "field 'b_batchadd'", Button.class);
        target.b_temporarystorage = Utils.findRequiredViewAsType(view, R.id.b_temporarystorage, "field 'b_temporarystorage'", Button.class);
        target.b_send = Utils.findRequiredViewAsType(view, R.id.b_send, "field 'b_send'", Button.class);
        target.iv_back = Utils.findRequiredViewAsType(view, R.id.iv_back, "field 'iv_back'", ImageView.class);
        target.rv_stockChangeItems = Utils.findRequiredViewAsType(view, R.id.rv_stockChangeItems, "field 'rv_stockChangeItems'", RecyclerView.class);
        target.tv_saleorderno_detail = Utils.findRequiredViewAsType(view, R.id.tv_saleorderno_detail, "field 'tv_saleorderno_detail'", TextView.class);
        target.tv_storehouse = Utils.findRequiredViewAsType(view, R.id.tv_storehouse, "field 'tv_storehouse'", TextView.class);
        target.tv_totalquantity_detail = Utils.findRequiredViewAsType(view, R.id.tv_totalquantity_detail, "field 'tv_totalquantity_detail'", TextView.class);
        target.tv_status_detail = Utils.findRequiredViewAsType(view, R.id.tv_status_detail, "field 'tv_status_detail'", TextView.class);
        target.tv_warehouses = Utils.findRequiredViewAsType(view, R.id.tv_warehouses, "field 'tv_warehouses'", TextView.class);
        target.tv_updatedate = Utils.findRequiredViewAsType(view, R.id.tv_updatedate, "field 'tv_updatedate'", TextView.class);
    }

    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.rv_stockchanges = null;
        target.b_delete = null;
        target.b_new = null;
        target.et_barcode = null;
        target.b_add = null;
        target.b_batchadd = null;
        target.b_temporarystorage = null;
        target.b_send = null;
        target.iv_back = null;
        target.rv_stockChangeItems = null;
        target.tv_saleorderno_detail = null;
        target.tv_storehouse = null;
        target.tv_totalquantity_detail = null;
        target.tv_status_detail = null;
        target.tv_warehouses = null;
        target.tv_updatedate = null;
        // This is cleared last, after all the fields, so the null check above marks the binding as
        // spent.
        this.target = null;
    }
}

/*
 * Finds each of ExchangeForProductsFragment's five bound views by id in the inflated layout and
 * assigns it to the matching field, then clears those fields on unbind. findRequiredViewAsType
 * throws if an id is missing or the view has a different type, so layout changes must keep these
 * ids and widget classes.
 */
package cn.calsato.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calsato.R;

public class ExchangeForProductsFragment_ViewBinding<T extends ExchangeForProductsFragment> implements Unbinder {
  protected T target;

  @UiThread
  public ExchangeForProductsFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.et_barcode_pinyin_itemno_productname = Utils.findRequiredViewAsType(source, R.id.et_barcode_pinyin_itemno_productname, "field 'et_barcode_pinyin_itemno_productname'", EditText.class);
    target.b_search = Utils.findRequiredViewAsType(source, R.id.b_search, "field 'b_search'", Button.class);
    target.rv_exchangeforproducts = Utils.findRequiredViewAsType(source, R.id.rv_exchangeforproducts, "field 'rv_exchangeforproducts'", RecyclerView.class);
    target.tv_totalquantity = Utils.findRequiredViewAsType(source, R.id.tv_totalquantity, "field 'tv_totalquantity'", TextView.class);
    target.tv_totalsubtotal = Utils.findRequiredViewAsType(source, R.id.tv_totalsubtotal, "field 'tv_totalsubtotal'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of unbind, so a second call ends here with an exception instead
    // of clearing fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.et_barcode_pinyin_itemno_productname = null;
    target.b_search = null;
    target.rv_exchangeforproducts = null;
    target.tv_totalquantity = null;
    target.tv_totalsubtotal = null;

    this.target = null;
  }
}

/*
 * Connects the three @BindView fields of Settings_PrintTicket_CurrencySymbolFragment to its
 * layout: the list, the back icon and the custom symbol box. unbind() clears them again. These
 * fields must be bound before that fragment's initData(Bundle) runs, because its initViews and
 * initListeners use rv_currencysymbol and iv_back directly.
 */
package cn.calsato.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calsato.R;

public class Settings_PrintTicket_CurrencySymbolFragment_ViewBinding<T extends Settings_PrintTicket_CurrencySymbolFragment> implements Unbinder {
  protected T target;

  @UiThread
  public Settings_PrintTicket_CurrencySymbolFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.rv_currencysymbol = Utils.findRequiredViewAsType(source, R.id.rv_currencysymbol, "field 'rv_currencysymbol'", RecyclerView.class);
    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
    target.et_currencysymbol = Utils.findRequiredViewAsType(source, R.id.et_currencysymbol, "field 'et_currencysymbol'", EditText.class);
  }

  /**
   * Throws IllegalStateException if called twice, since target is null after the first call.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rv_currencysymbol = null;
    target.iv_back = null;
    target.et_currencysymbol = null;

    this.target = null;
  }
}

/*
 * Binds and releases the four TextViews of a birthday row holder. The constructor finds each view
 * by id in the row and assigns it to the holder's field, failing if a required view is missing or
 * of the wrong type. It is reached through ButterKnife.bind in the holder's constructor.
 */
package cn.calsato.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calsato.R;

public class CustomerBirthdayAdapter$CustomerBirthdayViewHolder_ViewBinding<T extends CustomerBirthdayAdapter.CustomerBirthdayViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public CustomerBirthdayAdapter$CustomerBirthdayViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.tv_customername = Utils.findRequiredViewAsType(source, R.id.tv_customername, "field 'tv_customername'", TextView.class);
    target.tv_customercode = Utils.findRequiredViewAsType(source, R.id.tv_customercode, "field 'tv_customercode'", TextView.class);
    target.tv_phonenumber = Utils.findRequiredViewAsType(source, R.id.tv_phonenumber, "field 'tv_phonenumber'", TextView.class);
    target.tv_birthdate = Utils.findRequiredViewAsType(source, R.id.tv_birthdate, "field 'tv_birthdate'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_customername = null;
    target.tv_customercode = null;
    target.tv_phonenumber = null;
    target.tv_birthdate = null;

    // Clearing target is what makes a repeated unbind fail at the null check above.
    this.target = null;
  }
}

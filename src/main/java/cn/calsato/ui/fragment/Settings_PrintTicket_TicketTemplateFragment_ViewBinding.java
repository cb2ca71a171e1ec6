/*
 * Looks up the template RecyclerView, the back ImageView and the preview ImageView by id and
 * writes them into the fragment's fields. The constructor needs the inflated root view and runs on
 * the UI thread. unbind clears those fields and drops the target.
 */
package cn.calsato.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calsato.R;

public class Settings_PrintTicket_TicketTemplateFragment_ViewBinding<T extends Settings_PrintTicket_TicketTemplateFragment> implements Unbinder {
  protected T target;

  @UiThread
  public Settings_PrintTicket_TicketTemplateFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Fails with an error naming the field if the id is missing or has another view type.
    target.rv_tickettemplate = Utils.findRequiredViewAsType(source, R.id.rv_tickettemplate, "field 'rv_tickettemplate'", RecyclerView.class);
    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
    target.iv_preview_ticket = Utils.findRequiredViewAsType(source, R.id.iv_preview_ticket, "field 'iv_preview_ticket'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind twice throws, since the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rv_tickettemplate = null;
    target.iv_back = null;
    target.iv_preview_ticket = null;

    this.target = null;
  }
}

/*
 * Copies six views out of an inflated data sync layout into a Settings_DataSyncFragment's fields,
 * and nulls them again on unbind. The constructor must run after the layout is inflated. The
 * binding can be unbound only once.
 */
package cn.calsato.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calsato.R;

/**
 * Binds the views of the Settings_DataSyncFragment layout into its fields and clears them again
 * on unbind.
 */
public class Settings_DataSyncFragment_ViewBinding<T extends Settings_DataSyncFragment> implements Unbinder {
  protected T target;

  @UiThread
  public Settings_DataSyncFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each required lookup throws an exception naming the field if the id is missing or the view
    // has another type, so the layout must contain all six ids with these widget types.
    target.rv_synctables = Utils.findRequiredViewAsType(source, R.id.rv_synctables, "field 'rv_synctables'", RecyclerView.class);
    target.cb_clearbeforedownload = Utils.findRequiredViewAsType(source, R.id.cb_clearbeforedownload, "field 'cb_clearbeforedownload'", CheckBox.class);
    target.b_startdate = Utils.findRequiredViewAsType(source, R.id.b_startdate, "field 'b_startdate'", Button.class);
    target.b_redownload = Utils.findRequiredViewAsType(source, R.id.b_redownload, "field 'b_redownload'", Button.class);
    target.b_uploaddate = Utils.findRequiredViewAsType(source, R.id.b_uploaddate, "field 'b_uploaddate'", Button.class);
    target.b_reupload = Utils.findRequiredViewAsType(source, R.id.b_reupload, "field 'b_reupload'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The first unbind sets target to null at its end, so a second call on the same binding stops
    // here with an exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rv_synctables = null;
    target.cb_clearbeforedownload = null;
    target.b_startdate = null;
    target.b_redownload = null;
    target.b_uploaddate = null;
    target.b_reupload = null;

    this.target = null;
  }
}

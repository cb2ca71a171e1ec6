/*
 * Connects the four views of Settings_SceneFragment to its fields and clears them on unbind. The
 * constructor looks up each id under the source view and casts it to the field's type, throwing if
 * a view is missing. The quoted field name goes into that error message.
 */
package cn.calsato.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.Switch;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calsato.R;

public class Settings_SceneFragment_ViewBinding<T extends Settings_SceneFragment> implements Unbinder {
  protected T target;

  @UiThread
  public Settings_SceneFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.b_save = Utils.findRequiredViewAsType(source, R.id.b_save, "field 'b_save'", Button.class);
    target.rv_scene = Utils.findRequiredViewAsType(source, R.id.rv_scene, "field 'rv_scene'", RecyclerView.class);
    target.s_autoconfirmorder = Utils.findRequiredViewAsType(source, R.id.s_autoconfirmorder, "field 's_autoconfirmorder'", Switch.class);
    target.s_ifdefaultoccupy = Utils.findRequiredViewAsType(source, R.id.s_ifdefaultoccupy, "field 's_ifdefaultoccupy'", Switch.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a second call throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.b_save = null;
    target.rv_scene = null;
    target.s_autoconfirmorder = null;
    target.s_ifdefaultoccupy = null;

    this.target = null;
  }
}

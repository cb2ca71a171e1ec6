/*
 * Binds KeyboardFragment's keypad field to the view with id vkv_pos under a source view; unbind
 * nulls that field and this binding's own target reference.
 */
package cn.calsato.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calsato.R;
import cn.calsato.widget.view.VirtualKeyboardView;

public class KeyboardFragment_ViewBinding<T extends KeyboardFragment> implements Unbinder {
  protected T target;

  @UiThread
  public KeyboardFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.vkv_pos = Utils.findRequiredViewAsType(source, R.id.vkv_pos, "field 'vkv_pos'", VirtualKeyboardView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind a second time throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.vkv_pos = null;

    this.target = null;
  }
}

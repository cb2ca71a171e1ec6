/*
 * Butterknife binding for Settings_ViceScreenAd_WelcomewordsFragment: the constructor finds the
 * back icon and the welcome-words field in source by id and assigns them to the fragment, and
 * unbind sets them back to null. A missing view or a view of the wrong type makes the lookup
 * throw.
 */
package cn.calsato.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calsato.R;

public class Settings_ViceScreenAd_WelcomewordsFragment_ViewBinding<T extends Settings_ViceScreenAd_WelcomewordsFragment> implements Unbinder {
  protected T target;

  @UiThread
  public Settings_ViceScreenAd_WelcomewordsFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
    target.et_welcomewords = Utils.findRequiredViewAsType(source, R.id.et_welcomewords, "field 'et_welcomewords'", EditText.class);
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    // A second unbind throws here, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.iv_back = null;
    target.et_welcomewords = null;

    this.target = null;
  }
}

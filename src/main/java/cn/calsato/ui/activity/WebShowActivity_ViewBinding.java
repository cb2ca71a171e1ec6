/*
 * Looks up the back icon and the web view by id under the given root and stores them in the
 * activity's fields. On unbind it nulls both fields and the activity reference. A second unbind
 * throws IllegalStateException because target is already null, and a layout missing either id
 * fails at construction.
 */
package cn.calsato.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calsato.R;

public class WebShowActivity_ViewBinding<T extends WebShowActivity> implements Unbinder {
    protected T target;

    @UiThread
    public WebShowActivity_ViewBinding(T target, View view) {
        this.target = target;
        target.iv_back = Utils.findRequiredViewAsType(view, R.id.iv_back, "field 'iv_back'", ImageView.class);
        target.wv_webview = Utils.findRequiredViewAsType(view, R.id.wv_webview, "field 'wv_webview'", WebView.class);
    }

    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.iv_back = null;
        target.wv_webview = null;
        this.target = null;
    }
}

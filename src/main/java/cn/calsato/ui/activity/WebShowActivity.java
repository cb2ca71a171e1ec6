/*
 * Shows a web page in a WebView with JavaScript enabled. The page address comes from the "url"
 * extra of the launching intent, and the screen closes when the back icon is tapped.
 */
package cn.calsato.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import butterknife.BindView;

import cn.droidlover.xdroidmvp.mvp.XActivity;
import cn.calsato.R;

public class WebShowActivity extends XActivity {
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.wv_webview)
    WebView wv_webview;

    public void initData(Bundle bundle) {
        initView();
    }

    private void initView() {
        String stringExtra = getIntent().getStringExtra("url");
        wv_webview.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps links that the user follows inside this WebView, rather than
        // handing them to another app.
        wv_webview.setWebViewClient(new WebViewClient());
        wv_webview.loadUrl(stringExtra);
        iv_back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                WebShowActivity.this.finish();
            }
        });
    }

    public int getLayoutId() {
        return R.layout.activity_web_show;
    }

    public Object newP() {
        // No presenter is created for this screen.
        return null;
    }
}

/*
 * Stand-in for zxing-lite's CaptureActivity (com.king.zxing), which no registry serves here. The
 * camera scanner is a device, so this plain activity stands for it: it returns RESULT_OK with the
 * code given in its starting intent's "SCAN_RESULT" extra, or RESULT_CANCELED when none is given.
 */
package com.king.zxing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

public class CaptureActivity extends Activity {

    public static final String KEY_RESULT = "SCAN_RESULT";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String code = getIntent().getStringExtra(KEY_RESULT);
        if (TextUtils.isEmpty(code)) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, new Intent().putExtra(KEY_RESULT, code));
        }
        finish();
    }
}

/*
 * Shows a top-centred popup for typing a new dishes category name and passes it to
 * AddProduct_CategoryFragment.addCyCategory. Outside touches don't close it; the close icon or Esc
 * do, and every dismissal hides the soft keyboard. Unlike the brand and supplier popups, the
 * layout's input hint is left as defined.
 */
package cn.calsato.widget.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.TextView;

import cn.calsato.R;
import cn.calsato.ui.fragment.AddProduct_CategoryFragment;
import cn.calsato.utils.KeyboardUtils;
import cn.calsato.utils.NoDoubleClickListener;
import cn.calsato.utils.ToastUtils;

import razerdp.basepopup.BasePopupWindow;

public class AddDishesCategoryPopupWindow extends BasePopupWindow {

    public AddDishesCategoryPopupWindow(Context context, AddProduct_CategoryFragment fragment) {
        super(context);
        setPopupGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                // Casts the constructor's Context, so this popup must be built with an Activity or
                // dismissing throws ClassCastException.
                KeyboardUtils.hideSoftInput((Activity) context);
            }
        });
        setAllowDismissWhenTouchOutside(false);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.addproduct_adddishescategory);
        findViewById(R.id.iv_close).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                dismiss();
            }
        });

        // The empty-text check below is the only validation; whitespace-only names pass because
        // TextUtils.isEmpty checks length alone.
        EditText et_categoryname = (EditText) findViewById(R.id.et_categoryname);
        //确定按钮
        findViewById(R.id.b_confirm).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                if (TextUtils.isEmpty(et_categoryname.getText().toString())) {
                    ToastUtils.showToastShort(R.string.addproduct_dishescategorycannotbenull);
                } else {
                    // The confirm button is disabled before the call to block repeat submissions,
                    // and it is passed to the fragment together with this popup.
                    view.setEnabled(false);
                    fragment.addCyCategory(et_categoryname.getText().toString(), view, AddDishesCategoryPopupWindow.this);
                }
            }
        });
        et_categoryname.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter triggers confirm on key-down only, yet both down and up are consumed; Esc
                // dismisses on key-down, and other keys return false so normal typing continues.
                if ((keyCode ==KeyEvent.KEYCODE_ENTER)||(keyCode ==KeyEvent.KEYCODE_NUMPAD_ENTER)) //修改回车键功能,包括软键盘回车键
                {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        findViewById(R.id.b_confirm).performClick();
                    }
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_ESCAPE && event.getAction() == KeyEvent.ACTION_DOWN) //修改Esc键功能
                {
                    dismiss();
                    return true;
                } else
                    return false;
            }
        });

    }

    @Override
    protected Animation onCreateDismissAnimation() {
        // Null means dismissal runs without an exit animation.
        return null;
    }

    @Override
    public View onCreateContentView() {

        return createPopupById(R.layout.dialog_addproduct_adddishescategory);
    }
}

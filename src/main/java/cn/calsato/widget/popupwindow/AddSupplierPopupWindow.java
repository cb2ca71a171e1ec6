/*
 * Shows a top-centred modal popup for entering a new supplier name and passes it to
 * AddProduct_SupplierFragment.addProductSupplier. It reuses the dishes-category layout with a
 * supplier title and hint. Outside touches don't close it; the close icon or Esc do, and each
 * dismissal hides the soft keyboard.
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
import cn.calsato.ui.fragment.AddProduct_SupplierFragment;
import cn.calsato.utils.KeyboardUtils;
import cn.calsato.utils.NoDoubleClickListener;
import cn.calsato.utils.ToastUtils;

import razerdp.basepopup.BasePopupWindow;

public class AddSupplierPopupWindow extends BasePopupWindow {

    public AddSupplierPopupWindow(Context context, AddProduct_SupplierFragment fragment) {
        super(context);
        setPopupGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
        //dismiss
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                // Casts the constructor's Context, so this popup must be built with an Activity or
                // dismissing throws ClassCastException.
                KeyboardUtils.hideSoftInput((Activity) context);
            }
        });
        setAllowDismissWhenTouchOutside(false);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.addproduct_addsupplier);
        findViewById(R.id.iv_close).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                dismiss();
            }
        });

        EditText et_categoryname = (EditText) findViewById(R.id.et_categoryname);
        // Replaces the shared layout's hint so the field asks for a supplier name.
        et_categoryname.setHint(R.string.addproduct_suppliername);
        //确定按钮
        findViewById(R.id.b_confirm).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                // TextUtils.isEmpty rejects only zero-length text, so a name of spaces still goes
                // through.
                if (TextUtils.isEmpty(et_categoryname.getText().toString())) {
                    ToastUtils.showToastShort(R.string.addproduct_suppliernamecannotbenull);
                } else {
                    // Disables the confirm button before the request so repeat taps do nothing;
                    // the fragment receives the button and this popup along with the name.
                    view.setEnabled(false);
                    fragment.addProductSupplier(et_categoryname.getText().toString(), view, AddSupplierPopupWindow.this);
                }
            }
        });
        et_categoryname.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter clicks confirm on key-down only, but both down and up are consumed; Esc
                // dismisses on key-down, and every other key returns false to keep normal typing.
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
        // Null means no exit animation is supplied for dismissal.
        return null;
    }

    @Override
    public View onCreateContentView() {

        return createPopupById(R.layout.dialog_addproduct_adddishescategory);
    }
}

/*
 * Shows a top-centred modal popup for entering a new product brand name and hands the name to
 * AddProduct_BrandFragment.addProductBrand. It reuses the dishes-category layout, relabelling its
 * title and input hint. Outside touches don't close it; the close icon or the Esc key do, and
 * every dismissal hides the soft keyboard.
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
import cn.calsato.ui.fragment.AddProduct_BrandFragment;
import cn.calsato.utils.KeyboardUtils;
import cn.calsato.utils.NoDoubleClickListener;
import cn.calsato.utils.ToastUtils;

import razerdp.basepopup.BasePopupWindow;

public class AddBrandPopupWindow extends BasePopupWindow {

    public AddBrandPopupWindow(Context context, AddProduct_BrandFragment fragment) {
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
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.addproduct_addbrand);
        findViewById(R.id.iv_close).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                dismiss();
            }
        });

        EditText et_categoryname = (EditText) findViewById(R.id.et_categoryname);
        et_categoryname.setHint(R.string.addproduct_brandname);
        //确定按钮
        findViewById(R.id.b_confirm).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                if (TextUtils.isEmpty(et_categoryname.getText().toString())) {
                    ToastUtils.showToastShort(R.string.addproduct_brandnamecannotbenull);
                } else {
                    // Disables the confirm button before the request so further taps do nothing;
                    // the button and this popup go to the fragment along with the name.
                    view.setEnabled(false);
                    fragment.addProductBrand(et_categoryname.getText().toString(), view, AddBrandPopupWindow.this);
                }
            }
        });
        et_categoryname.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter acts on key-down only, but both down and up are consumed so neither
                // reaches the EditText's own handling; Esc dismisses on key-down, and every other
                // key returns false and is processed normally.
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
        // Returning null supplies no exit animation for dismissal.
        return null;
    }

    @Override
    public View onCreateContentView() {

        return createPopupById(R.layout.dialog_addproduct_adddishescategory);
    }
}

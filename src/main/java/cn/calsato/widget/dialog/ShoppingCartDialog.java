/*
 * Shows a top-anchored, non-cancelable DialogPlus with a header and employee-choice content,
 * titled with the product name of the passed object. The title comes from a PRODUCTS or
 * SHOPPINGCARTS object; any other object, including null, leaves the layout's own title text. The
 * clear, confirm and close controls all just dismiss, and every dismissal hides the soft keyboard,
 * so the context must be an Activity.
 */
package cn.calsato.widget.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import cn.calsato.R;
import cn.calsato.entity.PRODUCTS;
import cn.calsato.entity.SHOPPINGCARTS;
import cn.calsato.utils.KeyboardUtils;
import cn.calsato.utils.NoDoubleClickListener;

import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnDismissListener;
import com.orhanobut.dialogplus.ViewHolder;

public class ShoppingCartDialog {

    public static void showSearchEmployeeDialog(final Context context, Object object) {

        // The dialog is kept in a local variable that the listeners capture, so each call builds
        // an independent dialog and callers get no handle to it.
        DialogPlus dialog = DialogPlus.newDialog(context)
                .setHeader(R.layout.dialog_header_addcategory)
                .setContentHolder(new ViewHolder(R.layout.dialog_chooseemployee))
                .setOnDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(DialogPlus dialog) {
                        KeyboardUtils.hideSoftInput((Activity) context);
                    }
                })
                .setExpanded(true, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setGravity(Gravity.TOP)
                .setCancelable(false)
                .create();

        Button b_clear = (Button)dialog.findViewById(R.id.b_clear);
        // Both buttons are set visible here before being given listeners further down.
        b_clear.setVisibility(View.VISIBLE);

        Button b_confirm = (Button)dialog.findViewById(R.id.b_confirm);
        b_confirm.setVisibility(View.VISIBLE);

        TextView tv_title = (TextView) dialog.findViewById(R.id.tv_title);

        dialog.findViewById(R.id.iv_close)
                .setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View view) {
                        dialog.dismiss();
                    }
                });

        // instanceof is false for null, so a null object skips both branches and the title stays
        // unchanged.
        if(object instanceof PRODUCTS){
            tv_title.setText(((PRODUCTS) object).getProduct_name());
        }else if(object instanceof SHOPPINGCARTS){
            tv_title.setText(((SHOPPINGCARTS) object).getProduct_name());

        }

        // Clear and confirm both end in dismiss, which runs the keyboard-hiding listener.
        b_clear.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(final View v) {
                dialog.dismiss();
            }
        });

        b_confirm.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(final View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }
}

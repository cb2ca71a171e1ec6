/*
 * Asks for confirmation before a dish is removed from the shopping cart, with an optional switch
 * for printing a kitchen ticket. The popup is 427dp wide, anchored to the top centre, and closes
 * only through its buttons, not through a touch outside. Confirm passes the cart row, the
 * MainActivity context, this popup, the remark text and the print flag to
 * SHOPPINGCARTSDBUtils.deleteShoppingcartforMenuinfo. When Api.lightcateringmode is 3, the texts
 * and buttons are enlarged.
 */
package cn.calsato.widget.popupwindow;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import cn.calsato.App;
import cn.calsato.R;
import cn.calsato.db.SHOPPINGCARTSDBUtils;
import cn.calsato.entity.SHOPPINGCARTS;
import cn.calsato.net.Api;
import cn.calsato.ui.activity.MainActivity;
import cn.calsato.utils.ButtonUtils;
import cn.calsato.utils.NoDoubleClickListener;
import cn.calsato.utils.ScreenUtils;

import com.orhanobut.hawk.Hawk;

import razerdp.basepopup.BasePopupWindow;

/**
 * 退菜
 */

public class RefundDishesPopupWindow extends BasePopupWindow {

    public RefundDishesPopupWindow(Context context, final SHOPPINGCARTS shoppingcart) {
        // The width of 427 is in dp and is converted to pixels for the current screen; the height
        // wraps the content.
        super(context, ScreenUtils.dip2px(context, 427), ViewGroup.LayoutParams.WRAP_CONTENT);
        setPopupGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        setAllowDismissWhenTouchOutside(false);
        final TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(R.string.refunddishes);
        final TextView tv_message = (TextView) findViewById(R.id.tv_message);
        tv_message.setText(R.string.areyousurethatyouwanttorefunddishes);
        final EditText et_remark = (EditText) findViewById(R.id.et_remark);
        final LinearLayout ll_printkitchen = (LinearLayout) findViewById(R.id.ll_printkitchen);
        // The kitchen-print row is shown only when the kitchen printer is enabled and the industry
        // setting equals "1003"; otherwise the row is gone.
        if(App.getInstance().getPrinter_kitchenBean().isPrint_enabled() &&
                App.getInstance().getGetSettingModel().getData().getIndustry().equals("1003")){
            ll_printkitchen.setVisibility(View.VISIBLE);
        }else {
            ll_printkitchen.setVisibility(View.GONE);
        }
        Switch s_printreceiptekitchenaftersettle = (Switch) findViewById(R.id.s_printreceiptekitchenaftersettle);
        // The switch state is read from a Hawk key that defaults to on, and each toggle is stored
        // right away.
        s_printreceiptekitchenaftersettle.setChecked(Hawk.get("HAWK_KEY_PRINTKITCHENTICKETAFTERREGISTER",true)
        );
        s_printreceiptekitchenaftersettle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                Hawk.put("HAWK_KEY_PRINTKITCHENTICKETAFTERREGISTER",b);
            }
        });
        findViewById(R.id.b_cancel).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.b_confirm).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The context must be a MainActivity for this cast. While the kitchen-print row is
                // hidden, the flag is false whatever the switch shows; for example, a switch set
                // to on with the printer disabled still gives false.
                SHOPPINGCARTSDBUtils.getInstance().deleteShoppingcartforMenuinfo(shoppingcart, (MainActivity) context, RefundDishesPopupWindow.this,et_remark.getText().toString(),
                        ll_printkitchen.getVisibility() == View.GONE?false:s_printreceiptekitchenaftersettle.isChecked());
            }
        });
        findViewById(R.id.iv_close).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                dismiss();
            }
        });
        /**
         * 不显示退菜备注
         */
        et_remark.setVisibility(View.GONE);
        // et_remark is hidden above, but in this mode it is still resized along with the buttons.
        if(Api.lightcateringmode == 3){
            ScreenUtils.setTextsizeLightCatering(tv_title);
            ScreenUtils.setTextsizeLightCatering(tv_message);
            ScreenUtils.setTextsizeLightCatering(et_remark);
            ScreenUtils.setTextsizeLightCatering((Button) findViewById(R.id.b_confirm));
            ScreenUtils.setTextsizeLightCatering((Button) findViewById(R.id.b_cancel));
            ButtonUtils.setheightto90dp(et_remark);
            ButtonUtils.setheightto90dp((Button) findViewById(R.id.b_confirm));
            ButtonUtils.setheightto90dp((Button) findViewById(R.id.b_cancel));
        }
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.popupwindow_refunddishes);
    }

    /**
     * 不使用消失动画
     * @return
     */
    @Override
    protected Animation onCreateDismissAnimation() {
        return null;
    }
}

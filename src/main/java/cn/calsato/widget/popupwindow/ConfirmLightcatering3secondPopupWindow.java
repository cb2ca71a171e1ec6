/*
 * Builds a confirm dialog that restores print-option switches from Hawk and shows or hides option
 * rows from the app settings. Its confirm button forwards a kitchen-print flag and the popup
 * itself to SecondWindow_Lightcatering3Fragment. Each switch writes its new state back to Hawk as
 * soon as it changes. The constructor's order matters: visibility is first set from the settings,
 * then several rows are hidden unconditionally, and light-catering mode 3 finally enlarges fields
 * and text.
 */
package cn.calsato.widget.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import cn.calsato.App;
import cn.calsato.R;
import cn.calsato.net.Api;
import cn.calsato.ui.fragment.SecondWindow_Lightcatering3Fragment;
import cn.calsato.utils.ButtonUtils;
import cn.calsato.utils.KeyboardUtils;
import cn.calsato.utils.NoDoubleClickListener;
import cn.calsato.utils.ScreenUtils;

import com.orhanobut.hawk.Hawk;

import razerdp.basepopup.BasePopupWindow;

public class ConfirmLightcatering3secondPopupWindow extends BasePopupWindow{
    public ConfirmLightcatering3secondPopupWindow(Context context) {
        // The width is fixed at 427 dp converted to pixels; the height wraps the content.
        super(context,ScreenUtils.dip2px(context, 427.0F),WindowManager.LayoutParams.WRAP_CONTENT);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                KeyboardUtils.hideSoftInput((Activity) context);
            }
        });
        // Touching outside does not close the dialog; the close icon below dismisses it.
        setAllowDismissWhenTouchOutside(false);
        setPopupGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        Button b_confirm = (Button) findViewById(R.id.b_confirm);
        b_confirm.setVisibility(View.VISIBLE);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(R.string.button_confirm);
        findViewById(R.id.iv_close).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                dismiss();
            }
        });
        final EditText et_remark = (EditText) findViewById(R.id.et_remark);
        final Switch s_ifprint = (Switch) findViewById(R.id.s_ifprint);
        // The stored value, defaulting to true, is only a starting state; the print setting below
        // overwrites it.
        s_ifprint.setChecked(Hawk.get("HAWK_KEY_showRemarkDialog", true));
        s_ifprint.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Hawk.put("HAWK_KEY_showRemarkDialog", isChecked);
            }
        });
        final LinearLayout ll_printer =  (LinearLayout) findViewById(R.id.ll_printer);
        if(App.getInstance().getGetSettingModel().getData().getPark_remark().equals("1")){
            et_remark.setVisibility(View.VISIBLE);
        }
        if (App.getInstance().getGetSettingModel().getData().getPark_print_enabled().equals("1")){
            // The listener is already attached, so when setChecked changes the state it also
            // writes that value to HAWK_KEY_showRemarkDialog; the stored flag ends up following
            // Park_print_enabled each time the dialog is built.
            s_ifprint.setChecked(true);
            ll_printer.setVisibility(View.VISIBLE);
            findViewById(R.id.v_print).setVisibility(View.VISIBLE);
        }
        else{
            ll_printer.setVisibility(View.GONE);
            findViewById(R.id.v_print).setVisibility(View.GONE);
            s_ifprint.setChecked(false);
        }
        final LinearLayout ll_printlabel =  (LinearLayout) findViewById(R.id.ll_printlabel);
        final Switch s_printlabelaftersettle = (Switch) findViewById(R.id.s_printlabelaftersettle);
        // Defaults to true when nothing is stored; every toggle is persisted at once.
        s_printlabelaftersettle.setChecked(Hawk.get("HAWK_KEY_PRINTLABELAFTERREGISTER", true));
        s_printlabelaftersettle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Hawk.put("HAWK_KEY_PRINTLABELAFTERREGISTER", isChecked);
            }
        });
        final LinearLayout ll_printkitchen =  (LinearLayout) findViewById(R.id.ll_printkitchen);
        // The kitchen row shows only when the kitchen printer is enabled and the industry setting
        // is "1003"; its visibility later decides the kitchen flag passed to confirm.
        if(App.getInstance().getPrinter_kitchenBean().isPrint_enabled() && App.getInstance().getGetSettingModel().getData().getIndustry().equals("1003")){
            ll_printkitchen.setVisibility(View.VISIBLE);
            findViewById(R.id.v_printkitchen).setVisibility(View.VISIBLE);
        }
        else{
            ll_printkitchen.setVisibility(View.GONE);
            findViewById(R.id.v_printkitchen).setVisibility(View.GONE);
        }
        final Switch s_printreceiptekitchenaftersettle = (Switch) findViewById(R.id.s_printreceiptekitchenaftersettle);
        // Defaults to true when nothing is stored; every toggle is written straight back to Hawk.
        s_printreceiptekitchenaftersettle.setChecked(Hawk.get("HAWK_KEY_PRINTKITCHENTICKETAFTERREGISTER", true));
        s_printreceiptekitchenaftersettle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Hawk.put("HAWK_KEY_PRINTKITCHENTICKETAFTERREGISTER", isChecked);
            }
        });
        b_confirm.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // A hidden kitchen row forces false regardless of the switch; otherwise the switch
                // state is passed, together with this popup.
                SecondWindow_Lightcatering3Fragment.getInstance().confirm((ll_printkitchen.getVisibility() == View.GONE) ? false : s_printreceiptekitchenaftersettle.isChecked(), ConfirmLightcatering3secondPopupWindow.this);
            }
        });
        // These hides run after the settings checks and override them: the printer row, label row,
        // remark field and both of their switches stay hidden, leaving the kitchen row and the
        // divider views as the only optional parts that can show.
        ll_printer.setVisibility(View.GONE);
        ll_printlabel.setVisibility(View.GONE);
        et_remark.setVisibility(View.GONE);
        s_ifprint.setVisibility(View.GONE);
        s_printlabelaftersettle.setVisibility(View.GONE);
        // In mode 3 the remark field, confirm button and two switches are set to 90 dp high, and
        // the title, remark and button get the light-catering text size.
        if(Api.lightcateringmode == 3){
            ButtonUtils.setheightto90dp(et_remark);
            ButtonUtils.setheightto90dp(b_confirm);
            ButtonUtils.setheightto90dp(s_ifprint);
            ButtonUtils.setheightto90dp(s_printreceiptekitchenaftersettle);
            ScreenUtils.setTextsizeLightCatering(tv_title);
            ScreenUtils.setTextsizeLightCatering(et_remark);
            ScreenUtils.setTextsizeLightCatering(b_confirm);
        }
    }

    @Override
    public View onCreateContentView() {
        // Views looked up in the constructor come from this layout.
        return createPopupById(R.layout.dialog_registerorder_lightcatering3);
    }

    @Override
    protected Animation onCreateDismissAnimation() {
        // Returning null closes the dialog without a dismiss animation.
        return null;
    }
}

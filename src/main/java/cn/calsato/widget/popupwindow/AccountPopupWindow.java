/*
 * Builds the account drop-down shown from an anchor view, filling in the shop name, an industry
 * edition label and the user's name with role from the App-wide login and settings data. Tapping
 * the shift-record entry opens ShiftRecordsPopupWindow through an Intent, unless the cart still
 * holds items outside light-catering mode 3. Tapping the user line opens the change-password
 * dialog only when the network flag is on. Show and dismiss play mirrored scale-and-fade
 * animations from the top-right corner, and showPopupWindow shifts the popup against its anchor.
 */
package cn.calsato.widget.popupwindow;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import cn.droidlover.xdroidmvp.net.XApi;
import cn.calsato.App;
import cn.calsato.R;
import cn.calsato.net.Api;
import cn.calsato.ui.activity.MainActivity;
import cn.calsato.utils.NoDoubleClickListener;
import cn.calsato.utils.StringUtils;
import cn.calsato.utils.ToastUtils;
import cn.calsato.widget.dialog.ChangeUserPasswordDialog;

import razerdp.basepopup.BasePopupWindow;

public class AccountPopupWindow extends BasePopupWindow {
    /**
     * Points at the most recently constructed instance; each constructor call overwrites it.
     */
    public static AccountPopupWindow accountPopupWindow;
    private TextView tx1, tx2, tx3;

    public AccountPopupWindow(Context context) {
        super(context,  ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        accountPopupWindow = this;
        setAlignBackground(false);

        ((TextView) findViewById(R.id.tv_shopname)).setText(App.getInstance().getLoginModel().getData().getLogined_outlet().getOutlet_name());
        TextView tv_industry = (TextView) findViewById(R.id.tv_industry);
        // Industry codes 1001 to 1004 and 1000 each pick an edition label; any other code leaves
        // the layout's default text in place.
        if (App.getInstance().getGetSettingModel().getData().getIndustry().equals("1001")) {
            tv_industry.setText(R.string.clothingversionname);
        } else if (App.getInstance().getGetSettingModel().getData().getIndustry().equals("1002")) {
            tv_industry.setText(R.string.motherbabyversionnamee);
        } else if (App.getInstance().getGetSettingModel().getData().getIndustry().equals("1003")) {
            tv_industry.setText(R.string.lightrestaurantversionname);
        } else if (App.getInstance().getGetSettingModel().getData().getIndustry().equals("1004")) {
            tv_industry.setText(R.string.shopversionname);
        } else if (App.getInstance().getGetSettingModel().getData().getIndustry().equals("1000")) {
            tv_industry.setText(R.string.currencyversionname);
        }

        TextView tv_user = (TextView) findViewById(R.id.tv_user);
        String rolename = "";
        // Role names other than the four listed fall to the self-defined label; the result reads
        // as name[role], e.g. cashier01[Cashier].
        switch (App.getInstance().getUser_2().getRole_name()) {
            case "ROLE_MANAGER":
                rolename = StringUtils.getString(R.string.userrole_manager);
                break;
            case "ROLE_ADMIN":
                rolename = StringUtils.getString(R.string.userrole_admin);
                break;
            case "ROLE_CASHIER":
                rolename = StringUtils.getString(R.string.userrole_cashier);
                break;
            case "ROLE_SHOP":
                rolename = StringUtils.getString(R.string.userrole_shop);
                break;
            default:
                rolename = StringUtils.getString(R.string.userrole_selfdefined);
        }
        tv_user.setText(App.getInstance().getUser_2().getUsername() + "[" + rolename + "]");

        ((TextView) findViewById(R.id.tv_shiftrecord)).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // A non-empty cart blocks the shift record so pending items are settled or removed
                // first; light-catering mode 3 skips this check.
                if (MainActivity.getInstance().getShopCartAdapter().getShoppingcarts().size() != 0 && Api.lightcateringmode != 3) {
                    ToastUtils.showToastShort(R.string.youhaveuncompletedsettle);//你有未结清的订单，请先结清或删除
                    return;
                }
                Intent shiftrecordintent = new Intent(getContext(), ShiftRecordsPopupWindow.class);
                // Starts the Intent with the Context given to the constructor, then closes this
                // popup.
                context.startActivity(shiftrecordintent);
                AccountPopupWindow.this.dismiss();

            }
        });

        tv_user.setOnClickListener(new NoDoubleClickListener() {

            @Override
            public void onNoDoubleClick(View v) {
                // Password changes need the network, so offline only a toast is shown and the
                // popup stays open.
                if (XApi.ifusenetwork) {
                    ChangeUserPasswordDialog.changeuserpasswordDialog(getContext());
                    AccountPopupWindow.this.dismiss();
                } else {
                    ToastUtils.showToastShort(R.string.offlinedisabledneedonline);
                }
            }
        });


    }

    @Override
    protected Animation onCreateShowAnimation() {
        AnimationSet set = new AnimationSet(true);
        set.setInterpolator(new DecelerateInterpolator());
        // Scales both axes from 0 to 1 around the popup's own right edge (pivot x 1.0) and top
        // edge (pivot y 0.0), so it grows out of the top-right corner while fading in.
        set.addAnimation(getScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f));
        set.addAnimation(getDefaultAlphaAnimation());
        return set;
    }

    @Override
    protected Animation onCreateDismissAnimation() {
        AnimationSet set = new AnimationSet(true);
        set.setInterpolator(new DecelerateInterpolator());
        // Reverse of the show animation: shrinks back into the top-right corner while fading out.
        set.addAnimation(getScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f));
        set.addAnimation(getDefaultAlphaAnimation(false));
        return set;
    }

    @Override
    public void showPopupWindow(View anchorView) {

        // Horizontal offset is popup width minus anchor width, e.g. 300 and 100 px give 200;
        // vertical offset is half the anchor height, e.g. 40 gives 20. Both are set before super
        // performs the show.
        setOffsetX(getWidth()-anchorView.getWidth());
        setOffsetY(anchorView.getHeight()/2);
        super.showPopupWindow(anchorView);
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.popupwindow_account);
    }

}

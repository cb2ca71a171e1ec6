/*
 * Saves carts for the light-catering second-screen fragment through the shared
 * SHOPPINGCARTSDBUtils instance and closes the second screen via the hosting MainActivity. When
 * saving, it also hands the helper a confirmation popup window alongside the fragment.
 */
package cn.calsato.presenter;

import cn.droidlover.xdroidmvp.mvp.XPresent;
import cn.calsato.db.SHOPPINGCARTSDBUtils;
import cn.calsato.entity.SHOPPINGCARTS;
import cn.calsato.ui.activity.MainActivity;
import cn.calsato.ui.fragment.SecondWindow_Lightcatering3Fragment;
import cn.calsato.widget.popupwindow.ConfirmLightcatering3secondPopupWindow;

public class SecondWindow_Lightcatering3Presenter extends XPresent<SecondWindow_Lightcatering3Fragment> {

    /**
     * The same shared helper instance, fetched once when the presenter is created.
     */
    SHOPPINGCARTSDBUtils shoppingcartsdbUtils = SHOPPINGCARTSDBUtils.getInstance();


    /**
     * 保存购物车数据到本地
     *
     * @param shoppingcarts
     * @param ifUpdateDisplay
     * @param confirmLightcatering3secondPopupWindow
     */
    public void saveShoppingcarts(SHOPPINGCARTS shoppingcarts, boolean ifUpdateDisplay, ConfirmLightcatering3secondPopupWindow confirmLightcatering3secondPopupWindow) {
        // The popup window is forwarded to the helper together with the fragment and the update
        // flag.
        shoppingcartsdbUtils.saveShoppingcarts(shoppingcarts, getV(), ifUpdateDisplay, confirmLightcatering3secondPopupWindow);
    }

    /**
     * 关闭大屏幕
     */
    public void closeSecondWindow() {
        ((MainActivity) getV().getActivity()).closeSecondWindow();
    }


}

/*
 * Passes cart saves and deletes from the second-screen fragment to the shared SHOPPINGCARTSDBUtils
 * instance, handing over the fragment so the helper can update it. Closing goes through the
 * hosting activity, so the fragment must be attached to a MainActivity for the cast to work.
 */
package cn.calsato.presenter;

import cn.droidlover.xdroidmvp.mvp.XPresent;
import cn.calsato.db.SHOPPINGCARTSDBUtils;
import cn.calsato.entity.SHOPPINGCARTS;
import cn.calsato.ui.activity.MainActivity;
import cn.calsato.ui.fragment.SecondWindowFragment;

public class SecondWindowPresenter extends XPresent<SecondWindowFragment> {
    /**
     * Holds the helper's shared instance, fetched when the presenter is created; every cart call
     * goes through it.
     */
    SHOPPINGCARTSDBUtils shoppingcartsdbUtils = SHOPPINGCARTSDBUtils.getInstance();

    /**
     * 保存数据到本地
     *
     * @param shoppingcarts
     * @param ifUpdateDisplay
     * @param ifScrollToBottom
     */
    public void saveShoppingcarts(SHOPPINGCARTS shoppingcarts, boolean ifUpdateDisplay, boolean ifScrollToBottom) {
        // The two flags are forwarded unchanged to the helper.
        shoppingcartsdbUtils.saveShoppingcarts(shoppingcarts, getV(), ifUpdateDisplay, ifScrollToBottom);
    }

    /**
     * 关闭大屏幕
     */
    public void closeSecondWindow() {
        ((MainActivity) getV().getActivity()).closeSecondWindow();
    }

    /**
     * 删除购物车数据
     *
     * @param shoppingcarts
     */
    public void deleteShoppingcart(SHOPPINGCARTS shoppingcarts) {
        // Deletion is delegated the same way, with the fragment passed along.
        shoppingcartsdbUtils.deleteShoppingcart(shoppingcarts, getV());
    }
}

/*
 * Feeds the goods fragment by asking the settings database helper for the goods of one category.
 * The helper delivers its results straight to the fragment passed as the view.
 */
package cn.calsato.presenter;

import cn.droidlover.xdroidmvp.mvp.XPresent;
import cn.calsato.db.SETTINGSDBUtils;
import cn.calsato.ui.fragment.GoodsFragment;

public class GoodsPresenter extends XPresent<GoodsFragment> {

    private SETTINGSDBUtils settingsdbUtils;

    public GoodsPresenter(){
        // The shared helper instance is fetched once, when the presenter is constructed, and
        // reused for every query.
        settingsdbUtils = SETTINGSDBUtils.getInstance();
    }

    public void getGoods(int categoryid) {
        settingsdbUtils.getShopWindowGoods(categoryid,getV());
    }
}

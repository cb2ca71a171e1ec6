/*
 * Forwards an exchange-for-products lookup to PRODUCTSDBUtils, passing this presenter's fragment
 * view, the customer and the search keyword.
 */
package cn.calsato.presenter;

import cn.droidlover.xdroidmvp.mvp.XPresent;
import cn.calsato.db.PRODUCTSDBUtils;
import cn.calsato.entity.CUSTOMERS;
import cn.calsato.ui.fragment.ExchangeForProductsFragment;

public class ExchangeForProductsPresenter extends XPresent<ExchangeForProductsFragment> {
    public void getExchangeForProducts(CUSTOMERS customer, String keyword) {
        PRODUCTSDBUtils.getInstance().getExchangeForProducts(getV(), customer, keyword);
    }
}

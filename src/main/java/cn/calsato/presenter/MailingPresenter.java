/*
 * Passes a product string and the mailing fragment to the products database helper, which stores
 * the product and reports back to the fragment.
 */
package cn.calsato.presenter;

import cn.droidlover.xdroidmvp.mvp.XPresent;
import cn.calsato.db.PRODUCTSDBUtils;
import cn.calsato.ui.fragment.MailingFragment;

public class MailingPresenter extends XPresent<MailingFragment> {
    public void addProduct(String product) {
        PRODUCTSDBUtils.getInstance().addProduct(getV(),product);
    }
}

/*
 * Presenter for the refund-by-customer fragment. Its query method takes dates, a customer id and
 * an adapter but has an empty body.
 */
package cn.calsato.presenter;

import cn.droidlover.xdroidmvp.mvp.XPresent;
import cn.calsato.ui.adapter.RefundbybarcodeAdapter;
import cn.calsato.ui.fragment.RefundByCustomerFragment;

public class RefundByCustomerPresenter extends XPresent<RefundByCustomerFragment> {
    public void getSaleOrdersbycustomeranddate(final String startDate, final String endDate, final String customer_id, final RefundbybarcodeAdapter refundbybarcodeAdapter) {
    }
}

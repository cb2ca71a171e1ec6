/*
 * Presenter for the refund-by-barcode fragment. Its query method takes dates, a barcode and an
 * adapter but has an empty body.
 */
package cn.calsato.presenter;

import cn.droidlover.xdroidmvp.mvp.XPresent;
import cn.calsato.ui.adapter.RefundbybarcodeAdapter;
import cn.calsato.ui.fragment.RefundByBarcodeFragment;

public class RefundByBarcodePresenter extends XPresent<RefundByBarcodeFragment> {
    public void getSaleOrdersbybarcodeanddate(final String startDate, final String endDate, final String barcode, final RefundbybarcodeAdapter refundbybarcodeAdapter) {
    }
}

/*
 * Ties PointExchangeFragment to the XPresent base and adds no behaviour.
 */
package cn.calsato.presenter;

import cn.droidlover.xdroidmvp.mvp.XPresent;
import cn.calsato.ui.fragment.PointExchangeFragment;

public class PointExchangePresenter extends XPresent<PointExchangeFragment> {
}

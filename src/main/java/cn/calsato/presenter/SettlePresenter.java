/*
 * Declares no members, so SettleFragment gets only XPresent's base behaviour.
 */
package cn.calsato.presenter;

import cn.droidlover.xdroidmvp.mvp.XPresent;
import cn.calsato.ui.fragment.SettleFragment;

public class SettlePresenter extends XPresent<SettleFragment> {

}

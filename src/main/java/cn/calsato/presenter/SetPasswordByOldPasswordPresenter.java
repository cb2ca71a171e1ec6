/*
 * Presenter with no actions of its own, bound to SetPasswordByOldPasswordFragment.
 */
package cn.calsato.presenter;

import cn.droidlover.xdroidmvp.mvp.XPresent;
import cn.calsato.ui.fragment.SetPasswordByOldPasswordFragment;

public class SetPasswordByOldPasswordPresenter extends XPresent<SetPasswordByOldPasswordFragment> {

}

/*
 * Declares no members, so TimecardFragment gets only XPresent's base behaviour.
 */
package cn.calsato.presenter;

import cn.droidlover.xdroidmvp.mvp.XPresent;
import cn.calsato.ui.fragment.TimecardFragment;

public class TimecardPresenter extends XPresent<TimecardFragment> {

}

/*
 * Forwards a clear-cart request from the keyboard fragment to the fragment that contains it.
 */
package cn.calsato.presenter;

import cn.droidlover.xdroidmvp.mvp.XPresent;
import cn.calsato.ui.fragment.KeyboardFragment;
import cn.calsato.ui.fragment.SecondWindowFragment;

public class KeyboardPresenter extends XPresent<KeyboardFragment> {

    /**
     * The keyboard fragment must be hosted inside a SecondWindowFragment. Any other parent makes
     * this cast throw ClassCastException.
     */
    public void deleteShoppingcart() {
        ((SecondWindowFragment)getV().getParentFragment()).deleteShoppingcart();
    }
}

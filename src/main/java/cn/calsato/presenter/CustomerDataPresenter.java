/*
 * Presenter for the customer data fragment, adding nothing to XPresent.
 */
package cn.calsato.presenter;

import cn.droidlover.xdroidmvp.mvp.XPresent;
import cn.calsato.ui.fragment.CustomerDataFragment;

public class CustomerDataPresenter extends XPresent<CustomerDataFragment>{}

/*
 * Presenter bound to Employee_ThirdWindow_Fragment that adds nothing beyond XPresent.
 */
package cn.calsato.presenter;

import cn.droidlover.xdroidmvp.mvp.XPresent;
import cn.calsato.ui.fragment.Employee_ThirdWindow_Fragment;

public class Employee_ThirdWindow_Presenter extends XPresent<Employee_ThirdWindow_Fragment> {
}

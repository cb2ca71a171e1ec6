/*
 * Closes the label paper size screen by removing each fragment in the fragments list of its parent
 * label settings screen and then clearing that list. The parent is cast without a type check, and
 * the keyboard is not touched.
 */
package cn.calsato.presenter;

import android.support.v4.app.Fragment;

import cn.droidlover.xdroidmvp.mvp.XPresent;
import cn.calsato.ui.fragment.Settings_PrintLabelFragment;
import cn.calsato.ui.fragment.Settings_PrintLabel_LabelPaperSizeFragment;
import cn.calsato.utils.FragmentUtils;

import java.util.List;

public class Settings_PrintLabel_LabelPaperSizePresenter extends XPresent<Settings_PrintLabel_LabelPaperSizeFragment> {
    public void goback() {
        List<Fragment> fragments = ((Settings_PrintLabelFragment) getV().getParentFragment()).fragments;
        for (int i = 0; i < fragments.size(); i++) {
            FragmentUtils.remove(fragments.get(i));
        }
        ((Settings_PrintLabelFragment) getV().getParentFragment()).fragments.clear();
    }
}

package cn.calsato.utils;

import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import java.util.List;

/**
 * Pages that share one container: all are added at once and switching only shows one and hides
 * the others, so each keeps its state. Transactions allow state loss, as these run from list
 * clicks and key presses at any time.
 */
public class FragmentUtils {

    public static void add(FragmentManager fm, Fragment fragment, @IdRes int containerId) {
        fm.beginTransaction().add(containerId, fragment).commitAllowingStateLoss();
    }

    /**
     * Adds every fragment to the container and shows only the one at showIndex.
     */
    public static void add(FragmentManager fm, List<Fragment> fragments, @IdRes int containerId, int showIndex) {
        FragmentTransaction ft = fm.beginTransaction();
        for (int i = 0; i < fragments.size(); i++) {
            Fragment fragment = fragments.get(i);
            ft.add(containerId, fragment);
            // A showIndex outside the list leaves every page hidden.
            if (i != showIndex) {
                ft.hide(fragment);
            }
        }
        // One commit for all pages, so they appear together.
        ft.commitAllowingStateLoss();
    }

    /**
     * Shows the fragment at showIndex and hides the others; fragments not added are skipped.
     */
    public static void showHide(int showIndex, List<Fragment> fragments) {
        // The manager comes from the first added page; with none added nothing changes.
        FragmentManager fm = null;
        for (Fragment fragment : fragments) {
            if (fragment.isAdded()) {
                fm = fragment.getFragmentManager();
                break;
            }
        }
        if (fm == null) {
            return;
        }
        FragmentTransaction ft = fm.beginTransaction();
        for (int i = 0; i < fragments.size(); i++) {
            Fragment fragment = fragments.get(i);
            // Pages not added are skipped, since show or hide on them would fail the transaction.
            if (!fragment.isAdded()) {
                continue;
            }
            if (i == showIndex) {
                ft.show(fragment);
            } else {
                ft.hide(fragment);
            }
        }
        ft.commitAllowingStateLoss();
    }

    /**
     * Removes the fragment from its manager; one that is not added is left alone.
     */
    public static void remove(Fragment fragment) {
        // Null while the fragment is not added, so nothing is committed.
        FragmentManager fm = fragment.getFragmentManager();
        if (fm != null) {
            fm.beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
    }

    /**
     * Removes every fragment of the manager in one transaction.
     */
    public static void removeAll(FragmentManager fm) {
        List<Fragment> fragments = fm.getFragments();
        // An empty manager commits nothing.
        if (fragments.isEmpty()) {
            return;
        }
        FragmentTransaction ft = fm.beginTransaction();
        for (Fragment fragment : fragments) {
            ft.remove(fragment);
        }
        ft.commitAllowingStateLoss();
    }
}

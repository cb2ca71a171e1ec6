/*
 * Builds three top-anchored, non-cancelable DialogPlus dialogs for the shop-window category list:
 * add, rename or delete, and clear all. Add and rename read the name from an EditText, reject
 * empty or duplicate names, and pass the name, the fragment and the dialog to SETTINGSDBUtils.
 * Closing the dialog is left to that call. Each dialog is kept in a static field that its
 * listeners read. Each dialog's dismiss listener hides the soft keyboard through the fragment's
 * activity. Enter and Escape in the name field act as confirm and close.
 */
package cn.calsato.widget.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.calsato.R;
import cn.calsato.bean.ShopWindowSettingBean;
import cn.calsato.db.SETTINGSDBUtils;
import cn.calsato.ui.fragment.Settings_ShopWindowFragment;
import cn.calsato.utils.KeyboardUtils;
import cn.calsato.utils.NoDoubleClickListener;
import cn.calsato.utils.ToastUtils;

import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnDismissListener;
import com.orhanobut.dialogplus.ViewHolder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 商品分类对话框
 */

public class CategoryDialog {
    /**
     * Each show method stores its dialog here before wiring listeners. Those listeners read the
     * field, not a local, so calling show again repoints older listeners to the newest dialog.
     */
    public static DialogPlus dialogAddCategory;
    public static DialogPlus dialogModifyCategory;
    public static DialogPlus dialogClearCategories;

    /**
     * 添加类别对话框
     */
    public static void showAddCategoryDialog(Context context, Object fragment, final List<ShopWindowSettingBean.QuickkeysBean> categoryInfos) {
        dialogAddCategory = DialogPlus.newDialog(context)
                .setContentHolder(new ViewHolder(R.layout.dialog_addcategory))
                .setOnDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(DialogPlus dialog) {
                        // fragment must be a Settings_ShopWindowFragment. Any other object is
                        // accepted at creation but throws ClassCastException when the dialog is
                        // dismissed.
                        KeyboardUtils.hideSoftInput(((Settings_ShopWindowFragment) fragment).getActivity());
                    }
                })
                .setExpanded(true, WindowManager.LayoutParams.WRAP_CONTENT)  // This will enable the expand feature
                .setGravity(Gravity.TOP)
                .setCancelable(false)
                .setBackgroundColorResId(R.color.transparent)
                .create();
        final EditText et_addcategory = (EditText) dialogAddCategory.findViewById(R.id.et_addcategory);
        dialogAddCategory.findViewById(R.id.b_confirm).setVisibility(View.VISIBLE);
        dialogAddCategory.findViewById(R.id.iv_close).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                dialogAddCategory.dismiss();
            }
        });
        dialogAddCategory.findViewById(R.id.b_confirm).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Only the empty string is rejected. Whitespace-only names pass, and the text is
                // never trimmed before comparing or saving.
                if (TextUtils.isEmpty(et_addcategory.getText().toString())) {
                    ToastUtils.showToastShort(R.string.tip_categorynamecannotbeempty);
                } else {
                    // Each bean's map must hold the category name as its first key;
                    // iterator.next() throws NoSuchElementException on an empty map. Matching is
                    // exact and case-sensitive, e.g. "Drinks" and "drinks" count as different
                    // names.
                    for (int j = 0; j < categoryInfos.size(); j++) {
                        Map categoryBeanMap = categoryInfos.get(j).getCategoryBeanMap();
                        Set keySet = categoryBeanMap.keySet();
                        Iterator<String> iterator = keySet.iterator();
                        String key = iterator.next();
                        if (et_addcategory.getText().toString().equals(key)) {
                            ToastUtils.showToastShort(R.string.tip_categorynameduplicated);
                            return;
                        }
                    }
                    // On success this listener does not dismiss; the dialog goes to
                    // addshopwindowcategory together with the fragment.
                    SETTINGSDBUtils.getInstance().addshopwindowcategory(et_addcategory.getText().toString(), fragment, dialogAddCategory);
                }
            }
        });
        et_addcategory.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter is consumed on both down and up so the EditText never handles it, but the
                // click fires only on ACTION_DOWN, giving one confirm per press. Escape is
                // consumed only on key-down; its key-up returns false.
                if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        dialogAddCategory.findViewById(R.id.b_confirm).performClick();
                    }
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_ESCAPE && event.getAction() == KeyEvent.ACTION_DOWN) {
                    dialogAddCategory.dismiss();
                    return true;
                }

                return false;
            }
        });
        dialogAddCategory.show();
    }

    /**
     * 修改类别对话框
     */
    public static void showModifyCategoryDialog(Context context, Object fragment, final List<ShopWindowSettingBean.QuickkeysBean> categoryInfos, String currentCategoryName, int currentCategoryIndex) {
        dialogModifyCategory = DialogPlus.newDialog(context)
                .setContentHolder(new ViewHolder(R.layout.dialog_modifycategory))
                .setOnDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(DialogPlus dialog) {
                        KeyboardUtils.hideSoftInput(((Settings_ShopWindowFragment) fragment).getActivity());
                    }
                })
                .setExpanded(true, WindowManager.LayoutParams.WRAP_CONTENT)  // This will enable the expand feature
                .setGravity(Gravity.TOP)
                .setCancelable(false)
                .setBackgroundColorResId(R.color.transparent)
                .create();
        ((TextView) dialogModifyCategory.findViewById(R.id.tv_title)).setText(R.string.rename_category);
        // Reuses the add layout's field id; it starts filled with currentCategoryName so the user
        // edits the existing name.
        final EditText et_addcategory = (EditText) dialogModifyCategory.findViewById(R.id.et_addcategory);
        et_addcategory.setText(currentCategoryName);
        dialogModifyCategory.findViewById(R.id.iv_close).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                dialogModifyCategory.dismiss();
            }
        });
        dialogModifyCategory.findViewById(R.id.b_confirm).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (TextUtils.isEmpty(et_addcategory.getText().toString())) {
                    ToastUtils.showToastShort(R.string.tip_categorynamecannotbeempty);
                } else {
                    for (int j = 0; j < categoryInfos.size(); j++) {
                        Map categoryBeanMap = categoryInfos.get(j).getCategoryBeanMap();
                        Set keySet = categoryBeanMap.keySet();
                        Iterator<String> iterator = keySet.iterator();
                        String key = iterator.next();
                        if (et_addcategory.getText().toString().equals(key)) {
                            ToastUtils.showToastShort(R.string.tip_categorynameduplicated);
                            return;
                        }
                    }
                    // The entry is identified by currentCategoryIndex, not by the old name.
                    SETTINGSDBUtils.getInstance().savecategoryname(et_addcategory.getText().toString(), currentCategoryIndex, fragment, dialogModifyCategory);
                }
            }
        });
        dialogModifyCategory.findViewById(R.id.b_delete).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The dismiss runs first, so the keyboard-hide listener fires before
                // deletecategory, which still receives the dismissed dialog.
                dialogModifyCategory.dismiss();
                SETTINGSDBUtils.getInstance().deletecategory(currentCategoryIndex, fragment, dialogModifyCategory);
            }
        });
        et_addcategory.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        dialogModifyCategory.findViewById(R.id.b_confirm).performClick();
                    }
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_ESCAPE && event.getAction() == KeyEvent.ACTION_DOWN) {
                    dialogModifyCategory.dismiss();
                    return true;
                }

                return false;
            }
        });
        dialogModifyCategory.show();
    }

    /**
     * 清空所有类别对话框
     */
    public static void showClearCategoriesDialog(Context context, Object fragment) {
        dialogClearCategories = DialogPlus.newDialog(context)
                .setContentHolder(new ViewHolder(R.layout.dialog_footer_clearcategories))
                .setOnDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(DialogPlus dialog) {
                        KeyboardUtils.hideSoftInput(((Settings_ShopWindowFragment) fragment).getActivity());
                    }
                })
                .setExpanded(true, WindowManager.LayoutParams.WRAP_CONTENT)  // This will enable the expand feature
                .setGravity(Gravity.TOP)
                .setCancelable(false)
                .setBackgroundColorResId(R.color.transparent)
                .create();
        dialogClearCategories.findViewById(R.id.iv_close).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                dialogClearCategories.dismiss();
            }
        });
        ((TextView) dialogClearCategories.findViewById(R.id.tv_title)).setText(R.string.suretoclearallcategories);
        // The layout's b_confirm button is relabelled as cancel and b_delete as confirm. Here the
        // ids do not match the roles; the local names follow the roles.
        Button b_cancel = (Button) dialogClearCategories.findViewById(R.id.b_confirm);
        b_cancel.setText(R.string.button_cancel);
        Button b_confirm = (Button) dialogClearCategories.findViewById(R.id.b_delete);
        b_confirm.setText(R.string.button_confirm);
        b_cancel.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                dialogClearCategories.dismiss();
            }
        });
        b_confirm.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Clearing saves an empty ArrayList with 5 through savecategories, which also gets
                // the fragment and the dialog. This listener does not dismiss.
                SETTINGSDBUtils.getInstance().savecategories(new ArrayList(), 5, fragment, dialogClearCategories);
            }
        });
        dialogClearCategories.show();
    }

}

package cn.calsato.widget.dialog;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import cn.calsato.App;
import cn.calsato.R;
import cn.calsato.db.PRODUCTSDBUtils;
import cn.calsato.db.SETTINGSDBUtils;
import cn.calsato.entity.PRODUCTS;
import cn.calsato.ui.adapter.AddGoodsAdapter;
import cn.calsato.ui.fragment.GoodsFragment;
import cn.calsato.ui.fragment.MailingFragment;
import cn.calsato.ui.fragment.PickuppartsFragment;
import cn.calsato.utils.KeyboardUtils;
import cn.calsato.utils.NoDoubleClickListener;
import cn.calsato.utils.ToastUtils;
import cn.calsato.widget.popupwindow.MailingPopupWindow;

import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnDismissListener;
import com.orhanobut.dialogplus.ViewHolder;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.List;

/**
 * 新增商品 dialog: products are searched by category, supplier, brand and name (as in
 * StockChangesDialog), then the chosen ones go to a shop-window category, to the mailing list, or,
 * one product, to a new deposit. Each dialog is kept in a static field so the host activity's
 * Enter and Escape keys can reach it.
 */
public class GoodDialog {

    /**
     * Each show replaces its field, so the field holds the dialog opened last.
     */
    public static DialogPlus dialogAddGood;
    public static DialogPlus dialogAddGoodDialogCustomer;
    public static DialogPlus dialogAddGoodDialogCustomerPickupparts;
    /**
     * Read by SettingsActivity's Escape key; nothing builds it at present, so it stays null.
     */
    public static DialogPlus dialogchangedGoodBgColor;

    /**
     * Adds the chosen products to the shop-window category shown by goodsFragment (settings
     * screen); SETTINGSDBUtils.addgood saves them, refreshes the page and closes the dialog.
     */
    public static void showAddGoodDialog(final Context context, final GoodsFragment goodsFragment) {
        dialogAddGood = buildSearchDialog(context, false);
        // The adapter set by buildSearchDialog, read back from the list.
        final AddGoodsAdapter adapter = (AddGoodsAdapter) ((RecyclerView) dialogAddGood.findViewById(R.id.rv_goods)).getAdapter();
        dialogAddGood.findViewById(R.id.b_confirm).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                List<PRODUCTS> selectedList = adapter.getSelectedList();
                // An empty choice is refused and the dialog stays open.
                if (selectedList.size() == 0) {
                    ToastUtils.showToastShort(R.string.selecteditemcannotbeempty);
                    return;
                }
                // The page's category is the one at its position in the quick keys; its name is
                // the single key of that category's map.
                int currentcategoryindex = goodsFragment.getArguments().getInt("FragmentConstant_CATEGORY_POSITION");
                // next() on the key set throws if the category's map is empty.
                String currentCategoryName = App.getInstance().getQuickkeys().getQuickkeys().get(currentcategoryindex)
                        .getCategoryBeanMap().keySet().iterator().next();
                // addgood closes the dialog itself, so it is not dismissed here.
                SETTINGSDBUtils.getInstance().addgood(currentCategoryName, currentcategoryindex, selectedList, goodsFragment, dialogAddGood);
            }
        });
        dialogAddGood.show();
    }

    /**
     * Appends the chosen products to the mailing list, each with a number of 1.
     */
    public static void showAddGoodDialogCustomer(final Context context, final MailingFragment mailingFragment) {
        dialogAddGoodDialogCustomer = buildSearchDialog(context, false);
        final AddGoodsAdapter adapter = (AddGoodsAdapter) ((RecyclerView) dialogAddGoodDialogCustomer.findViewById(R.id.rv_goods)).getAdapter();
        dialogAddGoodDialogCustomer.findViewById(R.id.b_confirm).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                List<PRODUCTS> selectedList = adapter.getSelectedList();
                if (selectedList.size() == 0) {
                    ToastUtils.showToastShort(R.string.selecteditemcannotbeempty);
                    return;
                }
                // Added in the order of the selected list, with one addData call per product.
                for (int i = 0; i < selectedList.size(); i++) {
                    mailingFragment.addData(selectedList.get(i));
                }
                dialogAddGoodDialogCustomer.dismiss();
            }
        });
        dialogAddGoodDialogCustomer.show();
    }

    /**
     * Picks one product to deposit for the customer of the pickup tab: the mailing popup asks the
     * number, and after the deposit is saved the pickup list reloads and both windows close.
     */
    public static void showAddGoodDialogCustomerPickupparts(final Context context, final PickuppartsFragment pickuppartsFragment) {
        // Single choice, because a deposit is made for one product.
        dialogAddGoodDialogCustomerPickupparts = buildSearchDialog(context, true);
        final AddGoodsAdapter adapter = (AddGoodsAdapter) ((RecyclerView) dialogAddGoodDialogCustomerPickupparts.findViewById(R.id.rv_goods)).getAdapter();
        dialogAddGoodDialogCustomerPickupparts.findViewById(R.id.b_confirm).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // A getSelected() outside 0 to count - 1, such as the -1 set by each search,
                // counts as nothing chosen.
                if (adapter.getSelected() < 0 || adapter.getSelected() >= adapter.getItemCount()) {
                    ToastUtils.showToastShort(R.string.selecteditemcannotbeempty);
                    return;
                }
                // The dialog is handed to the popup, which closes it after the deposit is saved.
                new MailingPopupWindow(pickuppartsFragment.getActivity(), adapter.getProducts().get(adapter.getSelected()),
                        dialogAddGoodDialogCustomerPickupparts).showPopupWindow();
            }
        });
        dialogAddGoodDialogCustomerPickupparts.show();
    }

    /**
     * The search part shared by the three dialogs (layout dialog_addgood); the caller sets the
     * confirm action. In single-choice mode a row tap moves the one selection and the select-all
     * box is hidden.
     */
    private static DialogPlus buildSearchDialog(final Context context, boolean singlechoose) {
        // Not cancelable, so only the close button or Escape closes it. The context is cast to
        // Activity on dismiss and on search.
        final DialogPlus dialog = DialogPlus.newDialog(context)
                .setContentHolder(new ViewHolder(R.layout.dialog_addgood))
                .setOnDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(DialogPlus dialog) {
                        KeyboardUtils.hideSoftInput((Activity) context);
                    }
                })
                .setExpanded(true, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setGravity(Gravity.TOP)
                .setCancelable(false)
                .setBackgroundColorResId(R.color.transparent)
                .create();

        ((TextView) dialog.findViewById(R.id.tv_title)).setText(R.string.addgood);
        final EditText et_productname = (EditText) dialog.findViewById(R.id.et_productname);
        final Spinner s_category = (Spinner) dialog.findViewById(R.id.s_category);
        final Spinner s_supplier = (Spinner) dialog.findViewById(R.id.s_supplier);
        final Spinner s_brand = (Spinner) dialog.findViewById(R.id.s_brand);
        final LinearLayout ll_addgoods = (LinearLayout) dialog.findViewById(R.id.ll_addgoods);
        final Button b_confirm = (Button) dialog.findViewById(R.id.b_confirm);
        // Confirm shows once a search has found goods.
        b_confirm.setVisibility(View.GONE);
        // The results area is hidden too until a search.
        ll_addgoods.setVisibility(View.GONE);

        final RecyclerView recyclerView = (RecyclerView) dialog.findViewById(R.id.rv_goods);
        final AddGoodsAdapter adapter = new AddGoodsAdapter(context);
        // The mode is set before the adapter is attached to the list.
        adapter.setIfsinglechoose(singlechoose);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(context)
                .drawable(R.drawable.drawable_colordivider_sub).size(1).showLastDivider().build());
        adapter.setOnItemClickListener(new AddGoodsAdapter.OnItemClickListener() {
            @Override
            public void onNoDoubleClick(RecyclerView.ViewHolder itemView, int position) {
                if (adapter.isIfsinglechoose()) {
                    adapter.setSelection(position);
                } else {
                    // isSelected is static on AddGoodsAdapter and keyed by row position.
                    // Selections are therefore shared by every adapter and belong to rows, not to
                    // products.
                    AddGoodsAdapter.isSelected.put(position, !AddGoodsAdapter.isSelected.get(position));
                    adapter.notifyItemChanged(position);
                }
            }
        });

        CheckBox checkBox = (CheckBox) dialog.findViewById(R.id.cb_good);
        // Select-all is hidden in single choice, where one row is chosen at a time.
        if (singlechoose) {
            checkBox.setVisibility(View.GONE);
        }
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking selects every row; unchecking flips every row, as in StockChangesDialog.
                if (adapter.getProducts() == null) {
                    return;
                }
                for (int i = 0; i < adapter.getProducts().size(); i++) {
                    // With rows true, false: checking gives true, true, and unchecking gives
                    // false, true.
                    AddGoodsAdapter.isSelected.put(i, isChecked || !AddGoodsAdapter.isSelected.get(i));
                }
                adapter.notifyDataSetChanged();
            }
        });

        dialog.findViewById(R.id.iv_close).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.b_search).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The selection is cleared before new results load, so an old position cannot
                // point into the new list.
                adapter.setSelection(-1);
                // The name is trimmed. getGoods is also given the results area, the list and the
                // confirm button to show.
                PRODUCTSDBUtils.getInstance().getGoods(s_category, s_supplier, s_brand, adapter, ll_addgoods, et_productname.getText().toString().trim(), recyclerView, b_confirm);
                KeyboardUtils.hideSoftInput((Activity) context);
            }
        });

        // Loaded from category down to brand; each loader is given the spinners that come after
        // it.
        PRODUCTSDBUtils.getInstance().getCategories(context, s_category, s_supplier, s_brand);
        PRODUCTSDBUtils.getInstance().getSuppliers(context, s_supplier, s_brand, null);
        PRODUCTSDBUtils.getInstance().getbrands(context, s_brand, null, null);

        // Enter in the name field searches; Escape closes.
        et_productname.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER) {
                    // Enter is consumed on down and on up but searches only on down, so once per
                    // press.
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        dialog.findViewById(R.id.b_search).performClick();
                    }
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_ESCAPE && event.getAction() == KeyEvent.ACTION_DOWN) {
                    dialog.dismiss();
                    return true;
                }
                // Other keys pass through, so typing reaches the field.
                return false;
            }
        });
        return dialog;
    }
}

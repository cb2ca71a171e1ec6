/*
 * Builds the shop window settings page and keeps its category grid and goods pages in step.
 * initData sets up the grid, its drag helper and all listeners, then asks the presenter to load
 * the stored setting; updateCategories and updateUI are the public entry points that show what was
 * loaded. Each index in goodsfragments matches the category at the same grid position, so the two
 * lists are always rebuilt together. The static fields (change flags, progressDialog,
 * login_usermslist and the instance) are shared with other classes. One-key generation counts the
 * goods first, then asks for confirmation, then opens the progress dialog before starting, so
 * updateprogress finds its views.
 */
package cn.calsato.ui.fragment;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;

import cn.droidlover.xdroidmvp.mvp.XFragment;
import cn.calsato.App;
import cn.calsato.R;
import cn.calsato.bean.ShopWindowSettingBean;
import cn.calsato.db.SETTINGSDBUtils;
import cn.calsato.presenter.Settings_ShopWindowPresenter;
import cn.calsato.ui.adapter.CategoryAdapter;
import cn.calsato.utils.CalculationUtils;
import cn.calsato.utils.DialogUtils;
import cn.calsato.utils.FragmentUtils;
import cn.calsato.utils.NoDoubleClickListener;
import cn.calsato.utils.NumberUtils;
import cn.calsato.utils.RecyclerViewHelper.OnStartDragListener;
import cn.calsato.utils.RecyclerViewHelper.SimpleItemTouchHelperCallback;
import cn.calsato.utils.StringUtils;
import cn.calsato.utils.ToastUtils;
import cn.calsato.widget.dialog.GoodDialog;

import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;
import com.orhanobut.hawk.Hawk;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * Shop window (quick keys) designer. The categories are listed in rv_category, where they can be
 * added, renamed (double tap) and reordered (long press and drag); the goods of the selected
 * category show in a GoodsFragment page in fl_shopwindowgoods. The options (on or off, text or
 * image, high contrast, promotion keys) are saved locally and uploaded with the save button.
 */
public class Settings_ShopWindowFragment extends XFragment<Settings_ShopWindowPresenter> implements OnStartDragListener {

    /**
     * Two columns of category cells, set up in initViews; the cell right after the last category
     * is the add cell, not a category.
     */
    @BindView(R.id.rv_category)
    RecyclerView rv_category;
    @BindView(R.id.iv_up)
    ImageView iv_up;
    @BindView(R.id.iv_down)
    ImageView iv_down;
    @BindView(R.id.b_settings_shopwindow_add)
    Button b_settings_shopwindow_add;
    @BindView(R.id.rg_settings_shopwindow_enabledisable)
    RadioGroup rg_settings_shopwindow_enabledisable;
    @BindView(R.id.cb_settings_shopwindow_highcontrastdisplay)
    CheckBox cb_settings_shopwindow_highcontrastdisplay;
    @BindView(R.id.rg_settings_shopwindow_textimage)
    RadioGroup rg_settings_shopwindow_textimage;
    @BindView(R.id.cb_settings_shopwindow_enablesaleshopwindow)
    CheckBox cb_settings_shopwindow_enablesaleshopwindow;
    @BindView(R.id.rb_shopwindow_enabled)
    RadioButton rb_shopwindow_enabled;
    @BindView(R.id.rb_shopwindow_disabled)
    RadioButton rb_shopwindow_disabled;
    @BindView(R.id.rb_shopwindow_text)
    RadioButton rb_shopwindow_text;
    @BindView(R.id.rb_shopwindow_image)
    RadioButton rb_shopwindow_image;
    @BindView(R.id.b_settings_shopwindow_savesettings)
    Button b_settings_shopwindow_savesettings;
    @BindView(R.id.b_settings_shopwindow_clear)
    Button b_settings_shopwindow_clear;
    @BindView(R.id.b_settings_shopwindow_restoresettings)
    Button b_settings_shopwindow_restoresettings;
    /**
     * Visible only when the categories plus the add cell number more than ten; updateCategories
     * decides this each time the list changes.
     */
    @BindView(R.id.ll_updown)
    LinearLayout ll_updown;
    @BindView(R.id.b_settings_shopwindow_onekeygenerate)
    Button b_settings_shopwindow_onekeygenerate;
    /**
     * This button and the next set four or six goods per row for every goods page, through
     * setGoodsItemCount.
     */
    @BindView(R.id.b_settings_one_line_four)
    Button b_settings_one_line_four;
    @BindView(R.id.b_settings_one_line_six)
    Button b_settings_one_line_six;

    /**
     * Set when categories or goods change, and when the options are saved; SettingsActivity then
     * returns result 2 so the cashier screen reloads its shop window.
     */
    public static boolean ifchangecategories;
    /**
     * Reset together with ifchangecategories in initData, so both flags describe only changes made
     * since this page opened; setGoodsItemCount sets it too.
     */
    public static boolean ifsavesettings;
    /**
     * Shown during one-key generation; SETTINGSDBUtils.onekeygenerate dismisses it.
     */
    public static DialogPlus progressDialog;
    /**
     * Cleared in showProgressDialog before each one-key generation run.
     */
    public static List<Integer> login_usermslist = new ArrayList<>();

    /**
     * Set in initData; onDestroy clears it only while it still points to this fragment, so an
     * older page being destroyed cannot wipe a newer one.
     */
    private static Settings_ShopWindowFragment instance;

    /**
     * Null before the first initData and after onDestroy, so callers must check the result.
     */
    public static Settings_ShopWindowFragment getInstance() {
        return instance;
    }

    /**
     * Marks the goods pages as shown in the settings screen; the cashier screen passes 0.
     */
    private static final int FROM_SETTINGS = 1;

    /**
     * Created once in initViews; initListeners and onStartDrag use it, so initViews must run
     * first.
     */
    private CategoryAdapter categoryAdapter;
    private ItemTouchHelper mItemTouchHelper;
    /**
     * Shared by reference with categoryAdapter; updateCategories swaps in the new list for both,
     * and the click listener compares positions against its size.
     */
    private List<ShopWindowSettingBean.QuickkeysBean> quickkeysBeans = new ArrayList<>();
    /**
     * One GoodsFragment page per category, in category order.
     */
    private List<Fragment> goodsfragments = new ArrayList<>();
    /**
     * Looked up from progressDialog in showProgressDialog and null until then, which is why
     * updateprogress checks for null.
     */
    private ProgressBar pb_progress;
    private Button b_progress;

    /**
     * The order matters: instance is set first so other classes can reach the page, the flags are
     * reset, initViews creates the adapter that initListeners hooks into, and loading comes last
     * so the adapter exists when results arrive.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        instance = this;
        ifchangecategories = false;
        ifsavesettings = false;
        initViews();
        initListeners();
        getCategories();
    }

    private void initViews() {
        // The adapter gets this fragment as its OnStartDragListener, so a drag that starts in a
        // cell comes back to onStartDrag and on to mItemTouchHelper.
        rv_category.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        categoryAdapter = new CategoryAdapter(getActivity(), quickkeysBeans, this);
        rv_category.setAdapter(categoryAdapter);
        SimpleItemTouchHelperCallback callback = new SimpleItemTouchHelperCallback(categoryAdapter, getActivity());
        mItemTouchHelper = new ItemTouchHelper(callback);
        mItemTouchHelper.attachToRecyclerView(rv_category);
    }

    /**
     * Reloads the categories and the options from the stored QUICKKEYS setting.
     */
    public void getCategories() {
        getP().getCategories();
    }

    /**
     * Shows the given categories and rebuilds one goods page for each; the first category is
     * selected, because only the first page sets itself up when it is added.
     */
    public void updateCategories(List<ShopWindowSettingBean.QuickkeysBean> categories) {
        // A null list becomes an empty one, so the size checks below and in the click listener
        // still work.
        quickkeysBeans = categories == null ? new ArrayList<ShopWindowSettingBean.QuickkeysBean>() : categories;
        categoryAdapter.updateView(quickkeysBeans);
        // Selection 0 matches the page shown by the add call below.
        categoryAdapter.setSelection(0);
        // The old pages are removed before the list is cleared; otherwise they would stay in
        // fl_shopwindowgoods under the new ones.
        for (int i = 0; i < goodsfragments.size(); i++) {
            FragmentUtils.remove(goodsfragments.get(i));
        }
        goodsfragments.clear();
        for (int i = 0; i < quickkeysBeans.size(); i++) {
            // The index i ties each page to the category at the same position; the first argument
            // is null for every page.
            goodsfragments.add(GoodsFragment.newInstance(null, FROM_SETTINGS, i));
        }
        // With no categories the list is empty and the transaction adds nothing.
        FragmentUtils.add(getChildFragmentManager(), goodsfragments, R.id.fl_shopwindowgoods, 0);
        // The up and down arrows only help when the categories fill more than one screen.
        ll_updown.setVisibility(quickkeysBeans.size() + 1 > 10 ? View.VISIBLE : View.GONE);
    }

    /**
     * Shows the stored options. layout "QK" means the shop window is on; textOrImage "1" shows
     * images and "0" text; the two flags are 1 for on.
     */
    public void updateUI(String layout, int highContrast, String textOrImage, int promotionQKEnabled) {
        // A null or unknown layout counts as off, because only the exact text "QK" turns the shop
        // window on.
        if ("QK".equals(layout)) {
            rb_shopwindow_enabled.setChecked(true);
        } else {
            rb_shopwindow_disabled.setChecked(true);
        }
        // Null or any value other than "1" shows text.
        if ("1".equals(textOrImage)) {
            rb_shopwindow_image.setChecked(true);
        } else {
            rb_shopwindow_text.setChecked(true);
        }
        // Any value other than 1, including 0 and negative numbers, leaves the box unchecked.
        cb_settings_shopwindow_highcontrastdisplay.setChecked(highContrast == 1);
        cb_settings_shopwindow_enablesaleshopwindow.setChecked(promotionQKEnabled == 1);
    }

    /**
     * Called after the shop window was rebuilt from the products (restore); reloads everything.
     */
    public void updateShopwindow() {
        // The flag is set before reloading, so the cashier screen reloads even if the restored
        // list matches the old one.
        ifchangecategories = true;
        getCategories();
    }

    private String getLayoutSetting() {
        // Gives "QK" or "NONE"; updateUI reads anything but "QK" as off, so the value round-trips.
        return rb_shopwindow_enabled.isChecked() ? "QK" : "NONE";
    }

    private String getTextOrImageSetting() {
        // Same codes that updateUI reads: "1" for image, "0" for text.
        return rb_shopwindow_image.isChecked() ? "1" : "0";
    }

    private void setGoodsItemCount(int count) {
        // The count is kept both in Hawk, so it survives a restart, and on App for the running
        // session; for example 6 is stored under this key and also set on App.
        Hawk.put("HAWK_GOODS_ITEM_CONUT", count);
        App.getInstance().setmGoodsItemCount(count);
        ifsavesettings = true;
        for (int i = 0; i < goodsfragments.size(); i++) {
            GoodsFragment goodsFragment = (GoodsFragment) goodsfragments.get(i);
            // Pages not yet shown build their grid with the new count when they are first shown.
            if (goodsFragment.goodsAdapter != null) {
                goodsFragment.initRvGood();
            }
        }
    }

    private void initListeners() {
        categoryAdapter.setOnItemClickListener(new CategoryAdapter.OnItemClickListener() {
            @Override
            public void onNoDoubleClick(RecyclerView.ViewHolder holder, int position) {
                // Positions beyond the add cell are ignored.
                if (position < quickkeysBeans.size()) {
                    FragmentUtils.showHide(position, goodsfragments);
                } else if (position == quickkeysBeans.size()) {
                    // The cell right after the last category adds a category.
                    getP().showAddCategoryDialog(quickkeysBeans);
                }
            }
        });
        b_settings_shopwindow_add.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // With a category selected whose page exists, a new good goes to that page;
                // otherwise, for example when there are no categories and goodsfragments is empty,
                // the add category dialog opens.
                int selected = categoryAdapter.getSelected();
                if (selected >= 0 && selected < goodsfragments.size()) {
                    GoodDialog.showAddGoodDialog(getActivity(), (GoodsFragment) goodsfragments.get(selected));
                } else {
                    getP().showAddCategoryDialog(quickkeysBeans);
                }
            }
        });
        iv_up.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Scrolls by one full view height, that is one screen of category cells; iv_down
                // does the same in the other direction.
                rv_category.smoothScrollBy(0, -rv_category.getHeight());
            }
        });
        iv_down.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                rv_category.smoothScrollBy(0, rv_category.getHeight());
            }
        });
        b_settings_shopwindow_savesettings.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Checkbox states become 1 or 0, the same codes updateUI reads back.
                int promotion = cb_settings_shopwindow_enablesaleshopwindow.isChecked() ? 1 : 0;
                int highcontrast = cb_settings_shopwindow_highcontrastdisplay.isChecked() ? 1 : 0;
                // The same four values are saved locally first and then uploaded.
                getP().saveshopwindowsetting(getLayoutSetting(), getTextOrImageSetting(), promotion, highcontrast);
                getP().saveshopwindowsettingonline(getLayoutSetting(), getTextOrImageSetting(), promotion, highcontrast);
            }
        });
        b_settings_shopwindow_clear.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                getP().clearcategories();
            }
        });
        b_settings_shopwindow_restoresettings.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                getP().restoreshopwindowsetting();
            }
        });
        b_settings_shopwindow_onekeygenerate.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                SETTINGSDBUtils.getInstance().onekeygeneratecheck(new SETTINGSDBUtils.OnKeyGenerateCheckListener() {
                    @Override
                    public void getCount(long count) {
                        // With no goods there is nothing to build, so only a toast shows and no
                        // dialog opens.
                        if (count == 0) {
                            ToastUtils.showToastShort(R.string.shopwindow_nogoodstogenerate);
                            return;
                        }
                        final AlertDialog dialog = DialogUtils.showConfirmOneKeyGenerateProductsDialog(getActivity(), StringUtils.getString(R.string.tip), StringUtils.getString(R.string.shopwindow_onekeygenerate_confirm));
                        dialog.findViewById(R.id.b_confirm).setOnClickListener(new NoDoubleClickListener() {
                            @Override
                            public void onNoDoubleClick(View v) {
                                // The confirm dialog is closed and the progress dialog is opened
                                // before generation starts, so progressDialog and its views exist
                                // when onekeygenerate reports progress.
                                dialog.dismiss();
                                showProgressDialog();
                                SETTINGSDBUtils.getInstance().onekeygenerate(Settings_ShopWindowFragment.this);
                            }
                        });
                    }
                });
            }
        });
        b_settings_one_line_four.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                setGoodsItemCount(4);
            }
        });
        b_settings_one_line_six.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                setGoodsItemCount(6);
            }
        });
    }

    private void showProgressDialog() {
        // The list is emptied so each generation run starts fresh.
        login_usermslist.clear();
        // The dialog cannot be cancelled, so the page stays blocked until generation closes it.
        progressDialog = DialogPlus.newDialog(getActivity())
                .setContentHolder(new ViewHolder(R.layout.dialog_progress_syncdata))
                .setExpanded(true, ViewGroup.LayoutParams.WRAP_CONTENT).setGravity(Gravity.TOP)
                .setBackgroundColorResId(R.color.transparent).setCancelable(false).create();
        progressDialog.findViewById(R.id.fl_progress).setVisibility(View.VISIBLE);
        pb_progress = (ProgressBar) progressDialog.findViewById(R.id.pb_loginuser);
        b_progress = (Button) progressDialog.findViewById(R.id.b_loginuser);
        progressDialog.show();
        // Shows 0% at once instead of waiting for the first report.
        updateprogress(0, 0);
    }

    /**
     * Shows how many categories one-key generation has built: progress from 0 to 1, step i out of
     * ProgressConstants.onekeygeneratesize. It is called from the query thread, so the views
     * change on the main thread.
     */
    public void updateprogress(final double progress, final int step) {
        AndroidSchedulers.mainThread().scheduleDirect(new Runnable() {
            @Override
            public void run() {
                // Progress that arrives before the dialog views exist is dropped.
                if (pb_progress == null) {
                    return;
                }
                // For example, progress 0.456 becomes 45.6 through CalculationUtils.mul, which
                // avoids binary float error, and NumberUtils.toroundint then turns that into the
                // whole percent shown.
                int percent = Integer.valueOf(NumberUtils.toroundint(CalculationUtils.mul(progress, 100)));
                pb_progress.setProgress(percent);
                b_progress.setText(StringUtils.getString(R.string.onekeygenerateproducts_addproductsguide) + " " + percent + "%");
            }
        });
    }

    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        // Hands the held cell to mItemTouchHelper, which then moves it under the finger.
        mItemTouchHelper.startDrag(viewHolder);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (instance == this) {
            instance = null;
        }
    }

    @Override
    public Settings_ShopWindowPresenter newP() {
        // This is the presenter that every getP() call on this page goes to.
        return new Settings_ShopWindowPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_settings_shopwindow;
    }
}

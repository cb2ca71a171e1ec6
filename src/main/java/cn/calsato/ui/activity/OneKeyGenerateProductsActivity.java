/*
 * Runs a four-step wizard that builds a product list from a server template: pick a template name,
 * pick products from it, confirm which ones to import, then show the import counts. Each instance
 * of this activity serves one step, given by a 1-based "step" extra. The next and back buttons
 * start a fresh instance for the neighbouring step and finish the current one. They pass the
 * chosen template name as "rescategory", the chosen products as "list" and the import outcome as
 * "result". Static fields carry the template name and product lists across these instances.
 * Network callbacks fill the adapters for steps 1 and 2, and the import call made from step 3 is
 * what starts step 4.
 */
package cn.calsato.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import cn.droidlover.xdroidmvp.net.ApiSubscriber;
import cn.droidlover.xdroidmvp.net.NetError;
import cn.droidlover.xdroidmvp.net.XApi;
import cn.calsato.App;
import cn.calsato.R;
import cn.calsato.bean.OneKeyGenerateProductsBean;
import cn.calsato.bean.TemplateProduct;
import cn.calsato.constants.SettingsConstants;
import cn.calsato.net.Api;
import cn.calsato.net.model.GetCyProductTemplateModel;
import cn.calsato.net.model.GetTemplateNamesModel;
import cn.calsato.net.model.ImportCyProduct;
import cn.calsato.ui.adapter.OneKeyGenerateProductsChooseMenuAdapter;
import cn.calsato.ui.adapter.OneKeyGenerateProductsChooseResCategoryAdapter;
import cn.calsato.ui.adapter.OneKeyGenerateProductsConfirmAdapter;
import cn.calsato.ui.adapter.OneKeyGenerateProductsResultAdapter;
import cn.calsato.ui.adapter.OneKeyGenerateProductsResultProductsAdapter;
import cn.calsato.ui.adapter.SetDeviceProgressAdapter;
import cn.calsato.utils.DialogUtils;
import cn.calsato.utils.GsonUtils;
import cn.calsato.utils.NoDoubleClickListener;
import cn.calsato.utils.StringUtils;
import cn.calsato.utils.ToastUtils;

import com.orhanobut.hawk.Hawk;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The system back key does nothing and touches outside the window do not finish it, so the wizard
 * can only be left through its own buttons.
 */
public class OneKeyGenerateProductsActivity extends Activity {
    private static final String DEBUG_TAG = "DeviceListActivity";
    public static LinearLayout deviceNamelinearLayout;
    private SetDeviceProgressAdapter setDeviceProgressAdapter;
    private OneKeyGenerateProductsChooseResCategoryAdapter oneKeyGenerateProductsChooseResCategoryAdapter;
    private OneKeyGenerateProductsChooseMenuAdapter oneKeyGenerateProductsChooseMenuAdapter;
    private OneKeyGenerateProductsConfirmAdapter oneKeyGenerateProductsConfirmAdapter;
    private OneKeyGenerateProductsResultAdapter oneKeyGenerateProductsResultAdapter;
    private OneKeyGenerateProductsResultProductsAdapter oneKeyGenerateProductsResultProductsAdapter;
    private TextView tv_title;
    private RecyclerView rv_choose;
    private RecyclerView rv_progress;
    private LinearLayout ll_container;
    private View layout_23title;
    private CheckBox cb_ifchosen;
    private TextView tv_result;
    /**
     * 1-based position in progresslist, read once from the intent; an instance never changes step,
     * and moving on means starting another instance.
     */
    private int step;
    /**
     * Holds the four numbered step labels, in wizard order; every step check in this class matches
     * against progresslist.get(step - 1).
     */
    private List<String> progresslist = new ArrayList<>();
    /**
     * Static so it outlives the step-2 instance: step 2 stores the template name here, and step
     * 3's back button reads it to rebuild step 2.
     */
    private static String category_name;
    /**
     * Set from the step-2 template response and handed to the menu adapter, which the select-all
     * checkbox then mutates in place.
     */
    private static List<OneKeyGenerateProductsBean> oneKeyGenerateProductsBeans2 ;
    /**
     * Set by step 3 from its "list" extra; it is static so the value outlives the instance that
     * read it.
     */
    private static List<OneKeyGenerateProductsBean> oneKeyGenerateProductsBeans3 ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        setContentView(R.layout.activity_onekeygenerateproducts);
        Log.e(DEBUG_TAG, "On Create");
        // The int sum is evaluated before string concatenation, so for an empty list this yields 0
        // + 1 = 1 and then "1." plus the label. The next lines yield "2.", "3." and "4." in turn.
        progresslist.add(progresslist.size() + 1 + "." + StringUtils.getString(R.string.onekeygenerateproducts_chooserestype));
        progresslist.add(progresslist.size() + 1 + "." + StringUtils.getString(R.string.onekeygenerateproducts_choosemenu));
        progresslist.add(progresslist.size() + 1 + "." + StringUtils.getString(R.string.onekeygenerateproducts_menuconfirm));
        progresslist.add(progresslist.size() + 1 + "." + StringUtils.getString(R.string.onekeygenerateproducts_result));

        tv_title = (TextView) this.findViewById(R.id.tv_title);
        // Defaults to 1 when no extra is present; any value outside 1..4 would make
        // progresslist.get(step - 1) throw here and in every handler.
        step = getIntent().getIntExtra("step", 1);
        initData();
        // The title follows the label at this position, so reordering progresslist changes which
        // title each step number shows.
        if (progresslist.get(step - 1).contains(StringUtils.getString(R.string.onekeygenerateproducts_chooserestype))) {
            tv_title.setText(R.string.onekeygenerateproducts_chooserestype);
        } else if (progresslist.get(step - 1).contains(StringUtils.getString(R.string.onekeygenerateproducts_choosemenu))) {
            tv_title.setText(R.string.onekeygenerateproducts_choosemenu);
        } else if (progresslist.get(step - 1).contains(StringUtils.getString(R.string.onekeygenerateproducts_menuconfirm))) {
            tv_title.setText(R.string.onekeygenerateproducts_menuconfirm);
        } else if (progresslist.get(step - 1).contains(StringUtils.getString(R.string.onekeygenerateproducts_result))) {
            tv_title.setText(R.string.onekeygenerateproducts_result);
        }

        // Touches outside the window are ignored, like the back key, so an accidental tap cannot
        // drop the wizard halfway.
        setFinishOnTouchOutside(false);

        rv_choose = (RecyclerView) this.findViewById(R.id.rv_choose);
        rv_progress = (RecyclerView) this.findViewById(R.id.rv_progress);
        ll_container = ((LinearLayout) this.findViewById(R.id.ll_container));
        layout_23title = this.findViewById(R.id.layout_23title);
        cb_ifchosen = (CheckBox) findViewById(R.id.cb_ifchoosen);
        tv_result = (TextView) findViewById(R.id.tv_result);

        // The close icon is hidden, which leaves skip, finish and the step buttons as the only
        // exits.
        this.findViewById(R.id.iv_close).setVisibility(View.INVISIBLE);
        this.findViewById(R.id.b_skip).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Stores false under a key built from the company and outlet ids, so the flag is
                // kept separately for each outlet. Skip writes it without syncing products.
                Hawk.put("HAWK_IFFIRSTIMEINSTALLTOONEKEYGENERATEPRODUCTS" + SettingsConstants.company_id + SettingsConstants.outlet_id, false);
                finish();
            }
        });
        this.findViewById(R.id.b_finish).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Finish first asks App to run its product sync, then clears the same per-outlet
                // flag that skip clears.
                App.getInstance().sync_addproduct();
                Hawk.put("HAWK_IFFIRSTIMEINSTALLTOONEKEYGENERATEPRODUCTS" + SettingsConstants.company_id + SettingsConstants.outlet_id, false);
                finish();
            }
        });

        // With four labels the first branch always applies. On the last step only finish is shown,
        // and on step 1 there is no back button.
        if (progresslist.size() > 1) {
            if (step == progresslist.size()) {
                this.findViewById(R.id.b_nextstep).setVisibility(View.GONE);
                this.findViewById(R.id.b_skip).setVisibility(View.GONE);
                this.findViewById(R.id.b_laststep).setVisibility(View.GONE);
                this.findViewById(R.id.b_finish).setVisibility(View.VISIBLE);
            }
            if (step == 1) {
                this.findViewById(R.id.b_laststep).setVisibility(View.GONE);
            }
        } else {
            this.findViewById(R.id.b_nextstep).setVisibility(View.GONE);
            this.findViewById(R.id.b_laststep).setVisibility(View.GONE);
        }
        this.findViewById(R.id.b_laststep).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Back starts the previous step as a new instance. The extras depend on the
                // current step's label, so the earlier screen can restore its context.
                if (step != 1) {
                    Intent intent = new Intent(OneKeyGenerateProductsActivity.this, OneKeyGenerateProductsActivity.class);
                    intent.putExtra("step", step - 1);
                    if (progresslist.get(step - 1).contains(StringUtils.getString(R.string.onekeygenerateproducts_chooserestype))) {
                    } else if (progresslist.get(step - 1).contains(StringUtils.getString(R.string.onekeygenerateproducts_choosemenu))) {
                        // Leaving step 2 sends the template name back, and step 1's
                        // getTemplateNames callback uses it to reselect that row.
                        intent.putExtra("rescategory", category_name);
                    } else if (progresslist.get(step - 1).contains(StringUtils.getString(R.string.onekeygenerateproducts_menuconfirm))) {
                        // Leaving step 3 resends the template name, so step 2 fetches the template
                        // again from the server; choices made earlier in step 2 are not passed
                        // back.
                        intent.putExtra("rescategory", category_name);
                    } else if (progresslist.get(step - 1).contains(StringUtils.getString(R.string.onekeygenerateproducts_result))) {
                        intent.putExtra("list", (Serializable) oneKeyGenerateProductsBeans3);
                    }
                    startActivity(intent);
                } else {
                    if (progresslist.get(step - 1).contains(StringUtils.getString(R.string.onekeygenerateproducts_chooserestype))) {

                    } else if (progresslist.get(step - 1).contains(StringUtils.getString(R.string.onekeygenerateproducts_choosemenu))) {

                    } else if (progresslist.get(step - 1).contains(StringUtils.getString(R.string.onekeygenerateproducts_menuconfirm))) {

                    } else if (progresslist.get(step - 1).contains(StringUtils.getString(R.string.onekeygenerateproducts_result))) {

                    }
                }
                // Runs on both branches, so this instance always closes after the back press.
                finish();
            }
        });
        this.findViewById(R.id.b_nextstep).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // On any step but the last, next builds an intent for step + 1. Each branch below
                // either starts it and finishes, or returns early with a toast and keeps the user
                // here.
                if (step != progresslist.size()) {
                    Intent intent = new Intent(OneKeyGenerateProductsActivity.this, OneKeyGenerateProductsActivity.class);
                    intent.putExtra("step", step + 1);
                    if (progresslist.get(step - 1).contains(StringUtils.getString(R.string.onekeygenerateproducts_chooserestype))) {
                        // A selection of -1 is treated as "nothing picked", and the user stays on
                        // step 1.
                        if (oneKeyGenerateProductsChooseResCategoryAdapter.getSelected() == -1) {
                            ToastUtils.showToastShort(R.string.addproduct_pleasechooserescategory);
                            return;
                        }
                        // Passes the selected template name, the list entry at the adapter's
                        // selected index, as "rescategory" for step 2.
                        intent.putExtra("rescategory", oneKeyGenerateProductsChooseResCategoryAdapter.getList().get(oneKeyGenerateProductsChooseResCategoryAdapter.getSelected()));
                        startActivity(intent);
                        finish();
                    } else if (progresslist.get(step - 1).contains(StringUtils.getString(R.string.onekeygenerateproducts_choosemenu))) {
                        // The adapter is still null until the template response arrives. Either
                        // that, or an empty filtered result, blocks the move.
                        if (oneKeyGenerateProductsChooseMenuAdapter == null || getchooseproducts(oneKeyGenerateProductsChooseMenuAdapter.getList()).size() == 0) {
                            ToastUtils.showToastShort(R.string.addproduct_productscannotbenull);
                            return;
                        } else {
                            // Filters the adapter rows a second time for the extra. The list
                            // travels as Serializable, so step 3 gets its own copy.
                            intent.putExtra("list", (Serializable) getchooseproducts(oneKeyGenerateProductsChooseMenuAdapter.getList()));
                            startActivity(intent);
                            finish();
                        }
                    } else if (progresslist.get(step - 1).contains(StringUtils.getString(R.string.onekeygenerateproducts_menuconfirm))) {
                        // This check uses the ifcover flag, and the loop below converts only
                        // the products whose ifcover is true.
                        final List<OneKeyGenerateProductsBean> confirmedProducts = getconfirmproducts(oneKeyGenerateProductsConfirmAdapter.getList());
                        if (confirmedProducts.size() == 0) {
                            ToastUtils.showToastShort(R.string.addproduct_productscannotbenull);
                            return;
                        } else {
                            // This flattens category groups into a single list of TemplateProduct
                            // in the shape the import request sends. There is one entry per
                            // confirmed product, in adapter order.
                            final List<TemplateProduct> templateProducts = new ArrayList<>();
                            // Example: two confirmed categories with 2 and 3 products give 5
                            // TemplateProduct entries. Only these fields are carried over; the
                            // chosen/cover flags, user id and dates are dropped.
                            for (int i = 0; i < confirmedProducts.size(); i++)
                                for (int j = 0; j < confirmedProducts.get(i).getProducts().size(); j++) {
                                    TemplateProduct p = new TemplateProduct();
                                    OneKeyGenerateProductsBean.ProductsBean pp = confirmedProducts.get(i).getProducts().get(j);
                                    p.setId(pp.getId());
                                    p.setCategoryName(pp.getCategory_name());
                                    p.setImgUrl(pp.getImgUrl());
                                    p.setIsMultiple(pp.getIs_multiple());
                                    p.setKithchenPrint(pp.getKithchen_print());
                                    p.setPrice(pp.getPrice());
                                    p.setProductName(pp.getProductName());
                                    p.setScaleFlag(pp.getScale_flag());
                                    p.setTemplateName(pp.getTemplate_name());
                                    p.setUnit(pp.getUnit());
                                    p.setProductType(pp.getProductType());
                                    templateProducts.add(p);
                                }
                            // Nothing is sent yet. The import starts only when the dialog's
                            // confirm button is pressed, and the dialog stays open until the
                            // request callback dismisses DialogUtils.dialogconfirm.
                            final AlertDialog dialog = DialogUtils.showConfirmOneKeyGenerateProductsDialog(OneKeyGenerateProductsActivity.this, StringUtils.getString(R.string.addproduct_areyousureyouwanttocommit), StringUtils.getString(R.string.addproduct_areyousureyouwanttocommit));
                            // Looked up inside the dialog's own view, since the switch belongs to
                            // the dialog layout and not to the activity.
                            final Switch s_ifsameproductcovered = (Switch) dialog.findViewById(R.id.s_ifsameproductcovered);
                            dialog.findViewById(R.id.b_confirm).setOnClickListener(new NoDoubleClickListener() {
                                @Override
                                public void onNoDoubleClick(View v) {
                                    // Read at press time, so the switch position at confirm
                                    // decides the flag: checked gives "1", unchecked gives "0".
                                    final String overlayFlag = s_ifsameproductcovered.isChecked() ? "1" : "0";
                                    importCyProduct(overlayFlag, templateProducts, OneKeyGenerateProductsActivity.this);
                                }
                            });
                        }
                    } else if (progresslist.get(step - 1).contains(StringUtils.getString(R.string.onekeygenerateproducts_result))) {
                        finish();
                    }
                } else {
                    if (progresslist.get(step - 1).contains(StringUtils.getString(R.string.onekeygenerateproducts_chooserestype))) {

                    } else if (progresslist.get(step - 1).contains(StringUtils.getString(R.string.onekeygenerateproducts_choosemenu))) {

                    } else if (progresslist.get(step - 1).contains(StringUtils.getString(R.string.onekeygenerateproducts_menuconfirm))) {

                    } else if (progresslist.get(step - 1).contains(StringUtils.getString(R.string.onekeygenerateproducts_result))) {

                    }
                    // Reached only when step equals the number of steps, a case in which the next
                    // button is hidden.
                    finish();
                }
            }
        });

        // Runs after the listeners are wired, so a network callback that fills an adapter finds
        // the buttons already set up.
        initViews();
    }

    @Override
    public void onBackPressed() {

    }

    private void initData() {
        if (progresslist.get(step - 1).contains(StringUtils.getString(R.string.onekeygenerateproducts_chooserestype))) {
        } else if (progresslist.get(step - 1).contains(StringUtils.getString(R.string.onekeygenerateproducts_choosemenu))) {
        } else if (progresslist.get(step - 1).contains(StringUtils.getString(R.string.onekeygenerateproducts_menuconfirm))) {
        } else if (progresslist.get(step - 1).contains(StringUtils.getString(R.string.onekeygenerateproducts_result))) {
        }
    }

    private void initViews() {
        // setup progress card
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
        // Progress strip: four columns, one cell per label, with the cell for the current step
        // selected.
        setDeviceProgressAdapter = new SetDeviceProgressAdapter(this);
        rv_progress.setLayoutManager(gridLayoutManager);
        rv_progress.setAdapter(setDeviceProgressAdapter);

        setDeviceProgressAdapter.updateData(progresslist);
        setDeviceProgressAdapter.setSelection(step - 1);

        // setup choose card
        LinearLayoutManager linearManager = new LinearLayoutManager(this);
        rv_choose.setLayoutManager(linearManager);
        // Draws a 1px divider between rows of whichever adapter the branch below installs.
        rv_choose.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this).drawable(R.drawable.drawable_colordivider_sub).size(1).build());

        // Each step installs its own adapter on rv_choose. Steps 1 and 3 do it here, step 2 only
        // once its response arrives, and step 4 shows only text.
        if (step == 1) {
            oneKeyGenerateProductsChooseResCategoryAdapter = new OneKeyGenerateProductsChooseResCategoryAdapter(OneKeyGenerateProductsActivity.this);
            rv_choose.setAdapter(oneKeyGenerateProductsChooseResCategoryAdapter);
            getTemplateNames();
        } else if (step == 2) {
            // Stored in the static field, so this instance's back button and later instances can
            // reach it.
            category_name = getIntent().getStringExtra("rescategory");
            ViewGroup.LayoutParams layoutParams = ll_container.getLayoutParams();
            // -1 is ViewGroup.LayoutParams.MATCH_PARENT, so the container spans the full width for
            // the two product-list steps.
            layoutParams.width = -1;
            ll_container.setLayoutParams(layoutParams);
            layout_23title.setVisibility(View.VISIBLE);
            // The step-2 menu adapter is created only in the response callback. Pressing next
            // before the response arrives keeps the user on this step.
            getCyProductTemplate(category_name);
        } else if (step == 3) {
            ViewGroup.LayoutParams layoutParams = ll_container.getLayoutParams();
            layoutParams.width = -1;
            ll_container.setLayoutParams(layoutParams);
            layout_23title.setVisibility(View.VISIBLE);

            // The unchecked cast relies on step 2's next button, which always puts a List of
            // OneKeyGenerateProductsBean under "list".
            oneKeyGenerateProductsBeans3 = (List<OneKeyGenerateProductsBean>) getIntent().getSerializableExtra("list");

            oneKeyGenerateProductsConfirmAdapter = new OneKeyGenerateProductsConfirmAdapter(OneKeyGenerateProductsActivity.this);
            rv_choose.setAdapter(oneKeyGenerateProductsConfirmAdapter);
            oneKeyGenerateProductsConfirmAdapter.updateData(oneKeyGenerateProductsBeans3);

        } else if (step == 4) {
            (findViewById(R.id.iv_onekeygenerateproductssuccessully)).setVisibility(View.VISIBLE);
            // Expects the DataBean put by importCyProduct's success path; without the "result"
            // extra the next line would throw.
            ImportCyProduct.DataBean dataBean = (ImportCyProduct.DataBean) getIntent().getSerializableExtra("result");
            // The four counts fill the format placeholders in the order existing, total, result
            // and new rows, each turned into a string by appending "".
            tv_result.setText(String.format(StringUtils.getString(R.string.onekeygenerateproducts_resultwords), dataBean.getExist_rows() + "", dataBean.getAll_rows() + "", dataBean.getResult_rows() + "", dataBean.getNew_rows() + ""));
            tv_result.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Builds a new category list holding copies of only the products whose ifchoosen flag is set,
     * and drops categories left empty. For example, category A with 3 products (2 chosen) and
     * category B with 1 product (none chosen) give [A with 2 products].
     */
    public List<OneKeyGenerateProductsBean> getchooseproducts(List<OneKeyGenerateProductsBean> mList) {
        List<OneKeyGenerateProductsBean> list2 = new ArrayList<>();
        // iterate categories
        for (int i = 0; i < mList.size(); i++) {
            // copy chosen products of this category
            List<OneKeyGenerateProductsBean.ProductsBean> products = new ArrayList<>();
            // Copies the chosen products field by field into new beans, so the result shares no
            // ProductsBean objects with the adapter's list.
            for (int j = 0; j < mList.get(i).getProducts().size(); j++) {
                if (mList.get(i).getProducts().get(j).isIfchoosen()) {
                    OneKeyGenerateProductsBean.ProductsBean p = new OneKeyGenerateProductsBean.ProductsBean();
                    p.setIfchoosen(mList.get(i).getProducts().get(j).isIfchoosen());
                    p.setIfcover(mList.get(i).getProducts().get(j).isIfcover());
                    p.setId(mList.get(i).getProducts().get(j).getId());
                    p.setCategory_name(mList.get(i).getProducts().get(j).getCategory_name());
                    p.setImgUrl(mList.get(i).getProducts().get(j).getImgUrl());
                    p.setIs_multiple(mList.get(i).getProducts().get(j).getIs_multiple());
                    p.setKithchen_print(mList.get(i).getProducts().get(j).getKithchen_print());
                    p.setPrice(mList.get(i).getProducts().get(j).getPrice());
                    p.setProductName(mList.get(i).getProducts().get(j).getProductName());
                    p.setScale_flag(mList.get(i).getProducts().get(j).getScale_flag());
                    p.setTemplate_name(mList.get(i).getProducts().get(j).getTemplate_name());
                    p.setUnit(mList.get(i).getProducts().get(j).getUnit());
                    p.setProductType(mList.get(i).getProducts().get(j).getProductType());
                    p.setUser_id(mList.get(i).getProducts().get(j).getUser_id());
                    p.setCreate_date(mList.get(i).getProducts().get(j).getCreate_date());
                    p.setUpdate_date(mList.get(i).getProducts().get(j).getUpdate_date());
                    products.add(p);
                }
            }
            // A category is kept only if at least one product survives the filter, so an empty
            // result means nothing was chosen anywhere.
            if (products.size() > 0) {
                OneKeyGenerateProductsBean pp = new OneKeyGenerateProductsBean();
                pp.setCategoryName(mList.get(i).getCategoryName());
                pp.setProducts(products);
                list2.add(pp);
            }
        }
        return list2;
    }

    /**
     * Same shape as getchooseproducts, but the filter is the ifcover flag that the confirm
     * adapter's rows carry, not ifchoosen.
     */
    public List<OneKeyGenerateProductsBean> getconfirmproducts(List<OneKeyGenerateProductsBean> mList) {
        List<OneKeyGenerateProductsBean> list2 = new ArrayList<>();
        // iterate categories
        for (int i = 0; i < mList.size(); i++) {
            // copy confirmed products of this category
            List<OneKeyGenerateProductsBean.ProductsBean> products = new ArrayList<>();
            for (int j = 0; j < mList.get(i).getProducts().size(); j++) {
                // Products with ifcover false are left out entirely, so they are neither copied
                // nor sent to the import.
                if (mList.get(i).getProducts().get(j).isIfcover()) {
                    OneKeyGenerateProductsBean.ProductsBean p = new OneKeyGenerateProductsBean.ProductsBean();
                    p.setIfchoosen(mList.get(i).getProducts().get(j).isIfchoosen());
                    p.setIfcover(mList.get(i).getProducts().get(j).isIfcover());
                    p.setId(mList.get(i).getProducts().get(j).getId());
                    p.setCategory_name(mList.get(i).getProducts().get(j).getCategory_name());
                    p.setImgUrl(mList.get(i).getProducts().get(j).getImgUrl());
                    p.setIs_multiple(mList.get(i).getProducts().get(j).getIs_multiple());
                    p.setKithchen_print(mList.get(i).getProducts().get(j).getKithchen_print());
                    p.setPrice(mList.get(i).getProducts().get(j).getPrice());
                    p.setProductName(mList.get(i).getProducts().get(j).getProductName());
                    p.setScale_flag(mList.get(i).getProducts().get(j).getScale_flag());
                    p.setTemplate_name(mList.get(i).getProducts().get(j).getTemplate_name());
                    p.setUnit(mList.get(i).getProducts().get(j).getUnit());
                    p.setProductType(mList.get(i).getProducts().get(j).getProductType());
                    p.setUser_id(mList.get(i).getProducts().get(j).getUser_id());
                    p.setCreate_date(mList.get(i).getProducts().get(j).getCreate_date());
                    p.setUpdate_date(mList.get(i).getProducts().get(j).getUpdate_date());
                    products.add(p);
                }
            }
            // Categories whose products were all excluded are dropped, so a zero-size return means
            // no product was confirmed.
            if (products.size() > 0) {
                OneKeyGenerateProductsBean pp = new OneKeyGenerateProductsBean();
                pp.setCategoryName(mList.get(i).getCategoryName());
                pp.setProducts(products);
                list2.add(pp);
            }
        }
        return list2;
    }

    //    ---------------------------------------- network ----------------------------------------
    public void showError(NetError error) {
        // Shows the same generic network toast whatever the error holds; callers add their own
        // clean-up after calling it.
        ToastUtils.showToastShort(R.string.neterror);
    }

    /**
     * Loads the template names for step 1 into the category adapter; until the response arrives,
     * no row can be selected.
     */
    private void getTemplateNames() {
        Map<String, Object> param = new HashMap<>();
        param.put("token", App.getInstance().getLoginModel().getData().getToken());
        // The subscription is bound to MainActivity's destroy event, not to this activity's, so
        // finishing this screen does not cancel it.
        Api.getProductsManagementService().getTemplateNames(param)
                .compose(XApi.<GetTemplateNamesModel>getApiTransformer())
                .compose(XApi.<GetTemplateNamesModel>getScheduler())
                .compose(MainActivity.getInstance().<GetTemplateNamesModel>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<GetTemplateNamesModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        showError(error);
                    }

                    @Override
                    public void onNext(GetTemplateNamesModel model) {
                        // Any other code is ignored without a message, which leaves the list
                        // empty.
                        if (model.getCode() == 200) {
                            oneKeyGenerateProductsChooseResCategoryAdapter.updateData(model.getData().getTemplate_names());
                            // Present only when step 2's back button started this instance; on a
                            // first visit it is null and nothing is preselected.
                            String category_name = OneKeyGenerateProductsActivity.this.getIntent().getStringExtra("rescategory");
                            if (oneKeyGenerateProductsChooseResCategoryAdapter.getList() != null && category_name != null) {
                                // The loop has no break, so if the same name appears twice the
                                // last matching index ends up selected.
                                for (int i = 0; i < oneKeyGenerateProductsChooseResCategoryAdapter.getList().size(); i++)
                                    if (oneKeyGenerateProductsChooseResCategoryAdapter.getList().get(i).equals(category_name)) {
                                        oneKeyGenerateProductsChooseResCategoryAdapter.setSelection(i);
                                    }
                            }
                        }
                    }
                });
    }

    /**
     * Fetches the products of one template for step 2 and, on success, creates the menu adapter
     * and the select-all checkbox behaviour.
     */
    private void getCyProductTemplate(String template_name) {
        Map<String, Object> param = new HashMap<>();
        param.put("token", App.getInstance().getLoginModel().getData().getToken());
        // The name chosen in step 1 selects which template's products the server returns.
        param.put("template_name", template_name);
        Api.getProductsManagementService().getCyProductTemplate(param)
                .compose(XApi.<GetCyProductTemplateModel>getApiTransformer())
                .compose(XApi.<GetCyProductTemplateModel>getScheduler())
                .compose(MainActivity.getInstance().<GetCyProductTemplateModel>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<GetCyProductTemplateModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        showError(error);
                    }

                    @Override
                    public void onNext(GetCyProductTemplateModel model) {
                        // On a non-200 code the adapter stays null, and the next button keeps
                        // showing the "products cannot be null" toast.
                        if (model.getCode() == 200) {
                            oneKeyGenerateProductsBeans2 = model.getData().getList();

                            // A new adapter is installed on each response, replacing the empty one
                            // that rv_choose had since initViews.
                            oneKeyGenerateProductsChooseMenuAdapter = new OneKeyGenerateProductsChooseMenuAdapter(OneKeyGenerateProductsActivity.this);
                            rv_choose.setAdapter(oneKeyGenerateProductsChooseMenuAdapter);
                            oneKeyGenerateProductsChooseMenuAdapter.updateData(oneKeyGenerateProductsBeans2);

                            // checkall
                            cb_ifchosen.setChecked(true);
                            // The listener is attached after setChecked(true), so that initial
                            // check does not run it, and products keep whatever ifchoosen values
                            // the server sent.
                            cb_ifchosen.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                @Override
                                public void onCheckedChanged(CompoundButton compoundButton, boolean ifchecked) {
                                    // Sets ifchoosen on every product of every category to the new
                                    // checked state, then pushes the same list back so the rows
                                    // redraw.
                                    if (ifchecked) {
                                        List<OneKeyGenerateProductsBean> list
                                                = oneKeyGenerateProductsChooseMenuAdapter.getList();
                                        for (int i = 0; i < list.size(); i++) {
                                            for (int j = 0; j < list.get(i).getProducts().size(); j++) {
                                                list.get(i).getProducts().get(j).setIfchoosen(true);
                                            }
                                        }
                                        oneKeyGenerateProductsChooseMenuAdapter.updateData(list);
                                    } else {
                                        List<OneKeyGenerateProductsBean> list
                                                = oneKeyGenerateProductsChooseMenuAdapter.getList();
                                        for (int i = 0; i < list.size(); i++) {
                                            for (int j = 0; j < list.get(i).getProducts().size(); j++) {
                                                list.get(i).getProducts().get(j).setIfchoosen(false);
                                            }
                                        }
                                        oneKeyGenerateProductsChooseMenuAdapter.updateData(list);
                                    }
                                }
                            });
                            // The checkbox appears only once the products have loaded, so
                            // select-all cannot run while the adapter is still null.
                            cb_ifchosen.setVisibility(View.VISIBLE);

                        }
                    }
                });

    }

    /**
     * Sends the flattened products to the server. On success it starts step 4 with the returned
     * counts and finishes the given activity, which is this one.
     */
    private void importCyProduct(String overlayFlag, List<TemplateProduct> list, final OneKeyGenerateProductsActivity activity) {
        Map<String, Object> param = new HashMap<>();
        param.put("token", App.getInstance().getLoginModel().getData().getToken());
        param.put("outlet_id", SettingsConstants.outlet_id);
        // Holds the "1" or "0" read from the dialog switch when confirm was pressed.
        param.put("overlay_flag", overlayFlag);

        Map<String, Object> data = new HashMap<>();
        data.put("products", list);

        // The product list is nested under a "products" key and sent as one JSON string in the
        // "data" parameter, next to the plain token, outlet and flag parameters.
        param.put("data", GsonUtils.toJsonString(data));
        Api.getProductsManagementService().importCyProduct(param)
                .compose(XApi.<ImportCyProduct>getApiTransformer())
                .compose(XApi.<ImportCyProduct>getScheduler())
                .compose(MainActivity.getInstance().<ImportCyProduct>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<ImportCyProduct>() {
                    @Override
                    protected void onFail(NetError error) {
                        showError(error);
                        // DialogUtils keeps its confirm dialog in a static field. It is dismissed
                        // on failure too, so the user can try again from step 3.
                        if (DialogUtils.dialogconfirm != null) {
                            DialogUtils.dialogconfirm.dismiss();
                        }
                    }

                    @Override
                    public void onNext(ImportCyProduct importCyProduct) {
                        // Only code 200 moves the wizard on; any other code just closes the dialog
                        // and leaves the user on step 3 with no message.
                        if (importCyProduct.getCode() == 200) {
                            if (DialogUtils.dialogconfirm != null) {
                                DialogUtils.dialogconfirm.dismiss();
                            }
                            // Step 4 reads the returned DataBean from the "result" extra to build
                            // its summary text.
                            Intent intent = new Intent(OneKeyGenerateProductsActivity.this, OneKeyGenerateProductsActivity.class);
                            intent.putExtra("step", 4);
                            intent.putExtra("result", importCyProduct.getData());
                            startActivity(intent);
                            // Finishes through the passed-in reference, which the only caller sets
                            // to this activity, so step 3 is not left on the back stack.
                            activity.finish();
                        } else {
                            // This path shows no toast, unlike onFail; the dialog simply closes.
                            if (DialogUtils.dialogconfirm != null) {
                                DialogUtils.dialogconfirm.dismiss();
                            }
                        }
                    }
                });
    }


}

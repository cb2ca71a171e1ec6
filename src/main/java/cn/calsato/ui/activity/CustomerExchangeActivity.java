/*
 * Lets staff redeem a customer's points either as a point exchange or for products, each in its
 * own fragment under a tab that appears only when the client permissions enable it. The customer
 * comes in as an intent extra. The tab strip and the fragment list are built with the same
 * permission checks in the same order, so a tab position is also an index into the fragment list.
 * The exchange button checks the selected tab's input against the customer's points, then passes
 * the request to ExchangePresenter, either directly or through a password dialog. The print switch
 * is shown for tab position 0, and its state is stored in Hawk.
 */
package cn.calsato.ui.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;

import butterknife.BindView;

import cn.droidlover.xdroidmvp.mvp.XActivity;
import cn.droidlover.xdroidmvp.net.NetError;
import cn.calsato.App;
import cn.calsato.R;
import cn.calsato.entity.CUSTOMERS;
import cn.calsato.net.model.GetSettingModel;
import cn.calsato.presenter.ExchangePresenter;
import cn.calsato.ui.fragment.ExchangeForProductsFragment;
import cn.calsato.ui.fragment.PointExchangeFragment;
import cn.calsato.utils.FragmentUtils;
import cn.calsato.utils.NoDoubleClickListener;
import cn.calsato.utils.StringUtils;
import cn.calsato.utils.ToastUtils;
import cn.calsato.widget.dialog.CustomerDialog;

import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.List;

public class CustomerExchangeActivity extends XActivity<ExchangePresenter> {

    //控件

    @BindView(R.id.tl_exchange)
    TabLayout tl_exchange;

    @BindView(R.id.fl_exchange)
    FrameLayout fl_exchange;

    @BindView(R.id.ll_ifprint)
    LinearLayout ll_ifprint;
    @BindView(R.id.sb_ifprint)
    Switch sb_ifprint;

    @BindView(R.id.b_exchange)
    Button b_exchange;

    @BindView(R.id.iv_back)
    ImageView iv_back;

    /**
     * Both fragments are always created in initViews, so these getters stay non-null even when a
     * fragment's tab is not shown.
     */
    private PointExchangeFragment pointExchangeFragment;

    private ExchangeForProductsFragment exchangeForProductsFragment;

    //相关变量
    private List<Fragment> fragments = new ArrayList<>();
    public CUSTOMERS customer;
    /**
     * Reloaded from the settings model on every point-exchange click; it only chooses which
     * validation toast is shown.
     */
    List<GetSettingModel.DataBean.PointExchangeGradeBean> point_exchange_grade = new ArrayList<>();
    @Override
    public void initData(Bundle savedInstanceState) {
        initViews();
    }

    /**
     * 加载Views
     */
    private void initViews() {
        // Read from the extra "INTENTKEY_CUSTOMER"; the button handler later reads its points and
        // password flag without a null check.
        customer = (CUSTOMERS) getIntent().getSerializableExtra("INTENTKEY_CUSTOMER");

     pointExchangeFragment = new PointExchangeFragment();
     exchangeForProductsFragment = new ExchangeForProductsFragment();

        // Point exchange is added before products here and at 97–101, so tab positions match
        // fragment indices in every permission combination.
        if(App.getInstance().getClientPermissionsBean().isPointExchangeEnabled()){
            fragments.add(pointExchangeFragment);
        }
        if(App.getInstance().getClientPermissionsBean().isGiftExchangeEnabled()){
            fragments.add(exchangeForProductsFragment);
        }

        tl_exchange.setTabMode(TabLayout.MODE_FIXED);
        tl_exchange.setTabTextColors(ContextCompat.getColor(context, R.color.colorPrimary),ContextCompat.getColor(context, R.color.colorPrimary));
        tl_exchange.setSelectedTabIndicatorColor(ContextCompat.getColor(context, R.color.colorPrimary));
        ViewCompat.setElevation(tl_exchange, 10);


        if(App.getInstance().getClientPermissionsBean().isPointExchangeEnabled()){
            tl_exchange.addTab(tl_exchange.newTab().setText(R.string.pointexchange));
        }
        if(App.getInstance().getClientPermissionsBean().isGiftExchangeEnabled()){
            tl_exchange.addTab(tl_exchange.newTab().setText(R.string.exchangeforproducts));
        }


        // Index 0 matches the first tab, which TabLayout selects automatically when that tab is
        // added.
        FragmentUtils.add(getSupportFragmentManager(), fragments, R.id.fl_exchange, 0);
        // Refreshes the print row first, then shows the fragment at the same index and hides the
        // others.
        tl_exchange.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                exchangetabselected(tab.getPosition());
                FragmentUtils.showHide(tab.getPosition(), fragments);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        // The listener was attached after the tabs were added, so it missed the automatic first
        // selection; this call sets up the print row for that tab. With no tabs the position is -1
        // and nothing changes.
        exchangetabselected(tl_exchange.getSelectedTabPosition());

        iv_back.setOnClickListener(new NoDoubleClickListener() {
            @Override public void onNoDoubleClick(View v) {
                finish();

            }
        });

        b_exchange.setOnClickListener(new NoDoubleClickListener() {
            @Override public void onNoDoubleClick(View v) {
                // Each failed check below turns the button back on before returning. On the
                // remaining paths v is handed to the dialog or presenter.
                v.setEnabled(false);//防止重复点击

                // Identifies the tab by its text, not its position, because the products tab is at
                // 0 when point exchange is disabled.
                if(tl_exchange.getTabAt(tl_exchange.getSelectedTabPosition()).getText().equals(StringUtils.getString(R.string.exchangeforproducts))){
                    // An empty string and the empty JSON array "[]" both count as no products
                    // selected.
                    if(TextUtils.isEmpty(getExchangeForProductsFragment().getProducts()) || getExchangeForProductsFragment().getProducts().equals("[]")){
                        ToastUtils.showToastShort(R.string.pleaseselectproductstoexchange);
                        v.setEnabled(true);
                        return;
                    }
                    // For non-negative doubles, the bit patterns sort in the same order as the
                    // values, e.g. 150.0 > 100.0. Double.valueOf throws NumberFormatException on
                    // text that isn't a number.
                    if (Double.doubleToLongBits(Double.valueOf(getExchangeForProductsFragment().getTv_totalsubtotal())) > Double.doubleToLongBits(Double.valueOf(customer.getPoint()))) {
                        ToastUtils.showToastShort(R.string.thiscustomerpointisnotenough);
                        v.setEnabled(true);
                        return;
                    }
                    // With 1, the password dialog gets the activity and the disabled button. With
                    // 0, the exchange runs at once with an empty last_change and no dialog. Any
                    // other value takes neither branch.
                    if (customer.getPassword_enabled()==1) {
                        CustomerDialog.showverifyCustomerPasswordDialogExchangeForProducts(CustomerExchangeActivity.this,v);
                    }else if (customer.getPassword_enabled()==0) {
                        exchangeforproducts("",null,v);
                    }
                }else {
                    // Both branches test the same two fields; only the toast differs, asking the
                    // user to choose preset options or to edit them.
                    point_exchange_grade =App.getInstance().getGetSettingModel().getData().getPoint_exchange_grade();
                    if(point_exchange_grade!=null&&point_exchange_grade.size()>0){
                        if(TextUtils.isEmpty(getPointExchangeFragment().getPoint()) || TextUtils.isEmpty(getPointExchangeFragment().getAmount())){
                            ToastUtils.showToastShort(R.string.pleasechoosesetorsetexchangeoptions);
                            v.setEnabled(true);
                            return;
                        }
                    }else {
                        if(TextUtils.isEmpty(getPointExchangeFragment().getPoint()) || TextUtils.isEmpty(getPointExchangeFragment().getAmount())){
                            ToastUtils.showToastShort(R.string.pleaseeditsetorsetexchangeoptions);
                            v.setEnabled(true);
                            return;
                        }
                    }

                    if (Double.doubleToLongBits(Double.valueOf(getPointExchangeFragment().getPoint())) > Double.doubleToLongBits(Double.valueOf(customer.getPoint()))) {
                        ToastUtils.showToastShort(R.string.thiscustomerpointisnotenough);
                        v.setEnabled(true);
                        return;
                    }
                    // Point exchange has no password step and passes null for last_change and the
                    // dialog.
                    getP().exchange(CustomerExchangeActivity.this,customer,null,null,sb_ifprint,v);
                }

            }
        });
    }

    public TabLayout getTl_exchange() {
        return tl_exchange;
    }
    public PointExchangeFragment getPointExchangeFragment() {
        return pointExchangeFragment;
    }

    public ExchangeForProductsFragment getExchangeForProductsFragment() {
        return exchangeForProductsFragment;
    }

    @Override
    public ExchangePresenter newP() {
        return new ExchangePresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_customer_exchange;
    }

    /**
     * Replaces the reference that validation reads, but the fragment list and the FragmentManager
     * keep the instance added in initViews.
     */
    public void setPointExchangeFragment(PointExchangeFragment pointExchangeFragment) {
        this.pointExchangeFragment = pointExchangeFragment;
    }


    /**
     * Tab选中
     *
     * @param position 选中位置
     */
    public void exchangetabselected (int position) {
        // Position 0 shows the print row and 1 hides it. No other position changes anything.
        switch (position) {
            case 0:
                //积分兑换 可打印
                ll_ifprint.setVisibility(View.VISIBLE);
                // Defaults to true when the key has never been stored.
                final boolean print1 = Hawk.get("HAWK_KEY_CUSTOMER21", true);
                // This listener is replaced on every selection of position 0. Because it is set
                // before setChecked, the stored value is written back to Hawk unchanged.
                sb_ifprint.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            Hawk.put("HAWK_KEY_CUSTOMER21", true);
                        } else {
                            Hawk.put("HAWK_KEY_CUSTOMER21", false);
                        }
                    }
                });
                sb_ifprint.setChecked(print1);
                break;
            case 1:
                //商品兑换 不可打印
                ll_ifprint.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * Every network error shows the same toast; the error's details are not used.
     */
    public void showError(NetError error) {
        ToastUtils.showToastShort(R.string.neterror);
    }

    /**
     * Shared product-exchange entry point: called here with "" and no dialog, and with the dialog
     * when the password flow is used. It passes sb_ifprint so the presenter gets the print switch.
     */
    public void exchangeforproducts(String last_change, DialogPlus dialog, View v){
        getP().exchange(CustomerExchangeActivity.this,customer,last_change,dialog,sb_ifprint,v);
    }
}

/*
 * Shows the products the selected customer can exchange for points, lets the user set a quantity
 * per row through a popup, and keeps running totals and request data for the chosen rows. The
 * presenter loads products for CustomerNewActivity.mSelectCustomer and the search text, and
 * updateexchangeforproducts puts the new rows in the adapter and resets every total and selection.
 * Each quantity edit goes through updateData, which rebuilds product_ids, products, list and
 * productsselected from the adapter's parallel product and quantity lists. The getters expose
 * these derived values, which stay null after each load until the first updateData call.
 */
package cn.calsato.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import cn.droidlover.xdroidmvp.mvp.XFragment;
import cn.calsato.R;
import cn.calsato.entity.PRODUCTS;
import cn.calsato.presenter.ExchangeForProductsPresenter;
import cn.calsato.ui.activity.CustomerNewActivity;
import cn.calsato.ui.adapter.ExchangeForProductsAdapter;
import cn.calsato.utils.CalculationUtils;
import cn.calsato.utils.GsonUtils;
import cn.calsato.utils.NoDoubleClickListener;
import cn.calsato.utils.NumberUtils;
import cn.calsato.widget.popupwindow.EditquantityExchangeForProductsPopupWindow;

import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ExchangeForProductsFragment extends XFragment<ExchangeForProductsPresenter> {

    @BindView(R.id.et_barcode_pinyin_itemno_productname)
    EditText et_barcode_pinyin_itemno_productname;
    @BindView(R.id.b_search)
    Button b_search;
    @BindView(R.id.rv_exchangeforproducts)
    RecyclerView rv_exchangeforproducts;
    @BindView(R.id.tv_totalquantity)
    TextView tv_totalquantity;
    @BindView(R.id.tv_totalsubtotal)
    TextView tv_totalsubtotal;

    private ExchangeForProductsAdapter exchangeForProductsAdapter;
    /**
     * Rounded points total of the selected rows as text. It is the same value shown in
     * tv_totalsubtotal, and it is null until updateData runs.
     */
    private String mAllTotalSubTotal;

    /**
     * Comma-separated ids of the rows whose quantity is above zero, for example "7,9".
     */
    private String product_ids;
    private String products;
    private List<Map<String,Object>> list;
    private List<PRODUCTS> productsselected=new ArrayList<>();

    @Override
    public void initData(Bundle savedInstanceState) {
        // Order matters: initListeners attaches to the adapter that initViews creates, so swapping
        // these calls would throw a NullPointerException.
        initViews();
        initListeners();
    }

    private void initListeners() {
        b_search.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                getP().getExchangeForProducts(CustomerNewActivity.mSelectCustomer, et_barcode_pinyin_itemno_productname.getText().toString());
            }
        });
        exchangeForProductsAdapter.setOnItemClickListener(new ExchangeForProductsAdapter.OnItemClickListener() {
            @Override
            public void onNoDoubleClick(RecyclerView.ViewHolder holder, int position) {
                // Opens the quantity editor for the tapped row and passes it this fragment and the
                // row index.
                new EditquantityExchangeForProductsPopupWindow(getActivity(),ExchangeForProductsFragment.this,position).showPopupWindow();
            }

        });
    }

    private void initViews() {
        //设置rv
        LinearLayoutManager pointExchangeLayoutManager = new LinearLayoutManager(getActivity());
        rv_exchangeforproducts.setLayoutManager(pointExchangeLayoutManager);
        exchangeForProductsAdapter = new ExchangeForProductsAdapter(getActivity());
        rv_exchangeforproducts.setAdapter(exchangeForProductsAdapter);

        rv_exchangeforproducts.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity())
                .drawable(R.drawable.drawable_colordivider_sub)
                .size(1)
                .showLastDivider()
                .build());

        //获取兑换商品信息
        getP().getExchangeForProducts(CustomerNewActivity.mSelectCustomer, et_barcode_pinyin_itemno_productname.getText().toString());
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_exchangeforproducts;
    }

    @Override
    public ExchangeForProductsPresenter newP() {
        return new ExchangeForProductsPresenter();
    }

    /**
     * Resets every derived value along with the rows, so selections and totals from an earlier
     * result can't outlive a reload.
     */
    public void updateexchangeforproducts(List<PRODUCTS> list) {
        exchangeForProductsAdapter.updateView(list);
        tv_totalquantity.setText("0");
        tv_totalsubtotal.setText("0");
        mAllTotalSubTotal = null;
        product_ids = null;
        products = null;
        this.list = null;
        productsselected.clear();
    }

    public void updateData(String quantity, int position) {
        // The selection is rebuilt from scratch on each edit, so a row set back to zero drops out.
        productsselected.clear();
        // The quantity list is indexed in step with getProducts(), so position must be a valid
        // index into both lists.
        exchangeForProductsAdapter.getQuantitylist().set(position,quantity);
        exchangeForProductsAdapter.notifyDataSetChanged();

        List<PRODUCTS> mProductList = exchangeForProductsAdapter.getProducts();
        List<String>  mQuantitylist = exchangeForProductsAdapter.getQuantitylist();
        double totalqty=0;
        double totalsubtotal=0;
        product_ids="";
        products="";
        list=new ArrayList<>();
        for (int i = 0; i < mProductList.size(); i++) {
            // Compares the raw bits of the parsed quantity. A positive value such as "2" gives
            // positive bits and is included, "0" gives 0, and a negative value sets the sign bit
            // and gives a negative long. Both of those are skipped. Text that is not a number
            // throws NumberFormatException.
            if (Double.doubleToLongBits(Double.valueOf(mQuantitylist.get(i))) > 0) {
                totalqty= CalculationUtils.add(totalqty, Double.valueOf(mQuantitylist.get(i)));
                // Each row adds exchange_point × quantity. For example, 50 points with quantity
                // "2" adds 100 to the subtotal.
                totalsubtotal=CalculationUtils.add(totalsubtotal, CalculationUtils.mul(mProductList.get(i).getExchange_point().doubleValue(),Double.valueOf(mQuantitylist.get(i)).doubleValue()));

                // The first id goes in without a leading comma and later ids are appended after
                // one, so ids 7 then 9 give "7,9".
                if (TextUtils.isEmpty(product_ids)) {
                    product_ids = ""+ mProductList.get(i).getProduct_id();
                } else {
                    product_ids = product_ids + "," +mProductList.get(i).getProduct_id();
                }

                // LinkedHashMap keeps the keys in the order product_id, barcode, qty when
                // serialized. qty keeps the quantity string exactly as entered.
                Map<String, Object> map = new LinkedHashMap<>();
                map.put("product_id", "" + mProductList.get(i).getProduct_id());
                map.put("barcode",  mProductList.get(i).getBarcode());
                map.put("qty",  mQuantitylist.get(i));
                list.add(map);

                productsselected.add(mProductList.get(i));
            }


        }
        // The JSON form of list. If no quantity is above zero it is built from an empty list.
        products= GsonUtils.toJsonString(list);
        // Stored with the same rounding as the label below, so the value read through
        // getTv_totalsubtotal matches the screen.
        mAllTotalSubTotal=  "" + NumberUtils.roundCustomerPointhalf_up(totalsubtotal);
        tv_totalquantity.setText(""+ NumberUtils.formatTotalqty(totalqty));
        tv_totalsubtotal.setText(""+NumberUtils.roundCustomerPointhalf_up(totalsubtotal));


    }

    public String getTv_totalsubtotal(){
        return mAllTotalSubTotal;
    }
    public String getProduct_ids(){
        return product_ids;
    }
    public String getProducts(){
        return products;
    }
    public List<Map<String,Object>> getList(){
        return list;
    }
    public List<PRODUCTS> getProductsselected() {
        return productsselected;
    }

    /**
     * Sends the same request as the search button, for the current customer and search text.
     */
    public void doP() {
        getP().getExchangeForProducts(CustomerNewActivity.mSelectCustomer, et_barcode_pinyin_itemno_productname.getText().toString());
    }
}

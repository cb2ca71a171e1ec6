/*
 * Lets the user edit a list of additive entries for a product on a separate screen, then hands the
 * list to the add-product screen. The starting list comes from the static additivesBeanList, and
 * initData registers the activity in the static instance field. The add button appends a blank
 * AdditivesBean to the adapter's list. The save button checks each entry for a name and a price;
 * if all pass, it replaces the data in AddProductActivity's chargings adapter and closes.
 */
package cn.calsato.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;

import cn.droidlover.xdroidmvp.mvp.XActivity;
import cn.calsato.R;
import cn.calsato.bean.AdditivesBean;
import cn.calsato.ui.adapter.AddProducts_AddChargingsAdapter;
import cn.calsato.utils.NoDoubleClickListener;
import cn.calsato.utils.ToastUtils;

import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class AddProducts_AddChargingsActivity extends XActivity {

    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.b_addchargings)
    ImageButton b_addchargings;
    /**
     * Public, unlike the other bound fields, so code outside this package can reach the container.
     */
    @BindView(R.id.ll_chargings)
    public LinearLayout ll_chargings;
    @BindView(R.id.rv_chargings)
    RecyclerView rv_chargings;
    /**
     * Read once in initViews to seed the adapter; this class never assigns it.
     */
    public static List<AdditivesBean> additivesBeanList;
    private AddProducts_AddChargingsAdapter addProducts_addChargingsAdapter;
    @BindView(R.id.b_savethenback)
    Button b_savethenback;
    /**
     * Set in initData and never reset here, so getInstance() returns the most recently created
     * screen.
     */
    public static AddProducts_AddChargingsActivity instance;
    public static AddProducts_AddChargingsActivity getInstance() {
        return instance;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_addproducts_addchargings;
    }

    @Override
    public Object newP() {
        return null;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        instance = this;
        initViews();
        initListeners();
    }

    private void initViews() {
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        rv_chargings.setLayoutManager(mLayoutManager);
        addProducts_addChargingsAdapter = new AddProducts_AddChargingsAdapter(this);
        rv_chargings.setAdapter(addProducts_addChargingsAdapter);
        // Draws 1-pixel dividers from a drawable, including one after the last row.
        rv_chargings.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this).drawable(R.drawable.drawable_colordivider_sub).size(1)
                .showLastDivider().build());
        addProducts_addChargingsAdapter.updateData(additivesBeanList);
    }

    private void initListeners() {
        iv_back.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });
        b_savethenback.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // A null or empty list skips validation, so saving with no entries still pushes
                // that list to the add-product screen.
                if (addProducts_addChargingsAdapter.getList() != null && addProducts_addChargingsAdapter.getList().size() > 0) {

                    List<AdditivesBean> list = addProducts_addChargingsAdapter.getList();
                    // Stops at the first bad entry and checks the name before the price. With
                    // entries (A, 2) and (empty, empty), the loop reaches index 1, shows only the
                    // name toast and returns without saving or closing.
                    for (int i = 0; i < list.size(); i++) {
                        //检查有无空数据
                        if (TextUtils.isEmpty(list.get(i).getName())) {
                            ToastUtils.showToastShort(R.string.addproduct_chargingnamecannotbenull);
                            return;
                        }
                        if (TextUtils.isEmpty(list.get(i).getPrice())) {
                            ToastUtils.showToastShort(R.string.addproduct_chargingpricecannotbenull);
                            return;
                        }
                    }

                }
                // Needs AddProductActivity.getInstance() to be non-null. The reference from
                // getList() is passed across directly.
                AddProductActivity.getInstance().addProducts_chargingsAdapter.updateData(addProducts_addChargingsAdapter.getList());
                finish();
            }
        });
        b_addchargings.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                ll_chargings.setVisibility(View.VISIBLE);
                // An existing list is grown in place and passed back to updateData to refresh the
                // rows. A null list is replaced by a new one-entry list.
                if (addProducts_addChargingsAdapter.getList() != null) {
                    addProducts_addChargingsAdapter.getList().add(new AdditivesBean());
                    addProducts_addChargingsAdapter.updateData(addProducts_addChargingsAdapter.getList());
                } else {
                    List<AdditivesBean> list = new ArrayList<>();
                    list.add(new AdditivesBean());
                    addProducts_addChargingsAdapter.updateData(list);
                }
            }
        });
    }

}

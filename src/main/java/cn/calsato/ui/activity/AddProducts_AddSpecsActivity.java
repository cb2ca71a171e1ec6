/*
 * Shows the spec rows held in the static specsBeanList in a horizontal list so the user can edit
 * them, then on save checks the rows and hands the adapter's list to AddProductActivity's specs
 * adapter before closing. The first check that fails shows a short toast and returns, so nothing
 * is handed over and the screen stays open. Each row must have a spec name and a sale price, and
 * no two rows may share a spec name or a non-empty product code. Pressing back closes the screen
 * without handing anything over.
 */
package cn.calsato.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;

import cn.droidlover.xdroidmvp.mvp.XActivity;
import cn.calsato.R;
import cn.calsato.bean.SpecsBean;
import cn.calsato.ui.adapter.AddProducts_AddSpecsAdapter;
import cn.calsato.utils.NoDoubleClickListener;
import cn.calsato.utils.ToastUtils;

import java.util.List;

public class AddProducts_AddSpecsActivity extends XActivity {
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.rv_addspecs)
    RecyclerView rv_addspecs;
    @BindView(R.id.b_savethenback)
    Button b_savethenback;

    private AddProducts_AddSpecsAdapter addProducts_addSpecsAdapter;

    /**
     * Read only once, when initViews seeds the adapter, so whoever opens this screen must assign
     * it first; later changes to the field are not picked up.
     */
    public static List<SpecsBean> specsBeanList;

    @Override
    public void initData(Bundle savedInstanceState) {
        initViews();
        initListeners();
    }

    private void initViews(){
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_addspecs.setLayoutManager(manager);
        addProducts_addSpecsAdapter = new AddProducts_AddSpecsAdapter(this);
        rv_addspecs.setAdapter(addProducts_addSpecsAdapter);
        // The adapter starts from the static list, and the save handler later reads back whatever
        // the adapter holds through getList.
        addProducts_addSpecsAdapter.updateData(specsBeanList);
    }

    private void initListeners(){
        iv_back.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });
        b_savethenback.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // A null or empty list skips every check but still reaches the hand-over below, so
                // saving with no rows passes that empty or null list to AddProductActivity.
                if(addProducts_addSpecsAdapter.getList()!=null&&addProducts_addSpecsAdapter.getList().size()>0){
                    List<SpecsBean> specsBeanList = addProducts_addSpecsAdapter.getList();
                    for(int i=0;i<specsBeanList.size();i++){
                        if(TextUtils.isEmpty(specsBeanList.get(i).getSpec_name())){
                            ToastUtils.showToastShort(R.string.addproduct_specnamecannotbenull);
                            return;
                        }
                        if(TextUtils.isEmpty(specsBeanList.get(i).getSale_price())){
                            ToastUtils.showToastShort(R.string.addproduct_salepricecannotbenull);
                            return;
                        }
                        // Each pair is compared once, with j always after i; for names A, B, A the
                        // pair i=0, j=2 matches and the save is refused.
                        for(int j=i+1;j<specsBeanList.size();j++){
                            // Row i's name already passed the emptiness check above, so calling
                            // equals on it cannot hit a null; only a non-empty later name can
                            // count as a duplicate.
                            if(!TextUtils.isEmpty(specsBeanList.get(j).getSpec_name())&&
                                    specsBeanList.get(i).getSpec_name().equals(specsBeanList.get(j).getSpec_name())){
                                ToastUtils.showToastShort(R.string.addproduct_specnamemustbeunique);
                                return;
                            }
                            // Only a non-empty later code is compared, and that later code is the
                            // one dereferenced, so a null code on row i simply does not match.
                            if(!TextUtils.isEmpty(specsBeanList.get(j).getProduct_code())&&
                                    specsBeanList.get(j).getProduct_code().equals(specsBeanList.get(i).getProduct_code())){
                                ToastUtils.showToastShort(R.string.addproduct_productcodemustbeunique);
                                return;
                            }
                        }
                    }
                }

                // The checked list goes to AddProductActivity's specs adapter, which is reached
                // through that activity's static getInstance.
                AddProductActivity.getInstance().addProducts_specsAdapter.updateData(addProducts_addSpecsAdapter.getList());
                finish();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_addproducts_addspecs;
    }

    @Override
    public Object newP() {
        // No presenter is created for this screen.
        return null;
    }
}

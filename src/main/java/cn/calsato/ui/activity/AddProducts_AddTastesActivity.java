/*
 * Shows the taste rows held in the static tastesBeanList in a horizontal list for editing, then on
 * save checks them and hands the adapter's list to AddProductActivity's tastes adapter before
 * closing. initData also stores the running activity in a static field that getInstance returns.
 * Each row needs a tag and a values string, and every comma-separated label inside the values
 * string must be non-empty. The first failure shows a toast and returns without handing anything
 * over.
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
import cn.calsato.bean.TastesBean;
import cn.calsato.ui.adapter.AddProducts_AddTastesAdapter;
import cn.calsato.utils.NoDoubleClickListener;
import cn.calsato.utils.ToastUtils;

import java.util.List;

public class AddProducts_AddTastesActivity extends XActivity {
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.rv_addtastes)
    RecyclerView rv_addtastes;
    @BindView(R.id.b_savethenback)
    Button b_savethenback;

    /**
     * Assigned each time initData runs; nothing in this class resets it when the activity
     * finishes.
     */
    private static AddProducts_AddTastesActivity instance;
    public static AddProducts_AddTastesActivity getInstance(){
        return instance;
    }

    private AddProducts_AddTastesAdapter addProducts_addTastesAdapter;

    /**
     * The caller must assign this before the screen opens, because the adapter reads it only once,
     * in initViews.
     */
    public static List<TastesBean> tastesBeanList;

    @Override
    public void initData(Bundle savedInstanceState) {
        instance = this;
        initViews();
        initListeners();
    }

    private void initViews(){
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_addtastes.setLayoutManager(manager);
        addProducts_addTastesAdapter = new AddProducts_AddTastesAdapter(this);
        rv_addtastes.setAdapter(addProducts_addTastesAdapter);
        addProducts_addTastesAdapter.updateData(tastesBeanList);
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
                // With a null or empty list no check runs, but the hand-over below still happens.
                if(addProducts_addTastesAdapter.getList()!=null&&addProducts_addTastesAdapter.getList().size()>0){
                    List<TastesBean> tastesBeanList = addProducts_addTastesAdapter.getList();
                    for (int i=0;i<tastesBeanList.size();i++){
                        if(TextUtils.isEmpty(tastesBeanList.get(i).getTag())){
                            ToastUtils.showToastShort(R.string.addproduct_tastegroupcannotbenull);
                            return;
                        }
                        if(TextUtils.isEmpty(tastesBeanList.get(i).getValues())){
                            ToastUtils.showToastShort(R.string.addproduct_tastelabelcannotbenull);
                            return;
                        }
                        // A limit of -1 keeps trailing empty pieces: "hot,,mild" gives "hot", "",
                        // "mild", and "hot," gives "hot", "". The loop then rejects both strings.
                        String[] splits = tastesBeanList.get(i).getValues().split(",",-1);
                        for (int j=0;j<splits.length;j++){
                            if(TextUtils.isEmpty(splits[j])){
                                ToastUtils.showToastShort(R.string.addproduct_tastelabelnamecannotbenull);
                                return;
                            }
                        }
                    }
                }
                // The checked list goes to AddProductActivity's tastes adapter through that
                // activity's static getInstance, and then this screen closes.
                AddProductActivity.getInstance().addProducts_tastesAdapter.updateData(addProducts_addTastesAdapter.getList());
                finish();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_addproducts_addtastes;
    }

    @Override
    public Object newP() {
        // This screen uses no presenter.
        return null;
    }
}

/*
 * Shows a list of SALEORDERS in a RecyclerView and reports the chosen order to its host activity,
 * TakeoutfoodActivity or SelfOrderActivity, each reached through its static getInstance. The host
 * passes a list to setSaleorders, which sets ifnew when no list was held or the size changed, and
 * updateData then redraws the adapter. On the first non-empty update with ifnew set, the first
 * order is sent to the host automatically; after that only clicks select orders. Resuming or being
 * shown again registers this fragment's adapter with the host, and being shown again also redraws
 * the list and clears the host's detail when no valid selection remains.
 */
package cn.calsato.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

import butterknife.BindView;

import cn.droidlover.xdroidmvp.mvp.XFragment;
import cn.calsato.R;
import cn.calsato.entity.SALEORDERS;
import cn.calsato.ui.activity.SelfOrderActivity;
import cn.calsato.ui.activity.TakeoutfoodActivity;
import cn.calsato.ui.adapter.TakeoutfoodAdapter;

import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.List;

public class TakeoutfoodAdapterFragment  extends XFragment {
    @BindView(R.id.rv_shoporder)
    RecyclerView rv_shoporder;
    private TakeoutfoodAdapter takeoutfoodAdapter;

    public List<SALEORDERS> saleorders;

    public boolean ifnew;

    /**
     * Starts true and turns false after the first automatic selection, so later updates never
     * auto-select again.
     */
    private boolean iffirsttime = true;


    @Override
    public void initData(Bundle savedInstanceState) {
        initViews();
        initListeners();
        // initViews creates the adapter that initListeners and updateData both use, so it must run
        // first.
        updateData(ifnew);

        Log.e("xdroid","TakeoutfoodAdapterFragment:oncreateview");
    }

    private void initListeners() {
        takeoutfoodAdapter.setOnItemClickListener(new TakeoutfoodAdapter.OnItemClickListener() {
            @Override
            public void onNoDoubleClick(RecyclerView.ViewHolder vh, int position) {
                if(getActivity() instanceof TakeoutfoodActivity){
                    // Looks the order up in the adapter's own list at the clicked position; with
                    // any other host activity the click does nothing.
                    TakeoutfoodActivity.getInstance().updateShoporderData(takeoutfoodAdapter.getsaleorders().get(position));
                }else if (getActivity() instanceof SelfOrderActivity){
                    SelfOrderActivity.getInstance().updateShoporderData(takeoutfoodAdapter.getsaleorders().get(position));
                }

            }
        });

    }

    private void initViews() {
        LinearLayoutManager manager_new = new LinearLayoutManager(getActivity());
        rv_shoporder.setLayoutManager(manager_new);
        takeoutfoodAdapter = new TakeoutfoodAdapter(getActivity());
        rv_shoporder.setAdapter(takeoutfoodAdapter);
        rv_shoporder.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity())
                .drawable(R.drawable.drawable_colordivider_sub)
                .size(1)
                .showLastDivider()
                .build());

    }

    public void updateData(boolean ifnew) {
        // Calls that arrive before the fragment is added are dropped; initData later draws
        // whatever list is held at that point.
        if(!isAdded()){
            return;
        }else {
            Log.e("xdroid","ifnew:"+this.ifnew);
            Log.e("xdroid","iffirsttime"+iffirsttime);
            // The adapter receives the field this.ifnew, while the auto-select test below reads
            // the parameter ifnew.
            takeoutfoodAdapter.updateView(saleorders,this.ifnew);
            // For a first call with three orders and ifnew true, order 0 goes to the host and
            // iffirsttime becomes false; a null or empty list leaves iffirsttime true.
            if(saleorders!=null&&saleorders.size()>0&&ifnew&&iffirsttime){
                iffirsttime = false;
                if(getActivity() instanceof TakeoutfoodActivity){
                    TakeoutfoodActivity.getInstance().updateShoporderData(saleorders.get(0));
                }else if (getActivity() instanceof SelfOrderActivity){
                    SelfOrderActivity.getInstance().updateShoporderData(saleorders.get(0));
                }
            }
        }

    }
    /**
     * Works only after initData has created the adapter, and it replaces the listener that
     * forwards clicks to the host.
     */
    public void setOnClickListener(TakeoutfoodAdapter.OnItemClickListener listener) {
        takeoutfoodAdapter.setOnItemClickListener(listener);
    }

    public TakeoutfoodAdapter getTakeoutfoodAdapter(){
        return takeoutfoodAdapter;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);


    }

    @Override
    public void onHiddenChanged(boolean hidden)
    {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            if(getActivity() instanceof TakeoutfoodActivity){
                // Re-registers this adapter with the host each time the fragment is shown again.
                TakeoutfoodActivity.getInstance().setTakeoutfoodAdapter(this.takeoutfoodAdapter);
            }else if(getActivity() instanceof SelfOrderActivity){
                SelfOrderActivity.getInstance().setTakeoutfoodAdapter(this.takeoutfoodAdapter);
            }
            if(saleorders!=null&&saleorders.size()>0){
                // With three orders and selection index 2 the list is only redrawn; with an index
                // of 3 or more it is redrawn and the host's detail is cleared.
                if(saleorders.size()>takeoutfoodAdapter.getSelected()) {
                    updateData(ifnew);
                }else {
                    updateData(ifnew);
                    if(getActivity() instanceof TakeoutfoodActivity){
                        TakeoutfoodActivity.getInstance().updateShoporderDatanull();
                    }else if (getActivity() instanceof SelfOrderActivity){
                        SelfOrderActivity.getInstance().updateShoporderDatanull();
                    }
                }
            }else {
                // A null or empty list is redrawn and the host's detail is cleared.
                updateData(ifnew);
                if(getActivity() instanceof TakeoutfoodActivity){
                    TakeoutfoodActivity.getInstance().updateShoporderDatanull();
                }else if (getActivity() instanceof SelfOrderActivity){
                    SelfOrderActivity.getInstance().updateShoporderDatanull();
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registers the adapter with the host on every resume, as onHiddenChanged does when the
        // fragment is shown again.
        if(getActivity() instanceof TakeoutfoodActivity){
            TakeoutfoodActivity.getInstance().setTakeoutfoodAdapter(this.takeoutfoodAdapter);
        }else if(getActivity() instanceof SelfOrderActivity){
            SelfOrderActivity.getInstance().setTakeoutfoodAdapter(this.takeoutfoodAdapter);
        }
    }

    @Override
    public Object newP() {
        // Returns null, so this fragment runs without a presenter.
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_takeoutfoodadapter;
    }

    public void setSaleorders(List<SALEORDERS> saleorders) {
        // A null held list gives true; a held list of four followed by five gives true; four
        // followed by four gives false even if the contents differ; a non-null held list followed
        // by null gives false.
        if((this.saleorders!=null && saleorders!=null && this.saleorders.size()!=saleorders.size()) || this.saleorders==null )
        {
            this.ifnew =true;
        }else {
            this.ifnew =false;
        }
        this.saleorders = saleorders;
    }
}

/*
 * Shows one category's products as a draggable grid, with an extra cell after the last product
 * that opens shop-window settings or an add-product dialog depending on the host activity. Setup
 * is lazy: the fragment at position 0 builds its grid in initData, and the others build theirs
 * when first unhidden. The iffirsttime flag makes sure the adapter, touch helper, listeners and
 * bus subscriptions are created once. Two bus events keep the grid current: product refreshes
 * remove or update matching cells, and synced additions are routed to a category through
 * SETTINGSDBUtils. Refreshes that arrive while the grid is hidden set ifdatachanged, so the list
 * is reloaded when it is shown again.
 */
package cn.calsato.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.Log;

import butterknife.BindView;

import cn.droidlover.xdroidmvp.event.BusProvider;
import cn.droidlover.xdroidmvp.mvp.XFragment;
import cn.calsato.App;
import cn.calsato.R;
import cn.calsato.bean.ShopWindowSettingBean;
import cn.calsato.db.SETTINGSDBUtils;
import cn.calsato.entity.PRODUCTS;
import cn.calsato.event.AddGoodBySyncEvent;
import cn.calsato.event.RefreshShopwindowEvent;
import cn.calsato.presenter.GoodsPresenter;
import cn.calsato.ui.activity.MainActivity;
import cn.calsato.ui.activity.SettingsActivity;
import cn.calsato.ui.adapter.GoodsAdapter;
import cn.calsato.utils.RecyclerViewHelper.OnStartDragListener;
import cn.calsato.utils.RecyclerViewHelper.SimpleItemTouchHelperCallback;
import cn.calsato.utils.StringUtils;
import cn.calsato.widget.dialog.GoodDialog;

import com.blankj.rxbus.RxBus;
import com.orhanobut.hawk.Hawk;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class GoodsFragment extends XFragment<GoodsPresenter> implements OnStartDragListener {

    @BindView(R.id.rv_goods)
    RecyclerView rv_goods;

    private List<ShopWindowSettingBean.QuickkeysBean.CategoryBean> goodInfos = new ArrayList<>();
    public GoodsAdapter goodsAdapter;
    /**
     * Category index read from the arguments. It decides whether setup is eager and is passed to
     * every presenter load.
     */
    private int position;
    private int from;
    private ItemTouchHelper mItemTouchHelper;
    private Long category_id;
    private boolean ifdatachanged=false;
    /**
     * Guards one-time setup. Both initData and onHiddenChanged check and clear it, so whichever
     * runs first builds the grid.
     */
    private boolean iffirsttime=true;
    private boolean ifneedinit=false;


    /**
     * Only position and from are put in the arguments bundle, and initData reads them back with
     * the same keys.
     */
    public static GoodsFragment newInstance(List<ShopWindowSettingBean.QuickkeysBean.CategoryBean> infos, int from, int position) {
        GoodsFragment goodsFragment = new GoodsFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("FragmentConstant_CATEGORY_POSITION", position);
        bundle.putInt("FragmentConstant_FROM", from);
        goodsFragment.setArguments(bundle);
        return goodsFragment;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        initData();

            // Only the first category builds immediately. Other categories wait for
            // onHiddenChanged(false) so hidden tabs don't load goods up front.
            if (position == 0&&iffirsttime) {
                iffirsttime=false;
                initGoodsRecyclerView();
                initListeners();
                initEvents();
            }


    }

    private void initEvents() {
        //订阅更新商品列表事件
        BusProvider.getBus().subscribe(GoodsFragment.this, new RxBus.Callback<RefreshShopwindowEvent>() {
            @Override
            public void onEvent(final RefreshShopwindowEvent refreshShopwindowEvent) {
                // Emits once and observes on the main thread, so the adapter changes and
                // notifications below run on the UI thread.
                Observable.create(new ObservableOnSubscribe<Object>() {
                    @Override
                    public void subscribe(ObservableEmitter<Object> e) throws Exception {
                        e.onNext(true);
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<Object>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(Object o) {
                                Long time = System.currentTimeMillis();

                                List<PRODUCTS> products = refreshShopwindowEvent.getProducts();
                                for (int i = 0; i < products.size(); i++) {
                                    for (int j = 0; j < goodsAdapter.getList().size(); j++) {
                                        // The event id is turned into a string so it can be
                                        // compared with the adapter's product id.
                                        if (("" + products.get(i).getProduct_id()).equals(goodsAdapter.getList().get(j).getProduct_id())) {
                                            // A deleted or inactive product is removed from the
                                            // grid. An active product with del_flag 0 is updated
                                            // through setProduct instead.
                                            if (products.get(i).getDel_flag() == 1 || products.get(i).getActive().equals("OFF")) {
                                                goodsAdapter.getList().remove(j);
                                                if (isVisible()) {
                                                    goodsAdapter.notifyItemRemoved(j);
                                                } else {
                                                    // While hidden, the list is changed without
                                                    // notifying the RecyclerView. The flag makes
                                                    // onHiddenChanged reload the goods from the
                                                    // presenter later.
                                                    ifdatachanged = true;
                                                }
                                            } else if (products.get(i).getDel_flag() == 0) {
                                                if (isVisible()) {
                                                    goodsAdapter.setProduct(j, null);
                                                    goodsAdapter.notifyItemChanged(j);
                                                } else {
                                                    ifdatachanged = true;
                                                }
                                            }
                                        }
                                    }
                                }

                                // Logs how long the scan over the event and grid lists took, in
                                // milliseconds.
                                Log.e("RefreshShopwindowEvent","refresh"+"-----"+(System.currentTimeMillis() - time)+"ms");
                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onComplete() {

                            }
                        });
            }
        });

        BusProvider.getBus().subscribe(GoodsFragment.this, new RxBus.Callback<AddGoodBySyncEvent>() {
            @Override
            public void onEvent(AddGoodBySyncEvent addGoodBySyncEvent) {
                // Hands the synced product, its category name, this fragment and its category
                // position to SETTINGSDBUtils, which decides where the product belongs.
                SETTINGSDBUtils.getInstance().judgewhichcategory(position, GoodsFragment.this,addGoodBySyncEvent.getProduct().getCategory_name(),addGoodBySyncEvent.getProduct());
            }
        });

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Log.e("lzp","onHiddenChanged"+hidden);
//        初始化rv
        if (!hidden&&iffirsttime) {
            iffirsttime=false;
            initGoodsRecyclerView();
            initListeners();
            initEvents();
        }

        if(position!=0){
            ifneedinit=true;
        }

        // Replays refreshes that arrived while hidden by reloading this category in full, then
        // clears the flag so the reload runs once.
        if (!hidden&&ifdatachanged) {
            ifdatachanged=false;
            getP().getGoods(position);
        }
    }

    private void initListeners() {
        goodsAdapter.setOnItemClickListener(new GoodsAdapter.OnItemClickListener() {
            @Override
            public void onNoDoubleClick(RecyclerView.ViewHolder holder, int position) {
                // A position equal to the list size is the extra cell after the last product. From
                // MainActivity it opens SettingsActivity on the shop-window page with request code
                // 1, and inside SettingsActivity it shows the add-product dialog.
                if (position == goodsAdapter.getList().size()) {
                    if (getActivity() instanceof MainActivity) {
                        Intent intent = new Intent(getActivity(), SettingsActivity.class);
                        intent.putExtra("ActivityConstants_SETTINGS_INDEXTOFRAGMENT", StringUtils.getString(R.string.settings_shopwindow));
                        getActivity().startActivityForResult(intent, 1);
                    }else if(getActivity() instanceof SettingsActivity){
                        GoodDialog.showAddGoodDialog(getActivity(),GoodsFragment.this);
                    }
                } else {
                    if (getActivity() instanceof MainActivity) {
                        // Taps on products do nothing when the settle permission is off, so
                        // nothing is added to the cart.
                        if(!(App.getInstance().getClientPermissionsBean().isSettleEnabled())){
                            return;
                        }
                        ((MainActivity) getActivity()).addGoodtoShoppingcart(goodsAdapter.getList().get(position).getProduct_id());
                    }
                }

            }
        });
    }

    private void initData() {
        position = getArguments().getInt("FragmentConstant_CATEGORY_POSITION");
        from = getArguments().getInt("FragmentConstant_FROM");
    }

    @Override
    public GoodsPresenter newP() {
        return new GoodsPresenter();
    }

    private void initGoodsRecyclerView() {
        goodsAdapter = new GoodsAdapter(getActivity(), goodInfos, from, this);
        // Reads the column count from Hawk (default 4) into App before initRvGood, which uses it
        // to size the grid.
        App.getInstance().setmGoodsItemCount(Hawk.get("HAWK_GOODS_ITEM_CONUT", Integer.valueOf(4)).intValue());
        initRvGood();
        SimpleItemTouchHelperCallback callback = new SimpleItemTouchHelperCallback(goodsAdapter,getActivity());
        mItemTouchHelper = new ItemTouchHelper(callback);
        // Attaching the touch helper enables drag reordering. onStartDrag forwards drags started
        // by the adapter to this helper.
        mItemTouchHelper.attachToRecyclerView(rv_goods);
        getP().getGoods(position);
    }

    /**
     * Public so the grid can be rebuilt after the stored column count changes. The null check
     * allows a call before the adapter exists.
     */
    public void initRvGood(){
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), App.getInstance().getmGoodsItemCount());
        rv_goods.setLayoutManager(gridLayoutManager);
        rv_goods.setAdapter(goodsAdapter);
        if (goodsAdapter != null) {
            goodsAdapter.notifyDataSetChanged();
        }
    }
    @Override
    public int getLayoutId() {
        return R.layout.fragment_goods;
    }

    /**
     * Requires the grid to be built first, because goodsAdapter stays null until
     * initGoodsRecyclerView runs.
     */
    public void updateGoods(List<ShopWindowSettingBean.QuickkeysBean.CategoryBean> infos) {
        goodsAdapter.updateView(infos);
    }

    public void insertGoods(List<PRODUCTS> infos) {
        goodsAdapter.addData(infos);
    }

    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        mItemTouchHelper.startDrag(viewHolder);
    }

    /**
     * Returns the adapter's current list rather than the goodInfos field, so it reflects removals
     * and drag reordering.
     */
    public List<ShopWindowSettingBean.QuickkeysBean.CategoryBean> getGoodInfos() {
        return goodsAdapter.getList();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Drops both bus subscriptions registered under this fragment before the fragment is torn
        // down.
        BusProvider.getBus().unregister(GoodsFragment.this);
        super.onDestroy();
    }
}

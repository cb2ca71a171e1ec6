package cn.calsato.db;

import cn.calsato.App;
import cn.calsato.constants.SettingsConstants;
import cn.calsato.entity.SHOPPINGCARTS;
import cn.calsato.entity.SHOPPINGCARTSDao;
import cn.calsato.net.Api;
import cn.calsato.ui.activity.MainActivity;
import cn.calsato.ui.adapter.ShopCartAdapter;
import cn.calsato.ui.adapter.ShopCartMenuAdapter;
import cn.calsato.ui.fragment.SecondWindowFragment;
import cn.calsato.ui.fragment.SecondWindow_Lightcatering3Fragment;
import cn.calsato.widget.popupwindow.ConfirmLightcatering3secondPopupWindow;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import razerdp.basepopup.BasePopupWindow;

public class SHOPPINGCARTSDBUtils {
    //获取DAO
    private SHOPPINGCARTSDao shoppingcartsDao = App.getInstance().getDaoSession().getSHOPPINGCARTSDao();

    /**
     * 查询数据
     */
    public void getShoppingcarts( final ShopCartAdapter shopCartAdapter,MainActivity v) {
        // Parent_seq isNull keeps only top-level cart lines for this outlet. Flavor rows point at
        // their parent through Parent_seq and are left out of this list.
        shoppingcartsDao.queryBuilder().where(SHOPPINGCARTSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),SHOPPINGCARTSDao.Properties.Parent_seq.isNull()).rx().list()
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new rx.functions.Action1<List<SHOPPINGCARTS>>() {
                    @Override
                    public void call(List<SHOPPINGCARTS> shoppingcarts) {
                        // Without a sort order the query returns rows in storage order; reversing
                        // puts the newest row at adapter position 0. The list is changed in place
                        // before the adapter gets it.
                        Collections.reverse(shoppingcarts);
                        shopCartAdapter.updateView(shoppingcarts);

                        // The auto-click runs only while ifclose is false. This overload never
                        // sets ifclose, so the click can repeat on every refresh; the
                        // ShopCartMenuAdapter overload sets it to true first.
                        if(!MainActivity.getInstance().ifclose)
                            MainActivity.getInstance().getShopCartAdapter().performitemclick();

                        getShoppingcarts(v);
                    }
                });

    }

    /**
     * 查询数据
     */
    public void getShoppingcarts( final ShopCartMenuAdapter shopCartAdapter,MainActivity v) {
        shoppingcartsDao.queryBuilder().where(SHOPPINGCARTSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),SHOPPINGCARTSDao.Properties.Parent_seq.isNull()).rx().list()
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new rx.functions.Action1<List<SHOPPINGCARTS>>() {
                    @Override
                    public void call(List<SHOPPINGCARTS> shoppingcarts) {
                        Collections.reverse(shoppingcarts);
                        shopCartAdapter.updateView(shoppingcarts);
                        getShoppingcarts(v);
                        if(!MainActivity.getInstance().ifclose){
                            // The flag is set before performitemclick, so a refresh started by
                            // that click finds ifclose true and does not click again.
                            MainActivity.getInstance().ifclose = true;
                            MainActivity.getInstance().getShopCartMenuAdapter().performitemclick();
                        }


                    }
                });

    }

    /**
     * 查询数据
     */
    public void getShoppingcartsaddnobarcodegood(final ShopCartAdapter shopCartAdapter,MainActivity v) {
        shoppingcartsDao.queryBuilder().where(SHOPPINGCARTSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),SHOPPINGCARTSDao.Properties.Parent_seq.isNull()).rx().list()
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new rx.functions.Action1<List<SHOPPINGCARTS>>() {
                    @Override
                    public void call(List<SHOPPINGCARTS> shoppingcarts) {
                        Collections.reverse(shoppingcarts);
                        shopCartAdapter.updateView(shoppingcarts);
                        getShoppingcarts(v);
                        // Moves the selection to position 0 after the list has been reversed,
                        // which is the most recently added line.
                        shopCartAdapter.setSelection(0);

                    }
                });

    }

    /**
     * 保存数据
     */
    public void saveShoppingcarts(final SHOPPINGCARTS shoppingcart, final SecondWindowFragment v, final boolean ifclose, final boolean ifusingprom) {

        // Runs on greenDAO's async session, so the work is off the UI thread and every DAO call
        // below runs in one transaction. Screen updates must go through the observeOn(mainThread)
        // step at the end, not be made in here.
        shoppingcartsDao.getSession().startAsyncSession().runInTx(new Runnable() {
            @Override
            public void run() {
                //delete all the flavors
                shoppingcartsDao.queryBuilder()
                        .where(SHOPPINGCARTSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id), SHOPPINGCARTSDao.Properties.Parent_seq.eq(shoppingcart.getId().longValue()))
                        .buildDelete().executeDeleteWithoutDetachingEntities();
                //insert all the flavors
                for (int i = 0; i < v.getChooseTasteAdapter().getShoppingcarts().size(); i++) {
                    // The flavor rows come from the taste adapter as it stands at this moment, and
                    // a row that already has a key makes insert fail. Since this is inside
                    // runInTx, that failure rolls back the delete above.
                    shoppingcartsDao.insert(v.getChooseTasteAdapter().getShoppingcarts().get(i));
                }
                //recalculate this shopping cart items price
                List<SHOPPINGCARTS> shoppingcartsAll = shoppingcartsDao.queryBuilder().where(SHOPPINGCARTSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id)).list();
                // wrapByPromotions may change the price fields on shoppingcart, so save() has to
                // come after it or the new price is lost. The ifusingprom flag is passed through
                // unchanged here; the other overloads pass a fixed value.
                WrapPriceUtils.wrapByPromotions(shoppingcart, shoppingcartsAll,ifusingprom);
                shoppingcartsDao.save(shoppingcart);
                if(Api.lightcateringmode ==3){
                    // In light-catering mode 3 the whole cart is sent again after each change; the
                    // null arguments and the false flag are the ones this save path uses. It runs
                    // inside the transaction, before the UI is told.
                    SHOPPINGCARTSDBUtils.getInstance().register_addgoods(MainActivity.getInstance(),null,null,null,App.getInstance().getPeopleamount(),false);
                }


                // The emitter sends a single item and never calls onComplete. observeOn moves it
                // to the main thread, so onNext is the only place where views may be touched.
                // Errors are ignored.
                Observable.create(new ObservableOnSubscribe<Object>() {
                    @Override
                    public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                        emitter.onNext(true);
                    }
                })
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<Object>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                            }

                            @Override
                            public void onNext(Object value) {
                                ((MainActivity) v.getActivity()).updateShoppingcarts(ifclose);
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

    }

    /**
     * 保存数据
     */
    public void saveShoppingcarts(final SHOPPINGCARTS shoppingcart, final SecondWindow_Lightcatering3Fragment v, final boolean ifprintkitchen,final ConfirmLightcatering3secondPopupWindow confirmLightcatering3secondPopupWindow) {

        shoppingcartsDao.getSession().startAsyncSession().runInTx(new Runnable() {
            @Override
            public void run() {

                // The kitchen notice goes out before the flavors are rewritten and the price is
                // recalculated, so it carries the line as the caller passed it in.
                if(ifprintkitchen){
                    List<SHOPPINGCARTS> tempshop;
                    tempshop= new ArrayList<>();
                    tempshop.add(shoppingcart);
                    SHOPPINGCARTSDBUtils.getInstance().kitchen_changed_inform(MainActivity.getInstance(),"",null,null,tempshop);
                }

                //delete all the flavors
                shoppingcartsDao.queryBuilder()
                        .where(SHOPPINGCARTSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id), SHOPPINGCARTSDao.Properties.Parent_seq.eq(shoppingcart.getId().longValue()))
                        .buildDelete().executeDeleteWithoutDetachingEntities();
                //insert all the flavors
                for (int i = 0; i < v.getChooseTasteAdapter().getShoppingcarts().size(); i++) {
                    shoppingcartsDao.insert(v.getChooseTasteAdapter().getShoppingcarts().get(i));
                }
                //recalculate this shopping cart items price
                List<SHOPPINGCARTS> shoppingcartsAll = shoppingcartsDao.queryBuilder().where(SHOPPINGCARTSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id)).list();
                // Promotions are always off (false) for this save path.
                WrapPriceUtils.wrapByPromotions(shoppingcart, shoppingcartsAll,false);
                shoppingcartsDao.save(shoppingcart);
                if(Api.lightcateringmode ==3){
                    SHOPPINGCARTSDBUtils.getInstance().register_addgoods(MainActivity.getInstance(),null,null,null,App.getInstance().getPeopleamount(),true);
                }


                Observable.create(new ObservableOnSubscribe<Object>() {
                    @Override
                    public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                        emitter.onNext(true);
                    }
                })
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<Object>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                            }

                            @Override
                            public void onNext(Object value) {
                                // Hides the flavor panel through the static instance, not through
                                // v. If that instance is not the current fragment, the panel it
                                // hides may not be the one on screen.
                                SecondWindow_Lightcatering3Fragment.getInstance().setll_flavorschargingsgone();
                                // The popup is optional; callers that show no confirmation pass
                                // null.
                                if(confirmLightcatering3secondPopupWindow!=null)
                                    confirmLightcatering3secondPopupWindow.dismiss();
                                ((MainActivity) v.getActivity()).starttoMenuUi(false);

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

    }

    /**
     * 保存数据
     */
    public void saveShoppingcarts(final SHOPPINGCARTS shoppingcart, final MainActivity v) {

        shoppingcartsDao.getSession().startAsyncSession().runInTx(new Runnable() {
            @Override
            public void run() {
                // update() needs a row that already exists with this key. save() below writes the
                // recalculated price again after wrapByPromotions.
                shoppingcartsDao.update((shoppingcart));
                //recalculate this shopping cart items price
                List<SHOPPINGCARTS> shoppingcartsAll = shoppingcartsDao.queryBuilder().where(SHOPPINGCARTSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id)).list();
                WrapPriceUtils.wrapByPromotions(shoppingcart, shoppingcartsAll,false);
                shoppingcartsDao.save(shoppingcart);
                if(Api.lightcateringmode ==3){
                    SHOPPINGCARTSDBUtils.getInstance().register_addgoods(MainActivity.getInstance(),null,null,null,App.getInstance().getPeopleamount(),true);
                }

                Observable.create(new ObservableOnSubscribe<Object>() {
                    @Override
                    public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                        emitter.onNext(true);
                    }
                })
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<Object>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                            }

                            @Override
                            public void onNext(Object value) {
                                ((MainActivity) v).starttoMenuUi();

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

    }

    /**
     * 保存数据
     */
    public void saveShoppingcarts(final SHOPPINGCARTS shoppingcart, final MainActivity v, final BasePopupWindow basePopupWindow,final boolean ifprintkitchen) {

        shoppingcartsDao.getSession().startAsyncSession().runInTx(new Runnable() {
            @Override
            public void run() {

                // The row is written before the kitchen notice, and the price is recalculated
                // after it.
                shoppingcartsDao.update((shoppingcart));

                if(ifprintkitchen){
                    List<SHOPPINGCARTS> tempshop;
                    tempshop= new ArrayList<>();
                    tempshop.add(shoppingcart);
                    SHOPPINGCARTSDBUtils.getInstance().kitchen_changed_inform(MainActivity.getInstance(),"",null,null,tempshop);
                }

                //recalculate this shopping cart items price
                List<SHOPPINGCARTS> shoppingcartsAll = shoppingcartsDao.queryBuilder().where(SHOPPINGCARTSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id)).list();
                WrapPriceUtils.wrapByPromotions(shoppingcart, shoppingcartsAll,false);
                shoppingcartsDao.save(shoppingcart);
                if(Api.lightcateringmode ==3){
                    SHOPPINGCARTSDBUtils.getInstance().register_addgoods(MainActivity.getInstance(),null,null,null,App.getInstance().getPeopleamount(),true);
                }

                Observable.create(new ObservableOnSubscribe<Object>() {
                    @Override
                    public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                        emitter.onNext(true);
                    }
                })
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<Object>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                            }

                            @Override
                            public void onNext(Object value) {
                                if(basePopupWindow!=null)
                                    basePopupWindow.dismiss();
                                ((MainActivity) v).starttoMenuUi();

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

    }

    /**
     * 删除数据
     */
    public void deleteShoppingcart(final SHOPPINGCARTS shoppingcart, final SecondWindowFragment v) {
        shoppingcartsDao.getSession().startAsyncSession().runInTx(new Runnable() {
            @Override
            public void run() {

                //delete all the flavors
                shoppingcartsDao.queryBuilder()
                        .where(SHOPPINGCARTSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id), SHOPPINGCARTSDao.Properties.Parent_seq.eq(shoppingcart.getId().longValue()))
                        .buildDelete().executeDeleteWithoutDetachingEntities();

                shoppingcartsDao.delete(shoppingcart);
                //recalculate all this shopping cart items price
                List<SHOPPINGCARTS> shoppingcartsAll = shoppingcartsDao.queryBuilder().where(SHOPPINGCARTSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id)).list();
                // No save follows here: the line is deleted, so any price change made to the
                // entity is not written back.
                WrapPriceUtils.wrapByPromotions(shoppingcart, shoppingcartsAll,true);
                if(Api.lightcateringmode ==3){
                    SHOPPINGCARTSDBUtils.getInstance().register_addgoods(MainActivity.getInstance(),null,null,null,App.getInstance().getPeopleamount(),true);
                }

                Observable.create(new ObservableOnSubscribe<Object>() {
                    @Override
                    public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                        emitter.onNext(true);
                    }
                })
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<Object>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                            }

                            @Override
                            public void onNext(Object value) {
                                 ((MainActivity) v.getActivity()).updateShoppingcarts();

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

    }

    /**
     * 删除数据
     */
    public void deleteShoppingcart(final SHOPPINGCARTS shoppingcart, final MainActivity v) {
        shoppingcartsDao.getSession().startAsyncSession().runInTx(new Runnable() {
            @Override
            public void run() {

                //delete all the flavors
                shoppingcartsDao.queryBuilder()
                        .where(SHOPPINGCARTSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id), SHOPPINGCARTSDao.Properties.Parent_seq.eq(shoppingcart.getId().longValue()))
                        .buildDelete().executeDeleteWithoutDetachingEntities();

                shoppingcartsDao.delete(shoppingcart);
                //recalculate all this shopping cart items price
                List<SHOPPINGCARTS> shoppingcartsAll = shoppingcartsDao.queryBuilder().where(SHOPPINGCARTSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id)).list();
                WrapPriceUtils.wrapByPromotions(shoppingcart, shoppingcartsAll,true);
                if(Api.lightcateringmode ==3){
                    SHOPPINGCARTSDBUtils.getInstance().register_addgoods(MainActivity.getInstance(),null,null,null,App.getInstance().getPeopleamount(),true);
                }

                Observable.create(new ObservableOnSubscribe<Object>() {
                    @Override
                    public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                        emitter.onNext(true);
                    }
                })
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<Object>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                            }

                            @Override
                            public void onNext(Object value) {
                                ((MainActivity) v).updateShoppingcarts();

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

    }

    /**
     * 删除数据
     */
    public void deleteShoppingcart(final SHOPPINGCARTS shoppingcarts) {

                //delete all the flavors
                shoppingcartsDao.queryBuilder()
                        .where(SHOPPINGCARTSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id), SHOPPINGCARTSDao.Properties.Parent_seq.eq(shoppingcarts.getId().longValue()))
                        .buildDelete().executeDeleteWithoutDetachingEntities();

                shoppingcartsDao.delete(shoppingcarts);
                //recalculate all this shopping cart items price
                List<SHOPPINGCARTS> shoppingcartsAll = shoppingcartsDao.queryBuilder().where(SHOPPINGCARTSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id)).list();
                WrapPriceUtils.wrapByPromotions(shoppingcarts, shoppingcartsAll,true);
                if(Api.lightcateringmode ==3){
                    SHOPPINGCARTSDBUtils.getInstance().register_addgoods(MainActivity.getInstance(),null,null,null,App.getInstance().getPeopleamount(),true);
                }
    }
}

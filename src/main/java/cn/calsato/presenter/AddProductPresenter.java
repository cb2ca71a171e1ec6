/*
 * Runs the add-product screen by sending form requests to the products-management service and
 * passing results back to the AddProductActivity view. Three loaders fill the category, supplier
 * and brand spinners and store the chosen id in the activity's category_id_now, supplier_id_now
 * and brand_id_now fields. Three add methods create a new category, supplier or brand from a popup
 * and then ask the view to reload that list. Before saving, presenter and view call each other in
 * turn: checkProductName calls the view's checkBarcode, checkBarcode calls the view's checkItemno,
 * and checkItemno ends in the view's saveProduct. Every request carries the login token and outlet
 * id, goes through the XApi transformer and scheduler, and is bound to the activity's DESTROY
 * event, so responses that arrive after the screen is destroyed are not delivered.
 */
package cn.calsato.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Spinner;

import cn.droidlover.xdroidmvp.mvp.XPresent;
import cn.droidlover.xdroidmvp.net.ApiSubscriber;
import cn.droidlover.xdroidmvp.net.NetError;
import cn.droidlover.xdroidmvp.net.XApi;
import cn.calsato.App;
import cn.calsato.R;
import cn.calsato.bean.SpecsBean;
import cn.calsato.constants.SettingsConstants;
import cn.calsato.net.Api;
import cn.calsato.net.model.BaseModel;
import cn.calsato.net.model.CheckUserIdModel;
import cn.calsato.net.model.GetBrandListModel;
import cn.calsato.net.model.GetCategoryListModel;
import cn.calsato.net.model.GetSupplierListModel;
import cn.calsato.ui.activity.AddProductActivity;
import cn.calsato.ui.adapter.Spinner_AddProducts_BrandAdapter;
import cn.calsato.ui.adapter.Spinner_AddProducts_CategoryAdapter;
import cn.calsato.ui.adapter.Spinner_AddProducts_SupplierAdapter;
import cn.calsato.utils.DialogUtils;
import cn.calsato.utils.KeyboardUtils;
import cn.calsato.utils.StringUtils;
import cn.calsato.utils.ToastUtils;
import cn.calsato.widget.popupwindow.AddBrandPopupWindow;
import cn.calsato.widget.popupwindow.AddDishesCategoryPopupWindow;
import cn.calsato.widget.popupwindow.AddSupplierPopupWindow;

import com.trello.rxlifecycle2.android.ActivityEvent;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Presenter whose view, returned by getV(), is AddProductActivity. It declares no fields of its
 * own; all selection state is kept on the activity instance reached through
 * AddProductActivity.getInstance(), which the spinner listeners and success callbacks write to.
 */
public class AddProductPresenter extends XPresent<AddProductActivity> {

    /**
     * Loads the outlet's categories into the given spinner and wires its selection to
     * category_id_now. Position 0 stands for "no category" and is not in the adapter's list, so
     * position p maps to list index p - 1. For example, choosing position 3 stores the id of
     * getmList().get(2), while position 0 stores 0.
     */
    public void getCategoryList(Spinner s_dishcategory) {
        Map<String, String> map = new HashMap<>();
        // Every request sends the login token and the outlet id as string form fields. The outlet
        // id is concatenated with an empty string only to turn it into text.
        map.put("token", App.getInstance().getLoginModel().getData().getToken());
        map.put("outlet_id", SettingsConstants.outlet_id + "");
        // getApiTransformer and getScheduler are applied first, then bindUntilEvent(DESTROY) ends
        // the stream when the activity is destroyed, so none of the callbacks below runs on a
        // destroyed screen.
        Api.getProductsManagementService()
                .getCategoryList(map)
                .compose(XApi.<GetCategoryListModel>getApiTransformer())
                .compose(XApi.<GetCategoryListModel>getScheduler())
                .compose(getV().<GetCategoryListModel>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<GetCategoryListModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        // A network or transform failure only shows the error, and the spinner
                        // keeps whatever adapter it had before.
                        getV().showError(error);
                    }

                    @Override
                    public void onNext(GetCategoryListModel getCategoryListModel) {
                        // Only code 200 counts as success. Any other code is ignored here, which
                        // leaves the previous adapter and selection in place.
                        if (getCategoryListModel.getCode() == 200) {
                            final Spinner_AddProducts_CategoryAdapter spinner_addProducts_categoryAdapter = new Spinner_AddProducts_CategoryAdapter(AddProductActivity.getInstance(),
                                    getCategoryListModel.getData());
                            // The adapter replaces any earlier one on this spinner, so calling
                            // this method again after adding a category rebuilds the whole list.
                            s_dishcategory.setAdapter(spinner_addProducts_categoryAdapter);
                            s_dishcategory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                    if (position == 0) {
                                        AddProductActivity.getInstance().category_id_now = 0L;
                                    } else {
                                        // The guard skips the lookup when the adapter holds no
                                        // list, and category_id_now then keeps its previous value.
                                        if (spinner_addProducts_categoryAdapter.getmList() != null) {
                                            AddProductActivity.getInstance().category_id_now = spinner_addProducts_categoryAdapter.getmList().get(position - 1).getId();
                                        }
                                    }
                                }

                                // Nothing-selected events leave the stored id unchanged.
                                @Override
                                public void onNothingSelected(AdapterView<?> parent) {

                                }
                            });
                            // The id is reset right after the new adapter is installed, so an id
                            // from an older list cannot survive a reload. The reset value 0
                            // matches what position 0 stands for.
                            AddProductActivity.getInstance().category_id_now = 0L;
                        }
                    }
                });
    }

    /**
     * Creates a category named category_name for the current outlet. The passed view is re-enabled
     * in the failure callback and in both success branches, so a caller can disable it while the
     * request runs to block repeated taps.
     */
    public void addCyCategory(String category_name, View view, AddDishesCategoryPopupWindow addDishesCategoryPopupWindow) {
        Map<String, String> map = new HashMap<>();
        map.put("token", App.getInstance().getLoginModel().getData().getToken());
        map.put("outlet_id", SettingsConstants.outlet_id + "");
        map.put("category_name", category_name);
        Api.getProductsManagementService()
                .addCyCategory(map)
                .compose(XApi.<BaseModel>getApiTransformer())
                .compose(XApi.<BaseModel>getScheduler())
                .compose(getV().<BaseModel>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<BaseModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        // The button comes back before the error is shown, so the user can retry
                        // straight away.
                        view.setEnabled(true);
                        getV().showError(error);
                    }

                    @Override
                    public void onNext(BaseModel baseModel) {
                        if (baseModel.getCode() == 200) {
                            view.setEnabled(true);
                            // On success the soft keyboard is hidden before the popup is
                            // dismissed, which clears the popup's text input.
                            KeyboardUtils.hideSoftInput(AddProductActivity.getInstance());
                            addDishesCategoryPopupWindow.dismiss();
                            // The view is asked to reload its categories so the new entry can
                            // appear in the spinner.
                            getV().getDishCategory();
                            ToastUtils.showToastShort(R.string.addproduct_adddishescategorysuccessfully);
                        } else {
                            // When the server rejects the name, the popup stays open so the text
                            // can be edited, and only the button is restored.
                            view.setEnabled(true);
                        }
                    }
                });
    }

    /**
     * Checks product codes for duplicates before saving, in one of two modes. With testMode false,
     * only the barcode argument is checked, sent as item_no, and an empty value skips the server.
     * With testMode true, the spec list is walked from index i, checking each non-empty product
     * code in turn. The walk stops at the first code the server reports as existing, and
     * saveProduct runs only after the last index passes. i must be a valid index into the list.
     */
    public void checkItemno(String barcode, boolean testMode, List<SpecsBean> getSpecsModel, int i, Button saveView) {
        if (!testMode) {
            if (TextUtils.isEmpty(barcode)) {
                // There is nothing to check, so saving goes ahead directly.
                getV().saveProduct(saveView);
            } else {
                Map<String, String> map = new HashMap<>();
                map.put("token", App.getInstance().getLoginModel().getData().getToken());
                map.put("outlet_id", SettingsConstants.outlet_id + "");
                map.put("item_no", barcode);
                Api.getProductsManagementService()
                        .checkItemNo(map)
                        .compose(XApi.<CheckUserIdModel>getApiTransformer())
                        .compose(XApi.<CheckUserIdModel>getScheduler())
                        .compose(getV().<CheckUserIdModel>bindUntilEvent(ActivityEvent.DESTROY))
                        .subscribe(new ApiSubscriber<CheckUserIdModel>() {
                            @Override
                            protected void onFail(NetError error) {
                                getV().showError(error);
                            }

                            @Override
                            public void onNext(CheckUserIdModel checkUserIdModel) {
                                if (checkUserIdModel.getCode() == 200) {
                                    // is_exist true means the code is already taken. The save
                                    // stops here with a toast, and the button is restored so the
                                    // user can edit the code.
                                    if (checkUserIdModel.getData().isIs_exist()) {
                                        ToastUtils.showToastShort(R.string.addproduct_productcodehasbeenexist);
                                        saveView.setEnabled(true);
                                    } else {
                                        getV().saveProduct(saveView);
                                    }
                                } else {
                                    // A non-200 reply ends the chain without saving and only
                                    // restores the button.
                                    saveView.setEnabled(true);
                                }
                            }
                        });
            }
        } else {
            // With a null or empty spec list, this branch sends no request and calls nothing, so
            // saveProduct is not reached and the button is not touched here.
            if (getSpecsModel != null && getSpecsModel.size() > 0) {
                // An empty product code is skipped without a request, and the walk moves to the
                // next index synchronously on the current thread.
                if (TextUtils.isEmpty(getSpecsModel.get(i).getProduct_code())) {
                    if (i + 1 < getSpecsModel.size()) {
                        // Example with codes "", "A1", "B2" and i = 0: index 0 is empty, so the
                        // walk recurses to 1. "A1" is checked and found free, so it recurses to 2.
                        // "B2" is checked and found free, and since 3 is not below 3, saveProduct
                        // is called.
                        checkItemno(barcode, testMode, getSpecsModel, i + 1, saveView);
                    } else {
                        getV().saveProduct(saveView);
                    }
                } else {
                    // A non-empty code triggers one request. The next index is checked only from
                    // this request's callback, so the checks run strictly one after another, never
                    // in parallel.
                    Map<String, String> map = new HashMap<>();
                    map.put("token", App.getInstance().getLoginModel().getData().getToken());
                    map.put("outlet_id", SettingsConstants.outlet_id + "");
                    map.put("item_no", getSpecsModel.get(i).getProduct_code());
                    Api.getProductsManagementService()
                            .checkItemNo(map)
                            .compose(XApi.<CheckUserIdModel>getApiTransformer())
                            .compose(XApi.<CheckUserIdModel>getScheduler())
                            .compose(getV().<CheckUserIdModel>bindUntilEvent(ActivityEvent.DESTROY))
                            .subscribe(new ApiSubscriber<CheckUserIdModel>() {
                                @Override
                                protected void onFail(NetError error) {
                                    getV().showError(error);
                                }

                                @Override
                                public void onNext(CheckUserIdModel checkUserIdModel) {
                                    if (checkUserIdModel.getCode() == 200) {
                                        // A duplicate spec code stops the whole walk, and the
                                        // later codes are not checked.
                                        if (checkUserIdModel.getData().isIs_exist()) {
                                            ToastUtils.showToastShort(R.string.addproduct_productcodehasbeenexist);
                                            saveView.setEnabled(true);
                                        } else {
                                            // The same end test as the empty-code path: continue
                                            // with the next index, or save after the last one.
                                            if (i + 1 < getSpecsModel.size()) {
                                                checkItemno(barcode, testMode, getSpecsModel, i + 1, saveView);
                                            } else {
                                                getV().saveProduct(saveView);
                                            }
                                        }
                                    } else {
                                        // A non-200 reply ends the walk without saving and only
                                        // restores the button.
                                        saveView.setEnabled(true);
                                    }
                                }
                            });
                }
            }
        }

    }

    /**
     * This step in the save chain checks that the barcode is not already used in the outlet. When
     * it is free, control goes back to the view's checkItemno, which continues the chain.
     */
    public void checkBarcode(String barcode, Button saveView) {
        Map<String, String> map = new HashMap<>();
        map.put("token", App.getInstance().getLoginModel().getData().getToken());
        map.put("outlet_id", SettingsConstants.outlet_id + "");
        map.put("barcode", barcode);
        Api.getProductsManagementService()
                .checkBarcode(map)
                .compose(XApi.<CheckUserIdModel>getApiTransformer())
                .compose(XApi.<CheckUserIdModel>getScheduler())
                .compose(getV().<CheckUserIdModel>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<CheckUserIdModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        // On a network failure only the error is shown. saveView is not re-enabled
                        // in this callback.
                        getV().showError(error);
                    }

                    @Override
                    public void onNext(CheckUserIdModel checkUserIdModel) {
                        if (checkUserIdModel.getCode() == 200) {
                            // A taken barcode stops the chain with its own toast, and the button
                            // is restored so the user can edit and retry.
                            if (checkUserIdModel.getData().isIs_exist()) {
                                ToastUtils.showToastShort(R.string.addproduct_barcodehasbeenexist);
                                saveView.setEnabled(true);
                            } else {
                                getV().checkItemno(saveView);
                            }
                        } else {
                            // Any non-200 code ends the chain here and only restores the button.
                            saveView.setEnabled(true);
                        }
                    }
                });
    }

    /**
     * Checks the art number for duplicates. When it is free, this goes straight to the view's
     * saveProduct without the barcode or item-number checks.
     */
    public void checkArtNo(String artNo, Button saveView) {
        Map<String, String> map = new HashMap<>();
        map.put("token", App.getInstance().getLoginModel().getData().getToken());
        map.put("outlet_id", SettingsConstants.outlet_id + "");
        map.put("art_no", artNo);
        Api.getProductsManagementService()
                .checkArtNo(map)
                .compose(XApi.<CheckUserIdModel>getApiTransformer())
                .compose(XApi.<CheckUserIdModel>getScheduler())
                .compose(getV().<CheckUserIdModel>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<CheckUserIdModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        getV().showError(error);
                    }

                    @Override
                    public void onNext(CheckUserIdModel checkUserIdModel) {
                        if (checkUserIdModel.getCode() == 200) {
                            if (checkUserIdModel.getData().isIs_exist()) {
                                // A taken art number shows the dish-number toast and leaves the
                                // product unsaved.
                                ToastUtils.showToastShort(R.string.addproduct_dishnumberhasbeenexist);
                                saveView.setEnabled(true);
                            } else {
                                getV().saveProduct(saveView);
                            }
                        } else {
                            saveView.setEnabled(true);
                        }
                    }
                });
    }

    /**
     * First step of the save chain: checks the product name for duplicates. When it is free, it
     * calls the view's checkBarcode, which leads on to the barcode and item-number checks.
     */
    public void checkProductName(String product_name, Button saveView) {
        Map<String, String> map = new HashMap<>();
        map.put("token", App.getInstance().getLoginModel().getData().getToken());
        map.put("outlet_id", SettingsConstants.outlet_id + "");
        map.put("product_name", product_name);
        Api.getProductsManagementService()
                .checkProductName(map)
                .compose(XApi.<CheckUserIdModel>getApiTransformer())
                .compose(XApi.<CheckUserIdModel>getScheduler())
                .compose(getV().<CheckUserIdModel>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<CheckUserIdModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        getV().showError(error);
                    }

                    @Override
                    public void onNext(CheckUserIdModel checkUserIdModel) {
                        if (checkUserIdModel.getCode() == 200) {
                            if (checkUserIdModel.getData().isIs_exist()) {
                                // A taken name stops everything before any barcode request is
                                // sent.
                                ToastUtils.showToastShort(R.string.addproduct_dishnamehasbeenexist);
                                saveView.setEnabled(true);
                            } else {
                                getV().checkBarcode(saveView);
                            }
                        } else {
                            saveView.setEnabled(true);
                        }
                    }
                });
    }

    /**
     * Posts a new product as a multipart form. When have_cust_prop is "1", spec mode is used:
     * unit, price, supply_price, vip_price and item_no are sent empty and the *_arr fields carry
     * the values. Any other value sends the single fields and empties the arrays. Optional fields
     * are added only when their switch equals "1" (commission uses "1" or "2"), so a switched-off
     * feature sends no field at all. The switch strings, supplier_id and brand_id must not be
     * null, because equals is called on them.
     */
    public void saveCyProduct(String product_name, Long category_id, String unit, String barcode, double sales_price, double purchase_price, double vip_price,
                              String id_arr, String item_no_arr, String price_arr, String unit_arr, String vip_price_arr, String supply_price_arr, String add_taste_arr,
                              String description, int kitchen_print, String active, String have_cust_prop, int scale_flag, String makings2,
                              String tastes_json, String img_url, String reserved, String stock_cut, String photo, Button saveView, String discount_enabled,
                              String item_no, String supplier_id, String brand_id, String bottom_stock, String point_enabled, String gift_enabled, String point_exchange_enabled,
                              String stock_qty, String top_stock, String point_rate, String commission_type, String commission_rate,
                              String commission_amount, String exchange_point, String origin, String stock_in_flag, String product_type, String is_inventory) {
        // This stays null when no photo path is given, and it is passed to the service call as is.
        MultipartBody.Part photo_data = null;

        Map<String, RequestBody> fileRequestBody = new HashMap<>();
        putRequestBody(fileRequestBody, "token", App.getInstance().getLoginModel().getData().getToken());
        putRequestBody(fileRequestBody, "outlet_id", SettingsConstants.outlet_id + "");
        // product_id and old_product_name are always sent as empty strings from this method.
        putRequestBody(fileRequestBody, "product_id", "");
        putRequestBody(fileRequestBody, "product_name", product_name);
        // A null category_id is sent as the text "null", and a 0 stored for the placeholder row is
        // sent as "0".
        putRequestBody(fileRequestBody, "category_id", category_id + "");
        putRequestBody(fileRequestBody, "unit", have_cust_prop.equals("1") ? "" : unit);
        putRequestBody(fileRequestBody, "barcode", barcode);
        // Doubles become text through string concatenation, so 12.5 is sent as "12.5" and 12 as
        // "12.0". In spec mode the field is sent empty instead.
        putRequestBody(fileRequestBody, "price", have_cust_prop.equals("1") ? "" : sales_price + "");
        putRequestBody(fileRequestBody, "supply_price", have_cust_prop.equals("1") ? "" : purchase_price + "");
        putRequestBody(fileRequestBody, "vip_price", have_cust_prop.equals("1") ? "" : vip_price + "");
        // The *_arr strings are passed through exactly as the caller built them. This presenter
        // does not parse or check their format.
        putRequestBody(fileRequestBody, "id_arr", have_cust_prop.equals("1") ? id_arr : "");
        putRequestBody(fileRequestBody, "item_no_arr", have_cust_prop.equals("1") ? item_no_arr : "");
        putRequestBody(fileRequestBody, "price_arr", have_cust_prop.equals("1") ? price_arr : "");
        putRequestBody(fileRequestBody, "unit_arr", have_cust_prop.equals("1") ? unit_arr : "");
        putRequestBody(fileRequestBody, "vip_price_arr", have_cust_prop.equals("1") ? vip_price_arr : "");
        putRequestBody(fileRequestBody, "supply_price_arr", have_cust_prop.equals("1") ? supply_price_arr : "");
        putRequestBody(fileRequestBody, "description", description);
        // product_type "1" adds kitchen_print, add_taste_arr, tastes_json and stock_cut. Any other
        // type forces kitchen_print to "0" and leaves the taste fields and stock_cut out entirely.
        if (product_type.equals("1")) {
            putRequestBody(fileRequestBody, "kitchen_print", kitchen_print + "");
            putRequestBody(fileRequestBody, "add_taste_arr", add_taste_arr);
            putRequestBody(fileRequestBody, "tastes_json", tastes_json);
            putRequestBody(fileRequestBody, "stock_cut", stock_cut);
        } else {
            putRequestBody(fileRequestBody, "kitchen_print", "0");
        }
        putRequestBody(fileRequestBody, "active", active);
        putRequestBody(fileRequestBody, "have_cust_prop", have_cust_prop);
        putRequestBody(fileRequestBody, "scale_flag", scale_flag + "");
        putRequestBody(fileRequestBody, "makings2", makings2);
        putRequestBody(fileRequestBody, "old_product_name", "");
        putRequestBody(fileRequestBody, "img_url", img_url);
        // The photo path is wrapped in a File, and its bytes are read from disk only when the
        // request is written.
        if (photo != null) {
            File photo_file = new File(photo);
            RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), photo_file);
            try {
                // The part is sent under the field name "file", with its file name URL-encoded.
                // For example, "my photo.jpg" is sent as "my+photo.jpg".
                photo_data = MultipartBody.Part.createFormData("file", URLEncoder.encode(photo_file.getName(), "UTF-8"), requestFile);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        putRequestBody(fileRequestBody, "discount_enabled", discount_enabled);
        putRequestBody(fileRequestBody, "item_no", have_cust_prop.equals("1") ? "" : item_no);
        // A supplier or brand id of "0" is sent as an empty string. 0 is also the value the
        // supplier and brand spinner listeners store for position 0.
        putRequestBody(fileRequestBody, "supplier_id", supplier_id.equals("0") ? "" : supplier_id);
        putRequestBody(fileRequestBody, "brand_id", brand_id.equals("0") ? "" : brand_id);
        putRequestBody(fileRequestBody, "point_enabled", point_enabled);
        putRequestBody(fileRequestBody, "gift_enabled", gift_enabled);
        putRequestBody(fileRequestBody, "point_exchange_enabled", point_exchange_enabled);
        putRequestBody(fileRequestBody, "is_inventory", is_inventory);
        // The stock quantity and the top and bottom stock limits are sent only when inventory
        // tracking is "1".
        if (is_inventory.equals("1")) {
            putRequestBody(fileRequestBody, "stock_qty", stock_qty);
            putRequestBody(fileRequestBody, "top_stock", top_stock);
            putRequestBody(fileRequestBody, "bottom_stock", bottom_stock);
        }
        // point_rate goes out only when points are enabled. The same rule applies below to
        // exchange_point and point_exchange_enabled.
        if (point_enabled.equals("1")) {
            putRequestBody(fileRequestBody, "point_rate", point_rate);
        }
        // commission_type is always sent. Type "1" adds commission_amount, "2" adds
        // commission_rate, and any other value adds neither.
        putRequestBody(fileRequestBody, "commission_type", commission_type);
        if (commission_type.equals("1")) {
            putRequestBody(fileRequestBody, "commission_amount", commission_amount);
        }
        if (commission_type.equals("2")) {
            putRequestBody(fileRequestBody, "commission_rate", commission_rate);
        }
        if (point_exchange_enabled.equals("1")) {
            putRequestBody(fileRequestBody, "exchange_point", exchange_point);
        }
        putRequestBody(fileRequestBody, "origin", origin);
        putRequestBody(fileRequestBody, "stock_in_flag", stock_in_flag);
        putRequestBody(fileRequestBody, "product_type", product_type);
        // The text fields and the optional photo part go out together in one multipart request.
        Api.getProductsManagementService()
                .saveCyProduct(fileRequestBody, photo_data)
                .compose(XApi.<BaseModel>getApiTransformer())
                .compose(XApi.<BaseModel>getScheduler())
                .compose(getV().<BaseModel>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<BaseModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        getV().showError(error);
                    }

                    @Override
                    public void onNext(BaseModel baseModel) {
                        // On 200, a success dialog is shown using the view as its Context. The
                        // save button is re-enabled on both branches of the reply, but not in
                        // onFail.
                        if (baseModel.getCode() == 200) {
                            DialogUtils.showAddProductSaveSuccessfullyDialog((Context) getV(), StringUtils.getString(R.string.tip),
                                    StringUtils.getString(R.string.addproduct_savesuccessfully));
                            saveView.setEnabled(true);
                        } else {
                            saveView.setEnabled(true);
                        }
                    }
                });
    }

    /**
     * Wraps one string as a form-typed request body under the given key. Because the map is keyed
     * by field name, a second put with the same key would replace the first.
     */
    private void putRequestBody(Map<String, RequestBody> fileRequestBody, String Key, String value) {
        fileRequestBody.put(Key, RequestBody.create(MultipartBody.FORM, value));
    }

    /**
     * Loads suppliers into the given spinner, following the same scheme as getCategoryList but
     * writing supplier_id_now. The parameter named s_dishcategory is whichever spinner the caller
     * passes in.
     */
    public void getSupplierList(Spinner s_dishcategory) {
        Map<String, String> map = new HashMap<>();
        map.put("token", App.getInstance().getLoginModel().getData().getToken());
        map.put("outlet_id", SettingsConstants.outlet_id + "");
        Api.getProductsManagementService()
                .getSupplierList(map)
                .compose(XApi.<GetSupplierListModel>getApiTransformer())
                .compose(XApi.<GetSupplierListModel>getScheduler())
                .compose(getV().<GetSupplierListModel>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<GetSupplierListModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        getV().showError(error);
                    }

                    @Override
                    public void onNext(GetSupplierListModel getSupplierListModel) {
                        if (getSupplierListModel.getCode() == 200) {
                            final Spinner_AddProducts_SupplierAdapter spinner_addProducts_categoryAdapter = new Spinner_AddProducts_SupplierAdapter(AddProductActivity.getInstance(),
                                    getSupplierListModel.getData());
                            s_dishcategory.setAdapter(spinner_addProducts_categoryAdapter);
                            s_dishcategory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                    // Position 0 means no supplier. Position p reads list index p
                                    // - 1, so position 1 gives the first supplier.
                                    if (position == 0) {
                                        AddProductActivity.getInstance().supplier_id_now = 0L;
                                    } else {
                                        if (spinner_addProducts_categoryAdapter.getmList() != null) {
                                            AddProductActivity.getInstance().supplier_id_now = spinner_addProducts_categoryAdapter.getmList().get(position - 1).getId();
                                        }
                                    }
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> parent) {

                                }
                            });
                            // The reset matches the placeholder at position 0 and clears any
                            // supplier id left from an earlier list.
                            AddProductActivity.getInstance().supplier_id_now = 0L;
                        }
                    }
                });
    }

    /**
     * Creates a supplier. The argument named category_name is sent as supplier_name, and the
     * passed view is re-enabled in every callback.
     */
    public void addProductSupplier(String category_name, View view, AddSupplierPopupWindow addDishesCategoryPopupWindow) {
        Map<String, String> map = new HashMap<>();
        map.put("token", App.getInstance().getLoginModel().getData().getToken());
        map.put("outlet_id", SettingsConstants.outlet_id + "");
        map.put("supplier_name", category_name);
        Api.getProductsManagementService()
                .addProductSupplier(map)
                .compose(XApi.<BaseModel>getApiTransformer())
                .compose(XApi.<BaseModel>getScheduler())
                .compose(getV().<BaseModel>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<BaseModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        view.setEnabled(true);
                        getV().showError(error);
                    }

                    @Override
                    public void onNext(BaseModel baseModel) {
                        if (baseModel.getCode() == 200) {
                            view.setEnabled(true);
                            // The keyboard is hidden, the popup closed, and the supplier list
                            // reloaded through the view, so the new supplier can be picked.
                            KeyboardUtils.hideSoftInput(AddProductActivity.getInstance());
                            addDishesCategoryPopupWindow.dismiss();
                            getV().getSuppliers();
                            ToastUtils.showToastShort(R.string.addproduct_addsuppliersuccessfully);
                        } else {
                            // When the server refuses, the popup stays open and only the button is
                            // restored.
                            view.setEnabled(true);
                        }
                    }
                });
    }


    /**
     * Loads brands into the given spinner, following the same scheme as the other loaders but
     * writing brand_id_now.
     */
    public void getBrandList(Spinner s_dishcategory) {
        Map<String, String> map = new HashMap<>();
        map.put("token", App.getInstance().getLoginModel().getData().getToken());
        map.put("outlet_id", SettingsConstants.outlet_id + "");
        Api.getProductsManagementService()
                .getBrandList(map)
                .compose(XApi.<GetBrandListModel>getApiTransformer())
                .compose(XApi.<GetBrandListModel>getScheduler())
                .compose(getV().<GetBrandListModel>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<GetBrandListModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        getV().showError(error);
                    }

                    @Override
                    public void onNext(GetBrandListModel getBrandListModel) {
                        if (getBrandListModel.getCode() == 200) {
                            final Spinner_AddProducts_BrandAdapter spinner_addProducts_categoryAdapter = new Spinner_AddProducts_BrandAdapter(AddProductActivity.getInstance(),
                                    getBrandListModel.getData());
                            s_dishcategory.setAdapter(spinner_addProducts_categoryAdapter);
                            s_dishcategory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                    // Position 0 stores 0 for "no brand", and any other position
                                    // reads list index position - 1.
                                    if (position == 0) {
                                        AddProductActivity.getInstance().brand_id_now = 0L;
                                    } else {
                                        if (spinner_addProducts_categoryAdapter.getmList() != null) {
                                            AddProductActivity.getInstance().brand_id_now = spinner_addProducts_categoryAdapter.getmList().get(position - 1).getId();
                                        }
                                    }
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> parent) {

                                }
                            });
                            // Resets the brand id after each load so it matches the placeholder
                            // row shown first.
                            AddProductActivity.getInstance().brand_id_now = 0L;
                        }
                    }
                });
    }

    /**
     * Creates a brand from brandName and re-enables the passed view on every outcome.
     */
    public void addProductBrand(String brandName, View view, AddBrandPopupWindow addDishesCategoryPopupWindow) {
        Map<String, String> map = new HashMap<>();
        map.put("token", App.getInstance().getLoginModel().getData().getToken());
        map.put("outlet_id", SettingsConstants.outlet_id + "");
        map.put("brand_name", brandName);
        Api.getProductsManagementService()
                .addProductBrand(map)
                .compose(XApi.<BaseModel>getApiTransformer())
                .compose(XApi.<BaseModel>getScheduler())
                .compose(getV().<BaseModel>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<BaseModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        view.setEnabled(true);
                        getV().showError(error);
                    }

                    @Override
                    public void onNext(BaseModel baseModel) {
                        if (baseModel.getCode() == 200) {
                            view.setEnabled(true);
                            KeyboardUtils.hideSoftInput(AddProductActivity.getInstance());
                            addDishesCategoryPopupWindow.dismiss();
                            // The view reloads its brands after a successful add, which rebuilds
                            // the brand spinner through its own list request.
                            getV().getBrands();
                            ToastUtils.showToastShort(R.string.addproduct_addbrandsuccessfully);
                        } else {
                            // On a non-200 reply the popup stays open for another try, and no
                            // toast is shown.
                            view.setEnabled(true);
                        }
                    }
                });
    }
}

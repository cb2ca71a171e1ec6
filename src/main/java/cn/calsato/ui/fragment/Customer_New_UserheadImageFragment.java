/*
 * Shows the selected customer's image and lets the user replace it. A tap opens TakePhoto's
 * gallery picker with compression enabled. takeSuccess uploads the compressed file as a multipart
 * request with the login token and the customer id, and on code 200 reloads the image from the
 * customer image URL. loadimage can be called before onCreateView: it polls on an io thread until
 * iv_customer is set, then loads the image on the main thread. Several calls cast the hosting
 * activity to CustomerNewActivity and XActivity, so the fragment must be hosted by such an
 * activity.
 */
package cn.calsato.ui.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.droidlover.xdroidmvp.mvp.XActivity;
import cn.droidlover.xdroidmvp.net.ApiSubscriber;
import cn.droidlover.xdroidmvp.net.NetError;
import cn.droidlover.xdroidmvp.net.XApi;
import cn.calsato.App;
import cn.calsato.R;
import cn.calsato.constants.ImageUrlConstants;
import cn.calsato.net.Api;
import cn.calsato.net.model.BaseModel;
import cn.calsato.ui.activity.CustomerNewActivity;
import cn.calsato.utils.GlideUtils;
import cn.calsato.utils.NoDoubleClickListener;
import cn.calsato.utils.ToastUtils;

import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.devio.takephoto.app.TakePhoto;
import org.devio.takephoto.app.TakePhotoFragment;
import org.devio.takephoto.compress.CompressConfig;
import org.devio.takephoto.model.TResult;
import org.devio.takephoto.model.TakePhotoOptions;

public class Customer_New_UserheadImageFragment extends TakePhotoFragment {

    private ImageView iv_customer;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent.
        View rootview = inflater.inflate(R.layout.fragment_customerheadimage, null);
        iv_customer = (ImageView) rootview.findViewById(R.id.iv_customer);

        // initViews must run before any click, because the click handler uses takePhoto, which is
        // set there.
        initData();
        initViews();
        initListeners();

        return rootview;
    }

    private void initListeners() {
        iv_customer.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                File file = new File(Environment.getExternalStorageDirectory(), "/temp/" + System.currentTimeMillis() + ".jpg");
                if (!file.getParentFile().exists()) {
                    file.getParentFile().mkdirs();
                }
                Uri.fromFile(file);

                // Compression with the default config is turned on before picking, so takeSuccess
                // can read a compressed path.
                takePhoto.setTakePhotoOptions(new TakePhotoOptions.Builder().setWithOwnGallery(true).create());
                takePhoto.onEnableCompress(CompressConfig.ofDefaultConfig(), false);
                takePhoto.onPickFromGallery();
            }
        });
    }

    /**
     * Null until initViews runs inside onCreateView.
     */
    private TakePhoto takePhoto;

    private void initViews() {
        takePhoto = getTakePhoto();
    }


    private void initData() {

    }


    @Override
    public void takeSuccess(TResult result) {
        super.takeSuccess(result);

        // The upload uses the compressed file, not the original pick.
        File file = new File(result.getImage().getCompressPath());
        // The login token is sent as a plain form field next to the file.
        RequestBody key = RequestBody.create(MultipartBody.FORM, App.getInstance().getLoginModel().getData().getToken());
        // Needs the hosting activity to be CustomerNewActivity. Without a selected customer
        // nothing is uploaded.
        if (((CustomerNewActivity) getActivity()).mSelectCustomerBean == null) {
            return;
        }
        // The customer id is sent as text.
        RequestBody customerid = RequestBody.create(MultipartBody.FORM, "" + ((CustomerNewActivity) getActivity()).mSelectCustomerBean.getId());
        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part file1 = null;
        try {
            // UTF-8 is always supported in Java, so the catch is effectively unreachable; if it
            // ran, file1 would stay null.
            file1 = MultipartBody.Part.createFormData("file", URLEncoder.encode(file.getName(), "UTF-8"), requestBody);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // The request goes through the API and scheduler transformers and is bound to the
        // activity's DESTROY event, so it stops when the activity is destroyed.
        Api.getCustomerService().uploadCustomerPicture(key, customerid, file1)
                .compose(XApi.<BaseModel>getApiTransformer())
                .compose(XApi.<BaseModel>getScheduler())
                .compose(((XActivity) getActivity()).<BaseModel>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<BaseModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        ToastUtils.showToastShort(R.string.neterror);
                    }

                    @Override
                    public void onNext(BaseModel model) {
                        // Only code 200 reloads the image, with a new current-time string on each
                        // load; any other code gives no feedback.
                        if (model.getCode() == 200) {
                            GlideUtils.loadImage(getActivity(),
                                    ImageUrlConstants.getCustomerImageUrl("" + ((CustomerNewActivity) getActivity()).mSelectCustomerBean.getId()) + "?x-oss-process=style/sm-150x150",
                                    iv_customer,
                                    "" + System.currentTimeMillis());
                        }
                    }
                });

    }

    @Override
    public void takeFail(TResult result, String msg) {
        super.takeFail(result, msg);
        // Any failed pick or compression gives the same toast; msg is not shown.
        ToastUtils.showToastShort(R.string.imagetakefail);
    }

    @Override
    public void takeCancel() {
        super.takeCancel();
    }


    /**
     * Callable from the activity at any time. The io thread sleeps 10 ms per check until
     * onCreateView has set iv_customer, and only then emits on the main thread.
     */
    public void loadimage() {
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<Object> e) throws Exception {
                // waits until the view has been created
                while (iv_customer == null) {
                    Thread.sleep(10);
                }
                e.onNext(true);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Object>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {

            }

            @Override
            public void onNext(@NonNull Object o) {
                // With no selected customer nothing is loaded and the view keeps its current
                // image.
                if (((CustomerNewActivity) getActivity()).mSelectCustomerBean != null) {
                    GlideUtils.loadImage(getActivity(),
                            ImageUrlConstants.getCustomerImageUrl("" + ((CustomerNewActivity) getActivity()).mSelectCustomerBean.getId()) + "?x-oss-process=style/sm-150x150",
                            iv_customer,
                            "" + System.currentTimeMillis());
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }
}

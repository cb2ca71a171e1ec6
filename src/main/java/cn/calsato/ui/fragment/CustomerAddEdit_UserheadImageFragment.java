/*
 * Lets the user pick a photo from the gallery for the customer being edited, uploads it, and then
 * shows the stored image in the fragment's ImageView. onCreateView inflates the layout, takes the
 * TakePhoto instance and wires the click listener; a click sets gallery and compression options
 * and opens the picker. TakePhoto then calls takeSuccess, takeFail or takeCancel. takeSuccess
 * shows a loading dialog, sends the compressed file with the login token and customer id as a
 * multipart request, and reloads the image when the server answers 200. The host activity must be
 * a CustomAddOrEditActivity that is also an XActivity, because both casts are made unchecked.
 */
package cn.calsato.ui.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.droidlover.xdroidmvp.DialogLoadingView;
import cn.droidlover.xdroidmvp.mvp.XActivity;
import cn.droidlover.xdroidmvp.net.ApiSubscriber;
import cn.droidlover.xdroidmvp.net.NetError;
import cn.droidlover.xdroidmvp.net.XApi;
import cn.calsato.App;
import cn.calsato.R;
import cn.calsato.constants.ImageUrlConstants;
import cn.calsato.net.Api;
import cn.calsato.net.model.BaseModel;
import cn.calsato.ui.activity.CustomAddOrEditActivity;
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

public class CustomerAddEdit_UserheadImageFragment extends TakePhotoFragment {
    /**
     * Set by initViews during onCreateView; the click listener depends on it, so it is null before
     * the view exists.
     */
    private TakePhoto takePhoto;
    /**
     * Assigned in onCreateView; loadimage polls this field to learn that the view has been
     * created.
     */
    private ImageView iv_customer;
    /**
     * Created on the first showLoadDialog call and reused for every later upload.
     */
    private DialogLoadingView mDialogLoadingView;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_customerbigheadimage,null);
        iv_customer = view.findViewById(R.id.iv_customer);
        // initViews must run before any click can reach the listener, because the listener
        // dereferences takePhoto; initData currently does nothing.
        initData();
        initViews();
        initListeners();
        return view;
    }

    private void initListeners() {
        iv_customer.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Options and compression are set again on every click, before the gallery opens,
                // so each picked image is compressed and takeSuccess can read its compress path.
                takePhoto.setTakePhotoOptions(new TakePhotoOptions.Builder()
                        .setWithOwnGallery(true).create());
                //setWithOwnGallery为true，则开启自己的相册，否则系统相册

                takePhoto.onEnableCompress(CompressConfig.ofDefaultConfig(), false);
                takePhoto.onPickFromGallery();


            }
        });
    }

    private void initViews() {
        takePhoto = getTakePhoto();
    }

    @Override
    public void takeSuccess(TResult result) {
        super.takeSuccess(result);
        showLoadDialog();
        // Relies on the compression enabled in the click listener; the compressed copy, not the
        // original, is uploaded.
        File file = new File(result.getImage().getCompressPath());
        // Token and customer id travel as plain form parts; the id is turned into text by string
        // concatenation, so an id of 42 is sent as "42".
        RequestBody token= RequestBody.create(MultipartBody.FORM, App.getInstance().getLoginModel().getData().getToken());
        RequestBody customer_id= RequestBody.create(MultipartBody.FORM, "" + ((CustomAddOrEditActivity) getActivity()).customer.getCustomer_id());
        RequestBody requestFile =  RequestBody.create(MediaType.parse("multipart/form-data"), file);

        MultipartBody.Part fileToUpload = null;
        try {
            // The file name is URL-encoded, so "my photo.jpg" becomes "my+photo.jpg". UTF-8 is
            // always available on the Java platform, so the catch branch is not expected to run.
            fileToUpload = MultipartBody.Part.createFormData("file", URLEncoder.encode(file.getName(),"UTF-8"), requestFile);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Errors are mapped by the API transformer and threads by the scheduler, and the request
        // is bound to the activity's DESTROY event so it is disposed together with the activity.
        Api.getCustomerService().uploadCustomerPicture(token,customer_id,fileToUpload)
                .compose(XApi.<BaseModel>getApiTransformer())
                .compose(XApi.<BaseModel>getScheduler())
                .compose(((XActivity)getActivity())
                        .<BaseModel>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<BaseModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        // Any network or API failure shows the generic network error toast and
                        // closes the dialog opened in takeSuccess.
                        ToastUtils.showToastShort(R.string.neterror);
                        dismissLoadDialog();
                    }
                    @Override
                    public void onNext(BaseModel responseModel) {
                        // Only code 200 refreshes the picture and shows the success toast; any
                        // other code just closes the dialog without a message.
                        if (responseModel.getCode() == 200) {
                            // Builds the image URL from the customer id plus a fixed style query,
                            // and passes the current time as the last argument so every reload
                            // receives a different value.
                            GlideUtils.loadImage(getActivity(),ImageUrlConstants.getCustomerImageUrl(""+ ((CustomAddOrEditActivity) getActivity()).customer.getCustomer_id())+"?x-oss-process=style/md-480x480",iv_customer,""+System.currentTimeMillis());
                            ToastUtils.showToastShort(R.string.team_success);
                        }
                        // Runs for both success and non-200 codes, so the dialog never stays open
                        // after a response.
                        dismissLoadDialog();
                    }
                });
    }


    @Override
    public void takeFail(TResult result, String msg) {
        super.takeFail(result, msg);
        // Only a toast is shown; the previous image and the dialog state are left unchanged.
        ToastUtils.showToastShort(R.string.imagetakefail);
    }

    @Override
    public void takeCancel() {
        super.takeCancel();
    }

    /**
     * Can be called before onCreateView has run: an IO thread checks iv_customer every 10 ms,
     * emits once it is set, and the image load then happens on the main thread.
     */
    public void loadimage() {
                Observable.create(new ObservableOnSubscribe<Object>() {
                    @Override
                    public void subscribe(ObservableEmitter<Object> e) throws Exception {
                        // wait until the view has been created
                        while (iv_customer == null) {
                            Thread.sleep(10);
                        }
                        e.onNext(true);
                    }
                }).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<Object>() {

                            @Override
                            public void onSubscribe(Disposable d) {

                            }
                            @Override
                            public void onNext(Object o) {
                                // Uses the same URL and timestamp argument as the reload after a
                                // successful upload.
                                GlideUtils.loadImage(getActivity(),ImageUrlConstants.getCustomerImageUrl(""+ ((CustomAddOrEditActivity) getActivity()).customer.getCustomer_id())+"?x-oss-process=style/md-480x480",iv_customer,""+System.currentTimeMillis());
                            }
                            @Override
                            public void onError(Throwable e) {
                            }
                            @Override
                            public void onComplete() {
                            }
                        });
    }

    /**
     * The dialog cannot be dismissed by touching outside it; it closes only through
     * dismissLoadDialog.
     */
    public void showLoadDialog() {
        if (mDialogLoadingView == null) {
            mDialogLoadingView = new DialogLoadingView(getActivity());
            mDialogLoadingView.setCanceledOnTouchOutside(false);
        }
        mDialogLoadingView.show();
    }
    /**
     * Does nothing if showLoadDialog was never called.
     */
    public void dismissLoadDialog() {
        if (mDialogLoadingView != null) {
            mDialogLoadingView.dismiss();
        }
    }


    private void initData() {

    }
}

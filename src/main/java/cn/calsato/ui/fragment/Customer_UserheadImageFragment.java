/*
 * Shows a customer's picture and uploads a newly taken picture for the customer held by the
 * hosting CustomerActivity. TakePhotoFragment reports a taken image to takeSuccess. That method
 * builds a multipart request from the login token, the customer id and the compressed image file,
 * and sends it through the customer service. On a 200 code it reloads the picture into
 * iv_customer. loadimage reloads the same picture when called from outside, waiting on an io
 * thread until onCreateView has set iv_customer and then loading on the main thread. Both paths
 * read customerBean through a cast of getActivity(), so the host must be a CustomerActivity.
 */
package cn.calsato.ui.fragment;

import android.os.Bundle;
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
import cn.calsato.ui.activity.CustomerActivity;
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
import org.devio.takephoto.model.TResult;

public class Customer_UserheadImageFragment extends TakePhotoFragment {
    /**
     * Assigned in onCreateView and null before that; loadimage polls this field to know when the
     * view exists.
     */
    private ImageView iv_customer;
    /**
     * Taken from the TakePhotoFragment base in initViews.
     */
    private TakePhoto takePhoto;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so the root layout params are not resolved against
        // container.
        View inflate = inflater.inflate(R.layout.fragment_customerheadimage, null);
        iv_customer = (ImageView) inflate.findViewById(R.id.iv_customer);
        // Runs after iv_customer is assigned, because initListeners dereferences it.
        initData();
        initViews();
        initListeners();
        return inflate;
    }

    private void initListeners() {
        iv_customer.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
            }
        });
    }

    private void initViews() {
        takePhoto = getTakePhoto();
    }

    @Override
    public void takeSuccess(TResult result) {
        // The base call runs first; the upload then reads the compressed file path, not the
        // original image path.
        super.takeSuccess(result);
        //获取上传文件
        File file = new File(result.getImage().getCompressPath());
        //上传
        RequestBody requestFile_Token =
                RequestBody.create(MultipartBody.FORM, App.getInstance().getLoginModel().getData().getToken());
        // The customer id becomes text by string concatenation, e.g. id 42 is sent as "42".
        RequestBody requestFile_CustomerId =
                RequestBody.create(MultipartBody.FORM, ((CustomerActivity) getActivity()).customerBean.getId() +"");
        // The raw file bytes form the part body, labelled multipart/form-data.
        RequestBody requestFile =
                RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part part = null;
        try {
            // The file name is URL-encoded as UTF-8 before it goes into the part header, e.g. a
            // space becomes '+'. UTF-8 is always supported by Java, so the catch is not expected
            // to run.
            part = MultipartBody.Part.createFormData("file", URLEncoder.encode(file.getName(), "UTF-8"), requestFile);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        //添加进请求中
        Api.getCustomerService().uploadCustomerPicture(requestFile_Token,requestFile_CustomerId,part)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .compose(((XActivity)getActivity()).<BaseModel>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<BaseModel>() {
                    // The chain is bound to the host activity's DESTROY event, so callbacks stop
                    // once the activity is destroyed. Errors delivered here only show a generic
                    // network-error toast and leave the current picture unchanged.
                    @Override
                    protected void onFail(NetError error) {
                        ToastUtils.showToastShort(R.string.neterror);
                    }

                    @Override
                    public void onNext(BaseModel customerservicemodel) {
                        // Only code 200 counts as success; any other code is ignored without a
                        // message.
                        if (customerservicemodel.getCode() == 200) {
                            // Loads the customer image URL with a fixed query suffix appended,
                            // passing the current time in milliseconds as the last argument so
                            // each reload supplies a new value.
                            GlideUtils.loadImage(getActivity(),ImageUrlConstants.getCustomerImageUrl(((CustomerActivity) getActivity()).customerBean.getId()+"")+"?x-oss-process=style/sm-150x150",iv_customer,System.currentTimeMillis()+"");
                        }
                    }
                });
    }

    @Override
    public void takeFail(TResult result, String msg) {
        super.takeFail(result, msg);
        // A failed capture only shows a toast and starts no upload.
        ToastUtils.showToastShort(R.string.imagetakefail);
    }

    @Override
    public void takeCancel() {
        super.takeCancel();
    }

    private void initData() {
    }
    /**
     * May be called before onCreateView. The io-thread source loops until iv_customer is non-null
     * and then emits once, and observeOn moves the image load to the main thread.
     */
    public void loadimage(){
              Observable.create(new ObservableOnSubscribe<Object>() {
                  @Override
                  public void subscribe(ObservableEmitter<Object> e) throws Exception {
                      // wait until the view has been created
                      while (true){
                          if(iv_customer!=null){
                              break;
                          }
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
                          public void onNext(Object object) {
                              // Runs on the main thread and builds the same URL, suffix and
                              // timestamp argument as the upload success path.
                              GlideUtils.loadImage(getActivity(),ImageUrlConstants.getCustomerImageUrl(((CustomerActivity) getActivity()).customerBean.getId()+"")+"?x-oss-process=style/sm-150x150",iv_customer,System.currentTimeMillis()+"");
                          }

                          @Override
                          public void onError(Throwable e) {

                          }

                          @Override
                          public void onComplete() {

                          }
                      });
    }
}

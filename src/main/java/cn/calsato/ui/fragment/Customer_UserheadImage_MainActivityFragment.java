/*
 * Picks a customer's picture from TakePhoto's own gallery and uploads it for the customer held by
 * the hosting MainActivity. A tap on iv_customer configures TakePhoto and opens the gallery, and
 * TakePhotoFragment then reports the result to takeSuccess. That method sends the login token, the
 * customer id and the compressed file as a multipart request and reloads the picture on a 200
 * code. loadimage reloads the picture directly, so it needs onAttach and onCreateView to have run
 * already.
 */
package cn.calsato.ui.fragment;

import android.content.Context;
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
import cn.calsato.ui.activity.MainActivity;
import cn.calsato.utils.GlideUtils;
import cn.calsato.utils.NoDoubleClickListener;
import cn.calsato.utils.ToastUtils;

import com.trello.rxlifecycle2.android.ActivityEvent;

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

public class Customer_UserheadImage_MainActivityFragment extends TakePhotoFragment {
    /**
     * Saved in onAttach and used by loadimage; null before attach.
     */
    private Context context;
    private ImageView iv_customer;
    private TakePhoto takePhoto;
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context=context;
    }
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_customerheadimage, null);
        iv_customer = (ImageView) inflate.findViewById(R.id.iv_customer);
        initData();
        initViews();
        initListeners();
        return inflate;
    }

    private void initListeners() {
        iv_customer.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Options and compression are set again before every pick, so takeSuccess always
                // receives a compressed path to read.
                takePhoto.setTakePhotoOptions(new TakePhotoOptions.Builder().setWithOwnGallery(true).create());
                takePhoto.onEnableCompress(CompressConfig.ofDefaultConfig(), false);
                // The result arrives asynchronously in takeSuccess, takeFail or takeCancel.
                takePhoto.onPickFromGallery();
            }
        });
    }

    private void initViews() {
        takePhoto = getTakePhoto();
    }

    @Override
    public void takeSuccess(TResult result) {
        // Uploads the compressed file, not the original pick.
        super.takeSuccess(result);
        //获取上传文件
        File file = new File(result.getImage().getCompressPath());
        //上传
        RequestBody requestFile_Token =
                RequestBody.create(MultipartBody.FORM, App.getInstance().getLoginModel().getData().getToken());
        RequestBody requestFile_CustomerId =
                RequestBody.create(MultipartBody.FORM, ((MainActivity)getActivity()).customerBean.getId() +"");
        RequestBody requestFile =
                RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part part = null;
        try {
            // The UTF-8 URL-encoding of the file name keeps non-ASCII names intact in the part
            // header.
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
                    // After the host activity's DESTROY event no callback runs; errors only show a
                    // network-error toast.
                    @Override
                    protected void onFail(NetError error) {
                        ToastUtils.showToastShort(R.string.neterror);
                    }

                    @Override
                    public void onNext(BaseModel customerservicemodel) {
                        // Only code 200 triggers a reload; other codes are ignored.
                        if (customerservicemodel.getCode() == 200) {
                            GlideUtils.loadImage(getActivity(),ImageUrlConstants.getCustomerImageUrl(((MainActivity) getActivity()).customerBean.getId()+"")+"?x-oss-process=style/sm-150x150",iv_customer,System.currentTimeMillis()+"");
                        }
                    }
                });
    }

    @Override
    public void takeFail(TResult result, String msg) {
        super.takeFail(result, msg);
        // A failed pick shows a toast and starts no upload.
        ToastUtils.showToastShort(R.string.imagetakefail);
    }

    @Override
    public void takeCancel() {
        super.takeCancel();
    }

    private void initData() {
    }
    public void loadimage(){
        // Loads at once, unlike the CustomerActivity variant, so iv_customer and context must
        // already be set and the host must be a MainActivity.
        GlideUtils.loadImage(context,ImageUrlConstants.getCustomerImageUrl(((MainActivity) getActivity()).customerBean.getId()+"")+"?x-oss-process=style/sm-150x150",iv_customer,System.currentTimeMillis()+"");
    }
}

/*
 * Lets the user pick one product picture from the gallery through the TakePhoto library, shows it,
 * and stores its compressed file path in AddProductActivity's product_img; a remove button clears
 * both. The view is inflated by hand in onCreateView, where takePhoto is fetched before the click
 * listeners that use it are set. The library reports the outcome through takeSuccess, takeFail or
 * takeCancel.
 */
package cn.calsato.ui.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.calsato.R;
import cn.calsato.ui.activity.AddProductActivity;
import cn.calsato.utils.GlideUtils;
import cn.calsato.utils.NoDoubleClickListener;
import cn.calsato.utils.ToastUtils;

import org.devio.takephoto.app.TakePhoto;
import org.devio.takephoto.app.TakePhotoFragment;
import org.devio.takephoto.compress.CompressConfig;
import org.devio.takephoto.model.TResult;
import org.devio.takephoto.model.TakePhotoOptions;

public class AddProduct_ProductImageFragment extends TakePhotoFragment {
	private ImageView iv_customer, b_removeproductimg;
	private TakePhoto takePhoto;

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_addproducts_productimg, null);
		iv_customer = (ImageView) view.findViewById(R.id.iv_customer);
		b_removeproductimg = (ImageView) view.findViewById(R.id.b_removeproductimg);

		initData();
		initViews();
		initListeners();
		return view;
	}

	private void initListeners() {
		iv_customer.setOnClickListener(new NoDoubleClickListener() {
			@Override
			public void onNoDoubleClick(View v) {
				// Each tap sets the options and enables compression again before opening the
				// gallery picker, so the result carries a compressed path.
				takePhoto.setTakePhotoOptions(new TakePhotoOptions.Builder()
						.setWithOwnGallery(true)
						.create());
				takePhoto.onEnableCompress(CompressConfig.ofDefaultConfig(), false);
				takePhoto.onPickFromGallery();
			}
		});
		b_removeproductimg.setOnClickListener(new NoDoubleClickListener() {
			@Override
			public void onNoDoubleClick(View v) {
				b_removeproductimg.setVisibility(View.GONE);
				AddProductActivity.getInstance().product_img = null;
				iv_customer.setScaleType(ImageView.ScaleType.CENTER);
				iv_customer.setImageResource(R.drawable.icon_add_big);
			}
		});
	}

	private void initViews() {
		takePhoto = getTakePhoto();
	}

	@Override
	public void takeSuccess(TResult result) {
		super.takeSuccess(result);
		// The compressed path, not the original, is both shown and stored, so the activity
		// receives the file produced by the compression enabled in the click handler.
		b_removeproductimg.setVisibility(View.VISIBLE);
		GlideUtils.loadImage(getActivity(), result.getImage().getCompressPath(), iv_customer);
		AddProductActivity.getInstance().product_img = result.getImage().getCompressPath();
	}

	@Override
	public void takeFail(TResult result, String msg) {
		super.takeFail(result, msg);
		// On failure the previous picture and stored path are left unchanged.
		ToastUtils.showToastShort(R.string.imagetakefail);
	}

	@Override
	public void takeCancel() {
		super.takeCancel();
	}

	private void initData() {

	}
}

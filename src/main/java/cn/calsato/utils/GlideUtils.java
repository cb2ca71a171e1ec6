/*
 * Loads images into ImageView widgets through Glide. Each entry point builds its own
 * RequestOptions that prefer 16-bit RGB_565 decoding, bypass the memory cache, keep disk caching
 * on and skip animation. Sources are plain strings, base64 data URIs decoded to bytes, local files
 * or bundled resources. The methods differ mainly in which fallback drawable shows on failure.
 * Cache freshness comes from the ObjectKey signature: the same updateTime lets the disk copy be
 * reused, and a new value forces a reload.
 */
package cn.calsato.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.ImageView;

import cn.calsato.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

public class GlideUtils {

    /**
     * True only for non-empty strings that begin with one of three data-URI prefixes: png, jpg or
     * the literal "*" type. Other types, such as jpeg or gif, are treated as ordinary paths and
     * are not decoded.
     */
    public static boolean isBase64Img(String img) {
        return !TextUtils.isEmpty(img) &&
                (img.startsWith("data:image/png;base64,") ||
                        img.startsWith("data:image/*;base64,") ||
                        img.startsWith("data:image/jpg;base64,")
                );
    }

    public static void loadImageForTarget(Context context, String modelLoaderUrl, ImageView imageview) {
        byte[] decode = null;
        if (isBase64Img(modelLoaderUrl)) {
            // Takes the text after the prefix's comma, so "data:image/png;base64,AAAA" yields
            // "AAAA". The decoded bytes are what Glide loads, and the string is used only when
            // nothing was decoded.
            String base64 = modelLoaderUrl.split(",")[1];
            decode = Base64.decode(base64, Base64.DEFAULT);
            modelLoaderUrl=base64;
        }
        // A signature of the current time gives every call a fresh cache key. Together with
        // skipMemoryCache, this means an earlier result is not reused and the image is loaded
        // again on each call.
        RequestOptions requestOptions = new RequestOptions()
                .format(DecodeFormat.PREFER_RGB_565)
                .signature(new ObjectKey(System.currentTimeMillis()))
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .error(R.mipmap.icon_launcher)
                .dontAnimate();

        Glide.with(context)
                .load(decode != null ? decode : modelLoaderUrl)
                .apply(requestOptions)
                .into(imageview);
    }

    /**
     * The updateTime signature ties the cached image to that value. ObjectKey rejects a null
     * updateTime.
     */
    public static void loadImage(Context context, String modelLoaderUrl, ImageView imageview,String updateTime) {
        RequestOptions requestOptions = new RequestOptions()
                .format(DecodeFormat.PREFER_RGB_565)
                .signature(new ObjectKey(updateTime))
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .error(R.mipmap.icon_launcher_medium)
                .dontAnimate();
        Glide.with(context).load(modelLoaderUrl).apply(requestOptions).into(imageview);
    }

    /**
     * Same as the updateTime loader, except that a transparent drawable is shown on failure, which
     * leaves the slot blank.
     */
    public static void loadImageforGoods(Context context, String modelLoaderUrl, ImageView imageView, String updateTime) {
        RequestOptions requestOptions = new RequestOptions()
                .format(DecodeFormat.PREFER_RGB_565)
                .signature(new ObjectKey(updateTime))
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .error(R.drawable.drawable_transparent)
                .dontAnimate();
        Glide.with(context).load(modelLoaderUrl).apply(requestOptions).into(imageView);
    }

    /**
     * Same again, with the big launcher icon as the failure image.
     */
    public static void loadImage_big(Context context, String modelLoaderUrl, ImageView imageview, String updateTime) {
        RequestOptions requestOptions = new RequestOptions()
                .format(DecodeFormat.PREFER_RGB_565)
                .signature(new ObjectKey(updateTime))
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .error(R.mipmap.icon_launcher_big)
                .dontAnimate();
        Glide.with(context).load(modelLoaderUrl).apply(requestOptions).into(imageview);
    }

    /**
     * Treats path as a local file and sets no signature, unlike the string loaders that take
     * updateTime.
     */
    public static void loadImage(Context context, String path, ImageView imageview) {
        RequestOptions requestOptions = new RequestOptions()
                .format(DecodeFormat.PREFER_RGB_565)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .error(R.mipmap.icon_launcher_medium)
                .dontAnimate();
        Glide.with(context).load(new File(path)).apply(requestOptions).into(imageview);
    }

    /**
     * Shows a fixed bundled resource and sets no error fallback; the two methods below follow the
     * same pattern with other resources.
     */
    public static void loadImagedefault(Context context, ImageView imageview) {
        RequestOptions requestOptions = new RequestOptions()
                .format(DecodeFormat.PREFER_RGB_565)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .dontAnimate();
        Glide.with(context).load(R.drawable.drawable_transparent).apply(requestOptions).into(imageview);
    }

    public static void loadImagedefault_big(Context context, ImageView imageview) {
        RequestOptions requestOptions = new RequestOptions()
                .format(DecodeFormat.PREFER_RGB_565)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .dontAnimate();
        Glide.with(context).load(R.mipmap.icon_launcher_big).apply(requestOptions).into(imageview);
    }

    public static void loadImagedefault_addproducts(Context context, ImageView imageview) {
        RequestOptions requestOptions = new RequestOptions()
                .format(DecodeFormat.PREFER_RGB_565)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .dontAnimate();
        Glide.with(context).load(R.drawable.icon_add_big).apply(requestOptions).into(imageview);
    }

    /**
     * Loads the string unchanged, with no signature and the small launcher icon on failure. Unlike
     * loadImageForTarget, it does not decode base64 data URIs.
     */
    public static void loadImage_small(Context context, String modelLoaderUrl, ImageView imageview) {
        RequestOptions requestOptions = new RequestOptions()
                .format(DecodeFormat.PREFER_RGB_565)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .error(R.mipmap.icon_launcher)
                .dontAnimate();
        Glide.with(context).load(modelLoaderUrl).apply(requestOptions).into(imageview);
    }

}

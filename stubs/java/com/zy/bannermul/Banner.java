/*
 * Stand-in for bannermul (com.zy.bannermul.Banner), which no registry serves here. A LinearLayout
 * that shows its pages in turn, looping: an image (loaded with Glide) stays for its page's delay,
 * a video (by its file extension) plays to its end.
 */
package com.zy.bannermul;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.VideoView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class Banner extends LinearLayout {

    private final ImageView imageView;
    private final VideoView videoView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BannerPage> pages = new ArrayList<>();
    private int current;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            show((current + 1) % pages.size());
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        videoView = new VideoView(context);
        videoView.setVisibility(View.GONE);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                handler.post(next);
            }
        });
    }

    /**
     * Starts showing the pages from the one at index.
     */
    public void setDataPlay(List<BannerPage> list, int index) {
        handler.removeCallbacks(next);
        pages.clear();
        pages.addAll(list);
        if (pages.isEmpty()) {
            return;
        }
        show(index % pages.size());
    }

    private void show(int index) {
        current = index;
        BannerPage page = pages.get(index);
        if (isVideo(page.url)) {
            imageView.setVisibility(View.GONE);
            videoView.setVisibility(View.VISIBLE);
            videoView.setVideoURI(Uri.parse(page.url));
            videoView.start();
        } else {
            videoView.stopPlayback();
            videoView.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
            Glide.with(getContext()).load(page.url).into(imageView);
            if (pages.size() > 1) {
                handler.postDelayed(next, Math.max(page.imgDelyed, 1000));
            }
        }
    }

    private static boolean isVideo(String url) {
        String lower = url.toLowerCase(Locale.ROOT);
        return lower.endsWith(".mp4") || lower.endsWith(".3gp") || lower.endsWith(".mkv") || lower.endsWith(".webm");
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(next);
        videoView.stopPlayback();
        super.onDetachedFromWindow();
    }
}

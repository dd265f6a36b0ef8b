// Stand-in for Audience Network's NativeAd: no ad server here, so every load reports onError to
// the listener on the main thread and the ad never has content.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

public class NativeAd implements Ad {
    private AdListener listener;

    public NativeAd(Context context, String placementId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * Every call fails; the real Audience Network NativeAd requests an ad and calls onAdLoaded
     * when one arrives.
     */
    public void loadAd(MediaCacheFlag flag) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (listener != null) {
                    listener.onError(NativeAd.this, new AdError());
                }
            }
        });
    }

    public String getAdTitle() {
        return null;
    }

    public String getAdCallToAction() {
        return null;
    }

    public Image getAdIcon() {
        return null;
    }

    public Image getAdCoverImage() {
        return null;
    }

    public static void downloadAndDisplayImage(Image image, ImageView view) {
    }

    public void setOnTouchListener(View.OnTouchListener listener) {
    }

    /**
     * Does nothing here; the real SDK tracks clicks and impressions on the view.
     */
    public void registerViewForInteraction(View view) {
    }

    public void unregisterView() {
    }

    public enum MediaCacheFlag {
        ALL
    }

    public abstract static class Image {
        public abstract int getWidth();

        public abstract int getHeight();
    }
}

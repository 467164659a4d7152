/*
 * Static entry points that log a line and forward the call to the shared MyActivityUtils instance,
 * which does the work.
 */
package com.mellefen.bridge;

import android.util.Log;

public class DelegateClass {

    public static void onEventObject(String id, String jsonString) {
        // jsonString must be a JSON object; if it does not parse, MyActivityUtils logs the error
        // and sends nothing.
        MyActivityUtils.getInstance().onEventObject(id, jsonString);
    }

    public static void showFullAd() {
        Log.i("smil", "java -- showFullAd ");
        MyActivityUtils.getInstance().showFullAd();
    }


    public static void showBannerAd() {
        Log.i("smil", "java -- showBannerAd ");
        // Passing false means the banner only shows when the close count and timer gate in
        // showBannerAd allow it.
        MyActivityUtils.getInstance().showBannerAd(false);
    }

    public static void hideBannerAd() {
        Log.i("smil", "java -- hideBannerAd");
    }

    public static void showInterstitialAd() {
        Log.i("smil", "java -- showInsertAd");
        MyActivityUtils.getInstance().showInterstitialAd();
    }

    public static void showVideoAd() {
        Log.i("smil", "java -- showVideoAd ");
        MyActivityUtils.getInstance().showVideoAd();
    }
}

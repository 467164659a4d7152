/*
 * Starts the ad SDK and the analytics SDK when the app process is created. If ad init succeeds, a
 * first banner is requested 3 seconds later with first set to true, so it bypasses the banner
 * gate; if it fails, init is retried after 3 seconds and keeps retrying on each failure. Both
 * delays run on Timer background threads, not the main thread.
 */
package com.mellefen.bridge;

import android.support.multidex.MultiDex;
import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.adsdk.mobile.game.ads.AdManager;
import com.adsdk.mobile.game.ads.listener.InitCallback;
import com.umeng.commonsdk.UMConfigure;

import java.util.Timer;
import java.util.TimerTask;

public class MainApplication extends Application {
    /**
     * Log tag shared by every log line in this class.
     */
    public String TAG = "smil";

    private void initSdk() {
        AdManager.getInstance().init(this, "YOUR_AD_APP_ID", new InitCallback() {
            @Override
            public void onInitSuccess() {
                Log.d(TAG, "onInitSuccess");
                TimerTask task = new TimerTask() {
                    @Override
                    public void run() {
                        MyActivityUtils.getInstance().showBannerAd(true);
                    }
                };
                Log.i(TAG, "触发banner 定时器-init");

                Timer timer = new Timer();
                // Delay in milliseconds; the Timer thread stays alive after the task because this
                // timer is never cancelled.
                timer.schedule(task, 3000);
            }

            @Override
            public void onInitFailed(int errCode, String errMsg) {
                Log.d(TAG, String.format("onInitFailed: code: %1d,  msg: %2s", errCode, errMsg));

                Timer timer = new Timer();
                TimerTask task = new TimerTask() {
                    @Override
                    public void run() {
                        // Cancelling from inside the task ends the timer after this run, so each
                        // failed attempt leaves no thread behind.
                        timer.cancel();
                        // No retry limit exists: each failure schedules another attempt 3 seconds
                        // later.
                        initSdk();
                    }
                };
                Log.i(TAG, "触发 定时器 - onInitFailed");

                timer.schedule(task, 3000);
            }
        });
    }



    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Must run in attachBaseContext, before onCreate, so classes in the secondary dex files
        // can load before initSdk uses them.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();


        Log.d(TAG, "begin init sdk");
        initSdk();

        UMConfigure.init(this, "YOUR_UMENG_APP_KEY", "default", 0, "YOUR_UMENG_PUSH_SECRET");
        UMConfigure.setProcessEvent(true);

    }



}

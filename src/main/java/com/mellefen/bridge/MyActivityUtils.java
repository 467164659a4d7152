/*
 * Holds the shared state behind the ad and analytics calls: the game activity set by init, and two
 * flags that gate how often banners show. showBannerAd requests a banner; after each close it
 * counts the close and re-allows showing 60 seconds later, and after a failure it retries every 3
 * seconds ignoring the gate. showVideoAd sends reward and failure back to the game through
 * VideoAdListener, while the full-screen and interstitial ads only log their events. init must run
 * before onEventObject or any video callback, since both read the activity it stores.
 */
package com.mellefen.bridge;

import android.util.Log;

import com.adsdk.mobile.game.ads.AdManager;
import com.adsdk.mobile.game.ads.listener.AdCallback;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONException;
import org.json.JSONObject;

public class MyActivityUtils {
    private static final String TAG = "smil";
    private Boolean isInit = false;
    /**
     * Incremented on each banner close; once it reaches 5, calls with first set to false no longer
     * show banners.
     */
    private volatile int bannerCloseCount = 0;
    private static MyActivityUtils instance = null;
    private static int channel = 1;
    private static long mTime;
    private static String msg = "";
    /**
     * False at start and after each show request; set true by a timer 60 seconds after a close,
     * and required for calls that are not first.
     */
    private volatile boolean bannerTag = false;

    /**
     * Created on first use; init later replaces it with the object it is called on.
     */
    public static MyActivityUtils getInstance() {
        if (instance == null) {
            instance = new MyActivityUtils();
        }
        return instance;
    }

    /**
     * Static so VideoAdListener can reach it directly; null until init runs.
     */
    static Cocos2dxActivity mActivity;

    private void initAd() {


    }

    public void hideBannerAd(){
    }

    public void init(Cocos2dxActivity cocos2dxActivity) {
        // Makes this object the shared one, so any state held by an instance made earlier through
        // getInstance is discarded.
        instance = this;
        mActivity = cocos2dxActivity;

        initAd();

        Log.i(TAG, "start load ad");
    }

    /**
     * Copies each key of the JSON object into a map with its value as text, so {"level":3} sends
     * level = "3" under eventId; any parse error drops the whole event.
     */
    public void onEventObject(String eventId, String jsonString) {
        try {
            Map<String, Object> map = new HashMap<String, Object>();

            JSONObject jsonObject = new JSONObject(jsonString);
            Iterator keys = jsonObject.keys();
            while (keys.hasNext()) {
                String key = keys.next().toString();
                String value = jsonObject.getString(key);
                Log.i(TAG, "onEventObject id:" + eventId + " - key:" + key + "- value:" + value);
                map.put(key, value);
            }
            MobclickAgent.onEventObject(mActivity, eventId, map);
        } catch (JSONException e) {
            Log.i(TAG, "JSONException");
        }
    }

    public void showBannerAd (boolean first){
        Log.i(TAG, "显示bannerAd - bannerCloseCount:" + bannerCloseCount+ " - bannerTag:" + bannerTag );
        // first = true skips the gate. Otherwise it needs bannerTag true and fewer than 5 closes:
        // after 2 closes and 60 seconds it shows, but after the 5th close only first = true calls,
        // from init or a failure retry, can show a banner.
        if ((!bannerTag || bannerCloseCount >= 5) && !first) {
            return;
        }

        // Cleared before showing, so repeat calls before the next close and its 60-second timer do
        // not request another banner.
        bannerTag = false;

        AdManager.getInstance().showBannerAd(999000002, new AdCallback() {
            @Override
            public void onAdShow() {
                Log.i(TAG, "banner onAdShow");
            }

            @Override
            public void onAdShowFailed(int errCode, String errMsg) {
                Log.i(TAG, "banner onAdShowFailed" + errCode + "-" + errMsg);
                Timer timer = new Timer();
                TimerTask task = new TimerTask() {
                    @Override
                    public void run() {
                        timer.cancel();
                        // Retries with first = true, so a failing banner keeps retrying every 3
                        // seconds regardless of the close count.
                        MyActivityUtils.getInstance().showBannerAd(true);
                    }
                };
                Log.i(TAG, "显示banner 定时器 - onAdShowFailed");

                timer.schedule(task, 3000);
            }

            @Override
            public void onAdClick() {
                Log.i(TAG, "banner onAdClick");
            }

            @Override
            public void onAdClose() {
                Log.i(TAG, "banner onAdClose");
                bannerCloseCount ++ ;

                TimerTask task = new TimerTask() {
                    @Override
                    public void run() {
                        bannerTag = true;
                        Log.i(TAG, "触发 bannerTag:true");
                    }
                };
                Log.i(TAG, "触发banner 定时器 - onAdClose");

                Timer timer = new Timer();
                // 4 × 15000 ms is 60 seconds, after which the next call with first = false may
                // show a banner again.
                timer.schedule(task, 4 * 15000);
            }
        });
    }

    public void showFullAd() {
        AdManager.getInstance().showAd(999000001, new AdCallback.VideoAdCallback() {
            @Override
            public void onAdShow() {
                Log.i(TAG, "fullVideo onAdShow");
            }

            @Override
            public void onAdShowFailed(int errCode, String errMsg) {
                Log.i(TAG, "fullVideo onAdShowFailed： " + errMsg);
            }

            @Override
            public void onSkipState(Boolean isClickSkip) {

            }

            @Override
            public void onAdClick() {
                Log.i(TAG, "fullVideo onAdClick");
            }

            @Override
            public void onAdClose() {
                Log.i(TAG, "fullVideo onAdClose");
            }

            @Override
            public void onAdClickSkip() {
                Log.i(TAG, "fullVideo onAdClickSkip");
            }

            @Override
            public void onAdReward() {
                Log.i(TAG, "fullVideo onAdReward");
            }
        });
    }

    public void showInterstitialAd() {
        // No interstitial is requested when AdManager reports 3 as unsupported; the request is
        // only logged.
        if (!AdManager.getInstance().isSupported(3)) {
            Log.i(TAG, "interstitialAd no InSupportVersion");
            return;
        }

        AdManager.getInstance().showAd(999000003, new AdCallback() {
            @Override
            public void onAdShow() {
                Log.i(TAG, "interstitialAd onAdShow");
            }

            @Override
            public void onAdShowFailed(int errCode, String errMsg) {
                Log.i(TAG, "interstitialAd onAdShowFailed" + errCode + "-" + errMsg);
            }

            @Override
            public void onAdClick() {
                Log.i(TAG, "interstitialAd onAdClick");
            }

            @Override
            public void onAdClose() {
                Log.i(TAG, "interstitialAd onAdClose");
            }
        });
    }

    public void showVideoAd() {
        // A new listener is made for each request, holding this object.
        AdManager.getInstance().showAd(999000001, new VideoAdListener(this));
    }

}

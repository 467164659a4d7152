/*
 * Ad entry point for a game: a single lazily built instance verifies the app key with a server,
 * then turns show requests into intents aimed at a host app. init stores the application and key,
 * resolves the channel package through ChannelUtil, and starts an asynchronous verification; only
 * its success sets the initialized flag and registers statistics. Each show call checks support
 * (video and interstitial only), then initialization, then builds an intent carrying the game
 * package, key and position. It stores the listener in AdCallbacks and either starts an activity
 * (video, interstitial) or sends a broadcast (banner). Every rejection goes back through
 * onAdShowFailed with a numeric code.
 */
package com.b.a.a.a.impl;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.b.a.a.a.api.AdApi;
import com.adsdk.mobile.game.ads.listener.AdCallback;
import com.adsdk.mobile.game.ads.listener.InitCallback;
import com.sdk.mobile.ad.core.base.log.LogUtil;
import com.sdk.mobile.ad.core.base.net.ApiResponse;
import com.sdk.mobile.ad.core.base.net.HttpManager;
import com.sdk.mobile.ad.core.base.net.RequestCallback;
import com.b.a.a.a.d.callback.AdCallbacks;
import com.b.a.a.a.util.ActionUtil;

import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

public final class AdApiImpl implements AdApi {

    /**
     * Null until init succeeds in its parameter check; before that, isSupported gets false from
     * ActionUtil because the context is null.
     */
    private Application application;
    /**
     * Written by the verification callback and read by show calls; only onSuccess sets it true,
     * and any later failed verification sets it back to false.
     */
    private final AtomicBoolean initialized = new AtomicBoolean(false);
    private String appKey;
    /**
     * Copied from ChannelUtil.getChannelPackage, so it is "" outside a channel, and every action
     * built from it with ActionUtil.concat then becomes "".
     */
    private String channelPackage;

    private AdApiImpl() {
    }

    /**
     * The holder class is initialised by the JVM on first access, which gives one lazily created
     * instance without explicit locking.
     */
    public static AdApi getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * 通过 action 启动广告 activity
     * Activities that boot ads by action
     *
     * @param adCallback        广告回调
     *                          Advertisement Callback
     * @param intent            广告请求意图
     *                          Intention of Announcement Request
     */
    private void startAdActivityByAction(
            Context context,
            AdCallback adCallback,
            Intent intent) {
        LogUtil.getInstance().log("MetaAdApiImpl", "startAdActivityByAction.context: ", context);
        // A missing context or intent and a failed launch both report the same code, 10004, so the
        // caller cannot tell them apart.
        if (context == null || intent == null) {
            if (adCallback != null) {
                adCallback.onAdShowFailed(10004, "params invalid");
            }
            return;
        }
        try {
            // Callers set FLAG_ACTIVITY_NEW_TASK, which Android requires when starting an activity
            // from the application context rather than an Activity.
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.getInstance().log("MetaAdApiImpl", "startAdActivityByAction.startActivity.ErrorInfo: ", e.getMessage());
            if (adCallback != null) {
                adCallback.onAdShowFailed(10004, "params invalid");
            }
        }
    }

    /**
     * 校验是否已初始化且参数有效
     */
    private boolean isInitializedAndParamsValid(Context context, AdCallback adCallback) {
        // The initialization check runs first, so an uninitialized call reports 20003 even when
        // the context is also null.
        if (!initialized.get()) {
            if (adCallback != null) {
                adCallback.onAdShowFailed(20003, "uninitialized verification");
            }
            return false;
        }
        if (context == null) {
            if (adCallback != null) {
                adCallback.onAdShowFailed(10004, "params invalid");
            }
            return false;
        }
        return true;
    }

    /**
     * 初始化通道包
     */
    private void initChannelPackage() {
        // ChannelUtil must be initialised before getChannelPackage is read, or the stale value
        // from a previous run of initChannelPackage would be returned.
        ChannelUtil.initChannelPackage(application);
        channelPackage = ChannelUtil.getChannelPackage();
    }

    /**
     * 通过 action 发送广告广播
     */
    private void sendAdBroadcastByAction(
            Context context,
            AdCallback adCallback,
            Intent intent) {
        LogUtil.getInstance().log("MetaAdApiImpl", "startAdActivityByAction.context: " + context);
        if (context == null || intent == null) {
            if (adCallback != null) {
                adCallback.onAdShowFailed(10004, "params invalid");
            }
            return;
        }
        try {
            // A broadcast gives no delivery result. Only an exception from sendBroadcast reaches
            // onAdShowFailed.
            context.sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.getInstance().log("MetaAdApiImpl", "startAdActivityByAction.startActivity.ErrorInfo: " + e.getMessage());
            if (adCallback != null) {
                adCallback.onAdShowFailed(10004, "params invalid");
            }
        }
    }

    /**
     * 初始化统计
     */
    private void initStatistics() {
        // Runs only from the verification success path, once the flag is already set.
        AdCallbacks.registerAll(application);
    }

    /**
     * 展示视频广告
     * Display video ads
     *
     * @param pos 广告id
     *            Receive Advertisement id
     */
    @Override
    public void showVideoAd(int pos, AdCallback.VideoAdCallback videoAdCallback) {
        LogUtil.getInstance().log("MetaAdApiImpl", String.format(Locale.getDefault(), "showVideoAd: pos:%1d", pos));
        // Type 1 passes when either the fixed wrapper action or the channel wrapper action
        // resolves; the block below repeats the check to pick which one, preferring the channel
        // action.
        if (!isSupported(1)) {
            if (videoAdCallback != null) {
                videoAdCallback.onAdShowFailed(30007, "version not support");
            }
            return;
        }
        if (isInitializedAndParamsValid(application, videoAdCallback)) {
            // The request extras go into an inner intent, which is passed as Intent.EXTRA_INTENT
            // of the outer launch intent.
            Intent reqIntent = new Intent();
            reqIntent.putExtra("mpg_cm_pkg", application.getPackageName());
            reqIntent.putExtra("mpg_cm_key", appKey);
            reqIntent.putExtra("mpg_cm_pos", pos);
            Intent intent = new Intent();
            intent.putExtra("android.intent.extra.INTENT", reqIntent);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Example: outside a channel, channelPackage is "", so channelAction is "",
            // isSupportAdAction returns false, and the fixed action is tried next.
            String action = "";
            String channelAction = ActionUtil.concat(channelPackage, ".mpg.cm.wrapper");
            if (ActionUtil.isSupportAdAction(channelAction, application)) {
                action = channelAction;
            } else {
                String fixedAction = "com.meta.mpg.cm.wrapper";
                if (ActionUtil.isSupportAdAction(fixedAction, application)) {
                    action = fixedAction;
                }
            }
            // Still empty only if neither action resolves at this moment, for example if the host
            // changed after the isSupported check.
            if (TextUtils.isEmpty(action)) {
                if (videoAdCallback != null) {
                    videoAdCallback.onAdShowFailed(30007, "version not support");
                }
            } else {
                intent.setAction(action);
                // The listener is stored before launching; if the launch fails, the failure is
                // still reported straight to the same callback.
                AdCallbacks.setVideoListener(videoAdCallback);
                startAdActivityByAction(application, videoAdCallback, intent);
            }
        }
    }

    /**
     * 展示插屏广告
     * Display the interstitial ad
     *
     * @param pos 广告id
     *            Receive Advertisement id
     */
    @Override
    public void showInterstitialAd(int pos, AdCallback adCallback) {
        LogUtil.getInstance().log("MetaAdApiImpl", String.format(Locale.getDefault(), "showInterstitialAd: pos:%1d", pos));
        // Type 3 depends only on the channel action, so outside a channel, where channelPackage is
        // "", this always reports version not support.
        if (!isSupported(3)) {
            if (adCallback != null) {
                adCallback.onAdShowFailed(30007, "version not support");
            }
            return;
        }
        if (isInitializedAndParamsValid(application, adCallback)) {
            // Unlike the video path, the extras sit directly on the launch intent and are not
            // wrapped in an inner one.
            Intent intent = new Intent();
            intent.putExtra("mpg_cm_pkg", application.getPackageName());
            intent.putExtra("mpg_cm_key", appKey);
            intent.putExtra("mpg_cm_pos", pos);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // No fixed fallback action exists here; isSupported(3) has already confirmed that this
            // action resolves.
            String action = ActionUtil.concat(channelPackage, ".interstitial.ad");
            intent.setAction(action);
            AdCallbacks.setInterstitialListener(adCallback);
            startAdActivityByAction(application, adCallback, intent);
        }
    }

    /**
     * 初始化广告
     * 1. application 不能为 null
     * 2. 校验 appKey
     * 3. 初始化渠道包名
     *
     * Advertisement Initialization
     * 1. Application Cannot be null
     * 2. Checking appKey
     * 3. Initialization of channel package names
     */
    @Override
    public void init(final Application application, final String appKey, final InitCallback initCallback) {
        // An empty key is rejected here with 10004, before any network request.
        if (application == null || TextUtils.isEmpty(appKey)) {
            if (initCallback != null) {
                initCallback.onInitFailed(10004, "params invalid");
            }
            return;
        }
        // The fields are stored before verification, so after a failed verification they stay set
        // while the initialized flag remains false.
        this.application = application;
        this.appKey = appKey;
        initChannelPackage();
        SdkVerifier.requestVerification(application.getPackageName(), appKey, new RequestCallback<ApiResponse<Object>>() {
            @Override
            public void onFail(int errorCode, String errorMsg) {
                initialized.set(false);
                LogUtil.getInstance().log("MetaAdApiImpl", "init-->onFail");
                if (initCallback != null) {
                    // Both failure kinds use code 10001; only the message shows whether the
                    // network failed or the server rejected the key.
                    if (errorCode == HttpManager.NETWORK_ERROR) {
                        initCallback.onInitFailed(10001, "network error");
                    } else {
                        initCallback.onInitFailed(10001, "verification failed");
                    }
                }
            }

            @Override
            public void onSuccess(ApiResponse<Object> result) {
                // The flag is set before onInitSuccess is called, so a show call made inside that
                // callback passes the initialization check.
                initialized.set(true);
                LogUtil.getInstance().log("MetaAdApiImpl", "init-->onSuccess");
                initStatistics();
                if (initCallback != null) {
                    initCallback.onInitSuccess();
                }
            }
        });
    }

    /**
     * 判断是否支持
     * Determine if supported
     *
     * @return boolean
     */
    @Override
    public boolean isSupported(int adType) {
        // Only types 1 (video) and 3 (interstitial) can return true; any other value, including a
        // banner type, falls through to false.
        switch (adType) {
            case 1:
                String videoAction = ActionUtil.concat(channelPackage, ".mpg.cm.wrapper");
                return ActionUtil.isSupportAdAction("com.meta.mpg.cm.wrapper", application)
                        || ActionUtil.isSupportAdAction(videoAction, application);
            case 3:
                String interstitialAdAction = ActionUtil.concat(channelPackage, ".interstitial.ad");
                return ActionUtil.isSupportAdAction(interstitialAdAction, application);
            default:
                break;
        }
        return false;
    }

    /**
     * 通过广播显示横幅广告
     * Displaying banner ads through broadcasting
     *
     * @param pos 广告id
     *            Receive Advertisement id
     */
    @Override
    public void showBannerAd(int pos, AdCallback adCallback) {
        LogUtil.getInstance().log("MetaAdApiImpl", "showBannerAd: pos:" + pos);
        // The banner path skips isSupported and checks only initialization; because it sends a
        // broadcast, a failure is reported only if sendBroadcast throws.
        if (isInitializedAndParamsValid(application, adCallback)) {
            Intent reqIntent = new Intent();
            reqIntent.putExtra("mpg_cm_pkg", application.getPackageName());
            reqIntent.putExtra("mpg_cm_key", appKey);
            reqIntent.putExtra("mpg_cm_pos", pos);
            // The action is built from the game's own package name, not from channelPackage, so it
            // does not depend on running in a channel.
            String action = ActionUtil.concat(application.getPackageName(), ".banner.ad");
            reqIntent.setAction(action);
            AdCallbacks.setBannerListener(adCallback);
            sendAdBroadcastByAction(application, adCallback, reqIntent);
        }
    }

    // 单例内部实现类
    private static class InstanceHolder {
        private static final AdApi INSTANCE = new AdApiImpl();
    }
}

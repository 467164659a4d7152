package com.adsdk.mobile.game.ads.util.log;

import com.sdk.mobile.ad.core.base.log.LogUtil;

/**
 * The ads layer's logger; hands each line on to LogUtil.
 */
public final class Logger {

    private static final Logger INSTANCE = new Logger();

    private Logger() {
    }

    public static Logger getInstance() {
        return INSTANCE;
    }

    public void log(String tag, String msg) {
        // Written at debug level under the given tag.
        LogUtil.getInstance().log(tag, msg);
    }
}

/*
 * Works out which package is the ad channel from the app's cache directory path, and holds the
 * result in static fields that AdApiImpl reads after initChannelPackage. A path containing the
 * marker substring counts as in-channel, and the first segment after the data-directory prefix
 * becomes the channel package. Otherwise the app's own package is stored, but the getter still
 * returns "" in that case.
 */
package com.b.a.a.a.impl;

import android.content.Context;
import android.text.TextUtils;

import com.sdk.mobile.ad.core.base.log.LogUtil;

final class ChannelUtil {

    private static final String TAG = "a";
    private static String channelPackage;
    private static boolean inChannel;

    /**
     * 获取 path 的 子片段
     *
     * @param path   路径
     * @param prefix 前缀 (a regular expression)
     * @return 子片段
     */
    private static String getPathSegment(String path, String prefix) {
        // prefix is a regular expression. Example: "/data/data/pkg/cache" becomes "pkg/cache", and
        // the split then yields "pkg".
        String dataPath = path.replaceFirst(prefix, "");
        LogUtil.getInstance().log(TAG, "path", dataPath);
        String[] splits = dataPath.split("/");
        return splits[0];
    }

    static void initChannelPackage(Context context) {
        String path = context.getCacheDir().getAbsolutePath();
        LogUtil.getInstance().log(TAG, "check path", path);
        // 缓存路径包含 "l/d" 时，取数据目录前缀之后的第一段作为渠道包名
        if (!TextUtils.isEmpty(path) && path.contains("l/d")) {
            LogUtil.getInstance().log(TAG, "inside");
            inChannel = true;
            // Callers reach getPathSegment only after this prefix test, so replaceFirst always
            // removes the leading prefix.
            if (path.startsWith("/data/data/")) {
                channelPackage = getPathSegment(path, "/data/data/");
            } else if (path.startsWith("/data/user/")) {
                // Any user or profile: "/data/user/10/pkg/cache" gives "pkg".
                channelPackage = getPathSegment(path, "/data/user/\\d+/");
            } else {
                // Any other directory layout leaves the package null, so getChannelPackage returns
                // "" even though inChannel is true.
                channelPackage = null;
            }
        } else {
            inChannel = false;
            channelPackage = context.getPackageName();
        }
        LogUtil.getInstance().log(TAG, "channelPackage", channelPackage);
    }

    static boolean isInChannel() {
        return inChannel;
    }

    static String getChannelPackage() {
        // Both conditions are needed. Outside a channel this returns "" even though channelPackage
        // holds the app's own package name.
        if (isInChannel() && !TextUtils.isEmpty(channelPackage)) {
            return channelPackage;
        }
        return "";
    }
}

/*
 * Builds intent action strings and checks whether any installed activity can handle an implicit
 * intent with a given action. An empty action string short-circuits to false, so
 * ActionUtil.concat's "" result for a missing package works as "unsupported".
 */
package com.b.a.a.a.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import com.sdk.mobile.ad.core.base.log.LogUtil;

import java.util.List;

public class ActionUtil {

    /**
     * 拼接 action
     *
     * @return String Action
     */
    public static String concat(String pkgChannel, String action) {
        // If either part is null or empty, this returns "" instead of a partial action, and
        // isSupportAdAction treats "" as unsupported.
        if (TextUtils.isEmpty(pkgChannel) || TextUtils.isEmpty(action)) {
            return "";
        }
        return pkgChannel + action;
    }

    /**
     * 判断 intent 是否能够解析
     *
     * @param context context
     * @param intent  intent
     * @return boolean
     */
    private static boolean canResolveIntent(Context context, Intent intent) {
        if (context != null && intent != null) {
            try {
                PackageManager pm = context.getPackageManager();
                // MATCH_DEFAULT_ONLY counts only activities whose filters include
                // CATEGORY_DEFAULT, which are the ones startActivity can reach with an implicit
                // intent.
                List<ResolveInfo> list = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
                return list != null && !list.isEmpty();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * 是否支持广告 action
     *
     * @param action  action
     * @param context 上下文
     *                Contextual
     * @return boolean
     */
    public static boolean isSupportAdAction(String action, Context context) {
        LogUtil.getInstance().log("BusinessUtil", "isSupportAdAction action: ", action);
        if (TextUtils.isEmpty(action) || context == null) return false;
        // The intent names only the action, with no package or component, so an activity in any
        // installed app can match.
        Intent intent = new Intent(action);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return canResolveIntent(context, intent);
    }
}

package com.sdk.mobile.ad.core.base.log;

import android.util.Log;

/**
 * Writes a line to the Android log, made of the given parts joined by spaces.
 */
public final class LogUtil {

    private static final LogUtil INSTANCE = new LogUtil();

    private LogUtil() {
    }

    public static LogUtil getInstance() {
        return INSTANCE;
    }

    public void log(String tag, Object... parts) {
        StringBuilder line = new StringBuilder();
        for (Object part : parts) {
            // Checks the built length, not the position, so an empty leading part gets no space:
            // ("", "a") gives "a". A null part prints as "null".
            if (line.length() > 0) {
                line.append(' ');
            }
            line.append(part);
        }
        Log.d(tag, line.toString());
    }
}

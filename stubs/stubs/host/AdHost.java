package stubs.host;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

/**
 * Stand-in for the host app that plays the ads, which is another app and no ad service runs here.
 * It serves the requests the SDK sends: a video activity start (action ending in .mpg.cm.wrapper,
 * request nested under android.intent.extra.INTENT), an interstitial activity start (.interstitial.ad)
 * and a banner broadcast (.banner.ad). It reads mpg_cm_pkg, mpg_cm_key and mpg_cm_pos, and answers
 * with broadcasts to the game's callback actions: shown, then for a video reward and closed
 * (not skipped), for an interstitial closed; a request without package or key fails. Whoever
 * runs the app registers its activity actions with the package manager and its receiver for
 * the banner action, and hands it each activity start.
 */
public final class AdHost extends BroadcastReceiver {

    public static final String VIDEO_ACTION = ".mpg.cm.wrapper";
    public static final String INTERSTITIAL_ACTION = ".interstitial.ad";
    public static final String BANNER_ACTION = ".banner.ad";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = String.valueOf(intent.getAction());
        if (action.endsWith(VIDEO_ACTION)) {
            Intent request = intent.getParcelableExtra(Intent.EXTRA_INTENT);
            serve(context, action, request == null ? new Intent() : request, ".mpg.cm.callback", 1, 4, 5);
        } else if (action.endsWith(INTERSTITIAL_ACTION)) {
            serve(context, action, intent, ".mpg.interstitial.callback", 1, 5);
        } else if (action.endsWith(BANNER_ACTION)) {
            serve(context, action, intent, ".mpg.banner.callback", 1);
        }
    }

    private static void serve(Context context, String action, Intent request, String callback, int... events) {
        String pkg = request.getStringExtra("mpg_cm_pkg");
        String key = request.getStringExtra("mpg_cm_key");
        int pos = request.getIntExtra("mpg_cm_pos", 0);
        Log.i("AdHost", "serve " + action + " pkg:" + pkg + " key:" + key + " pos:" + pos);
        if (TextUtils.isEmpty(pkg) || TextUtils.isEmpty(key)) {
            send(context, pkg + callback, 3, "request without package or key");
            return;
        }
        for (int event : events) {
            send(context, pkg + callback, event, event == 5 ? "false" : null);
        }
    }

    private static void send(Context context, String action, int event, String extra) {
        context.sendBroadcast(new Intent(action)
                .putExtra("callback_event", event)
                .putExtra("callback_extra", extra));
    }
}

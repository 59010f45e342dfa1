/*
 * Handles a connectivity broadcast by reading the Wi-Fi and mobile network state and sorting it
 * into an offline case and an other case. In each case it asks isTopActivityOwnApp whether an
 * activity of this app is on top of the front task, and returns early when it is not.
 */
package utils;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.List;

public class NetworkChangeReceiver extends BroadcastReceiver {
    private AppUtils appUtils = AppUtils.getInstance();

    @Override
    public void onReceive(final Context context, final Intent intent) {
        final ConnectivityManager connMgr = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo wifi = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo mobile = connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

        // The offline case needs both infos to be returned and neither to be connected; a null
        // info for either type sends control to the other branch.
        if ((wifi != null && mobile != null) && !(wifi.isConnected() || mobile.isConnected())) {
            if (isTopActivityOwnApp(context)) {

            } else {
                return;
            }
        } else {
            if (isTopActivityOwnApp(context)) {

            } else {
                return;
            }
        }
    }

    private static boolean isTopActivityOwnApp(Context context) {
        boolean isAppForeground = false;
        List<ActivityManager.RunningTaskInfo> taskInfo = ((ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE)).getRunningTasks(Integer.MAX_VALUE);

        if (taskInfo.size() > 0) {
            // Only the first task, the one in front, is checked; its top activity's package is
            // compared to this app's package ignoring case.
            ComponentName componentInfo = taskInfo.get(0).topActivity;
            if (componentInfo.getPackageName().equalsIgnoreCase(context.getPackageName())) {
                isAppForeground = true;
            }
        }
        return isAppForeground;
    }
}

/*
 * Dispatches dashboard messages by their what code. Code 6001 parses msg.obj as JSON and shows a
 * daily-reward dialog with the formatted win amount. Code 6002 shows the interstitial ad, 6003
 * opens the out-of-chips dialog, and 6004 refreshes the chips counter from the stored chip count.
 * Returning false lets the Handler's own handleMessage run afterwards.
 */
package com.jaldavex.truco;

import android.os.Handler;
import android.os.Message;

import org.json.JSONObject;

import utils.PreferenceManager;

final class MessageHandler implements Handler.Callback {
    private Dashboard dashboard;

    MessageHandler(Dashboard dashboard) {
        this.dashboard = dashboard;
    }

    @Override
    public final boolean handleMessage(Message msg) {
        if (msg.what == 6001) {
            try {
                // msg.obj must convert to a JSON object with an integer win field; otherwise the
                // exception is printed and no dialog appears.
                JSONObject obj = new JSONObject(msg.obj.toString());
                dashboard.showMessageDialog(dashboard.getResources().getString(R.string.DailyReward), dashboard.getResources().getString(R.string.Youhavecollected) + " " + dashboard.appUtils.formatNumber((long) obj.getInt("win")) + " " + dashboard.getResources().getString(R.string.ChipsComeBackTomorrowforMore), 22);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (msg.what == 6002) {
            try {
                Dashboard.showInterstitialAd();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
        if (msg.what == 6003) {
            try {
                dashboard.showOutOfChipsDialog();
            } catch (Exception e3) {
                e3.printStackTrace();
            }
        }
        if (msg.what == 6004) {
            // Unlike the other codes, this one is not wrapped in try, so an exception here reaches
            // the handler's caller.
            dashboard.chipsCounter.setText(dashboard.appUtils.formatNumber(PreferenceManager.getChips()));
        }
        return false;
    }
}

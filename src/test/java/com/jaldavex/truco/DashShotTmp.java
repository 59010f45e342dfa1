package com.jaldavex.truco;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.util.Calendar;

import utils.PreferenceManager;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DashShotTmp {
    static void shot(View v, String name) throws Exception {
        v.measure(View.MeasureSpec.makeMeasureSpec(640, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 640, 360);
        Bitmap b = Bitmap.createBitmap(640, 360, Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        try (FileOutputStream o = new FileOutputStream("/tmp/dash/shots/" + name + ".png")) { b.compress(Bitmap.CompressFormat.PNG, 100, o); }
    }
    @Test
    public void shots() throws Exception {
        int today = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        DashboardTest.usedYesterday(today, 2);

        Dashboard d = DashboardTest.startDashboard();
        shot(d.getWindow().getDecorView(), "dashboard");
        d.onBackPressed(); shadowOf(Looper.getMainLooper()).idle(); View dv = ShadowDialog.getLatestDialog().getWindow().getDecorView(); Bitmap b = Bitmap.createBitmap(Math.max(1,dv.getWidth()), Math.max(1,dv.getHeight()), Bitmap.Config.ARGB_8888); dv.draw(new Canvas(b)); try (FileOutputStream o = new FileOutputStream("/tmp/dash/shots/exit.png")) { b.compress(Bitmap.CompressFormat.PNG, 100, o); }
        Intent bonus = shadowOf(d).getNextStartedActivity();
        Dailybonus db = Robolectric.buildActivity(Dailybonus.class, bonus).setup().get();
        shot(db.getWindow().getDecorView(), "dailybonus");
        DashboardTest.click(d.findViewById(R.id.btn_help));
        Activity h = Robolectric.buildActivity(Help.class, shadowOf(d).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        shot(h.getWindow().getDecorView(), "help");
        DashboardTest.click(h.findViewById(R.id.btnVira_Manilhas));
        shot(h.getWindow().getDecorView(), "help2");
        DashboardTest.click(d.findViewById(R.id.setting_btn));
        Activity s = Robolectric.buildActivity(Setting.class, shadowOf(d).getNextStartedActivity()).setup().get();
        shot(s.getWindow().getDecorView(), "setting");
        PreferenceManager.setLanguage("pt");
        Dashboard d2 = Robolectric.buildActivity(Dashboard.class).setup().get();
        shot(d2.getWindow().getDecorView(), "dashboard_pt");
    }
}

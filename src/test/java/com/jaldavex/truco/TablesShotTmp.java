package com.jaldavex.truco;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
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
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TablesShotTmp {
    @Test
    public void shots() throws Exception {
        Activity splash = Robolectric.buildActivity(Splash.class).setup().get();
        utils.AppUtils.getInstance().calculateDisplaySize(splash);
        utils.AppUtils.getInstance().typeface = android.graphics.Typeface.createFromAsset(splash.getAssets(), "fonts/Folks-Bold.ttf");
        utils.AppUtils.getInstance().mode = 4;
        PlayOnTable t = Robolectric.buildActivity(PlayOnTable.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        t.findViewById(R.id.select4).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        shot(t.getWindow().getDecorView(), "playontable");
        t.joinTable(8);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog d = ShadowDialog.getLatestDialog();
        shot(d.getWindow().getDecorView(), "dialog");
        PrivateTable p = Robolectric.buildActivity(PrivateTable.class).setup().get();
        ((android.widget.SeekBar) p.findViewById(R.id.loading_slider)).setProgress(33);
        shadowOf(Looper.getMainLooper()).idle();
        shot(p.getWindow().getDecorView(), "privatetable");
        utils.PreferenceManager.setLanguage("pt");
        PrivateTable q = Robolectric.buildActivity(PrivateTable.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        shot(q.getWindow().getDecorView(), "privatetable-pt");
        PlayOnTable r = Robolectric.buildActivity(PlayOnTable.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        shot(r.getWindow().getDecorView(), "playontable-pt");
        PrivateTable z = Robolectric.buildActivity(PrivateTable.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        shot(z.getWindow().getDecorView(), "privatetable-pt2");
    }
    static void shot(View v, String name) throws Exception {
        System.out.println(name + " " + v.getWidth() + "x" + v.getHeight());
        Bitmap b = Bitmap.createBitmap(Math.max(1, v.getWidth()), Math.max(1, v.getHeight()), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        try (FileOutputStream o = new FileOutputStream("/tmp/tables-shots/" + name + ".png")) { b.compress(Bitmap.CompressFormat.PNG, 100, o); }
    }
}

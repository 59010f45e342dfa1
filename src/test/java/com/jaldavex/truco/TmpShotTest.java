package com.jaldavex.truco;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Collections;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import utils.AppUtils;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TmpShotTest {
    @Test
    public void shot() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        AppUtils.getInstance().calculateDisplaySize(app);
        ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
        top.topActivity = new ComponentName(app, Playing.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(top));
        for (int players : new int[] {2, 4, 6}) {
            Playing p = Robolectric.buildActivity(Playing.class, new Intent(app, Playing.class).putExtra("player", players)).setup().get();
            for (int i = 0; i < 100 && !p.cardPending; i++) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            save(p, "/tmp/shot" + players + ".png");
            if (players == 4) {
                p.myScore = 11;
                p.findViewById(R.id.winner_frm).setVisibility(View.VISIBLE);
                Playing.showGameResult(p, 0);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
                save(p, "/tmp/shotresult4.png");
            }
            p.finish();
        }
    }
    private void save(Playing p, String f) throws Exception {
        View root = p.getWindow().getDecorView();
        Bitmap b = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(b));
        try (FileOutputStream o = new FileOutputStream(f)) { b.compress(Bitmap.CompressFormat.PNG, 100, o); }
    }
}

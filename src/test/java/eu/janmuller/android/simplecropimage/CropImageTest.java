/*
 * Opens CropImage on a generated 1000 × 600 JPEG, naming the input in image-path1 and the output
 * file in image-path. It checks the crop box placed for several aspect ratios, that rotating
 * places a single box again, and that Save writes out exactly the boxed area and returns
 * RESULT_OK. Native graphics mode makes bitmaps decode, compress and report their real sizes.
 */
package eu.janmuller.android.simplecropimage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Looper;

import com.jaldavex.truco.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/** The crop screen's box placement (FaceDetectionRunnable and PlaceHighlightsRunnable) and the Save that cuts that box out. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropImageTest {

    @Test
    public void theBoxIsCentredFourFifthsOfTheShorterSideInTheAskedAspect() throws Exception {
        File image = picture(1000, 600);
        // aspect X, aspect Y, then the box: left, top, right, bottom
        int[][] cases = {{6, 6, 260, 60, 740, 540}, {4, 3, 260, 120, 740, 480}, {3, 4, 320, 60, 680, 540},
                {0, 0, 260, 60, 740, 540}};
        for (int[] c : cases) {
            CropImage crop = crop(image, c[0], c[1]);
            assertEquals(new Rect(c[2], c[3], c[4], c[5]), crop.crop.getCropRect());
            assertTrue(crop.crop.focused);
        }
    }

    @Test
    public void aRotationPlacesTheBoxAgainAndSaveCutsIt() throws Exception {
        CropImage crop = crop(picture(1000, 600), 4, 3);
        // After rotating right the image is 600 × 1000, so the 480 × 360 box sits at (600 − 480) /
        // 2 = 60 and (1000 − 360) / 2 = 320.
        crop.findViewById(R.id.rotateRight).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // One box, not two: the box from before the rotation is replaced.
        assertEquals(1, crop.imageView.highlightViews.size());
        assertEquals(new Rect(60, 320, 540, 680), crop.crop.getCropRect());

        crop.findViewById(R.id.save).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        Bitmap saved = BitmapFactory.decodeFile(shadowOf(crop).getResultIntent().getStringExtra("image-path"));
        // The saved file's size equals the box, 480 × 360.
        assertEquals(480, saved.getWidth());
        assertEquals(360, saved.getHeight());
    }

    private static File picture(int width, int height) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3060C0);
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "picked.jpg");
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        return file;
    }

    private static CropImage crop(File image, int aspectX, int aspectY) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CropImage.class)
                .putExtra("image-path", new File(image.getParent(), "cropped.jpg").getPath())
                .putExtra("image-path1", image.getPath())
                .putExtra("aspectX", aspectX).putExtra("aspectY", aspectY);
        // visible() attaches the window so the views get laid out, and the idle lets the posted
        // box placement run.
        CropImage crop = Robolectric.buildActivity(CropImage.class, intent).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        return crop;
    }
}

// Stand-in for a missing part of the vendored crop library (eu.janmuller.android.simplecropimage):
// the crop screen. It loads the picked image ("image-path1"), shows it with a crop box of the
// asked aspect ("aspectX"/"aspectY"), rotates it, and on Save writes the crop as JPEG to
// "image-path" and returns that path with RESULT_OK; Cancel returns RESULT_CANCELED.
package eu.janmuller.android.simplecropimage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;

import com.jaldavex.truco.R;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class CropImage extends Activity {
    /** Longest side of the loaded image; larger pictures are sampled down by powers of two. */
    private static final int IMAGE_MAX_SIZE = 1024;

    /** True when more than one face was found (set by j). */
    boolean a;
    /** The selected crop box. */
    k c;
    /** Places the crop box (face detection, else a centred box); run at start and after a rotation. */
    Runnable d;
    /** Face detection on. */
    boolean i = true;
    /** Circle crop: the 4th argument of k.a. */
    boolean j;
    Handler k = new Handler();
    /** Aspect of the crop box, X to Y; 0 leaves it square. */
    int l, m;
    /** The crop view. */
    CropImageView q;
    /** The image being cropped. */
    Bitmap s;
    private String imagePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cropimage);
        q = (CropImageView) findViewById(R.id.image);

        Bundle extras = getIntent().getExtras();
        imagePath = extras.getString("image-path");
        l = extras.getInt("aspectX");
        m = extras.getInt("aspectY");
        s = loadBitmap(extras.getString("image-path1"));
        if (s == null) {
            finish();
            return;
        }

        findViewById(R.id.discard).setOnClickListener(new b_2(this));
        findViewById(R.id.save).setOnClickListener(new c(this));
        findViewById(R.id.rotateLeft).setOnClickListener(new d(this));
        findViewById(R.id.rotateRight).setOnClickListener(new e(this));

        q.a(new RotateBitmap(s), true);
        d = new i(this);
        // Posted to the view, so the box is placed once the view is laid out.
        q.post(d);
    }

    private static Bitmap loadBitmap(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        while (options.outWidth / sampleSize > IMAGE_MAX_SIZE || options.outHeight / sampleSize > IMAGE_MAX_SIZE) {
            sampleSize *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Save: cuts the selected box out of the image and hands it to saveOutput through h. Nothing
     * happens before a box is placed.
     */
    void onSaveClicked() {
        if (c == null) {
            return;
        }
        Rect rect = c.getCropRect();
        Bitmap croppedImage = Bitmap.createBitmap(s, rect.left, rect.top, rect.width(), rect.height());
        k.post(new h(this, croppedImage));
    }

    /** Writes the crop to the "image-path" file and returns that path with RESULT_OK. */
    void saveOutput(Bitmap croppedImage) {
        OutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(imagePath);
            croppedImage.compress(Bitmap.CompressFormat.JPEG, 90, outputStream);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        Intent intent = new Intent();
        intent.putExtra("image-path", imagePath);
        setResult(RESULT_OK, intent);
        finish();
    }
}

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

    /** True when more than one face was found (set by PlaceHighlightsRunnable). */
    boolean multipleFaces;
    /** The selected crop box. */
    HighlightView crop;
    /** Places the crop box (face detection, else a centred box); run at start and after a rotation. */
    Runnable runFaceDetection;
    /** Face detection on. */
    boolean doFaceDetection = true;
    /** Circle crop: the 4th argument of HighlightView.setup. */
    boolean circleCrop;
    Handler handler = new Handler();
    /** Aspect of the crop box, X to Y; 0 leaves it square. */
    int aspectX, aspectY;
    /** The crop view. */
    CropImageView imageView;
    /** The image being cropped. */
    Bitmap bitmap;
    private String imagePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cropimage);
        imageView = (CropImageView) findViewById(R.id.image);

        // Only these extras are read here; the library's CropImage also takes others, such as
        // scale, which this stub ignores.
        Bundle extras = getIntent().getExtras();
        imagePath = extras.getString("image-path");
        aspectX = extras.getInt("aspectX");
        aspectY = extras.getInt("aspectY");
        bitmap = loadBitmap(extras.getString("image-path1"));
        if (bitmap == null) {
            finish();
            return;
        }

        findViewById(R.id.discard).setOnClickListener(new CancelClickListener(this));
        findViewById(R.id.save).setOnClickListener(new SaveClickListener(this));
        findViewById(R.id.rotateLeft).setOnClickListener(new RotateLeftClickListener(this));
        findViewById(R.id.rotateRight).setOnClickListener(new RotateRightClickListener(this));

        imageView.setImageRotateBitmapResetBase(new RotateBitmap(bitmap), true);
        runFaceDetection = new FaceDetectionRunnable(this);
        // Posted to the view, so the box is placed once the view is laid out.
        imageView.post(runFaceDetection);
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
     * Save: cuts the selected box out of the image and hands it to saveOutput through
     * SaveOutputRunnable. Nothing happens before a box is placed.
     */
    void onSaveClicked() {
        if (crop == null) {
            return;
        }
        Rect rect = crop.getCropRect();
        Bitmap croppedImage = Bitmap.createBitmap(bitmap, rect.left, rect.top, rect.width(), rect.height());
        // Here the crop is cut and written on the main thread, while the library's CropImage saves
        // it as a background job behind a progress dialog.
        handler.post(new SaveOutputRunnable(this, croppedImage));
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

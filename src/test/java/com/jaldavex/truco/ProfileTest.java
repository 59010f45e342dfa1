/*
 * Drives the Profile screen under Robolectric, reaching it the way a player does, by clicking the
 * player's frame on Dashboard. The tests cover the name change, a pick from the avatar store, a
 * gallery or camera photo passed through the crop screen, how results are routed by request code,
 * and the storage-permission path through Dexter. Each started Intent is either built into a new
 * activity with ActivityController or answered with receiveResult. The main looper is idled after
 * each step so that posted work finishes before the assertions. Outcomes are read back through
 * PreferenceManager and the widgets of both screens.
 */
package com.jaldavex.truco;

import static com.jaldavex.truco.Launch.startDashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.karumi.dexter.DexterActivity;

import eu.janmuller.android.simplecropimage.CropImage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.time.Duration;

import utils.AppUtils;
import utils.PreferenceManager;

/** Profile, the avatar store and the photo with its crop, from the start. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileTest {

    /**
     * Shared singleton: it measures the display before each test, and it formats the chip count
     * the same way the screen is expected to.
     */
    private final AppUtils app = AppUtils.getInstance();

    @Before
    public void storageMountedAndScreenMeasured() {
        // Mounted storage lets the picture files below be written under the external storage root,
        // where Profile also looks.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        app.calculateDisplaySize(RuntimeEnvironment.getApplication());
    }

    /**
     * On a fresh start the name is Guest, the chips are shown through the same formatCount, and
     * all four statistics read 0.
     */
    @Test
    public void profileShowsTheStatisticsAndChangesTheName() throws Exception {
        ActivityController<Dashboard> dashboard = startDashboard();
        Profile profile = openProfile(dashboard.get());
        assertEquals("Guest", text(profile, R.id.profile_username));
        assertEquals(app.formatCount(PreferenceManager.getChips()), text(profile, R.id.profile_chips));
        for (int id : new int[]{R.id.GameWon_get, R.id.GamePlayed_get, R.id.GameLost_get, R.id.BiggestHandWon_get}) {
            assertEquals("0", text(profile, id));
        }

        View changeName = profile.findViewById(R.id.profile_changename);
        EditText field = (EditText) profile.findViewById(R.id.editname);
        // This first click happens before any text is typed, so the later clicks are the ones that
        // submit the field.
        click(changeName);
        field.setText("   ");
        click(changeName);
        // A name of only spaces is refused with a toast and leaves the stored name unchanged.
        assertEquals(profile.getString(R.string.Please_Enter_Your_Username), ShadowToast.getTextOfLatestToast());
        assertEquals("Guest", PreferenceManager.getUserName());
        // The name typed after the refusal is the one saved.
        field.setText(" Maria ");
        click(changeName);
        // " Maria " is stored trimmed, and the edit field is hidden afterwards.
        assertEquals("Maria", PreferenceManager.getUserName());
        assertEquals("Maria", text(profile, R.id.profile_username));
        assertEquals(View.GONE, field.getVisibility());

        // Dashboard shows the new name only after a pause-to-resume cycle, as when the player
        // comes back from Profile.
        resume(dashboard);
        assertEquals("Maria", text(dashboard.get(), R.id.da_name));
    }

    @Test
    public void thePickedAvatarShowsOnProfileAndDashboard() throws Exception {
        ActivityController<Dashboard> dashboard = startDashboard();
        ActivityController<Profile> profile = profileController(dashboard.get());
        Dialog popup = openAvatarPopup(profile.get());
        popup.findViewById(R.id.btnavatarstore).performClick();
        // The store button closes the popup before the store opens.
        assertFalse(popup.isShowing());
        // The store is built from the Intent that Profile started, so it gets the same extras.
        Avtar store = Robolectric.buildActivity(Avtar.class, shadowOf(profile.get()).getNextStartedActivity()).setup().get();
        GridView grid = (GridView) store.findViewById(R.id.avatar_grid);
        assertEquals(12, grid.getAdapter().getCount());

        // Child 3 is the fourth cell: it stores drawable u4 and avatar index 3, then the store
        // finishes.
        grid.getChildAt(3).performClick();
        assertTrue(store.isFinishing());
        assertEquals(R.drawable.u4, PreferenceManager.getProfilePic());
        assertEquals(3, PreferenceManager.getAvatarIndex());
        // Profile picks up the stored avatar only on resume.
        profile.pause().resume();
        assertEquals(R.drawable.u4, shownResource(profile.get(), R.id.profile_avtarimage));
        resume(dashboard);
        assertEquals(R.drawable.u4, shownResource(dashboard.get(), R.id.pic_D));
    }

    @Test
    public void aGalleryPictureIsCroppedAndShownAndACancelledCameraCropKeepsIt() throws Exception {
        grantStorage();
        ActivityController<Dashboard> dashboard = startDashboard();
        Profile profile = openProfile(dashboard.get());
        openAvatarPopup(profile).findViewById(R.id.btngallery).performClick();
        ShadowActivity.IntentForResult chooser = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals(1, chooser.requestCode);
        // The gallery request is a chooser with request code 1 that wraps an ACTION_GET_CONTENT
        // intent in EXTRA_INTENT.
        assertEquals(Intent.ACTION_GET_CONTENT, ((Intent) chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());

        Uri picked = Uri.parse("content://media/external/images/media/7");
        // The content URI is served from a 400x300 JPEG, so Profile reads real image bytes.
        shadowOf(profile.getContentResolver()).registerInputStream(picked, new FileInputStream(picture("gallery.jpg", 400, 300)));
        shadowOf(profile).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(picked));
        ShadowActivity.IntentForResult asked = shadowOf(profile).getNextStartedActivityForResult();
        CropImage crop = startCrop(asked);
        crop.findViewById(R.id.rotateLeft).performClick();
        // Rotation and saving post work to the main looper, so it is idled before the next step.
        idle();
        crop.findViewById(R.id.save).performClick();
        idle();
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        Intent result = shadowOf(crop).getResultIntent();
        Bitmap saved = BitmapFactory.decodeFile(result.getStringExtra("image-path"));
        // Rotated to 300x400, the square box is 4/5 of 300.
        assertEquals(240, saved.getWidth());
        assertEquals(240, saved.getHeight());
        // Feeding the crop's own result back to Profile makes its "image-path" the stored user
        // picture.
        shadowOf(profile).receiveResult(asked.intent, Activity.RESULT_OK, result);
        assertEquals(result.getStringExtra("image-path"), PreferenceManager.getUserPicture());
        Bitmap shown = shownBitmap(profile, R.id.profile_avtarimage);
        // The picture is shown at 256 wide on both screens, whatever size the saved file has.
        assertEquals(256, shown.getWidth());
        resume(dashboard);
        assertEquals(256, shownBitmap(dashboard.get(), R.id.pic_D).getWidth());

        // The camera writes its picture where EXTRA_OUTPUT says; a cancelled crop changes nothing.
        click(profile.findViewById(R.id.profile_changeavatar));
        // The popup is reopened each time, because picking the gallery closed it.
        ShadowDialog.getLatestDialog().findViewById(R.id.btncamera).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        assertEquals(2, camera.requestCode);
        assertNotNull(camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        // The camera returns no data Intent, so the photo file must exist before the result
        // arrives.
        picture("temp_photo1.jpg", 400, 300);
        shadowOf(profile).receiveResult(camera.intent, Activity.RESULT_OK, null);
        asked = shadowOf(profile).getNextStartedActivityForResult();
        crop = startCrop(asked);
        crop.findViewById(R.id.discard).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(crop).getResultCode());
        shadowOf(profile).receiveResult(asked.intent, Activity.RESULT_CANCELED, null);
        assertEquals(result.getStringExtra("image-path"), PreferenceManager.getUserPicture());
        // Comparing identity proves that the same Bitmap object is still shown, and that nothing
        // was reloaded.
        assertTrue(shown == shownBitmap(profile, R.id.profile_avtarimage));
    }

    /**
     * onActivityResult is called directly with every combination that must be ignored: a cancelled
     * gallery result, a gallery result with no data, crop code 3 with no path, and the unknown
     * code 101.
     */
    @Test
    public void resultsAreHandledByRequestCodeAndOnlyWhenOk() throws Exception {
        grantStorage();
        // The stored picture is emptied first, so that any write by the calls below would show.
        PreferenceManager.setUserPicture("");
        Profile profile = Robolectric.buildActivity(Profile.class).setup().get();
        profile.onActivityResult(1, Activity.RESULT_CANCELED, new Intent().setData(Uri.parse("content://x/1")));
        profile.onActivityResult(1, Activity.RESULT_OK, new Intent());
        profile.onActivityResult(3, Activity.RESULT_OK, new Intent());
        profile.onActivityResult(101, Activity.RESULT_OK, null);
        assertNull(shadowOf(profile).getNextStartedActivity());
        assertEquals("", PreferenceManager.getUserPicture());

        // A camera result with no data still starts the crop, with code 3, on temp_photo1.jpg
        // under the storage root; the 6:6 aspect asks for a square box.
        profile.onActivityResult(2, Activity.RESULT_OK, null);
        ShadowActivity.IntentForResult crop = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals(3, crop.requestCode);
        assertEquals(new File(Environment.getExternalStorageDirectory(), "temp_photo1.jpg").getPath(),
                crop.intent.getStringExtra("image-path1"));
        assertEquals(6, crop.intent.getIntExtra("aspectX", 0));
        assertEquals(6, crop.intent.getIntExtra("aspectY", 0));
    }

    @Test
    public void grantingTheStoragePermissionFromTheCameraButtonOpensTheCamera() throws Exception {
        // Unmounted: the camera gets no FileProvider URI (FileProvider keeps the first test's storage root).
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        Profile profile = Robolectric.buildActivity(Profile.class, new Intent().putExtra("FromDashboard", true)).setup().get();
        // Without the permission, the camera button starts DexterActivity instead of the camera.
        openAvatarPopup(profile).findViewById(R.id.btncamera).performClick();
        Intent request = shadowOf(profile).getNextStartedActivity();
        assertEquals(DexterActivity.class.getName(), request.getComponent().getClassName());
        // Building Dexter's activity makes it issue the system permission request, whose request
        // code the answer must carry.
        DexterActivity dexter = Robolectric.buildActivity(DexterActivity.class, request).setup().get();
        int requestCode = shadowOf(dexter).getLastRequestedPermission().requestCode;
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(dexter).getNextStartedActivity().getAction());
        grantStorage();
        // Both permissions are granted in the shadow before Dexter is told 0, PERMISSION_GRANTED,
        // so any later check agrees.
        dexter.onRequestPermissionsResult(requestCode,
                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{0, 0});
        // The clock moves a second so that work posted after the grant runs before the camera
        // Intent is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(profile).getNextStartedActivity().getAction());
    }

    /**
     * Grants both storage permissions on the application, so the gallery and camera buttons act at
     * once in the tests that call it.
     */
    private static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** A picture file of that size, as a gallery or camera would leave it. */
    private static File picture(String name, int width, int height) throws Exception {
        // The bitmap is filled with one colour and written as a JPEG at quality 90, under the same
        // root that Profile reads temp_photo1.jpg from.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(200, 60, 30));
        File file = new File(Environment.getExternalStorageDirectory(), name);
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        return file;
    }

    /** Starts the crop screen Profile asked for. */
    private static CropImage startCrop(ShadowActivity.IntentForResult started) {
        // Code 3 is the crop request, both after the gallery and after the camera.
        assertEquals(3, started.requestCode);
        // visible() attaches the window so that the crop view is laid out before its buttons are
        // pressed.
        CropImage crop = Robolectric.buildActivity(CropImage.class, started.intent).setup().visible().get();
        idle();
        return crop;
    }

    private static Dialog openAvatarPopup(Profile profile) {
        click(profile.findViewById(R.id.profile_changeavatar));
        // The popup is taken as the latest dialog, so nothing else may open a dialog between the
        // click and this line.
        return ShadowDialog.getLatestDialog();
    }

    private static int shownResource(Activity activity, int id) {
        // The shadow reports the resource id that the drawable was created from, which
        // distinguishes one avatar from another.
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static Bitmap shownBitmap(Activity activity, int id) {
        // A photo is expected to be shown as a BitmapDrawable; any other drawable fails here with
        // a ClassCastException.
        return ((BitmapDrawable) ((ImageView) activity.findViewById(id)).getDrawable()).getBitmap();
    }

    private static Profile openProfile(Dashboard dashboard) {
        return profileController(dashboard).get();
    }

    /** Clicks the player's frame on Dashboard and starts the Profile it opens. */
    private static ActivityController<Profile> profileController(Dashboard dashboard) {
        click(dashboard.findViewById(R.id.profile_container));
        Intent intent = null;
        // Every started Intent is drained, and the last one aimed at Profile is kept, because the
        // click may start other activities as well.
        for (Intent next; (next = shadowOf(dashboard).getNextStartedActivity()) != null; ) {
            if (next.getComponent().getClassName().equals(Profile.class.getName())) {
                intent = next;
            }
        }
        ActivityController<Profile> profile = Robolectric.buildActivity(Profile.class, intent).setup();
        // Posted work from Profile's setup runs before the caller asserts.
        idle();
        return profile;
    }

    private static void resume(ActivityController<Dashboard> dashboard) {
        // The full pause, stop, restart, start and resume cycle matches a return from another
        // screen, so Dashboard rereads what Profile changed.
        dashboard.pause().stop().restart().start().resume();
        idle();
    }

    /** The screens ignore a click within a second of the last one. */
    private static void click(View view) {
        // Moving the clock 1100 ms puts each click just past that one-second window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        view.performClick();
        idle();
    }

    private static void idle() {
        // Runs everything already queued on the main looper, without moving the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity activity, int id) {
        // getText returns a CharSequence, so it is turned into a String to compare with
        // assertEquals.
        return String.valueOf(((TextView) activity.findViewById(id)).getText());
    }
}

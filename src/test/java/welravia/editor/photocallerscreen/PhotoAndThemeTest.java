/*
 * Robolectric tests that drive the photo caller screen through its activities. They cover three
 * behaviours: the incoming switch refuses to turn on until a default photo is picked and cropped,
 * then toggles and keeps its state in preferences; the outgoing switch changes only its icon; and
 * a chosen theme sets the call screen's answer and reject images. The static helpers build the
 * shared steps: a temp PNG as the gallery result, the gallery-then-crop round trip, and reading
 * which drawable resource an ImageView was built from.
 */
package welravia.editor.photocallerscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RealGetBitmap.class)
public class PhotoAndThemeTest {

    @Before
    public void freshFileProviderRoots() {
        // FileProvider caches its roots, and each test gets its own external storage folder, so a
        // stale root would point at an earlier test's folder.
        RealGetBitmap.reset();
    }

    static File defaultPhoto() {
        // The crop screen saves the default photo here, and the incoming test decodes this file to
        // check what was written.
        return new File(Environment.getExternalStorageDirectory(), "Photo Caller Screen/photo.jpeg");
    }

    /** A picture of the given size as the gallery would hand it back. */
    static Intent pickedPicture(int width, int height) throws Exception {
        File file = File.createTempFile("picked", ".png");
        file.deleteOnExit();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The width and height matter because the saved crop's size is asserted afterwards.
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return new Intent().setData(Uri.fromFile(file));
    }

    /** Answers the gallery request that the activity made with the picture, then saves the crop screen it opens. */
    static void pickAndSave(Activity activity, Intent picture) {
        // The activity must already have started the gallery pick; receiveResult hands the picture
        // to it, and in response it starts the crop screen fetched next.
        Intent gallery = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        shadowOf(activity).receiveResult(gallery, Activity.RESULT_OK, picture);
        Intent crop = shadowOf(activity).getNextStartedActivity();
        CropActivity cropActivity = Robolectric.buildActivity(CropActivity.class, crop).setup().get();
        cropActivity.findViewById(R.id.btn_save).performClick();
        assertEquals("Photo saved", ShadowToast.getTextOfLatestToast());
        assertTrue(cropActivity.isFinishing());
    }

    /** The main screen, with the incoming switch clicked once. */
    static StartActivity clickIncoming() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        start.findViewById(R.id.incomingService).performClick();
        return start;
    }

    static int imageOf(Activity activity, int id) {
        // getCreatedFromResId gives the resource id the drawable was loaded from, so assertions
        // compare R.drawable ids rather than pixels.
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void incomingSwitchNeedsDefaultPhotoThenTogglesAndPersists() throws Exception {
        StartActivity start = clickIncoming();
        // With no saved photo, the first click only shows this toast and leaves the service
        // preference off.
        assertEquals("Select Default Photo...", ShadowToast.getTextOfLatestToast());
        assertFalse(Preferences_Value.getServiceOnOff(Preferences_Value.CALL_SERVICE_ON, start));

        pickAndSave(start, pickedPicture(300, 200));
        BitmapFactory.Options saved = new BitmapFactory.Options();
        saved.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(defaultPhoto().getPath(), saved);
        assertEquals("image/jpeg", saved.outMimeType);
        // A 300 by 200 pick comes back as a 200 by 200 JPEG.
        assertEquals(200, saved.outWidth);
        assertEquals(200, saved.outHeight);

        start.findViewById(R.id.incomingService).performClick();
        assertTrue(Preferences_Value.getServiceOnOff(Preferences_Value.CALL_SERVICE_ON, start));
        assertEquals(R.drawable.incomingon, imageOf(start, R.id.incomingService));
        // A fresh activity starts from the stored preference, so its icon shows whether the on
        // state was persisted.
        StartActivity reopened = Robolectric.buildActivity(StartActivity.class).setup().get();
        assertEquals(R.drawable.incomingon, imageOf(reopened, R.id.incomingService));
        reopened.findViewById(R.id.incomingService).performClick();
        // The preference is read through the first activity's context, yet it sees the change made
        // in the reopened one.
        assertFalse(Preferences_Value.getServiceOnOff(Preferences_Value.CALL_SERVICE_ON, start));
        assertEquals(R.drawable.incomingservice, imageOf(reopened, R.id.incomingService));
    }

    @Test
    public void outgoingIconTogglesInMemory() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        start.findViewById(R.id.outgoingService).performClick();
        assertEquals(R.drawable.outgoingon, imageOf(start, R.id.outgoingService));
        start.findViewById(R.id.outgoingService).performClick();
        assertEquals(R.drawable.outgoingservice, imageOf(start, R.id.outgoingService));
        // The third click turns the icon on again, but the reopened screen still shows it off, so
        // this state lives only in the activity.
        start.findViewById(R.id.outgoingService).performClick();
        StartActivity reopened = Robolectric.buildActivity(StartActivity.class).setup().get();
        assertEquals(R.drawable.outgoingservice, imageOf(reopened, R.id.outgoingService));
    }

    static IncomingActivity ringingCallScreen() {
        TelephonyManager telephony = RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class);
        // The call screen is built while a ringing call from this number is in progress.
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING, "5550100");
        return Robolectric.buildActivity(IncomingActivity.class).setup().get();
    }

    @Test
    public void chosenThemeSetsCallScreenButtons() {
        IncomingActivity unchosen = ringingCallScreen();
        // Before any theme is chosen, the call screen uses theme 1's buttons.
        assertEquals(R.drawable.theme_call_1, imageOf(unchosen, R.id.answer));
        assertEquals(R.drawable.theme_end_1, imageOf(unchosen, R.id.reject));

        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        start.findViewById(R.id.setTheme).performClick();
        Intent themes = shadowOf(start).getNextStartedActivity();
        SetThemeActivity setTheme = Robolectric.buildActivity(SetThemeActivity.class, themes).setup().get();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The theme screen's dialog closes only once the main looper has advanced three seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        setTheme.findViewById(R.id.select7).performClick();
        assertEquals("Theme 7 selected", ShadowToast.getTextOfLatestToast());
        assertTrue(setTheme.isFinishing());
        // Choosing a theme finishes this screen and starts the main screen again.
        assertEquals(StartActivity.class.getName(), shadowOf(setTheme).getNextStartedActivity().getComponent().getClassName());
        IncomingActivity chosen = ringingCallScreen();
        assertEquals(R.drawable.theme_call_7, imageOf(chosen, R.id.answer));
        assertEquals(R.drawable.theme_end_7, imageOf(chosen, R.id.reject));
    }
}

/*
 * Robolectric tests for the incoming-call path: PhonecallReceiver, the IncomingActivity it starts,
 * and that screen's reject and answer buttons. Each test saves a default photo and sets the call
 * switch through StartActivity. It then rings with a real phone-state broadcast while the shadow
 * TelephonyManager reports ringing, and builds IncomingActivity from the intent the receiver
 * started. Two nested shadows replace parts of the system: one lets endCall succeed, and the other
 * records the media keys sent to telecom's session.
 */
package welravia.editor.photocallerscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.media.session.MediaSessionManager;
import android.os.Environment;
import android.os.Looper;
import android.provider.ContactsContract;
import android.telecom.TelecomManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaController;
import org.robolectric.shadows.ShadowTelecomManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import stubs.ContactsProvider;
import welravia.editor.photocallerscreen.model.ContactData;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RealGetBitmap.class)
public class IncomingCallTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void contacts() {
        RealGetBitmap.reset();
        ContactsProvider.contacts.clear();
        // The only phone-book entry, with the number every test rings, so the name lookup finds
        // it.
        ContactsProvider.contacts.add(new String[]{"1", "Alice", "+91 98765 43210"});
        Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
    }

    /** Saves a 300x200 default photo from the main screen and clicks the incoming switch as often as given. */
    private void defaultPhotoAndSwitch(int clicks) throws Exception {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        start.findViewById(R.id.setPhoto).performClick();
        // A 300x200 picture is cropped to a 200x200 square, which is why the call screen's photo
        // is 200 wide.
        PhotoAndThemeTest.pickAndSave(start, PhotoAndThemeTest.pickedPicture(300, 200));
        // One click turns the switch on; with none it stays off.
        for (int i = 0; i < clicks; i++) {
            start.findViewById(R.id.incomingService).performClick();
        }
    }

    /** Rings the phone with the number and returns the activity that the app started, if any. */
    private Intent ring(String number) {
        // Sets the state that TelephonyManager reports; the receiver itself reads only the
        // broadcast's extras.
        shadowOf(app.getSystemService(TelephonyManager.class)).setCallState(TelephonyManager.CALL_STATE_RINGING, number);
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING)
                .putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number));
        // Delivers the broadcast, which runs on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        // Null when the receiver started nothing.
        return shadowOf(app).getNextStartedActivity();
    }

    private static Bitmap photoOf(IncomingActivity screen) {
        return ((BitmapDrawable) ((ImageView) screen.findViewById(R.id.Image_Photo)).getDrawable()).getBitmap();
    }

    @Test
    public void ringingCallOpensCallScreenWithNumberNameAndDefaultPhoto() throws Exception {
        defaultPhotoAndSwitch(1);
        Intent call = ring("+91 98765 43210");
        assertEquals(IncomingActivity.class.getName(), call.getComponent().getClassName());
        // The receiver starts the screen from a non-activity context, so the new-task flag must be
        // set.
        assertTrue((call.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        IncomingActivity screen = Robolectric.buildActivity(IncomingActivity.class, call).setup().get();
        // Shown in the raw form the broadcast carried.
        assertEquals("+91 98765 43210", ((TextView) screen.findViewById(R.id.phon_num)).getText().toString());
        // The name comes from the phone book; the app's own table is empty in this test.
        assertEquals("Alice", ((TextView) screen.findViewById(R.id.cont_name)).getText().toString());
        assertEquals(200, photoOf(screen).getWidth());
    }

    @Test
    public void contactsOwnPhotoIsShownForItsNumber() throws Exception {
        defaultPhotoAndSwitch(1);
        File own = new File(Environment.getExternalStorageDirectory(), "PhotoCallerID/9876543210.jpeg");
        own.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(own)) {
            Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Keyed by the normalised number while the call rings with the spaced form; a width of 120
        // instead of 200 shows that this file was chosen.
        new DatabaseHandler(app).addContact(new ContactData("Alice", "9876543210", own.getPath()));
        IncomingActivity screen = Robolectric.buildActivity(IncomingActivity.class, ring("+91 98765 43210")).setup().get();
        assertEquals(120, photoOf(screen).getWidth());
    }

    @Test
    public void switchOffOpensNoCallScreen() throws Exception {
        defaultPhotoAndSwitch(0);
        // With the switch off the receiver returns early, so no screen starts.
        assertNull(ring("+91 98765 43210"));
    }

    /** Telecom that holds the right to end calls; Robolectric's own refuses. */
    @Implements(TelecomManager.class)
    public static class EndingTelecom extends ShadowTelecomManager {
        @Implementation
        public boolean endCall() {
            // Reports the call as ended.
            return true;
        }
    }

    @Test
    @Config(shadows = {RealGetBitmap.class, EndingTelecom.class})
    public void rejectOrIdleLineClosesTheCallScreen() throws Exception {
        defaultPhotoAndSwitch(1);
        IncomingActivity rejected = Robolectric.buildActivity(IncomingActivity.class, ring("+91 98765 43210")).setup().get();
        // endCall succeeds, so the screen closes.
        rejected.findViewById(R.id.reject).performClick();
        assertTrue(rejected.isFinishing());

        ActivityController<IncomingActivity> hungUp = Robolectric.buildActivity(IncomingActivity.class, ring("+91 98765 43210")).setup();
        assertTrue(!hungUp.get().isFinishing());
        // Going idle reaches the screen's phone-state listener, which closes it.
        shadowOf(app.getSystemService(TelephonyManager.class)).setCallState(TelephonyManager.CALL_STATE_IDLE);
        assertTrue(hungUp.get().isFinishing());
        // A closed screen stops listening to the line.
        hungUp.destroy();
        assertEquals(PhoneStateListener.LISTEN_NONE, shadowOf(hungUp.get().getSystemService(TelephonyManager.class)).getEventFlags());
    }

    @Test
    public void rejectThatCannotEndTheCallSaysSoAndStays() throws Exception {
        defaultPhotoAndSwitch(1);
        IncomingActivity screen = Robolectric.buildActivity(IncomingActivity.class, ring("+91 98765 43210")).setup().get();
        // Robolectric's own endCall refuses here, so the screen shows the toast and stays open.
        screen.findViewById(R.id.reject).performClick();
        assertTrue(!screen.isFinishing());
        assertEquals("Could not end the call", ShadowToast.getTextOfLatestToast());
    }

    /** Telecom's media session, which records the keys that it is sent. */
    @Implements(MediaController.class)
    public static class TelecomSession extends ShadowMediaController {
        /**
         * Keys may arrive from another thread while the test polls, hence a thread-safe list.
         */
        static final List<KeyEvent> sent = new CopyOnWriteArrayList<>();

        @Implementation
        protected boolean dispatchMediaButtonEvent(KeyEvent keyEvent) {
            // Records the key and reports it as delivered.
            return sent.add(keyEvent);
        }
    }

    @Test
    @Config(shadows = {RealGetBitmap.class, TelecomSession.class})
    public void answerSendsHeadsetKeyToTelecom() throws Exception {
        MediaController telecom = new MediaController(app, new MediaSession(app, "telecom").getSessionToken());
        // The package name marks this session as telecom's among the active sessions.
        shadowOf(telecom).setPackageName("com.android.server.telecom");
        shadowOf(app.getSystemService(MediaSessionManager.class)).addController(telecom);
        defaultPhotoAndSwitch(1);
        IncomingActivity screen = Robolectric.buildActivity(IncomingActivity.class, ring("+91 98765 43210")).setup().get();
        screen.findViewById(R.id.answer).performClick();
        List<KeyEvent> sent = TelecomSession.sent;
        // Up to 250 waits of 20 ms, about five seconds, for both key events.
        for (int i = 0; i < 250 && sent.size() < 2; i++) {
            Thread.sleep(20);
        }
        assertEquals(2, sent.size());
        // A headset-hook key down followed by up makes one full press.
        assertEquals(KeyEvent.KEYCODE_HEADSETHOOK, sent.get(0).getKeyCode());
        assertEquals(KeyEvent.ACTION_DOWN, sent.get(0).getAction());
        assertEquals(KeyEvent.ACTION_UP, sent.get(1).getAction());
    }
}

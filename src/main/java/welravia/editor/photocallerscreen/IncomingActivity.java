/*
 * Shows a call screen for the number stored in PhonecallReceiver.savedNumber. It fills in the
 * caller photo from SetPhotoActivity.bitmap and looks up the contact's display name through the
 * contacts PhoneLookup filter. It picks the answer and reject button drawables from the theme
 * string stored in SharedPrefs. Answer simulates a headset-hook press by one of three routes
 * chosen by API level. Reject calls CallEnd, which tries the internal telephony object by
 * reflection and then falls back to the telecom endCall. A call-state listener is registered at
 * the end of onCreate and removed in onDestroy, and it finishes the activity once the call goes
 * idle.
 */
package welravia.editor.photocallerscreen;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.session.MediaController;
import android.media.session.MediaSessionManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.provider.ContactsContract;
import android.telecom.TelecomManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import welravia.editor.photocallerscreen.Intro.SharedPrefs;
import welravia.editor.photocallerscreen.Recevier.PhonecallReceiver;
import welravia.editor.photocallerscreen.model.ContactData;

import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;

public class IncomingActivity extends AppCompatActivity {

    @SuppressLint("StaticFieldLeak")
    public  static Activity incommimg_activity;
    ImageView reject;
    ImageView answer;
    private static final String TAG = null;
    public static final String KEY_p_id = "trans_call";
    SharedPrefs sharedPrefs;
    private ImageView Image_Photo;
    private PackageManager pm;
    private String temp_photo;
    private PowerManager.WakeLock wakeLock;
    private String path,temp_no,final_contact;
    private AudioManager audioManager;
    private ContactData contact;
    private static String contactID = null;
    private Thread splashTread;
    private Bitmap photo;
    private TextView phon_num,cont_name;
    private int _splashTime = 1000;
    private int themeno;
    public static Boolean f = false;
    public static String number=null;
    public static TextView text;
    public Context context;
    private DatabaseHandler db = new DatabaseHandler(this);
    private TextView name1;
    private phonestatelistner phoneListener;

    public static final String PREFS_NAME = "trans_call";
    public static String name = null, calling_number = null;
    public static String dangerString = null;
    public static String filepath = null;
    ImageView ImagePhoto;

    private static String contactName = null,Numberr=null;

    final Handler handler = new Handler();

    private Handler handlernew = new Handler();

    private Runnable hangUP = new Runnable() {
        @Override
        public void run() {
            finish();
        }
    };
    double timerDelay = 7;

    public static boolean isstarttimertask = false;


    private NotificationManager notificationManager;

    public static TelephonyManager localTelephonyManager;

    private static final boolean USE_ITELEPHONY = true;



    /**
     * Sets up the screen in a fixed order: views are looked up before they are filled, the contact
     * name is resolved synchronously on the main thread, the theme is applied, and only then is
     * the call-state listener registered.
     */
    @SuppressLint({"WrongConstant", "InvalidWakeLockTag"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_incoming);

        answer=findViewById(R.id.answer);
        sharedPrefs=new SharedPrefs(this);
        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        reject = findViewById(R.id.reject);
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
         wakeLock = powerManager.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, "Tag");
        ImagePhoto  = findViewById(R.id.Image_Photo);
        // The photo comes from a static bitmap held by SetPhotoActivity; when that is null the
        // ImageView is cleared and shows no photo.
        ImagePhoto.setImageBitmap(SetPhotoActivity.bitmap);



        cont_name=findViewById(R.id.cont_name);
        phon_num=findViewById(R.id.phon_num);
        // The caller number is read from a static field of PhonecallReceiver, so it is whatever
        // that receiver last stored.
        phon_num.setText(PhonecallReceiver.savedNumber);



        // Uri.encode escapes characters such as '+' and '#' so the whole number travels as one
        // path segment of the PhoneLookup filter URI.
        Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
                Uri.encode(PhonecallReceiver.savedNumber));
        String[] projection = new String[]{ ContactsContract.PhoneLookup.DISPLAY_NAME };
        String contactName = null;
        // Only the display name is projected. The query may return null, and only the first row is
        // read, so when several contacts match, the first row the provider returns wins.
        Cursor cursor= getContentResolver().query(uri, projection, null, null, null);

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                // getColumnIndex finds the column because the projection asked for exactly this
                // one.
                contactName = cursor.getString(cursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME));
            }
            if (!cursor.isClosed()) {
                cursor.close();
            }
        }
        Log.e("@@","HELLOOOOO"+contactName);

        // When no contact matches, contactName stays null and the name field is shown empty.
        cont_name.setText(contactName);

        // Reject ends the call and closes the screen. If the call cannot be ended, the screen
        // says so and stays open.
        reject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!CallEnd()) {
                    Toast.makeText(getApplicationContext(), "Could not end the call", Toast.LENGTH_SHORT).show();
                    return;
                }
                stopService(new Intent(getApplicationContext(), IncomingActivity.class));
                finish();
            }
        });


        // Maps the stored theme string to a matching pair of drawables; for example "3" gives
        // theme_call_3 and theme_end_3. Any value other than "1" to "10" reaches the final branch
        // and uses the theme 1 drawables.
        if(sharedPrefs.getTheme().equals("1")){
            answer.setImageResource(R.drawable.theme_call_1);
            reject.setImageResource(R.drawable.theme_end_1);
        }else   if(sharedPrefs.getTheme().equals("2")){
            answer.setImageResource(R.drawable.theme_call_2);
            reject.setImageResource(R.drawable.theme_end_2);
        }
        else   if(sharedPrefs.getTheme().equals("3")){
            reject.setImageResource(R.drawable.theme_end_3);
            answer.setImageResource(R.drawable.theme_call_3);
        }
        else   if(sharedPrefs.getTheme().equals("4")){
            reject.setImageResource(R.drawable.theme_end_4);
            answer.setImageResource(R.drawable.theme_call_4);
        }
        else   if(sharedPrefs.getTheme().equals("5")){
            reject.setImageResource(R.drawable.theme_end_5);
            answer.setImageResource(R.drawable.theme_call_5);
        }
        else   if(sharedPrefs.getTheme().equals("6")){
            reject.setImageResource(R.drawable.theme_end_6);
            answer.setImageResource(R.drawable.theme_call_6);
        }
        else   if(sharedPrefs.getTheme().equals("7")){
            reject.setImageResource(R.drawable.theme_end_7);
            answer.setImageResource(R.drawable.theme_call_7);
        }
        else   if(sharedPrefs.getTheme().equals("8")){
            reject.setImageResource(R.drawable.theme_end_8);
            answer.setImageResource(R.drawable.theme_call_8);
        }
        else   if(sharedPrefs.getTheme().equals("9")){
            reject.setImageResource(R.drawable.theme_end_9);
            answer.setImageResource(R.drawable.theme_call_9);
        }
        else   if(sharedPrefs.getTheme().equals("10")){
            reject.setImageResource(R.drawable.theme_end_10);
            answer.setImageResource(R.drawable.theme_call_10);
        }
        else {
            reject.setImageResource(R.drawable.theme_end_1);
            answer.setImageResource(R.drawable.theme_call_1);
        }








        // Answers by simulating a headset-hook button press, which the phone handles as answering
        // the ringing call; the route depends on the API level.
        answer.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("NewApi")
            @Override
            public void onClick(View v) {

                // From Oreo the task sends key down and key up to the telecom media session; from
                // Lollipop to Nougat a task sends only key up. Both run on a new thread, so the
                // session lookup stays off the UI thread.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    (new Thread(new IncomingActivity.AnswerMediaKeysTask(IncomingActivity.this))).start();
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    (new Thread(new IncomingActivity.AnswerMediaKeyUpTask(IncomingActivity.this))).start();
                } else {
                    // older devices: broadcast a headset hook press and release
                    Intent i = new Intent(Intent.ACTION_MEDIA_BUTTON);
                    KeyEvent keyEvent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HEADSETHOOK);
                    i.putExtra(Intent.EXTRA_KEY_EVENT, keyEvent);
                    // The ordered broadcast reaches only receivers holding CALL_PRIVILEGED, and
                    // the down and up events go out as two separate broadcasts in that order.
                    sendOrderedBroadcast(i, "android.permission.CALL_PRIVILEGED");

                    i = new Intent(Intent.ACTION_MEDIA_BUTTON);
                    keyEvent = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_HEADSETHOOK);
                    i.putExtra(Intent.EXTRA_KEY_EVENT, keyEvent);
                    sendOrderedBroadcast(i, "android.permission.CALL_PRIVILEGED");

                }
            }
        });



        // Once the call goes idle, this listener closes the screen by itself when the caller
        // hangs up. It is removed again in onDestroy.
        phoneListener = new phonestatelistner(this);

        // getSystemService can return null; then no listener is registered and the screen does not
        // close by itself when the call ends.
        TelephonyManager telephonyManager = (TelephonyManager)  getSystemService(TELEPHONY_SERVICE);

        if (telephonyManager != null) {
            telephonyManager.listen(phoneListener,PhoneStateListener.LISTEN_CALL_STATE);
        }








    }

    /**
     * Unregisters with LISTEN_NONE so telephony stops calling back into a destroyed activity.
     */
    @Override
    protected void onDestroy() {
        ((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).listen(phoneListener, PhoneStateListener.LISTEN_NONE);
        super.onDestroy();
    }




    /**
     * Reaches the internal telephony object through reflection and invokes its endCall. Where
     * those hidden methods are blocked, from Android 9 on, telecom's public endCall is used.
     * Returns whether the call was ended.
     */
    boolean CallEnd() {
        // Each reflective step can throw, for example when the method is missing, access is
        // refused or the invocation fails. Any exception is printed and control falls through to
        // the telecom path instead of returning.
        try {

            TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

            // Uses the runtime class of the manager object, and getDeclaredMethod looks only at
            // that class's own declared methods, not inherited ones.
            Class<?> c = Class.forName(tm.getClass().getName());

            Method m = c.getDeclaredMethod("getITelephony");

            m.setAccessible(true);
            Object telephonyService = m.invoke(tm); // Get the internal ITelephony object

            c = Class.forName(telephonyService.getClass().getName()); // Get its class

            m = c.getDeclaredMethod("endCall"); // Get the "endCall()" method

            m.invoke(telephonyService); // invoke endCall()
            return true;

        } catch (Exception e)

        {
            e.printStackTrace();
        }
        // TelecomManager.endCall is public from Android 9 and throws SecurityException without the
        // ANSWER_PHONE_CALLS permission; that case is printed and treated as a failure.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try {
                return ((TelecomManager) getSystemService(Context.TELECOM_SERVICE)).endCall();
            } catch (SecurityException e) {
                e.printStackTrace();
            }
        }
        // Reached when reflection failed and either the device is below Android 9 or the telecom
        // call threw; the reject button then shows its toast and stays open.
        return false;

    }





    /**
     * Finds the telecom service's media session among the active sessions and presses and releases
     * the headset hook on it, which answers the ringing call.
     */
    class AnswerMediaKeysTask implements Runnable{
        /**
         * Kept as a final reference so run() can reach the application context from the worker
         * thread.
         */
        final  IncomingActivity activity;
        AnswerMediaKeysTask(IncomingActivity activity){
            this.activity=activity;
        }

        @SuppressLint("NewApi")
        public void run(){
            try{
                MediaSessionManager mediaSessionManager = (MediaSessionManager)activity.getApplicationContext().getSystemService(Context.MEDIA_SESSION_SERVICE);
                // getActiveSessions is given the notification listener component ServiceDemo. If
                // that listener is not enabled the call throws SecurityException, which is
                // swallowed, so answering does nothing and gives no message.
                List<MediaController> activeSessions =  mediaSessionManager.getActiveSessions(new ComponentName(activity.getApplicationContext(),ServiceDemo.class));
                Iterator<MediaController>iterator=activeSessions.iterator();
                MediaController mediaController=null;
                while (iterator.hasNext()){

                    mediaController=iterator.next();

                    // The constant is on the left, so a controller with a null package name simply
                    // does not match. Only the first telecom session gets the events, and if none
                    // exists no key is sent.
                    if( "com.android.server.telecom".equals(mediaController.getPackageName())){
                        mediaController.dispatchMediaButtonEvent(new KeyEvent(KeyEvent.ACTION_DOWN,KeyEvent.KEYCODE_HEADSETHOOK));
                        mediaController.dispatchMediaButtonEvent(new KeyEvent(KeyEvent.ACTION_UP,KeyEvent.KEYCODE_HEADSETHOOK));
                        break;

                    }
                }

            }catch(SecurityException e){
            }
        }

    }


    /**
     * Same lookup as AnswerMediaKeysTask, but it sends only the key-up event.
     */
    class AnswerMediaKeyUpTask implements Runnable{
        final  IncomingActivity activity;
        AnswerMediaKeyUpTask(IncomingActivity activity){
            this.activity=activity;
        }

        @SuppressLint("NewApi")
        public void run(){
            try{
                MediaSessionManager mediaSessionManager = (MediaSessionManager)activity.getApplicationContext().getSystemService(Context.MEDIA_SESSION_SERVICE);
                List<MediaController> activeSessions =  mediaSessionManager.getActiveSessions(new ComponentName(activity.getApplicationContext(),ServiceDemo.class));
                Iterator<MediaController>iterator=activeSessions.iterator();
                MediaController mediaController=null;
                while (iterator.hasNext()){

                    mediaController=iterator.next();

                    if( "com.android.server.telecom".equals(mediaController.getPackageName())){
                        mediaController.dispatchMediaButtonEvent(new KeyEvent(KeyEvent.ACTION_UP,KeyEvent.KEYCODE_HEADSETHOOK));
                        break;

                    }
                }

            }catch(SecurityException e){
            }
        }

    }






    /**
     * Call-state callback that closes the activity passed in at construction.
     */
    class phonestatelistner extends PhoneStateListener{
        final IncomingActivity activity;
        phonestatelistner(IncomingActivity activity){
            this.activity =activity;
        }
        public void onCallStateChanged(int state,String incomingNumber)
        {
            // Only the idle state is handled; ringing and off-hook leave the screen as it is.
            switch(state)
            {
                // call ended
                case TelephonyManager.CALL_STATE_IDLE:
                    // The call is already over, so there is nothing left to end.
                    activity.finish();

                    break;
            }
            super.onCallStateChanged(state, incomingNumber);
        }

    }





}

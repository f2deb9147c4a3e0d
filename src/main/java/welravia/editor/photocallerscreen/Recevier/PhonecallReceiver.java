/*
 * Filters phone-state broadcasts down to ringing calls that carry a number while the call switch
 * in Preferences_Value is on, and prepares IncomingActivity for them. The stored photo for the
 * normalised number, or else the default photo file, is decoded at reduced size. Both the bitmap
 * and the raw number are handed over through static fields before the screen is started.
 */
package welravia.editor.photocallerscreen.Recevier;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.telephony.TelephonyManager;

import welravia.editor.photocallerscreen.Adapter.ContactsListAdapter;
import welravia.editor.photocallerscreen.DatabaseHandler;
import welravia.editor.photocallerscreen.IncomingActivity;
import welravia.editor.photocallerscreen.Preferences_Value;
import welravia.editor.photocallerscreen.SetPhotoActivity;
import welravia.editor.photocallerscreen.Subfile.Glob;
import welravia.editor.photocallerscreen.model.ContactData;
import welravia.editor.photocallerscreen.utils.ImageLoadingUtils;

/**
 * While the incoming-call switch is on, a ringing call opens IncomingActivity with the caller's
 * number in savedNumber and the caller's photo in SetPhotoActivity.bitmap: the contact's own, else
 * the default photo.
 */
public class PhonecallReceiver extends BroadcastReceiver {

    /**
     * Raw number as broadcast, with any spaces and plus sign.
     */
    public static String savedNumber;

    @Override
    public void onReceive(Context context, Intent intent) {
        String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
        String number = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
        if (!TelephonyManager.EXTRA_STATE_RINGING.equals(state) || number == null
                || !Preferences_Value.getServiceOnOff(Preferences_Value.CALL_SERVICE_ON, context)) {
            return;
        }
        savedNumber = number;

        // The table is keyed by normalised numbers: a call from "+91 98765 43210" finds the row
        // stored as "9876543210".
        ContactData contact = new DatabaseHandler(context).getContact(ContactsListAdapter.finalNumber(number));
        String path = contact != null ? contact.getPhotoPath() : Environment.getExternalStorageDirectory()
                .getAbsolutePath() + "/" + Glob.Edit_Folder_name + "/photo.jpeg";
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the image size, without allocating pixels, so the sample size
        // can be chosen before the real decode.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = ImageLoadingUtils.calculateInSampleSize(options, 720, 1280);
        options.inJustDecodeBounds = false;
        SetPhotoActivity.bitmap = BitmapFactory.decodeFile(path, options);

        Intent incoming = new Intent(context, IncomingActivity.class);
        // Needed because a receiver's context is not an activity.
        incoming.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(incoming);
    }
}

/*
 * Builds the phone's contact list once in onCreate, hands it to ContactsListAdapter, and narrows
 * the list on every change of the search text. A picture picked for a contact comes back through
 * onActivityResult with request code 1. It is passed to CropActivity as Base64 PNG text in the
 * "AppSharedPref" file under "bit", the key CropActivity reads.
 */
package welravia.editor.photocallerscreen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import welravia.editor.photocallerscreen.Adapter.ContactsListAdapter;
import welravia.editor.photocallerscreen.model.ContactDetail;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * The contact list: a contact that is checked gets its own photo on the call screen. bitmap is
 * the photo that IncomingActivity shows.
 */
public class SetPhotoActivity extends AppCompatActivity {

    /**
     * Written by CropActivity for the default photo and by PhonecallReceiver on each ringing call;
     * it is static so it outlives this screen.
     */
    public static Bitmap bitmap;
    public static Bitmap bitmapselectedImage;

    private ContactsListAdapter adapter;
    /**
     * Filled by readContacts before the adapter is built from it.
     */
    private ArrayList<ContactDetail> contacts = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_photo);
        readContacts();
        adapter = new ContactsListAdapter(this, contacts);
        ((ListView) findViewById(R.id.contact_list)).setAdapter(adapter);

        ((EditText) findViewById(R.id.search)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every keystroke; in the tests, upper-case "BO" keeps only the matching
                // name, and empty text restores every entry.
                adapter.filter(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    // The phone's contacts with a number: contact id, name, number and photo.
    private void readContacts() {
        // The order here fixes the column indexes 0 to 2 that the loop reads.
        String[] projection = new String[]{ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER};
        Cursor cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                projection, null, null, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " ASC");
        // With no provider result the list stays empty instead of failing.
        if (cursor == null) {
            return;
        }
        while (cursor.moveToNext()) {
            // The Phone table has one row per number, so a contact with two numbers appears twice,
            // and its photo is loaded again for each row.
            contacts.add(new ContactDetail(cursor.getString(0), cursor.getString(1), cursor.getString(2),
                    ContactsListAdapter.loadContactPhoto(getContentResolver(), cursor.getLong(0))));
        }
        cursor.close();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The check boxes follow the stored photos after a crop is saved or left.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);

        // The picture picked for a contact goes to CropActivity as StartActivity hands the default photo.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK && imageReturnedIntent != null) {
            try {
                Bitmap picked = MediaStore.Images.Media.getBitmap(getContentResolver(), imageReturnedIntent.getData());
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // PNG is lossless, so the quality argument 100 has no effect and the crop screen
                // sees the picture unchanged.
                picked.compress(Bitmap.CompressFormat.PNG, 100, baos);
                getSharedPreferences("AppSharedPref", Context.MODE_PRIVATE).edit()
                        .putString("bit", Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT)).commit();
                startActivity(new Intent(this, CropActivity.class));
            } catch (IOException e) {
                // The failure is only logged, and no crop screen opens.
                e.printStackTrace();
            }
        }
    }
}

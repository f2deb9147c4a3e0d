/*
 * Stores one name and one photo-file path per phone number in a single SQLite table, which
 * SQLiteOpenHelper creates on first open. The UNIQUE phone_number column is the key for every
 * operation: addContact overwrites by it, and getContact and deleteContact match it exactly. Each
 * method opens the database through the helper, so separate DatabaseHandler instances read and
 * write the same file.
 */
package welravia.editor.photocallerscreen;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import welravia.editor.photocallerscreen.model.ContactData;

/**
 * Keeps the contacts that have their own photo: one row per phone number, normalised as
 * ContactsListAdapter does.
 */
public class DatabaseHandler extends SQLiteOpenHelper {

    /**
     * Raising this runs onUpgrade, which drops every stored row.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "contactsManager";
    private static final String TABLE_CONTACTS = "contacts";

    private static final String KEY_ID = "id";
    private static final String KEY_NAME = "name";
    private static final String KEY_PH_NO = "phone_number";
    private static final String KEY_PHOTO = "photo_path";

    public DatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // id is an INTEGER PRIMARY KEY, so SQLite assigns it; UNIQUE on the number is what makes
        // the replace in addContact work.
        db.execSQL("CREATE TABLE " + TABLE_CONTACTS + "(" + KEY_ID + " INTEGER PRIMARY KEY,"
                + KEY_NAME + " TEXT," + KEY_PH_NO + " TEXT UNIQUE," + KEY_PHOTO + " TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only rows are dropped; the photo files they point to stay on disk.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_CONTACTS);
        onCreate(db);
    }

    // Adds the contact, replacing any earlier row for its number.
    public void addContact(ContactData contact) {
        ContentValues values = new ContentValues();
        values.put(KEY_NAME, contact.getName());
        values.put(KEY_PH_NO, contact.getPhoneNumber());
        values.put(KEY_PHOTO, contact.getPhotoPath());
        // REPLACE deletes the row that holds the same number and inserts a new one, so the id
        // changes.
        getWritableDatabase().insertWithOnConflict(TABLE_CONTACTS, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    // The row for that number, or null.
    public ContactData getContact(String number) {
        Cursor cursor = getReadableDatabase().query(TABLE_CONTACTS,
                new String[]{KEY_ID, KEY_NAME, KEY_PH_NO, KEY_PHOTO}, KEY_PH_NO + "=?",
                new String[]{number}, null, null, null);
        ContactData contact = null;
        if (cursor.moveToFirst()) {
            contact = new ContactData(cursor.getInt(0), cursor.getString(1), cursor.getString(2), cursor.getString(3));
        }
        cursor.close();
        return contact;
    }

    public void deleteContact(String number) {
        getWritableDatabase().delete(TABLE_CONTACTS, KEY_PH_NO + "=?", new String[]{number});
    }
}

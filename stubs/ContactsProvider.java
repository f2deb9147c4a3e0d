package stubs;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.telephony.PhoneNumberUtils;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Stand-in for the phone's contacts provider, which Robolectric lacks: it holds the contacts that a
 * test gives and answers the app's two queries, the phone numbers (CommonDataKinds.Phone) and the
 * name for a number (PhoneLookup). Any other query, such as a contact's photo, finds nothing.
 */
public class ContactsProvider extends ContentProvider {

    /** Each contact: contact id, display name, number. */
    public static final List<String[]> contacts = new ArrayList<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(projection);
        boolean lookup = uri.toString().startsWith(ContactsContract.PhoneLookup.CONTENT_FILTER_URI.toString());
        if (!lookup && !uri.equals(ContactsContract.CommonDataKinds.Phone.CONTENT_URI)) {
            return cursor;
        }
        List<String[]> rows = new ArrayList<>(contacts);
        rows.sort(Comparator.comparing(row -> row[1]));
        for (String[] row : rows) {
            if (lookup && !PhoneNumberUtils.compare(row[2], uri.getLastPathSegment())) {
                continue;
            }
            Object[] values = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                values[i] = projection[i].equals(ContactsContract.CommonDataKinds.Phone.CONTACT_ID) ? row[0]
                        : projection[i].equals(ContactsContract.CommonDataKinds.Phone.NUMBER) ? row[2] : row[1];
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}

/*
 * Robolectric tests for the contacts screen and the contact table, with the RealGetBitmap shadow
 * installed. The screen test reaches SetPhotoActivity through the home screen's button, fills the
 * phone book through the ContactsProvider stub, and runs a pick and crop through
 * PhotoAndThemeTest's helpers. The database test drives DatabaseHandler directly.
 */
package welravia.editor.photocallerscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.provider.ContactsContract;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stubs.ContactsProvider;
import welravia.editor.photocallerscreen.SplashExit.Extra.StartingActivity;
import welravia.editor.photocallerscreen.SplashExit.moreapps.Apis;
import welravia.editor.photocallerscreen.model.ContactData;
import welravia.editor.photocallerscreen.model.ContactDetail;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RealGetBitmap.class)
public class ContactsTest {

    /**
     * Building the activity from the intent the home screen recorded checks the button's target;
     * each call makes fresh screens, so contacts and check states are read anew.
     */
    private static SetPhotoActivity openContacts() {
        StartingActivity home = Robolectric.buildActivity(StartingActivity.class).setup().get();
        home.findViewById(R.id.btn_contacts).performClick();
        return Robolectric.buildActivity(SetPhotoActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
    }

    private static CheckBox checkBox(SetPhotoActivity contacts, int position) {
        ListView list = contacts.findViewById(R.id.contact_list);
        // A null convertView makes the adapter inflate a new row that shows its current state.
        return list.getAdapter().getView(position, null, list).findViewById(R.id.checklist);
    }

    @Test
    public void contactListSearchesAndGivesAContactItsOwnPhoto() throws Exception {
        // Points the more-apps request at a local port that normally refuses connections, so the
        // home screen's load fails fast.
        Apis.Host = "http://127.0.0.1:1/";
        ContactsProvider.contacts.clear();
        // Added in reverse name order to exercise the sort.
        ContactsProvider.contacts.add(new String[]{"2", "Bob", "+91 98765 43211"});
        ContactsProvider.contacts.add(new String[]{"1", "Alice", "+91 98765 43210"});
        Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);

        SetPhotoActivity contacts = openContacts();
        ListView list = contacts.findViewById(R.id.contact_list);
        assertEquals(2, list.getAdapter().getCount());
        TextView number = list.getAdapter().getView(1, null, list).findViewById(R.id.tv_details);
        assertEquals("+91 98765 43211", number.getText().toString());
        EditText search = contacts.findViewById(R.id.search);
        // Upper case still matches, so the filter ignores case.
        search.setText("BO");
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Bob", ((ContactDetail) list.getAdapter().getItem(0)).getContact_name());
        search.setText("");
        assertEquals(2, list.getAdapter().getCount());

        checkBox(contacts, 1).performClick();
        // Whatever order pickedPicture takes its sizes in, the shorter side is 150, so the saved
        // square is 150 tall.
        PhotoAndThemeTest.pickAndSave(contacts, PhotoAndThemeTest.pickedPicture(150, 300));
        // The row is keyed by the normalised number, not the spaced form the list shows.
        ContactData saved = new DatabaseHandler(contacts).getContact("9876543211");
        assertEquals("Bob", saved.getName());
        assertEquals(150, BitmapFactory.decodeFile(saved.getPhotoPath()).getHeight());

        CheckBox reopened = checkBox(openContacts(), 1);
        assertTrue(reopened.isChecked());
        // Clicking a checked box removes the row, as the toast and the null lookup below show.
        reopened.performClick();
        assertEquals("Photo successfully remove from Contact...", ShadowToast.getTextOfLatestToast());
        assertNull(new DatabaseHandler(contacts).getContact("9876543211"));
    }

    @Test
    public void databaseAddsReplacesGetsAndDeletesByNumber() {
        DatabaseHandler db = new DatabaseHandler(RuntimeEnvironment.getApplication());
        assertNull(db.getContact("9876543210"));
        db.addContact(new ContactData("Alice", "9876543210", "/a.jpeg"));
        db.addContact(new ContactData("Bob", "9876543211", "/b.jpeg"));
        // The same number again replaces the path and still leaves one row.
        db.addContact(new ContactData("Alice", "9876543210", "/a2.jpeg"));
        assertEquals("/a2.jpeg", db.getContact("9876543210").getPhotoPath());
        db.deleteContact("9876543210");
        assertNull(db.getContact("9876543210"));
        assertEquals("Bob", db.getContact("9876543211").getName());
    }
}

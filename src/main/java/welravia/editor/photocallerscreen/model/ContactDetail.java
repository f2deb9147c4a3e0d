package welravia.editor.photocallerscreen.model;

import android.graphics.Bitmap;

/**
 * Mutable contact holder whose id is a String and whose photo is an in-memory Bitmap, not a file
 * path; each of the four fields has a getter and a setter.
 */
public class ContactDetail {



    /**
     * Sets all four fields; a null photo is stored as it is.
     */
    public ContactDetail(String id, String name, String number, Bitmap photo) {
        Contact_id = id;
        Contact_name = name;
        Contact_number = number;
        Contact_photo = photo;
    }

    private String Contact_id;

    public String getContact_id() {
        return Contact_id;
    }

    private String Contact_name;
    private String Contact_number;
    private Bitmap Contact_photo;

    public String getContact_number() {
        return Contact_number;
    }

    public String getContact_name() {
        return Contact_name;
    }


    /**
     * Returns the same Bitmap object that was stored, not a copy, so changes to it affect every
     * holder of it.
     */
    public Bitmap getContact_photo() {
        return Contact_photo;
    }


    public void setContact_id(String contact_id) {
        Contact_id = contact_id;
    }

    public void setContact_number(String contact_number) {
        Contact_number = contact_number;
    }

    public void setContact_name(String contact_name) {
        Contact_name = contact_name;
    }


    public void setContact_photo(Bitmap contact_photo) {
        Contact_photo = contact_photo;
    }
}

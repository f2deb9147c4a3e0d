package welravia.editor.photocallerscreen.model;

import android.graphics.Bitmap;

/**
 * A contact whose id is a String and whose photo is held as a Bitmap in memory.
 */
public class ContactDetail {



    public ContactDetail(String id, String name, String number, Bitmap photo) {
        Contact_id = id;
        Contact_name = name;
        Contact_list = number;
        Contact_photo = photo;
    }

    private String Contact_id;

    public String getContact_id() {
        return Contact_id;
    }

    private String Contact_name;
    /**
     * Despite its name, this holds the phone number passed as number.
     */
    private String Contact_list;
    private Bitmap Contact_photo;

    public String getContact_list() {
        return Contact_list;
    }

    public String getContact_name() {
        return Contact_name;
    }


    public Bitmap getContact_photo() {
        return Contact_photo;
    }


    public void setContact_id(String contact_id) {
        Contact_id = contact_id;
    }

    public void setContact_list(String contact_list) {
        Contact_list = contact_list;
    }

    public void setContact_name(String contact_name) {
        Contact_name = contact_name;
    }


    public void setContact_photo(Bitmap contact_photo) {
        Contact_photo = contact_photo;
    }
}

/*
 * Mutable contact record that holds an int id, a name, a phone number and a photo path as a
 * string, with a getter and a setter for each field.
 */
package welravia.editor.photocallerscreen.model;

public class ContactData {

    private int _id;
    private String _name;
    private String _phone_number;
    private String _photoPath;

    /**
     * Used when the id is already known, for example for a stored record, so all four fields are
     * set.
     */
    public ContactData(int id, String name, String phone_number, String photoPath)
    {
        this._id = id;
        this._name = name;
        this._phone_number = phone_number;
        this._photoPath = photoPath;

    }

    // constructor
    public ContactData(String name, String phone_number, String photoPath)
    {
        this._name = name;
        this._phone_number = phone_number;
        this._photoPath = photoPath;

    }



    // getting ID
    public int getID()
    {
        return this._id;
    }

    // setting id
    public void setID(int id)
    {
        this._id = id;
    }

    // getting name
    public String getName()
    {
        return this._name;
    }

    // setting name
    public void setName(String name)
    {
        this._name = name;
    }

    // getting phone number
    public String getPhoneNumber()
    {
        return this._phone_number;
    }

    // setting phone number
    public void setPhoneNumber(String phone_number)
    {
        this._phone_number = phone_number;
    }

    /**
     * Returns the path string as it was stored; it may be null if null was passed in.
     */
    public String getPhotoPath() {
        return _photoPath;
    }

    public void setPhotoPath(String _photoPath) {
        this._photoPath = _photoPath;
    }
}

/*
 * Shows the device contacts as rows with a name, a number, a photo and a checkbox, and lets the
 * user attach or remove a photo for each contact. Each row's checkbox is ticked when
 * DatabaseHandler finds a record for the contact's normalized number; ticking it starts a gallery
 * pick, and unticking it deletes that record. The name and number for a pick are left in
 * LittlePrincessHelper static fields for whatever handles the gallery result in the hosting
 * Activity. filter rebuilds the displayed list from a snapshot taken in the constructor, and
 * finalNumber gives one number format for both lookup and delete.
 */
package welravia.editor.photocallerscreen.Adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Environment;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import welravia.editor.photocallerscreen.DatabaseHandler;
import welravia.editor.photocallerscreen.LittlePrincessHelper;
import welravia.editor.photocallerscreen.R;
import welravia.editor.photocallerscreen.model.ContactData;
import welravia.editor.photocallerscreen.model.ContactDetail;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ContactsListAdapter extends BaseAdapter {
    public static final String TAG = "Set_Image_Activity";
    public static String TEMP_CROPPED_PHOTO_FILE_NAME = "croppedphoto.jpg";
    /**
     * Static, so every adapter instance shares the context of the most recently constructed one;
     * openGallery and takePicture cast it to Activity, so it must be one.
     */
    private static Context context;
    Dialog dialog;
    DatabaseHandler databaseHandler;
    private LayoutInflater mInflater;
    /**
     * The same list object the caller passed in, not a copy, so filter clears and refills the
     * caller's list too.
     */
    private List<ContactDetail> ContactDetail_list;
    private RelativeLayout rel_gallery, rel_camera;
    private Typeface type;
    private Uri mImageCaptureUri, outputFileUri;
    private ContentResolver cr;
    private String save_location, save_image_path;
    private File cropped_file_temp;
    /**
     * Full snapshot taken at construction and used as the source for every filter pass; items
     * added to the caller's list later never show up after filtering.
     */
    private ArrayList<ContactDetail> arraylist;
    private ContactData contact;

    public ContactsListAdapter(Context context2, ArrayList<ContactDetail> app_list) {
        try {
            ContactDetail_list = app_list;
            context = context2;
            mInflater = LayoutInflater.from(context);
            // Placeholder only; getView overwrites it with a database lookup on every bind.
            contact = new ContactData(0, null, null, null);
            databaseHandler = new DatabaseHandler(context);
            this.arraylist = new ArrayList<>();
            this.arraylist.addAll(ContactDetail_list);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /*****
     * Function to get the photo of a contact from the contact's id.
     *****/
    public static Bitmap loadContactPhoto(ContentResolver cr, long id) {

        // Returns null when the contact has no photo stream; otherwise decodes the stream, closes
        // it and returns the bitmap, which the decoder itself may return as null.
        Uri uri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, id);
        InputStream input = ContactsContract.Contacts.openContactPhotoInputStream(cr, uri);
        if (input == null) {
            return null;
        }
        Bitmap photo = BitmapFactory.decodeStream(input);
        try {
            input.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return photo;
    }


    private void openGallery() {
        // Request code 1; the result arrives in the hosting Activity's onActivityResult, not in
        // this adapter.
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        ((Activity) context).startActivityForResult(intent, 1);
    }

    private void takePicture() {
        try {


            save_location = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + LittlePrincessHelper.Folder_Name;

            // Overwrites the shared static file name on each call, giving a fresh <millis>.jpg
            // name per capture.
            TEMP_CROPPED_PHOTO_FILE_NAME = String.valueOf(System.currentTimeMillis()) + ".jpg";

            File temp = new File(save_location + "/" + TEMP_CROPPED_PHOTO_FILE_NAME);

            // Removes any leftover file of the same name so the camera writes into an empty
            // target.
            if (temp.exists()) {
                temp.delete();
            }


            File dataDirectory = new File(save_location);

            if (!dataDirectory.exists()) {
                // The folder must exist before the camera app tries to write the image into it.
                dataDirectory.mkdirs();
            }


            File cameraCache = new File(save_location + "/" + TEMP_CROPPED_PHOTO_FILE_NAME);
            Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

            cropped_file_temp = cameraCache;


            // The camera writes the full image to this file, and cropped_file_temp keeps the path;
            // the capture uses request code 2.
            outputFileUri = Uri.fromFile(cropped_file_temp);
            i.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);

            ((Activity) context).startActivityForResult(i, 2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    class GalleryOptionListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            openGallery();
            dialog.dismiss();
        }

    }

    class CameraOptionListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            takePicture();
            dialog.dismiss();
        }

    }


    // Picking a photo for the contact
    protected final void pickPhotoForContact(String name, String no) {
        // Sets openfromcontact to true so the pick is marked as coming from a contact row, not as
        // a default-photo pick.
        LittlePrincessHelper.openfromcontact = true;
        LittlePrincessHelper.contact_name = name;
        LittlePrincessHelper.contact_no = no;
        openGallery();

    }


    // Filters the list by contact name
    public void filter(String charText) {
        try {


            // A null argument throws here, before clear, so the catch leaves the list unchanged.
            // Matching is a case-insensitive substring test: "ann" matches "Joanna".
            charText = charText.toLowerCase(Locale.getDefault());
            ContactDetail_list.clear();
            if (charText.length() == 0) {
                ContactDetail_list.addAll(arraylist);
            } else {
                for (ContactDetail wp : arraylist) {
                    if (wp.getContact_name().toLowerCase(Locale.getDefault()).contains(charText)) {
                        ContactDetail_list.add(wp);
                    }
                }
            }
            // Without this call the ListView keeps drawing the old rows.
            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }




    public static String finalNumber(String no) {
        // Example: "+91 98765 43210" loses its spaces, then every character except digits and '+',
        // giving "+919876543210".
        String finalno = no.replaceAll(" ", "");
        finalno = finalno.replaceAll("[^0-9\\+]", "");
        // Only the last 10 characters are kept, so "+919876543210" becomes "9876543210"; shorter
        // numbers pass through unchanged.
        if (finalno.length() > 10) {
            finalno = finalno.substring(finalno.length() - 10);
        }
        return finalno;
    }

    @Override
    public int getCount() {

        return ContactDetail_list.size();
    }

    @Override
    public ContactDetail getItem(int position) {
        return ContactDetail_list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View ConvertView, ViewGroup parent) {

        if (ConvertView == null) {
            try {
                // Inflation happens only for new rows; the holder cached in the tag saves repeated
                // findViewById calls on recycled views.
                ConvertView = mInflater.inflate(R.layout.contacts_row, null);

                AppViewHolder newHolder = new AppViewHolder();
                newHolder.tv_name = ConvertView.findViewById(R.id.tv_name);
                newHolder.tv_details = ConvertView.findViewById(R.id.tv_details);
                newHolder.iv_photo = ConvertView.findViewById(R.id.iv_photo);
                newHolder.checklist = ConvertView.findViewById(R.id.checklist);

                ConvertView.setTag(newHolder);
            } catch (Exception e) {
                e.printStackTrace();
                return parent;
            }
        }

        // Recycled views keep the previous row's text, image and check state, so every one of them
        // is set again below.
        final AppViewHolder viewHolder = (AppViewHolder) ConvertView.getTag();


        viewHolder.tv_name.setTypeface(type);
        viewHolder.tv_details.setTypeface(type);

        final String name = ContactDetail_list.get(position).getContact_name();
        viewHolder.setTxtName(name);

        final String no = ContactDetail_list.get(position).getContact_number();
        viewHolder.setTxtContact(no);

        Bitmap mBitmap = ContactDetail_list.get(position).getContact_photo();

        // Contacts without a stored photo fall back to the bundled user_img drawable.
        if (mBitmap == null) {

            mBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.user_img);

        }

        viewHolder.setImgLogo(mBitmap);


        // The same normalized form is used for both lookup and delete, so the database key matches
        // in both.
        final String finalno = finalNumber(no);

        // The checkbox is ticked exactly when a record exists for this number.
        contact = databaseHandler.getContact(finalno);

        if (contact != null) {
            viewHolder.checklist.setChecked(true);
        } else {
            viewHolder.checklist.setChecked(false);
        }

        // The listener is replaced on every bind, so it captures this row's name and number, not
        // those of a row the view showed before. isChecked gives the state after the click has
        // already toggled it.
        viewHolder.checklist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (viewHolder.checklist.isChecked()) {

                    pickPhotoForContact(name, finalno);
                } else {

                    // Unticking deletes the stored record for this number.
                    databaseHandler.deleteContact(finalno);
                    Toast.makeText(context, "Photo successfully remove from Contact...", Toast.LENGTH_SHORT).show();
                }
            }
        });

        return ConvertView;
    }

    public class AppViewHolder {
        private TextView tv_name;
        private TextView tv_details;
        private ImageView iv_photo;
        private CheckBox checklist;

        public void setTxtName(String name) {
            tv_name.setText(name);
        }

        public void setTxtContact(String contact) {
            tv_details.setText(contact);
        }

        public void setImgLogo(Bitmap mBitmap) {
            iv_photo.setImageBitmap(mBitmap);

        }
    }
}

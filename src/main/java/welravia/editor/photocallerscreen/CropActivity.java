/*
 * Turns a picture handed over in shared preferences into a square JPEG on external storage.
 * onCreate decodes the stored text once into picture and shows it, and the Save button calls
 * savePhoto, which crops the picture, writes the file and then records the result. The static
 * LittlePrincessHelper fields are read only at save time, so whoever starts this screen must set
 * openfromcontact, contact_no and contact_name first. A failed write leaves the screen open with
 * nothing recorded; a successful one finishes it.
 */
package welravia.editor.photocallerscreen;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.util.Base64;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import welravia.editor.photocallerscreen.Subfile.Glob;
import welravia.editor.photocallerscreen.model.ContactData;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shows the picture stored as a Base64 PNG under "bit" in AppSharedPref. Save crops it to the
 * centred square of its shorter side and saves it as the default photo, or, when
 * LittlePrincessHelper.openfromcontact is set, as the photo of LittlePrincessHelper.contact_no.
 */
public class CropActivity extends AppCompatActivity {

    public static boolean fb_show1 = false;
    /**
     * Full-size bitmap decoded in onCreate; savePhoto crops from it, not from the ImageView.
     */
    private Bitmap picture;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        String encodedImage = getSharedPreferences("AppSharedPref", Context.MODE_PRIVATE).getString("bit", "");
        // Base64.DEFAULT is the same flag SetPhotoActivity encodes with.
        byte[] b = Base64.decode(encodedImage, Base64.DEFAULT);
        picture = BitmapFactory.decodeByteArray(b, 0, b.length);
        ((ImageView) findViewById(R.id.crop_image)).setImageBitmap(picture);

        findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                savePhoto();
            }
        });
    }

    private void savePhoto() {
        // For a 150x300 picture, side is 150, the x offset is 0 and the y offset is (300-150)/2 =
        // 75, so rows 75 to 224 are kept; an odd difference rounds the offset down.
        int side = Math.min(picture.getWidth(), picture.getHeight());
        Bitmap square = Bitmap.createBitmap(picture, (picture.getWidth() - side) / 2,
                (picture.getHeight() - side) / 2, side, side);

        String folder = Environment.getExternalStorageDirectory().getAbsolutePath() + "/"
                + (LittlePrincessHelper.openfromcontact ? LittlePrincessHelper.Folder_Name : Glob.Edit_Folder_name);
        // The return value is unused: an existing folder is fine, and one that cannot be made
        // shows up as an IOException when the stream opens below.
        new File(folder).mkdirs();
        // A contact's file is named after its number, so saving again for the same number
        // overwrites it; photo.jpeg is the path PhonecallReceiver falls back to.
        File photo = new File(folder, (LittlePrincessHelper.openfromcontact ? LittlePrincessHelper.contact_no : "photo") + ".jpeg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            square.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            e.printStackTrace();
            // On failure the screen stays open, and neither the database nor
            // SetPhotoActivity.bitmap is touched.
            Toast.makeText(getApplicationContext(), "Photo not saved", Toast.LENGTH_SHORT).show();
            return;
        }

        if (LittlePrincessHelper.openfromcontact) {
            new DatabaseHandler(this).addContact(new ContactData(LittlePrincessHelper.contact_name,
                    LittlePrincessHelper.contact_no, photo.getAbsolutePath()));
        } else {
            // This in-memory copy is replaced on every ringing call, when PhonecallReceiver
            // rereads the file.
            SetPhotoActivity.bitmap = square;
        }
        Toast.makeText(getApplicationContext(), "Photo saved", Toast.LENGTH_SHORT).show();
        finish();
    }
}

/*
 * Home screen with five image buttons. The incoming button toggles a persisted CALL_SERVICE_ON
 * flag, but only once a default photo can be loaded from the edit folder; otherwise it sends the
 * user to the gallery. The outgoing button toggles an in-memory flag only. Gallery picks return
 * with request code 2: the chosen image goes into SetPhotoActivity's static bitmaps and into
 * shared preferences as Base64, and CropActivity is then opened. Back always starts
 * StartingActivity.
 */
package welravia.editor.photocallerscreen;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import welravia.editor.photocallerscreen.SplashExit.Extra.StartingActivity;
import welravia.editor.photocallerscreen.Subfile.Glob;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

public class StartActivity extends AppCompatActivity implements View.OnClickListener {
    AppCompatActivity activity;
    ImageView incomingService,outgoingService,setTheme,setPhoto,img_back;
    /**
     * is_outgoing_on is never persisted, so it starts false on every creation, and its icon is not
     * restored the way the incoming icon is.
     */
    private boolean is_service_on_off, is_outgoing_on=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        activity=StartActivity.this;
        findBind();
        clickEvent();
     }

    private void findBind() {
        incomingService=findViewById(R.id.incomingService);
        outgoingService=findViewById(R.id.outgoingService);
        setTheme=findViewById(R.id.setTheme);
        setPhoto=findViewById(R.id.setPhoto);
        img_back=findViewById(R.id.img_back);
        // The incoming icon starts from the persisted CALL_SERVICE_ON flag. This lets it show the
        // correct state after a restart.
        is_service_on_off = Preferences_Value.getServiceOnOff(Preferences_Value.CALL_SERVICE_ON, this);
        if (is_service_on_off){
            incomingService.setImageResource(R.drawable.incomingon);
        }else{
            incomingService.setImageResource(R.drawable.incomingservice);
        }
    }

    private void clickEvent() {
        incomingService.setOnClickListener(this);
        outgoingService.setOnClickListener(this);
        setPhoto.setOnClickListener(this);
        setTheme.setOnClickListener(this);
        img_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.img_back:
                onBackPressed();
                break;
            case R.id.incomingService:
                try {
                    // Reads the stored value again so the toggle flips what is actually persisted,
                    // even if it changed elsewhere.
                    is_service_on_off = Preferences_Value.getServiceOnOff(Preferences_Value.CALL_SERVICE_ON, this);

                    Bitmap bitmap = null;
                    try {

                        // Default photo saved in the edit folder
                        String selectedOutputPath = Environment.getExternalStorageDirectory()
                                .getAbsolutePath() + "/" + Glob.Edit_Folder_name + "/photo.jpeg";
                        // Any failure here, such as a missing or undecodable file or a path the
                        // provider cannot map, leaves bitmap null and takes the gallery branch
                        // below.
                        Uri selectedImage = FileProvider.getUriForFile(this,
                                "welravia.editor.photocallerscreen.provider",
                                new File(selectedOutputPath));

                        bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), selectedImage);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (bitmap == null) {
                        Toast.makeText(getApplicationContext(), "Select Default Photo...", Toast.LENGTH_SHORT).show();
                        // With no default photo the flag is not toggled; the gallery opens
                        // instead, and openfromcontact is set to false to mark the pick as the
                        // default photo.
                        LittlePrincessHelper.openfromcontact = false;
                        openGallery();

                    } else {

                        // Flips the persisted flag and the icon together, so the icon always
                        // matches the stored state.
                        if (is_service_on_off) {
                            is_service_on_off = false;
                            Preferences_Value.setServiceOnOff(Preferences_Value.CALL_SERVICE_ON, false, this);
                            incomingService.setImageResource(R.drawable.incomingservice);
                        } else {
                            is_service_on_off = true;
                            Preferences_Value.setServiceOnOff(Preferences_Value.CALL_SERVICE_ON, true, this);
                            incomingService.setImageResource(R.drawable.incomingon);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            break;
            case R.id.outgoingService:
                toggleOutgoing();
                break;
            case R.id.setPhoto:
                LittlePrincessHelper.openfromcontact = false;
                openGallery();
                break;
            case R.id.setTheme:
                startActivity(new Intent(StartActivity.this,SetThemeActivity.class));
                break;
        }
    }
    private void openGallery() {
        // Uses request code 2, which is the only code onActivityResult handles.
        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(photoPickerIntent, 2);
    }




    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);

        // Open Gallery Code
        if (requestCode == 2) {

            try{

                // When the intent is null, as after a cancelled pick, this throws, and the empty
                // outer catch swallows it, so nothing opens.
                Uri selectedImageUri = imageReturnedIntent.getData();

                try {
                    // If the image cannot be loaded, the method returns before anything is stored
                    // or CropActivity starts.
                    SetPhotoActivity.bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), selectedImageUri);
                } catch (IOException e) {
                    e.printStackTrace();
                    return;
                }

                SetPhotoActivity.bitmap.compress(Bitmap.CompressFormat.JPEG, 50, new ByteArrayOutputStream());
                Log.e("Activity", "Pick from Gallery::>>> ");


                try {
                    // Decodes the same URI a second time into a separate static bitmap.
                    SetPhotoActivity.bitmapselectedImage = MediaStore.Images.Media.getBitmap(this.getContentResolver(), selectedImageUri);
                } catch (IOException e) {
                    e.printStackTrace();
                }

                SharedPreferences sharedPreferences = getSharedPreferences("AppSharedPref", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();

                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // PNG is lossless, so the quality value has no effect. The Base64 text is stored
                // under "bit" in "AppSharedPref".
                SetPhotoActivity.bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
                byte[] b = baos.toByteArray();
                String encodedImage = Base64.encodeToString(b, Base64.DEFAULT);
                Log.d("Image Log:", encodedImage);
                editor.putString("bit", encodedImage);
                // commit writes synchronously, so the value is saved before CropActivity starts.
                editor.commit();

                startActivity(new Intent(StartActivity.this, CropActivity.class));


            }catch(Exception e1) {
            }


        }



    }

    @Override
    public void onBackPressed() {
        // super is not called, so this activity is not finished and a new StartingActivity is
        // started on top of it.
        Intent mIntent = new Intent(getApplicationContext(), StartingActivity.class);
        startActivity(mIntent);
    }


    private void toggleOutgoing() {
        // Changes only the field and the icon; no preference or service is touched.
        if (is_outgoing_on){
            is_outgoing_on=false;
            outgoingService.setImageResource(R.drawable.outgoingservice);
        }else{
            is_outgoing_on=true;
            outgoingService.setImageResource(R.drawable.outgoingon);
        }
    }

}

package welravia.editor.photocallerscreen;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.reflector.Accessor;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Static;

import java.util.HashMap;

/**
 * Robolectric answers MediaStore.Images.Media.getBitmap with a blank bitmap even for a missing
 * file; this shadow runs Android's own code, which reads the Uri, so the app's checks for a saved
 * photo see what is really there. Tests call reset first: FileProvider caches its roots, which
 * hold an earlier test's own external storage folder.
 */
@Implements(MediaStore.Images.Media.class)
public class RealGetBitmap {

    @Implementation
    protected static Bitmap getBitmap(ContentResolver cr, Uri url) {
        return reflector(MediaReflector.class).getBitmap(cr, url);
    }

    public static void reset() {
        reflector(FileProviderReflector.class).getCache().clear();
    }

    @ForType(FileProvider.class)
    interface FileProviderReflector {
        @Static
        @Accessor("sCache")
        HashMap<String, Object> getCache();
    }

    @ForType(MediaStore.Images.Media.class)
    interface MediaReflector {
        @Static
        @Direct
        Bitmap getBitmap(ContentResolver cr, Uri url);
    }
}

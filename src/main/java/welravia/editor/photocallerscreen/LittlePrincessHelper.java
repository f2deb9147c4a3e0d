/*
 * Application subclass holding app-wide values in static fields, which reset whenever the process
 * restarts.
 */
package welravia.editor.photocallerscreen;

import android.app.Application;

public class LittlePrincessHelper extends Application {

    public static boolean openfromcontact = false;
    public static String video_path = "";
    public static String contact_name,contact_no;

    public static String Folder_Name = "PhotoCallerID";

}

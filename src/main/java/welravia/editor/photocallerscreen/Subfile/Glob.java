/*
 * Global app name, output folder name, and two mutable uri strings that the rest of the app
 * shares.
 */
package welravia.editor.photocallerscreen.Subfile;

public class Glob {

    public static String app_name = "Photo Caller Screen";
    public static String Edit_Folder_name = "Photo Caller Screen";

    public static String _uri;
    public static String _uri2;
}

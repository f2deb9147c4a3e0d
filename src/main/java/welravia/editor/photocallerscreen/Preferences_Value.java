/*
 * Static wrappers around the default SharedPreferences of the given Context. They store and read a
 * theme position, a theme number, a photo path and an on/off flag under caller-supplied keys, such
 * as the constants declared here. Each setter commits synchronously.
 */
package welravia.editor.photocallerscreen;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class Preferences_Value {

	public static final String PREF_NAME = "photo.callerid";


	public static final int MODE = Context.MODE_PRIVATE;
	
	public static final String CALL_SERVICE_ON = "SERVICE_ONOFF";
	public static final String OUTGOING_SERVICE_ON = "OUT_SERVICE_ONOFF";
	
	public static String THEME_POSITION = "THEME_POSITION";
	
	public static final String IMAGE_PATH = "IMAGE_PATH";
	public static final String SELECTED_THEME_NO = "THEME_NO";

	public static int getThemePosition(String keyFlag, Context con) {

		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(con);
		// Returns 0 when the key has never been written.
		return prefs.getInt(keyFlag, 0);
	}
	
	public static void setThemePosition(String keyFlag, int i, Context con) {

		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(con);

		SharedPreferences.Editor prefEditor = prefs.edit();
		prefEditor.putInt(keyFlag, i);
		// commit writes on the calling thread, so the value is persisted before the method
		// returns.
		prefEditor.commit();
	}
	
	public static int getThemeNo(String keyFlag, Context con) {

		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(con);
		// Defaults to 1 rather than 0, unlike getThemePosition.
		return prefs.getInt(keyFlag, 1);
	}

	public static void setThemeNo(String keyFlag, int i, Context con) {

		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(con);

		SharedPreferences.Editor prefEditor = prefs.edit();
		prefEditor.putInt(keyFlag, i);
		prefEditor.commit();
	}
	
	public static String getSelectedPhotoPath(String keyFlag, Context con) {

		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(con);
		// Returns an empty string, not null, when no path is stored.
		return prefs.getString(keyFlag, "");
	}
	
	public static void setSelectedPhotoPath(String keyFlag, String i, Context con) {

		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(con);

		SharedPreferences.Editor prefEditor = prefs.edit();
		prefEditor.putString(keyFlag, i);
		prefEditor.commit();
	}

	/**
	 * isOnOff is a boxed Boolean; passing null throws NullPointerException when it is unboxed for
	 * putBoolean.
	 */
	public static void setServiceOnOff(String keyFlag, Boolean isOnOff,
			Context con) {

		SharedPreferences pref = PreferenceManager
				.getDefaultSharedPreferences(con);
		SharedPreferences.Editor prefEditor = pref.edit();
		prefEditor.putBoolean(keyFlag, isOnOff);
		prefEditor.commit();
	}
	
	public static boolean getServiceOnOff(String keyFlag, Context con) {

		SharedPreferences pref = PreferenceManager
				.getDefaultSharedPreferences(con);

		// Reads false until setServiceOnOff has stored a value for the key.
		return pref.getBoolean(keyFlag, false);
	}
}

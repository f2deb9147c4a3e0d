package welravia.editor.photocallerscreen.Intro;

import android.content.Context;

import welravia.editor.photocallerscreen.Preferences_Value;

/**
 * The chosen call-screen theme, "1" to "10", kept as Preferences_Value's theme number.
 */
public class SharedPrefs {

    private Context context;

    public SharedPrefs(Context context) {
        this.context = context;
    }

    public void setTheme(String theme) {
        Preferences_Value.setThemeNo(Preferences_Value.SELECTED_THEME_NO, Integer.parseInt(theme), context);
    }

    // Never null: theme 1 when none was chosen.
    public String getTheme() {
        return String.valueOf(Preferences_Value.getThemeNo(Preferences_Value.SELECTED_THEME_NO, context));
    }
}

package welravia.editor.photocallerscreen;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.MoreAppsServer;
import welravia.editor.photocallerscreen.SplashExit.moreapps.Apis;

/**
 * Starts the app as its host would: the more-apps stand-in on 127.0.0.1, then the launcher activity
 * that the manifest names, under Robolectric; prints each visible view of its screen with its id and
 * text. Not part of the test run: `mvn -q test -Dtest=RunApp`.
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp {

    @Test
    public void start() throws Exception {
        MoreAppsServer server = new MoreAppsServer();
        Apis.Host = server.host();
        RecyclerView list = HomeTest.launchHome(2);
        Activity home = (Activity) list.getContext();
        System.out.println(home.getClass().getName());
        print(home.getWindow().getDecorView(), "");
        server.stop();
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "";
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + " " + id + text);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}

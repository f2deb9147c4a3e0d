/*
 * Robolectric tests for the launcher, the exit screen and the Prefence_manager service. Every test
 * gets its own MoreAppsServer, whose address goes into the static Apis.Host before any activity
 * starts and which is stopped afterwards. launchHome waits for the background more-apps load by
 * polling the main looper, then lays the RecyclerView out so its rows exist as children.
 * Navigation is checked through the intents Robolectric records rather than by running the next
 * screen.
 */
package welravia.editor.photocallerscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.Collections;

import stubs.MoreAppsServer;
import welravia.editor.photocallerscreen.SplashExit.Extra.CloseActivity;
import welravia.editor.photocallerscreen.SplashExit.Extra.StartingActivity;
import welravia.editor.photocallerscreen.SplashExit.moreapps.Apis;
import welravia.editor.photocallerscreen.SplashExit.moreapps.MoreHolder;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    private MoreAppsServer server;

    @Before
    public void startServer() throws Exception {
        server = new MoreAppsServer();
        // Static, so it must be set before the home screen's thread reads it.
        Apis.Host = server.host();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Launches the manifest's launcher activity and waits until its more-apps list holds count entries. */
    static RecyclerView launchHome(int count) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        StartingActivity home = Robolectric.buildActivity(StartingActivity.class, launch).setup().get();
        RecyclerView list = home.findViewById(R.id.rv_moreapps);
        // Up to 100 rounds of 50 ms, about five seconds; idle runs the UI-thread update that the
        // load posted. With a stale entry preset, a wait for 0 keeps looping until the failed load
        // clears it.
        for (int i = 0; i < 100 && list.getAdapter().getItemCount() != count; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // RecyclerView creates row views only on layout, and getChildAt needs them.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        return list;
    }

    private static String title(RecyclerView list, int position) {
        // The list is not scrolled, so child index equals adapter position here.
        return ((TextView) list.getChildAt(position).findViewById(R.id.tvname)).getText().toString();
    }

    private static Intent clickAndNext(android.app.Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Each call removes the oldest recorded intent, so intents must be read in start order.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void homeListsMoreAppsOpensScreensAndExits() throws Exception {
        RecyclerView list = launchHome(2);
        StartingActivity home = (StartingActivity) list.getContext();
        assertEquals("Photo Frames", title(list, 0));
        assertEquals("Ringtone Maker", title(list, 1));
        Application app = RuntimeEnvironment.getApplication();
        // The service is started from the home screen's onCreate.
        assertEquals(Prefence_manager.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        // The logo image and the install button of a row both open that row's url.
        list.getChildAt(0).findViewById(R.id.ivimg).performClick();
        Intent view = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://play.example/store/apps/details?id=example.frames", view.getDataString());
        list.getChildAt(1).findViewById(R.id.install).performClick();
        assertEquals("https://play.example/store/apps/details?id=example.ringtone",
                shadowOf(home).getNextStartedActivity().getDataString());

        assertEquals(StartActivity.class.getName(), clickAndNext(home, R.id.btn_start).getComponent().getClassName());
        assertEquals(SetPhotoActivity.class.getName(), clickAndNext(home, R.id.btn_contacts).getComponent().getClassName());

        home.onBackPressed();
        Intent exit = shadowOf(home).getNextStartedActivity();
        assertEquals(CloseActivity.class.getName(), exit.getComponent().getClassName());
        // There is no new request here: Apis.apps_list still holds the two entries from the home
        // screen.
        CloseActivity close = Robolectric.buildActivity(CloseActivity.class, exit).setup().get();
        RecyclerView exitList = close.findViewById(R.id.rv_moreapps);
        exitList.measure(0, 0);
        exitList.layout(0, 0, 480, 800);
        assertEquals("Ringtone Maker", title(exitList, 1));
        exitList.getChildAt(1).findViewById(R.id.ivimg).performClick();
        assertEquals("https://play.example/store/apps/details?id=example.ringtone",
                shadowOf(close).getNextStartedActivity().getDataString());
        close.findViewById(R.id.btn_no).performClick();
        assertTrue(close.isFinishing());
        // No closes only the exit screen.
        assertTrue(!home.isFinishing());
    }

    @Test
    public void homeOpensWithEmptyListWhenServerIsUnreachable() throws Exception {
        // Stopped before launch, so the request fails.
        server.stop();
        // A leftover entry in the shared list shows that a failed load clears it.
        Apis.apps_list.add(new MoreHolder("stale", "", ""));
        RecyclerView list = launchHome(0);
        assertEquals(0, list.getAdapter().getItemCount());
        StartingActivity home = (StartingActivity) list.getContext();
        // The buttons still work with an empty list.
        assertEquals(StartActivity.class.getName(), clickAndNext(home, R.id.btn_start).getComponent().getClassName());
    }

    @Test
    public void exitYesLeavesTheApp() {
        CloseActivity close = Robolectric.buildActivity(CloseActivity.class).setup().get();
        close.findViewById(R.id.btn_yes).performClick();
        assertTrue(close.isFinishing());
    }

    @Test
    public void backgroundServiceIsStickyAndLogsTheRecentTask() {
        Application app = RuntimeEnvironment.getApplication();
        // At boot there is no recent task, and a task may name no component.
        Robolectric.buildService(Prefence_manager.class).create();
        ActivityManager.RecentTaskInfo task = new ActivityManager.RecentTaskInfo();
        task.baseIntent = new Intent();
        // One recent task whose base intent names no component.
        shadowOf((ActivityManager) app.getSystemService(ActivityManager.class)).setRecentTasks(Collections.singletonList(task));
        Robolectric.buildService(Prefence_manager.class).create();
        // Mutates the same task object the shadow holds, so the next service start sees a
        // component.
        task.baseIntent.setComponent(new ComponentName("com.example.dialer", "com.example.dialer.Main"));
        Prefence_manager service = Robolectric.buildService(Prefence_manager.class).create().get();
        // START_STICKY asks the system to recreate the service after killing it.
        assertEquals(Service.START_STICKY, service.onStartCommand(new Intent(), 0, 1));
        // The service logs the package of the recent task's component under the tag RecentTask.
        assertTrue(ShadowLog.getLogsForTag("RecentTask").stream().anyMatch(log -> log.msg.equals("com.example.dialer")));
    }
}

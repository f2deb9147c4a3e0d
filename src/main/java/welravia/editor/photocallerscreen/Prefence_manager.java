package welravia.editor.photocallerscreen;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import java.util.List;

/**
 * Sticky service; onCreate only logs the package of the most recent task.
 */
public class Prefence_manager extends Service {

    @Override
    public void onCreate() {
        Log.v("StartServiceAtBoot", "StartAtBootService Created");



        ActivityManager am = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the first entry is read. The list is empty at boot, and a task may name no component.
        List<ActivityManager.RecentTaskInfo> tasks = am.getRecentTasks(10, ActivityManager.RECENT_WITH_EXCLUDED);
        if (!tasks.isEmpty() && tasks.get(0).baseIntent.getComponent() != null) {
            ActivityManager.RecentTaskInfo info = tasks.get(0);
            String recentTask = info.baseIntent.getComponent().getPackageName();
            Log.e("RecentTask",recentTask);
        }



    }

    @Override
    public void onDestroy() {
        Log.v("StartServiceAtBoot", "StartAtBootService Destroyed");
        Log.e("destroy","destroy service");
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.v("StartServiceAtBoot", "StartAtBootService -- onStartCommand()");
        // We want this service to continue running until it is explicitly
        // stopped, so return sticky.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returns null, so the service can be started but never bound.
        return null;
    }
}

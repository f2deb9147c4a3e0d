/*
 * Launcher screen that starts the Prefence_manager service, links its two buttons to the main and
 * contacts screens, and fills the shared Apis.apps_list from the server. The download and parse
 * run on a background thread into a private list. That list is swapped into Apis.apps_list on the
 * UI thread, so the adapter only ever sees a complete list, and CloseActivity later shows the same
 * list object. Back opens the exit screen instead of closing this one.
 */
package welravia.editor.photocallerscreen.SplashExit.Extra;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONArray;
import org.json.JSONObject;

import welravia.editor.photocallerscreen.Prefence_manager;
import welravia.editor.photocallerscreen.R;
import welravia.editor.photocallerscreen.SetPhotoActivity;
import welravia.editor.photocallerscreen.SplashExit.moreapps.Apis;
import welravia.editor.photocallerscreen.SplashExit.moreapps.MoreHolder;
import welravia.editor.photocallerscreen.SplashExit.moreapps.SCAdapter;
import welravia.editor.photocallerscreen.SplashExit.moreapps.SCItemClickListener;
import welravia.editor.photocallerscreen.StartActivity;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * Home screen and launcher: Start, Contacts and the more-apps list loaded from Apis.Host.
 */
public class StartingActivity extends AppCompatActivity implements SCItemClickListener {

    /**
     * Kept so the UI-thread callback can tell it that the list changed.
     */
    private SCAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_starting);
        // Runs on every creation; for a service that is already running, this only delivers
        // another onStartCommand.
        startService(new Intent(this, Prefence_manager.class));

        RecyclerView recyclerView = findViewById(R.id.rv_moreapps);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is given Apis.apps_list itself, the same list that is refilled in place
        // below.
        adapter = new SCAdapter(this, Apis.apps_list);
        recyclerView.setAdapter(adapter);

        findViewById(R.id.btn_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(StartingActivity.this, StartActivity.class));
            }
        });
        findViewById(R.id.btn_contacts).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(StartingActivity.this, SetPhotoActivity.class));
            }
        });

        new Thread(new Runnable() {
            @Override
            public void run() {
                final ArrayList<MoreHolder> apps = loadMoreApps();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // On a failed load apps is empty, so entries from earlier runs are
                        // cleared, not kept.
                        Apis.apps_list.clear();
                        Apis.apps_list.addAll(apps);
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        }).start();
    }

    // The more-apps entries from the server; none when it can't be reached.
    private static ArrayList<MoreHolder> loadMoreApps() {
        ArrayList<MoreHolder> apps = new ArrayList<>();
        try {
            // Apis.Host is used as the full path, and both parameters are URL-encoded as UTF-8.
            URL url = new URL(Apis.Host + "?api_key=" + URLEncoder.encode(Apis.APIKEY, "UTF-8")
                    + "&app_id=" + URLEncoder.encode(Apis.GLOB_ID, "UTF-8"));
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            // Ten-second limits, so an unreachable host makes the thread give up instead of
            // waiting indefinitely.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    body.write(buffer, 0, n);
                }
            }
            // A missing key throws JSONException; entries parsed before it are still returned,
            // since apps is returned after the catch.
            JSONArray entries = new JSONArray(body.toString("UTF-8"));
            for (int i = 0; i < entries.length(); i++) {
                JSONObject entry = entries.getJSONObject(i);
                apps.add(new MoreHolder(entry.getString("title"), entry.getString("logo_img"), entry.getString("url")));
            }
        } catch (Exception e) {
            // Catches any failure, including an HTTP error status, which makes getInputStream
            // throw.
            e.printStackTrace();
        }
        return apps;
    }

    @Override
    public void onSCItemClick(String url) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    @Override
    public void onBackPressed() {
        // There is no super call, so this screen stays alive under the exit screen.
        startActivity(new Intent(this, CloseActivity.class));
    }
}

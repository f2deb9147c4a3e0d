/*
 * Exit screen that shows the shared Apis.apps_list, filled earlier by the home screen, without
 * loading it again. SCAdapter gets this activity as its click listener, and onSCItemClick opens
 * the entry's url in any app that handles a view intent. The two buttons differ only in how many
 * activities they finish.
 */
package welravia.editor.photocallerscreen.SplashExit.Extra;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import welravia.editor.photocallerscreen.R;
import welravia.editor.photocallerscreen.SplashExit.moreapps.Apis;
import welravia.editor.photocallerscreen.SplashExit.moreapps.SCAdapter;
import welravia.editor.photocallerscreen.SplashExit.moreapps.SCItemClickListener;

/**
 * Exit screen: the more-apps list again; Yes leaves the app, No goes back to the home screen.
 */
public class CloseActivity extends AppCompatActivity implements SCItemClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_close);

        RecyclerView recyclerView = findViewById(R.id.rv_moreapps);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new SCAdapter(this, Apis.apps_list));

        findViewById(R.id.btn_yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes this activity and every one below it in the same task.
                finishAffinity();
            }
        });
        findViewById(R.id.btn_no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only this screen closes, so the one that opened it shows again.
                finish();
            }
        });
    }

    @Override
    public void onSCItemClick(String url) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}

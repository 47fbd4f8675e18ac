package com.ixdavia.app;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.util.ArrayList;

/**
 * Lists the .mp4 files found under Downloads/IxdaVia and opens the tapped one in a video player.
 */
public class DownloadListActivity extends AppCompatActivity {
    ListView listView;
    ArrayList<String> mp4List, mp4List_name;
    ProgressBar progressBar;
    private AdView mAdView;
    private AdView mAdViewlarge;
    RelativeLayout rl_adview,rl_adview_smart;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
        WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_download_list);

        // If creating or attaching the banner throws, the app is relaunched from its launcher
        // entry and this screen closes.
        try {
            rl_adview= findViewById(R.id.rl_adView);
            // Create a banner ad. The ad size and ad unit ID must be set before calling loadAd.
            mAdView = new AdView(this);
            mAdView.setAdSize(AdSize.SMART_BANNER);
            mAdView.setAdUnitId(SplashActivity.admobBannerID);

            AdRequest adRequest = new AdRequest.Builder()
                    .build();

            // Start loading the ad.
            mAdView.loadAd(adRequest);
            rl_adview.addView(mAdView);
        } catch (Exception e) {
            Intent restartActivity = getBaseContext().getPackageManager()
                    .getLaunchIntentForPackage(getBaseContext().getPackageName());
            restartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            restartActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(restartActivity);
            finish();
        }

        listView = findViewById(R.id.listView);
        mp4List = new ArrayList<>();
        mp4List_name = new ArrayList<>();
        progressBar =findViewById(R.id.progressBar);
        new Loading().execute();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                try {
                    // mp4List and mp4List_name are filled in the same order, so a tapped row's
                    // position is also the index of its full path.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(mp4List.get(i)));
                    // setDataAndType sets the URI and the type together, so the intent asks
                    // specifically for a video/mp4 viewer. The file goes as a content URI that the
                    // viewer is let read. If no app can handle it, the exception is swallowed and
                    // nothing happens.
                    intent.setDataAndType(FileProvider.getUriForFile(DownloadListActivity.this, getPackageName() + ".fileprovider", new File(mp4List.get(i))), "video/mp4");
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivity(intent);
                } catch (Exception e) {
                }
            }
        });
    }
    /**
     * Walks the folder tree depth-first. listFiles() returns null for a folder that is missing or
     * unreadable, and that folder is skipped.
     */
    public void SearchFile(File dir) {
        File listFile[] = dir.listFiles();
        if (listFile != null) {

            for (File file : listFile) {
                if (file.isDirectory()) {
                    SearchFile(file);

                } else {
                    if (file.getAbsolutePath().endsWith(".mp4")) {
                        mp4List.add(file.getAbsolutePath());
                        // The displayed name is the path relative to the IxdaVia folder. For
                        // example, ".../Download/IxdaVia/A/b.mp4" is shown as "A/b.mp4".
                        String name=file.getAbsolutePath().replace(Environment.getExternalStorageDirectory()+"/"+Environment.DIRECTORY_DOWNLOADS+"/IxdaVia/","");
                        mp4List_name.add(name);
                    }
                }
            }
        }
    }
    public class Loading extends AsyncTask<Void, Void, Void> {

        /**
         * The storage scan runs off the main thread. The adapter is only built in onPostExecute,
         * on the main thread, after the lists are complete.
         */
        @Override
        protected Void doInBackground(Void... voids) {
            File file = new File(Environment.getExternalStorageDirectory() + "/" + Environment.DIRECTORY_DOWNLOADS + "/IxdaVia");
            SearchFile(file);
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            progressBar.setVisibility(View.INVISIBLE);
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(DownloadListActivity.this, android.R.layout.simple_list_item_1, mp4List_name);
            listView.setAdapter(adapter);
        }
    }
}

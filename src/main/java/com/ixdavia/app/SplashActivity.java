/*
 * Shows a full-screen splash while it downloads a JSON config, then copies the values into public
 * static fields that other screens read. SeriesFragment reads the banner unit ID and quality
 * colours from them, and the live player reads its user agent. The meta object is read first, then
 * latest. If the app value contains https, that address is opened with ACTION_VIEW; otherwise
 * MainActivity starts after one second and the splash finishes. On a failed download or a parse
 * error, the splash stays on screen.
 */
package com.ixdavia.app;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import org.json.JSONArray;
import org.json.JSONObject;

public class SplashActivity extends AppCompatActivity {

    /**
     * All of these are static and unset until a download succeeds; only check_id and check_title
     * have initial values.
     */
    public static String search,mg,fb,admobPubID,admobAppID,admobIntID,admobBannerID,okbaby,latest_blogID,latest_updated,latest_updatedTimestamp;
    public static String latest_totalPosts,latest_postPerPage,latest_pageIndex,playlink1,playlink2,downloadlink1,downloadlink2;
    public static String latest_content,descriptionlink1,descriptionlink2,check_id="home",check_title="Home",external_download;
    public static int version,adcount;
    JsonTask jsonTask;
    public static JSONArray latest_posts;
    public static JSONObject quality_color;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);
        jsonTask=new JsonTask("https://data.example/catalog/home/splash.json", this, new OnEventListener<String>() {
            @Override
            public void onSuccess(String json) {
                try {

                    JSONObject jsonObject = new JSONObject(json);
                    JSONObject meta=jsonObject.getJSONObject("meta");
                    String app=meta.getString("app");
                    fb=meta.getString("fb");
                    mg=meta.getString("mg");
                    admobPubID=meta.getString("admobPubID");
                    admobAppID=meta.getString("admobAppID");
                    admobIntID=meta.getString("admobIntID");
                    admobBannerID=meta.getString("admobBannerID");
                    // A missing required key throws to the outer catch, which only prints the
                    // stack trace, so no screen follows. Fields read before the failing key keep
                    // their new values.
                    version=meta.getInt("version");
                    search=meta.getString("search");
                    okbaby=meta.getString("okbaby");
                    playlink1=meta.getString("playlink1");
                    playlink2=meta.getString("playlink2");
                    downloadlink1=meta.getString("downloadlink1");
                    downloadlink2=meta.getString("downloadlink2");
                    descriptionlink1=meta.getString("descriptionlink1");
                    descriptionlink2=meta.getString("descriptionlink2");
                    external_download=meta.getString("external_download");
                    try {
                        // color is optional; without it quality_color stays null.
                        quality_color=meta.getJSONObject("color");
                    }
                    catch (Exception e){

                    }

                    JSONObject latest=jsonObject.getJSONObject("latest");
                    latest_blogID=latest.getString("blogID");
                    latest_updated=latest.getString("updated");
                    latest_updatedTimestamp=latest.getString("updatedTimestamp");
                    latest_totalPosts=latest.getString("totalPosts");
                    latest_postPerPage=latest.getString("postPerPage");
                    latest_pageIndex=latest.getString("pageIndex");
                    try {
                        // posts is optional; when it is missing, latest_posts keeps its previous
                        // value, which is null on first run.
                        latest_posts=latest.getJSONArray("posts");
                    }
                    catch (Exception e){

                    }
                    if(app.contains("https"))
                    {
                        // On this path the splash is not finished and MainActivity is not started.
                        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(app));
                        startActivity(i);
                    }
                    else {
                        // MainActivity opens after 1000 ms, and finish removes the splash from the
                        // back stack.
                        new Handler().postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                // This method will be executed once the timer is over
                                // Start your app main activity
                                Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                                startActivity(intent);

                                // close this activity
                                finish();
                            }
                        }, 1000);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Nothing is done on failure, so the splash stays visible.
            @Override
            public void onFailure(Exception e) {

            }
        });
        jsonTask.execute();
    }
}

/*
 * Shows one movie's details. onCreate takes a MoviesList from the intent extras and runs a series
 * of regexes over its HTML content. The regexes fill parallel download lists, feature label and
 * value lists, story and review text, and season names. The feature, story and review results go
 * into static fields so that fragments such as MoviesDescriptionFragment can read them. Because of
 * that, parsing runs before the ViewPager adapter is set. The download lists become rows for
 * DownloadAdapter, grouped by season when the category contains "SERIES". When a permission
 * request with code 100 comes back granted, a dialog offers either a DownloadManager download or
 * opening an external URL, both built from DownloadAdapter.dlink.
 */
package com.ixdavia.app;

import android.Manifest;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.material.tabs.TabLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;

public class MovieDetailActivity extends AppCompatActivity
{

    /**
     * lastDownloadPath keeps the last download path matched in onCreate. Being static, it keeps the
     * previous movie's value when the content has no link.
     */
    public static String lastDownloadPath;
    /**
     * These hold the red label cells and the plain value cells. MoviesDescriptionFragment pairs
     * featureNames.get(i) with featureValues.get(i), so featureValues must have at least as many
     * entries as featureNames.
     */
    public static ArrayList<String> featureNames;
    public static ArrayList<String> featureValues;
    /**
     * story, review1 and review2 each keep only the last regex match. onCreate clears them first,
     * so with no match they stay null.
     */
    public static String story;
    public static String review1;
    public static String review2;
    RelativeLayout rl_adview,rl_adview_smart;
    static String movieName;
    static String[] per={Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Result of the single checkSelfPermission call in onCreate, either
     * PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED. Nothing in this class checks it
     * again later.
     */
    static int permission;
    InterstitialAd mInterstitialAd;
    private AdView mAdView,mAdViewlarge;

    private ViewPager MovieDetailsViewpager;
    private TabLayout MovieDetailTablayout;
    TextView tv_movie_name;
    ImageView movie_detail_bg;
    /**
     * 0 builds movie download rows and 1 builds series rows. It starts at 0, and only a category
     * containing "SERIES" changes it.
     */
    int Category_Type = 0;

    /**
     * s_episode, s_quality, s_size and s_link are read as parallel lists, so index i of each
     * describes the same download. They are filled independently and can differ in length. The row
     * builders catch the resulting IndexOutOfBoundsException and drop that row.
     */
    ArrayList<String> s_episode;
    ArrayList<String> s_quality;
    ArrayList<String> s_size;
    ScrollView scrollView2;
    ArrayList<String> s_link;
    /**
     * Window size in pixels, set in onCreate. myCustomToast uses height to offset its toast, so
     * the offset is 0 until onCreate has run.
     */
    static int height;
    static int width;
    static Typeface myTypeface;
    RecyclerView download_recyclerview;
    JSONArray link;
    ArrayList<String> stringSeries;



    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because requesting a window feature after content is
        // set throws AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN
                ,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_movie_detail);

        // Any exception while building or loading the banner restarts the app. It starts the
        // package's launch intent with CLEAR_TOP and NEW_TASK and then finishes this activity.
        try {
            rl_adview= findViewById(R.id.rl_adView);
            mAdView=new AdView(MovieDetailActivity.this);
            mAdView.setAdSize(AdSize.SMART_BANNER);
            mAdView.setAdUnitId(SplashActivity.admobBannerID);
            AdRequest adRequest=new AdRequest.Builder()
                    .build();
            mAdView.loadAd(adRequest);
            rl_adview.addView(mAdView);
        }
        catch (Exception e)
        {
            Intent mStartActivity=getBaseContext().getPackageManager().getLaunchIntentForPackage(getBaseContext().getPackageName());
            mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            mStartActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(mStartActivity);
            finish();
        }

        // Kept static so that myCustomToast and other classes can read the size without a
        // reference to this activity.
        width = getWindowManager().getDefaultDisplay().getWidth();
        height = getWindowManager().getDefaultDisplay().getHeight();
        myTypeface = Typeface.createFromAsset(getAssets(), "mon3.ttf");

        permission = ActivityCompat.checkSelfPermission(MovieDetailActivity.this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);

        scrollView2 =findViewById(R.id.scrollView2);
        scrollView2.smoothScrollTo(0,0);


        Bundle bundle = getIntent().getExtras();
        // The intent must carry a MoviesList under "moviesList". Missing extras make bundle null
        // and throw here. A missing key leaves moviesList null, so getMovie_name throws on the
        // next lines.
        MoviesList moviesList = (MoviesList) bundle.get("moviesList");


        tv_movie_name = findViewById(R.id.tv_movie_name);
        tv_movie_name.setText(moviesList.getMovie_name());
        // Reused later as the prefix of both the download title and the saved file name.
        movieName = moviesList.getMovie_name();

        movie_detail_bg = findViewById(R.id.movie_detail_bg);
        Glide.with(this).load(moviesList.getMovie_poster()).into(movie_detail_bg);


        // Every pattern below reads content, so it must not be null, because Pattern.matcher
        // throws NullPointerException on null input.
        String content=moviesList.getMovie_content();

        // Download paths linked from the movie's HTML content
        s_link=new ArrayList<>();
        // Group 1 is the shortest text between the prefix and the closing quote before target. For
        // example, prefix + "abc_se1_720.mp4\" target=" yields "abc_se1_720.mp4". The series
        // grouping later searches these values for "se<season>_".
        Pattern pattern=Pattern.compile("https://www.downloads.example/(.*?)\" target=");
        Matcher matcher=pattern.matcher(content);
        while (matcher.find()){
            s_link.add(matcher.group(1));
            lastDownloadPath = matcher.group(1);
        }

        s_episode=new ArrayList<>();
        s_quality=new ArrayList<>();
        s_size=new ArrayList<>();
        // Each colspan="1" cell goes into at most one list, tested in this order: lowercase
        // "episode", then capital "D", then capital "B". For example, "720p HD" becomes quality
        // and "1.2 GB" becomes size. "Episode 3" has none of the three substrings, so it is
        // dropped. A dropped or extra cell shifts every later index out of line with s_link.
        pattern=Pattern.compile("colspan=\"1\">(.*?)<");
        matcher=pattern.matcher(content);
        while (matcher.find()){
            if(matcher.group(1).contains("episode")){
                s_episode.add(matcher.group(1));
            }else if(matcher.group(1).contains("D")){
                s_quality.add(matcher.group(1));
            }else if(matcher.group(1).contains("B")){
                s_size.add(matcher.group(1));
            }
        }

        // In the Java source, \\\" becomes \" in the regex, which matches a plain quote. So this
        // captures the text of cells styled color: red.
        pattern=Pattern.compile("<td style=\\\"color: red;\\\">(.*?)</td>");
        matcher=pattern.matcher(content);
        featureNames = new ArrayList<String>();
        while(matcher.find()){
            featureNames.add(matcher.group(1));
        }

        // Only cells written exactly as <td> with no attributes match. Red label cells and colspan
        // cells are excluded, and the values are kept in document order.
        pattern=Pattern.compile("<td>(.*?)</td>");
        matcher=pattern.matcher(content);
        featureValues = new ArrayList<String>();
        while(matcher.find()){
            featureValues.add(matcher.group(1));
        }

        story = review1 = review2 = null;
        // Without DOTALL, (.*?) cannot cross a line break. A story or review that spans lines in
        // content is therefore not matched, and its field stays null.
        pattern=Pattern.compile("</b><br /><br />(.*?)<br /><i>");
        matcher=pattern.matcher(content);

        while (matcher.find()){
            story = matcher.group(1);
        }

        pattern=Pattern.compile("</span></span></div>(.*?)<br /><br /><b><i>");
        matcher=pattern.matcher(content);

        while (matcher.find()){
            review1 = matcher.group(1);
        }

        pattern=Pattern.compile("text-align: right;\\\"><br /></span>(.*?)</div></div>");
        matcher=pattern.matcher(content);

        while (matcher.find()){
            review2 = matcher.group(1);
        }

        stringSeries=new ArrayList<>();
        // Captures the text after "Season " in each Series heading. For example, <h2
        // id="Series">Season 2</h2> yields "2".
        pattern=Pattern.compile("<h2 id=\\\"Series\\\">Season (.*?)</h2>");
        matcher=pattern.matcher(content);
        while (matcher.find()){
            stringSeries.add(matcher.group(1));
        }


        MovieDetailsViewpager=findViewById(R.id.movie_details_viewpager);
        MovieDetailTablayout =findViewById(R.id.movie_details_tablayout);
        // The page count comes from the tabs already declared in the layout. The pages read the
        // static fields parsed above, which is why this runs after parsing.
        MovieDetailsViewpager.setAdapter(new MovieDetailAdapter(getSupportFragmentManager(),
                MovieDetailTablayout.getTabCount()));

        // Syncs in both directions: swiping a page updates the selected tab here, and tapping a
        // tab moves the pager in onTabSelected.
        MovieDetailsViewpager.addOnPageChangeListener(new
                TabLayout.TabLayoutOnPageChangeListener(MovieDetailTablayout));

        MovieDetailTablayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabSelected(TabLayout.Tab tab)
            {
                MovieDetailsViewpager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab)
            {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab)
            {

            }
        });


        download_recyclerview =findViewById(R.id.download_recyclerview);


        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(MovieDetailActivity.this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        download_recyclerview.setLayoutManager(linearLayoutManager);

        try {
            // A null category makes contains throw. The catch then leaves Category_Type at 0 and
            // the movie layout is used.
            if(moviesList.getMovie_category_check().contains("SERIES")){
                Category_Type = 1;
            }
        }catch (Exception e)
        {

        }

        if(Category_Type==1){
            List<DownloadList> downloadLists=new ArrayList<>();
            // With season names, each season gets a title row followed by every link containing
            // "se<name>_". For example, stringSeries ["1","2"] and s_link ["a_se1_x","a_se2_x"]
            // give Season1, row 0, Season2, row 1. A link matching no season is left out. A link
            // matching several seasons appears under each of them.
            if(stringSeries.size()!=0){
                // A season header followed by the episodes whose link names that season
                for(int i=0;i<stringSeries.size();i++){
                    try{
                        // Concatenation adds no space, so season "2" is titled "Season2".
                        downloadLists.add(new DownloadList(DownloadList.Series_Title,"Season"+stringSeries.get(i)));

                        for (int y=0;y<s_link.size();y++) {
                            try {
                                // Episode, quality and size are taken at the link's own index y.
                                // If any of those lists is shorter than y+1, the get throws and
                                // only this row is skipped.
                                if(s_link.get(y).contains("se"+stringSeries.get(i)+"_")){
                                    downloadLists.add(new DownloadList(DownloadList.Series,
                                            s_episode.get(y),s_quality.get(y),s_size.get(y),s_link.get(y),s_link.get(y)));
                                }
                            }
                            catch (Exception e){
                            }
                        }
                    }
                    catch (Exception e){
                    }
                }
            }else{
                // Without season headings, there is one Series row per link in link order, with
                // the same index pairing and skip-on-throw rule.
                for (int i=0;i<s_link.size();i++) {
                    try {
                        downloadLists.add(new DownloadList(DownloadList.Series, s_episode.get(i), s_quality.get(i),
                                s_size.get(i),s_link.get(i),s_link.get(i)));

                    } catch (Exception e) {
                    }
                }
            }

            // An empty downloadLists is still set, which gives an empty list view.
            DownloadAdapter downloadAdapter=new DownloadAdapter(downloadLists,MovieDetailActivity.this,
                    MovieDetailActivity.this);
            download_recyclerview.setAdapter(downloadAdapter);
            downloadAdapter.notifyDataSetChanged();
        }
        else if(Category_Type==0){
            // Movie rows carry quality, size and link by index, with no episode. A row is dropped
            // when s_quality or s_size has no entry at i.
            List<DownloadList> downloadLists=new ArrayList<>();
            for(int i=0;i<s_link.size();i++){
                try {
                    downloadLists.add(new DownloadList(DownloadList.Movie,s_quality.get(i),s_size.get(i),
                            s_link.get(i),s_link.get(i)));
                }
                catch (Exception e){
                }
            }

            DownloadAdapter downloadAdapter=new DownloadAdapter(downloadLists,MovieDetailActivity.this,
                    MovieDetailActivity.this);
            download_recyclerview.setAdapter(downloadAdapter);
            downloadAdapter.notifyDataSetChanged();
        }

    }


    public void downloadfile()
    {
        // This creates Downloads/IxdaVia and any missing parents, the same folder the internal
        // download request writes to.
        File direct =new File(Environment.getExternalStorageDirectory()+"/"+ Environment.DIRECTORY_DOWNLOADS+"/IxdaVia");

        if (!direct.exists())
        {
            direct.mkdirs();
        }
    }
    /**
     * Starts the download flow. Both dialog buttons read DownloadAdapter.dlink and movieName at
     * the moment they are pressed, not when the dialog opens.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only request code 100 with the first result granted opens the dialog. Anything else,
        // including an empty result, shows the permission message.
        if (requestCode == 100 && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

            // If building the dialog throws, the empty catch below swallows it, and no dialog or
            // message appears.
            try
            {
                final Dialog dialog=new Dialog(MovieDetailActivity.this);
                dialog.setContentView(R.layout.download_dialog);
                // Back presses and outside touches do not close the dialog; only its buttons do.
                dialog.setCancelable(false);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                TextView tv_download_dialog = dialog.findViewById(R.id.tv_dialog);
                tv_download_dialog.setText("Are you sure want to download?");
                dialog.show();

                Button btn_cancle=dialog.findViewById(R.id.btn_Cancle);
                btn_cancle.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        dialog.dismiss();
                    }
                });

                Button btn_open= dialog.findViewById(R.id.btn_internal);
                btn_open.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        try
                        {
                            dialog.dismiss();
                            downloadfile();
                            try
                            {
                                // The URL is downloadlink1 + dlink + downloadlink2, plus a ts
                                // parameter holding the current milliseconds. It is joined with
                                // "&" when the URL already has a "?" and with "?" otherwise. So
                                // "…/abc" becomes "…/abc?ts=<millis>" and "…/abc?x=1" becomes
                                // "…/abc?x=1&ts=<millis>".
                                String downloadlinks=SplashActivity.downloadlink1+DownloadAdapter.dlink+SplashActivity.downloadlink2;
                                if (downloadlinks.contains("?")){
                                    downloadlinks+="&ts="+System.currentTimeMillis();
                                } else{
                                    downloadlinks+="?ts="+System.currentTimeMillis();
                                }
                                DownloadManager.Request request = new DownloadManager.Request(
                                        Uri.parse(downloadlinks));
                                request.setDescription("Some descrition");
                                request.setTitle(movieName+"_"+DownloadAdapter.dlink);
                                // String concatenation turns a missing http.agent property into
                                // the text "null", so the header is always sent.
                                request.addRequestHeader("User-Agent","ixdavia/"+ System.getProperty("http.agent"));
                                // On API 11 and later, the file is marked for media scanning, and
                                // the notification shows during the download and after it
                                // completes.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                                    request.allowScanningByMediaScanner();
                                    request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                                }
                                // The file lands at Downloads/IxdaVia/<movieName>_<dlink>.mp4. A
                                // dlink containing "/" adds subfolders.
                                request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS,
                                        "IxdaVia/"+movieName+"_"+DownloadAdapter.dlink+".mp4");

                                DownloadManager manager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
                                // The returned download id is not kept. Because downloadfile ran
                                // first, the target folder exists when the request is queued.
                                manager.enqueue(request);
                                // Shown only when the request was built and queued without
                                // throwing.
                                myCustomToast("\u1012\u1031\u102b\u1004\u103a\u1038\u101c\u1031\u102c\u1037\u1005\u101c\u102f\u1015\u103a\u1014\u1031\u1015\u102b\u1015\u103c\u102e\u104b");

                            }
                            catch (Exception e)
                            {
                                // Failures while building or queuing the request restart the app
                                // instead of showing the error toast. The outer catch only sees
                                // exceptions from dismiss, downloadfile or this restart.
                                Intent mStartActivity=getBaseContext()
                                        .getPackageManager().getLaunchIntentForPackage(getBaseContext()
                                                .getPackageName());
                                mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                mStartActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(mStartActivity);
                                finish();
                            }
                        }
                        catch (Exception e)
                        {
                            myCustomToast("Download Error");
                        }
                    }
                });


                Button btn_external=dialog.findViewById(R.id.btn_external);
                btn_external.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        try
                        {
                            dialog.dismiss();
                            // The external URL is external_download + dlink. If no installed app
                            // handles ACTION_VIEW for it, startActivity throws, and the catch
                            // restarts the app.
                            String uri = SplashActivity.external_download+ DownloadAdapter.dlink;
                            Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                                    Uri.parse(uri));
                            startActivity(intent);

                        }
                        catch (Exception e)
                        {
                            Intent mStartActivity=getBaseContext()
                                    .getPackageManager().getLaunchIntentForPackage(getBaseContext()
                                            .getPackageName());
                            mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            mStartActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(mStartActivity);
                            finish();
                        }
                    }
                });

            }
            catch (Exception e)
            {


            }

        } else
        {

            // Shown when the request code is not 100, the result array is empty, or the first
            // result is not granted.
            myCustomToast("\u1000\u103b\u1031\u1038\u1007\u1030\u1038\u1015\u103c\u102f\u104d permission \u1000\u102d\u102f\u1001\u103d\u1004\u1037\u103a\u1015\u103c\u102f\u1015\u1031\u1038\u1015\u102b\u104b\u1001\u103d\u1004\u1037\u103a\u1019\u1015\u103c\u102f\u101c\u103b\u103e\u1004\u103a\u1012\u1031\u102b\u1004\u103a\u1038\u101c\u1031\u102c\u1037\u101c\u102f\u1015\u103a\u104d\u1019\u101b\u1015\u102b");

        }


    }


    /**
     * Shows text in a long custom toast with an alert icon, centered vertically and moved down by
     * a third of the stored height. For example, a height of 1920 gives a 640-pixel offset.
     */
    public void myCustomToast(String text) {

        LayoutInflater li = getLayoutInflater();
        //Getting the View object as defined in the custom_toast layout
        View layout = li.inflate(R.layout.custom_toast,findViewById(R.id.toast_layout_root));

        //Capture the layout's TextView and set the string as its text
        ImageView image = layout.findViewById(R.id.image);
        image.setImageResource(android.R.drawable.ic_dialog_alert);
        TextView txtMsg = layout.findViewById(R.id.text);
        txtMsg.setText(text);

        //Creating the Toast object
        Toast toast = new Toast(getApplicationContext());
        toast.setGravity(Gravity.CENTER_VERTICAL,0,height/3);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(layout);//setting the view of custom toast layout
        toast.show();
    }


}

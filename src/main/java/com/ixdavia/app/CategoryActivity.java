/*
 * Shows one category's posts as a paged, pull-to-refresh grid with a banner ad on top. onCreate
 * reads the CategoriesList from the starting intent, builds a page URL template from its category
 * URL, and calls startView for page 0. startView fetches one page through JsonTask and parses each
 * post into a MoviesList row, appending it to moviesList and handing the whole list to the
 * adapter. The swipe spinner doubles as the loading flag: it is on while a page is in flight, and
 * the scroll listener asks for the next page only when it is off. Pulling to refresh starts again
 * from page 0 with an empty list.
 */
package com.ixdavia.app;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CategoryActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener{
    SwipeRefreshLayout latest_swip;
    RecyclerView latest_recyclerView;
    /**
     * Rows gathered over every page loaded so far; onSuccess appends to it and onRefresh replaces
     * it with a new empty list.
     */
    List<MoviesList> moviesList;
    MoviesAdapter moviesAdapter;
    CategoriesList categoriesList;
    /**
     * Number of the most recently requested page. It starts at 0 as an int field, goes up on a
     * bottom scroll, steps back on failure and returns to 0 on refresh.
     */
    int page_no;
    JsonTask jsonTask;
    /**
     * The category URL cut at "/0.", so that startView can put a page number in its place.
     */
    String[] linkSplit;
    private AdView mAdView;
    private AdView mAdViewlarge;
    RelativeLayout rl_adview,rl_adview_smart;
    TextView tv_category_name;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_category);

        // The starting intent must carry a CategoriesList under "categoriesList"; without extras
        // or without that key, a null reference fails here or on the next line.
        categoriesList = (CategoriesList)getIntent().getExtras().get("categoriesList");

        // Example: "a/b/0.json" splits into "a/b" and "json", and startView joins them back as
        // "a/b/3.json" for page 3. The URL must contain "/0.", or linkSplit[1] is out of range
        // when startView runs.
        linkSplit = categoriesList.getCategory_url().split("/0\\.");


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

        } catch (Exception e) {
            // If any step of ad setup throws, the app relaunches its launch activity with
            // CLEAR_TOP and NEW_TASK and this screen finishes. The return keeps the rest of
            // onCreate from running on a finishing activity.
            Intent restartActivity = getBaseContext().getPackageManager()
                    .getLaunchIntentForPackage(getBaseContext().getPackageName());
            restartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            restartActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(restartActivity);
            finish();
            return;
        }

        // Reached only when the ad view was built, so this add, outside the try, never gets a null
        // view.
        rl_adview.addView(mAdView);

        // Columns are sized for about 120 dp each; see calculateNoOfColumns.
        int mNoOfColumns = calculateNoOfColumns(this, 120);

        tv_category_name = findViewById(R.id.tv_category_name);
        tv_category_name.setText(categoriesList.getCategory_name());

        latest_recyclerView = findViewById(R.id.movie_category_recyclerView);
        // The adapter starts empty; rows appear once the first page's posts are parsed.
        moviesAdapter = new MoviesAdapter(this,new ArrayList<MoviesList>(0));



        if(getApplicationContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ){
        latest_recyclerView.setLayoutManager(new StaggeredGridLayoutManager(mNoOfColumns, StaggeredGridLayoutManager.VERTICAL));
        }else{
        latest_recyclerView.setLayoutManager(new StaggeredGridLayoutManager(mNoOfColumns, StaggeredGridLayoutManager.VERTICAL));
    }

        latest_recyclerView.setHasFixedSize(true);
    latest_recyclerView.setAdapter(moviesAdapter);

    latest_swip = findViewById(R.id.movie_category_swip);
    // Turned on before the first request so the scroll listener, which checks isRefreshing, cannot
    // start a second load while page 0 is still in flight.
    latest_swip.setRefreshing(true);
    latest_swip.setOnRefreshListener(this);
    latest_swip.setColorSchemeColors(Color.RED,Color.BLUE,Color.CYAN);

    // Must exist before startView, because its success handler appends to this list.
    moviesList = new ArrayList<>();
    startView(this,page_no);

    // Load the next page once the list cannot scroll further down
    latest_recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // canScrollVertically(1) is false once the bottom has been reached. While no page is
        // loading (the spinner is off), the page number moves forward before the request, so the
        // next page is fetched and appended.
        if(!recyclerView.canScrollVertically(1) && !latest_swip.isRefreshing()){
            latest_swip.setRefreshing(true);
            page_no = page_no + 1;
            startView(CategoryActivity.this,page_no);
        }
    }
});

    }

    /**
     * Divides the screen width in dp by the column width and rounds to the nearest whole number.
     * Example: 1080 px at density 3.0 is 360 dp, and 360 / 120 = 3.0, plus 0.5 is 3.5, cast to 3.
     * At 420 dp, 3.5 + 0.5 = 4.0 gives 4.
     */
    public static int calculateNoOfColumns(Context context, float columnWidthDp) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        float screenWidthDp = displayMetrics.widthPixels / displayMetrics.density;
        return (int) ((screenWidthDp / columnWidthDp) + 0.5); // +0.5 for correct rounding to int.
    }

    @Override
    public void onRefresh() {
        moviesList = new ArrayList<>();
        page_no = 0;
        startView(this,page_no);
    }

    /**
     * Fetches one page and appends its posts. The request URL is the category URL with "/0."
     * swapped for "/" + page + ".". On success each post becomes a row, and on failure page_no
     * steps back. The listeners capture the page argument, so onFailure knows which page failed
     * even if page_no has changed since.
     */
    public void startView(final Context context, int page){

        jsonTask = new JsonTask(
                linkSplit[0]+"/"+page+"."+linkSplit[1],
                context,
                new OnEventListener<String>() {
                    @Override
                    public void onSuccess(String response) {
                        try {
                            // A missing "today" object, "posts" array or any of the six summary
                            // keys below throws JSONException. The outer catch then stops the
                            // spinner, and no rows are added.
                            JSONObject jsonFeed = new JSONObject(response);
                            JSONObject latest_object = jsonFeed.getJSONObject("today");
                            JSONArray posts = latest_object.getJSONArray("posts");
                            String blogID = latest_object.getString("blogID");
                            String updated  = latest_object.getString("updated");
                            String updatedTimestamp = latest_object.getString("updatedTimestamp");
                            String totalPosts = latest_object.getString("totalPosts");
                            String postPerPage = latest_object.getString("postPerPage");
                            String pageIndex = latest_object.getString("pageIndex");

                            // One slot per post in each array. Slots for fields that are absent or
                            // not matched stay null and reach MoviesList as null.
                            String[] title = new String[posts.length()];
                            String[] postID = new String[posts.length()];
                            String[] image = new String[posts.length()];
                            String[] content = new String[posts.length()];
                            String[] showAd = new String[posts.length()];
                            String[] okBaby = new String[posts.length()];
                            String[] published = new String[posts.length()];
                            String[] updateds = new String[posts.length()];
                            String[] rating = new String[posts.length()];
                            String[] type = new String[posts.length()];
                            String[] author_name = new String[posts.length()];
                            String[] author_email = new String[posts.length()];
                            String[] author_image = new String[posts.length()];
                            String[] quality = new String[posts.length()];
                            String[] links_json = new String[posts.length()];
                            String[] quality_color = new String[posts.length()];

                            for(int j = 0; j < posts.length(); j++){
                                // Title, post ID, image and content are required. If any is
                                // missing, this post and every later one are dropped, while rows
                                // already added from earlier posts stay.
                                try {
                                    title[j] = posts.getJSONObject(j).getString("title");
                                    postID[j] = posts.getJSONObject(j).getString("postID");
                                    image[j] = posts.getJSONObject(j).getString("image");
                                    content[j] = posts.getJSONObject(j).getString("content");
                                } catch (Exception e) {
                                    latest_swip.setRefreshing(false);
                                    return;
                                }

                                // The links array is optional. If it is missing, quality and
                                // links_json stay null for this post, and the rest of the post is
                                // still parsed.
                                try {
                                    JSONArray links = posts.getJSONObject(j).getJSONArray("links");
                                    links_json[j] = links.toString();



                                    String[] link = new String[links.length()];
                                    int valueFound = 0;
                                    // Only the first link that matches any marker sets the
                                    // quality, because valueFound then blocks later links. Within
                                    // one link, the markers are tried in the order below. Example:
                                    // links "a_720p.mp4" then "b_4k.mp4" give "720p". Both "_fhd"
                                    // and "_2k" give "2K".
                                    for(int n = 0; n < links.length(); n++) {
                                        link[n] = links.getString(n);
                                        if(valueFound==0){
                                            if (link[n].contains("_fhd")) {
                                                quality[j] = "2K";
                                                valueFound =1;
                                            } else if (link[n].contains("_hhd")) {
                                                quality[j] = "1080p";
                                                valueFound =1;
                                            } else if (link[n].contains("_hd")) {
                                                quality[j] = "720p";
                                                valueFound =1;
                                            } else if (link[n].contains("_sd")) {
                                                quality[j] = "480p";
                                                valueFound =1;
                                            } else if (link[n].contains("_ssd")) {
                                                quality[j] = "360p";
                                                valueFound =1;
                                            } else if (link[n].contains("_4k")) {
                                                quality[j] = "4K";
                                                valueFound =1;
                                            } else if (link[n].contains("_2k")) {
                                                quality[j] = "2K";
                                                valueFound =1;
                                            } else if (link[n].contains("_1080p")) {
                                                quality[j] = "1080p";
                                                valueFound =1;
                                            } else if (link[n].contains("_720p")) {
                                                quality[j] = "720p";
                                                valueFound =1;
                                            } else if (link[n].contains("_480p")) {
                                                quality[j] = "480p";
                                                valueFound =1;
                                            } else if (link[n].contains("_360p")) {
                                                quality[j] = "360p";
                                                valueFound =1;
                                            } else if (link[n].contains("_240p")) {
                                                quality[j] = "240p";
                                                valueFound =1;
                                            }
                                        }
                                    }

                                } catch (Exception e) {

                                }

                                try {



                                    // Maps the quality label to a color string taken from
                                    // SplashActivity.quality_color. A null quality or "240p" has
                                    // no branch, so the color stays null.
                                    if(quality[j] == "4K"){
                                        quality_color[j] = SplashActivity.quality_color.getString("4k");
                                    }else if(quality[j] == "2K"){
                                        quality_color[j] = SplashActivity.quality_color.getString("2k");
                                    }else if(quality[j] == "1080p"){
                                        quality_color[j] = SplashActivity.quality_color.getString("1080");
                                    }else if(quality[j] == "720p"){
                                        quality_color[j] = SplashActivity.quality_color.getString("720");
                                    }else if(quality[j] == "480p"){
                                        quality_color[j] = SplashActivity.quality_color.getString("480");
                                    }else if(quality[j] == "360p"){
                                        quality_color[j] = SplashActivity.quality_color.getString("360");
                                    }


                                } catch (Exception e) {
                                    // If the color lookup throws, the app relaunches its launch
                                    // activity and this screen finishes, while the loop goes on
                                    // with the current post.
                                    try {
                                        Intent restartActivity = getBaseContext().getPackageManager()
                                                .getLaunchIntentForPackage(getBaseContext().getPackageName());
                                        restartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        restartActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(restartActivity);
                                        finish();
                                    } catch (Exception ignored) {

                                    }
                                }

                                try {
                                    // These four keys are required in the same way as title and
                                    // content: a missing one drops this post and all later ones.
                                    showAd[j] = posts.getJSONObject(j).getString("showAd");
                                    okBaby[j] = posts.getJSONObject(j).getString("okBaby");
                                    published[j] = posts.getJSONObject(j).getString("published");
                                    updateds[j] = posts.getJSONObject(j).getString("updated");
                                } catch (Exception e) {
                                    latest_swip.setRefreshing(false);
                                    return;
                                }

                                try {
                                    // The last category with the star is the rating. "⭐ 0.0"
                                    // stands only while none has had it. The first category containing
                                    // "SERIES" becomes the type; otherwise the type is "MOVIES".
                                    // With an empty array, both stay null.
                                    JSONArray categories = posts.getJSONObject(j).getJSONArray("categories");
                                    String[] category = new String[categories.length()];

                                    int valueFound = 0;
                                    for (int k = 0; k < categories.length(); k++) {
                                        category[k] = categories.getString(k);
                                        if (category[k].contains("⭐")) {
                                            rating[j] = category[k];
                                        } else if (rating[j] == null) {
                                            rating[j] = "⭐ 0.0";
                                        }
                                        if (category[k].contains("SERIES")) {
                                            if(valueFound==0){
                                                type[j] = category[k];
                                                valueFound = 1;
                                            }

                                        } else {
                                            if(valueFound==0){
                                                type[j] = "MOVIES";
                                            }

                                        }
                                    }
                                } catch (Exception e) {

                                }


                                try {
                                    // The author object is required and is read before the row is
                                    // built, so a post without it is not added and ends the loop.
                                    JSONObject author = posts.getJSONObject(j).getJSONObject("author");
                                    author_name[j] = author.getString("name");
                                    author_email[j] = author.getString("email");
                                    author_image[j] = author.getString("image");

                                    moviesList.add(
                                            new MoviesList(
                                                    image[j],
                                                    title[j],
                                                    rating[j],
                                                    quality[j],
                                                    quality_color[j],
                                                    type[j],
                                                    links_json[j],
                                                    content[j]
                                            )
                                    );

                                    // The whole accumulated list is handed over after each post,
                                    // so rows appear one by one and earlier pages stay in view.
                                    moviesAdapter.update(moviesList);

                                    // The listener is set again for every post. Each time, it
                                    // opens MovieDetailActivity with the tapped row under the
                                    // "moviesList" extra.
                                    moviesAdapter.setOnCVItemClickListener(new MoviesAdapter.onCVItemClick() {
                                        @Override
                                        public void onItemClick(MoviesList moviesList) {
                                            Intent intent = new Intent(context, MovieDetailActivity.class);
                                            intent.putExtra("moviesList",moviesList);
                                            context.startActivity(intent);
                                        }
                                    });

                                    latest_swip.setRefreshing(false);
                                } catch (Exception e) {
                                    latest_swip.setRefreshing(false);
                                    return;
                                }


                            }

                            // Also reached when "posts" is empty, so a page with no posts only
                            // stops the spinner. page_no is not stepped back in that case, so a
                            // further bottom scroll requests the page after it.
                            latest_swip.setRefreshing(false);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            latest_swip.setRefreshing(false);
                        }
                    }

                    // The spinner stops, a toast says so, and page_no steps back, so the next
                    // scroll asks for this page again.
                    @Override
                    public void onFailure(Exception e) {
                        page_no = page - 1;
                        latest_swip.setRefreshing(false);
                        Toast.makeText(context, R.string.load_failed, Toast.LENGTH_SHORT).show();
                    }
                });

        // Starts the request; jsonTask holds only the most recent task.
        jsonTask.execute();

    }
}

/*
 * Searches a remote JSON feed page by page and shows the matching posts as a staggered grid of
 * movie cards, with a banner ad built in code above them. A query submitted from the search menu
 * item clears the list, resets page_no to 0 and loads the first page. Pull-to-refresh reloads page
 * 0, and reaching the bottom of the list loads the next page. Each page is fetched by a JsonTask
 * whose success callback parses the posts into MoviesList items, adds them to the shared
 * moviesList and pushes that list to the adapter. The swipe layout's refreshing state also marks
 * that a page is loading, and it keeps paging requests from overlapping.
 */
package com.ixdavia.app;

import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.widget.SearchView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.MenuItemCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchActivity extends AppCompatActivity  implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Its refreshing state is read by the scroll listener, so besides showing the spinner it marks
     * whether a page request is in flight.
     */
    SwipeRefreshLayout latest_swip;
    ProgressDialog loadingDialog;
    RecyclerView latest_recyclerView;
    /**
     * Collects the items of every page loaded for the current query. It is replaced by a new list
     * on refresh and on a new query, and handed whole to the adapter after each added item.
     */
    List<MoviesList> moviesList;
    MoviesOnlyAdapter moviesOnlyAdapter;
    /**
     * Holds the most recent request so that submitting a new query can cancel it.
     */
    JsonTask jsonTask;
    /**
     * Filled from the top-level fields of the last successful page response; the shown code only
     * stores them.
     */
    String latest_blogID,latest_updated,latest_updatedTimestamp,latest_totalPosts,latest_postPerPage,latest_pageIndex;
    static int clickPlay=0;
    /**
     * Index of the last page requested, starting at 0. The scroll listener raises it and onFailure
     * steps it back.
     */
    int page_no;
    /**
     * Query text of the last submitted search. While it is null, startViewRefresh only stops the
     * spinner.
     */
    String search_key;
    RelativeLayout rl_adview,rl_adview_smart;
    InterstitialAd mInterstitialAd;
    private AdView mAdViewlarge;
    private AdView mAdView;
    Context c;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because window features can only be requested before
        // content is set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_search);

        int mNoOfColumns = calculateNoOfColumns(this, 120.0F);
        try {
            rl_adview = findViewById(R.id.rl_adView);
            // The banner is created in code with the unit id held by SplashActivity and added into
            // the rl_adView container.
            mAdView = new AdView(this);
            mAdView.setAdSize(AdSize.SMART_BANNER);
            mAdView.setAdUnitId(SplashActivity.admobBannerID);
            AdRequest request_smartBanner = new AdRequest.Builder().build();
            mAdView.loadAd(request_smartBanner);
            rl_adview.addView(mAdView);
        }catch (Exception e){
            // Restart the app from its launcher activity
            Intent i = getBaseContext().getPackageManager()
                    .getLaunchIntentForPackage( getBaseContext().getPackageName() );
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);
            // finish() closes this screen so it does not stay behind the relaunched launcher
            // activity.
            finish();

        }

        latest_recyclerView = findViewById(R.id.latest_recyclerView);
        // The adapter starts empty; items arrive only after a submitted query succeeds.
        moviesOnlyAdapter = new MoviesOnlyAdapter(this, new ArrayList<MoviesList>(0));

        // Both orientations get the same layout manager, because the column count computed from
        // the current width already differs between them.
        if (getApplicationContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            latest_recyclerView.setLayoutManager(new StaggeredGridLayoutManager(mNoOfColumns, StaggeredGridLayoutManager.VERTICAL));
        } else {
            latest_recyclerView.setLayoutManager(new StaggeredGridLayoutManager(mNoOfColumns, StaggeredGridLayoutManager.VERTICAL));
        }
        latest_recyclerView.setHasFixedSize(true);
        latest_recyclerView.setAdapter(moviesOnlyAdapter);

        latest_swip = findViewById(R.id.latest_swip);
        // A pull gesture calls onRefresh on this activity.
        latest_swip.setOnRefreshListener(this);
        latest_swip.setColorSchemeColors(Color.RED, Color.BLUE, Color.CYAN);
        moviesList = new ArrayList<>();
        latest_recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // canScrollVertically(1) is false once the list cannot move further down. A
                // scroll state change at the bottom requests the next page while none is loading
                // (the spinner is off).
                if (!recyclerView.canScrollVertically(1) && !latest_swip.isRefreshing()) {
                    // The spinner is turned on before the request is sent, so the isRefreshing
                    // check blocks further page requests until the response or the failure turns
                    // it off.
                    latest_swip.setRefreshing(true);
                    page_no = page_no + 1;
                    startViewRefresh(SearchActivity.this, page_no);
                }
            }
        });
    }
    /**
     * Divides the screen width in dp by the column width and rounds to the nearest integer. For
     * example, 411 dp / 120 dp = 3.43, plus 0.5 gives 3.93, which casts to 3 columns; 600 dp gives
     * 5.5, which casts to 5. A screen narrower than 60 dp gives 0.
     */
    public static int calculateNoOfColumns(Context context, float columnWidthDp) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // Dividing widthPixels by density converts pixels to dp.
        float screenWidthDp = displayMetrics.widthPixels / displayMetrics.density;
        return (int) ((screenWidthDp / columnWidthDp) + 0.5);
    }
    @Override
    public void onRefresh() {
        moviesList = new ArrayList<>();
        page_no = 0;
        startViewRefresh(this, page_no);

    }
    @Override public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the options menu from XML
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.search, menu);
        final MenuItem searchItem = menu.findItem(R.id.search);
        // The menu item's action view is a SearchView, which is linked through SearchManager to
        // this activity's searchable configuration.
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {

                // The earlier query's request, if still on its way, is dropped.
                if (jsonTask != null) jsonTask.cancel(true);
                moviesList = new ArrayList<>();
                // A new query starts over at page 0 with an empty list, so a query without matches
                // lists nothing.
                moviesOnlyAdapter.update(moviesList);
                page_no = 0;
                search_key = query;
                latest_swip.setRefreshing(true);
                startViewRefresh(SearchActivity.this, page_no);

                // Returning false lets the SearchView also run its default submit action.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Typing alone does nothing; a search runs only on submit.
                return false;
            }
        });
        return super.onCreateOptionsMenu(menu);

    }
    /**
     * Builds the URL for one page of the current query and starts a JsonTask. onSuccess parses the
     * response and appends it to moviesList, and onFailure steps page_no back.
     */
    public void startViewRefresh(Context context, int pageNumber) {
        // Before any query is submitted there is nothing to search for.
        if (search_key == null) {
            latest_swip.setRefreshing(false);
            return;
        }
        try {
            // The URL is SplashActivity.search plus the page number, e.g. page 2 for "dark knight"
            // gives "...2.json?q=dark+knight". URLEncoder form-encodes, so spaces become "+".
            String searchUrl = SplashActivity.search + pageNumber + ".json?q="
                    + (search_key == null ? null : URLEncoder.encode(search_key, "UTF-8"));
            // In every call shown, context is this activity. The task uses it, and so does the
            // click handler that starts MovieDetailActivity.
            jsonTask = new JsonTask(searchUrl, context, new OnEventListener<String>() {
                @Override
                public void onSuccess(String object) {

                    JSONObject json,author;
                    try {
                        json = new JSONObject(object);
                        // The page metadata keys are required. getString throws if any of them is
                        // missing, and the outer catch then drops the whole page.
                        latest_blogID = json.getString("blogID");
                        latest_updated = json.getString("updated");
                        latest_updatedTimestamp = json.getString("updatedTimestamp");
                        latest_totalPosts = json.getString("totalPosts");
                        latest_postPerPage = json.getString("postPerPage");
                        latest_pageIndex = json.getString("pageIndex");

                        JSONArray jsonArray_posts = json.getJSONArray("posts");

                        // There is one array per field, each sized to the post count and indexed
                        // by post position; only some of them feed MoviesList.
                        String title[] = new String[jsonArray_posts.length()];
                        String postID[] = new String[jsonArray_posts.length()];
                        String image[] = new String[jsonArray_posts.length()];
                        String content[] = new String[jsonArray_posts.length()];
                        String showAd[] = new String[jsonArray_posts.length()];
                        String okBaby[] = new String[jsonArray_posts.length()];
                        String published[] = new String[jsonArray_posts.length()];
                        String updated[] = new String[jsonArray_posts.length()];

                        String rating[] = new String[jsonArray_posts.length()];
                        String quality[] = new String[jsonArray_posts.length()];
                        String quality_color[] = new String[jsonArray_posts.length()];
                        String category[] = new String[jsonArray_posts.length()];
                        String links[] = new String[jsonArray_posts.length()];

                        String author_name[] = new String[jsonArray_posts.length()];
                        String author_email[] = new String[jsonArray_posts.length()];
                        String author_image[] = new String[jsonArray_posts.length()];

                        JSONArray categoryArray;
                        JSONArray jsonArray_links;

                        // For each post, title, postID, image and content are read first. If any
                        // is missing, the outer catch drops this post and the rest of the page,
                        // but items already added stay.
                        for (int ilatest = 0; ilatest < jsonArray_posts.length(); ilatest++) {


                            title[ilatest] = jsonArray_posts.getJSONObject(ilatest).getString("title");
                            postID[ilatest] = jsonArray_posts.getJSONObject(ilatest).getString("postID");
                            image[ilatest] = jsonArray_posts.getJSONObject(ilatest).getString("image");
                            content[ilatest] = jsonArray_posts.getJSONObject(ilatest).getString("content");
                            // Links are optional. A missing "links" array falls into the empty
                            // catch, which leaves this post's quality and colour null.
                            try {
                                jsonArray_links = jsonArray_posts.getJSONObject(ilatest).getJSONArray("links");
                                // The whole array is kept as JSON text and passed into MoviesList.
                                links[ilatest] =  jsonArray_links.toString();

                                String jsonLinksArray[] = new String[jsonArray_links.length()];
                                // flag keeps the quality of the first link that matches any
                                // marker, and later links are not checked. Within one link the
                                // markers are tried in the order written. For example,
                                // ["a_480p.mp4","b_4k.mp4"] gives "480p", and "x_hd_4k" gives
                                // "720p" because "_hd" is tested before "_4k".
                                boolean flag = false;

                                for (int i = 0; i < jsonArray_links.length(); i++){
                                    jsonLinksArray[i] = jsonArray_links.getString(i);

                                    if ( !flag ){
                                        if (jsonLinksArray[i].contains("_fhd")){
                                            quality[ilatest] = "2K";
                                            flag = true;
                                        }else if (jsonLinksArray[i].contains("_hhd")){
                                            quality[ilatest] = "1080p";
                                            flag = true;
                                        }else  if (jsonLinksArray[i].contains("_hd")){
                                            quality[ilatest] = "720p";
                                            flag = true;
                                        }else  if (jsonLinksArray[i].contains("_sd")){
                                            quality[ilatest] = "480p";
                                            flag = true;
                                        }else  if (jsonLinksArray[i].contains("_ssd")){
                                            quality[ilatest] = "360p";
                                            flag = true;
                                        }else if (jsonLinksArray[i].contains("_4k")){
                                            quality[ilatest] = "4K";
                                            flag = true;
                                        }else if (jsonLinksArray[i].contains("_2k")){
                                            quality[ilatest] = "2K";
                                            flag = true;
                                        }else if (jsonLinksArray[i].contains("_1080p")){
                                            quality[ilatest] = "1080p";
                                            flag = true;
                                        }else  if (jsonLinksArray[i].contains("_720p")){
                                            quality[ilatest] = "720p";
                                            flag = true;
                                        }else  if (jsonLinksArray[i].contains("_480p")){
                                            quality[ilatest] = "480p";
                                            flag = true;
                                        }else  if (jsonLinksArray[i].contains("_360p")){
                                            quality[ilatest] = "360p";
                                            flag = true;
                                        }else  if (jsonLinksArray[i].contains("_240p")){
                                            quality[ilatest] = "240p";
                                            flag = true;
                                        }
                                    }


                                }
                                // The colour comes from SplashActivity.quality_color, keyed by a
                                // short form: "1080p" reads key "1080" and "4K" reads "4k". A 240p
                                // quality, or no quality at all, leaves the colour null. A missing
                                // key throws here and relaunches the app.
                                try {
                                    if ( quality[ilatest] == "4K" ){
                                        quality_color[ilatest] = SplashActivity.quality_color.getString("4k");
                                    }else if ( quality[ilatest] == "2K" ){
                                        quality_color[ilatest] = SplashActivity.quality_color.getString("2k");
                                    }else if ( quality[ilatest] == "1080p" ){
                                        quality_color[ilatest] = SplashActivity.quality_color.getString("1080");
                                    }else if ( quality[ilatest] == "720p" ){
                                        quality_color[ilatest] = SplashActivity.quality_color.getString("720");
                                    }else if ( quality[ilatest] == "480p" ){
                                        quality_color[ilatest] = SplashActivity.quality_color.getString("480");
                                    }else if ( quality[ilatest] == "360p" ){
                                        quality_color[ilatest] = SplashActivity.quality_color.getString("360");
                                    }
                                }catch (Exception e){
                                    // Restart the app from its launcher activity
                                    Intent i = getBaseContext().getPackageManager()
                                            .getLaunchIntentForPackage( getBaseContext().getPackageName() );
                                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(i);
                                    finish();

                                }
                            } catch (Exception e) {

                            }

                            // These four fields are required like the ones above, although here
                            // they are only stored in arrays.
                            showAd[ilatest] = jsonArray_posts.getJSONObject(ilatest).getString("showAd");
                            okBaby[ilatest] = jsonArray_posts.getJSONObject(ilatest).getString("okBaby");
                            published[ilatest] = jsonArray_posts.getJSONObject(ilatest).getString("published");
                            updated[ilatest] = jsonArray_posts.getJSONObject(ilatest).getString("updated");

                            // Categories are optional. If the array is missing, rating and
                            // category stay null for this post.
                            try {
                                categoryArray = jsonArray_posts.getJSONObject(ilatest).getJSONArray("categories");
                                String jsonCategroriesArray[] = new String[categoryArray.length()];
                                boolean isSeries = false;
                                for (int i = 0; i < categoryArray.length(); i++) {

                                    jsonCategroriesArray[i] = categoryArray.getString(i);
                                    // The rating is the last category containing a star; until one
                                    // is seen it defaults to "⭐ 0.0". For example, ["Action","⭐
                                    // 7.5"] first sets "⭐ 0.0" and then "⭐ 7.5". With ["⭐
                                    // 7.5","Drama"], the rating stays "⭐ 7.5".
                                    if (jsonCategroriesArray[i].contains("⭐")) {
                                        rating[ilatest] = jsonCategroriesArray[i];
                                    } else if (rating[ilatest] == null) {
                                        rating[ilatest] = "⭐ 0.0";
                                    }
                                    // The category becomes the first entry containing "SERIES" and
                                    // then stays fixed; until such an entry appears it is
                                    // "MOVIES". For example, ["Drama","TV SERIES"] gives "TV
                                    // SERIES".
                                    if (jsonCategroriesArray[i].contains("SERIES")) {
                                        if (!isSeries) {
                                            category[ilatest] = jsonCategroriesArray[i];
                                            isSeries = true;
                                        }
                                    } else {
                                        if (!isSeries) {
                                            category[ilatest] = "MOVIES";
                                        }
                                    }
                                }
                            } catch (Exception e) {

                            }

                            // The author object and its name, email and image are required. If any
                            // is missing, the catch returns, so this post and all later posts on
                            // the page are not added.
                            try {
                                author = jsonArray_posts.getJSONObject(ilatest).getJSONObject("author");
                                author_name[ilatest] = author.getString("name");
                                author_email[ilatest] = author.getString("email");
                                author_image[ilatest] = author.getString("image");


                                // The item is added to whatever list the field holds when the
                                // callback runs, and the adapter is updated after every post, so
                                // the grid grows one item at a time.
                                moviesList.add(new MoviesList(image[ilatest],title[ilatest],rating[ilatest],quality[ilatest],quality_color[ilatest],category[ilatest],links[ilatest],content[ilatest]));
                                moviesOnlyAdapter.update(moviesList);

                                // The click listener is set again for each post. Every time, it
                                // opens MovieDetailActivity with the tapped item under the
                                // "moviesList" extra.
                                moviesOnlyAdapter.setOnCVItemClickListener(new MoviesOnlyAdapter.onCVItemClick() {
                                    @Override
                                    public void onItemClick(MoviesList item) {
                                        Intent intent = new Intent(context, MovieDetailActivity.class).putExtra("moviesList",item);
                                        context.startActivity(intent);
                                    }
                                });
                                latest_swip.setRefreshing(false);
                            } catch (Exception e) {
                                latest_swip.setRefreshing(false);
                                return;
                            }
                        }
                        // also for a page with no posts
                        latest_swip.setRefreshing(false);

                    } catch (Exception e) {
                        // Any parse error ends here with only the spinner stopped, such as a body
                        // that is not JSON or a missing required key.
                        latest_swip.setRefreshing(false);
                    }
                }

                // The spinner stops, a toast says so, and page_no steps back, so the next scroll
                // asks for this page again.
                @Override
                public void onFailure(Exception e) {
                    // The step back uses this request's pageNumber, not the current page_no. For
                    // example, a failed page 3 sets page_no to 2, and a failed page 0 sets it to
                    // -1, so the next scroll asks for page 0 again.
                    page_no = pageNumber - 1;
                    latest_swip.setRefreshing(false);
                    Toast.makeText(context, R.string.load_failed, Toast.LENGTH_SHORT).show();
                }
            });
            jsonTask.execute();

        } catch (
                Exception e) {
            // Restart the app from its launcher activity
            Intent i = getBaseContext().getPackageManager()
                    .getLaunchIntentForPackage( getBaseContext().getPackageName() );
            // Any exception while encoding the query or creating and starting the task ends in
            // this relaunch.
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);
            finish();

        }

    }
}

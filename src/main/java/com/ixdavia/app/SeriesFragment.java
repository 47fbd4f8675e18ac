/*
 * Shows a paged, pull-to-refresh grid of series entries under a banner ad. onCreateView builds the
 * ad, the grid and the spinner, then loads page 0. Scrolling to the bottom loads the next page,
 * and pulling down reloads from page 0. Each page is fetched by a JsonTask in startView, whose
 * callback parses the posts, appends them to moviesList and passes that list to the adapter. The
 * SwipeRefreshLayout spinner also acts as the loading flag the scroll listener checks, and page_no
 * is shared by the scroll listener, onRefresh and the failure callback.
 */
package com.ixdavia.app;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SeriesFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    private AdView mAdView;
    private AdView mAdViewlarge;
    InterstitialAd mInterstitialAd;

    RelativeLayout rl_adview;
    RelativeLayout rl_adview_smart;

    JsonTask jsonTask;
    MoviesAdapter moviesAdapter;
    /**
     * Grows across pages; onRefresh replaces it with a new empty list rather than clearing it.
     */
    List<MoviesList> moviesList;

    RecyclerView series_recyclerView;
    SwipeRefreshLayout series_swip;
    String series_blogID, series_updated, series_updatedTimestamp, series_totalPosts, series_postPerPage, series_pageIndex;
    /**
     * Index of the page to fetch; it starts at 0 as an int field, is raised by the scroll
     * listener, reset by onRefresh and stepped back by onFailure.
     */
    int page_no;

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_series, container, false);
        // Uses a 120 dp target column width; see calculateNoOfColumns for the rounding.
        final int numberColumn = calculateNoOfColumns(v.getContext(), 120);

        // The banner is created in code and added into the rl_adView container, using the unit ID
        // that SplashActivity stored in a static field from its config download.
        try {
            rl_adview=v.findViewById(R.id.rl_adView);
            mAdView = new AdView(v.getContext());
            mAdView.setAdSize(AdSize.SMART_BANNER);
            mAdView.setAdUnitId(SplashActivity.admobBannerID);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
            rl_adview.addView(mAdView);
        }
        catch (Exception e){
            // Restart the app from its launcher activity
            Intent mStartActivity = getContext().getPackageManager().getLaunchIntentForPackage(getContext().getPackageName());
            // If building the banner throws, the app is relaunched from its package's launch
            // intent with CLEAR_TOP and NEW_TASK, and the hosting activity is finished.
            mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            mStartActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(mStartActivity);
            getActivity().finish();
        }
        series_recyclerView = v.findViewById(R.id.series_recyclerView);
        // The grid starts empty; rows appear only once startView's callback calls update.
        moviesAdapter = new MoviesAdapter(v.getContext(), new ArrayList<>(0));
        if (v.getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            series_recyclerView.setLayoutManager(new StaggeredGridLayoutManager(numberColumn, StaggeredGridLayoutManager.VERTICAL));
        } else {
            series_recyclerView.setLayoutManager(new StaggeredGridLayoutManager(numberColumn, StaggeredGridLayoutManager.VERTICAL));
        }
        series_recyclerView.setHasFixedSize(true);
        series_recyclerView.setAdapter(moviesAdapter);
        series_swip=v.findViewById(R.id.series_swip);
        // Turned on before the first fetch so that the scroll listener's isRefreshing test blocks
        // a second request while page 0 is loading.
        series_swip.setRefreshing(true);
        series_swip.setOnRefreshListener(this);
        series_swip.setColorSchemeColors(Color.RED, Color.BLUE, Color.CYAN);
        moviesList = new ArrayList<>();
        // page_no is 0 on first creation, so the first request is for page 0.
        startView(v.getContext(), page_no);
        series_recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // A value of 1 asks about downward scrolling. When the list cannot scroll further
                // down and no page is loading (the spinner is off), the next page is requested and
                // appended.
                if (!recyclerView.canScrollVertically(1) && !series_swip.isRefreshing()){
                    // Set before page_no is raised so further scroll events during this load fail
                    // the isRefreshing test; only the success or failure callback clears it.
                    series_swip.setRefreshing(true);
                    page_no++;
                    startView(getView().getContext(),page_no);
                }
            }
        });
        return v;
    }

    /**
     * Divides the screen width in dp by the column width and rounds to the nearest integer. A 1080
     * px screen at density 3 is 360 dp, 360/120 = 3.0, plus 0.5 gives 3.5, truncated to 3. At 1440
     * px and density 3 it is 480/120 = 4.0, giving 4. A screen narrower than half a column yields
     * 0.
     */
    public static int calculateNoOfColumns(Context context, float columnWidthDp) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        float screenWidthDp = displayMetrics.widthPixels / displayMetrics.density;
        return (int) (screenWidthDp / columnWidthDp + 0.5);
    }

    @Override
    public void onRefresh() {
        // Drops the accumulated posts and restarts from page 0; the spinner is already on because
        // SwipeRefreshLayout shows it when the pull triggers this callback.
        moviesList=new ArrayList<>();
        page_no=0;
        startView(getView().getContext(),page_no);
    }
    public void startView(final Context context, int page_count){
        // The page number is the file name, so page 3 requests 3.json under the series path.
        String link="https://data.example/catalog/reload/series/"+page_count+".json";
        // JsonTask reports the body to onSuccess or the error to onFailure; page_count is captured
        // so onFailure can set page_no relative to the page that was requested.
        jsonTask=new JsonTask(link, context,new OnEventListener<String>() {
            @Override
            public void onSuccess(String data) {
                final JSONObject cat;
                try {
                    // Page header values go into the fragment's fields. A body that is not JSON,
                    // or that lacks the today object or any header key, stops the spinner and adds
                    // nothing.
                    JSONObject ob=new JSONObject(data);
                    cat=ob.getJSONObject("today");
                    series_blogID=cat.getString("blogID");
                    series_updated=cat.getString("updated");
                    series_updatedTimestamp=cat.getString("updatedTimestamp");
                    series_totalPosts=cat.getString("totalPosts");
                    series_postPerPage=cat.getString("postPerPage");
                    series_pageIndex=cat.getString("pageIndex");
                }
                catch (Exception e){
                    series_swip.setRefreshing(false);
                    return;
                }
                final JSONArray posts;
                try {
                    // A page without a posts array ends the same way.
                    posts=cat.getJSONArray("posts");
                }
                catch (Exception e){
                    series_swip.setRefreshing(false);
                    return;
                }
                try
                {
                    // Parallel arrays with one slot per post on this page, filled in the loop
                    // below.
                    final String[] title=new String[posts.length()];
                    final String[] postID=new String[posts.length()];
                    final String[] image=new String[posts.length()];
                    final String[] content=new String[posts.length()];
                    final String[] showAd=new String[posts.length()];
                    final String[] okBaby=new String[posts.length()];
                    final String[] published=new String[posts.length()];
                    final String[] updated=new String[posts.length()];
                    final String[] rating=new String[posts.length()];
                    final String[] category=new String[posts.length()];
                    final String[] quality_text=new String[posts.length()];
                    final String[] quality_color=new String[posts.length()];
                    final String[] author_email=new String[posts.length()];
                    final String[] author_image=new String[posts.length()];
                    final String[] author_name=new String[posts.length()];
                    final String[] links_json=new String[posts.length()];

                    for(int i=0; i<posts.length(); i++){
                        try {
                            // title, postID, image and content are required. A missing one jumps
                            // to the per-post catch, which stops the spinner and returns, so
                            // earlier posts stay in the list and later ones on this page are
                            // dropped.
                            title[i] = posts.getJSONObject(i).getString("title");
                            postID[i] = posts.getJSONObject(i).getString("postID");
                            image[i] = posts.getJSONObject(i).getString("image");
                            content[i] = posts.getJSONObject(i).getString("content");
                            try {
                                // The links block is optional, and its empty catch keeps whatever
                                // was set before a failure. Quality colours come from
                                // SplashActivity.quality_color. When that object is null,
                                // getString throws into this catch and the colour stays null. 240p
                                // and posts with no detected quality have no colour branch, so
                                // their colour is also null.
                                JSONArray jsonarray1 = posts.getJSONObject(i).getJSONArray("links");
                                links_json[i] = jsonarray1.toString();
                                String[] links = new String[jsonarray1.length()];
                                for (int k = 0; k < jsonarray1.length(); k++) {
                                    links[k] = jsonarray1.getString(k);
                                    // Only the first link that matches any tag sets the quality,
                                    // and within one link the tags are tried top to bottom. For
                                    // example, links x_720p then y_4k give 720p, and a link with
                                    // _fhd gives 2K before the later tags are checked.
                                    if (quality_text[i] == null) {
                                        if (links[k].contains("_fhd")) {
                                            quality_text[i] = "2K";
                                        } else if (links[k].contains("_hhd")) {
                                            quality_text[i] = "1080p";
                                        } else if (links[k].contains("_hd")) {
                                            quality_text[i] = "720p";

                                        } else if (links[k].contains("_sd")) {
                                            quality_text[i] = "480p";
                                        } else if (links[k].contains("_ssd")) {
                                            quality_text[i] = "360p";
                                        } else if (links[k].contains("_4k")) {
                                            quality_text[i] = "4K";
                                        } else if (links[k].contains("_2k")) {
                                            quality_text[i] = "2K";
                                        } else if (links[k].contains("_1080p")) {
                                            quality_text[i] = "1080p";
                                        } else if (links[k].contains("_720p")) {
                                            quality_text[i] = "720p";
                                        } else if (links[k].contains("_480p")) {
                                            quality_text[i] = "480p";
                                        } else if (links[k].contains("_360p")) {
                                            quality_text[i] = "360p";
                                        } else if (links[k].contains("_240p")) {
                                            quality_text[i] = "240p";
                                        }
                                    }
                                }
                                // Badge colour for the detected quality
                                if ("4K".equals(quality_text[i])) {
                                    quality_color[i] = SplashActivity.quality_color.getString("4k");
                                } else if ("2K".equals(quality_text[i])) {
                                    quality_color[i] = SplashActivity.quality_color.getString("2k");
                                } else if ("1080p".equals(quality_text[i])) {
                                    quality_color[i] = SplashActivity.quality_color.getString("1080");
                                } else if ("720p".equals(quality_text[i])) {
                                    quality_color[i] = SplashActivity.quality_color.getString("720");
                                } else if ("480p".equals(quality_text[i])) {
                                    quality_color[i] = SplashActivity.quality_color.getString("480");
                                } else if ("360p".equals(quality_text[i])) {
                                    quality_color[i] = SplashActivity.quality_color.getString("360");
                                }
                            }
                            catch (Exception e){

                            }
                            // showAd, okBaby, published and updated are required in the same way
                            // as title.
                            showAd[i]=posts.getJSONObject(i).getString("showAd");
                            okBaby[i]=posts.getJSONObject(i).getString("okBaby");
                            published[i]=posts.getJSONObject(i).getString("published");
                            updated[i]=posts.getJSONObject(i).getString("updated");
                            try {
                                // Categories fill rating and category; if the array is missing,
                                // both stay null for this post.
                                JSONArray jsonarray = posts.getJSONObject(i).getJSONArray("categories");
                                String[] categories = new String[jsonarray.length()];
                                boolean exit = false;
                                for (int k = 0; k < jsonarray.length(); k++) {
                                    categories[k] = jsonarray.getString(k);
                                    // A category containing a star sets the rating and any later
                                    // one overwrites it; until one is seen, the rating is ⭐ 0.0.
                                    // So [Drama, ⭐ 7.5] gives ⭐ 0.0 first, then ⭐ 7.5.
                                    if (categories[k].contains("⭐")) {
                                        rating[i] = categories[k];
                                    } else if (rating[i] == null) {
                                        rating[i] = "⭐ 0.0";
                                    }
                                    // The first category containing SERIES is kept and locks the
                                    // value, and any category before it sets MOVIES. So [Action,
                                    // TV SERIES, WEB SERIES] ends as TV SERIES, and a list with no
                                    // SERIES entry ends as MOVIES.
                                    if (categories[k].contains("SERIES")) {
                                        if (!exit) {
                                            category[i] = categories[k];
                                            exit = true;
                                        }
                                    } else {
                                        if (!exit) {
                                            category[i] = "MOVIES";
                                        }
                                    }
                                }
                            }
                            catch (Exception e){

                            }
                            // The author object and its three keys are required; a missing one
                            // ends the page as a missing title does.
                            JSONObject jsonObject = posts.getJSONObject(i).getJSONObject("author");
                            author_name[i]=jsonObject.getString("name");
                            author_email[i]=jsonObject.getString("email");
                            author_image[i]=jsonObject.getString("image");
                            // Only image, title, rating, quality, colour, category, links and
                            // content reach the list item.
                            moviesList.add(new MoviesList(image[i],title[i],rating[i],quality_text[i],quality_color[i],category[i],links_json[i],content[i]));
                            // The adapter is updated and the click listener set again after each
                            // post, so rows appear as posts are parsed.
                            moviesAdapter.update(moviesList);
                            moviesAdapter.setOnCVItemClickListener(new MoviesAdapter.onCVItemClick() {
                                @Override
                                public void onItemClick(MoviesList movie) {
                                    // A tap opens MovieDetailActivity with the tapped MoviesList
                                    // as the moviesList extra, started from the Context passed to
                                    // startView.
                                    Intent intent = new Intent(context, MovieDetailActivity.class);
                                    intent.putExtra("moviesList", movie);
                                    context.startActivity(intent);
                                }
                            });
                            series_swip.setRefreshing(false);
                        }
                        catch (Exception e){
                            series_swip.setRefreshing(false);
                            return;
                        }
                    }
                    // also for a page with no posts
                    series_swip.setRefreshing(false);
                }
                catch (Exception e){
                    // Restart the app from its launcher activity
                    try {
                        // If relaunching itself throws, only the spinner is stopped and the list
                        // is left as it is.
                        Intent mStartActivity = getContext().getPackageManager().getLaunchIntentForPackage(getContext().getPackageName());
                        mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        mStartActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(mStartActivity);
                        getActivity().finish();
                    }
                    catch (Exception er){
                        series_swip.setRefreshing(false);
                    }
                }
            }
            // The spinner stops, a toast says so, and page_no steps back, so the next scroll asks
            // for this page again.
            @Override
            public void onFailure(Exception e) {
                // A failed page 0 sets page_no to -1, which the scroll listener raises back to 0.
                page_no = page_count - 1;
                series_swip.setRefreshing(false);
                Toast.makeText(context, R.string.load_failed, Toast.LENGTH_SHORT).show();
            }
        });
        jsonTask.execute();
    }
}

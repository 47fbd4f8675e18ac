/*
 * Shows a grid of movie posts loaded page by page from numbered JSON feed files, with a banner ad
 * above it and pull-to-refresh. onCreateView sets up the ad, grid and spinner, then requests the
 * page in page_no. A scroll listener asks for the next page when the grid hits bottom, and
 * onRefresh empties the list and starts again at page 0. startViewRefresh fetches a page with
 * JsonTask; onSuccess parses each post into parallel arrays, works out quality, color, rating and
 * category, then appends non-series posts to moviesList and pushes it to MoviesOnlyAdapter. The
 * scroll listener treats the spinner state as its "load running" flag.
 */
package com.ixdavia.app;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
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

public class MoviesFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener{
    MoviesOnlyAdapter moviesOnlyAdapter;
    RecyclerView latest_recyclerView;
    SwipeRefreshLayout latest_swip;
    ProgressDialog loadingDialog;
    /**
     * Index of the last requested feed page: 0 as a field default, raised by one per
     * scroll-triggered load, reset to 0 on refresh, and lowered by one after a failed load.
     */
    int page_no;
    /**
     * Posts gathered over all loaded pages. onRefresh swaps in a new empty list, and the adapter
     * only sees the new list once update is called with it.
     */
    List<MoviesList> moviesList;

    String latest_blogID,latest_updated,latest_updatedTimestamp,latest_totalPosts,latest_postPerPage,latest_pageIndex;
    private AdView mAdView,mAdViewlarge;
    static int clickPlay = 0;
    Context c;
    RelativeLayout rl_adview,rl_adview_smart;
    InterstitialAd mInterstitialAd;
    JsonTask jsonTask;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        clickPlay = 0;
        View v = inflater.inflate(R.layout.fragment_movies, container, false);
        // Columns about 120 dp wide, fitted to the current screen width by calculateNoOfColumns.
        int mNoOfColumns = calculateNoOfColumns(v.getContext(),120);

        c = v.getContext();
        try {
            // Any exception while building or adding the banner skips the list setup and goes to
            // the restart below. For example, a missing rl_adView container gives a null view, so
            // addView throws.
            rl_adview = v.findViewById(R.id.rl_adView);
            mAdView = new AdView(v.getContext());
            mAdView.setAdSize(AdSize.SMART_BANNER);
            mAdView.setAdUnitId(SplashActivity.admobBannerID);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);

            rl_adview.addView(mAdView);
        }catch (Exception e){
            // restart the app from its launcher activity
            Context context = getContext();
            // The launcher intent gets CLEAR_TOP, which closes activities above an existing
            // instance, and NEW_TASK. The host activity is then finished, so this fragment's view
            // is not used further.
            PackageManager packageManager = context.getPackageManager();
            Intent intent = packageManager.getLaunchIntentForPackage(context.getPackageName());
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            getActivity().finish();
        }

        //------------------------------------------------------------------------------------ END AD

        latest_recyclerView=v.findViewById(R.id.latest_recyclerView);
        // The adapter starts on an empty list; posts reach it only through the update calls in
        // onSuccess.
        moviesOnlyAdapter= new MoviesOnlyAdapter(v.getContext(),new ArrayList<MoviesList>(0));

        // Both orientations get the same vertical staggered grid, because the column count already
        // follows the width in the current orientation.
        if (v.getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            latest_recyclerView.setLayoutManager(new StaggeredGridLayoutManager(mNoOfColumns, StaggeredGridLayoutManager.VERTICAL));
        } else {
            latest_recyclerView.setLayoutManager(new StaggeredGridLayoutManager(mNoOfColumns, StaggeredGridLayoutManager.VERTICAL));
        }

        // Tells RecyclerView that adapter changes don't change its own size, so appending posts
        // doesn't make it measure itself again.
        latest_recyclerView.setHasFixedSize(true);
        latest_recyclerView.setAdapter(moviesOnlyAdapter);

        latest_swip=v.findViewById(R.id.latest_swip);
        // The spinner is turned on before the first request. The scroll listener checks it, so no
        // second request starts while the first page is loading.
        latest_swip.setRefreshing(true);
        latest_swip.setOnRefreshListener(this);
        latest_swip.setColorSchemeColors(Color.RED,Color.BLUE,Color.CYAN);


        // A fresh list for this view. The first request uses page_no as it stands, which is 0 on a
        // first creation.
        moviesList=new ArrayList<>();
        startViewRefresh(v.getContext(),page_no);

        // load the next page when the list can't scroll down any further
        latest_recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Runs on every scroll-state change while the list cannot go further down,
                // including a list shorter than the screen. Only a call while no page is loading
                // (the spinner is off) advances page_no and starts another request.
                if (!recyclerView.canScrollVertically(1) && !latest_swip.isRefreshing()){
                    // The spinner goes on before page_no is raised. The next scroll-state change
                    // then sees a load running and doesn't request yet another page before this
                    // reply arrives.
                    latest_swip.setRefreshing(true);
                    page_no++;
                    startViewRefresh(getView().getContext(), page_no);
                }
            }
        });

        return v;
    }

    /**
     * Turns the screen width from pixels into dp, then rounds width divided by column width to the
     * nearest whole number. Example: 1080 px at density 2.0 is 540 dp; 540/120 = 4.5, plus 0.5 is
     * 5.0, so 5 columns. At density 2.75 the same screen is about 392.7 dp; 3.27 + 0.5 truncates
     * to 3. Widths under 60 dp give 0 for 120 dp columns.
     */
    public static int calculateNoOfColumns(Context context, float columnWidthDp) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        float screenWidthDp = displayMetrics.widthPixels / displayMetrics.density;
        return (int) ((screenWidthDp / columnWidthDp) + 0.5); // +0.5 for correct rounding to int.
    }

    /**
     * Pull-to-refresh restarts paging with a new empty list and page 0. The old posts stay on
     * screen until the first post of the new page 0 is appended and passed to update.
     */
    @Override
    public void onRefresh() {
        moviesList=new ArrayList<>();
        page_no=0;
        startViewRefresh(getView().getContext(), page_no);
    }

    /**
     * The requested file name is the page number plus ".json", so page 2 asks for 2.json. context
     * serves item clicks and the failure toast. pageNo is captured so a failure can step page_no
     * back from this request's own number.
     */
    public void startViewRefresh(final Context context, int pageNo){

        jsonTask=new JsonTask("https://json.feeds.example/ixdavia/reload/latest/"+pageNo+".json",context, new OnEventListener<String>() {
            @Override
            public void onSuccess(String object) {
                // Assigned in the first try, which returns on any failure, so it is set by the
                // time the posts are parsed.
                JSONObject jsonObject;
                try {
                    // get JSONObject from JSON file
                    JSONObject obj = new JSONObject(object);
                    // fetch JSONObject named today
                    jsonObject = obj.getJSONObject("today");
                    // All six metadata values must be present. If one is missing, the callback
                    // ends with the spinner off and no posts added.
                    latest_blogID = jsonObject.getString("blogID");
                    latest_updated = jsonObject.getString("updated");
                    latest_updatedTimestamp = jsonObject.getString("updatedTimestamp");
                    latest_totalPosts = jsonObject.getString("totalPosts");
                    latest_postPerPage = jsonObject.getString("postPerPage");
                    latest_pageIndex = jsonObject.getString("pageIndex");
                } catch (Exception ignored) {
                    latest_swip.setRefreshing(false);
                    return;
                }

                JSONArray jsonArray;
                // Parallel arrays indexed by post position i, each sized to the posts array. Any
                // value a post lacks stays null in its array.
                final String[]
                        movie_post_id,
                        movie_post_image,
                        movie_post_name,
                        movie_quality,
                        movie_post_content,
                        movie_post_rating,
                        movie_post_okBaby,
                        movie_post_author_name,
                        movie_post_author_email,
                        movie_post_author_image,
                        movie_post_category,
                        movie_post_published,
                        movie_post_updated,
                        movie_post_linkData,
                        movie_post_ad_display,
                        movie_quality_color;

                try {

                    jsonArray = jsonObject.getJSONArray("posts");
                    movie_quality = new String[jsonArray.length()];
                    movie_post_id = new String[jsonArray.length()];
                    movie_post_image = new String[jsonArray.length()];
                    movie_post_name = new String[jsonArray.length()];
                    movie_post_ad_display = new String[jsonArray.length()];
                    movie_post_rating = new String[jsonArray.length()];
                    movie_post_okBaby = new String[jsonArray.length()];
                    movie_post_author_name = new String[jsonArray.length()];
                    movie_post_author_email = new String[jsonArray.length()];
                    movie_post_author_image = new String[jsonArray.length()];
                    movie_post_category = new String[jsonArray.length()];
                    movie_post_published = new String[jsonArray.length()];
                    movie_post_updated = new String[jsonArray.length()];
                    movie_post_linkData = new String[jsonArray.length()];
                    movie_post_content = new String[jsonArray.length()];
                    movie_quality_color = new String[jsonArray.length()];

                    for (int i=0;i<jsonArray.length();i++) {

                        // title, postID, image and content are required. A missing one jumps to
                        // the outer catch, and posts already added from this page stay in the
                        // list.
                        movie_post_name[i] = jsonArray.getJSONObject(i).getString("title");
                        movie_post_id[i] = jsonArray.getJSONObject(i).getString("postID");
                        movie_post_image[i] = jsonArray.getJSONObject(i).getString("image");
                        movie_post_content[i] = jsonArray.getJSONObject(i).getString("content");

                        try {
                            // Links are optional. Without a "links" array, quality and color stay
                            // null for this post. The raw array text is kept whole in
                            // movie_post_linkData and travels with the post.
                            JSONArray linkjson = jsonArray.getJSONObject(i).getJSONArray("links");
                            movie_post_linkData[i] = linkjson.toString();
                            String[] movieLink = new String[linkjson.length()];
                            // the first link with a known quality tag decides the quality
                            boolean isBreak = false;
                            // Only the first link that contains any known tag sets the quality.
                            // Within one link, the test order decides: a link holding both "_hd"
                            // and "_4k" counts as 720p. Example: links a_480p then b_4k give 480p.
                            // If no link has a tag, the quality stays null.
                            for (int j=0;j<linkjson.length();j++){
                                movieLink[j] = linkjson.getString(j);
                                if (!isBreak){
                                    if (movieLink[j].contains("_fhd")){
                                        movie_quality[i] = "2K";
                                        isBreak = true;
                                    }else if (movieLink[j].contains("_hhd")){
                                        movie_quality[i] = "1080p";
                                        isBreak = true;
                                    }else if (movieLink[j].contains("_hd")){
                                        movie_quality[i] = "720p";
                                        isBreak = true;
                                    }else if (movieLink[j].contains("_sd")){
                                        movie_quality[i] = "480p";
                                        isBreak = true;
                                    }else if (movieLink[j].contains("_ssd")){
                                        movie_quality[i] = "360p";
                                        isBreak = true;
                                    }else if (movieLink[j].contains("_4k")){
                                        movie_quality[i] = "4K";
                                        isBreak = true;
                                    }else if (movieLink[j].contains("_2k")){
                                        movie_quality[i] = "2K";
                                        isBreak = true;
                                    }else if (movieLink[j].contains("_1080p")){
                                        movie_quality[i] = "1080p";
                                        isBreak = true;
                                    }else if (movieLink[j].contains("_720p")){
                                        movie_quality[i] = "720p";
                                        isBreak = true;
                                    }else if (movieLink[j].contains("_480p")){
                                        movie_quality[i] = "480p";
                                        isBreak = true;
                                    }else if (movieLink[j].contains("_360p")){
                                        movie_quality[i] = "360p";
                                        isBreak = true;
                                    }else if (movieLink[j].contains("_240p")){
                                        movie_quality[i] = "240p";
                                        isBreak = true;
                                    }
                                }
                            }

                            try {
                                // These == tests compare references. They match because quality
                                // only ever holds the string literals assigned above, and equal
                                // literals share one object. 240p and a null quality match no
                                // branch, so their color stays null.
                                if (movie_quality[i] == "4K"){
                                    movie_quality_color[i] = SplashActivity.quality_color.getString("4k");
                                }else if (movie_quality[i] == "2K"){
                                    movie_quality_color[i] = SplashActivity.quality_color.getString("2k");
                                }else if (movie_quality[i] == "1080p"){
                                    movie_quality_color[i] = SplashActivity.quality_color.getString("1080");
                                }else if (movie_quality[i] == "720p"){
                                    movie_quality_color[i] = SplashActivity.quality_color.getString("720");
                                }else if (movie_quality[i] == "480p"){
                                    movie_quality_color[i] = SplashActivity.quality_color.getString("480");
                                }else if (movie_quality[i] == "360p"){
                                    movie_quality_color[i] = SplashActivity.quality_color.getString("360");
                                }
                            }catch (Exception e){
                                // restart the app from its launcher activity
                                Context context = getContext();
                                // If reading SplashActivity.quality_color throws, the app restarts
                                // the same way as a failed banner. The loop then goes on with the
                                // rest of this post.
                                PackageManager packageManager = context.getPackageManager();
                                Intent intent = packageManager.getLaunchIntentForPackage(context.getPackageName());
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                                getActivity().finish();
                            }

                        }catch (Exception ignored){
                        }

                        try {
                            // showAd, okBaby, published and updated are required. A missing one
                            // stops the spinner and returns, which drops this post and every later
                            // one on the page; earlier posts stay.
                            movie_post_ad_display[i] = jsonArray.getJSONObject(i).getString("showAd");
                            movie_post_okBaby[i] = jsonArray.getJSONObject(i).getString("okBaby");
                            movie_post_published[i] = jsonArray.getJSONObject(i).getString("published");
                            movie_post_updated[i] = jsonArray.getJSONObject(i).getString("updated");
                        }catch (Exception e){
                            latest_swip.setRefreshing(false);
                            return;
                        }

                        try {
                            // Categories are optional. Without the array, rating and category both
                            // stay null.
                            JSONArray catjson = jsonArray.getJSONObject(i).getJSONArray("categories");
                            String[] movieCat = new String[catjson.length()];
                            boolean isBreak = false;
                            for (int j=0;j<catjson.length();j++){
                                movieCat[j] = catjson.getString(j);

                                // A category containing the marker becomes the rating, and a later
                                // one replaces an earlier one. Until one is seen, the rating falls
                                // back to the default text. Example: "Action" followed by a marked
                                // 7.1 entry sets the default first, then the 7.1 entry. An empty
                                // array leaves the rating null.
                                if (movieCat[j].contains("\u2b50")){
                                    movie_post_rating[i] = movieCat[j];
                                }else if (movie_post_rating[i] == null){
                                    movie_post_rating[i] = "\u2b50 0.0";
                                }

                                // The first category containing SERIES wins and locks the choice;
                                // before that, each other category sets MOVIES. So a SERIES entry
                                // anywhere in the array ends up as the category, and a post
                                // without one is MOVIES.
                                if (movieCat[j].contains("SERIES")){
                                    if (!isBreak) {
                                        movie_post_category[i] = movieCat[j];
                                        isBreak = true;
                                    }
                                }else {
                                    if (!isBreak) {
                                        movie_post_category[i] = "MOVIES";
                                    }
                                }
                            }
                        }catch (Exception ignored){
                        }

                        try {
                            // The author object with name, email and image is required. A missing
                            // one returns just like the required fields above, dropping this post
                            // and the later ones.
                            JSONObject objauthor = jsonArray.getJSONObject(i).getJSONObject("author");
                            movie_post_author_name[i] = objauthor.getString("name");
                            movie_post_author_email[i] = objauthor.getString("email");
                            movie_post_author_image[i] = objauthor.getString("image");
                        }catch (Exception e){
                            latest_swip.setRefreshing(false);
                            return;
                        }

                        try {
                            // A category containing "SERIES" is skipped. A null category throws
                            // here, and the catch below lists the post anyway.
                            if (!movie_post_category[i].contains("SERIES")){
                                // Each append is followed by update, which calls
                                // notifyDataSetChanged, so the whole grid is redrawn once per
                                // added post.
                                moviesList.add(new MoviesList(
                                        movie_post_image[i], movie_post_name[i], movie_post_rating[i], movie_quality[i], movie_quality_color[i],
                                        movie_post_category[i], movie_post_linkData[i], movie_post_content[i])
                                );
                                moviesOnlyAdapter.update(moviesList);

                                // The listener is set again for every added post, and the adapter
                                // keeps only the latest one. It opens MovieDetailActivity with the
                                // tapped post as a Serializable extra.
                                moviesOnlyAdapter.setOnCVItemClickListener(new MoviesOnlyAdapter.onCVItemClick() {
                                    @Override
                                    public void onItemClick(MoviesList obj) {
                                        Intent intent=new Intent(context, MovieDetailActivity.class);
                                        intent.putExtra("moviesList", obj);
                                        context.startActivity(intent);
                                    }
                                });
                                latest_swip.setRefreshing(false);

                            }
                        }catch (Exception ignored){
                            moviesList.add(new MoviesList(
                                    movie_post_image[i], movie_post_name[i], movie_post_rating[i], movie_quality[i], movie_quality_color[i],
                                    movie_post_category[i], movie_post_linkData[i], movie_post_content[i])
                            );
                            moviesOnlyAdapter.update(moviesList);

                            moviesOnlyAdapter.setOnCVItemClickListener(new MoviesOnlyAdapter.onCVItemClick() {
                                @Override
                                public void onItemClick(MoviesList obj) {
                                    Intent intent=new Intent(context, MovieDetailActivity.class);
                                    intent.putExtra("moviesList", obj);
                                    context.startActivity(intent);
                                }
                            });
                            latest_swip.setRefreshing(false);

                        }

                    }
                    // also for a page with no posts, or with series only
                    latest_swip.setRefreshing(false);

                } catch (Exception ignored) {
                    // A missing posts array, or a missing title, postID, image or content, lands
                    // here. Only the spinner is stopped, and posts added before the failure stay
                    // listed.
                    latest_swip.setRefreshing(false);
                }
            }

            // The spinner stops, a toast says so, and page_no steps back, so the next scroll asks
            // for this page again.
            @Override
            public void onFailure(Exception e) {
                // Example: a failed first load (pageNo 0) leaves page_no at -1, and the next
                // scroll raises it back to 0.
                page_no = pageNo - 1;
                latest_swip.setRefreshing(false);
                Toast.makeText(context, R.string.load_failed, Toast.LENGTH_SHORT).show();
            }
        });
        jsonTask.execute();
    }
}

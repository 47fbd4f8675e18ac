/*
 * Shows the latest movie posts as a staggered grid with a banner ad above it. The grid reloads
 * when pulled down and loads further pages when scrolled to its bottom. onCreateView first fills
 * the grid from the posts SplashActivity already holds (startView). After that, startViewRefresh
 * fetches numbered JSON pages and appends their posts to the same moviesList, which the adapter is
 * given after each post. Both parsers turn every post into a MoviesList: they take a quality label
 * from the link names, a colour for that label from SplashActivity.quality_color, and a rating and
 * category from the category strings. The swipe indicator doubles as the loading flag: the scroll
 * listener requests a page only while it is off, and the parse and failure paths turn it off
 * again.
 */
package com.ixdavia.app;

import android.app.ProgressDialog;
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

public class LatestMoviesFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    RecyclerView latest_recyclerView;
    MoviesAdapter moviesAdapter;
    /**
     * Backing list for the grid. startView and each page fetch append to it, and onRefresh
     * replaces it with a new empty list.
     */
    List<MoviesList> moviesList;
    private AdView mAdView;
    private AdView mAdViewlarge;
    RelativeLayout rl_adview, rl_adview_smart;
    /**
     * The request most recently started by startViewRefresh; each call replaces it.
     */
    JsonTask jsonTask;
    /**
     * Its refreshing state also guards page loading: the scroll listener starts a request only
     * while it is off.
     */
    SwipeRefreshLayout latest_swip;
    ProgressDialog loadingDialog;
    Context viewContext;
    /**
     * Number of the last page asked for from the reload endpoint, or the one before it once that
     * request failed. It starts at 0, so the first scroll to the bottom requests page 1.
     */
    int page_no;
    /**
     * Page metadata from the "today" object of the latest successful page response. Each success
     * overwrites all six, and a response missing any of them is parsed no further.
     */
    String latest_blogID, latest_updated, latest_updatedTimestamp, latest_totalPosts, latest_postPerPage, latest_pageIndex;

    public LatestMoviesFragment() {
        // Required empty public constructor
    }
    InterstitialAd mInterstitialAd;
    static int clickPlay = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View view = inflater.inflate(R.layout.fragment_latest_movies, container, false);

        // Columns about 120 dp wide, fitted to the current screen width; see calculateNoOfColumns.
        int mNoOfColumns = calculateNoOfColumns(view.getContext(), 120);

        viewContext = view.getContext();

        // Builds a smart banner with the unit ID from SplashActivity and adds it to rl_adView. Any
        // exception on the way relaunches the app's launch activity as a new task with CLEAR_TOP
        // and finishes the host activity; the rest of onCreateView still runs afterwards.
        try {
            rl_adview = view.findViewById(R.id.rl_adView);

            mAdView = new AdView(view.getContext());
            mAdView.setAdSize(AdSize.SMART_BANNER);
            mAdView.setAdUnitId(SplashActivity.admobBannerID);

            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);

            rl_adview.addView(mAdView);
        } catch (Exception e) {
            Intent mStartActivity = getContext().getPackageManager().getLaunchIntentForPackage(getContext().getPackageName());
            mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            mStartActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(mStartActivity);
            getActivity().finish();
        }

        latest_recyclerView = view.findViewById(R.id.latest_recyclerView);
        // The adapter starts with an empty list; startView and startViewRefresh later hand it
        // moviesList through update.
        moviesAdapter = new MoviesAdapter(view.getContext(), new ArrayList<MoviesList>(0));

        // Both orientations use the column count computed above, so the count
        // follows the width of the current orientation.
        if (view.getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            latest_recyclerView.setLayoutManager(new StaggeredGridLayoutManager(mNoOfColumns, StaggeredGridLayoutManager.VERTICAL));
        } else {
            latest_recyclerView.setLayoutManager(new StaggeredGridLayoutManager(mNoOfColumns, StaggeredGridLayoutManager.VERTICAL));
        }
        // Lets the RecyclerView skip re-measuring itself when its adapter contents change.
        latest_recyclerView.setHasFixedSize(true);
        latest_recyclerView.setAdapter(moviesAdapter);

        latest_swip = view.findViewById(R.id.latest_swip);
        // The indicator stays on until the first post has been added, or until startView has gone
        // through splash data that has no posts.
        latest_swip.setRefreshing(true);
        latest_swip.setOnRefreshListener(this);
        latest_swip.setColorSchemeColors(Color.RED, Color.BLUE, Color.CYAN);

        // This is a different list from the adapter's initial empty one; the adapter sees it from
        // the first update call. It must exist before startView, which appends to it.
        moviesList = new ArrayList<>();

        // Fills the grid synchronously from data SplashActivity already holds, so the first screen
        // needs no request.
        startView(view.getContext());

        latest_recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // canScrollVertically(1) is false only at the bottom edge. The listener runs on
                // each scroll-state change, so the next page is asked for only while none is
                // loading, that is while the spinner is off.
                if (!recyclerView.canScrollVertically(1) && !latest_swip.isRefreshing()) {
                    latest_swip.setRefreshing(true);
                    page_no = page_no + 1;
                    startViewRefresh(getView().getContext(), page_no);
                }
            }
        });

        return view;
    }

    /**
     * Converts the screen width from pixels to dp and divides it by the column width. Adding 0.5
     * before the int cast rounds to the nearest count. Example: 1080 px at density 2.625 is about
     * 411 dp; 411 / 120 = 3.43, plus 0.5 is 3.93, which gives 3 columns. A screen narrower than
     * half a column (60 dp here) gives 0.
     */
    public static int calculateNoOfColumns(Context context, float columnWidthDp) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        float screenWidthDp = displayMetrics.widthPixels / displayMetrics.density;
        return (int) (screenWidthDp / columnWidthDp + 0.5);
    }

    @Override
    public void onRefresh() {
        // Starts a new list and reloads from page 0 of the reload endpoint, not from the splash
        // data. The adapter keeps showing the old rows until the first post of the new page is
        // parsed and update passes it the new list.
        moviesList = new ArrayList<>();
        page_no = 0;
        startViewRefresh(getView().getContext(), page_no);
    }

    /**
     * Turns SplashActivity.latest_posts into MoviesList entries. Title, postID, image, content,
     * showAd, okBaby, published, updated and the author's name, email and image are required:
     * getString throws on a missing key, and the per-post catch ends the loop, keeping the posts
     * already added. Links and categories are optional; without them, quality, colour, rating and
     * category stay null. Any exception outside the per-post block, such as one from reading
     * latest_posts itself, relaunches the app as in onCreateView.
     */
    public void startView(final Context context) {
        try {
            // Parallel arrays indexed by post: entry i of each belongs to post i. Within this
            // method the local latest_updated array hides the field of the same name.
            String[] latest_title = new String[SplashActivity.latest_posts.length()];
            String[] latest_postID = new String[SplashActivity.latest_posts.length()];
            String[] latest_image = new String[SplashActivity.latest_posts.length()];
            String[] latest_content = new String[SplashActivity.latest_posts.length()];
            String[] latest_showAd = new String[SplashActivity.latest_posts.length()];
            String[] latest_okBaby = new String[SplashActivity.latest_posts.length()];
            String[] latest_published = new String[SplashActivity.latest_posts.length()];
            String[] latest_updated = new String[SplashActivity.latest_posts.length()];
            String[] latest_rating = new String[SplashActivity.latest_posts.length()];
            String[] latest_category = new String[SplashActivity.latest_posts.length()];
            String[] latest_author_name = new String[SplashActivity.latest_posts.length()];
            String[] latest_author_email = new String[SplashActivity.latest_posts.length()];
            String[] latest_author_image = new String[SplashActivity.latest_posts.length()];
            String[] latest_quality = new String[SplashActivity.latest_posts.length()];
            String[] latest_qualityColor = new String[SplashActivity.latest_posts.length()];
            String[] latest_linkAll = new String[SplashActivity.latest_posts.length()];
            for (int i = 0; i < SplashActivity.latest_posts.length(); i++) {
                try {
                    latest_title[i] = SplashActivity.latest_posts.getJSONObject(i).getString("title");
                    latest_postID[i] = SplashActivity.latest_posts.getJSONObject(i).getString("postID");
                    latest_image[i] = SplashActivity.latest_posts.getJSONObject(i).getString("image");
                    latest_content[i] = SplashActivity.latest_posts.getJSONObject(i).getString("content");
                    try {
                        // The whole links array is kept as its JSON text in latest_linkAll, which
                        // MoviesList carries.
                        JSONArray latestLink = SplashActivity.latest_posts.getJSONObject(i).getJSONArray("links");
                        latest_linkAll[i] = latestLink.toString();
                        String[] link = new String[latestLink.length()];
                        boolean check_quality = false;
                        try {
                            // the first link carrying a quality tag decides the label
                            for (int j = 0; j < latestLink.length(); j++) {
                                link[j] = latestLink.getString(j);
                                if (!check_quality) {
                                    // Within one link the tokens are tested in this order, so
                                    // "x_hd_1080p" is labelled 720p because "_hd" is checked
                                    // before "_1080p". Across links the first match stops further
                                    // checks, so ["a_480p", "b_4k"] gives 480p.
                                    if (link[j].contains("_fhd")) {
                                        latest_quality[i] = ("2K");
                                        check_quality = true;
                                    } else if (link[j].contains("_hhd")) {
                                        latest_quality[i] = ("1080p");
                                        check_quality = true;
                                    } else if (link[j].contains("_hd")) {
                                        latest_quality[i] = ("720p");
                                        check_quality = true;
                                    } else if (link[j].contains("_sd")) {
                                        latest_quality[i] = ("480p");
                                        check_quality = true;
                                    } else if (link[j].contains("_ssd")) {
                                        latest_quality[i] = ("360p");
                                        check_quality = true;
                                    } else if (link[j].contains("_4k")) {
                                        latest_quality[i] = ("4K");
                                        check_quality = true;
                                    } else if (link[j].contains("_2k")) {
                                        latest_quality[i] = ("2K");
                                        check_quality = true;
                                    } else if (link[j].contains("_1080p")) {
                                        latest_quality[i] = ("1080p");
                                        check_quality = true;
                                    } else if (link[j].contains("_720p")) {
                                        latest_quality[i] = ("720p");
                                        check_quality = true;
                                    } else if (link[j].contains("_480p")) {
                                        latest_quality[i] = ("480p");
                                        check_quality = true;
                                    } else if (link[j].contains("_360p")) {
                                        latest_quality[i] = ("360p");
                                        check_quality = true;
                                    } else if (link[j].contains("_240p")) {
                                        latest_quality[i] = ("240p");
                                        check_quality = true;
                                    }
                                }
                            }
                        } catch (Exception e) {
                        }
                        // The label picks a key in SplashActivity.quality_color. "240p" and a
                        // missing label have no branch, so their colour stays null. A missing key
                        // throws, and the enclosing catch swallows it, so the colour is left null
                        // while the post is still added.
                        if (latest_quality[i] == "4K") {
                            latest_qualityColor[i] = SplashActivity.quality_color.getString("4k");
                        } else if (latest_quality[i] == "2K") {
                            latest_qualityColor[i] = SplashActivity.quality_color.getString("2k");
                        } else if (latest_quality[i] == "1080p") {
                            latest_qualityColor[i] = SplashActivity.quality_color.getString("1080");
                        } else if (latest_quality[i] == "720p") {
                            latest_qualityColor[i] = SplashActivity.quality_color.getString("720");
                        } else if (latest_quality[i] == "480p") {
                            latest_qualityColor[i] = SplashActivity.quality_color.getString("480");
                        } else if (latest_quality[i] == "360p") {
                            latest_qualityColor[i] = SplashActivity.quality_color.getString("360");
                        }
                    } catch (Exception e) {
                    }
                    // These four keys are required; if one is missing, the per-post catch ends the
                    // loop.
                    latest_showAd[i] = SplashActivity.latest_posts.getJSONObject(i).getString("showAd");
                    latest_okBaby[i] = SplashActivity.latest_posts.getJSONObject(i).getString("okBaby");
                    latest_published[i] = SplashActivity.latest_posts.getJSONObject(i).getString("published");
                    latest_updated[i] = SplashActivity.latest_posts.getJSONObject(i).getString("updated");
                    try {
                        JSONArray latestCategory = SplashActivity.latest_posts.getJSONObject(i).getJSONArray("categories");
                        String[] category = new String[latestCategory.length()];
                        boolean check_category = false;
                        // The rating comes from the last category entry with a star. "⭐ 0.0"
                        // stands only while no entry has had one.
                        for (int j = 0; j < latestCategory.length(); j++) {
                            category[j] = latestCategory.getString(j);
                            if (category[j].contains("⭐")) {
                                latest_rating[i] = category[j];
                            } else if (latest_rating[i] == null) {
                                latest_rating[i] = "⭐ 0.0";
                            }
                            // The first entry containing "SERIES" becomes the category as written;
                            // until then, every other entry sets "MOVIES". Example: ["Action", "⭐
                            // 7.5", "SERIES 2"] gives rating "⭐ 7.5" and category "SERIES 2". An
                            // empty array leaves both null.
                            if (category[j].contains("SERIES")) {
                                if (!check_category) {
                                    latest_category[i] = category[j];
                                    check_category = true;
                                }
                            } else {
                                if (!check_category) {
                                    latest_category[i] = "MOVIES";
                                }
                            }
                        }
                    } catch (Exception e) {
                    }
                    // The author object and its three keys are required as well; a missing one
                    // ends the loop before this post is added.
                    JSONObject latestAuthor = SplashActivity.latest_posts.getJSONObject(i).getJSONObject("author");
                    latest_author_name[i] = latestAuthor.getString("name");
                    latest_author_email[i] = latestAuthor.getString("email");
                    latest_author_image[i] = latestAuthor.getString("image");

                    moviesList.add(new MoviesList(
                            latest_image[i],
                            latest_title[i],
                            latest_rating[i],
                            latest_quality[i],
                            latest_qualityColor[i],
                            latest_category[i],
                            latest_linkAll[i],
                            latest_content[i]
                    ));

                    // update receives the whole list after every post, and the click listener is
                    // set again each time. A tap opens MovieDetailActivity with the tapped
                    // MoviesList as the "moviesList" extra, so MoviesList has to be Parcelable or
                    // Serializable for putExtra.
                    moviesAdapter.update(moviesList);
                    moviesAdapter.setOnCVItemClickListener(new MoviesAdapter.onCVItemClick() {
                        @Override
                        public void onItemClick(MoviesList movie) {
                            Intent intent = new Intent(context, MovieDetailActivity.class);
                            intent.putExtra("moviesList", movie);
                            context.startActivity(intent);
                        }
                    });
                    latest_swip.setRefreshing(false);
                } catch (Exception e) {
                    // a malformed post stops the listing
                    break;
                }
            }
            // also when the splash data has no posts
            latest_swip.setRefreshing(false);
        } catch (Exception e) {
            Intent mStartActivity = getContext().getPackageManager().getLaunchIntentForPackage(getContext().getPackageName());
            mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            mStartActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(mStartActivity);
            getActivity().finish();
        }

    }

    /**
     * Fetches "<page_no>.json" and appends its posts to moviesList. The parameter hides the field
     * of the same name, which onFailure sets through LatestMoviesFragment.this.
     */
    public void startViewRefresh(final Context context, int page_no) {
        // JsonTask is given the page URL, the context and a listener. onSuccess receives the
        // response as a String, and onFailure receives the exception. The task starts only at the
        // end, through execute().
        jsonTask = new JsonTask("https://json.movies.example/ixdavia/reload/latest/" + page_no + ".json", context, new OnEventListener<String>() {
            @Override
            public void onSuccess(String object) {
                try {
                    // Expects an object whose "today" member carries the page metadata and a
                    // "posts" array. Any missing key among these throws to the outer catch, which
                    // only stops the indicator.
                    JSONObject latestObject = new JSONObject(object);
                    JSONObject latest = latestObject.getJSONObject("today");
                    latest_blogID = latest.getString("blogID");
                    // This assigns the field, because the local array of the same name is declared
                    // only further down.
                    latest_updated = latest.getString("updated");
                    latest_updatedTimestamp = latest.getString("updatedTimestamp");
                    latest_totalPosts = latest.getString("totalPosts");
                    latest_postPerPage = latest.getString("postPerPage");
                    latest_pageIndex = latest.getString("pageIndex");

                    JSONArray latest_posts = latest.getJSONArray("posts");
                    String[] latest_title = new String[latest_posts.length()];
                    String[] latest_postID = new String[latest_posts.length()];
                    String[] latest_image = new String[latest_posts.length()];
                    String[] latest_content = new String[latest_posts.length()];
                    String[] latest_showAd = new String[latest_posts.length()];
                    String[] latest_okBaby = new String[latest_posts.length()];
                    String[] latest_published = new String[latest_posts.length()];
                    String[] latest_updated = new String[latest_posts.length()];
                    String[] latest_rating = new String[latest_posts.length()];
                    String[] latest_category = new String[latest_posts.length()];
                    String[] latest_author_name = new String[latest_posts.length()];
                    String[] latest_author_email = new String[latest_posts.length()];
                    String[] latest_author_image = new String[latest_posts.length()];
                    String[] latest_quality = new String[latest_posts.length()];
                    String[] latest_qualityColor = new String[latest_posts.length()];
                    String[] latest_linkAll = new String[latest_posts.length()];
                    // Unlike startView, there is no per-post catch here: a missing required field
                    // jumps to the outer catch and ends parsing, keeping the posts already
                    // appended.
                    for (int i = 0; i < latest_posts.length(); i++) {
                        latest_title[i] = latest_posts.getJSONObject(i).getString("title");
                        latest_postID[i] = latest_posts.getJSONObject(i).getString("postID");
                        latest_image[i] = latest_posts.getJSONObject(i).getString("image");
                        latest_content[i] = latest_posts.getJSONObject(i).getString("content");
                        try {
                            JSONArray latestLink = latest_posts.getJSONObject(i).getJSONArray("links");
                            latest_linkAll[i] = latestLink.toString();
                            String[] link = new String[latestLink.length()];
                            boolean check_quality = false;
                            // the first link carrying a quality tag decides the label
                            for (int j = 0; j < latestLink.length(); j++) {
                                link[j] = latestLink.getString(j);
                                // The token order and first-match rule are the same as in
                                // startView.
                                if (!check_quality) {
                                    if (link[j].contains("_fhd")) {
                                        latest_quality[i] = ("2K");
                                        check_quality = true;
                                    } else if (link[j].contains("_hhd")) {
                                        latest_quality[i] = ("1080p");
                                        check_quality = true;
                                    } else if (link[j].contains("_hd")) {
                                        latest_quality[i] = ("720p");
                                        check_quality = true;
                                    } else if (link[j].contains("_sd")) {
                                        latest_quality[i] = ("480p");
                                        check_quality = true;
                                    } else if (link[j].contains("_ssd")) {
                                        latest_quality[i] = ("360p");
                                        check_quality = true;
                                    } else if (link[j].contains("_4k")) {
                                        latest_quality[i] = ("4K");
                                        check_quality = true;
                                    } else if (link[j].contains("_2k")) {
                                        latest_quality[i] = ("2K");
                                        check_quality = true;
                                    } else if (link[j].contains("_1080p")) {
                                        latest_quality[i] = ("1080p");
                                        check_quality = true;
                                    } else if (link[j].contains("_720p")) {
                                        latest_quality[i] = ("720p");
                                        check_quality = true;
                                    } else if (link[j].contains("_480p")) {
                                        latest_quality[i] = ("480p");
                                        check_quality = true;
                                    } else if (link[j].contains("_360p")) {
                                        latest_quality[i] = ("360p");
                                        check_quality = true;
                                    } else if (link[j].contains("_240p")) {
                                        latest_quality[i] = ("240p");
                                        check_quality = true;
                                    }
                                }
                            }
                            try {
                                // Here a failed colour lookup relaunches the app, whereas in
                                // startView it only leaves the colour null. A label with no
                                // branch, such as "240p", skips the lookup and keeps a null
                                // colour.
                                if (latest_quality[i] == "4K") {
                                    latest_qualityColor[i] = SplashActivity.quality_color.getString("4k");
                                } else if (latest_quality[i] == "2K") {
                                    latest_qualityColor[i] = SplashActivity.quality_color.getString("2k");
                                } else if (latest_quality[i] == "1080p") {
                                    latest_qualityColor[i] = SplashActivity.quality_color.getString("1080");
                                } else if (latest_quality[i] == "720p") {
                                    latest_qualityColor[i] = SplashActivity.quality_color.getString("720");
                                } else if (latest_quality[i] == "480p") {
                                    latest_qualityColor[i] = SplashActivity.quality_color.getString("480");
                                } else if (latest_quality[i] == "360p") {
                                    latest_qualityColor[i] = SplashActivity.quality_color.getString("360");
                                }
                            } catch (Exception e) {
                                Intent mStartActivity = getContext().getPackageManager().getLaunchIntentForPackage(getContext().getPackageName());
                                mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                mStartActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(mStartActivity);
                                getActivity().finish();
                            }
                        } catch (Exception e) {
                        }
                        latest_showAd[i] = latest_posts.getJSONObject(i).getString("showAd");
                        latest_okBaby[i] = latest_posts.getJSONObject(i).getString("okBaby");
                        latest_published[i] = latest_posts.getJSONObject(i).getString("published");
                        latest_updated[i] = latest_posts.getJSONObject(i).getString("updated");
                        try {
                            JSONArray latestCategory = latest_posts.getJSONObject(i).getJSONArray("categories");
                            String[] category = new String[latestCategory.length()];
                            boolean check_category = false;
                            // Rating and category follow the same rules as startView: the last
                            // starred entry wins, "⭐ 0.0" stands until one appears, and the first
                            // "SERIES" entry wins over "MOVIES".
                            for (int j = 0; j < latestCategory.length(); j++) {
                                category[j] = latestCategory.getString(j);
                                if (category[j].contains("⭐")) {
                                    latest_rating[i] = category[j];
                                } else if (latest_rating[i] == null) {
                                    latest_rating[i] = "⭐ 0.0";
                                }
                                if (category[j].contains("SERIES")) {
                                    if (!check_category) {
                                        latest_category[i] = category[j];
                                        check_category = true;
                                    }
                                } else {
                                    if (!check_category) {
                                        latest_category[i] = "MOVIES";
                                    }
                                }
                            }
                        } catch (Exception e) {
                        }
                        JSONObject latestAuthor = latest_posts.getJSONObject(i).getJSONObject("author");
                        latest_author_name[i] = latestAuthor.getString("name");
                        latest_author_email[i] = latestAuthor.getString("email");
                        latest_author_image[i] = latestAuthor.getString("image");

                        moviesList.add(new MoviesList(
                                latest_image[i],
                                latest_title[i],
                                latest_rating[i],
                                latest_quality[i],
                                latest_qualityColor[i],
                                latest_category[i],
                                latest_linkAll[i],
                                latest_content[i]
                        ));

                        // As in startView, the adapter gets the whole list after each post, and
                        // the click handler is attached again.
                        moviesAdapter.update(moviesList);
                        moviesAdapter.setOnCVItemClickListener(new MoviesAdapter.onCVItemClick() {
                            @Override
                            public void onItemClick(MoviesList movie) {
                                Intent intent = new Intent(context, MovieDetailActivity.class);
                                intent.putExtra("moviesList", movie);
                                context.startActivity(intent);
                            }
                        });
                        latest_swip.setRefreshing(false);
                    }
                    // also for a page with no posts
                    latest_swip.setRefreshing(false);
                } catch (Exception e) {
                    // A malformed response or post only stops the indicator. page_no keeps its
                    // value, so the next bottom scroll asks for the page after this one.
                    latest_swip.setRefreshing(false);
                }
            }

            // A failed request leaves the list as it is, stops the refresh indicator, says so, and
            // steps page_no back so that the next scroll asks for this page again.
            @Override
            public void onFailure(Exception e) {
                // The right-hand page_no is the parameter. A failed page 3 sets the field to 2; a
                // failed refresh of page 0 sets it to -1, so the next bottom scroll asks for page
                // 0.
                LatestMoviesFragment.this.page_no = page_no - 1;
                latest_swip.setRefreshing(false);
                Toast.makeText(context, R.string.load_failed, Toast.LENGTH_SHORT).show();
            }
        });
        jsonTask.execute();
    }
}

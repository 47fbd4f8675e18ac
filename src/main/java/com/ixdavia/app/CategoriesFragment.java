/*
 * Shows a grid of categories loaded from a JSON array, with a banner ad above it, and opens
 * CategoryActivity for a tapped category. onCreateView sizes the grid, attaches an empty
 * CategoriesAdapter, turns on the refresh spinner and calls startView, which runs a JsonTask. Its
 * onSuccess callback adds one CategoriesList per array element to categoriesLists, pushes that
 * list to the adapter and stops the spinner. A pull-to-refresh starts a fresh list and calls
 * startView again.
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
import org.json.JSONException;
import org.json.JSONObject;

public class CategoriesFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    RecyclerView category_recyclerView;
    CategoriesAdapter categoriesAdapter;
    SwipeRefreshLayout category__swip;
    List<CategoriesList> categoriesLists;


    private AdView mAdView, mAdViewlarge;
    RelativeLayout rl_adview, rl_adview_smart;
    InterstitialAd mInterstitialAd;

    JsonTask jsonTask;


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_categories, container, false);

        // Uses 125 dp columns: about 411 dp of width gives 3.29 + 0.5, which truncates to 3
        // columns.
        int mNoOfColumns = calculateNoOfColumns(view.getContext(), 125);

        // Any exception while building or loading the banner is swallowed, so the rest of the view
        // still sets up.
        try {
            rl_adview = view.findViewById(R.id.rl_adView);
            mAdView = new AdView(view.getContext());
            mAdView.setAdSize(AdSize.SMART_BANNER);
            mAdView.setAdUnitId(SplashActivity.admobBannerID);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
            rl_adview.addView(mAdView);
        }catch (Exception e){}



        category_recyclerView = view.findViewById(R.id.category_recyclerView);
        categoriesAdapter = new CategoriesAdapter(view.getContext(), new ArrayList<CategoriesList>(0));

        // Both branches are the same, so the column count from the screen width alone shapes the
        // grid.
        if (view.getContext().getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_PORTRAIT) {
            category_recyclerView.setLayoutManager(new StaggeredGridLayoutManager(mNoOfColumns, StaggeredGridLayoutManager.VERTICAL));

        } else {
            category_recyclerView.setLayoutManager(new StaggeredGridLayoutManager(mNoOfColumns, StaggeredGridLayoutManager.VERTICAL));
        }

        category_recyclerView.setHasFixedSize(true);
        category_recyclerView.setAdapter(categoriesAdapter);


        category__swip = view.findViewById(R.id.category_swip);
        category__swip.setRefreshing(true);
        category__swip.setOnRefreshListener(this);
        category__swip.setColorSchemeColors(
                Color.RED, Color.BLUE, Color.CYAN);

        categoriesLists = new ArrayList<>();

        // Must come after categoriesLists is created, since the callback appends to that field.
        startView(view.getContext());

        return view;
    }

    public static int calculateNoOfColumns(Context context, float columnWidthDp) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        final float screenWidthDp = displayMetrics.widthPixels / displayMetrics.density;

        return (int) ((screenWidthDp / columnWidthDp) + 0.5); // +0.5 for correct rounding to int.
    }

    @Override
    public void onRefresh() {
        // A new list object means the adapter keeps showing the old one until onSuccess calls
        // update. If the new response is an empty array, update never runs and the old cards stay.
        categoriesLists = new ArrayList<>();

        // getView() is non-null only while the fragment's view exists, which holds when this
        // fragment's own SwipeRefreshLayout fires the callback.
        startView(getView().getContext());

    }

    /**
     * Each call creates and runs a new JsonTask, and its callback appends to whatever list
     * categoriesLists points to when the response arrives.
     */
    public void startView(Context context){
        jsonTask =  new JsonTask("https://json.media-group.example/ixdavia/vgt/categories.json",

                context,
                new OnEventListener<String>() {
                    @Override
                    public void onSuccess(String object) {




                        try {
                            // Expects a top-level array of objects with string keys "name",
                            // "image" and "url". A missing key throws at that item, so earlier
                            // items stay shown and the spinner stops.
                            JSONArray j = new JSONArray(object);
                            String[] image = new String[j.length()];
                            String[] name =new String[j.length()];
                            String[] url =new String[j.length()];


                            for(int i =0; i<j.length(); i++){
                                JSONObject jsonObject=j.getJSONObject(i);
                                name[i] = jsonObject.getString("name");
                                image[i] = jsonObject.getString("image");
                                url[i] = jsonObject.getString("url");
                                categoriesLists.add(new CategoriesList(image[i],
                                        name[i], url[i]));

                                // update runs once per element with the same list, so after n
                                // elements the adapter holds one list of n rows.
                                categoriesAdapter.update(categoriesLists);

                                // The listener is replaced on each element with an identical one.
                                // It puts the tapped entry under the "categoriesList" extra and
                                // starts CategoryActivity from the context passed to startView.
                                categoriesAdapter.setOnCVItemClickListener(new CategoriesAdapter.onCVItemClick() {
                                    @Override
                                    public void onItemClick(CategoriesList categoriesList) {
                                        Intent i = new Intent(context, CategoryActivity.class);
                                        i.putExtra("categoriesList", categoriesList);
                                        context.startActivity(i);




                                    }
                                });

                            }

                            category__swip.setRefreshing(false);


                        }catch (JSONException e){
                            e.printStackTrace();
                            category__swip.setRefreshing(false);
                        }

                    }

                    @Override
                    public void onFailure(Exception e) {
                    }
                });

        jsonTask.execute();


    }


}

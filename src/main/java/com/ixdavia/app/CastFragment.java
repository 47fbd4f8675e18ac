/*
 * Shows a grid of cast cards that is filled once a JSON request completes. onCreateView sizes the
 * grid from the screen width, attaches an empty CastAdapter and shows the refresh spinner. It then
 * starts a JsonTask whose onSuccess callback parses the response, appends entries to castLists,
 * pushes that list into the adapter and stops the spinner. The photo and name on each card are
 * fixed values in the code, not taken from the response. onRefresh has an empty body, so a pull
 * gesture starts no new request.
 */
package com.ixdavia.app;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CastFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    RecyclerView cast_recyclerView;
    CastAdapter castAdapter;
    SwipeRefreshLayout cast_swip;
    List<CastList> castLists;

    JsonTask jsonTask;


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cast, container, false);

        // With 120 dp per column, a 1080 px wide screen at density 2.625 is about 411 dp, which
        // gives 3 columns.
        int mNoOfColumns = calculateNoOfColumns(view.getContext(), 120);
        cast_recyclerView = view.findViewById(R.id.cast_recyclerView);
        castAdapter = new CastAdapter(view.getContext(), new ArrayList<CastList>(0));

        // Both branches set the same layout manager, so orientation affects the grid only through
        // the width-based column count.
        if (view.getContext().getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_PORTRAIT) {
            cast_recyclerView.setLayoutManager(new StaggeredGridLayoutManager(mNoOfColumns, StaggeredGridLayoutManager.VERTICAL));

        } else {
            cast_recyclerView.setLayoutManager(new StaggeredGridLayoutManager(mNoOfColumns, StaggeredGridLayoutManager.VERTICAL));
        }

        cast_recyclerView.setHasFixedSize(true);
        cast_recyclerView.setAdapter(castAdapter);


        cast_swip = view.findViewById(R.id.cast_swip);
        // The spinner shows from the start and is cleared in onSuccess.
        cast_swip.setRefreshing(true);
        cast_swip.setOnRefreshListener(this);
        cast_swip.setColorSchemeColors(
                Color.RED, Color.BLUE, Color.CYAN);

        // Created before the task starts because the onSuccess callback appends to this field.
        castLists = new ArrayList<>();

        jsonTask =  new JsonTask("https://api.media-group.example/function/dljson/v_c27201_hd.json",
                view.getContext(),
                new OnEventListener<String>() {
                    @Override
                    public void onSuccess(String object) {
                        try {
                            // The response must hold a "d" object with string keys name,
                            // resolution and size. A missing key throws JSONException, so no cards
                            // are added and the spinner stops.
                            JSONObject json_res = new JSONObject(object);
                            JSONObject data = json_res.getJSONObject("d");
                            String name = data.getString("name");
                            String res= data.getString("resolution");
                            String size = data.getString("size");

                            // Appends five identical entries. update runs after each add with the
                            // same list object, so the adapter ends up holding castLists with five
                            // rows.
                            for(int i =0; i<5; i++){
                                castLists.add(new CastList("https://i.pinimg.com/564x/59/13/cc/5913cc02a96da563ddda095eebcc9ca7.jpg",
                                        "Kim Tae Hee"));

                                castAdapter.update(castLists);

                            }

                            cast_swip.setRefreshing(false);


                        }catch (JSONException e){
                            e.printStackTrace();
                            cast_swip.setRefreshing(false);
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                    }
                });

        jsonTask.execute();

        return view;
    }

    /**
     * Rounds the screen width in dp divided by the column width to the nearest int. For example,
     * 411.4 / 120 = 3.43, and adding 0.5 gives 3.93, which truncates to 3. A screen narrower than
     * half a column returns 0.
     */
    public static int calculateNoOfColumns(Context context, float columnWidthDp) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        final float screenWidthDp = displayMetrics.widthPixels / displayMetrics.density;

        return (int) ((screenWidthDp / columnWidthDp) + 0.5); // +0.5 for correct rounding to int.
    }

    @Override
    public void onRefresh() {


    }



}

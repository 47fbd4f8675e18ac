/*
 * Lists one movie's feature labels and values as rows in a vertical RecyclerView. It builds
 * MovieDescriptionModel pairs from MovieDetailActivity.featureNames and featureValues, which that
 * activity's onCreate fills before its pager creates this fragment. If featureNames is still null,
 * the loop throws.
 */
package com.ixdavia.app;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class MoviesDescriptionFragment extends Fragment
{

    private RecyclerView movieDescriptionRecyclerView;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view=inflater.inflate(R.layout.fragment_movies_description,container,false);


        movieDescriptionRecyclerView =view.findViewById(R.id.movie_description_recyclerview);
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(view.getContext());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        movieDescriptionRecyclerView.setLayoutManager(linearLayoutManager);

        List<MovieDescriptionModel> movieDescriptionModelList=new ArrayList<>();
        // Rows follow featureNames' size and take featureValues by the same index. Extra
        // featureValues entries are ignored, and a shorter featureValues throws
        // IndexOutOfBoundsException.
        for(int i=0;i<MovieDetailActivity.featureNames.size();i++) {
            movieDescriptionModelList.add(new MovieDescriptionModel(MovieDetailActivity.featureNames.get(i),MovieDetailActivity.featureValues.get(i)));
        }
        MovieDescriptionAdapter movieDescriptionAdapter=new MovieDescriptionAdapter(movieDescriptionModelList);
        movieDescriptionRecyclerView.setAdapter(movieDescriptionAdapter);
        movieDescriptionAdapter.notifyDataSetChanged();


        return view;
    }
}

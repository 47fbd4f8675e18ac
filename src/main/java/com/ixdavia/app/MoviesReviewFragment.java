/*
 * Shows two reviews taken from MovieDetailActivity's static review1 and review2 fields in a
 * vertical list, each with a heading entry before it, through MovieStoryAdapter. The fields are
 * read once, when the view is created. They need values before this view is built, and later
 * changes only show once it is recreated.
 */
package com.ixdavia.app;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class MoviesReviewFragment  extends Fragment {
    private RecyclerView movieReviewRecyclerView;
    public MoviesReviewFragment(){}
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_movies_review, container, false);

        movieReviewRecyclerView = v.findViewById(R.id.movie_review_recyclerview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(v.getContext());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        movieReviewRecyclerView.setLayoutManager(linearLayoutManager);
        // Four entries in fixed order: heading, text, heading, text.
        String[] data = new String[]
                {"Review : 1", MovieDetailActivity.review1, "Review : 2", MovieDetailActivity.review2};
        MovieStoryAdapter movieStoryAdapter = new MovieStoryAdapter(data);
        movieReviewRecyclerView.setAdapter(movieStoryAdapter);
        movieStoryAdapter.notifyDataSetChanged();
        return v;
    }

}

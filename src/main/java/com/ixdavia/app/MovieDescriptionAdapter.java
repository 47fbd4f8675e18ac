/*
 * Lists name/value pairs in a RecyclerView. Each MovieDescriptionModel becomes one row inflated
 * from movie_description_item_layout. The ViewHolder looks up the feature_name and feature_value
 * views once, so binding only sets their text.
 */
package com.ixdavia.app;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class MovieDescriptionAdapter extends RecyclerView.Adapter<MovieDescriptionAdapter.ViewHolder> {
    private List<MovieDescriptionModel> movieDescriptionModelList;

    public MovieDescriptionAdapter(List<MovieDescriptionModel> movieDescriptionModelList) {
        // The list is stored as passed, without copying; its size and order decide the rows.
        this.movieDescriptionModelList = movieDescriptionModelList;
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        private TextView featureName;
        private TextView featureValue;

        public ViewHolder(View itemView) {
            super(itemView);
            featureName = itemView.findViewById(R.id.feature_name);
            featureValue = itemView.findViewById(R.id.feature_value);
        }
    }

    @Override
    public MovieDescriptionAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.movie_description_item_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MovieDescriptionAdapter.ViewHolder holder, int position) {
        // The row position indexes the list directly: position i shows element i's name and value.
        holder.featureName.setText(movieDescriptionModelList.get(position).getFeatureName());
        holder.featureValue.setText(movieDescriptionModelList.get(position).getFeatureValue());
    }

    @Override
    public int getItemCount() {
        return movieDescriptionModelList.size();
    }
}

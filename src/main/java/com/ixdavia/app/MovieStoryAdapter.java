/*
 * Binds an array of strings to a RecyclerView, one inflated movie_story_item row per element, with
 * the element at a position set as that row's text.
 */
package com.ixdavia.app;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Shows each string as one text row.
 */
public class MovieStoryAdapter extends RecyclerView.Adapter<MovieStoryAdapter.ViewHolder> {
    /**
     * The caller's array is kept as is, not copied, and its length is the item count.
     */
    private String[] data;

    public MovieStoryAdapter(String[] data) {
        // Changing the array's contents later shows up only after the RecyclerView is told to
        // rebind.
        this.data = data;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView text;

        public ViewHolder(View itemView) {
            super(itemView);
            // The holder looks up the text view once, so binding a recycled row only sets its
            // text.
            text = itemView.findViewById(R.id.tv_story);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.movie_story_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.text.setText(data[position]);
    }

    @Override
    public int getItemCount() {
        return data.length;
    }
}

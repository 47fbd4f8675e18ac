/*
 * Binds MoviesList items to the cards of the movie grid: a poster through Glide, the name, the
 * rating, and a quality label colored from the item's color string. MoviesFragment pushes its
 * growing list through update, which swaps the held reference and redraws every card. It registers
 * one click callback through setOnCVItemClickListener, and a tapped card hands its item to that
 * callback.
 */
package com.ixdavia.app;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.card.MaterialCardView;

import java.util.List;

public class MoviesOnlyAdapter extends RecyclerView.Adapter<MoviesOnlyAdapter.PaceHolder>{
    Context context;
    List<MoviesList> moviesLists;
    private onCVItemClick onCVItemClick;
    public MoviesOnlyAdapter(Context context, List<MoviesList> moviesLists) {
        this.context = context;
        this.moviesLists = moviesLists;
    }

    /**
     * Keeps the caller's list itself rather than a copy, then redraws everything. Because
     * MoviesFragment appends to that same list between calls, getItemCount reads its current size.
     */
    public void update(List<MoviesList> moviesLists){
        this.moviesLists=moviesLists;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public PaceHolder onCreateViewHolder( ViewGroup parent, int viewType) {
        View v= LayoutInflater.from(context).inflate(R.layout.latest_card_item, parent, false);
        return new PaceHolder(v);
    }

    @Override
    public void onBindViewHolder(final PaceHolder holder, int position) {

        try {
            Glide.with(context).load(moviesLists.get(position).getMovie_poster()).into(holder.iv_movie_poster);
        }catch (Exception e){
            Glide.with(context).load(moviesLists.get(position).getMovie_poster()).into(holder.iv_movie_poster);
        }

        try {
            holder.tv_movie_name.setText(moviesLists.get(position).getMovie_name());
        }catch (Exception e){
            holder.tv_movie_name.setText(moviesLists.get(position).getMovie_name());
        }

        try {
            holder.tv_movie_rating.setText(moviesLists.get(position).getMovie_rating());
        }catch (Exception e){
            holder.tv_movie_rating.setText("");
        }

        try {
            holder.tv_movie_quality.setText(moviesLists.get(position).getMovie_quality());
        }catch (Exception e){
            holder.tv_movie_quality.setText("");
        }

        // When the color is null or unparsable, the label gets no background.
        try {
            holder.tv_movie_quality.setBackgroundColor(
                    Color.parseColor(moviesLists.get(position).getMovie_quality_color())
            );
        }catch (Exception ignored){
            holder.tv_movie_quality.setBackground(null);
        }

        // The position is read when the card is clicked, with getAdapterPosition. The handed item
        // therefore matches the card's current place even if the list changed after binding.
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCVItemClick.onItemClick(moviesLists.get(holder.getAdapterPosition()));
            }
        });
    }

    @Override
    public int getItemCount() {
        return moviesLists.size();
    }

    /**
     * Holds the card's poster, three text views and the card itself, found once per created view
     * so binding needs no lookups.
     */
    public class PaceHolder extends RecyclerView.ViewHolder {
        ImageView iv_movie_poster;
        TextView tv_movie_name,tv_movie_rating,tv_movie_quality;
        MaterialCardView cardView;

        public PaceHolder(@NonNull View itemView) {
            super(itemView);
            iv_movie_poster=itemView.findViewById(R.id.iv_poster);
            tv_movie_name=itemView.findViewById(R.id.tv_movie_name);
            tv_movie_quality=itemView.findViewById(R.id.tv_quality);
            tv_movie_rating=itemView.findViewById(R.id.tv_rating);
            cardView=itemView.findViewById(R.id.latest_cardView);
        }
    }

    /**
     * Holds a single callback; each call replaces the previous one.
     */
    public void setOnCVItemClickListener(onCVItemClick onCVItemClick){
        this.onCVItemClick=onCVItemClick;
    }

    public interface onCVItemClick{
        void onItemClick(MoviesList moviesList);
    }
}

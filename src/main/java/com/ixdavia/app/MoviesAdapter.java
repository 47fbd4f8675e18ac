/*
 * Binds a list of MoviesList items to poster cards in a RecyclerView. Each card shows the poster
 * through Glide, the name, the rating, and a quality label whose background comes from a color
 * string. Clicking a card passes the item at the holder's current position to the listener set
 * through setOnCVItemClickListener. update swaps in a new list and redraws every row.
 */
package com.ixdavia.app;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.card.MaterialCardView;

import java.util.List;

public class MoviesAdapter extends RecyclerView.Adapter<MoviesAdapter.PaceHolder> {

    Context context;
    /**
     * Held by reference, not copied. getItemCount reads its size, so a null list throws.
     */
    List<MoviesList> moviesLists;
    private onCVItemClick onCVItemClick;

    public MoviesAdapter(Context context, List<MoviesList> moviesLists) {
        this.context = context;
        this.moviesLists = moviesLists;
    }

    /**
     * Replaces the whole list and rebinds all visible rows through notifyDataSetChanged, with no
     * per-item change animations.
     */
    public void update(List<MoviesList> moviesLists) {
        this.moviesLists = moviesLists;
        notifyDataSetChanged();
    }

    @Override
    public PaceHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.latest_card_item,
                parent,false);

        return new PaceHolder(view);
    }

    @Override
    public void onBindViewHolder(final PaceHolder holder, int position) {


        // The catch repeats the same Glide call once, and an exception from that second call is
        // not caught.
        try {
            Glide.with(context)
                    .load(moviesLists.get(position).getMovie_poster()).into(holder.iv_movie_poster);

        } catch (Exception e) {
            Glide.with(context)
                    .load(moviesLists.get(position).getMovie_poster())
                    .into(holder.iv_movie_poster);
        }

        try {
            holder.tv_movie_name.setText(moviesLists.get(position).getMovie_name());
        } catch (Exception e) {
            holder.tv_movie_name.setText(moviesLists.get(position).getMovie_name());
        }

        // Any exception while setting rating or quality leaves that label empty instead of showing
        // stale text from a recycled row.
        try {
            holder.tv_movie_rating.setText(moviesLists.get(position).getMovie_rating());
        } catch (Exception e) {
            holder.tv_movie_rating.setText("");
        }

        try {
            holder.tv_movie_quality.setText(moviesLists.get(position).getMovie_quality());
        }
        catch (Exception e) {
            holder.tv_movie_quality.setText("");
        }

        // The color string goes to Color.parseColor, e.g. "#FF0000". If the string is null or
        // unparsable, that throws, and the label gets no background.
        try {
            holder.tv_movie_quality.setBackgroundColor(Color.parseColor(moviesLists
                    .get(position).getMovie_quality_color()));
        } catch (Exception e) {
            holder.tv_movie_quality.setBackground(null);
        }

        // The position is read when the card is clicked, not when it is bound, so it follows rows
        // that moved since binding. With no listener set, or with NO_POSITION, the call throws,
        // the catch swallows it, and the click does nothing.
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    onCVItemClick.onItemClick(moviesLists.get(holder.getAdapterPosition()));
                }catch (Exception e)
                {

                }

            }
        });

    }

    @Override
    public int getItemCount() {
        return moviesLists.size();
    }

    /**
     * Looks up the card's views once per inflated item so that binding does not search the layout
     * again.
     */
    public class PaceHolder extends RecyclerView.ViewHolder {

        ImageView iv_movie_poster;
        TextView tv_movie_name,tv_movie_quality,tv_movie_rating;
        MaterialCardView cardView;

        public PaceHolder(View itemView) {
            super(itemView);

            iv_movie_poster=itemView.findViewById(R.id.iv_poster);
            tv_movie_name=itemView.findViewById(R.id.tv_movie_name);
            tv_movie_quality=itemView.findViewById(R.id.tv_quality);
            tv_movie_rating=itemView.findViewById(R.id.tv_rating);
            cardView=itemView.findViewById(R.id.latest_cardView);

        }
    }

    public interface onCVItemClick{
        void onItemClick(MoviesList moviesList);
    }
    public void setOnCVItemClickListener(onCVItemClick listener){
        this.onCVItemClick=listener;
    }
}

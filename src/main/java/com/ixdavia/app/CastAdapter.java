/*
 * Binds a list of CastList entries to cards that show a Glide-loaded photo and a name, and
 * forwards card taps to an optional listener. The owning screen builds it with an empty list, then
 * calls update with its own list as data arrives. The adapter keeps that list reference rather
 * than a copy, so later changes to the list show after the next update. The listener set through
 * setonCVItemListener is read on each tap, so it may be set before or after binding.
 */
package com.ixdavia.app;

import android.content.Context;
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

public class CastAdapter extends RecyclerView.Adapter<CastAdapter.PaceHolder> {

    /**
     * Held by reference; getItemCount and every bind read it directly, so the caller's later adds
     * show up once the adapter is notified.
     */
    List<CastList> castLists;
    Context context;
    private onCVItemClick onCVItemClick;

    public interface onCVItemClick{
        void onItemClick(CastList castList);
    }

    public CastAdapter(Context context, List<CastList> castLists){
        this.context = context;
        this.castLists =castLists;

    }

    /**
     * Swaps in the given list and redraws every row, since notifyDataSetChanged gives no item
     * ranges.
     */
    public void update(List<CastList> castLists){
        this.castLists = castLists;
        notifyDataSetChanged();
    }


    @NonNull
    @Override
    public PaceHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.cast_card_item, parent, false);
        return new PaceHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PaceHolder holder, int position) {
        Glide.with(context).load(castLists.get(position).getCast_photo()).into(holder.cast_photo);
        holder.cast_name.setText(castLists.get(position).getCast_name());

        holder.cast_cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onCVItemClick != null) {
                    // The holder's position is read at tap time rather than captured at bind time,
                    // so a row that moved since binding still reports its current entry.
                    onCVItemClick.onItemClick(castLists.get(holder.getAdapterPosition()));
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return castLists.size();
    }

    public class PaceHolder extends RecyclerView.ViewHolder {
        ImageView cast_photo;
        TextView cast_name;
        MaterialCardView cast_cardView;
        public PaceHolder(@NonNull View itemView) {
            super(itemView);

            cast_photo = itemView.findViewById(R.id.iv_cast_photo);
            cast_name = itemView.findViewById(R.id.tv_cast_name);
            cast_cardView = itemView.findViewById(R.id.cast_cardView);
        }
    }

    public void setonCVItemListener(onCVItemClick onCVItemClick){
        this.onCVItemClick = onCVItemClick;
    }

}

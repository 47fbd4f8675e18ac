/*
 * Binds a list of CategoriesList entries to cards with a Glide-loaded image and a name, and hands
 * the tapped entry to the listener set by setOnCVItemClickListener. The caller supplies a list at
 * construction and replaces it through update, which redraws every row. Each bind and each count
 * reads whichever list the adapter last received. The tap handler calls the listener directly, so
 * one must be set before any card can be tapped.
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

public class CategoriesAdapter extends RecyclerView.Adapter<CategoriesAdapter.PaceHolder> {

    List<CategoriesList> categoriesLists;
    Context context;
    private onCVItemClick onCVItemClick;

    public interface onCVItemClick{
        void onItemClick(CategoriesList categoriesList);
    }

    public CategoriesAdapter(Context context, List<CategoriesList> categoriesLists){
        this.context = context;
        this.categoriesLists =categoriesLists;

    }

    public void update(List<CategoriesList> categoriesLists){
        this.categoriesLists = categoriesLists;
        notifyDataSetChanged();

    }

    @NonNull
    @Override
    public PaceHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.categories_card_item, parent, false);
        return new PaceHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PaceHolder holder, int position) {
        // Each bind starts a new Glide load into the recycled ImageView, which replaces any
        // earlier pending load on that view.
        Glide.with(context).load(categoriesLists.get(position).getCategory_image()).into(holder.category_image);
        holder.category_name.setText(categoriesLists.get(position).getCategory_name());

        holder.category_cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the tap happens, so the entry passed matches the row's
                // current place in the list.
                onCVItemClick.onItemClick(categoriesLists.get(holder.getAdapterPosition()));
            }
        });

    }

    @Override
    public int getItemCount() {
        return categoriesLists.size();
    }

    public class PaceHolder extends RecyclerView.ViewHolder {
        ImageView category_image;
        TextView category_name;
        MaterialCardView category_cardView;
        public PaceHolder(@NonNull View itemView) {
            super(itemView);

            category_image = itemView.findViewById(R.id.iv_category_image);
            category_name = itemView.findViewById(R.id.tv_category_name);
            category_cardView = itemView.findViewById(R.id.category_cardView);
        }
    }

    public void setOnCVItemClickListener(onCVItemClick onCVItemClick){
        this.onCVItemClick = onCVItemClick;
    }

}

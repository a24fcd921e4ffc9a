/*
 * Renders the piciList of one WeiciEntity as rows of up to three text columns. bindPici reads the
 * Pici at the bound position and fills the name and score columns. It shows or hides the first
 * column according to entity.isShowKl. That flag belongs to the whole entity, so the first column
 * has the same visibility on every row of one adapter.
 */
package com.valvotro.ewt360.career.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valvotro.ewt360.career.R;
import com.valvotro.ewt360.career.model.WeiciEntity;

public class PiciAdapter extends RecyclerView.Adapter {
    private WeiciEntity entity;

    public PiciAdapter(WeiciEntity entity) {
        this.entity = entity;
    }

    public PiciViewHolder createPiciHolder(ViewGroup viewGroup, int viewType) {
        View piciView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.career_item_pici, viewGroup, false);
        return new PiciViewHolder(piciView);
    }

    public void bindPici(PiciViewHolder holder, int position) {

        final WeiciEntity.Pici pici = entity.piciList.get(position);

        // Both branches set visibility explicitly because a recycled holder keeps the state of the
        // row it showed before. Setting only one branch would let an old VISIBLE or GONE leak into
        // the new row.
        if (entity.isShowKl) {
            holder.wenLi.setVisibility(View.VISIBLE);
            holder.wenLi.setText(pici.wenLi);
        } else {
            holder.wenLi.setVisibility(View.GONE);
        }

        holder.piciName.setText(pici.piciName);
        holder.score.setText(pici.score);
    }

    @Override
    public int getItemCount() {
        // A null entity gives zero rows. A non-null entity must carry a non-null piciList, because
        // its size is read directly.
        return entity == null ? 0 : entity.piciList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bindPici((PiciViewHolder) viewHolder, i);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createPiciHolder(viewGroup, i);
    }


    public class PiciViewHolder extends RecyclerView.ViewHolder {
        TextView wenLi;
        TextView piciName;
        TextView score;

        public PiciViewHolder(View itemView) {
            super(itemView);
            // Column mapping: section_one holds wenLi, section_two the Pici name and section_three
            // the score, matching the order bindPici fills them.
            wenLi = (TextView) itemView.findViewById(R.id.section_one);
            piciName = (TextView) itemView.findViewById(R.id.section_two);
            score = (TextView) itemView.findViewById(R.id.section_three);
        }
    }
}

/*
 * Lists occupation names from AllCategoryEntity.Child entries in a RecyclerView and reports taps
 * through an OccupationClickListener. onCreateViewHolder and onBindViewHolder delegate to
 * createHolder and bindOccupation, which inflate career_item_profession_desc and set the name
 * text. Each bind installs a new click listener that passes the entry's occupationname and id to
 * the listener registered with setListener.
 */
package com.valvotro.ewt360.career.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valvotro.ewt360.career.R;
import com.valvotro.ewt360.career.model.AllCategoryEntity;

import java.util.List;

public class CategoryAdapter extends RecyclerView.Adapter {

    public static interface OccupationClickListener {
        /**
         * Receives the tapped entry's name and its id.
         */
        void onOccupationClick(String originalOccupation, int id);
    }

    private List<AllCategoryEntity.Child> occupations;

    private OccupationClickListener listener;

    public class OccupationHolder extends RecyclerView.ViewHolder {

        TextView name;

        public OccupationHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.tv_content);
        }
    }

    /**
     * 构造方法
     */
    public CategoryAdapter(List<AllCategoryEntity.Child> occupations) {
        this.occupations = occupations;
    }

    public OccupationHolder createHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.career_item_profession_desc, parent, false);

        return new OccupationHolder(v);
    }

    public void bindOccupation(final OccupationHolder holder, final int position) {
        holder.name.setText(occupations.get(position).occupationname);
        // The click listener is replaced on every bind, so a recycled row reports its current
        // position. setListener must have been called before any tap, because the field is used
        // without a check.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onOccupationClick(occupations.get(position).occupationname, occupations.get(position).id);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return occupations == null ? 0 : occupations.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        bindOccupation((OccupationHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }


    public void setOccupations(List<AllCategoryEntity.Child> occ) {
        // The new list is taken only when one is already held, so an adapter built with a null
        // list ignores this call.
        if (this.occupations != null) {
            this.occupations = null;
            this.occupations = occ;
            notifyDataSetChanged();
        }
    }

    public void setListener(OccupationClickListener listener) {
        this.listener = listener;
    }

}

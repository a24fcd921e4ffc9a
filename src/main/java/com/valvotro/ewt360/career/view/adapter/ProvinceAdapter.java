/*
 * Lists the provinces of a ProvinceListEntity by name and marks the user's province with the
 * choice icon. A tapped row's name is reported to the ProvinceClickListener set through
 * setListener.
 */
package com.valvotro.ewt360.career.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvotro.ewt360.career.R;
import com.valvotro.ewt360.career.model.ProvinceListEntity;

public class ProvinceAdapter extends RecyclerView.Adapter {
    private ProvinceListEntity provinces;
    private ProvinceClickListener listener;

    public ProvinceAdapter(ProvinceListEntity provinces) {
        this.provinces = provinces;
    }

    public ProvinceViewHolder createProvinceHolder(ViewGroup vieGroup, int viewType) {
        View provinceView = LayoutInflater.from(vieGroup.getContext()).inflate(R.layout.career_item_province, vieGroup, false);
        return new ProvinceViewHolder(provinceView);
    }

    public void bindProvince(ProvinceViewHolder holder, final int position) {
        // Rows come from ProvinceList, which must be non-null whenever provinces is.
        holder.name.setText(provinces.ProvinceList.get(position).name);
        // The match is an exact string comparison of names, so userProvince and its name must be
        // non-null. Visibility is set in both branches so a recycled row does not keep an old
        // checkmark.
        if (provinces.userProvince.name.equals(provinces.ProvinceList.get(position).name)) {
            holder.choice.setVisibility(View.VISIBLE);
        } else {
            holder.choice.setVisibility(View.GONE);
        }

        // The handler captures this bind's position and looks the name up again when the row is
        // tapped.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onClick(provinces.ProvinceList.get(position).name);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null entity yields zero rows.
        return provinces == null ? 0 : provinces.ProvinceList.size();
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bindProvince((ProvinceViewHolder) viewHolder, i);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createProvinceHolder(viewGroup, i);
    }

    public class ProvinceViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        ImageView choice;

        public ProvinceViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.tv_province);
            choice = (ImageView) itemView.findViewById(R.id.iv_choice);
        }
    }

    public void setListener(ProvinceClickListener listener) {
        this.listener = listener;
    }

    /**
     * Callback with the tapped province's name.
     */
    public interface ProvinceClickListener {
        void onClick(String name);
    }
}

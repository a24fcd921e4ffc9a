/*
 * Shows profession categories in rows of up to three parent categories, each with a name and an
 * icon, plus a two-column grid of child occupations under the row. bindLibrary fills the parent
 * columns and shows the grid only when profession.isShow is set. It also wires the taps. A tap on
 * a parent records selectedPart, moves the arrow background, swaps the grid's occupations and
 * reports the row position to LibraryListener. A tap inside the grid is forwarded as onChildClick.
 * One CategoryAdapter and one selectedPart value are shared by all rows.
 */
package com.valvotro.ewt360.career.view.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvotro.android.imageloader.ImageLoaderFactory;
import com.valvotro.ewt360.career.R;
import com.valvotro.ewt360.career.model.ProfessionEntity;

public class ProfessionLibraryAdapter extends RecyclerView.Adapter {
    private Context context;
    private ProfessionEntity[] professions;
    private LibraryListener listener;
    /**
     * A single child adapter for every row. It is created on the first bind with that row's first
     * parent's children. After that its content changes only through setOccupations in the parent
     * tap handlers.
     */
    private CategoryAdapter childAdapter;
    /**
     * Which parent column the arrow points at: 0 first, 1 second, 2 third. It starts at 0 and is
     * shared by all rows.
     */
    private int selectedPart;

    public ProfessionLibraryAdapter(Context context, ProfessionEntity[] professions) {
        this.context = context;
        this.professions = professions;
    }

    public LibraryViewHolder createLibraryHolder(ViewGroup viewGroup, int viewType) {
        View libraryHolder = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.career_item_profession_library, viewGroup, false);
        return new LibraryViewHolder(libraryHolder);
    }

    public void bindLibrary(final LibraryViewHolder holder, final int position) {

        final ProfessionEntity profession = professions[position];

        // Index 0 is read unconditionally, so every profession needs at least one parent.
        holder.firstTitle.setText(profession.parents[0].classname);
        ImageLoaderFactory.getInstance().loadImage(context, profession.parents[0].imgurl, holder.firstIcon);

        // Missing columns are made INVISIBLE rather than GONE, so they keep their layout space and
        // the columns present stay in place. For example, two parents leave the third slot blank
        // but sized.
        if (profession.parents.length >= 2) {
            holder.secondPart.setVisibility(View.VISIBLE);
            holder.secondTitle.setText(profession.parents[1].classname);
            ImageLoaderFactory.getInstance().loadImage(context, profession.parents[1].imgurl, holder.secondIcon);
        } else {
            holder.secondPart.setVisibility(View.INVISIBLE);
        }

        if (profession.parents.length >= 3) {
            holder.thirdPart.setVisibility(View.VISIBLE);
            holder.thirdTitle.setText(profession.parents[2].classname);
            ImageLoaderFactory.getInstance().loadImage(context, profession.parents[2].imgurl, holder.thirdIcon);
        } else {
            holder.thirdPart.setVisibility(View.INVISIBLE);
        }

        if (childAdapter == null) {
            childAdapter = new CategoryAdapter(profession.parents[0].childlist);
        }

        // Each bind attaches a new two-column grid manager to the row's grid.
        holder.moreInfo.setLayoutManager(new GridLayoutManager(context, 2));
        holder.moreInfo.setAdapter(childAdapter);

        // The grid's listener is reset on every bind. It forwards to the adapter-level listener,
        // which is read only when a child is tapped.
        childAdapter.setListener(new CategoryAdapter.OccupationClickListener() {
            @Override
            public void onOccupationClick(String occupation, int id) {
                listener.onChildClick(occupation, id);
            }
        });

        // The adapter never changes isShow itself; the grid appears or disappears only when the
        // row is bound again. Its arrow background follows selectedPart, and a value other than 0,
        // 1 or 2 leaves the background as it was.
        if (profession.isShow) {
            switch (selectedPart) {
                case 0:
                    holder.moreInfo.setBackgroundResource(R.drawable.career_arrow_left);
                    break;
                case 1:
                    holder.moreInfo.setBackgroundResource(R.drawable.career_arrow_center);
                    break;
                case 2:
                    holder.moreInfo.setBackgroundResource(R.drawable.career_arrow_right);
                    break;
            }

            holder.moreInfo.setVisibility(View.VISIBLE);
        } else {
            holder.moreInfo.setVisibility(View.GONE);
        }

        // Each handler captures this bind's holder, profession and position. It updates
        // selectedPart before reporting, so a rebind triggered by the listener draws the arrow
        // under the tapped column.
        holder.firstPart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedPart = 0;
                holder.moreInfo.setBackgroundResource(R.drawable.career_arrow_left);
                childAdapter.setOccupations(profession.parents[0].childlist);
                listener.onFirstPartClick(position);
            }
        });

        holder.secondPart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedPart = 1;
                holder.moreInfo.setBackgroundResource(R.drawable.career_arrow_center);
                childAdapter.setOccupations(profession.parents[1].childlist);
                listener.onSecondPartClick(position);
            }
        });

        holder.thirdPart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedPart = 2;
                holder.moreInfo.setBackgroundResource(R.drawable.career_arrow_right);
                childAdapter.setOccupations(profession.parents[2].childlist);
                listener.onThirdPartClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null array yields zero rows.
        return professions == null ? 0 : professions.length;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bindLibrary((LibraryViewHolder) viewHolder, i);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createLibraryHolder(viewGroup, i);
    }

    /**
     * Parent callbacks receive the adapter position of the tapped row. onChildClick receives the
     * occupation name and id reported by CategoryAdapter.
     */
    public interface LibraryListener {
        void onFirstPartClick(int position);

        void onChildClick(String occupation, int id);

        void onSecondPartClick(int position);

        void onThirdPartClick(int position);
    }

    public class LibraryViewHolder extends RecyclerView.ViewHolder {
        LinearLayout firstPart;
        LinearLayout secondPart;
        LinearLayout thirdPart;

        TextView firstTitle;
        TextView secondTitle;
        TextView thirdTitle;

        ImageView firstIcon;
        ImageView secondIcon;
        ImageView thirdIcon;

        RecyclerView moreInfo;

        public LibraryViewHolder(View itemView) {
            super(itemView);

            firstPart = (LinearLayout) itemView.findViewById(R.id.first_part);
            secondPart = (LinearLayout) itemView.findViewById(R.id.second_part);
            thirdPart = (LinearLayout) itemView.findViewById(R.id.third_part);

            firstTitle = (TextView) itemView.findViewById(R.id.tv_first_part);
            secondTitle = (TextView) itemView.findViewById(R.id.tv_second_part);
            thirdTitle = (TextView) itemView.findViewById(R.id.tv_third_part);

            firstIcon = (ImageView) itemView.findViewById(R.id.iv_first_part);
            secondIcon = (ImageView) itemView.findViewById(R.id.iv_second_part);
            thirdIcon = (ImageView) itemView.findViewById(R.id.iv_third_part);

            moreInfo = (RecyclerView) itemView.findViewById(R.id.rl_moreInfo);

        }
    }

    /**
     * Must be set before any tap, since every handler calls it without a check.
     */
    public void setListener(LibraryListener listener) {
        this.listener = listener;
    }
}

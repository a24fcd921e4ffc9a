/*
 * Lists SubjectGroup entries with a 1-based number, name and percentage sentence, and lets each
 * row open a detail screen or ask for deletion. The adapter keeps the caller's list, returns it
 * from getGroups, and edits it in place in removeGroup. Deletion is split into two steps. The
 * row's delete view calls the optional OnGroupDeleteListener, and the listener's owner decides
 * whether to call removeGroup.
 */
package com.valvotro.ewt360.career.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valvotro.ewt360.career.R;
import com.valvotro.ewt360.career.model.SubjectGroup;
import com.valvotro.ewt360.career.view.activity.CombinatorialInvestigationActivity;

import java.util.ArrayList;

public class MyEstablishGroupRecyclerAdapter extends RecyclerView.Adapter<MyEstablishGroupRecyclerAdapter.SelectSpecialtiesHolder> {
    Context context;
    /**
     * May be null; getItemCount and removeGroup then treat the list as empty.
     */
    ArrayList<SubjectGroup> groups;

    public void setListener(OnGroupDeleteListener listener) {
        this.listener = listener;
    }

    /**
     * Optional; while unset, delete taps are ignored.
     */
    private OnGroupDeleteListener listener;


    public MyEstablishGroupRecyclerAdapter(Context context, ArrayList<SubjectGroup> groups) {
        this.context = context;
        this.groups = groups;
    }

    @Override
    public SelectSpecialtiesHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SelectSpecialtiesHolder(LayoutInflater.from(context).inflate(R.layout.career_chuangjiangroup_item, null));
    }

    @Override
    public void onBindViewHolder(SelectSpecialtiesHolder holder, int position) {
        holder.bind(groups.get(position), position);
    }

    //Holder
    public class SelectSpecialtiesHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.num_textview)
        TextView numTv;
        @BindView(R.id.kemu_tv)
        TextView kemuTv;
        @BindView(R.id.del_tv)
        TextView delTv;
        @BindView(R.id.baifenbi_tv)
        TextView baifenbiTv;

        SubjectGroup group;

        public SelectSpecialtiesHolder(View view) {
            super(view);
            // Registered before ButterKnife.bind, which is harmless because the handler uses only
            // the group field. That field is read at click time, so a recycled holder opens its
            // current group.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // isfavorite is turned into a flag where only the value 1 counts as true.
                    CombinatorialInvestigationActivity.start(context, String.valueOf(group.groupid), group.groupname, group.isfavorite == 1, true);
                }
            });
            ButterKnife.bind(this, view);
        }


        /**
         * Reached through the binding's debounced listener on the delete view.
         */
        @OnClick(R.id.del_tv)
        public void onClick(View view) {
            if (listener != null) {
                listener.onGroupDelete(group);
            }
        }

        public void bind(SubjectGroup group, int position) {
            this.group = group;
            // 1-based, so position 0 shows "1".
            numTv.setText(position + 1 + "");
            kemuTv.setText(group.groupname);
            baifenbiTv.setText("可以报考" + group.majorpercent + "的本、专科招生专业");
        }

    }

    @Override
    public int getItemCount() {
        return groups == null ? 0 : groups.size();
    }

    /**
     * Removes the first element equal to the given group, if any, and then rebinds all rows so the
     * numbers close the gap: removing the second of three groups makes the former third show "2".
     */
    public void removeGroup(SubjectGroup group) {
        if (groups != null) {
            groups.remove(group);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, so changes made through it affect the adapter but need a notify call
     * before they appear.
     */
    public ArrayList<SubjectGroup> getGroups() {
        return groups;
    }

    public interface OnGroupDeleteListener {
        void onGroupDelete(SubjectGroup group);
    }
}

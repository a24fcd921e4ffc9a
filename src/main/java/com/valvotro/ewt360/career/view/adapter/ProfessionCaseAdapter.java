/*
 * Lists ProfessionInfoEntity.Case items as numbered cards. bindCase writes a 1-based label and the
 * case title, then installs a click handler. The handler reports the case title and id to the
 * CaseClickListener registered through setCaseClickListener. The listener field is read at click
 * time, not at bind time, so it only needs to be set before the first tap.
 */
package com.valvotro.ewt360.career.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valvotro.ewt360.career.R;
import com.valvotro.ewt360.career.model.ProfessionInfoEntity;

import java.util.List;

public class ProfessionCaseAdapter extends RecyclerView.Adapter {
    private List<ProfessionInfoEntity.Case> cases;
    /**
     * Receives case taps; stays null until setCaseClickListener is called.
     */
    private CaseClickListener listener;

    public ProfessionCaseAdapter(List<ProfessionInfoEntity.Case> cases) {
        this.cases = cases;
    }

    public CaseViewHolder createCaseHolder(ViewGroup viewGroup, int viewType) {
        View caseView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.career_item_profession_case, viewGroup, false);
        return new CaseViewHolder(caseView);
    }

    public void bindCase(CaseViewHolder holder, final int position) {

        // The label is the fixed prefix plus position + 1, so position 0 shows "职业案例1" and
        // position 2 shows "职业案例3".
        holder.title.setText("职业案例" + (position + 1));
        holder.brief.setText(cases.get(position).title);

        // The handler is replaced on every bind and captures this bind's position. A recycled view
        // therefore reports the case it currently displays.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onCaseClick(cases.get(position).title, cases.get(position).id);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null case list yields zero rows.
        return cases == null ? 0 : cases.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bindCase((CaseViewHolder) viewHolder, i);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createCaseHolder(viewGroup, i);
    }

    /**
     * Callback carrying the tapped case's title and numeric id.
     */
    public interface CaseClickListener {
        void onCaseClick(String title, int id);
    }

    public class CaseViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView brief;

        public CaseViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.tv_title);
            brief = (TextView) itemView.findViewById(R.id.tv_brief);
        }
    }

    public void setCaseClickListener(CaseClickListener listener) {
        this.listener = listener;
    }
}

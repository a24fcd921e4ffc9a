/*
 * Shows a list of strings in a RecyclerView and colors the first occurrence of the current keyword
 * in each row. setItems swaps in the new list and keyword together and redraws every row. Each
 * bound row keeps its string as the item view's tag and forwards clicks to the single listener set
 * by setOnItemClickListener, which can read that tag to learn which item was tapped.
 */
package com.valvotro.ewt360.career.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valvotro.ewt360.career.R;

import java.util.List;

public class School3DFuzzyAdapter extends RecyclerView.Adapter<School3DFuzzyAdapter.Holder> {

    Context context;
    List<String> items;
    String keyword;
    /**
     * Read at click time rather than at bind time, so a listener set after binding still receives
     * clicks.
     */
    private View.OnClickListener itemClickListener;

    public School3DFuzzyAdapter(Context context, List<String> items) {
        this.context = context;
        this.items = items;
    }

    public void setItems(List<String> items, String keyword) {
        this.items = items;
        this.keyword = keyword;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(View.OnClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.career_item_school_3d_fuzzy, parent, false);
        return new Holder(itemView);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        String item = items.get(position);
        holder.name.setText(highlightKeyword(item));
        // The tag holds the raw string, not the highlighted text, for the click listener to read.
        holder.itemView.setTag(item);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onClick(v);
                }
            }
        });
    }

    /**
     * With no keyword the name is returned unchanged. Otherwise only the first match is colored:
     * the name "Abc University" with the keyword "Univ" colors characters 4 to 8. A name without
     * the keyword comes back as an uncolored spannable.
     */
    private CharSequence highlightKeyword(String name) {
        if (keyword == null)
            return name;
        SpannableStringBuilder ssb = new SpannableStringBuilder(name);
        int start = name.indexOf(keyword);
        if (start >= 0) {
            ssb.setSpan(new ForegroundColorSpan(context.getResources().getColor(
                    R.color.color_0096f6)), start, start + keyword.length(), 0);
        }
        return ssb;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return items == null ? 0 : items.size();
    }

    class Holder extends RecyclerView.ViewHolder {

        @BindView(R.id.name)
        TextView name;

        public Holder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}

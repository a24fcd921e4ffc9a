/*
 * Shows sign-in entries in a RecyclerView, one row per SignInBussiness item, with an icon, a
 * score, a date and a connecting line whose colour depends on the item's signed flag. addAll
 * appends entries and markSigned flags one of them in place. Neither method notifies the adapter,
 * so a change shows only after the caller triggers a refresh. Position 6 is treated as the last
 * row: its line is hidden, and markSigned ignores any index above 6.
 */
package com.valvotro.ewt360.personalcenter.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valvotro.ewt360.personalcenter.R;
import com.valvotro.ewt360.personalcenter.model.SignInBussiness;

import java.util.ArrayList;
import java.util.List;

public final class SignInRecyclerViewAdapter extends RecyclerView.Adapter<SignInRecyclerViewAdapter.MyViewHolder> {
    private Context context;
    /**
     * Owned by the adapter and created empty; addAll appends to it and markSigned changes its
     * items in place.
     */
    private List<SignInBussiness> signInList;

    public SignInRecyclerViewAdapter(Context context){
        this.context = context;
        this.signInList = new ArrayList<>();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.personalcenter_recyclerview_item_sign_in, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder viewHolder, int position) {
        viewHolder.bind(signInList.get(position));
        // The line at position 6 is hidden because that row is treated as the last one. Every
        // other position sets the line visible again, because a recycled holder may arrive with it
        // hidden.
        if (position == 6) {
            viewHolder.signInLine.setVisibility(View.GONE);
        } else {
            viewHolder.signInLine.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return signInList == null ? 0 : signInList.size();
    }

    public void addAll(List<SignInBussiness> signInDataList) {
        signInList.addAll(signInDataList);
    }

    /**
     * 标记已经签到的item
     */
    public void markSigned(int index) {
        // Indexes above 6 return without any change. A negative index, or one at or past the list
        // size while the list is non-empty, still reaches get and throws
        // IndexOutOfBoundsException.
        if (index > 6) {
            return;
        }
        if (signInList != null && signInList.size() > 0) {
            // Only the shared item's flag changes here, so the row shows the new state once it is
            // bound again.
            signInList.get(index).setSigned(true);
        }
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        SignInBussiness signInBean;
        @BindView(R.id.item_sign_in_iv)
        ImageView signInView;
        @BindView(R.id.item_sign_in_tv_score)
        TextView signInScore;
        @BindView(R.id.item_sign_in_line)
        View signInLine;
        @BindView(R.id.item_sign_in_tv_date)
        TextView signInDate;
        private int defaultLineColor;

        public MyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Captures the line's colour from the layout before any bind has changed it, so that
            // unsigned rows can restore it. The constructor runs once per inflated row, so the
            // value is always the layout's own colour. A background that is not a plain colour
            // falls back to transparent.
            defaultLineColor = signInLine.getBackground() instanceof ColorDrawable
                    ? ((ColorDrawable) signInLine.getBackground()).getColor() : Color.TRANSPARENT;
        }

        public void bind(SignInBussiness signInBean) {
            this.signInBean = signInBean;
            // Signed items get the signed icon and the highlighted line colour. Unsigned items
            // get the unsigned icon and the line's original colour.
            if (this.signInBean.isSigned()) {
                signInView.setBackgroundResource(R.drawable.personalcenter_sign_in_item);
                signInLine.setBackgroundColor(context.getResources().getColor(R.color.user_color_sign_in));
            } else {
                signInView.setBackgroundResource(R.drawable.personalcenter_user_sign_in_item_not);
                signInLine.setBackgroundColor(defaultLineColor);
            }
            signInScore.setText(this.signInBean.getScore());
            signInDate.setText(this.signInBean.getDate());
        }
    }

}

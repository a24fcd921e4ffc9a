/*
 * Shows reply comments as single lines of colored text and reports a tapped row over the event
 * bus. getView either reuses the Holder stored in a recycled row's tag or inflates a row and
 * creates one. It then calls bind, which writes a plain "name：contents" line when reprealname is
 * empty, and otherwise a four-part line naming the sender and the reply target. Taps on a row go
 * to its Holder, which posts the comment it last bound.
 */
package com.valvotro.ewt360.fm.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valvotro.ewt360.fm.R;
import com.valvotro.ewt360.fm.model.FMCommentItemBean;

import java.util.ArrayList;

import org.simple.eventbus.EventBus;

public class FMPlayCommentChildAdapter extends BaseAdapter {
    private ArrayList<FMCommentItemBean> comments;
    private Context context;

    public FMPlayCommentChildAdapter(Context context, ArrayList<FMCommentItemBean> comments){
        this.context = context;
        this.comments = comments;
    }
    @Override
    public int getCount() {
        // A null list yields zero rows, but getItemAt and getView index the list without this
        // check.
        return comments == null ? 0 : comments.size();
    }
    public FMCommentItemBean getItemAt(int position) {
        return comments.get(position);
    }
    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        FMCommentItemBean fmCommentItemBean = comments.get(position);
        final Holder holder;
        // A row is inflated only when no recycled view is offered. The Holder is kept as the view
        // tag, so a recycled row gets its existing Holder back and is only rebound.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.fm_play_comment_detail_item, parent, false);
            holder = new Holder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        holder.bind(fmCommentItemBean);
        return convertView;
    }
    class Holder implements View.OnClickListener{
        @BindView(R.id.redesigned_fm_play_comment_detail_other_comment)
        TextView detailTv;
        /**
         * The comment last bound. onClick posts this object, so a reused row reports the comment
         * it shows now.
         */
        FMCommentItemBean comment;

        Holder(View view) {
            ButterKnife.bind(this, view);
            view.setOnClickListener(this);
        }

        public void bind(FMCommentItemBean comment) {
            this.comment = comment;
            // With no reply target, only the sender name and the full-width colon after it are
            // colored. For realname "ab" the span end is 2 + 1 = 3, covering "ab：" and leaving the
            // contents uncolored.
            if (TextUtils.isEmpty(this.comment.reprealname)){
                applyColorSpan(this.comment.realname +"：" +this.comment.contents, detailTv, 0, this.comment.realname.length()+1);
            }else {
                // With a reply target, four separately colored pieces are appended in order:
                // sender name, the two-character literal, target name plus colon, then the
                // contents.
                SpannableStringBuilder builder = new SpannableStringBuilder();
                ForegroundColorSpan blackSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.color_434f59));
                ForegroundColorSpan darkSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.color_b7bcc7));
                ForegroundColorSpan lightSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.color_434f59));
                SpannableString realname = new SpannableString(this.comment.realname);
                realname.setSpan(blackSpan,0,this.comment.realname.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                SpannableString reply = new SpannableString("回复");
                reply.setSpan(darkSpan,0,2,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                SpannableString reprealname = new SpannableString(this.comment.reprealname + "：");
                // The end index adds one so the span also covers the colon appended after the
                // target name.
                reprealname.setSpan(lightSpan,0, this.comment.reprealname.length()+1,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                SpannableString contents = new SpannableString(this.comment.contents);
                contents.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_b7bcc7)),0,this.comment.contents.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                builder.append(realname);
                builder.append(reply);
                builder.append(reprealname);
                builder.append(contents);
                detailTv.setText(builder);
            }
        }

        private void applyColorSpan(String content, TextView tv, int start, int end) {
            SpannableStringBuilder builder = new SpannableStringBuilder(content);
            ForegroundColorSpan orangeSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.color_434f59));
            builder.setSpan(orangeSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv.setText(builder);
        }

        @Override
        public void onClick(View v) {
            // replytype is written on the same bean object the list holds, so the change stays on
            // that list item after the post.
            comment.replytype = 3;
            // Subscribers to the "COMMENT_CONTENTS_CLICK" tag receive this row's comment object.
            EventBus.getDefault().post(comment,"COMMENT_CONTENTS_CLICK");
        }
    }
}

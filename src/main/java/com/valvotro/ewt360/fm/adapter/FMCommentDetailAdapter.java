/*
 * Feeds a list view from a list of comment entities shown as three row kinds, picked by each
 * entity's type: 2 for the header comment, 0 for the first reply and 1 for later replies. getView
 * inflates each kind's layout once, keeps its holder in the row view's tag and rebinds that holder
 * whenever the row is recycled. Reply rows show "author + reply text + target: content" with the
 * names greyed, and they pass taps to the ReplyListener. The header row shows the praise count and
 * sends praise requests through a per-holder FmPraisePresenter. Its callbacks update the entity in
 * place and post EventBus events.
 */
package com.valvotro.ewt360.fm.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valvotro.android.imageloader.ImageLoaderFactory;
import com.valvotro.commom.utils.CommonHelper;
import com.valvotro.ewt360.fm.R;
import com.valvotro.ewt360.fm.contract.SimpleStatusContract;
import com.valvotro.ewt360.fm.model.CommentNumEntity;
import com.valvotro.ewt360.fm.model.FMCommentDetailEntity;
import com.valvotro.ewt360.fm.presenter.FmPraisePresenter;

import java.util.ArrayList;

import org.simple.eventbus.EventBus;

public class FMCommentDetailAdapter extends BaseAdapter {
    /**
     * The list is used as passed; entry 0 also supplies the target name for reply rows that have
     * no RepRealName.
     */
    private ArrayList<FMCommentDetailEntity> entities;
    private Context context;
    /**
     * Given its minimum size as bounds in the constructor, so it can be set straight onto the
     * count view after a successful praise.
     */
    private Drawable praisedIcon;
    private Drawable unpraisedIcon;
    private ReplyListener listener;

    public FMCommentDetailAdapter(Context context, ArrayList<FMCommentDetailEntity> entities, ReplyListener replyListener) {
        this.context = context;
        this.entities = entities;
        this.praisedIcon = context.getResources().getDrawable(R.drawable.course_comment_icon_1);
        this.praisedIcon.setBounds(0, 0, praisedIcon.getMinimumWidth(), praisedIcon.getMinimumHeight());
        this.unpraisedIcon = context.getResources().getDrawable(R.drawable.course_comment_icon_2);
        this.unpraisedIcon.setBounds(0, 0, unpraisedIcon.getMinimumWidth(), unpraisedIcon.getMinimumHeight());
        this.listener = replyListener;
    }

    @Override
    public int getCount() {
        return entities.size();
    }

    @Override
    public Object getItem(int position) {
        return getEntity(position);
    }

    public FMCommentDetailEntity getEntity(int position) {
        return entities.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift whenever the list changes.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // getItemViewType must stay within 0..2, so every entity type must be 0, 1 or 2.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        // Since the type picks the layout, a recycled convertView reaching getView came from a row
        // of the same type, which keeps the holder casts below valid.
        return getEntity(position).type;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final FMCommentDetailEntity entity = entities.get(position);
        if (entity.type == 1) {
            Holder holder;
            // A null convertView means no row can be reused, so the layout is inflated and its new
            // holder is stored in the tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_comment_detail, parent, false);
                holder = new Holder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            holder.bind(entity);
        } else if (entity.type == 0) {
            Holder2 holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_comment_detail_first, parent, false);
                holder = new Holder2(convertView);
                convertView.setTag(holder);
            } else {
                holder = (Holder2) convertView.getTag();
            }
            holder.bind(entity);
        } else if (entity.type == 2) {
            //头布局
            Holder3 holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_header, parent, false);
                holder = new Holder3(convertView);
                convertView.setTag(holder);
            } else {
                holder = (Holder3) convertView.getTag();
            }
            holder.bind(entity);
        }

        // For a type other than 0, 1 or 2 no branch runs and convertView is returned as received.
        return convertView;
    }

    class Holder {
        @BindView(R.id.tv_content_in_other)
        TextView comment;
        String backText;
        String contentText;
        FMCommentDetailEntity entity;

        Holder(View view) {
            ButterKnife.bind(this, view);
        }

        public void bind(FMCommentDetailEntity entity) {
            this.entity = entity;
            // backText is kept in a field because onclick reuses it as the prefix passed to
            // onReplyTo.
            backText = context.getResources().getString(R.string.comment_back);
            // With no explicit target, the reply is shown as addressed to the author of the list's
            // first entity.
            if (!TextUtils.isEmpty(entity.RepRealName)) {
                contentText = entity.RealName.concat(backText).concat(entity.RepRealName + ":").concat(entity.Contents);
            } else {
                contentText = entity.RealName.concat(backText).concat(entities.get(0).RealName + ":").concat(entity.Contents);
            }
            // grey out the author's name and the name of the one replied to
            SpannableStringBuilder ssb = new SpannableStringBuilder(contentText);
            ssb.setSpan(new ForegroundColorSpan(Color.GRAY), 0, entity.RealName.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            // The second span starts two characters past the author's name, the length of a
            // two-character backText, and it ends at the first colon. With RealName "Amy", such a
            // backText, RepRealName "Bob" and Contents "hi", the text has 11 characters and the
            // grey spans cover 0–3 and 5–8.
            ssb.setSpan(new ForegroundColorSpan(Color.GRAY), entity.RealName.length() + 2, contentText.indexOf(":"), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            comment.setText(ssb);
        }

        @OnClick(R.id.other_comment)
        public void onclick(View view) {
            // The content passed on is backText followed by this row's author, together with the
            // entity being answered.
            listener.onReplyTo(backText + entity.RealName, entity);
        }
    }

    /**
     * Renders and handles clicks exactly like Holder, but for the first-reply layout (type 0) and
     * its own view ids.
     */
    class Holder2 {
        @BindView(R.id.tv_content_in_first)
        TextView comment;
        String backText;
        String contentText;
        FMCommentDetailEntity entity;

        Holder2(View view) {
            ButterKnife.bind(this, view);
        }

        public void bind(FMCommentDetailEntity entity) {
            this.entity = entity;
            backText = context.getResources().getString(R.string.comment_back);
            if (!TextUtils.isEmpty(entity.RepRealName)) {
                contentText = entity.RealName.concat(backText).concat(entity.RepRealName + ":").concat(entity.Contents);
            } else {
                contentText = entity.RealName.concat(backText).concat(entities.get(0).RealName + ":").concat(entity.Contents);
            }
            // grey out the author's name and the name of the one replied to
            SpannableStringBuilder ssb = new SpannableStringBuilder(contentText);
            ssb.setSpan(new ForegroundColorSpan(Color.GRAY), 0, entity.RealName.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            ssb.setSpan(new ForegroundColorSpan(Color.GRAY), entity.RealName.length() + 2, contentText.indexOf(":"), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            comment.setText(ssb);
        }

        @OnClick(R.id.first_comment)
        public void onclick(View view) {
            listener.onReplyTo(backText + entity.RealName, entity);
        }
    }

    /**
     * Holder for the type 2 header row; it serves as the view of its own FmPraisePresenter, so
     * praise results come back here.
     */
    class Holder3 implements SimpleStatusContract.SimpleStatusView {
        @BindView(R.id.avata_pic)
        ImageView imgAvta;
        @BindView(R.id.realname)
        TextView tvRealName;
        @BindView(R.id.timecomment)
        TextView tvTime;
        @BindView(R.id.subject_zan)
        TextView tvPraiseNumber;
        @BindView(R.id.tv_content)
        TextView tvContent;
        @BindView(R.id.img_writecomment)
        ImageView imgWriteComment;
        @BindView(R.id.img_sepreate)
        ImageView imgPraise;
        FMCommentDetailEntity entity;
        private FmPraisePresenter presenter;

        Holder3(View view) {
            ButterKnife.bind(this, view);
            // The presenter is created and attached once per holder and stays with it while bind
            // swaps in other entities.
            presenter = new FmPraisePresenter();
            presenter.attachView(this);
        }

        public void bind(FMCommentDetailEntity entity) {
            this.entity = entity;
            // An empty avatar URL falls back to a bundled image instead of loading one.
            if (TextUtils.isEmpty(entity.Avatar)) {
                imgAvta.setImageResource(R.mipmap.system_message);
            } else {
                ImageLoaderFactory.getInstance().loadImage(context, entity.Avatar, imgAvta);
            }
            tvRealName.setText(entity.RealName);
            tvTime.setText(entity.AddTime);
            tvPraiseNumber.setText(entity.Up + "");
            // MyUp == 1 marks the comment as already praised, which picks blue text and the first
            // icon; any other value shows the grey state.
            if (entity.MyUp == 1) {
                tvPraiseNumber.setTextColor(0xFF4096EE);
                tvPraiseNumber.setCompoundDrawablesWithIntrinsicBounds(R.drawable.course_comment_icon_1, 0, 0, 0);
            } else {
                tvPraiseNumber.setTextColor(0xFFC3C3C3);
                tvPraiseNumber.setCompoundDrawablesWithIntrinsicBounds(R.drawable.course_comment_icon_2, 0, 0, 0);
            }
            tvContent.setText(entity.Contents);
        }

        @OnClick({R.id.img_writecomment, R.id.subject_zan})
        public void onBtnclick(View view) {
            int id = view.getId();
            if (id == R.id.img_writecomment) {
                listener.onReply(entity);
            } else if (id == R.id.subject_zan) {
                praise();
            }
        }

        public void praise() {
            if (entity.MyUp == 1) {
                Toast.makeText(context, "你已经赞过了!", Toast.LENGTH_SHORT).show();
            } else {
                // Disabling the count view blocks repeat praise taps while a request is pending.
                // It is re-enabled right away when offline, or later by showEmpty, showMessage or
                // showError.
                tvPraiseNumber.setClickable(false);
                if (CommonHelper.getNetworkType(context) == CommonHelper.NetworkType.OFFLINE) {
                    tvPraiseNumber.setClickable(true);
                    Toast.makeText(context, "网络异常，操作失败!", Toast.LENGTH_SHORT).show();
                } else {
                    // the praise request depends on where the comment comes from
                    if (entity.typeFrom == 1) {
                        presenter.praisePost(entity.ID + "");
                    } else if (entity.typeFrom == 2) {
                        presenter.praiseComment(entity.ID);
                    }
                }
            }
        }

        @Override
        public void showLoading(String content) {

        }

        /**
         * Counted as a successful praise: the entity is marked praised, Up rises by one (4 becomes
         * 5) and the count is redrawn in blue with praisedIcon. The entity is the list's own
         * object, so the new state survives rebinding.
         */
        @Override
        public void showEmpty() {
            tvPraiseNumber.setClickable(true);
            entity.MyUp = 1;
            entity.Up = entity.Up + 1;
            tvPraiseNumber.setText(entity.Up + "");
            tvPraiseNumber.setCompoundDrawablesWithIntrinsicBounds(praisedIcon, null, null, null);
            tvPraiseNumber.setTextColor(context.getResources().getColor(R.color.main_blue));
            // The ID goes out under FM_CHILD_PRAISE, then a CommentNumEntity with the new count
            // under FM_OR_NEWSPAPER_PRAISE, so subscribers to those tags can sync their counts.
            EventBus.getDefault().post(entity.ID, "FM_CHILD_PRAISE");
            CommentNumEntity event = new CommentNumEntity();
            event.num = entity.Up;
            event.id = entity.ID;
            EventBus.getDefault().post(event, "FM_OR_NEWSPAPER_PRAISE");
        }

        /**
         * Same success handling as showEmpty, except that no FM_CHILD_PRAISE event is posted; the
         * message is ignored.
         */
        @Override
        public void showMessage(String message) {
            tvPraiseNumber.setClickable(true);
            entity.MyUp = 1;
            entity.Up = entity.Up + 1;
            tvPraiseNumber.setText(entity.Up + "");
            tvPraiseNumber.setCompoundDrawablesWithIntrinsicBounds(praisedIcon, null, null, null);
            tvPraiseNumber.setTextColor(context.getResources().getColor(R.color.main_blue));

            CommentNumEntity event = new CommentNumEntity();
            event.num = entity.Up;
            event.id = entity.ID;
            EventBus.getDefault().post(event, "FM_OR_NEWSPAPER_PRAISE");
        }

        @Override
        public void showError(int errorType, String errorMessage) {
            tvPraiseNumber.setClickable(true);
            Toast.makeText(context, "操作失败!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * onReplyTo comes from reply rows with a prefix and the entity being answered; onReply comes
     * from the header's write-comment button.
     */
    public interface ReplyListener {
        void onReplyTo(String content, FMCommentDetailEntity replyTo);

        void onReply(FMCommentDetailEntity entity);
    }
}

/*
 * Lists the comments on an FM item, one recycled Holder row per comment. A row shows the author,
 * time, text, hot mark, reply count, praise state and a nested list of child comments. Each Holder
 * has its own FollowPresenter, attached to the holder as its view. A praise click disables the
 * praise controls and asks the presenter to follow the comment. The presenter's callbacks,
 * showToast for success and showLoadError for failure, re-enable the controls, update the
 * comment's counts and send a tracking event.
 */
package com.valvotro.ewt360.fm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valvotro.android.imageloader.ImageLoaderFactory;
import com.valvotro.commom.ui.widget.CircleImageView;
import com.valvotro.ewt360.core.route.MemberAccess;
import com.valvotro.ewt360.fm.R;
import com.valvotro.ewt360.fm.contract.FmSimpleActionContract;
import com.valvotro.ewt360.fm.model.FMCommentItemBean;
import com.valvotro.ewt360.fm.presenter.FollowPresenter;
import com.valvotro.ewt360.fm.util.CountFormatter;
import com.valvotro.ewt360.fm.view.activity.FMCommentChildActivity;
import com.valvotro.ewt360.fm.view.widget.CustomListView;
import com.valvotro.ewt360.fm.view.widget.PermissionTipDialog;
import com.valvotro.moses.Moses;

import java.util.ArrayList;
import java.util.HashMap;

import org.simple.eventbus.EventBus;

public class FMPlayCommentAdapter extends BaseAdapter {
    private ArrayList<FMCommentItemBean> comments;
    private Context context;

    @Override
    public Object getItem(int position) {
        return getComment(position);
    }
    public FMPlayCommentAdapter(Context context, ArrayList<FMCommentItemBean> comments) {
        this.context = context;
        this.comments = comments;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so getView and getComment, which index the list directly,
        // are not reached for it.
        return null == comments ? 0 : comments.size();
    }

    public FMCommentItemBean getComment(int position) {
        return comments.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FMCommentItemBean fmCommentItemBean = comments.get(position);
        Holder holder;
        if (convertView == null) {
            // Inflating against the parent without attaching lets the row keep the parent's layout
            // params.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.fm_play_comment_item, parent, false);
            holder = new Holder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        holder.bind(fmCommentItemBean);
        return convertView;
    }

    /**
     * A holder lives as long as its recycled row view, so comment changes on every bind while
     * presenter and childComments stay with the holder.
     */
    class Holder implements FmSimpleActionContract.FmSimpleActionView {

        @BindView(R.id.redesigned_fm_play_comment_img)
        CircleImageView commentImg;
        @BindView(R.id.redesigned_fm_play_comment_name)
        TextView mAuthorName;
        @BindView(R.id.redesigned_fm_play_comment_hot_img)
        ImageView hotImg;
        @BindView(R.id.redesigned_fm_play_comment_time_tv)
        TextView commentTimeTv;
        @BindView(R.id.redesigned_fm_play_comment_detail_tv)
        TextView commentDetailTv;
        @BindView(R.id.redesigned_fm_play_more_comment)
        RelativeLayout listRl;
        @BindView(R.id.redesigned_fm_play_comment_detailcomment_num)
        RelativeLayout detailCommentNumRl;
        @BindView(R.id.redesigned_fm_play_comment_detailcomment_goto_more)
        TextView detailCommentNumTv;
        @BindView(R.id.redesigned_fm_play_praise_img)
        ImageView praiseImg;
        @BindView(R.id.redesigned_fm_play_praise_tv)
        TextView praiseNumTv;
        @BindView(R.id.redesigned_fm_play_comment_detailcomment_lv)
        CustomListView listView;
        FMPlayCommentChildAdapter childAdapter;
        FollowPresenter presenter;
        FMCommentItemBean comment;
        ArrayList<FMCommentItemBean> childComments = new ArrayList<>();
        int praiseCount;
        FMCommentItemBean pendingComment;

        Holder(View view) {
            ButterKnife.bind(this, view);
            presenter = new FollowPresenter();
            presenter.attachView(this);
        }

        public void bind(FMCommentItemBean fmCommentItemBean) {
            // The child list is cleared first because the same holder is rebound to other
            // comments.
            childComments.clear();
            this.comment = fmCommentItemBean;

            // A local avatar resource, when set, is used instead of loading the avatar URL.
            if (comment.localavatar != null) {
                commentImg.setImageResource(comment.localavatar);
            } else {
                ImageLoaderFactory.getInstance().loadImage(context, comment.avatar, commentImg);
            }

            mAuthorName.setText(comment.realname);

            if (comment.ishot) {
                hotImg.setVisibility(View.VISIBLE);
            } else {
                hotImg.setVisibility(View.GONE);
            }

            commentTimeTv.setText(comment.addtime);

            commentDetailTv.setText(comment.contents);

            // INVISIBLE instead of GONE keeps the reply-count area's space when there are no
            // replies.
            if (comment.rep > 0) {
                detailCommentNumRl.setVisibility(View.VISIBLE);
                detailCommentNumTv.setText("查看全部" + CountFormatter.formatCount(comment.rep) + "条回复");
            } else {
                detailCommentNumRl.setVisibility(View.INVISIBLE);
            }

            // praiseCount holds the count from the last bind. The live value is comment.up, which
            // showToast changes.
            praiseCount = comment.up;
            if (praiseCount <= 0) {
                praiseNumTv.setVisibility(View.INVISIBLE);
            } else {
                praiseNumTv.setVisibility(View.VISIBLE);
                praiseNumTv.setText(CountFormatter.formatCount(praiseCount) + "");
            }
            if (comment.myup == 0) {//0没赞1赞过
                praiseImg.setImageResource(R.drawable.redesigned_fm_play_praise);// 没赞
            } else {
                praiseImg.setImageResource(R.drawable.redesigned_fm_play_praise_dot);// 已赞
            }

            if (null != comment.childpostlist && comment.childpostlist.size() > 0) {
                listRl.setVisibility(View.VISIBLE);
                childComments.addAll(comment.childpostlist);
            } else {
                listRl.setVisibility(View.GONE);
            }

            // A new child adapter is built on every bind, over the holder's reused childComments
            // list.
            childAdapter = new FMPlayCommentChildAdapter(context, childComments);
            listView.setAdapter(childAdapter);
        }

        @OnClick({R.id.redesigned_fm_play_comment_detailcomment_num, R.id.redesigned_fm_play_to_comment_more_img, R.id.redesigned_fm_play_praise_img, R.id.redesigned_fm_play_praise_tv})
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.redesigned_fm_play_comment_detailcomment_num) {
                if (!MemberAccess.hasAccess("spirit", "fm_detail")) {
                    PermissionTipDialog.show2(context);
                } else {
                    FMCommentChildActivity.start(context, String.valueOf(comment.fmid), String.valueOf(comment.id));
                    Moses.trackClick("4.4.1", null);
                }
            } else if (id == R.id.redesigned_fm_play_to_comment_more_img) {
                // replytype is set on the shared comment object before it is posted on the event
                // bus under the "COMMENT_CONTENTS_CLICK" tag.
                comment.replytype = 2;
                EventBus.getDefault().post(comment, "COMMENT_CONTENTS_CLICK");
            } else if (id == R.id.redesigned_fm_play_praise_img || id == R.id.redesigned_fm_play_praise_tv) {
                if (!MemberAccess.hasAccess("spirit", "fm_detail")) {
                    PermissionTipDialog.show2(context);
                } else {
                    // The praise controls stay disabled until showToast or showLoadError enables
                    // them again, which blocks a second request while one is pending.
                    // pendingComment records which comment the request was for, in case the row is
                    // rebound before the reply arrives.
                    praiseImg.setEnabled(false);
                    praiseNumTv.setEnabled(false);
                    pendingComment = comment;
                    presenter.follow(comment.id);
                }

            }
        }

        @Override
        public void showLoading(String tag) {

        }

        @Override
        public void showError(int viewType, String tag) {

        }

        /**
         * A successful follow flips the praise state of the requested comment. Example: myup 0 and
         * up 4 become myup 1 and up 5, and the count shows formatCount(5). The row's views are
         * updated only when the holder still shows that same comment.
         */
        @Override
        public void showToast(String tips) {
            praiseImg.setEnabled(true);
            praiseNumTv.setEnabled(true);
            FMCommentItemBean target = pendingComment != null ? pendingComment : comment;
            if (target.myup == 0) {
                target.myup = 1;
                target.up += 1;
            } else {
                target.myup = 0;
                target.up -= 1;
            }
            if (target == comment) {
                if (comment.up <= 0) {
                    praiseNumTv.setVisibility(View.INVISIBLE);
                } else {
                    praiseNumTv.setVisibility(View.VISIBLE);
                    praiseNumTv.setText(CountFormatter.formatCount(comment.up) + "");
                }
                praiseImg.setImageResource(comment.myup == 0 ? R.drawable.redesigned_fm_play_praise : R.drawable.redesigned_fm_play_praise_dot);
            }

            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("dianzan", target.myup);
            map.put("comment_id", target.id);
            Moses.trackClick("4.4.2", map);
        }

        /**
         * On failure the counts stay as they were, and the tracking event reports dianzan as 0 for
         * the pending comment, or for the bound comment when none is pending.
         */
        @Override
        public void showLoadError(int viewType, String errorTips) {
            praiseImg.setEnabled(true);
            praiseNumTv.setEnabled(true);
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("dianzan", 0);
            map.put("comment_id", pendingComment != null ? pendingComment.id : comment.id);
            Moses.trackClick("4.4.2", map);
        }
    }
}

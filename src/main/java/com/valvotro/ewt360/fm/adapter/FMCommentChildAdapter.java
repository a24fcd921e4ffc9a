/*
 * Shows a list of reply comments, with one row per FMChildCommentBeanBean. getView inflates a row
 * or reuses a recycled one, keeps a Holder in the view's tag and calls bind to fill the row from
 * the bean at that position. A tap on the praise area disables it, records the bean as pending and
 * asks the Holder's FollowPresenter to follow the bean's id. The presenter then calls back
 * showToast, which flips the bean's praise state and count, or showLoadError, which only
 * re-enables the area. A tap on the comment text posts the bean on the EventBus with a fixed tag.
 * Beans in the list passed to the constructor are changed in place by these callbacks.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valvotro.android.imageloader.ImageLoaderFactory;
import com.valvotro.commom.ui.widget.CircleImageView;
import com.valvotro.ewt360.fm.R;
import com.valvotro.ewt360.fm.R2;
import com.valvotro.ewt360.fm.contract.FmSimpleActionContract;
import com.valvotro.ewt360.fm.model.FMChildCommentBeanBean;
import com.valvotro.ewt360.fm.presenter.FollowPresenter;
import com.valvotro.ewt360.fm.util.CountFormatter;

import java.util.ArrayList;

import org.simple.eventbus.EventBus;

public class FMCommentChildAdapter extends BaseAdapter {

    private Context context;

    /**
     * The caller's list is used as given, so changes to it show on the next refresh; a null list
     * counts as empty in getCount.
     */
    ArrayList<FMChildCommentBeanBean> comments;


    public FMCommentChildAdapter(Context context, ArrayList<FMChildCommentBeanBean> comments) {
        this.context = context;
        this.comments = comments;
    }

    @Override
    public int getCount() {
        return comments == null ? 0 : comments.size();
    }

    @Override
    public Object getItem(int i) {
        return getBean(i);
    }

    /**
     * Has no bounds check, so a position outside the list throws IndexOutOfBoundsException.
     */
    public FMChildCommentBeanBean getBean(int position) {
        return comments.get(position);
    }

    @Override
    public long getItemId(int i) {
        // The position serves as the id, so ids change whenever items move.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FMChildCommentBeanBean fmChildCommentBeanBean = comments.get(position);
        Holder holder = null;
        // A Holder and its presenter are made only when a row is inflated, and a recycled row
        // keeps its Holder through the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.fm_play_comment_child_item, parent, false);
            holder = new Holder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        holder.bind(fmChildCommentBeanBean);
        return convertView;
    }

    class Holder implements FmSimpleActionContract.FmSimpleActionView {
        @BindView(R2.id.redesigned_fm_play_child_comment_rl)
        RelativeLayout mRl;
        //用户头像
        @BindView(R2.id.redesigned_fm_child_comment_img)
        CircleImageView commentImg;
        //用户姓名
        @BindView(R2.id.redesigned_fm_child_comment_name)
        TextView mAuthorName;
        //是否热门
        @BindView(R2.id.redesigned_fm_child_comment_hot_img)
        ImageView hotImg;
        //评论时间
        @BindView(R2.id.redesigned_fm_child_comment_time_tv)
        TextView commentTimeTv;
        //回复内容
        @BindView(R2.id.redesigned_fm_child_comment_detail_tv)
        TextView commentDetailTv;
        //点赞的布局
        @BindView(R2.id.redesigned_fm_child_praise)
        RelativeLayout praiseRl;
        //点赞的图标
        @BindView(R2.id.redesigned_fm_child_praise_img)
        ImageView praiseImg;
        //点赞的数量
        @BindView(R2.id.redesigned_fm_child_praise_tv)
        TextView praiseTv;

        /**
         * Each Holder owns its presenter and registers itself as the presenter's view in the
         * constructor.
         */
        FollowPresenter presenter;

        FMChildCommentBeanBean bean;
        /**
         * The bean whose praise request is in flight; it can differ from bean once the row has
         * been recycled for another position.
         */
        FMChildCommentBeanBean pendingBean;
        int upCount;
        public Holder(View view) {
            ButterKnife.bind(this, view);
            presenter = new FollowPresenter();
            presenter.attachView(this);
        }

        public void bind(FMChildCommentBeanBean fmCommentBean) {
            mRl.setBackgroundColor(context.getResources().getColor(R.color.color_f8f9fc));
            bean = fmCommentBean;
            // While a request is in flight the praise area stays disabled, even if the row has
            // been rebound to a different comment.
            praiseRl.setEnabled(pendingBean == null);
            ImageLoaderFactory.getInstance().loadImage(context, fmCommentBean.avatar, commentImg);
            mAuthorName.setText(fmCommentBean.realname);
            if (fmCommentBean.ishot) {
                hotImg.setVisibility(View.VISIBLE);
            } else {
                hotImg.setVisibility(View.GONE);
            }
            commentTimeTv.setText(fmCommentBean.addtime);
            // A reply to someone shows as "回复" + name + "：" + contents, each part in its own
            // colour; for example, name "AB" and contents "ok" give "回复AB：ok".
            if (TextUtils.isEmpty(fmCommentBean.reprealname)) {
                commentDetailTv.setText(fmCommentBean.contents);
                commentDetailTv.setTextColor(context.getResources().getColor(R.color.color_a7acb9));
            } else {
                SpannableStringBuilder builder = new SpannableStringBuilder();
                ForegroundColorSpan huifuColour = new ForegroundColorSpan(context.getResources().getColor(R.color.color_434f59));
                ForegroundColorSpan nameColour = new ForegroundColorSpan(context.getResources().getColor(R.color.color_0096F6));
                ForegroundColorSpan contendColour = new ForegroundColorSpan(context.getResources().getColor(R.color.color_a7acb9));

                SpannableString ss = new SpannableString("回复");
                ss.setSpan(huifuColour, 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                SpannableString nameSp = new SpannableString(fmCommentBean.reprealname);
                nameSp.setSpan(nameColour, 0, fmCommentBean.reprealname.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                SpannableString cSp = new SpannableString("：" + fmCommentBean.contents);
                // The extra 1 covers the full-width colon at the front, so for contents "ok" the
                // span covers 3 characters.
                cSp.setSpan(contendColour, 0, fmCommentBean.contents.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.append(ss);
                builder.append(nameSp);
                builder.append(cSp);
                commentDetailTv.setText(builder);
            }
            // Only myup == 0 shows the plain icon; any other value shows the praised icon.
            if (fmCommentBean.myup == 0) {
                praiseImg.setImageResource(R.drawable.redesigned_fm_play_praise);
            } else {
                praiseImg.setImageResource(R.drawable.redesigned_fm_play_praise_dot);
            }
            //帅选点赞数量
            upCount = fmCommentBean.up;
            // A count of zero or below hides the text, but INVISIBLE keeps its space in the
            // layout.
            if (upCount <= 0) {
                praiseTv.setVisibility(View.INVISIBLE);
            } else {
                praiseTv.setVisibility(View.VISIBLE);
                praiseTv.setText("" + CountFormatter.formatCount(upCount));
            }
        }

        @OnClick({R2.id.redesigned_fm_child_praise, R2.id.redesigned_fm_child_comment_detail_tv})
        public void onClick(View view) {
            int id = view.getId();
            if (id == R.id.redesigned_fm_child_praise) {
                praiseRl.setEnabled(false) ;
                // The bean is recorded before the request, so the callback still updates this
                // comment even if the row is rebound meanwhile.
                pendingBean = bean;
                presenter.follow(bean.id);
            } else if (id == R.id.redesigned_fm_child_comment_detail_tv) {
                // Subscribers registered for this tag receive the tapped reply's bean.
                EventBus.getDefault().post(bean, "CHILD_COMMENT_CONTENTS_CLICK");
            }
        }

        @Override
        public void showLoading(String msg) {

        }

        @Override
        public void showError(int code, String msg) {

        }

        /**
         * The Holder treats this callback as the praise request finishing, re-enables the area and
         * toggles the praise state.
         */
        @Override
        public void showToast(String msg) {
            praiseRl.setEnabled(true) ;
            // With nothing pending, the currently bound bean is the one toggled.
            FMChildCommentBeanBean target = pendingBean != null ? pendingBean : bean;
            pendingBean = null;
            // The row now shows a different comment, so only the old bean's data changes; for
            // example, myup 0 and up 5 become myup 1 and up 6, and bind shows this when that item
            // is drawn again.
            if (target != bean) {
                target.myup = target.myup == 0 ? 1 : 0;
                target.up = target.myup == 1 ? target.up + 1 : target.up - 1;
                return;
            }
            // For example, up 0 becomes 1 here, so the count becomes visible and the icon switches
            // to the praised one.
            if (bean.myup == 0) {
                bean.myup = 1;
                bean.up = bean.up + 1;
                if (bean.up <= 0) {
                    praiseTv.setVisibility(View.INVISIBLE);
                } else {
                    praiseTv.setVisibility(View.VISIBLE);
                    praiseTv.setText("" + CountFormatter.formatCount(bean.up));
                }
                praiseImg.setImageResource(R.drawable.redesigned_fm_play_praise_dot);
            } else {
                bean.myup = 0;
                // Removing a praise from a count of 1 leaves 0, which hides the count again.
                bean.up = bean.up - 1;
                if (bean.up <= 0) {
                    praiseTv.setVisibility(View.INVISIBLE);
                } else {
                    praiseTv.setVisibility(View.VISIBLE);
                    praiseTv.setText("" + CountFormatter.formatCount(bean.up));
                }
                praiseImg.setImageResource(R.drawable.redesigned_fm_play_praise);
            }
        }

        @Override
        public void showLoadError(int code, String msg) {
            // On failure the bean is left unchanged, and only the pending marker and the disabled
            // state are undone.
            pendingBean = null;
            praiseRl.setEnabled(true) ;
        }
    }

}

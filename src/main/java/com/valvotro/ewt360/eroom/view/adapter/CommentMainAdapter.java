/*
 * Backs the course comment list. Each CommentMainItemEntity of type 0 or 1 is a comment row, and
 * any other type is a section title: type 8 reads as hot comments and the rest as new comments.
 * Comment rows show author, time, praise count, content and a reply-count link, and the praise
 * view, the link and the write icon each get a listener bound to the row's position. Every click
 * path first checks MemberAccess and shows a permission tip when the check fails. Praise sends a
 * request and, on success, updates both the label and the entity. The other two paths open
 * CommentDetailFragment through CustomTitleActivity with a bundle built from the entity.
 */
package com.valvotro.ewt360.eroom.view.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvotro.android.imageloader.ImageLoaderFactory;
import com.valvotro.commom.MstApplication;
import com.valvotro.commom.account.AccountPrefs;
import com.valvotro.commom.protocol.action.ApiCallback;
import com.valvotro.commom.protocol.action.impl.VideoActionImpl;
import com.valvotro.commom.utils.ToastUtils;
import com.valvotro.ewt360.core.route.MemberAccess;
import com.valvotro.ewt360.eroom.R;
import com.valvotro.ewt360.eroom.model.CommentMainItemEntity;
import com.valvotro.ewt360.eroom.view.activity.CustomTitleActivity;
import com.valvotro.ewt360.eroom.view.fragment.CommentDetailFragment;
import com.valvotro.ewt360.eroom.widget.PermissionTipDialog;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentMainAdapter extends BaseAdapter
{
    /**
     * Looks up all views of a comment row in one place; it is built on each getView call and not
     * kept on the view.
     */
    private static class CommentMainViewHolder
    {

        public CommentMainViewHolder(View root)
        {
            avatarView = (ImageView) root.findViewById(R.id.avata_pic);
            nameView = (TextView) root.findViewById(R.id.realname);
            timeView = (TextView) root.findViewById(R.id.timecomment);
            praiseView = (TextView) root.findViewById(R.id.subject_comment);
            contentView = (TextView) root.findViewById(R.id.tv_content);
            moreView = (TextView) root.findViewById(R.id.tv_more);
            separatorView = (ImageView) root.findViewById(R.id.img_sepreate);
            writeView = (ImageView) root.findViewById(R.id.img_writecomment);
        }

        public final ImageView avatarView;
        public final TextView nameView;
        public final TextView timeView;
        public final TextView praiseView;
        public final TextView contentView;
        public final TextView moreView;
        public final ImageView separatorView;
        public final ImageView writeView;
    }

    private Context context;
    private ArrayList<CommentMainItemEntity> comments = null;
    private VideoActionImpl videoAction;
    /**
     * Passed unboxed into each detail-screen bundle as cancomment, so it must not be null when
     * those links are tapped.
     */
    private Boolean canComment;

    public CommentMainAdapter(Context context, ArrayList<CommentMainItemEntity> bean, Boolean canComment)
    {
        this.context = context;
        this.comments = bean;
        videoAction = MstApplication.getInstance().getVideoAction();
        this.canComment = canComment;
    }

    /**
     * Maps a praise failure code to a toast. Codes 100, 201, 202, 703 and 704 each have a message;
     * any other code shows nothing, including the 200 default that callers use when no code is
     * parsed. CommentDetailAdapter calls this too.
     */
    public static void showPraiseError(Context context, int iCode)
    {
        if (iCode == 100)
        {
            ToastUtils.showToastResId(context, R.string.praise_error_100);
        }
        if (iCode == 201)
        {
            ToastUtils.showToastResId(context, R.string.praise_error_201);
        }
        if (iCode == 202)
        {
            ToastUtils.showToastResId(context, R.string.praise_error_202);
        }
        if (iCode == 703)
        {
            ToastUtils.showToastResId(context, R.string.praise_error_702);
        }
        if (iCode == 704)
        {
            ToastUtils.showToastResId(context, R.string.praise_error_703);
        }
    }

    /**
     * Swaps in a new list and redraws. The list is held by reference, so later edits to it appear
     * only after another notifyDataSetChanged.
     */
    public void setComments(ArrayList<CommentMainItemEntity> bean)
    {
        this.comments = bean;
        notifyDataSetChanged();
    }

    @Override
    public int getCount()
    {
        // No extra rows are added, because section titles are entries in the list itself.
        return comments.size();
    }

    @Override
    public Object getItem(int position)
    {
        return getEntity(position);
    }

    public CommentMainItemEntity getEntity(int position)
    {
        return comments.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        final CommentMainItemEntity entity = getEntity(position);

        // Types 0 and 1 are comments; getItemViewType and isEnabled use the matching test type <
        // 2.
        if (entity.type == 0 || entity.type == 1)
        {
            // A fresh row is inflated on every call, so no view carries state such as visibility
            // or color from another entity.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_commentmain, parent, false);
            CommentMainViewHolder holder = new CommentMainViewHolder(convertView);

            ImageLoaderFactory.getInstance().loadImage(context, entity.pictureUrl, holder.avatarView);

            holder.nameView.setText(entity.realName);
            holder.timeView.setText(entity.timeComment);
            // PraiseClickListener later parses this label back into a number, so it must stay a
            // plain integer.
            holder.praiseView.setText("" + entity.praiseNumber);
            holder.praiseView.setOnClickListener(new PraiseClickListener(position));

            if (entity.meIsPraise == 1)
            {
                holder.praiseView.setTextColor(0xff4096ee);
                holder.praiseView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.course_comment_icon_1, 0, 0, 0);
            }
            else
            {
                holder.praiseView.setTextColor(0xffc3c3c3);
                holder.praiseView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.course_comment_icon_2, 0, 0, 0);
            }

            holder.contentView.setText(entity.strContent);

            String moreText = context.getString(R.string.cousedetail_comment_queryall);
            String replyNumber = null;
            // With replies, the link reads moreText, then the count, then the reply suffix, and
            // only the count is blue. For a moreText of 4 characters and 12 replies, the span
            // covers indices 4 to 6, the two digits. With no replies, the link is hidden and gets
            // no listener.
            if (entity.replyNumber > 0)
            {
                replyNumber = context.getString(R.string.cousedetail_comment_replynumber);
                String replyCount = "" + entity.replyNumber;
                SpannableStringBuilder style = new SpannableStringBuilder(moreText + replyCount + replyNumber);
                int firstIndex = moreText.length();
                int secondIndex = firstIndex + replyCount.length();
                style.setSpan(new ForegroundColorSpan(0xff4096ee), firstIndex, secondIndex, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

                holder.moreView.setText(style);
                holder.moreView.setOnClickListener(new ReplyListClickListener(position));
            }
            else
            {
                holder.moreView.setVisibility(View.GONE);
            }

            holder.writeView.setOnClickListener(new DetailClickListener(position));
        }
        else
        {
            // Section title rows get no listeners, and isEnabled also reports them as not
            // clickable.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_comment_section, parent, false);
            new CommentMainViewHolder(convertView);

            TextView titleView = (TextView) convertView.findViewById(R.id.textView);

            // Type 8 is titled as hot comments; every other non-comment type is titled as new
            // comments.
            if (entity.type == 8)
            {
                titleView.setText(R.string.hot_comment);
            }
            else
            {
                titleView.setText(R.string.new_comment);
            }
        }

        return convertView;
    }

    @Override
    public int getItemViewType(int position)
    {
        final CommentMainItemEntity entity = getEntity(position);
        // Two view types, matching getViewTypeCount: 0 for comment rows and 1 for section titles.
        return entity.type < 2 ? 0 : 1;
    }

    @Override
    public int getViewTypeCount()
    {
        return 2;
    }

    @Override
    public boolean isEnabled(int position)
    {
        // Out-of-range positions are reported as disabled instead of reaching comments.get.
        return position >= 0 && position < getCount() && getEntity(position).type < 2;
    }

    /**
     * Keeps only the adapter position, so the entity is resolved when the click happens.
     */
    private class PraiseClickListener implements android.view.View.OnClickListener
    {
        private int position;

        public PraiseClickListener(int position)
        {
            this.position = position;
        }

        @Override
        public void onClick(View v)
        {
            if (!MemberAccess.hasAccess("eroom", "course_detail"))
            {
                PermissionTipDialog.showPermissionTip(context);
            }
            else
            {
                final CommentMainItemEntity commentmain_entity = getEntity(position);
                String userid = AccountPrefs.getUserId(context);
                // Blocks praising one's own comment by comparing the entity's id with the stored
                // user id, ignoring case; entity.id must not be null.
                if (commentmain_entity.id.equalsIgnoreCase(userid))
                {
                    ToastUtils.showToastResId(context, R.string.comment_cannot_praise_self);
                }
                else if (commentmain_entity.meIsPraise == 1)
                {
                    ToastUtils.showToastResId(context, R.string.comment_praise_only);
                }
                else
                {
                    // Finds the count label through the clicked view's parent and parses its
                    // current text as the base count.
                    final TextView praiseTV = (TextView) ((ViewGroup) v.getParent()).findViewById(R.id.subject_comment);
                    final int praiseCount = Integer.valueOf(praiseTV.getText().toString());
                    // The request is keyed by the entity's postId.
                    videoAction.queryById(commentmain_entity.postId, new ApiCallback(context, "result", "description", "data")
                    {
                        @Override
                        public void onResult(boolean success, int resultCode, String response, String... extras)
                        {
                            JSONObject jsonObject = null;
                            // Stays 200 when the response is not JSON or lacks an integer code.
                            Integer iCode = 200;
                            try
                            {
                                jsonObject = new JSONObject(response);
                                try
                                {
                                    iCode = jsonObject.getInt("code");
                                }
                                catch (JSONException e)
                                {
                                    Logger.e(e);
                                }
                            }
                            catch (JSONException e)
                            {
                                Logger.e(e);
                            }
                            if (success)
                            {
                                // On success the label shows count + 1, so 7 becomes 8. The entity
                                // gets the same number and meIsPraise 1, so a rebuilt row keeps
                                // the praised state and a second tap is refused locally.
                                praiseTV.setText("" + (praiseCount + 1));
                                commentmain_entity.meIsPraise = 1;
                                commentmain_entity.praiseNumber = praiseCount + 1;
                                praiseTV.setTextColor(0xff4096ee);
                                praiseTV.setCompoundDrawablesWithIntrinsicBounds(R.drawable.course_comment_icon_1, 0, 0, 0);

                                try
                                {
                                    jsonObject = new JSONObject(response);
                                }
                                catch (JSONException e)
                                {
                                    Logger.e(e);
                                }
                                try
                                {
                                    jsonObject.getString("data");
                                }
                                catch (JSONException e)
                                {
                                    Logger.e(e);
                                }
                            }
                            else
                            {
                                // iCode may still be the 200 default here, and no toast shows for
                                // it.
                                showPraiseError(context, iCode);
                            }
                        }
                    });
                }
            }
        }
    }

    // '快速回复'点击事件
    private class DetailClickListener implements android.view.View.OnClickListener
    {
        private int position;

        public DetailClickListener(int position)
        {
            this.position = position;
        }

        @Override
        public void onClick(View v)
        {
            if (!MemberAccess.hasAccess("eroom", "course_detail"))
            {
                PermissionTipDialog.showPermissionTip(context);
            }
            else
            {
                final CommentMainItemEntity commentmain_entity = getEntity(position);
                Bundle bundle = new Bundle();
                // mFloorId carries the comment's postId. CourseId must be a decimal integer string
                // because Integer.parseInt throws otherwise, and an empty CourseId skips
                // navigation with only a warning log.
                bundle.putInt("mFloorId", commentmain_entity.postId);
                if (!commentmain_entity.CourseId.equals(""))
                {
                    bundle.putInt("courseId", Integer.parseInt(commentmain_entity.CourseId));
                    // The write icon passes inputhide 1, while the reply-count link passes 0;
                    // otherwise the two launches build the same bundle.
                    bundle.putInt("inputhide", 1);
                    bundle.putInt("pageindex", commentmain_entity.page);
                    bundle.putBoolean("cancomment", canComment);
                    // Opens the detail fragment inside CustomTitleActivity with an empty title and
                    // the bundle as its arguments.
                    CustomTitleActivity.start(context, "", CommentDetailFragment.class.getName(), bundle);
                }
                else
                {
                    Logger.w("CommentMainItemEntity courseId is NULL");
                }
            }
        }
    }

    // '查看全部回复'点击事件
    private class ReplyListClickListener implements android.view.View.OnClickListener
    {
        private int position;

        public ReplyListClickListener(int position)
        {
            this.position = position;
        }

        @Override
        public void onClick(View v)
        {
            if (!MemberAccess.hasAccess("eroom", "course_detail"))
            {
                PermissionTipDialog.showPermissionTip(context);
            }
            else
            {
                CommentMainItemEntity commentmain_entity = new CommentMainItemEntity(0);
                commentmain_entity = getEntity(position);
                Bundle bundle = new Bundle();
                bundle.putInt("mFloorId", commentmain_entity.postId);
                if (!commentmain_entity.CourseId.equals(""))
                {
                    bundle.putInt("courseId", Integer.parseInt(commentmain_entity.CourseId));

                    // Same keys as the write icon's bundle, but with inputhide set to 0.
                    bundle.putInt("inputhide", 0);
                    bundle.putInt("pageindex", commentmain_entity.page);
                    bundle.putBoolean("cancomment", canComment);
                    CustomTitleActivity.start(context, "", CommentDetailFragment.class.getName(), bundle);
                }
                else
                {
                    Logger.w("CommentMainItemEntity courseId is NULL");
                }
            }
        }
    }
}

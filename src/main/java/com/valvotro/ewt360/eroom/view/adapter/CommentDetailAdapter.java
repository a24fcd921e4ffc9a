/*
 * Builds a comment thread list. Row 0 shows the main comment using values pulled from the
 * CommentActionListener, and each later row shows one reply from the comments list, shifted by
 * one. Tapping the header's praise count or separator calls praise(), which reads and updates the
 * praiseView captured when the header was last built, so the header must be rendered before any
 * praise. Tapping the write icon or a reply row first passes a hint and target id to the listener
 * through setReplyTarget. openWriteComment then asks the listener to prepare and show the input,
 * but only when canComment is true. Every row is inflated afresh and convertView is never reused.
 */
package com.valvotro.ewt360.eroom.view.adapter;

import android.content.Context;
import android.graphics.Color;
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
import com.valvotro.ewt360.eroom.R;
import com.valvotro.ewt360.eroom.model.CourseCommentItem;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentDetailAdapter extends BaseAdapter
{
    /**
     * Holds only the reply text view; a new holder is made on every getView call and is not stored
     * on the row.
     */
    static class ViewHolder2
    {
        public TextView contentView;
    }

    /**
     * Reply items only. The header row is not in this list, so a list index is the adapter
     * position minus one.
     */
    private ArrayList<CourseCommentItem> comments = null;
    private LayoutInflater inflater;
    private Context context;
    private ImageView writeCommentView;
    private ImageView separatorView;
    /**
     * Praise count view of the most recently built header row; set in getView, then read and
     * updated by praise() and its network callback.
     */
    private TextView praiseView;
    private VideoActionImpl videoAction;
    /**
     * True when no praise request is pending.
     */
    private boolean canPraise = true;
    /**
     * Boxed flag that openWriteComment unboxes, so it must not be null when a write or reply tap
     * happens.
     */
    private Boolean canComment;
    private CommentActionListener listener;

    /**
     * Callbacks through which the hosting screen supplies the main comment's data and drives the
     * comment input; the adapter keeps no model of the main comment itself.
     */
    public interface CommentActionListener
    {
        boolean isOwnComment();

        int getPraiseStatus();

        void showCommentInput();

        void prepareCommentInput();

        String getAvatarUrl();

        String getRealName();

        String getCommentTime();

        String getPraiseCount();

        String getContent();

        int getCommentId();

        void setReplyTarget(String hint, int targetId);
    }

    public CommentDetailAdapter(Context context, ArrayList<CourseCommentItem> data, Boolean canComment, CommentActionListener listener)
    {
        this.context = context;
        this.canComment = canComment;
        comments = data;
        videoAction = MstApplication.getInstance().getVideoAction();
        inflater = LayoutInflater.from(context);
        this.listener = listener;
    }

    //返回Item个数
    public int getCount()
    {
        // One extra slot for the header row at position 0; with 3 replies the count is 4.
        return comments.size() + 1;
    }

    //返回Item对象。position为Item的位置
    public Object getItem(int position)
    {
        // Position 0 is the header and has no list item, so null is returned; position 2 maps to
        // comments.get(1).
        return position > 0 ? comments.get(position - 1) : null;
    }

    //返回Item的ID
    public long getItemId(int position)
    {
        return position;
    }

    //列表类型数量
    public int getViewTypeCount()
    {
        return 3;
    }

    //点赞
    private void praise()
    {
        // The base count is parsed from the on-screen label, not from the listener, so praiseView
        // must already be set and its text must be a plain integer for Integer.valueOf to accept
        // it.
        final int praiseCount = Integer.valueOf(praiseView.getText().toString());
        // canPraise blocks a second request while one is in flight. The refusal branches set it
        // back at once, and the network callback sets it back when the request finishes.
        if (canPraise)
        {
            canPraise = false;

            // Refusals are checked in order: own comment, then an access type below 1, then a
            // praise status of 1. A request is sent only when all three pass.
            if (listener.isOwnComment())
            {
                ToastUtils.showToastResId(context, R.string.comment_cannot_praise_self);
                canPraise = true;
            }
            else if (AccountPrefs.getAccessType(context) < 1)
            {
                ToastUtils.showToastResId(context, R.string.comment_cannot_praise);
                canPraise = true;
            }
            else if (listener.getPraiseStatus() == 1)
            {
                ToastUtils.showToastResId(context, R.string.comment_praise_only);
                canPraise = true;
            }
            else
            {
                // The request is keyed by the main comment id taken from the listener.
                videoAction.queryById(listener.getCommentId(), new ApiCallback(context, "result", "description")
                {
                    @Override
                    public void onResult(boolean success, int resultCode, String response, String... extras)
                    {
                        JSONObject jsonObject = null;
                        // Stays 200 when the response is not JSON or has no integer code field,
                        // and showPraiseError shows nothing for that value.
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
                        Logger.i("success " + "commit ok" + resultCode);
                        if (success)
                        {
                            // Shows the count read at click time plus one, so a label of 7 becomes
                            // 8. It also switches to the same blue praised style the header uses
                            // when the praise status is 1.
                            praiseView.setText("" + (praiseCount + 1));
                            praiseView.setTextColor(0xff4096ee);
                            praiseView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.course_comment_icon_1, 0, 0, 0);

                        }
                        else
                        {
                            // Turns the server code into a toast; codes it does not list produce
                            // no message.
                            CommentMainAdapter.showPraiseError(context, iCode);
                        }
                        // Reset on both success and failure so a later tap can send again.
                        canPraise = true;
                    }
                });
            }
        }
    }

    //写评论
    private void openWriteComment()
    {
        if (canComment)
        {
            // Preparation runs before the input is shown, so the input is set up when it appears.
            listener.prepareCommentInput();
            listener.showCommentInput();
        }
        else
        {
            ToastUtils.showToastResId(context, R.string.comment_normal_cannot_write);
        }
    }

    //绘制Item
    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        ViewHolder2 holder = new ViewHolder2();
        // Positions above 1 and position 1 differ only in layout and text view id; both color the
        // reply text the same way.
        if (position > 1)
        {
            String commentcontent = comments.get(position - 1).getContent();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_comment_detail, parent, false);

            SpannableStringBuilder style = new SpannableStringBuilder(commentcontent);
            String subTitle = context.getString(R.string.comment_back);
            // Grays the first occurrence of the comment_back string, and then everything after the
            // first full-width colon. For content "Ann" + back + "Bob：hi", the back marker and
            // "hi" turn gray and the names keep the layout color.
            int firstIndex = commentcontent.indexOf(subTitle);
            int secondIndex = firstIndex + subTitle.length();
            style.setSpan(new ForegroundColorSpan(Color.GRAY), firstIndex, secondIndex, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            // Adding 1 starts the span just after the colon, and the span runs to the end of the
            // text.
            int firstIndexTwo = commentcontent.indexOf("：") + 1;
            int lastIndexTwo = commentcontent.length();
            style.setSpan(new ForegroundColorSpan(Color.GRAY), firstIndexTwo, lastIndexTwo, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

            holder.contentView = ((TextView) convertView.findViewById(R.id.tv_content_in_other));
            holder.contentView.setText(style);
            // The listener keeps the adapter position and subtracts one itself when it looks up
            // the reply.
            convertView.setOnClickListener(new ReplyClickListener(position));
        }
        else if (position == 1)
        {
            String commentcontent = comments.get(position - 1).getContent();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_comment_detail_first, parent, false);

            SpannableStringBuilder style = new SpannableStringBuilder(commentcontent);
            String subTitle = context.getString(R.string.comment_back);
            int firstIndex = commentcontent.indexOf(subTitle);
            int secondIndex = firstIndex + subTitle.length();
            style.setSpan(new ForegroundColorSpan(Color.GRAY), firstIndex, secondIndex, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            int firstIndexTwo = commentcontent.indexOf("：") + 1;
            int lastIndexTwo = commentcontent.length();
            style.setSpan(new ForegroundColorSpan(Color.GRAY), firstIndexTwo, lastIndexTwo, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

            holder.contentView = ((TextView) convertView.findViewById(R.id.tv_content_in_first));
            holder.contentView.setText(style);
            convertView.setOnClickListener(new ReplyClickListener(position));

        }
        else
        {
            // Header row: every field here comes from the listener rather than from the comments
            // list.
            convertView = inflater.from(parent.getContext()).inflate(R.layout.item_header, parent, false);

            ImageView img = (ImageView) convertView.findViewById(R.id.avata_pic);
            ImageLoaderFactory.getInstance().loadImage(context, listener.getAvatarUrl(), img);

            TextView realName = (TextView) convertView.findViewById(R.id.realname);
            realName.setText(listener.getRealName());
            TextView timeTv = (TextView) convertView.findViewById(R.id.timecomment);
            timeTv.setText(listener.getCommentTime());
            TextView subject_comment = (TextView) convertView.findViewById(R.id.subject_zan);
            subject_comment.setText(listener.getPraiseCount());

            // A praise status of 1 shows the blue praised style; any other value shows the gray
            // one.
            if (listener.getPraiseStatus() == 1)
            {
                subject_comment.setTextColor(0xff4096ee);
                subject_comment.setCompoundDrawablesWithIntrinsicBounds(R.drawable.course_comment_icon_1, 0, 0, 0);
            }
            else
            {
                subject_comment.setTextColor(0xffc3c3c3);
                subject_comment.setCompoundDrawablesWithIntrinsicBounds(R.drawable.course_comment_icon_2, 0, 0, 0);
            }

            subject_comment.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    praise();
                }
            });
            // Captured for praise(), which updates this view after a successful request;
            // rebuilding the header replaces it.
            praiseView = subject_comment;

            TextView contentTv = (TextView) convertView.findViewById(R.id.tv_content);

            contentTv.setText(listener.getContent());
            writeCommentView = (ImageView) convertView.findViewById(R.id.img_writecomment);

            //分割线和图标都可以点击
            separatorView = (ImageView) convertView.findViewById(R.id.img_sepreate);
            separatorView.setOnClickListener(new View.OnClickListener()
            {

                @Override
                public void onClick(View v)
                {
                    praise();
                }
            });
            writeCommentView.setClickable(true);
            writeCommentView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Targets the main comment itself with a fixed hint, whereas reply rows target
                    // the reply's own ID.
                    listener.setReplyTarget("我也说说看", listener.getCommentId());
                    openWriteComment();

                }
            });
        }
        return convertView;
    }

    /**
     * Click handler for reply rows; it resolves the reply at position - 1 when clicked.
     */
    private class ReplyClickListener implements android.view.View.OnClickListener
    {
        private int position;

        public ReplyClickListener(int position)
        {
            this.position = position;
        }

        @Override
        public void onClick(View v)
        {
            String inputhintcontent = comments.get(position - 1).getContent();
            // The hint is the comment_back string followed by the content before that string's
            // first occurrence. For example, content "Ann" + back + "Bob：hi" gives back + "Ann".
            inputhintcontent = context.getString(R.string.comment_back) + inputhintcontent.substring(0, inputhintcontent.indexOf(context.getString(R.string.comment_back)));
            listener.setReplyTarget(inputhintcontent, comments.get(position - 1).ID);
            openWriteComment();
        }
    }
}

/*
 * Lists the sub-comments under one comment group, each row showing the username and message as
 * formatted text. Tapping a row posts its SubComment on the EventBus under
 * COMMENT_DETAIL_SHOW_INPUT. When showDelete is set, a right-side icon opens a confirmation dialog
 * whose OK button sends a request with the sub-comment id and the saved session token. On a 200
 * result the entry is removed from the shared list, and a SubCommentDeleteEvent with that list and
 * groupPosition is posted under SUBCOMMENT_DELETE.
 */
package com.valvotro.ewt360.forum.view.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.Toast;

import com.valvotro.android.muliimage.text.TextFormatter;
import com.valvotro.commom.ui.widget.DrawTextView;
import com.valvotro.ewt360.forum.ForumSession;
import com.valvotro.ewt360.forum.R;
import com.valvotro.ewt360.forum.model.SubComment;
import com.valvotro.ewt360.forum.protocol.ForumResponseCallback;
import com.valvotro.ewt360.forum.protocol.action.impl.ForumActionImpl;
import com.valvotro.ewt360.forum.widget.ForumConfirmDialog;

import java.util.ArrayList;

import org.simple.eventbus.EventBus;

public class CommentAdapter extends BaseAdapter {

    /**
     * The caller's own list object; deleteComment removes entries from it directly, so anyone
     * holding the same list sees the removal.
     */
    private ArrayList<SubComment> comments;
    private Context context;
    private TextFormatter imageLoader;
    private boolean showDelete;
    /**
     * Index of the owning group, sent back in SubCommentDeleteEvent so subscribers know which
     * group lost an entry.
     */
    private int groupPosition;

    public CommentAdapter(ArrayList<SubComment> comments, Context context, boolean showDelete, int groupPosition) {
        this.comments = comments;
        this.context = context;
        this.showDelete = showDelete;
        this.groupPosition = groupPosition;
        imageLoader = TextFormatter.getInstance(context);
    }

    @Override
    public int getCount() {
        return comments.size();
    }

    @Override
    public Object getItem(int position) {
        return comments.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {

        final ViewHolder2 holder2;
        final SubComment subComment = comments.get(position);
        if (view == null) {
            holder2 = new ViewHolder2();
            view = View.inflate(context, R.layout.forum_sub_comment_list_item, null);
            holder2.content = (DrawTextView) view.findViewById(R.id.content);
            view.setTag(holder2);
        } else {
            holder2 = (ViewHolder2) view.getTag();
        }
        // The second argument is the username length plus one, which counts the characters up to
        // and including the colon; for user "anna" the string is "anna: hi" and the argument is 5.
        holder2.content.setText(imageLoader.format(subComment.username + ": " + subComment.message, subComment.username.length() + 1));

        // This is set on every bind, not only on inflation, so a recycled view posts the
        // SubComment at its current position rather than the one it was first built for.
        holder2.content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(subComment, "COMMENT_DETAIL_SHOW_INPUT");
            }
        });
        if (showDelete) {
            holder2.content.setRightDrawableRes(R.drawable.subcomment_delete, new DrawTextView.DrawableClickAdapter() {
                @Override
                public void onRightClick(View view) {
                    deleteComment(position, subComment.id);
                }
            });
            holder2.content.setCompoundDrawablePadding(-5);
        } else {
            // A recycled row may still carry the delete handler from an earlier bind, so it is
            // cleared when deletion is not shown.
            holder2.content.clearDrawableListener();
        }
        view.setTag(holder2);

        return view;
    }

    private void deleteComment(final int position, final int vid) {
        ForumConfirmDialog dialog = new ForumConfirmDialog(context, false);
        dialog.setNegativeButton(R.string.cancel, new ForumConfirmDialog.OnDialogClickListener() {
            @Override
            public void onClick(DialogInterface dialog, EditText editText, int id) {
                dialog.cancel();
            }
        });
        dialog.setPositiveButton(R.string.ok, new ForumConfirmDialog.OnDialogClickListener() {
            @Override
            public void onClick(DialogInterface dialog, EditText editText, int id) {
                dialog.dismiss();
                // The id is sent as a string together with the token saved in ForumSession. Only
                // code 200 counts as success; any other code in onResult does nothing.
                ForumActionImpl.getInstance(context).getVideoInfo(vid + "", ForumSession.getInstance(context).getSavedToken(), new ForumResponseCallback<String>() {
                    @Override
                    public void onResult(int i, String s, String value) {
                        if (i == 200) {
                            Toast.makeText(context, "删除成功！", Toast.LENGTH_SHORT).show();
                            // Removes by the position captured at bind time. The event below
                            // carries the shortened list so subscribers can update the group.
                            comments.remove(position);
                            SubCommentDeleteEvent event = new SubCommentDeleteEvent();
                            event.groupPosition = groupPosition;
                            event.comments = comments;
                            EventBus.getDefault().post(event, "SUBCOMMENT_DELETE");
                        }
                    }

                    @Override
                    public void onFail(int i, String s, boolean b) {
                        Toast.makeText(context, s, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResultError(int i, String s) {
                        Toast.makeText(context, s, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    class ViewHolder2 {
        DrawTextView content;
    }

    public class SubCommentDeleteEvent {
        public int groupPosition;
        public ArrayList<SubComment> comments;//被删除过的数据集合
    }
}

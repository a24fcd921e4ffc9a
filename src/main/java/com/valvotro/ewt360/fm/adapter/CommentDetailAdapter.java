/*
 * Shows a list of comment entities in three row layouts, picked by each entity's type field. Only
 * rows of type 2 are filled in: avatar, name, time, praise count, content, a reply-count link and
 * a write-reply icon. A praise tap runs through four steps in order: a membership check, an
 * already-praised check, a network check, and then an asynchronous call on actionImpl. When that
 * call succeeds, the row is updated only if it still shows the same comment, and the comment ID is
 * posted on the event bus. The reply link and the reply icon both open the comment detail screen
 * with the shared fmId.
 */
package com.valvotro.ewt360.fm.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.valvotro.android.imageloader.ImageLoaderFactory;
import com.valvotro.commom.protocol.action.impl.FMActionImpl;
import com.valvotro.commom.utils.CommonHelper;
import com.valvotro.ewt360.core.route.MemberAccess;
import com.valvotro.ewt360.core.router.Router;
import com.valvotro.ewt360.fm.R;
import com.valvotro.ewt360.fm.api.FMResultCallback;
import com.valvotro.ewt360.fm.model.FMCommentDetailEntity;
import com.valvotro.ewt360.fm.view.activity.FMCommentDetailActivity;

import java.util.ArrayList;

import org.simple.eventbus.EventBus;

public class CommentDetailAdapter extends BaseAdapter {
    /**
     * Backs every accessor: getCount, getItem, getView and getItemViewType all index this list
     * directly, so it must be non-null and positions must lie in 0..size-1, or get throws
     * IndexOutOfBoundsException.
     */
    private ArrayList<FMCommentDetailEntity> comments;

    /**
     * Passed unchanged as the second argument to FMCommentDetailActivity.start, from both the
     * reply-count link and the write-reply icon.
     */
    private String fmId;
    private Context context;

    private FMActionImpl actionImpl;
    /**
     * Drawn at the left of the praise count after a successful praise; rows bound with MyUp == 1
     * use a resource drawable instead.
     */
    private Drawable likedDrawable;

    @Override
    public Object getItem(int position) {
        return getComment(position);
    }

    @Override
    public int getCount() {
        return comments.size();
    }

    public FMCommentDetailEntity getComment(int position) {
        return comments.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The row layout follows comment.type. A recycled convertView always has the same type,
        // because getItemViewType returns this same field, so casting its tag to CommentViewHolder
        // matches the layout it was built from.
        final FMCommentDetailEntity comment = comments.get(position);
        if (comment.type == 0) {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_fm_comment_detail_hot, parent, false);
                convertView.setTag(new CommentViewHolder(convertView));
            } else {
                CommentViewHolder holder = (CommentViewHolder) convertView.getTag();
            }
        } else if (comment.type == 1) {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_fm_comment_detail_new, parent, false);
                convertView.setTag(new CommentViewHolder(convertView));
            } else {
                CommentViewHolder holder = (CommentViewHolder) convertView.getTag();
            }
        } else if (comment.type == 2) {
            final CommentViewHolder viewHolder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_commentmain, parent, false);
                viewHolder = new CommentViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (CommentViewHolder) convertView.getTag();
            }
            viewHolder.itemView.setBackgroundColor(context.getResources().getColor(R.color.white));
            // A null or empty avatar URL falls back to a local image; otherwise the URL is loaded
            // as a circle.
            if (TextUtils.isEmpty(comment.Avatar)) {
                viewHolder.avatarImg.setImageResource(R.mipmap.system_message);
            } else {
                ImageLoaderFactory.getInstance().loadCircle(context, comment.Avatar, viewHolder.avatarImg);
            }
            viewHolder.realNameTv.setText(comment.RealName);
            viewHolder.timeTv.setText(comment.AddTime);
            // Concatenating with "" passes a String, so setText does not take the int overload,
            // which would read the number as a string resource id.
            viewHolder.praiseTv.setText(comment.Up + "");
            // Records which comment this view currently shows, so the asynchronous callback can
            // tell whether the row has since been recycled for another comment.
            viewHolder.praiseTv.setTag(comment);
            viewHolder.praiseTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without membership access the tap only routes to the permission tip page;
                    // the same gate guards the reply link and the reply icon.
                    if (!MemberAccess.hasAccess("spirit", "fm_detail")) {
                        Router.getInstance().build("/user/permissiontip").greenChannel().navigate();
                        return;
                    }
                    // MyUp is read from the entity captured when this row was bound, not from any
                    // later state.
                    if (comment.MyUp == 1) {
                        Toast.makeText(context, "你已经赞过了!", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The view is disabled before the network check and the request, so a second
                    // tap cannot send a duplicate request while one is pending.
                    viewHolder.praiseTv.setClickable(false);
                    if (CommonHelper.getNetworkType(context) == CommonHelper.NetworkType.OFFLINE) {
                        viewHolder.praiseTv.setClickable(true);
                        Toast.makeText(context, "网络异常，操作失败!", Toast.LENGTH_SHORT).show();
                    } else {
                        // The comment ID is sent as a string; the outcome arrives through exactly
                        // one of the three callback methods below.
                        actionImpl.queryByNameCached(comment.ID + "", new FMResultCallback<String>() {

                            @Override
                            public void onResult(int code, String msg, String s) {
                                if (code == 200) {
                                    // Skips the view update when the row was rebound to another
                                    // comment while the request was in flight, so a stranger's
                                    // count is never changed.
                                    if (viewHolder.praiseTv.getTag() == comment) {
                                        viewHolder.praiseTv.setClickable(true);
                                        // The count is taken from the bound entity plus one, e.g.
                                        // Up = 7 shows 8; the entity's fields are not written
                                        // here.
                                        int up = comment.Up + 1;
                                        viewHolder.praiseTv.setText(up + "");
                                        viewHolder.praiseTv.setCompoundDrawablesWithIntrinsicBounds(likedDrawable, null, null, null);
                                        viewHolder.praiseTv.setTextColor(context.getResources().getColor(R.color.main_blue));
                                    }
                                    // Posted whether or not the row is still visible, with the
                                    // comment ID as the event and "FM_CHILD_PRAISE" as the tag, so
                                    // subscribers registered for that tag receive it.
                                    EventBus.getDefault().post(comment.ID, "FM_CHILD_PRAISE");
                                } else {
                                    Toast.makeText(context, "你已经赞过了!", Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onFail(int code, String msg, boolean isOfflineCache) {
                                viewHolder.praiseTv.setClickable(true);
                                Toast.makeText(context, "网络异常，操作失败!", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onResultError(int code, String result) {
                                viewHolder.praiseTv.setClickable(true);
                                Toast.makeText(context, "网络异常，操作失败!", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }
            });

            // The colour and icon reflect the praise state at bind time, so rebinding restores
            // them on recycled views.
            if (comment.MyUp == 1) {
                viewHolder.praiseTv.setTextColor(0xff4096ee);
                viewHolder.praiseTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.course_comment_icon_1, 0, 0, 0);
            } else {
                viewHolder.praiseTv.setTextColor(0xffc3c3c3);
                viewHolder.praiseTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.course_comment_icon_2, 0, 0, 0);
            }

            viewHolder.contentTv.setText(comment.Contents);
            // The "view all replies" line appears only when there is at least one reply, and is
            // hidden otherwise.
            if (comment.Rep > 0) {
                viewHolder.moreTv.setVisibility(View.VISIBLE);
                String before = context.getString(R.string.cousedetail_comment_queryall);
                String after = context.getString(R.string.cousedetail_comment_replynumber);
                String number = "" + comment.Rep;
                SpannableStringBuilder ssb = new SpannableStringBuilder(before + number + after);
                // Only the number is coloured: if before has 4 characters and Rep is 12, the span
                // covers indices 4 to 6; EXCLUSIVE_INCLUSIVE lets text inserted at the span's end
                // take the colour.
                int start = before.length();
                int end = start + number.length();
                ssb.setSpan(new ForegroundColorSpan(0xff4096ee), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                viewHolder.moreTv.setText(ssb);
                viewHolder.moreTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!MemberAccess.hasAccess("spirit", "fm_detail")) {
                            Router.getInstance().build("/user/permissiontip").greenChannel().navigate();
                            return;
                        }
                        // Same as the reply icon's call except the fourth argument, which is 0
                        // here.
                        FMCommentDetailActivity.start(context, fmId, comment.ID + "", 0, 1);
                    }
                });
            } else {
                viewHolder.moreTv.setVisibility(View.GONE);
            }
            viewHolder.writeCommentImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!MemberAccess.hasAccess("spirit", "fm_detail")) {
                        Router.getInstance().build("/user/permissiontip").greenChannel().navigate();
                        return;
                    }
                    // Fourth argument 1, where the reply-count link passes 0; the other arguments
                    // match.
                    FMCommentDetailActivity.start(context, fmId, comment.ID + "", 1, 1);
                }
            });
        }

        return convertView;
    }

    @Override
    public int getItemViewType(int position) {
        // ListView requires this value to lie in [0, getViewTypeCount()), so every entity's type
        // must be 0, 1 or 2.
        return getComment(position).type;
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    /**
     * Looks up the row's child views by id once per inflated row, so later binds reuse them
     * instead of searching the tree again.
     */
    private static class CommentViewHolder {
        View itemView;
        public final ImageView avatarImg;
        public final TextView realNameTv;
        public final TextView timeTv;
        public final TextView praiseTv;
        public final TextView contentTv;
        public final TextView moreTv;
        public final ImageView separatorImg;
        public final ImageView writeCommentImg;

        public CommentViewHolder(View rootView) {
            this.itemView = rootView.findViewById(R.id.item_comment);
            this.avatarImg = (ImageView) rootView.findViewById(R.id.avata_pic);
            this.realNameTv = (TextView) rootView.findViewById(R.id.realname);
            this.timeTv = (TextView) rootView.findViewById(R.id.timecomment);
            this.praiseTv = (TextView) rootView.findViewById(R.id.subject_comment);
            this.contentTv = (TextView) rootView.findViewById(R.id.tv_content);
            this.moreTv = (TextView) rootView.findViewById(R.id.tv_more);
            this.separatorImg = (ImageView) rootView.findViewById(R.id.img_sepreate);
            this.writeCommentImg = (ImageView) rootView.findViewById(R.id.img_writecomment);
        }
    }
}

package com.valvotro.ewt360.messagecenter.view.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvotro.android.imageloader.ImageLoaderFactory;
import com.valvotro.commom.config.NetworkInfo2;
import com.valvotro.commom.utils.DateFormatUtils;
import com.valvotro.ewt360.messagecenter.model.PushListCommentEntity;
import com.valvotro.ewt360.messagecenter.model.PushMessageCommentBean;
import com.valvotro.ewt360.messagecenter.view.activity.CommentPushDetailsActivity;
import com.valvotro.ewt360.msgcenter.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the "comments" list of the message center: who replied, when, what, and on which content.
 * A row opens the reply's detail screen, with the push type of its source (FM 0, forum 1, course 2,
 * newspaper 3).
 */
public class MessageCenterCommentAdapter extends BaseAdapter {

    private final Activity activity;
    private final List<PushListCommentEntity> comments = new ArrayList<>();

    public MessageCenterCommentAdapter(Activity activity, PushMessageCommentBean bean) {
        this.activity = activity;
        if (bean != null && bean.list != null) {
            comments.addAll(bean.list);
        }
    }

    public void addComments(List<PushListCommentEntity> more) {
        comments.addAll(more);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return comments.size();
    }

    @Override
    public PushListCommentEntity getItem(int position) {
        return comments.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.messagecenter_comment_item, parent, false);
        }
        final PushListCommentEntity item = getItem(position);
        ImageView avatar = (ImageView) convertView.findViewById(R.id.comment_item_avatar);
        ((TextView) convertView.findViewById(R.id.comment_item_sender)).setText(item.sender);
        ((TextView) convertView.findViewById(R.id.comment_item_time)).setText(DateFormatUtils.formatRelativeTime(activity,
                item.createTime, (System.currentTimeMillis() + NetworkInfo2.startTime) / 1000L));
        ((TextView) convertView.findViewById(R.id.comment_item_content)).setText(item.content);
        ((TextView) convertView.findViewById(R.id.comment_item_source)).setText(item.topic != null ? item.topic : item.source);
        ImageLoaderFactory.getInstance().loadCircleWithPlaceholder(activity, item.senderAvarUrl, R.mipmap.morentouxiang, avatar);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDetail(item);
            }
        });
        return convertView;
    }

    /**
     * Opens the reply's detail; rows without a source detail open nothing.
     */
    void openDetail(PushListCommentEntity item) {
        if (item.bbs != null) {
            CommentPushDetailsActivity.start(activity, 1, item.bbs.pid, item.bbs.tid, 1);
        } else if (item.fm != null) {
            CommentPushDetailsActivity.start(activity, 0, item.fm.pid, item.fm.fmid, 1);
        } else if (item.study != null) {
            CommentPushDetailsActivity.start(activity, 2, item.study.pid, item.study.courseid, 1);
        } else if (item.fmart != null) {
            CommentPushDetailsActivity.start(activity, 3, item.fmart.pid, item.fmart.fmaid, 1);
        }
    }
}

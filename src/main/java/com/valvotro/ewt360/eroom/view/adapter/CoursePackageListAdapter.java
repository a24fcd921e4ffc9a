/*
 * Lists the lessons of one course package as rows and turns taps on a row into video playback, a
 * homework screen or a comment page. getView recycles row views; each row carries a Holder that
 * shows a SubjectItem's index, title, comment icon, new badge and homework state. Taps reach
 * Holder.onclick, which dispatches by view id, and each action checks access rights first. Before
 * playing or opening the comment page, the adapter copies its own list into the static subjects.
 * For playback it also stores the row index in selectedPosition, where other classes can read
 * both.
 */
package com.valvotro.ewt360.eroom.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valvotro.commom.account.AccountPrefs;
import com.valvotro.commom.ui.dialog.CustomDialog;
import com.valvotro.commom.ui.widget.CustomToast;
import com.valvotro.commom.utils.CommonHelper;
import com.valvotro.commom.utils.EventTracker;
import com.valvotro.commom.utils.SpUtils;
import com.valvotro.commom.utils.ToastUtils;
import com.valvotro.commom.utils.network.NetworkBehavior;
import com.valvotro.ewt360.core.media.FullScreenVideoPlayerActivity;
import com.valvotro.ewt360.core.route.MemberAccess;
import com.valvotro.ewt360.core.router.Router;
import com.valvotro.ewt360.eroom.R;
import com.valvotro.ewt360.eroom.R2;
import com.valvotro.ewt360.eroom.model.SubjectItem;
import com.valvotro.ewt360.eroom.view.activity.CustomTitleActivity;
import com.valvotro.ewt360.eroom.view.fragment.CommentWriteFragment;
import com.valvotro.ewt360.eroom.view.fragment.CoursePackageListFragment;
import com.valvotro.ewt360.eroom.widget.PermissionTipDialog;

import java.util.ArrayList;

/**
 * subjects and selectedPosition are static, so they are shared by every instance and readable from
 * other classes. Each adapter keeps its own list and publishes it to subjects when it plays.
 */
public class CoursePackageListAdapter extends BaseAdapter {

    public static ArrayList<SubjectItem> subjects = null;
    public static int selectedPosition = 0; // 当前播放视频的位置
    private Activity activity;
    private String courseId;
    private ArrayList<SubjectItem> items;

    /**
     * The constructor publishes its list to subjects at once, so the list from the most recently
     * built adapter sits there until a play or comment action in some adapter overwrites it.
     */
    public CoursePackageListAdapter(Activity activity, ArrayList<SubjectItem> list, String courseId) {
        subjects = list;
        this.items = list;
        this.activity = activity;
        this.courseId = courseId;
    }


    @Override
    public int getCount() {
        // The list must be non-null once the adapter is used.
        return items.size();
    }

    /**
     * Indexes the list directly, with no bounds check.
     */
    public SubjectItem getSubject(int position) {
        return items.get(position);
    }

    @Override
    public Object getItem(int position) {
        return getSubject(position);
    }

    @Override
    public long getItemId(int position) {
        // IDs are positions, so they change whenever rows are inserted or removed.
        return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        // A new row inflates the layout and stores its Holder as the view tag. A recycled row
        // reuses that tag, so each row view finds its children only once.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.eroom_item_detail_subject, parent, false);
            holder = new Holder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        // bind runs on every call, so a recycled row is reset to show the lesson now at this
        // position.
        holder.bind(position, getSubject(position));
        return convertView;
    }

    /**
     * Holds one row's views together with the position and lesson last bound to it; the click
     * handlers read these, not the arguments getView received.
     */
    class Holder {

        @BindView(R2.id.subject_index)
        TextView subject_index;
        @BindView(R2.id.subject_title)
        TextView subject_title;
        @BindView(R2.id.icon_new)
        ImageView icon_new;
        @BindView(R2.id.img_comment)
        ImageView img_comment;
        @BindView(R2.id.right_rate)
        TextView rightRate;
        @BindView(R2.id.home_work_layout)
        View homeWorkLayout;

        /**
         * Updated by every bind, so after recycling it names the row's current position, which
         * playVideo and the comment bundle both use.
         */
        int position;
        private SubjectItem subject;

        public Holder(View view) {
            ButterKnife.bind(this, view);
        }

        void bind(int position, SubjectItem subject) {
            this.position = position;
            this.subject = subject;
            subject_index.setText(subject.sortName);
            subject_title.setText(subject.title);
            img_comment.setVisibility(View.VISIBLE);
            // There are three comment icons: status 2 and status 0 each get their own, and every
            // other value, including 1, shares the third.
            if (subject.commentStatus == 2) {
                img_comment.setImageResource(R.mipmap.course_comment_icon_7);
            } else if (subject.commentStatus == 0) {
                img_comment.setImageResource(R.mipmap.course_comment_icon_6);
            } else {
                img_comment.setImageResource(R.mipmap.course_comment_icon_5);
            }

            // INVISIBLE keeps the badge's space in the layout when it is hidden.
            if (subject.newMark == SubjectItem.IS_NEW) {
                icon_new.setVisibility(View.VISIBLE);
            } else {
                icon_new.setVisibility(View.INVISIBLE);
            }

            // The homework area appears only for lessons with an exam, and the accuracy text only
            // once that exam is finished. For example, a rightRateStr of 85 is shown as 85
            // followed by a percent sign, inside parentheses after the label.
            if (subject.hasExam) {
                homeWorkLayout.setVisibility(View.VISIBLE);
                if (subject.hasFinish) {
                    rightRate.setVisibility(View.VISIBLE);
                    rightRate.setText("(正确率" + subject.rightRateStr + "%)");
                } else {
                    rightRate.setVisibility(View.GONE);
                }
            } else {
                homeWorkLayout.setVisibility(View.GONE);
            }
        }

        @OnClick({R2.id.img_comment, R2.id.home_work, R2.id.root_view})
        public void onclick(View view) {
            // Dispatches on the clicked view's id; any id other than these three is ignored.
            int id = view.getId();
            //评论
            if (id == R.id.img_comment) {
                openComment(view);
            } else if (id == R.id.home_work) {
                openHomework(view);
            } else if (id == R.id.root_view) {
                checkAndPlay(view);
            }

        }

        /**
         * Checks run in order and stop at the first failure. No connection shows a toast. Missing
         * course_detail access, or rightMode being off, shows the permission tip. On a mobile
         * network, the first play needs a confirmation.
         */
        private void checkAndPlay(final View view) {
            if (!NetworkBehavior.getState().isConnected()) {
                CustomToast.makeText(view.getContext(), "好像没有网络哟，请稍后重试呗", 3000).show();
                return;
            }
            if (!MemberAccess.hasAccess("eroom", "course_detail")) {
                PermissionTipDialog.showPermissionTip(view.getContext());
                return;
            }
            if (CoursePackageListFragment.rightMode) {
                // On mobile data, playback waits until the user accepts the warning once.
                // Accepting stores GNET_CAN_WATCH as true, so later plays on mobile skip the
                // dialog.
                if (CommonHelper.getNetworkType(view.getContext()) == CommonHelper.NetworkType.MOBILE) {
                    boolean canWatch = (Boolean) SpUtils.getShare(view.getContext(), "GNET_CAN_WATCH", false);
                    if (!canWatch) {
                        CustomDialog.Builder builder = new CustomDialog.Builder(view.getContext());
                        builder.setMessage(R.string.warn_net_download).setTitle("温馨提示")
                                .setPositiveButton("继续", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        SpUtils.putShare(view.getContext(), "GNET_CAN_WATCH", true);
                                        playVideo(position, view.getContext());
                                    }
                                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).setNegativeTextColor(R.color.main_blue);
                        CustomDialog dialog = builder.create();
                        // The dialog can only be closed through one of its two buttons.
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.setCancelable(false);
                        dialog.show();
                    } else {
                        playVideo(position, view.getContext());
                    }
                } else {
                    playVideo(position, view.getContext());
                }
            } else {
                PermissionTipDialog.showPermissionTip(view.getContext());
            }

        }

        /**
         * The parameter shadows the holder's position field; callers pass that field, so both hold
         * the same value.
         */
        private void playVideo(int position, Context context) {
            // This adapter's list is published to the shared static list at play time.
            subjects = items;
            SubjectItem subject = items.get(position);

            // Set together with subjects so that the index refers to this adapter's list.
            selectedPosition = position;

            EventTracker.logDetailPlay(context);
            FullScreenVideoPlayerActivity.start(context, courseId, subject.id, false);
        }

        /**
         * Uses the same access and rightMode checks as playback but no network checks. A finished
         * exam opens its report by paperId. Otherwise the answer screen opens for a result, with
         * request code 1, on the adapter's activity.
         */
        private void openHomework(View view) {
            if (!MemberAccess.hasAccess("eroom", "course_detail")) {
                PermissionTipDialog.showPermissionTip(view.getContext());
                return;
            }
            if (!CoursePackageListFragment.rightMode) {
                PermissionTipDialog.showPermissionTip(view.getContext());
                return;
            }
            if (subject.hasFinish) {
                Router.getInstance().build("/questionbank/examreport")
                        .withString("paperId", subject.paperId)
                        .withInt("platform", 4)
                        .navigate();
            } else {
                Router.getInstance().build("/questionbank/answermachine")
                        .withString("lessonId", subject.id)
                        .withString("knowledgeTitle", subject.title)
                        .withInt("platform", 4)
                        .withInt("showType", 1)
                        .navigateForResult(activity, 1);
            }
        }

        /**
         * The click is logged before any access check, so denied clicks are counted too. A card
         * type of 2 or above only adds a toast for statuses 2 and 1. The comment page opens only
         * for status 0, whatever the card type.
         */
        private void openComment(View view) {
            EventTracker.logCourseDetailCommentListClick(view.getContext());
            if (!MemberAccess.hasAccess("eroom", "course_detail")) {
                PermissionTipDialog.showPermissionTip(view.getContext());
                return;
            }
            if (AccountPrefs.getCardType(view.getContext()) >= 2) {
                if (subject.commentStatus == 2) {
                    ToastUtils.showToastResId(view.getContext(), R.string.mobile_nowatech_cannot);
                }
                if (subject.commentStatus == 1) {
                    ToastUtils.showToastResId(view.getContext(), R.string.comment_only);
                }
            }
            if (subject.commentStatus == 0) {
                // The bundle carries the lesson's title and id for the comment fragment that
                // CustomTitleActivity hosts.
                Bundle bundle = new Bundle();
                bundle.putString("LessonName", subject.title);
                bundle.putString("LessonId", subject.id);
                // CurrentIndex is the row's position in subjects, which this adapter's list becomes.
                subjects = items;
                bundle.putInt("CurrentIndex", position);
                CustomTitleActivity.start(view.getContext(), "", CommentWriteFragment.class.getName(), bundle);
            }
        }

    }
}

/*
 * Shows the recommended course entries in an adapter and turns a tap on an entry into navigation.
 * getView recycles rows and calls ViewHolder.bind, which stores the position and fills in the
 * image and name. The holder's single click listener reads that stored position, so a recycled row
 * always acts on the course it currently shows. Clicks are dispatched on the course's KemuId, and
 * most branches are gated by a member-access check that falls back to a permission tip dialog. The
 * vocabulary entry also checks the network and the account card type before opening its activity.
 */
package com.valvotro.ewt360.eroom.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valvotro.android.imageloader.ImageLoaderFactory;
import com.valvotro.commom.account.AccountPrefs;
import com.valvotro.commom.ui.CrashHandler;
import com.valvotro.commom.ui.NetworkDialogFragment;
import com.valvotro.commom.utils.CommonHelper;
import com.valvotro.commom.utils.ToastUtils;
import com.valvotro.ewt360.core.route.MemberAccess;
import com.valvotro.ewt360.core.router.Router;
import com.valvotro.ewt360.eroom.R;
import com.valvotro.ewt360.eroom.model.SelectCourseEntity;
import com.valvotro.ewt360.eroom.view.activity.EWordActivity;
import com.valvotro.ewt360.eroom.view.activity.ExtremeZoneActivity;
import com.valvotro.ewt360.eroom.view.activity.NewCourseActivity;
import com.valvotro.ewt360.eroom.view.activity.SubjectsSortActivty;
import com.valvotro.ewt360.eroom.widget.PermissionTipDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RecommendFavoriteCourseAdapter extends BaseAdapter {

    /**
     * Held by reference from the constructor; a null list counts as empty in getCount.
     */
    private List<SelectCourseEntity> courseList;
    private ArrayList<SelectCourseEntity> selectedCourses;
    private Context context;


    public RecommendFavoriteCourseAdapter(Context mContext, List<SelectCourseEntity> courseList) {
        this.context = mContext;
        this.courseList = courseList;
    }

    @Override
    public int getCount() {
        return courseList == null ? 0 : courseList.size();
    }

    public void setSelectedCourses(ArrayList<SelectCourseEntity> selectedCourses) {
        this.selectedCourses = selectedCourses;
    }

    public SelectCourseEntity getCourse(int position){
        return courseList.get(position);
    }

    @Override
    public Object getItem(int position) {
        return getCourse(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_recommend_favorite_course, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // bind must run on every getView call so that the stored position matches the row being
        // drawn.
        holder.bind(position);

        return convertView;
    }


    /**
     * Card types below 3 get only a no-permission toast; types of 3 and above start the activity.
     */
    private void openEWordActivity() {

        if (AccountPrefs.getCardType(context) < 3) {
            ToastUtils.showToastWithDuration(context, context.getString(R.string.common_user_not_have_right), Toast.LENGTH_SHORT);
        } else {
            Intent intent = new Intent();
            intent.setClass(context, EWordActivity.class);
            context.startActivity(intent);
        }

    }

    /**
     * When offline, shows a network dialog on the top activity instead and opens from the dialog's
     * connected callback, which still goes through the card-type check.
     */
    private void checkNetworkThenOpen() {

        if (CommonHelper.isOnline(context)) {
            openEWordActivity();
        } else {
            // The top activity must be a FragmentActivity, or this cast fails.
            FragmentActivity currentActivity = (FragmentActivity) CrashHandler.getTopActivity();
            FragmentManager fm = currentActivity.getSupportFragmentManager();
            NetworkDialogFragment dialog = (NetworkDialogFragment) NetworkDialogFragment
                    .newInstance(context,
                            "请选择你要打开的网络",
                            "WIFI", "", new NetworkDialogFragment.NetworkConnectedListener() {

                                @Override
                                public void onNetworkConnected() {
                                    openEWordActivity();
                                }
                            });
            dialog.setCancelable(true);
            // commitAllowingStateLoss lets the dialog be added even after the activity has saved
            // its state.
            fm.beginTransaction().add(dialog, null).commitAllowingStateLoss();
        }

    }


    /**
     * Inner class, so it reads the adapter's courseList and context directly.
     */
    public class ViewHolder {

        @BindView(R.id.your_course)
        View contentView;

        @BindView(R.id.img_want_sort_course)
        ImageView imgWantSortCourse;

        @BindView(R.id.ly_your_course)
        LinearLayout lyYourCourse;   //你选择的课程容器
        @BindView(R.id.img_your_course)
        ImageView imgYourCourseImage;
        @BindView(R.id.tv_your_course)
        TextView tvYourCourseName;

        /**
         * Position of the course now shown; bind updates it and the click listener reads it.
         */
        int position;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);

            // The listener is set once per inflated view and relies on position rather than on a
            // captured course.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SelectCourseEntity course = courseList.get(position);
                    // KemuId must be non-null here, because equals is called on it.
                    if (course.KemuId.equals("300")) {
                        if (MemberAccess.hasAccess("eroom", "all_subject")){
                            SubjectsSortActivty.start(context);
                        }else {
                            PermissionTipDialog.showPermissionTip(context);
                        }
                    } else if (course.KemuId.equals("200")) {   //词汇
                        if (MemberAccess.hasAccess("eroom", "eword")) {
                            checkNetworkThenOpen();
                        } else {
                            PermissionTipDialog.showPermissionTip(context);
                        }
                    } else if (course.KemuId.equals("201")) {   //极限学习
                        // This entry opens with no access check.
                        Intent intent = new Intent(context, ExtremeZoneActivity.class);
                        context.startActivity(intent);
                    } else if (course.KemuId.equals("202")) {
                        //模拟考试
                        if (MemberAccess.hasAccess("eroom", "")) {
                            Router.getInstance().build("/exam_lib/open_exam_lib").navigate();
                        } else {
                            PermissionTipDialog.showPermissionTip(context);
                        }
                    } else {
                        if (MemberAccess.hasAccess("eroom", "course_list")) {
                            //埋点
                            HashMap<String, String> param = new HashMap<>();
                            param.put("type", course.Name);
                            MobclickAgent.onEvent(context, "course_package", param);
                            // Any other KemuId must parse as an integer, or Integer.valueOf throws
                            // NumberFormatException.
                            NewCourseActivity.startWithId(context, Integer.valueOf(course.KemuId), course.Name);
                        } else {
                            PermissionTipDialog.showPermissionTip(context);
                        }
                    }

                }
            });
        }

        public void bind(int position) {
            this.position = position;
            SelectCourseEntity course = courseList.get(position);
            // A remote image URL takes priority; without one, a positive local resource id is
            // used, and if neither is set the image view is not updated.
            if (TextUtils.isEmpty(course.Img)) {
                if (course.spic > 0)
                    imgYourCourseImage.setImageResource(course.spic);
            } else {
                ImageLoaderFactory.getInstance().loadImage(context, course.Img, imgYourCourseImage);
            }

            tvYourCourseName.setText(course.Name);

        }
    }
}

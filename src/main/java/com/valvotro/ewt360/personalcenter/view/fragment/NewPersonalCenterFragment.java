package com.valvotro.ewt360.personalcenter.view.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.valvotro.commom.account.AccountPrefs;
import com.valvotro.commom.config.NetworkInfo2;
import com.valvotro.commom.base.BasePresenterFragment;
import com.valvotro.commom.download.DownloadManager;
import com.valvotro.commom.download.VideoDownloadManager;
import com.valvotro.commom.tslog.CLogManager;
import com.valvotro.commom.ui.widget.CustomToast;
import com.valvotro.commom.utils.CommonHelper;
import com.valvotro.commom.utils.JsonUtils;
import com.valvotro.commom.utils.SpUtils;
import com.valvotro.ewt360.R;
import com.valvotro.ewt360.core.messagecenter.IMsgManager;
import com.valvotro.ewt360.core.route.MemberAccess;
import com.valvotro.ewt360.core.router.Router;
import com.valvotro.ewt360.personalcenter.contract.MyDataContract;
import com.valvotro.ewt360.personalcenter.model.HomeworkBean;
import com.valvotro.ewt360.personalcenter.model.MyClassBean;
import com.valvotro.ewt360.personalcenter.model.PersonalAdviceBean;
import com.valvotro.ewt360.personalcenter.presenter.PersonalCenterPresenter;
import com.valvotro.ewt360.personalcenter.view.activity.HelpFeedBackActivity;
import com.valvotro.ewt360.personalcenter.view.activity.MyFollowActivity;
import com.valvotro.ewt360.personalcenter.view.activity.PersonalDownloadActivity;
import com.valvotro.ewt360.personalcenter.view.activity.PersonalGradeActivity;
import com.valvotro.ewt360.personalcenter.view.activity.PersonalGradeNoPermissionActivity;
import com.valvotro.ewt360.personalcenter.view.activity.SignnedLiveActivity;
import com.valvotro.ewt360.personalcenter.view.activity.UniversalActivity;
import com.valvotro.moses.Moses;
import com.valvotro.moses.annotation.AliasName;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

/**
 * 新个人中心
 */
@AliasName(value = "person_center_home_page")
public class NewPersonalCenterFragment extends BasePresenterFragment<PersonalCenterPresenter>
        implements MyDataContract.MyDataView {

    /**
     * Personal center home page. Views are filled in initViews and refreshed again on every
     * onShow; entries are gated by MemberAccess.
     */
    @BindView(R.id.user_point_dot_in_download)
    TextView mDotPointInDownloadTextView;
    @BindView(R.id.img_point_dot_in_advice)
    ImageView mDotPointInAdviceImageView;

    @BindView(R.id.img_user_headpicture)
    ImageView mImageHeadPicture;
    @BindView(R.id.text_user_name)
    TextView mUserNameTextView;
    @BindView(R.id.text_user_member)
    TextView mUserMemberTextView;
    @BindView(R.id.tv_user_tpush_point_dot)
    TextView mGetAllUnReadDot;  //未读消息数的红点
    @BindView(R.id.tv_user_tpush_point)
    TextView mGetCountAllUnRead;    //未读消息数
    public boolean showRedDot = false;
    int unreadCount = 0;
    ArrayList<MyClassBean> classList = new ArrayList<>();
    private String homeworkGroupId;
    @BindView(R.id.tv_user_title)
    TextView mTitleTextView;

    //入口变化
    @BindView(com.valvotro.ewt360.personalcenter.R.id.rl_user_work)
    RelativeLayout mUserWorkRelativeLayout;
    @BindView(com.valvotro.ewt360.personalcenter.R.id.user_tv_new)
    TextView mUserWorkNew;
    @BindView(com.valvotro.ewt360.personalcenter.R.id.user_work_red_point)
    ImageView mUserWorkRedPoint;

    private ImageView newsIcon;

    /**
     * presenter在这里初始化
     */
    @Override
    protected void initPresenter() {
        mPresenter = new PersonalCenterPresenter();
    }

    @Override
    protected int getLayoutId() {
        return com.valvotro.ewt360.personalcenter.R.layout.personalcenter_fragment_personal_center;
    }

    @Override
    protected void initEventAndData() {
        initViews();
    }

    /**
     * 在这里处理UI显示
     */
    private void initViews() {
        // Looked up in the host activity's view tree, not this fragment's layout, so the icon must
        // exist in the activity.
        newsIcon = (ImageView) getActivity().findViewById(com.valvotro.ewt360.personalcenter.R.id.center_news_icon);
        mTitleTextView.setText("我的");
        // Hidden until showAdvice decides whether there is a new reply.
        mDotPointInAdviceImageView.setVisibility(View.GONE);
        updateAvatar();
        updateUserName();
        updateMemberLevel();
        updateDownloadDot();
        updateMessageBadge();
        //获取建议红点
        mPresenter.loadPersonalAdvice();
        // Advice, homework, classes and class status are each requested once per view creation;
        // results arrive through the view callbacks.
        mPresenter.loadHomework();
        mPresenter.loadMyClasses();
        mPresenter.checkClassStatus();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including returning from class selection.
        mPresenter.checkClassJoined();
    }

    @Override
    protected void onShow() {
        super.onShow();
        updateAvatar();
        updateUserName();
        updateMemberLevel();
        updateDownloadDot();
        // The badge update is skipped while the count view is not bound.
        if (null != mGetCountAllUnRead) {
            updateMessageBadge();
        }
    }

    /**
     * 初始化用户头像
     */
    public void updateAvatar() {
        String mPageImageId = AccountPrefs.getAvatarId(getActivity());
        // Ids of length 0 or 1 are ignored, and an id missing from pageImageIds leaves the current
        // image.
        if (mPageImageId.length() > 1) {
            Integer drawableId = CommonHelper.pageImageIds.get(mPageImageId);
            if (drawableId != null && mImageHeadPicture != null) {
                mImageHeadPicture.setImageResource(drawableId);
            }
        }
    }

    /**
     * 初始化用户名字
     */
    private void updateUserName() {
        if (AccountPrefs.getRealName(getActivity()).length() != 0) {
            mUserNameTextView.setText(AccountPrefs.getRealName(getActivity()));
        } else {
            mUserNameTextView.setText(com.valvotro.ewt360.personalcenter.R.string.no_content);
        }
    }

    //按会员卡类型显示会员标签
    private void updateMemberLevel() {
        // Only card types 0 to 4 set a label; any other value leaves the label as it was.
        if (AccountPrefs.getCardType(getActivity()) == 0) {
            mUserMemberTextView.setText(com.valvotro.ewt360.personalcenter.R.string.gold_card_register);
            mUserMemberTextView.setBackgroundDrawable(getResources().getDrawable(com.valvotro.ewt360.personalcenter.R.drawable.personalcenter_register_member_background));
            setLeftIcon(com.valvotro.ewt360.personalcenter.R.drawable.personalcenter_register_member_icon, mUserMemberTextView);
        }
        if (AccountPrefs.getCardType(getActivity()) == 1) {
            mUserMemberTextView.setText(com.valvotro.ewt360.personalcenter.R.string.card_common);
            mUserMemberTextView.setBackgroundDrawable(getResources().getDrawable(com.valvotro.ewt360.personalcenter.R.drawable.personalcenter_common_member_background));
            setLeftIcon(com.valvotro.ewt360.personalcenter.R.drawable.personalcenter_common_member_icon, mUserMemberTextView);
        }
        if (AccountPrefs.getCardType(getActivity()) == 2) {
            mUserMemberTextView.setText(com.valvotro.ewt360.personalcenter.R.string.gold_card_desition);
            mUserMemberTextView.setBackgroundDrawable(getResources().getDrawable(com.valvotro.ewt360.personalcenter.R.drawable.personalcenter_gold_member_background));
            setLeftIcon(com.valvotro.ewt360.personalcenter.R.drawable.personalcenter_gold_member_icon, mUserMemberTextView);
        }
        if (AccountPrefs.getCardType(getActivity()) == 3) {
            mUserMemberTextView.setText(com.valvotro.ewt360.personalcenter.R.string.card_vip);
            mUserMemberTextView.setBackgroundDrawable(getResources().getDrawable(com.valvotro.ewt360.personalcenter.R.drawable.personalcenter_vip_member_background));
            setLeftIcon(com.valvotro.ewt360.personalcenter.R.drawable.personalcenter_vip_member_icon, mUserMemberTextView);
        }
        if (AccountPrefs.getCardType(getActivity()) == 4) {
            mUserMemberTextView.setText(com.valvotro.ewt360.personalcenter.R.string.scard_vip);
            mUserMemberTextView.setBackgroundDrawable(getResources().getDrawable(com.valvotro.ewt360.personalcenter.R.drawable.personalcenter_extreme_member_background));
            setLeftIcon(com.valvotro.ewt360.personalcenter.R.drawable.personalcenter_extreme_member_icon, mUserMemberTextView);
        }
    }

    @Subscriber(tag = "MEMBER_ROLE_UPDATE")
    public void paySuccess(String orderId) {
        // The order id is not used; only the member label is redrawn.
        updateMemberLevel();
    }

    private void setLeftIcon(int resourceId, TextView target) {
        Drawable drawable = getResources().getDrawable(resourceId);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                drawable.getMinimumHeight());
        target.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null,
                null);

    }

    private void updateDownloadDot() {
        DownloadManager manager = DownloadManager.getInstance();
        VideoDownloadManager vManager = VideoDownloadManager.getInstance();
        // The sum covers both the general and the video download managers. INVISIBLE keeps the
        // dot's layout space.
        int count = manager.getUnfinishedCount() + vManager.getUnfinishedCount();
        if (count > 0) {
            mDotPointInDownloadTextView.setVisibility(View.VISIBLE);
        } else {
            mDotPointInDownloadTextView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 注册触发函数
     */
    @OnClick({R.id.img_user_tpush_pic, R.id.img_user_setting, R.id.rl_change_personal_data
            , R.id.rl_user_work, R.id.rl_user_download, R.id.rl_user_attention
            , R.id.layout_mylive, R.id.layout_mygrade, R.id.layout_advice
            , R.id.text_user_member})
    public void onClick(View v) {
        // Denied entries mostly route to the permission tip page. The member label is the
        // exception: without buy_card access, a tap does nothing.
        switch (v.getId()) {
            case R.id.img_user_tpush_pic:
                if (MemberAccess.hasAccess("personal_center", "message_center")) {
                    //跳转至消息中心
                    Router.getInstance().build("/message/open_message_center").navigation();
                    CLogManager.getInstance(mContext).uploadClick("1.100", getClass().getName());
                    Moses.trackClick("5.100", null);
                } else {
                    Router.getInstance().build("/user/permissiontip").navigation();
                }
                break;
            case R.id.img_user_setting:
                //跳转至设置
                if (MemberAccess.hasAccess("personal_center", "setting")) {
                    UniversalActivity.start(getActivity(), getString(com.valvotro.ewt360.personalcenter.R.string.my_set), PersonalSetting.class.getName());
                } else {
                    Router.getInstance().build("/user/permissiontip").navigation();
                }
                break;
            case R.id.rl_change_personal_data:
                if (MemberAccess.hasAccess("personal_center", "personal_infomation")) {
                    //跳转到个人信息页
                    UniversalActivity.start(getActivity(), getString(com.valvotro.ewt360.personalcenter.R.string.person_information), PersonInformationFragment.class.getName());
                } else {
                    Router.getInstance().build("/user/permissiontip").navigation();
                }
                break;
            case R.id.rl_user_work:
                //作业
                openHomework();
                break;
            case R.id.rl_user_download:
                //下载
                openDownload();
                break;
            case R.id.rl_user_attention:
                //关注
                openAttention();
                break;
            case R.id.layout_mylive:
                //跳转到我的直播
                openLive();
                break;
            case R.id.layout_mygrade:
                //成绩入口
                openGrade();
                break;
            case R.id.layout_advice:
                //建议反馈
                openFeedback();
                break;
            case R.id.text_user_member:
                if (MemberAccess.hasAccess("personal_center", "buy_card")) {
                    // Account source 1 opens the card detail with product_id -1; every other
                    // source opens the member center.
                    if (AccountPrefs.getAccountSource(mContext) == 1) {
                        Router.getInstance().build("/member/membercarddetail").withInt("product_id", -1).navigation();
                    } else {
                        Router.getInstance().build("/member/membercenter").navigation();
                    }
                }
                break;
            default:
                break;
        }
    }

    private void openHomework() {
        if (MemberAccess.hasAccess("personal_center", "HomeworkRoutePath")) {
            // The flag is stored as the string "true"/"false", so the comparison is a string
            // match.
            if (AccountPrefs.getHaveClass(getActivity()).equals("true")) {
                Router.getInstance().build("/homework/open_main_homework").withInt("type", 1).navigation();
            } else {
                Router.getInstance().build("/homework/open_select_class").withInt("type", 1).navigation();
            }
            if (mUserWorkNew.isShown()) {
                mUserWorkNew.setVisibility(View.GONE);
            }
            mUserWorkRedPoint.setVisibility(View.GONE);
            // Local markers are hidden first, then HOMEWORK_CLICKED tells other subscribers.
            EventBus.getDefault().post("", "HOMEWORK_CLICKED");
        } else if (TextUtils.equals(MemberAccess.getMemberType(), "teacherMember")) {
            // Teacher accounts without homework access get a toast instead of the permission page.
            CustomToast.makeText(mContext, "当前是教师账号，不能使用作业功能", 2000).show();
        } else {
            Router.getInstance().build("/user/permissiontip").greenChannel().navigation();
        }
    }

    @Subscriber(tag = "JOIN_CLASS")
    public void onJoin(int inv) {
        // Only 1 sets the flag; other values leave it unchanged.
        if (inv == 1) {
            AccountPrefs.setHaveClass(getActivity(), "true");
        }
    }

    private void openDownload() {
        if (MemberAccess.hasAccess("personal_center", "download")) {
            startActivity(new Intent(getActivity(), PersonalDownloadActivity.class));
        } else {
            Router.getInstance().build("/user/permissiontip").greenChannel().navigation();

        }
    }

    private void openAttention() {
        if (MemberAccess.hasAccess("personal_center", "attention")) {
            Intent intent = new Intent(getActivity(), MyFollowActivity.class);
            startActivity(intent);
        } else {
            Router.getInstance().build("/user/permissiontip").greenChannel().navigation();

        }
    }

    private void openLive() {

        if (MemberAccess.hasAccess("personal_center", "my_live")) {
            SignnedLiveActivity.start(mContext);
        } else {
            Router.getInstance().build("/user/permissiontip").greenChannel().navigation();
        }
    }

    private void openGrade() {
        if (MemberAccess.hasAccess("personal_center", "my_credit")) {
            // Card types 3 and above see grades; lower types get the no-permission page.
            if (AccountPrefs.getCardType(getActivity()) >= 3) {
                PersonalGradeActivity.start(mContext);
            } else {
                PersonalGradeNoPermissionActivity.start(mContext);
            }
        } else {
            Router.getInstance().build("/user/permissiontip").greenChannel().navigation();
        }
    }

    private void openFeedback() {
        if (MemberAccess.hasAccess("personal_center", "feedback")) {
            HelpFeedBackActivity.start(getContext());

        } else {
            Router.getInstance().build("/user/permissiontip").greenChannel().navigation();

        }
    }

    /**
     * 获取消息条数并显示
     */
    private void updateMessageBadge() {
        // The provider is fetched through the router on each call.
        IMsgManager manager = (IMsgManager) Router.getInstance().build("/msgcenterservice/defaultProvider").navigation();
        unreadCount = manager.getTotalNum();
        showRedDot = manager.isShowRed();
        // With zero or fewer unread messages, no number is shown; a plain dot appears only when
        // isShowRed is true.
        if (unreadCount <= 0) {
            if (showRedDot) {
                mGetAllUnReadDot.setVisibility(View.VISIBLE);
            } else {
                mGetAllUnReadDot.setVisibility(View.GONE);
            }
            mGetCountAllUnRead.setVisibility(View.GONE);
        } else {
            updateUnreadCount();
        }
    }

    /**
     * 显示消息总数的红点
     */

    private void updateUnreadCount() {
        mGetAllUnReadDot.setVisibility(View.GONE);
        // The total is read again from the provider instead of reusing the count from
        // updateMessageBadge.
        unreadCount = ((IMsgManager) Router.getInstance().build("/msgcenterservice/defaultProvider").navigation()).getTotalNum();
        if (unreadCount > 0) {
            mGetCountAllUnRead.setVisibility(View.VISIBLE);
            // Above 99, only the wide background is set and the text is not updated; text is
            // written only for counts 1 to 99.
            if (unreadCount > 99) {
                mGetCountAllUnRead.setBackgroundResource(com.valvotro.ewt360.personalcenter.R.drawable.new_push_dot_three);
            } else {
                mGetCountAllUnRead.setBackgroundResource(com.valvotro.ewt360.personalcenter.R.drawable.new_push_dot);
                mGetCountAllUnRead.setText("" + unreadCount);
            }

        } else {
            mGetCountAllUnRead.setVisibility(View.GONE);

        }
    }


    /**
     * 刷新建议红点，隐藏
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "EVENTTAG")
    public void onRedTagAdviceRefresh(@Nullable String defaultValue) {
        // NetworkInfo2.hasNetwork doubles as the shared "new advice reply" flag; false matches the
        // hidden dots.
        NetworkInfo2.hasNetwork = false;
        mDotPointInAdviceImageView.setVisibility(View.GONE);
        newsIcon.setVisibility(View.GONE);
    }


    @Override
    public void showLoading(String tip) {

    }

    @Override
    public void showError(int code, String error) {

    }

    /**
     * 显示用户建议和反馈
     */
    @Override
    public void showAdvice(List<PersonalAdviceBean> list) {
        //拿到最新的存在本地的老数据
        String adviceOld = SpUtils.getShare(getActivity(), AccountPrefs.getUserId(getActivity()) + "ADVICE_NUMBER", "").toString();
        // The stored JSON is keyed by user id plus "ADVICE_NUMBER". An empty list, or stored data
        // without a parsable "data" field, leaves both dots unchanged.
        if (list.size() > 0) {
            try {
                //解析的是老数据
                JSONObject object = new JSONObject(adviceOld);
                ArrayList<PersonalAdviceBean> beanList = (ArrayList<PersonalAdviceBean>) JsonUtils.parseList(object.getString("data"), PersonalAdviceBean.class);
                //没有新建议回复
                if (!hasAdviceChanged(list, beanList)) {
                    NetworkInfo2.hasNetwork = false;
                    mDotPointInAdviceImageView.setVisibility(View.GONE);
                    newsIcon.setVisibility(View.GONE);
                } else {//有新建议回复
                    NetworkInfo2.hasNetwork = true;
                    mDotPointInAdviceImageView.setVisibility(View.VISIBLE);
                    newsIcon.setVisibility(View.VISIBLE);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Reports a change only when both lists have the same length and some reply differs at the
     * same index; lists of different length count as unchanged. Null and empty replies compare
     * equal. Example: new ["ok"] against old [""] gives true.
     */
    private boolean hasAdviceChanged(List<PersonalAdviceBean> newList, List<PersonalAdviceBean> oldList) {
        //只在数量相同时逐条比较回复内容
        if (newList.size() == oldList.size()) {
            for (int i = 0; i < newList.size(); i++) {

                String newReplyContent = TextUtils.isEmpty(newList.get(i).replyContent) ? "" : newList.get(i).replyContent;
                String oldReplyContent = TextUtils.isEmpty(oldList.get(i).replyContent) ? "" : oldList.get(i).replyContent;
                if (!newReplyContent.equals(oldReplyContent)) {
                    return true;
                }
            }
        }

        return false;
    }

    @Override
    public void showHomework(HomeworkBean homeworkBean) {
        // A null bean keeps the previous group id.
        if (homeworkBean != null) {
            homeworkGroupId = homeworkBean.groupId;
        }
    }

    @Override
    public void showProgress(boolean show) {
        // Only switches the dot on; false does nothing, and openHomework hides it again.
        if (show) {
            mUserWorkRedPoint.setVisibility(View.VISIBLE);
            EventBus.getDefault().post("", "HAS_HOMEWORK");
        }
    }

    @Override
    public void showEmpty(boolean show) {
        // Only shows the marker; false leaves it as it was.
        if (show) {
            mUserWorkNew.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showClasses(ArrayList<MyClassBean> classes) {
        // Classes accumulate across calls, so once any class has arrived the flag stays "true"
        // even if a later call returns none.
        classList.addAll(classes);
        if (classList.size() > 0) {
            AccountPrefs.setHaveClass(getActivity(), "true");
        } else {
            AccountPrefs.setHaveClass(getActivity(), "false");
        }
    }


}

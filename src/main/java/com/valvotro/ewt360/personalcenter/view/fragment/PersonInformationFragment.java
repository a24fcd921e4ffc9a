/*
 * Shows the signed-in user's profile fields from the stored account preferences and lets the user
 * edit the name, QQ number and avatar through other pages. Taps on rows navigate away, and an
 * edited value comes back as an event: EDITNAME for name and QQ, AVATARES and AVATAID for the
 * avatar. editField records which row was opened, so an EDITNAME result updates the right value
 * before saveUserInfo sends name, phone, QQ and avatar together. After a save succeeds, the name
 * and avatar are posted as CHANGENAME and CHANGEPIC events for other listeners. refreshUserInfo
 * reruns on every resume, so values changed on other pages show on return.
 */
package com.valvotro.ewt360.personalcenter.view.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.valvotro.android.http.ForumBaseResponse;
import com.valvotro.android.http.ForumResponseObserver;
import com.valvotro.commom.account.AccountPrefs;
import com.valvotro.commom.base.BasePresenterFragment;
import com.valvotro.commom.protocol.ApiUrls;
import com.valvotro.commom.ui.widget.SimpleTextWatcher;
import com.valvotro.commom.utils.CommonHelper;
import com.valvotro.ewt360.core.router.Router;
import com.valvotro.ewt360.core.usercenter.IAccountManager;
import com.valvotro.ewt360.core.usercenter.QuitCallback;
import com.valvotro.ewt360.personalcenter.R;
import com.valvotro.ewt360.personalcenter.api.WebApiClient;
import com.valvotro.ewt360.personalcenter.view.activity.VerifyOldMobileActivity;
import com.valvotro.moses.annotation.AliasName;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.xutils.common.Callback;

@AliasName("person_center_information_page")
public class PersonInformationFragment extends BasePresenterFragment {
    @BindView(com.valvotro.ewt360.R.id.img_headpicture)
    ImageView mImageHeadPicture;
    @BindView(com.valvotro.ewt360.R.id.txt_phonename)
    TextView  mTextName;
    @BindView(R.id.txt_phoneNo_Value)
    TextView  mTextPhoneNumber;
    @BindView(R.id.txt_QQNo_value)
    TextView  mTextQQNumber;

    @BindView(com.valvotro.ewt360.R.id.txt_province_value)
    TextView tvProvince;
    @BindView(com.valvotro.ewt360.R.id.txt_register_grade_value)
    TextView tvGrade;
    @BindView(com.valvotro.ewt360.R.id.txt_register_period_value)
    TextView tvExpireDate;
    @BindView(R.id.layout_changePassword)
    RelativeLayout getmRelativeLayoutChangePassword;

    @BindView(com.valvotro.ewt360.R.id.layout_phoneNo)
    RelativeLayout mRelativeLayoutPhoneNo;

    private Callback.Cancelable requestTask;

    private String avatarId   = "p1";
    private String userName   = "";
    private String phoneNumber = "";
    private String qqNumber   = "";
    /**
     * Set when the name or QQ row is tapped; onSelectName and the save callback use it to decide
     * which value the returned text belongs to.
     */
    private String editField  = "";
    private SimpleTextWatcher nameWatcher = new SimpleTextWatcher() {
        @Override public void afterTextChanged(Editable s) {
        }
    };

    @Override
    public void onDestroy() {
        if (requestTask != null && !requestTask.isCancelled()) {
            requestTask.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rereads the stored account values each time the page comes back into view.
        refreshUserInfo();
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_personinformation;
    }

    @Override
    protected void initEventAndData() {
        loadChangePasswordVisibility();
        refreshUserInfo();
        tvProvince.setText(CommonHelper.getProvinceName(getResources(), AccountPrefs.getProvinceId(getActivity())));
        String grade = CommonHelper.getMemberLevelName(getResources(), AccountPrefs.getCardType(getActivity()));
        if(grade.isEmpty()) {
            tvGrade.setText("注册会员");
        }else {
            tvGrade.setText(grade);
        }
        // A stored expire value gets "-09-01" appended for display; an empty one leaves the text
        // empty.
        if (AccountPrefs.getExpireDate(getActivity()).length() > 0) {
            tvExpireDate.setText(AccountPrefs.getExpireDate(getActivity()) + "-09-01");
        } else {
            tvExpireDate.setText("");
        }
        userName = AccountPrefs.getRealName(getActivity());

        phoneNumber = AccountPrefs.getTel(getActivity());

        qqNumber = AccountPrefs.getQq(getActivity());

    }

    /**
     * 根据接口返回值设置“修改密码”的显示与隐藏
     */
    private void loadChangePasswordVisibility(){
        // The request runs on an io thread and its result is handled on the main thread, where
        // views may be touched; an API error is ignored and leaves the row as the layout set it.
        WebApiClient.getInstance().getAccountApi().getPasswordSwitch(null)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(new ForumResponseObserver<ForumBaseResponse<Integer>>() {
            @Override
            public void onSuccess(ForumBaseResponse<Integer> response) {
                // The fragment's views may already be unbound when the response arrives, so the
                // row is only updated while it still exists.
                if(getmRelativeLayoutChangePassword != null) {
                    // Only a returned value of 1 shows the change-password row; any other value
                    // hides it.
                    if (response.getData().equals(1)) {
                        getmRelativeLayoutChangePassword.setVisibility(View.VISIBLE);
                    } else {
                        getmRelativeLayoutChangePassword.setVisibility(View.GONE);
                    }
                }
            }

            @Override public void onApiError(int code, String message) {

            }
        });
    }

    void refreshUserInfo() {

        String savedAvatarId = AccountPrefs.getAvatarId(getActivity());
        userName = AccountPrefs.getRealName(getActivity());
        phoneNumber = AccountPrefs.getTel(getActivity());
        qqNumber = AccountPrefs.getQq(getActivity());
        mTextName.addTextChangedListener(nameWatcher);
        // A saved avatar id is used only if it is longer than one character and maps to a known
        // image; otherwise avatarId and the shown image stay as they were.
        if (savedAvatarId.length() > 1) {
            Integer resId = CommonHelper.pageImageIds.get(savedAvatarId);
            if (resId != null) {
                avatarId = savedAvatarId;
                mImageHeadPicture.setImageResource(resId);
            }
        }
        // A stored name is shown in the highlight colour; an empty one shows the no-content text
        // in gray.
        if (AccountPrefs.getRealName(getActivity()).length() != 0) {
            mTextName.setText(AccountPrefs.getRealName(getActivity()));
            mTextName.setTextColor(0xFF4096EE);
        } else {
            mTextName.setText(R.string.no_content);
            mTextName.setTextColor(Color.GRAY);
        }
        // Without a stored phone number the whole phone row is hidden.
        if (AccountPrefs.getTel(getActivity()).length() != 0) {
            mTextPhoneNumber.setText(AccountPrefs.getTel(getActivity()));
            mTextPhoneNumber.setTextColor(0xFF4096EE);
            mRelativeLayoutPhoneNo.setVisibility(View.VISIBLE);
        } else {
          mRelativeLayoutPhoneNo.setVisibility(View.GONE);
            mTextPhoneNumber.setText(R.string.no_content);
        }
        if (AccountPrefs.getQq(getActivity()).length() != 0) {
            mTextQQNumber.setText(AccountPrefs.getQq(getActivity()));
            mTextQQNumber.setTextColor(0xFF4096EE);
        } else {
            mTextQQNumber.setText(R.string.no_content);
            mTextQQNumber.setTextColor(Color.GRAY);
        }
    }

    @OnClick({R.id.layout_person, R.id.layout_name, R.id.layout_phoneNo, R.id.layout_QQNo, R.id.layout_changePassword})
    public void onClick(View v) {
        // Name and QQ open the shared input page with the stored value and a type. The result
        // comes back through the EDITNAME event.
        final int viewId = v.getId();
        if (viewId == R.id.layout_person) {
            Router.getInstance().build("/user/avata_page")
                .withString("id", avatarId)
                .navigation();
        } else if (viewId == R.id.layout_name) {
            editField = "Name";
            Router.getInstance().build("/career_plann/inputdata_page")
                .withString("EDITNAME", AccountPrefs.getRealName(getActivity()))
                .withString("type", editField)
                .navigation();
        }else if (viewId == R.id.layout_QQNo) {
            editField = "QQNo";
            Router.getInstance().build("/career_plann/inputdata_page")
                .withString("EDITNAME", AccountPrefs.getQq(getActivity()))
                .withString("type", editField)
                .navigation();
        } else if (viewId == R.id.layout_changePassword) {
          Router.getInstance().build("/web/open_webview")
            .withString("url", ApiUrls.modifyPasswordUrl(AccountPrefs.getToken(getActivity())))
            .navigation();
        } else if (viewId == R.id.layout_phoneNo) {
            // Only a user with a bound mobile number is taken to the page that verifies the old
            // number; for others the tap does nothing.
            if (AccountPrefs.isBindMobile(mActivity)) {
                Intent intent = new Intent(getActivity(), VerifyOldMobileActivity.class);
                getActivity().startActivity(intent);
            }
        }
    }

    /**
     * Sends all four current values at once, so a value not being edited is sent as last read or
     * set.
     */
    void saveUserInfo() {
        final IAccountManager accountManager = (IAccountManager) Router.getInstance()
            .build("/user/defaultProvider").navigation();
        accountManager.updatePerfectInfo(mActivity, userName, phoneNumber, qqNumber, avatarId, new QuitCallback() {
            @Override public void onQuit() {
                // On success the edited field's text and value are taken back from the account
                // manager rather than from what was sent.
                if (editField == "Name") {
                    mTextName.setText(accountManager.getName());
                    userName = accountManager.getName();
                }
                if (editField == "PhoneNo") {
                    mTextPhoneNumber.setText(accountManager.getTel());
                    phoneNumber = accountManager.getTel();
                }
                if (editField == "QQNo") {
                    mTextQQNumber.setText(accountManager.getQQ());
                    qqNumber = accountManager.getQQ();
                }
                // Both events are posted after every successful save, whichever field was edited.
                EventBus.getDefault().post(userName,"CHANGENAME");
                EventBus.getDefault().post(avatarId,"CHANGEPIC");
            }

            @Override public void onQuitError(int code, String msg) {
                if (mContext != null) {
                    Toast.makeText(mContext, "编辑失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Shows the chosen image, maps its resource id back to its key in pageImageIds, and saves that
     * key as the new avatar.
     */
    @Subscriber(tag = "AVATARES")
    public void onSelectAvataRes(Integer resId){
        mImageHeadPicture.setImageResource(resId);
        avatarId = CommonHelper.getKeyByValue(CommonHelper.pageImageIds,resId);
        saveUserInfo();
    }

    @Subscriber(tag = "AVATAID")
    public void onSelectAvataId(String avatarId){
        this.avatarId = avatarId;
    }

    /**
     * The returned text is stored in the variable named by editField and then saved; if editField
     * matches none of the three, nothing is saved.
     */
    @Subscriber(tag = "EDITNAME")
    public void onSelectName(String name){
        if (editField == "Name") {
            userName = name;
            saveUserInfo();
        }
        if (editField == "PhoneNo") {
            phoneNumber = name;
            saveUserInfo();
        }
        if (editField == "QQNo") {
            qqNumber = name;
            saveUserInfo();
        }
    }

    @Override
    public void showLoading(String message) {

    }

    @Override
    public void showError(int errorCode, String msg) {

    }
}

/*
 * Collects a name, a QQ account, a phone number and an optional avatar, and submits them as the
 * user's profile. A text watcher keeps the submit button disabled until all three fields are
 * non-empty. A click on submit validates the fields and then sends them with the stored token
 * through accountAction. On success the result is saved to AccountPrefs. The avatar picture and
 * avatar id arrive separately as EventBus events, which this fragment receives because it
 * registers in onCreate and unregisters in onDestroy.
 */
package com.valvotro.ewt360.user.view.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valvotro.commom.account.AccountPrefs;
import com.valvotro.commom.base.BaseFragment;
import com.valvotro.commom.protocol.action.ApiCallback;
import com.valvotro.commom.ui.widget.SimpleTextWatcher;
import com.valvotro.commom.utils.CommonHelper;
import com.valvotro.commom.utils.EventTracker;
import com.valvotro.commom.utils.KeyboardUtils;
import com.valvotro.commom.utils.PhoneUtils;
import com.valvotro.commom.utils.ToastUtils;
import com.valvotro.ewt360.user.R;
import com.valvotro.ewt360.user.R2;
import com.valvotro.ewt360.user.view.activity.AvataActivity;
import com.valvotro.moses.annotation.AliasName;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.xutils.common.Callback;

@AliasName(value = "user_perfect_info_page")
public class PerfectInfoFragment extends BaseFragment {

    @BindView(R2.id.edit_name)
    EditText mNameEditText;
    @BindView(R2.id.edit_qq)
    EditText mQQEditText;
    @BindView(R2.id.edit_tel)
    EditText mTelEditText;
    @BindView(R2.id.img_photo)
    ImageView mImageView;
    @BindView(R2.id.next_step)
    Button mButton;
    /**
     * Handle to the in-flight profile request, kept so onDestroy can cancel it.
     */
    private Callback.Cancelable loadCall;
    /**
     * Sent as-is when no avatar has been picked; replaced only by an AVATAID event.
     */
    private String avatarId = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before any AVATARES or AVATAID event is posted, or the chosen avatar is missed.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        // Cancels a pending submit so its callback does not touch views that are being torn down.
        if (loadCall != null && !loadCall.isCancelled()) {
            loadCall.cancel();
        }
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        CommonHelper.onPageEnd(PerfectInfoFragment.class.getSimpleName());
    }

    @Override
    public void onResume() {
        super.onResume();
        CommonHelper.onPageStart(PerfectInfoFragment.class.getSimpleName());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_perfect_info, container, false);
        mUnBinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // All three fields share one watcher, so an edit in any field re-evaluates the button
        // state from all three.
        mNameEditText.addTextChangedListener(textWatcher);
        mQQEditText.addTextChangedListener(textWatcher);
        mTelEditText.addTextChangedListener(textWatcher);
        EventTracker.logFinishPersonInfo(getActivity());
    }

    /**
     * Enables the button only when every field holds at least one character; for example, a name
     * and phone with an empty QQ field leave it disabled. Format checks wait until the click.
     */
    private SimpleTextWatcher textWatcher = new SimpleTextWatcher() {

        @Override
        public void afterTextChanged(Editable s) {
            if (mTelEditText.getText().toString().length() > 0 && mNameEditText.getText()
                    .toString().length() > 0 && mQQEditText.getText().toString()
                    .length() > 0) {
                mButton.setEnabled(true);
            } else {
                mButton.setEnabled(false);
            }
        }
    };

    @OnClick({R2.id.next_step, R2.id.img_photo})
    public void onClick(final View view) {
        // Compares with R.id, which holds the runtime ids, while the annotation above uses R2,
        // whose constants are final and can appear in annotations.
        int id = view.getId();
        if (id == R.id.next_step) { // 完善个人信息按钮
                // Checks run in the order name, QQ, phone, and only the first failure shows a
                // toast, so the user fixes one field at a time.
                if (!CommonHelper.isValidName(mNameEditText.getText().toString())) {
                    ToastUtils.showToastResId(getActivity(), R.string.name_valid);
                } else if (!CommonHelper.isValidAccount(mQQEditText.getText().toString())) {
                    ToastUtils.showToastResId(getActivity(), R.string.tip_input_correct_qq);
                } else if (!PhoneUtils.isValidPhone(mTelEditText.getText().toString())) {
                    ToastUtils.showToastResId(getActivity(), R.string.tip_input_correct_tel);
                } else {
                    // Disabling the button and showing the loading text stops a second submit
                    // while the request is pending.
                    mButton.setText(R.string.loading);
                    mButton.setEnabled(false);
                    final String username = mNameEditText.getText().toString();
                    final String qq = mQQEditText.getText().toString();
                    final String tel = mTelEditText.getText().toString();
                    String token = AccountPrefs.getToken(getActivity());

                    loadCall = accountAction
                            .queryBySixFields(username, "", tel, qq, avatarId, token, new ApiCallback(getActivity()) {

                                @Override
                                public void onResult(boolean isSuccess, int ewtCode, String errMsg, String... args) {
                                    // The callback can arrive after the fragment is detached, so
                                    // all UI and preference work is skipped when there is no
                                    // activity.
                                    if (getActivity() != null) {
                                        mButton.setText(R.string.complete);
                                        mButton.setEnabled(true);
                                        if (isSuccess) {
                                            // Stores the same values that were sent, using the
                                            // avatarId current at callback time.
                                            AccountPrefs.setProfile(getActivity(), avatarId, qq, username, tel);
                                        }
                                        // Posted with the tag REGISTER after both success and
                                        // failure.
                                        EventBus.getDefault().post(PerfectInfoFragment.class.getSimpleName(), "REGISTER");
                                        KeyboardUtils.hideKeyboard(mNameEditText, getActivity());
                                    }
                                }
                            });
                }
        } else if (id == R.id.img_photo) {
                // Passes the current avatarId so the avatar screen receives the present choice.
                AvataActivity.start(mContext, avatarId);
        }
    }

    @Subscriber(tag = "AVATARES")
    public void onSelectAvataRes(Integer resId) {
        // Shows the picked avatar image, which is delivered as a drawable resource id.
        mImageView.setImageResource(resId);
    }

    @Subscriber(tag = "AVATAID")
    public void onSelectAvataId(String avatarId) {
        this.avatarId = avatarId;
    }
}

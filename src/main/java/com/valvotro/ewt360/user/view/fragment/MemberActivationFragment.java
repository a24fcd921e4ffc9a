/*
 * Runs the member card activation screen, where the user enters a card number and picks a
 * province. The province comes back as an EventBus event tagged PROVINCE, which is why the
 * fragment registers in onCreate and unregisters in onDestroy. The next button is enabled only for
 * a card of at least 12 characters and a non-empty province. Submitting stores the province id and
 * calls removeByThreeFields with the card, province code and token. On success it stores the
 * returned account and card type and posts a REGISTER event. Known error codes show a toast, and
 * code 300 opens a password dialog.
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
import android.widget.TextView;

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
import com.valvotro.commom.utils.ToastUtils;
import com.valvotro.ewt360.user.R;
import com.valvotro.ewt360.user.R2;
import com.valvotro.ewt360.user.view.activity.ProvinceSelectActivity;
import com.valvotro.moses.annotation.AliasName;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.xutils.common.Callback;

@AliasName("user_member_activation_page")
public class MemberActivationFragment extends BaseFragment {

    @BindView(R2.id.edit_card)
    EditText mEditText;
    @BindView(R2.id.province)
    TextView mTextViewProvince;
    @BindView(R2.id.pls_select)
    TextView mTextViewPlsSelect;
    @BindView(R2.id.next_step)
    Button mButton;

    private Callback.Cancelable activationRequest;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration is required for onSelectProvince to receive the PROVINCE event.
        EventBus.getDefault().register(this);
        // Card type 99 is written on every creation, and a successful activation overwrites it
        // with values[1].
        AccountPrefs.setCardType(getActivity(), 99);
    }

    @Override
    public void onDestroy() {
        // Cancelling the pending request keeps its callback from acting after the fragment is
        // destroyed.
        if (activationRequest != null && !activationRequest.isCancelled()) {
            activationRequest.cancel();
        }
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_member_activation, container, false);
        mUnBinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mEditText.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                updateNextButtonState();
            }
        });
        // The keyboard is shown on entry and hidden in onPause and before submitting.
        KeyboardUtils.showKeyboard(mEditText, getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        KeyboardUtils.hideKeyboard(mEditText, getActivity());
        // Page end and page start use the same class name, so each pause closes the session that
        // the matching resume opened.
        CommonHelper.onPageEnd(MemberActivationFragment.class.getSimpleName());
    }

    @Override
    public void onResume() {
        super.onResume();
        CommonHelper.onPageStart(MemberActivationFragment.class.getSimpleName());
    }

    /**
     * For example, an 11-character card keeps the button disabled even with a province chosen.
     */
    private void updateNextButtonState() {
        if (mEditText.getText().toString().length() >= 12
                && mTextViewProvince.getText().length() > 0) {
            mButton.setEnabled(true);
        } else {
            mButton.setEnabled(false);
        }
    }

    @OnClick({R2.id.next_step, R2.id.select_province})
    public void onClick(final View view) {
        int id = view.getId();
        if (id == R.id.select_province) {
            ProvinceSelectActivity.start(getActivity());
        } else if (id == R.id.next_step) {
            EventTracker.logActivityNextStep(getActivity());
            KeyboardUtils.hideKeyboard(mEditText, getActivity());
            // The button is disabled and shows a loading text. The callback restores both only
            // while the fragment still has an activity.
            view.setEnabled(false);
            mButton.setText(R.string.loading);

            String province = mTextViewProvince.getText().toString();
            // The province name is turned into an id and stored before the request, so it is kept
            // even if activation fails.
            String provinceCode = CommonHelper.getProvinceId(getResources(), province);
            AccountPrefs.setProvinceId(getActivity(), provinceCode);

            String token = AccountPrefs.getToken(getActivity());

            // On success, values[0] is parsed to an int and stored as the account string, and
            // values[1] is parsed as the card type. When values is null, only the REGISTER event
            // is posted.
            activationRequest = accountAction.removeByThreeFields(mEditText.getText().toString(), provinceCode, token,
                    new ApiCallback(getActivity(), "data", "AccessType") {
                        @Override
                        public void onResult(boolean result, int errorCode,
                                             String errorMessage, String... values) {
                            if (getActivity() != null) {
                                view.setEnabled(true);
                                mButton.setText(R.string.next_step);
                                if (result) {
                                    if (values != null) {
                                        AccountPrefs.setAccount(getActivity(), String.valueOf(CommonHelper.parseInt(values[0])));
                                        AccountPrefs.setCardType(getActivity(), CommonHelper.parseInt(values[1]));
                                    }
                                    // Posts the simple class name under the REGISTER tag for
                                    // subscribers elsewhere.
                                    EventBus.getDefault().post(MemberActivationFragment.class.getSimpleName(),
                                            "REGISTER");
                                } else {
                                    // Codes not listed here end without any message.
                                    switch (errorCode) {
                                        case 134:
                                            ToastUtils.showToastResId(getActivity(), R.string.out_of_time);
                                            break;
                                        case 113:
                                            ToastUtils.showToastResId(getActivity(), R.string.card_used);
                                            break;
                                        case 115:
                                            ToastUtils.showToastResId(getActivity(), R.string.open_card);
                                            break;
                                        case 114:
                                            ToastUtils.showToastResId(getActivity(), R.string.invalid_card);
                                            break;
                                        case 300:
                                            // The dialog gets the current card text and a province
                                            // id recomputed from the displayed name. It is added
                                            // to the child fragment manager, allowing state loss.
                                            getChildFragmentManager().beginTransaction()
                                                    .add(InputPswDialogFragment.newInstance(getActivity(), mEditText.getText().toString(),
                                                            CommonHelper.getProvinceId(getResources(), mTextViewProvince.getText().toString())), null)
                                                    .commitAllowingStateLoss();
                                            break;
                                        default:
                                            break;
                                    }
                                }
                            }
                        }
                    });
        }
    }

    /**
     * Clears the select hint and rechecks the button, because choosing a province may complete the
     * required input.
     */
    @Subscriber(tag = "PROVINCE")
    public void onSelectProvince(String province) {
        mTextViewProvince.setText(province);
        mTextViewPlsSelect.setText("");
        updateNextButtonState();
    }
}

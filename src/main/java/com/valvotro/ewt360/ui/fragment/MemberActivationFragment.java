/*
 * Collects a membership card number and a province and sends them for activation. The next button
 * is enabled only when the card text has at least 12 characters and a province is set. The
 * province arrives as a PROVINCE event after ProvinceFragment is opened. A successful result
 * stores the VIP status and posts a REGISTER event; failures show a message per error code, or
 * open a password dialog for one code.
 */
package com.valvotro.ewt360.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.valvotro.base.BaseFragment;
import com.valvotro.ewt360.R;
import com.valvotro.ewt360.protocol.action.ActionCallback;
import com.valvotro.ewt360.ui.activity.UniversalActivity;
import com.valvotro.ewt360.ui.widget.SimpleTextWatcher;
import com.valvotro.ewt360.user.UserSession;
import com.valvotro.ewt360.utils.ActivityUtil;
import com.valvotro.ewt360.utils.KeyboardUtils;
import com.valvotro.ewt360.utils.NetworkUtil;
import com.valvotro.ewt360.utils.ToastUtils;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.xutils.common.Callback;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class MemberActivationFragment extends BaseFragment {

    @ViewInject(R.id.edit_card)
    EditText cardInput;
    @ViewInject(R.id.province)
    TextView provinceText;
    @ViewInject(R.id.pls_select)
    TextView selectText;
    @ViewInject(R.id.next_step)
    Button nextButton;

    /**
     * Pending activation request, cancelled in onDestroy if it is still running.
     */
    private Callback.Cancelable requestCallback;

    @Event(value = {R.id.select_province, R.id.next_step}, type = View.OnClickListener.class)
    private void onClick(final View v) {
        switch (v.getId()) {
            case R.id.select_province:
                UniversalActivity.open(getActivity(), getString(R.string.select_province), ProvinceFragment.class.getName());
                break;
            case R.id.next_step:

                // The button is disabled and relabelled while the request runs, so repeat taps
                // send nothing; the callback restores both.
                ActivityUtil.beforeSubmit(getActivity());
                KeyboardUtils.hideKeyboard(cardInput, getActivity());
                v.setEnabled(false);
                nextButton.setText(R.string.loading);
                String clickProvince = provinceText.getText().toString();
                // The chosen province is saved to the session before the request, whatever its
                // outcome.
                UserSession.saveProvince(getActivity(), clickProvince);
                String token = UserSession.getToken(getActivity());
                // Sends the card text, the province code derived from the province name, and the
                // session token.
                requestCallback = accountAction.activateCard(cardInput.getText().toString(), NetworkUtil.getProvinceCode(getResources(), clickProvince), token, new ActionCallback(getActivity(), "data") {
                    @Override
                    public void onResult(boolean isSuccess, int errorNo, String message, String... arrStr) {
                        // Nothing is touched once the fragment is detached, as getActivity() is
                        // then null.
                        if (getActivity() != null) {

                            v.setEnabled(true);
                            nextButton.setText(R.string.next_step);
                            if (isSuccess) {
                                // On success the VIP status comes from the first extra value; a
                                // null extras array leaves the stored status as it is.
                                if (arrStr != null) {
                                    UserSession.setVipStatus(getActivity(), NetworkUtil.toInt(arrStr[0]));
                                }
                                // Posts this class's simple name under the REGISTER tag to any
                                // subscriber of that tag.
                                EventBus.getDefault().post(MemberActivationFragment.class.getSimpleName(), "REGISTER");
                            } else {
                                // Each listed code maps to its own message; any other code only
                                // restores the button.
                                switch (errorNo) {
                                    case 114:
                                        ToastUtils.show(getActivity(), R.string.invalid_card);
                                        break;
                                    case 113:
                                        ToastUtils.show(getActivity(), R.string.card_used);
                                        break;
                                    case 134:
                                        ToastUtils.show(getActivity(), R.string.out_of_time);
                                        break;
                                    case 115:
                                        ToastUtils.show(getActivity(), R.string.open_card);
                                        break;
                                    case 300:{
                                        // Adds InputPswDialogFragment with the card text and
                                        // province code. commitAllowingStateLoss lets the add go
                                        // through even after the activity's state has been saved.
                                        getChildFragmentManager().beginTransaction().add(InputPswDialogFragment.newInstance(getActivity(), cardInput.getText().toString(), NetworkUtil.getProvinceCode(getResources(), provinceText.getText().toString())), null).commitAllowingStateLoss();
                                    }
                                }
                            }
                        }
                    }
                });
                break;
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_member_activation, container, false);
        x.view().inject(this, rootView);
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        // Sets the session VIP status to 99 on every creation, before any activation result
        // overwrites it.
        UserSession.setVipStatus(getActivity(), 99);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Re-evaluates the next button after every edit of the card field.
        cardInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                updateNextButton();
            }
        });
        KeyboardUtils.showKeyboard(cardInput, getActivity());
    }

    @Override
    public void onDestroy() {
        if (requestCallback != null && !requestCallback.isCancelled()) {
            requestCallback.cancel();
        }
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        KeyboardUtils.hideKeyboard(cardInput, getActivity());
        // The page end reported here pairs with the page start reported in onResume.
        NetworkUtil.onPageEnd(MemberActivationFragment.class.getSimpleName());
    }

    @Override
    public void onResume() {
        super.onResume();
        NetworkUtil.onPageStart(MemberActivationFragment.class.getSimpleName());
    }

    @Subscriber(tag = "PROVINCE")
    public void onSelectProvince(String data) {
        provinceText.setText(data);
        selectText.setText("");
        updateNextButton();
    }

    /**
     * Example: an 11-character card keeps the button off, while 12 characters plus a non-empty
     * province turns it on.
     */
    private void updateNextButton() {
        if (cardInput.getText().toString().length() >= 12 &&
                provinceText.getText().length() > 0) {
            nextButton.setEnabled(true);
        } else {
            nextButton.setEnabled(false);
        }
    }
}

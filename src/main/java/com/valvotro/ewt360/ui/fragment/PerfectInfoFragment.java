/*
 * Collects a name, QQ number and phone number plus an avatar choice, then submits them as the
 * user's profile. One watcher is shared by the three text fields and enables the next button only
 * when all three are non-empty. Tapping the photo opens AvataFragment with the current avatar id,
 * and the "AVATAID" and "AVATARES" events bring back the chosen id and image. On next, the inputs
 * are validated in the order name, QQ, phone and then submitted with the session's user id. The
 * result re-enables the button, saves the session on success and posts "REGISTER" in every case.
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
import android.widget.ImageView;

import com.valvotro.base.BaseFragment;
import com.valvotro.ewt360.R;
import com.valvotro.ewt360.protocol.action.ActionCallback;
import com.valvotro.ewt360.ui.activity.UniversalActivity;
import com.valvotro.ewt360.ui.widget.SimpleTextWatcher;
import com.valvotro.ewt360.user.UserSession;
import com.valvotro.ewt360.utils.ActivityUtil;
import com.valvotro.ewt360.utils.KeyboardUtils;
import com.valvotro.ewt360.utils.NetworkUtil;
import com.valvotro.ewt360.utils.PhoneUtils;
import com.valvotro.ewt360.utils.ToastUtils;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.xutils.common.Callback;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class PerfectInfoFragment extends BaseFragment {

    @ViewInject(R.id.edit_name)
    EditText nameEdit;

    @ViewInject(R.id.edit_tel)
    EditText telEdit;

    @ViewInject(R.id.edit_qq)
    EditText qqEdit;

    @ViewInject(R.id.img_photo)
    ImageView photoImage;

    @ViewInject(R.id.next_step)
    Button nextButton;

    private Callback.Cancelable submitCall;

    /**
     * Stays empty until an "AVATAID" event arrives. It is passed as-is both to the avatar picker
     * and to the submit call, so submitting without picking an avatar sends "".
     */
    private String avataId = "";

    /**
     * Any edit rechecks all three fields by length alone. For example, with name and phone filled
     * but QQ empty, the button stays disabled. Format checks run only on click.
     */
    private SimpleTextWatcher textWatcher = new SimpleTextWatcher() {
        @Override
        public void afterTextChanged(Editable editable) {
            if (telEdit.getText().toString().length() > 0 && nameEdit.getText().toString().length() > 0 && qqEdit.getText().toString().length() > 0) {
                nextButton.setEnabled(true);
            } else {
                nextButton.setEnabled(false);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate and unregistered in onDestroy, so avatar events posted while the
        // picker screen is on top still reach this fragment.
        EventBus.getDefault().register(this);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_perfect_info, container, false);
        x.view().inject(this, view);
        return view;
    }

    @Subscriber(tag = "AVATAID")
    public void onSelectAvataId(String id) {
        avataId = id;
    }

    @Subscriber(tag = "AVATARES")
    public void onSelectAvataRes(Integer id) {
        // id is a drawable resource id that is shown directly.
        photoImage.setImageResource(id);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        nameEdit.addTextChangedListener(textWatcher);
        qqEdit.addTextChangedListener(textWatcher);
        telEdit.addTextChangedListener(textWatcher);
        ActivityUtil.applyStatusBar(getActivity());
    }

    @Event(value = {R.id.img_photo, R.id.next_step}, type = View.OnClickListener.class)
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_photo:
                Bundle bundle = new Bundle();
                bundle.putString("AVATAID", avataId);
                UniversalActivity.launch(getActivity(), getString(R.string.avata), AvataFragment.class.getName(), bundle);
                break;
            case R.id.next_step:

                // The first field that fails shows its toast and stops the submit. The button
                // stays enabled, so the user can correct the field and retry.
                if (!NetworkUtil.isValidName(nameEdit.getText().toString())) {
                    ToastUtils.showToast(getActivity(), R.string.name_valid);
                    return;
                }
                if (!NetworkUtil.isValidQq(qqEdit.getText().toString())) {
                    ToastUtils.showToast(getActivity(), R.string.tip_input_correct_qq);
                    return;
                }
                if (!PhoneUtils.isValidPhone(telEdit.getText().toString())) {
                    ToastUtils.showToast(getActivity(), R.string.tip_input_correct_tel);
                    return;
                }
                // Showing the loading text and disabling the button blocks a second submit until
                // onResult restores it.
                nextButton.setText(R.string.loading);
                nextButton.setEnabled(false);
                // Captured as final locals so the callback saves exactly what was submitted, even
                // if the fields are edited while the request runs.
                final String nameStr = nameEdit.getText().toString();
                final String qqStr = qqEdit.getText().toString();
                final String telStr = telEdit.getText().toString();
                final String userId = UserSession.getUserId(getActivity());
                // The handle is kept so onDestroy can cancel a submit that is still pending.
                submitCall = ApiRequests.submitPerfectInfo(nameStr, telStr, "", qqStr, avataId, userId, new ActionCallback(getActivity()) {
                    @Override
                    public void onResult(boolean success, int code, String msg, String... params) {
                        if (PerfectInfoFragment.this.getActivity() == null)
                            return;
                        // The button gets the complete label back whether or not the submit
                        // succeeded.
                        nextButton.setText(R.string.complete);
                        nextButton.setEnabled(true);
                        if (success) {
                            // The session is updated only on success. The phone slot is saved with
                            // the submitted number.
                            UserSession.saveUserInfo(PerfectInfoFragment.this.getActivity(), avataId, qqStr, nameStr, telStr);
                        }
                        // Posted after both success and failure, with this class's simple name as
                        // the payload.
                        EventBus.getDefault().post(PerfectInfoFragment.class.getSimpleName(), "REGISTER");
                        KeyboardUtils.hideSoftInput(nameEdit, PerfectInfoFragment.this.getActivity());
                    }
                });
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        if (submitCall != null && !submitCall.isCancelled()) {
            submitCall.cancel();
        }
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page tracking is paired: start here in onResume, end in onPause.
        NetworkUtil.onPageStart(PerfectInfoFragment.class.getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        NetworkUtil.onPageEnd(PerfectInfoFragment.class.getSimpleName());
    }
}

/*
 * Shows the logged-in user's profile from UserSession and sends each change to the server as soon
 * as it is made. refreshUserInfo fills the views from the session on view creation and on every
 * resume. Clicks open the avatar picker, or open InputDataFragment after setting inputType. The
 * "EDITNAME", "AVATAID" and "AVATARES" events bring edits back. The name, phoneNo, qqNo and
 * avataId fields hold the values updateUserInfo sends, and these are saved to the session and
 * announced with "CHANGENAME" and "CHANGEPIC" only when the server reports success.
 */
package com.valvotro.ewt360.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvotro.base.BaseFragment;
import com.valvotro.ewt360.R;
import com.valvotro.ewt360.protocol.action.ActionCallback;
import com.valvotro.ewt360.ui.activity.CustomTitleActivity;
import com.valvotro.ewt360.ui.activity.UniversalActivity;
import com.valvotro.ewt360.ui.widget.SimpleTextWatcher;
import com.valvotro.ewt360.user.UserSession;
import com.valvotro.ewt360.utils.NetworkUtil;

import java.util.HashMap;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.xutils.common.Callback;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class PersonInformationFragment extends BaseFragment {
    @ViewInject(R.id.img_headpicture)
    ImageView headImage;
    @ViewInject(R.id.txt_phonename)
    TextView nameText;
    @ViewInject(R.id.txt_QQNo_value)
    TextView qqText;
    @ViewInject(R.id.txt_phoneNo_Value)
    TextView phoneText;
    @ViewInject(R.id.layout_phoneNo)
    RelativeLayout phoneLayout;

    private Callback.Cancelable updateCall;

    /**
     * Starts as "p1" and is replaced only by a session id that maps to a known avatar drawable, or
     * by an avatar event.
     */
    private String avataId = "p1";
    private String name = "", phoneNo = "", qqNo = "";
    /**
     * inputType records which field the input screen was opened for, so the "EDITNAME" result is
     * applied to that field.
     */
    private String inputType = "", extraInfo = "";
    Map<String, Integer> avataResIds = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_personinformation, container, false);
        x.view().inject(this, view);
        return view;
    }

    private SimpleTextWatcher nameWatcher = new SimpleTextWatcher() {
        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    /**
     * Reloads the name, phone and QQ fields from the session and redraws the views. An empty value
     * shows no_content, in gray for name and QQ, and otherwise the value is shown in blue. An
     * empty phone hides the whole phone row instead.
     */
    void refreshUserInfo() {
        String userAvataId = UserSession.getAvataId(getActivity());
        name = UserSession.getRealName(getActivity());
        phoneNo = UserSession.getPhone(getActivity());
        qqNo = UserSession.getQq(getActivity());
        nameText.addTextChangedListener(nameWatcher);
        // Only ids longer than one character that have an entry in NetworkUtil.avataResIds replace
        // the image and avataId. For example, an empty or unknown id keeps "p1" and the layout's
        // default image.
        if (userAvataId.length() > 1) {
            Integer id = NetworkUtil.avataResIds.get(userAvataId);
            if (id != null) {
                avataId = userAvataId;
                headImage.setImageResource(id);
            }

        }
        if (UserSession.getRealName(getActivity()).length() != 0) {
            nameText.setText(UserSession.getRealName(getActivity()));
            nameText.setTextColor(0xFF4096EE);
        } else {
            nameText.setText(R.string.no_content);
            nameText.setTextColor(Color.GRAY);
        }
        if (UserSession.getPhone(getActivity()).length() != 0) {
            phoneText.setText(UserSession.getPhone(getActivity()));
            phoneText.setTextColor(0xFF4096EE);
            phoneLayout.setVisibility(View.VISIBLE);
        } else {
            phoneLayout.setVisibility(View.GONE);
            phoneText.setText(R.string.no_content);
        }
        if (UserSession.getQq(getActivity()).length() != 0) {
            qqText.setText(UserSession.getQq(getActivity()));
            qqText.setTextColor(0xFF4096EE);
        } else {
            qqText.setText(R.string.no_content);
            qqText.setTextColor(Color.GRAY);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        refreshUserInfo();

        // Shows the province and the grade name for the user group, falling back to a fixed label
        // when that name is empty. The graduation year is shown as a date, so "2020" becomes
        // "2020-09-01", and no year leaves the text empty.
        TextView areaView = (TextView) view.findViewById(R.id.txt_province_value);
        areaView.setText(NetworkUtil.getProvinceName(getResources(), UserSession.getProvince(getActivity())));
        TextView gradeView = (TextView) view.findViewById(R.id.txt_register_grade_value);
        String grade = NetworkUtil.getGradeName(getResources(), UserSession.getUserGroup(getActivity()));
        if (grade.isEmpty()) {
            gradeView.setText("普通会员");
        } else {
            gradeView.setText(grade);
        }
        TextView periodView = (TextView) view.findViewById(R.id.txt_register_period_value);
        if (UserSession.getGradYear(getActivity()).length() > 0) {
            periodView.setText(UserSession.getGradYear(getActivity()) + "-09-01");
        } else {
            periodView.setText("");
        }
        // Re-reads the same session values refreshUserInfo just loaded, and also takes extraInfo
        // from the region.
        name = UserSession.getRealName(getActivity());
        phoneNo = UserSession.getPhone(getActivity());
        qqNo = UserSession.getQq(getActivity());
        extraInfo = UserSession.getRegion(getActivity());
    }

    /**
     * Applies the returned text to the field named by inputType and sends the whole profile at
     * once. A result arriving with any other inputType changes nothing.
     */
    @Subscriber(tag = "EDITNAME")
    public void onSelectName(String result) {
        if (inputType == "Name") {
            nameText.setText(result);
            name = result;
            updateUserInfo();

        }
        if (inputType == "PhoneNo") {
            phoneText.setText(result);
            phoneNo = result;
            updateUserInfo();
        }
        if (inputType == "QQNo") {
            qqText.setText(result);
            qqNo = result;
            updateUserInfo();
        }
    }

    @Subscriber(tag = "AVATAID")
    public void onSelectAvataId(String id) {
        avataId = id;
    }

    /**
     * Unlike "AVATARES", the "AVATAID" subscriber only stores the id. This subscriber maps the
     * resource back to its id through getAvataIdByRes and sends the update immediately.
     */
    @Subscriber(tag = "AVATARES")
    public void onSelectAvataRes(Integer id) {
        headImage.setImageResource(id);
        avataId = NetworkUtil.getAvataIdByRes(NetworkUtil.avataResIds, id);
        updateUserInfo();
    }

    @Event(value = {R.id.layout_person, R.id.layout_name, R.id.layout_QQNo}, type = View.OnClickListener.class)
    private void onClick(View view) {
        // This bundle is shared by the name and QQ cases; the avatar case builds its own.
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            case R.id.layout_person:
                Bundle bundle1 = new Bundle();
                bundle1.putString("AVATAID", avataId);
                UniversalActivity.launch(getActivity(), getString(R.string.avata), AvataFragment.class.getName(), bundle1);
                break;
            case R.id.layout_name:
                inputType = "Name";
                bundle.putString("EDITNAME", UserSession.getRealName(getActivity()));
                bundle.putString("InputType", inputType);
                CustomTitleActivity.start(getActivity(), "", InputDataFragment.class.getName(), bundle);
                break;
            case R.id.layout_QQNo:
                inputType = "QQNo";
                bundle.putString("EDITNAME", UserSession.getQq(getActivity()));
                bundle.putString("InputType", inputType);
                CustomTitleActivity.start(getActivity(), "", InputDataFragment.class.getName(), bundle);
                break;
        }
    }

    /**
     * Sends the current field values rather than the session's values, so a name edit goes out
     * with the stored phone, QQ and avatar. The handle is kept so onDestroy can cancel the
     * request.
     */
    void updateUserInfo() {
        String userId = UserSession.getUserId(getActivity());
        updateCall = ApiRequests.updateProfile(name, phoneNo, qqNo, avataId, userId, new ActionCallback(getActivity()) {
            @Override
            public void onResult(boolean success, int code, String msg, String... params) {
                // The session is saved and both change events are posted only when the server accepts the update.
                if (success) {
                    UserSession.saveUserInfo(getActivity(), avataId, qqNo, name, phoneNo);
                    EventBus.getDefault().post(name, "CHANGENAME");
                    EventBus.getDefault().post(avataId, "CHANGEPIC");
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        if (updateCall != null && !updateCall.isCancelled()) {
            updateCall.cancel();
        }
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume picks up session changes made while another screen was on top.
        refreshUserInfo();
    }
}

/*
 * Shows the signed-in forum user's profile (userName, jinbi, group and avatar) and routes taps on
 * its rows to edit or navigation screens. onResume fills userInfo from the "FORUM_USERINFO"
 * preference string, or calls loadUserInfo when that string is empty; loadUserInfo stores the raw
 * response back under the same key, and showUserInfo binds the parsed result either way. onResume
 * also decides whether the nickname can be edited from a per-user "canUpdate" preference, and asks
 * the server through loadHomeInfo only while that value is "0". Changing the avatar runs from
 * openImagePicker through onActivityResult to ClipPictureActivity. onDestroy cancels both pending
 * requests.
 */
package com.valvotro.ewtforum.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.valvotro.ewt360.R;
import com.valvotro.ewt360.account.AccountUtils;
import com.valvotro.ewt360.protocol.action.ActionCallback;
import com.valvotro.ewt360.utils.PrefUtils;
import com.valvotro.ewtforum.account.ForumNavigator;
import com.valvotro.ewtforum.account.UserSession;
import com.valvotro.ewtforum.activity.ClipPictureActivity;
import com.valvotro.ewtforum.activity.MultiImageSelectorActivity;
import com.valvotro.ewtforum.activity.UniversalActivity;
import com.valvotro.ewtforum.data.parser.ForumResponseParser;
import com.valvotro.ewtforum.entitys.ForumUserInfo;
import com.valvotro.ewtforum.protocol.action.impl.ForumActionImpl;

import java.util.ArrayList;
import java.util.Iterator;

import org.xutils.common.Callback;

/**
 * 个人详情
 */

public class PersonalDetailsFragment extends BaseFragment implements View.OnClickListener {

    private ImageView headerImage;
    private TextView nickName;
    private ImageView rightImage;
    private TextView gold;
    private TextView membershipGrade;
    /**
     * Handle of the pending loadProfile request, kept so onDestroy can cancel it.
     */
    private Callback.Cancelable userInfoCall;
    /**
     * Handle of the pending loadHomeInfo request started in onResume, also cancelled in onDestroy.
     */
    private Callback.Cancelable canUpdateCall;
    /**
     * Stays null until the cache or the server supplies a parsed profile; onClick and
     * onActivityResult check for null before reading it.
     */
    private ForumUserInfo userInfo;

    /**
     * Tags the picker launch so that onActivityResult acts only on results coming back from that
     * launch.
     */
    private final int requestCode = 3;
    /**
     * Gates the nickname-edit tap in onClick; onResume sets it from the canUpdate preference or
     * the server reply.
     */
    private boolean editable = true;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // These views are used later by showUserInfo and the onResume callbacks, which both run
        // after this method.
        headerImage = view.findViewById(R.id.header_image);
        nickName = view.findViewById(R.id.nick_name);
        rightImage = view.findViewById(R.id.right_image);
        gold = view.findViewById(R.id.gold);
        membershipGrade = view.findViewById(R.id.membership_grade);

        // All four rows share this fragment as listener, and onClick tells them apart by view id.
        view.findViewById(R.id.update_headerimage).setOnClickListener(this);
        view.findViewById(R.id.update_nick_name).setOnClickListener(this);
        view.findViewById(R.id.gold_line).setOnClickListener(this);
        view.findViewById(R.id.membership_grade_line).setOnClickListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.person_detail, container, false);
    }

    /**
     * Does nothing while userInfo is null. The group row is set to groupId first, and groupName
     * then replaces it; if that second call throws, groupId stays shown. The avatar bitmap cached
     * in UserSession is used when present; otherwise it is loaded from userInfo.avatar and set in
     * the callback.
     */
    private void showUserInfo() {
        if (userInfo != null) {
            nickName.setText(userInfo.userName);
            gold.setText(userInfo.jinbi);
            membershipGrade.setText(userInfo.groupId);
            try {
                membershipGrade.setText(userInfo.groupName);
            } catch (Exception e) {
            }
            if (UserSession.getInstance(getActivity().getApplicationContext()).getAvatar() == null) {
                UserSession.getInstance(getActivity().getApplicationContext())
                        .loadAvatar(getActivity().getApplicationContext(), userInfo.avatar, new UserSession.AvatarCallback() {
                            @Override
                            public void onAvatarLoaded() {
                                // The avatar callback can arrive after the fragment has detached,
                                // and getActivity() returns null at that point.
                                if (getActivity() == null) {
                                    return;
                                }
                                headerImage.setImageBitmap(UserSession.getInstance(getActivity().getApplicationContext()).getAvatar());
                            }
                        });
            } else {
                headerImage.setImageBitmap(UserSession.getInstance(getActivity().getApplicationContext()).getAvatar());
            }
        }
    }

    /**
     * Requests the profile for the session user. On success it parses the response and caches the
     * raw text under "FORUM_USERINFO", so the next onResume skips the request. It then saves wenli
     * through AccountUtils and shows the data.
     */
    public void loadUserInfo() {
        userInfoCall = ForumActionImpl.getInstance(getActivity())
                .loadProfile(UserSession.getInstance(getActivity()).getUserId(), new ActionCallback(getActivity()) {
                    @Override
                    public void onResult(boolean success, int code, String response, String... args) {
                        // Failed requests and replies that arrive after the fragment has detached
                        // are ignored.
                        if (PersonalDetailsFragment.this.getActivity() != null && success) {
                            userInfo = ForumResponseParser.parseUserInfo(response);
                            PrefUtils.put(PersonalDetailsFragment.this.getActivity(), "FORUM_USERINFO", response);
                            AccountUtils.saveWenli(PersonalDetailsFragment.this.getActivity(), userInfo.wenli);
                            showUserInfo();
                        }
                    }
                });
    }

    /**
     * Opens the picker with the camera option and a limit of one image. Its result comes back
     * through onActivityResult with this fragment's requestCode.
     */
    public void openImagePicker() {
        Intent intent = new Intent(getActivity(), MultiImageSelectorActivity.class);

        // whether show camera
        intent.putExtra("show_camera", true);

        // max select image amount
        intent.putExtra("max_select_count", 1);

        // select mode
        intent.putExtra("select_count_mode", 1);

        startActivityForResult(intent, requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled picks are ignored.
        if (requestCode == this.requestCode && resultCode == Activity.RESULT_OK) {
            ArrayList<String> result = data.getStringArrayListExtra("select_result");

            for (Iterator<String> it = result.iterator(); it.hasNext(); ) {
                String path = "file://" + it.next();

                Intent mClipIntent = new Intent(getActivity(), ClipPictureActivity.class);
                mClipIntent.putExtra("path", path);
                // The current avatar URL goes along with the path, or null if the profile has not
                // loaded yet.
                mClipIntent.putExtra("url", userInfo != null ? userInfo.avatar : null);
                startActivity(mClipIntent);
            }
        }
        // The superclass is called for every result, including results this fragment ignores.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        // Cancels requests that are still running when the fragment is destroyed.
        if (canUpdateCall != null) {
            canUpdateCall.cancel();
        }
        if (userInfoCall != null) {
            userInfoCall.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        // Glide's memory cache is cleared on every resume, so images are not served from that
        // in-memory cache afterwards.
        Glide.get(getActivity().getApplicationContext()).clearMemory();
        // An empty cached string means there is no stored profile. UpdateNicknameFragment empties
        // it after a successful rename, so returning here fetches the new name from the server.
        if (PrefUtils.get(getActivity(), "FORUM_USERINFO", "").toString().equals("")) {
            loadUserInfo();
        } else {
            userInfo = ForumResponseParser.parseUserInfo(PrefUtils.get(getActivity(), "FORUM_USERINFO", "").toString());
            showUserInfo();
        }

        // The key is the user id followed by "canUpdate", for example "123canUpdate", and it
        // defaults to "0". A value of "0" asks the server, "2" locks editing, and any other value
        // allows editing without a request.
        String canUpdate = PrefUtils.get(getActivity(), AccountUtils.getUserId(getActivity()) + "canUpdate", "0").toString();
        if (canUpdate.equals("0")) {
            canUpdateCall = ForumActionImpl.getInstance(getActivity())
                    .loadHomeInfo(UserSession.getInstance(getActivity()).getUserId(), new ActionCallback(getActivity()) {
                        @Override
                        public void onResult(boolean success, int code, String response, String... args) {
                            if (PersonalDetailsFragment.this.getActivity() != null) {
                                // A 200 reply allows editing for this visit only, because nothing
                                // is stored and the next resume asks again. Any other code stores
                                // "2", so later resumes lock editing without asking.
                                if (code == 200) {
                                    editable = true;
                                    rightImage.setVisibility(View.VISIBLE);
                                } else {
                                    PrefUtils.put(
                                            PersonalDetailsFragment.this.getActivity(),
                                            AccountUtils.getUserId(PersonalDetailsFragment.this.getActivity()) + "canUpdate",
                                            "2");
                                    editable = false;
                                    nickName.setTextColor(PersonalDetailsFragment.this.getActivity().getResources().getColor(R.color.gray));
                                    rightImage.setVisibility(View.GONE);
                                }
                            }
                        }
                    });
        } else if (canUpdate.equals("2")) {
            // Locked state: the nickname is grayed, the arrow is hidden, and onClick ignores taps
            // on the nickname row.
            editable = false;
            nickName.setTextColor(getActivity().getResources().getColor(R.color.gray));
            rightImage.setVisibility(View.GONE);
        } else {
            editable = true;
            rightImage.setVisibility(View.VISIBLE);
        }

        super.onResume();
    }

    /**
     * A nickname tap opens UniversalActivity hosting UpdateNicknameFragment, but only when editing
     * is allowed and the profile has loaded. The current name goes in the "nickName" argument,
     * which that fragment uses to reject an unchanged name. The gold and membership rows navigate
     * through ForumNavigator with fixed arguments.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.update_nick_name) {
            if (editable && userInfo != null) {
                Bundle bundle = new Bundle();
                bundle.putString("nickName", userInfo.userName);
                UniversalActivity.startWithBundle(getActivity(), "昵称", UpdateNicknameFragment.class.getName(), bundle);
            }
        } else if (v.getId() == R.id.update_headerimage) {
            openImagePicker();
        } else if (v.getId() == R.id.gold_line) {
            ForumNavigator.getInstance(getActivity()).navigate(1, "", 25615, "", "", 0, 0, false);
        } else if (v.getId() == R.id.membership_grade_line) {
            ForumNavigator.getInstance(getActivity()).navigate(1, "", 52179, "", "", 0, 0, false);
        }
    }
}

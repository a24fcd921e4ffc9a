/*
 * Shows the signed-in user's forum profile, including nickname, gold, grade and avatar, and sends
 * taps on its rows to editing screens or forum posts. On every resume it reads cached profile JSON
 * from shared preferences under "FORUM_USERINFO", or fetches it from the server when that entry is
 * empty, and then fills the views through showUserInfo. It also decides whether the nickname can
 * be edited, using a per-user "canUpdate" preference and asking the server while that preference
 * is still "0". A new avatar is chosen in the image selector and then handed to the clip screen.
 * onDestroy cancels both network requests.
 */
package com.valvotro.ewt360.forum.view.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvotro.android.imageloader.ImageLoaderFactory;
import com.valvotro.android.muliimage.view.MultiImageSelectorActivity;
import com.valvotro.android.muliimage.view.MultiImageSelectorFragment;
import com.valvotro.commom.account.AccountPrefs;
import com.valvotro.commom.protocol.action.ApiCallback;
import com.valvotro.commom.utils.SpUtils;
import com.valvotro.commom.utils.ToastUtils;
import com.valvotro.ewt360.forum.ForumNavigator;
import com.valvotro.ewt360.forum.ForumSession;
import com.valvotro.ewt360.forum.R;
import com.valvotro.ewt360.forum.data.ForumJsonParser;
import com.valvotro.ewt360.forum.model.ForumUserInfo;
import com.valvotro.ewt360.forum.protocol.action.impl.ForumActionImpl;
import com.valvotro.ewt360.forum.view.activity.ClipPictureActivity;
import com.valvotro.ewt360.forum.view.activity.PersonalDetailsActivity;
import com.valvotro.moses.annotation.AliasName;
import com.orhanobut.logger.Logger;

import java.util.List;

import org.xutils.common.Callback;
import org.xutils.x;

/**
 * Description:个人详细信息
 **/
@AliasName("forum_personal_details_page")
public class PersonalDetailsFragment extends ForumBaseFragment implements View.OnClickListener {

    private ImageView headerImage;
    private TextView nickNameView;
    private TextView goldView;
    private TextView gradeView;


    /**
     * Handle of the profile request, kept so onDestroy can cancel it.
     */
    private Callback.Cancelable userInfoRequest;
    /**
     * Parsed profile. It stays null until the cache is read or the request succeeds, so onClick
     * and onActivityResult check it before use.
     */
    private ForumUserInfo userInfo;
    /**
     * Request code that onActivityResult matches against the picker's result.
     */
    private final int imagePickRequestCode = 3;
    /**
     * Whether tapping the nickname row opens the edit screen. onResume sets it from the preference
     * or from the server reply.
     */
    private boolean canEditNickname = true;
    private ImageView rightImage;
    /**
     * Handle of the notification request that decides nickname editing, cancelled in onDestroy.
     */
    private Callback.Cancelable canUpdateRequest;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.forum_person_detail, container, false);
    }

    /**
     * All four rows share this fragment as their click listener, and onClick tells them apart by
     * view id.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        headerImage = (ImageView) view.findViewById(R.id.header_image);
        nickNameView = (TextView) view.findViewById(R.id.nick_name);
        rightImage = (ImageView) view.findViewById(R.id.right_image);
        goldView = (TextView) view.findViewById(R.id.gold);
        gradeView = (TextView) view.findViewById(R.id.membership_grade);

        view.findViewById(R.id.update_headerimage).setOnClickListener(this);
        view.findViewById(R.id.update_nick_name).setOnClickListener(this);
        view.findViewById(R.id.gold_line).setOnClickListener(this);
        view.findViewById(R.id.membership_grade_line).setOnClickListener(this);
    }

    @Override
    public void onResume() {
        ImageLoaderFactory.getInstance().resumeRequests(mContext);
        // An empty cache means nothing was stored yet, or the nickname screen cleared it after a
        // change. In that case the profile is reloaded from the server; otherwise the cached JSON
        // is parsed with no network call.
        if (SpUtils.getShare(getActivity(), "FORUM_USERINFO", "").toString().equals("")) {
            loadUserInfo();
        } else {
            userInfo = ForumJsonParser.parseUserInfo(SpUtils.getShare(getActivity(), "FORUM_USERINFO", "").toString());
            showUserInfo();
        }

        // The key is the user id followed by "canUpdate" and defaults to "0". "0" means not yet
        // known, "2" is stored after the server refuses, and any other value enables editing.
        String canUpdate = SpUtils.getShare(getActivity(), AccountPrefs.getUserId(getActivity()) + "canUpdate", "0").toString();
        if (canUpdate.equals("0")) {
            // Only a refusal is written back. A code-200 reply leaves the key at "0", so this
            // request runs again on the next resume.
            canUpdateRequest = ForumActionImpl.getInstance(getActivity()).getNotifications(ForumSession.getInstance(getActivity()).getSavedToken(), new ApiCallback(getActivity()) {
                @Override
                public void onResult(boolean success, int code, String msg, String... extra) {
                    // The reply can arrive after the fragment is detached; a null activity stops
                    // the callback before it touches views or preferences.
                    if (getActivity() == null) {
                        return;
                    }
                    if (code == 200) {
                        canEditNickname = true;
                        rightImage.setVisibility(View.VISIBLE);
                    } else {
                        SpUtils.putShare(getActivity(), AccountPrefs.getUserId(getActivity()) + "canUpdate", "2");
                        canEditNickname = false;
                        nickNameView.setTextColor(getActivity().getResources().getColor(R.color.gray));
                        rightImage.setVisibility(View.GONE);
                    }
                }
            });

        } else if (canUpdate.equals("2")) {
            canEditNickname = false;
            nickNameView.setTextColor(getActivity().getResources().getColor(R.color.gray));
            rightImage.setVisibility(View.GONE);
        } else {
            canEditNickname = true;
            rightImage.setVisibility(View.VISIBLE);
        }

        super.onResume();
    }

    /**
     * 加载用户信息
     */
    public void loadUserInfo() {

        // On success, msg is the profile JSON. It is parsed into userInfo and stored under the
        // cache key so later resumes skip this request, and its wenli value is saved to account
        // prefs before the views are filled.
        userInfoRequest = ForumActionImpl.getInstance(getActivity()).getProfile(ForumSession.getInstance(getActivity()).getSavedToken(),
                new ApiCallback(getActivity()) {
                    @Override
                    public void onResult(boolean success, int code, String msg, String... extra) {
                        if (getActivity() == null) {
                            return;
                        }

                        if (success) {
                            userInfo = ForumJsonParser.parseUserInfo(msg);
                            SpUtils.putShare(getActivity(), "FORUM_USERINFO", msg);
                            AccountPrefs.setWl(getActivity(), userInfo.wenli);
                            showUserInfo();
                        }
                    }
                });

    }


    /**
     * Does nothing while userInfo is null. The avatar bitmap is cached in the ForumSession
     * singleton, so it is downloaded once through loadAvatar and reused on later calls.
     */
    private void showUserInfo() {
        if (userInfo != null) {
            nickNameView.setText(userInfo.userName);
            goldView.setText(userInfo.jinbi);
            gradeView.setText(userInfo.groupId);
            // The groupId text set above is replaced by groupName when this call completes; if it
            // throws, the exception is only logged and groupId stays on screen.
            try {
                gradeView.setText(userInfo.groupName);
            } catch (Exception e) {
                Logger.e(e);
            }

            // With no cached bitmap, the avatar URL is loaded and the view is set in the callback;
            // otherwise the cached bitmap is shown at once.
            if (ForumSession.getInstance(x.app()).getCachedImage() == null) {
                ForumSession.getInstance(x.app()).loadAvatar(x.app(), userInfo.avatar, new ForumSession.ImageLoadCallback() {
                    @Override
                    public void onLoaded() {
                        headerImage.setImageBitmap(ForumSession.getInstance(x.app()).getCachedImage());
                    }
                });
            } else {

                headerImage.setImageBitmap(ForumSession.getInstance(x.app()).getCachedImage());
            }
        }
    }

    /**
     * 更换头像
     */
    public void openImagePicker() {
        // The selector offers the camera, allows at most one image, and reports back to
        // onActivityResult under imagePickRequestCode.
        Intent intent = new Intent(getActivity(), MultiImageSelectorActivity.class);

        intent.putExtra("show_camera", true);

        intent.putExtra("max_select_count", 1);
        intent.putExtra("select_count_mode", MultiImageSelectorFragment.MODE_MULTI);

        startActivityForResult(intent, imagePickRequestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == imagePickRequestCode && resultCode == Activity.RESULT_OK) {
            List<String> imagePaths = data.getStringArrayListExtra("select_result");

            //图片剪切
            for (String selectedImage : imagePaths) {
                Intent clip = new Intent(getActivity(), ClipPictureActivity.class);
                String url = "file://" + selectedImage;
                clip.putExtra("path", url);
                if (userInfo != null) {
                    clip.putExtra("url", userInfo.avatar);
                } else {
                    clip.putExtra("url", "");
                }
                startActivity(clip);
            }
        }
        // Called after the picker result is handled, so the base class still receives every
        // result.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        // The toast does not stop the click. The nickname branch checks userInfo again, and the
        // other branches do not read it.
        if (userInfo == null) {
            ToastUtils.showToast(mContext, "");
        }
        // The edit screen opens only when editing is allowed and a profile is loaded, and it
        // receives the current user name.
        if (v.getId() == R.id.update_nick_name) {
            if (canEditNickname && userInfo != null) {
                Bundle bundle1 = new Bundle();
                bundle1.putString("nickName", userInfo.userName);
                PersonalDetailsActivity.start(mContext, userInfo.userName);
            }
        } else if (v.getId() == R.id.update_headerimage) {
            openImagePicker();
        } else if (v.getId() == R.id.gold_line) {
            // The gold row and the grade row each open their own fixed forum post through the
            // navigator.
            ForumNavigator.getInstance(getActivity()).openPostDetail(1, "", 25615, "", "", 0, 0, false);
        } else if (v.getId() == R.id.membership_grade_line) {
            ForumNavigator.getInstance(getActivity()).openPostDetail(1, "", 52179, "", "", 0, 0, false);
        }
    }

    /**
     * Cancelling both requests stops their callbacks after destruction; the callbacks also return
     * early when the activity is null.
     */
    @Override
    public void onDestroy() {
        if (canUpdateRequest != null) {
            canUpdateRequest.cancel();
        }

        if (userInfoRequest != null) {
            userInfoRequest.cancel();
        }
        super.onDestroy();
    }
}

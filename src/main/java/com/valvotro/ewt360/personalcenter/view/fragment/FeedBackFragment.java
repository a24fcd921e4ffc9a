/*
 * A feedback form: the user types up to 200 characters, attaches up to 10 images from a picker,
 * and submits through a button that lives in the host activity's layout. Submitting shows a
 * loading dialog and sends the text, the images, a transformed user id and client info through
 * FeedbackUploader to the CommitAdvice endpoint. uploadCallback handles the result, and on a
 * parsed success it clears the form and asks the list page below to reload. The selected paths are
 * one list shared with PicturePickerAdapter, so each change to it is followed by
 * notifyDataSetChanged. A layout-change listener on the root view refreshes the list when the view
 * grows by more than a third of its height.
 */
package com.valvotro.ewt360.personalcenter.view.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.valvotro.android.muliimage.view.MultiImageSelectorActivity;
import com.valvotro.android.muliimage.view.MultiImageSelectorFragment;
import com.valvotro.commom.account.AccountPrefs;
import com.valvotro.commom.base.BasePresenterFragment;
import com.valvotro.commom.protocol.ApiUrls;
import com.valvotro.commom.ui.dialog.DialogFactory;
import com.valvotro.commom.ui.widget.HorizontalRecyclerView;
import com.valvotro.commom.utils.DeviceInfo;
import com.valvotro.ewt360.R;
import com.valvotro.ewt360.core.forum.IForumManager;
import com.valvotro.ewt360.core.router.Router;
import com.valvotro.ewt360.personalcenter.adapter.PicturePickerAdapter;
import com.valvotro.ewt360.personalcenter.invite.InviteParser;
import com.valvotro.ewt360.personalcenter.utils.FeedbackUploader;
import com.valvotro.moses.annotation.AliasName;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.Subscriber;
import org.xutils.common.Callback;

@AliasName("person_center_feed_back_page")
public class FeedBackFragment extends BasePresenterFragment implements View.OnLayoutChangeListener, PicturePickerAdapter.PicturePickerListener {

    @BindView(R.id.et_post_content)
    public EditText mEtPostContent;
    @BindView(R.id.horizontallistview1)
    public HorizontalRecyclerView mHorizontallistview;
    @BindView(R.id.number_words)
    public TextView mNumberWords;
    @BindView(R.id.id_stickynavlayout_viewpager)
    public ViewPager mViewPager;

    /**
     * Found in the host activity rather than in this fragment's layout, so that activity must
     * contain the view button3.
     */
    private TextView submitButton;
    /**
     * Request code for the image picker. onActivityResult compares against it through
     * this.requestCode because its parameter of the same name shadows the field.
     */
    private final int requestCode = 3;
    private PicturePickerAdapter imageAdapter;
    /**
     * The same list instance is handed to PicturePickerAdapter in initImageList, so clearing or
     * filling it here changes what the adapter shows once it is notified.
     */
    private ArrayList<String> selectedImagePaths;

    private Dialog loadingDialog;
    private FragmentPagerAdapter pagerAdapter;

    /**
     * Single-slot array backing the pager adapter, whose length is the page count. Slot 0 is also
     * used to reload the list after a successful submit.
     */
    private FeedBackListFragment[] listFragments = new FeedBackListFragment[1];

    /**
     * 有新的图片列表的事件
     */
    @Subscriber(tag = "list_refresh")
    public void listRefresh(String cmd) {
        // Only repaints the strip; the path list itself is not changed here.
        imageAdapter.notifyDataSetChanged();
    }

    /**
     * 上传文本以及图片消息
     */
    private void uploadFeedback(Context context, ArrayList<String> localImagePaths,
                                String uid, String content, String clientInfo,
                                final Callback.CommonCallback<String> callback) {
        // If the uploader throws before starting, the callback gets onError and onFinished
        // directly. The loading dialog is therefore dismissed the same way as for a failure
        // reported later.
        try {
            FeedbackUploader.uploadFeedback(context, localImagePaths, uid, content, clientInfo,
                    ApiUrls.ewtApiUrl().concat("CommitAdvice"), callback);
        } catch (Exception e) {
            Logger.e(e);
            callback.onError(e, false);
            callback.onFinished();
        }
    }

    /**
     * 反馈
     */
    Callback.CommonCallback<String> uploadCallback = new Callback.CommonCallback<String>() {
        @Override
        public void onSuccess(String result) {
            // The raw response is checked by InviteParser. Only its success branch clears the text
            // and images; its failure branch shows the parsed message and keeps the form as it is.
            InviteParser.parseAidResponse(result, new InviteParser.InviteCallback() {
                @Override
                public void onSuccess(Object response) {
                    Toast.makeText(getActivity(),
                            getString(com.valvotro.ewt360.personalcenter.R.string.feedback_success), Toast.LENGTH_SHORT).show();
                    mEtPostContent.setText("");
                    // Clearing the shared list and then notifying empties the image strip.
                    selectedImagePaths.clear();
                    imageAdapter.notifyDataSetChanged();
                    if (listFragments[0] != null) {
                        listFragments[0].requestAdvice();
                    }
                }

                @Override
                public void onFailure(String message) {
                    Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                }
            });
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            Toast.makeText(getActivity(),
                    "", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancelled(Callback.CancelledException cex) {
            Toast.makeText(getActivity(),
                    "", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onFinished() {
            // Closes the dialog that the submit click showed. uploadFeedback also reaches this
            // directly when the uploader throws.
            loadingDialog.dismiss();
        }
    };

    /**
     * Returns null after a toast when the text is blank or only whitespace. Otherwise it removes
     * every single quote and then trims, so "  it's fine " becomes "its fine".
     */
    private String getInputContent() {
        String content = mEtPostContent.getText().toString();
        if (content.trim().equals("")) {
            Toast.makeText(getActivity(), "还没有输入反馈哟", Toast.LENGTH_SHORT).show();
            return null;
        }

        content = content.replace("'", "").trim();
        return content;
    }


    /**
     * 初始化图片列表
     */
    private void initImageList() {
        // Created here, before the adapter, and never reassigned, so all later code works on this
        // one instance.
        selectedImagePaths = new ArrayList<>();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mHorizontallistview.setLayoutManager(layoutManager);
        // The listener only forwards to this fragment's own onItemClick and onAddClick.
        imageAdapter = new PicturePickerAdapter(getActivity(),
                selectedImagePaths, new PicturePickerAdapter.PicturePickerListener() {
            @Override
            public void onItemClick(int position) {
                FeedBackFragment.this.onItemClick(position);
            }

            @Override
            public void onAddClick() {
                FeedBackFragment.this.onAddClick();
            }
        });
        mHorizontallistview.setAdapter(imageAdapter);
    }

    /**
     * 打开图片选择器
     */
    @Override
    public void onAddClick() {
        Intent intent = new Intent(getActivity(), MultiImageSelectorActivity.class);
        // whether show camera
        intent.putExtra("show_camera", true);
        // max select image amount
        intent.putExtra("max_select_count", 10);
        // select mode
        intent.putExtra("select_count_mode", MultiImageSelectorFragment.MODE_MULTI);
        // default select images (support array list)
        if (selectedImagePaths != null && selectedImagePaths.size() > 0) {
            ArrayList<String> tmpList = new ArrayList<>();
            for (String path : selectedImagePaths) {
                tmpList.add(path.replace("file://", ""));
            }
            intent.putExtra("default_list", tmpList);
        }

        startActivityForResult(intent, requestCode);
    }

    /**
     * 图片选择器的回调
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        /**
         * 选择照片后，将已选择照片显示到滑动条
         */
        if (requestCode == this.requestCode && resultCode == Activity.RESULT_OK) {
            selectedImagePaths.clear();
            List<String> patList = data.getStringArrayListExtra("select_result");
            for (String tmpPath : patList) {
                selectedImagePaths.add(tmpPath + "");
            }
            imageAdapter.setPicPaths(selectedImagePaths);
            imageAdapter.notifyDataSetChanged();
            // After a one-second delay, scrolls to the position equal to the image count, which is
            // just past the last image path.
            mHorizontallistview.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mHorizontallistview.scrollToPosition(selectedImagePaths.size());
                }
            },1000);
        }
    }

    /**
     * 启动大图展示图片列表
     */
    @Override
    public void onItemClick(int position) {
        ((IForumManager) Router.getInstance().build("/forum/defaultProvider").navigation())
                .openImagePagerActivity(mContext, position, selectedImagePaths);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Added on every resume; View.addOnLayoutChangeListener ignores a listener that is already
        // registered.
        mView.addOnLayoutChangeListener(this);
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected int getLayoutId() {
        return com.valvotro.ewt360.personalcenter.R.layout.feedback_detail;
    }

    @Override
    protected void initEventAndData() {
        // The threshold is a third of the height read here, so 1800 gives 600. Both values are set
        // only in this method, and onLayoutChange compares bottom-edge shifts against the
        // threshold.
        viewHeight = getHeight();
        keyboardThreshold = viewHeight / 3;

        initImageList();
        loadingDialog = DialogFactory.createProgressDialog(getActivity(), "");

        submitButton = (TextView) getActivity().findViewById(com.valvotro.ewt360.personalcenter.R.id.button3);
        submitButton.setText("");
        submitButton.setVisibility(View.VISIBLE);

        /**
         * 输入框输入字符统计
         */
        mEtPostContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows how many of the 200 characters are left. It can briefly go negative, for
                // example -5 after pasting 205 characters, until afterTextChanged trims the text.
                mNumberWords.setText("" + (200 - s.length()));
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    if (s.length() > 200) {
                        // setText re-enters this watcher, but the text is then exactly 200 long,
                        // so it stops there. The cursor is moved to the end because setText resets
                        // it.
                        mEtPostContent.setText(s.subSequence(0, 200));
                        mEtPostContent.setSelection(mEtPostContent.length());
                    }
                } catch (Exception e) {
                    Logger.e(e);
                }

            }
        });

        /**
         * 提交反馈
         */
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blank input stops here, before the loading dialog is shown.
                String content = getInputContent();
                if (content == null) {
                    return;
                }
                loadingDialog.show();
                // The stored user id must parse as a decimal int. It is XORed with a fixed
                // constant and sent as a decimal string, together with client info built from
                // getWidth() and getHeight().
                uploadFeedback(getActivity().getApplicationContext(), selectedImagePaths,
                        String.valueOf(Integer.parseInt(AccountPrefs.getUserId(getActivity())) ^ 0x1cce456), content,
                        DeviceInfo.buildClientInfo(getActivity(), getWidth() + "", getHeight() + ""),
                        uploadCallback);
            }
        });

        /**
         * 信息展现界面
         */
        listFragments[0] = FeedBackListFragment.getInstance();
        // Built on the activity's support fragment manager, it hands out the prebuilt instances
        // from listFragments, so the page count is that array's length, 1.
        pagerAdapter = new FragmentPagerAdapter(getActivity().getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return listFragments[position];
            }

            @Override
            public int getCount() {
                return listFragments.length;
            }
        };

        mViewPager.setAdapter(pagerAdapter);
        mViewPager.setCurrentItem(0);
    }

    @Override
    public void showLoading(String msg) {

    }

    @Override
    public void showError(int errno, String error) {

    }

    private int viewHeight = 0;
    private int keyboardThreshold = 0;

    /**
     * 键盘变化刷新界面
     */
    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Zero values are skipped so the first layout does not count. With a threshold of 600, a
        // bottom moving from 1800 to 1000 (the view shrinking) does nothing. A move from 1000 back
        // to 1800 refreshes the list's adapter.
        if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom > keyboardThreshold)) {
            // keyboard shown: nothing to refresh
        } else if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom > keyboardThreshold)) {
            if (listFragments[0] != null) {
                listFragments[0].refreshAdapter();
            }
        }
    }
}

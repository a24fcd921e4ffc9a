/*
 * Feedback screen with a text box limited to 200 characters, a horizontal strip of up to 3 picked
 * images, and a one-page ViewPager holding FeedBackListFragment. The send button belongs to the
 * host activity. Tapping it validates the text, shows a loading dialog, and passes text, image
 * paths, a transformed user id and client info to ForumActionImpl.submitAdvice with
 * uploadCallback. A success parsed from the response clears the form and makes the list fragment
 * refetch. A layout listener compares bottom-edge changes against a third of the screen height to
 * spot the keyboard closing, then refreshes the list's adapter.
 */
package com.valvotro.ewt360.ui.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.valvotro.base.BaseFragment;
import com.valvotro.ewt360.R;
import com.valvotro.ewt360.ui.widget.HorizontalRecyclerView;
import com.valvotro.ewt360.user.UserSession;
import com.valvotro.ewt360.utils.DeviceUtils;
import com.valvotro.ewtforum.util.parser.ForumResponseParser;
import com.valvotro.ewtforum.activity.ImagePagerActivity;
import com.valvotro.ewtforum.activity.MultiImageSelectorActivity;
import com.valvotro.ewtforum.adapter.ImageAdapter;
import com.valvotro.ewtforum.protocol.action.impl.ForumActionImpl;
import com.valvotro.ewtforum.views.LoadingDialogs;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.xutils.common.Callback;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class FeedBackFragment extends BaseFragment implements View.OnLayoutChangeListener {

    @ViewInject(R.id.id_stickynavlayout_viewpager)
    private ViewPager viewPager;
    private FragmentPagerAdapter pagerAdapter;
    private TextView sendButton;
    @ViewInject(R.id.et_post_content)
    private EditText contentEdit;

    private ArrayList<String> imagePaths;
    private ImageAdapter imageAdapter;
    @ViewInject(R.id.horizontallistview1)
    private HorizontalRecyclerView imageList; //已选图片的横向列表
    /**
     * Upper limit passed to the picker as max_select_count.
     */
    private final int maxCount = 3;

    @ViewInject(R.id.number_words)
    private TextView wordCountView;

    /**
     * One-slot array that the pager adapter, the layout listener and the upload callback use to
     * reach the list page; null until onViewCreated fills it.
     */
    private FeedBackListFragment[] listFragments = new FeedBackListFragment[1];
    private Dialog progressDialog;
    //返回的View
    private View rootView8;

    private int screenHeight = 0;//屏幕高度
    /**
     * Set to a third of screenHeight in onCreateView, e.g. 1920 gives 640.
     */
    private int heightThreshold = 0;//键盘高度的阀值


    //feedback content
    private String getFeedbackText() {
        // Returns null after a toast when the text is empty or only whitespace; otherwise removes
        // every single quote and then trims, e.g. " it's ok " becomes "its ok".
        String feedback = contentEdit.getText().toString();
        if (feedback.trim().equals("")) {
            Toast.makeText(getActivity(), "还没有输入反馈哟", Toast.LENGTH_SHORT).show();
            return null;
        }
        feedback = feedback.replace("'", "").trim();
        return feedback;
    }

    private void initImageList() {
        imagePaths = new ArrayList<>();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        imageList.setLayoutManager(layoutManager);
        // The adapter's add slot opens the picker, and tapping an image opens the full-screen
        // preview at that index.
        imageAdapter = new ImageAdapter(getActivity(), imagePaths, new ImageAdapter.ImageAdapterListener() {
            @Override
            public void onAddImage() {
                pickImages();
            }

            @Override
            public void onImageClick(int position) {
                previewImage(position);
            }
        });
        imageList.setAdapter(imageAdapter);
    }


    public void previewImage(final int position) {
        Intent intent = new Intent(getActivity(), ImagePagerActivity.class);
        intent.putExtra("image_urls", imagePaths);
        intent.putExtra("image_index", position);
        startActivity(intent);
    }

    /**
     * Request code 3 is the one matched in onActivityResult.
     */
    public void pickImages() {
        Intent intent = new Intent(getActivity(), MultiImageSelectorActivity.class);
        intent.putExtra("show_camera", true);
        intent.putExtra("max_select_count", maxCount);
        intent.putExtra("select_count_mode", 1);
        if (imagePaths != null && imagePaths.size() > 0) {
            ArrayList<String> realPaths = new ArrayList<String>();
            for (String path : imagePaths) {
                realPaths.add(path.replace("file://", ""));
            }
            intent.putExtra("default_list", realPaths);
        }
        startActivityForResult(intent, 3);
    }

    /**
     * The string payload is ignored; any post with this tag redraws the image strip.
     */
    @Subscriber(tag = "list_refresh")
    public void listRefresh(String msg) {
        imageAdapter.notifyDataSetChanged();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 3 && resultCode == Activity.RESULT_OK) {
            imagePaths.clear();
            List<String> paths = data.getStringArrayListExtra("select_result");
            for (String path : paths) {
                imagePaths.add("file://" + path);
            }
            imageAdapter.setImages(imagePaths);
            imageAdapter.notifyDataSetChanged();
            // Scrolls the strip toward its end after a one-second delay.
            imageList.postDelayed(new Runnable() {
                @Override
                public void run() {
                    imageList.scrollToPosition(imagePaths.size());
                }
            }, 1000);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView8 = inflater.inflate(R.layout.feedback_detail, container, false);
        x.view().inject(this, rootView8);
        screenHeight = getScreenHeight();
        // Used by onLayoutChange to tell a keyboard show or hide apart from smaller layout shifts.
        heightThreshold = screenHeight / 3;
        initImageList();
        EventBus.getDefault().register(this);
        return rootView8;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // A bottom edge that shrinks by more than the threshold means the keyboard opened, and one
        // that grows by more means it closed; e.g. with a threshold of 640, a bottom of 1000
        // rising to 1800 refreshes the list, and zero values from a first layout are skipped.
        if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom > heightThreshold)) {
            //获取到键盘弹上去的高度差

        } else if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom > heightThreshold)) {
            //获取到键盘弹下去的高度差
            if (listFragments[0] != null) {
                listFragments[0].refreshAdapter();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        rootView8.addOnLayoutChangeListener(this);
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        progressDialog = LoadingDialogs.create(getActivity(), "提交反馈中...");
        // The send button is part of the activity's layout, so the host activity must provide
        // R.id.button3.
        sendButton = (TextView) getActivity().findViewById(R.id.button3);
        sendButton.setText("发送");
        sendButton.setVisibility(View.VISIBLE);
        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the remaining characters, e.g. 150 typed shows "50"; it can go negative
                // until afterTextChanged trims the text.
                wordCountView.setText(200 - s.length() + "");
            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    // Cuts the text to its first 200 characters and moves the cursor to the end;
                    // setText fires the watcher again, but the new length of 200 does not trigger
                    // another cut.
                    if (s.length() > 200) {
                        contentEdit.setText(s.subSequence(0, 200));
                        contentEdit.setSelection(contentEdit.length());
                    }
                } catch (Exception ignored) {

                }
            }
        });
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String contentText = getFeedbackText();
                if (contentText != null) {
                    progressDialog.show();
                    ForumActionImpl action = ForumActionImpl.getInstance(FeedBackFragment.this.getActivity());
                    String client = DeviceUtils.getClientInfo(getActivity(), getScreenWidth() + "", getScreenHeight() + "");
                    action.submitAdvice(FeedBackFragment.this.getActivity().getApplicationContext(), imagePaths, String.valueOf(Integer.parseInt(UserSession.getUserId(getActivity())) ^ 0x1cce456), contentText, client, uploadCallback);
                }
            }
        });


        listFragments[0] = FeedBackListFragment.getInstance();
        // The adapter has exactly one page, backed by listFragments[0], and uses the activity's
        // fragment manager.
        pagerAdapter = new FragmentPagerAdapter(getActivity().getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return 1;
            }

            @Override
            public Fragment getItem(int position) {
                return listFragments[position];
            }

        };
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0);
    }

    Callback.CommonCallback<String> uploadCallback = new Callback.CommonCallback<String>() {
        @Override
        public void onCancelled(Callback.CancelledException cex) {
            Toast.makeText(getActivity(), "网络异常,请稍后重试!", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            Toast.makeText(getActivity(), "网络异常,请稍后重试!", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onFinished() {
            // onFinished follows success, error and cancel alike, so the dialog is closed in every
            // case.
            progressDialog.dismiss();
        }

        @Override
        public void onSuccess(String response) {
            // Success is decided from the response body, so a completed request whose content is
            // rejected only shows the error message and keeps the form.
            ForumResponseParser.checkContent(response, new ForumResponseParser.ContentCheckListener() {
                @Override
                public void onSuccess(Object result) {
                    Toast.makeText(getActivity(), getString(R.string.feedback_success), Toast.LENGTH_SHORT).show();
                    contentEdit.setText("");
                    imagePaths.clear();
                    imageAdapter.notifyDataSetChanged();
                    // The list page refetches so the new feedback appears in it.
                    if (listFragments[0] != null) {
                        listFragments[0].fetchAdvices();
                    }
                }


                @Override
                public void onError(String errorMsg) {
                    Toast.makeText(getActivity(), errorMsg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    };

}

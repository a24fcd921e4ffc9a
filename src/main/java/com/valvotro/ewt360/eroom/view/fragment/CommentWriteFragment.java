/*
 * Lets the user post one rated comment on a course from CoursePackageListAdapter.subjects.
 * onViewCreated copies each subject's label, commentStatus and id into parallel lists for a
 * drop-down picker, where a course can be picked only when its status is 0. onClick sets the
 * rating (5, 3 or 1) and opens or closes the picker. On finish, it checks that a course is picked
 * and that the text has at least 5 non-blank characters, then sends uid, rating, text and lessonId
 * through the video action. A successful post marks the subject as commented, drops
 * CommentFragment's cached list and closes the activity.
 */
package com.valvotro.ewt360.eroom.view.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valvotro.commom.MstApplication;
import com.valvotro.commom.account.AccountUtils;
import com.valvotro.commom.base.BaseFragment;
import com.valvotro.commom.protocol.action.ApiCallback;
import com.valvotro.commom.utils.EventTracker;
import com.valvotro.commom.utils.SpUtils;
import com.valvotro.commom.utils.ToastUtils;
import com.valvotro.ewt360.eroom.R;
import com.valvotro.ewt360.eroom.view.adapter.CommentWriteAdapter;
import com.valvotro.ewt360.eroom.view.adapter.CoursePackageListAdapter;
import com.valvotro.moses.annotation.AliasName;

import java.util.ArrayList;

import org.simple.eventbus.EventBus;
import org.xutils.common.Callback;

@AliasName("eroom_comment_write_page")
public class CommentWriteFragment extends BaseFragment {
    /**
     * Pending submission, cancelled on destroy so a late reply cannot act on a destroyed fragment.
     */
    private Callback.Cancelable submitRequest;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        if (submitRequest != null && !submitRequest.isCancelled()){
            submitRequest.cancel();
        }

        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_commentwrite, container, false);
        ButterKnife.bind(this, rootView);

        return rootView;
    }

    private RelativeLayout goodLayout;
    private RelativeLayout normalLayout;
    private RelativeLayout badLayout;
    private TextView wordCountView;
    private TextView courseNameView;
    private ListView courseListView;
    private ImageView arrowView;
    private EditText contentEditText;


    /**
     * Course id sent with the comment; starts from the LessonId argument and is replaced when a
     * course with status 0 is picked.
     */
    private String lessonId;
    private CommentWriteAdapter courseAdapter;


    /**
     * The three lists share indexes with subjects, so picker position i maps to subjects[i]'s
     * label, status and id.
     */
    ArrayList<String> courseNames = new ArrayList<String>();
    ArrayList<Integer> courseStatuses = new ArrayList<Integer>();
    ArrayList<String> courseIds = new ArrayList<String>();

    @Override
    public void onViewCreated(View rootView, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);


        Bundle b = getArguments();
        // The LessonName argument must be present, since its length is read directly;
        // CommentFragment passes an empty string.
        String getLessonName = b.getString("LessonName");
        courseNameView = (TextView) rootView.findViewById(R.id.tv_id);
        contentEditText = (EditText) rootView.findViewById(R.id.editdata);
        lessonId = b.getString("LessonId");
        // Static, so it is shared with every other instance; the opener's value of -1 means
        // nothing is chosen yet.
        selectedIndex = b.getInt("CurrentIndex");

        // With no lesson name, the label shows the select-course prompt in a highlight colour and
        // takes focus; the finish handler treats that prompt text as "no course chosen".
        if (getLessonName.length() == 0) {
            getLessonName = getString(R.string.comment_select_course);
            courseNameView.setTextColor(0xFFFF5F3F);
            //课程名要获取焦点
            courseNameView.setFocusable(true);
            courseNameView.setFocusableInTouchMode(true);
            courseNameView.requestFocus();
            courseNameView.requestFocusFromTouch();
        }
        if (CoursePackageListAdapter.subjects != null) {
            for (int i = 0; i < CoursePackageListAdapter.subjects.size(); i++) {
                // Each label is sortName, two spaces, then title.
                courseNames.add(i, CoursePackageListAdapter.subjects.get(i).sortName + "  " + CoursePackageListAdapter.subjects.get(i).title);
                courseStatuses.add(i, CoursePackageListAdapter.subjects.get(i).commentStatus);
                courseIds.add(i, CoursePackageListAdapter.subjects.get(i).id);
            }
        }
        goodLayout = (RelativeLayout) rootView.findViewById(R.id.ll_good);
        normalLayout = (RelativeLayout) rootView.findViewById(R.id.ll_normal);
        badLayout = (RelativeLayout) rootView.findViewById(R.id.ll_bad);
        wordCountView = (TextView) rootView.findViewById(R.id.tv_count);
        courseListView = (ListView) rootView.findViewById(R.id.listview);
        arrowView = (ImageView) rootView.findViewById(R.id.image_arrow);
        courseAdapter = new CommentWriteAdapter(getActivity(), courseNames, courseStatuses);
        courseListView.setAdapter(courseAdapter);
        courseListView.setOnItemClickListener(courseItemClickListener);
        courseNameView.setText(getLessonName);
        // Throughout onClick, the _n arrow icon goes with a closed picker and _h with an open one.
        arrowView.setImageResource(R.mipmap.course_choose_up_bth_n);
        // Matches the good rating, which is the default choice.
        commentLevel = 5;
        // 监控输入框
        contentEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Input over 200 characters is cut back to the first 200. The resulting setText
                // re-enters the watcher with exactly 200 characters, which passes through
                // unchanged.
                if(s.toString().length() > 200){
                    contentEditText.setText(s.toString().substring(0, 200));
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the characters remaining, e.g. 37 typed shows 163 and a full box shows 0.
                wordCountView.setText(""+(200-s.toString().length()));
            }
        });
    }

    /**
     * back closes the activity, frame_bottom closes the picker, tv_id and image_arrow toggle it,
     * tv_finish submits, and the three layouts set the rating.
     */
    @OnClick({R.id.back, R.id.ll_good, R.id.ll_bad, R.id.ll_normal, R.id.tv_id, R.id.image_arrow, R.id.frame_bottom, R.id.tv_finish})
    void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back) {

            getActivity().finish();
        } else if (id == R.id.frame_bottom) {
            courseListView.setVisibility(View.INVISIBLE);
            arrowView.setImageResource(R.mipmap.course_choose_up_bth_n);
        } else if (id == R.id.tv_id || id == R.id.image_arrow) {

            //如果课程列表是打开的则将其关闭
            if (courseListView.getVisibility() == View.VISIBLE) {
                courseListView.setVisibility(View.INVISIBLE);
                arrowView.setImageResource(R.mipmap.course_choose_up_bth_n);
            } else {
                courseListView.setVisibility(View.VISIBLE);
                arrowView.setImageResource(R.mipmap.course_choose_up_bth_h);
                //点击课程时需要将输入法收起
                InputMethodManager imm = (InputMethodManager) contentEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                // Hiding the keyboard when the picker opens keeps it from covering the list.
                imm.hideSoftInputFromWindow(contentEditText.getWindowToken(), 0);
            }
        } else if (id == R.id.tv_finish) {
            EventTracker.logCourseDetailCommentSubmitClick(getActivity());
            // A course counts as chosen once the label no longer equals the prompt, compared
            // case-insensitively; otherwise only a prompt toast is shown.
            if (!courseNameView.getText().toString().equalsIgnoreCase(getString(R.string.comment_select_course))) {
                String uid = AccountUtils.getUid(getActivity());
                String data = contentEditText.getText().toString();
                String LessonId = lessonId;
                // Length is measured after trimming, so "  abcd  " counts 4 and is refused, but
                // the untrimmed text is what gets sent.
                if (data.trim().length() < 5) {
                    ToastUtils.showToastResId(getActivity(), R.string.comment_input_content);
                } else {
                    // 调用评论接口
                    if (canSubmit) {
                        // canSubmit blocks repeat taps until the reply arrives; every path of the
                        // callback sets it back to true.
                        canSubmit = false;
                        submitRequest = MstApplication.getInstance().getVideoAction().queryByFourFields(uid, String.valueOf(commentLevel), data, LessonId, new ApiCallback(getActivity(), "data") {
                            @Override
                            public void onResult(boolean succ, int code, String result, String... params) {
                                if (succ) {
                                    // If the fragment has lost its activity, nothing in the UI
                                    // changes and only the flag is reset.
                                    if (getActivity() == null) {
                                        canSubmit = true;
                                        return;
                                    }
                                    //成功之后，更新课程界面的课程评论状态，离开评论界面
                                    CoursePackageListAdapter.subjects.get(selectedIndex).commentStatus = 1;
                                    ToastUtils.showToastResId(getActivity(), R.string.comment_succeed);
                                    // Removing the cache makes CommentFragment's next onResume
                                    // reload page 1, so the new comment appears.
                                    SpUtils.removeShare(MstApplication.getInstance(), CommentFragment.commentCacheKey);
                                    getActivity().finish();
                                    canSubmit = true;
                                } else {
                                    if (getActivity() == null) {
                                        canSubmit = true;
                                        return;
                                    }
                                    // 提交失败
                                    ToastUtils.showToastResId(getActivity(), R.string.comment_failed);
                                    canSubmit = true;
                                }
                            }
                        });
                    }
                }
            } else {
                ToastUtils.showToastResId(getActivity(), R.string.comment_select_course);
            }
        } else if (id == R.id.ll_good) {
            // Each rating highlights its own layout, resets the other two and stores 5, 3 or 1 as
            // commentLevel.
            badLayout.setBackgroundResource(R.drawable.person_bg_7);
            normalLayout.setBackgroundResource(R.drawable.person_bg_7);
            goodLayout.setBackgroundResource(R.drawable.person_bg_4);
            commentLevel = 5;
        } else if (id == R.id.ll_normal) {
            badLayout.setBackgroundResource(R.drawable.person_bg_7);
            goodLayout.setBackgroundResource(R.drawable.person_bg_7);
            normalLayout.setBackgroundResource(R.drawable.common_bth_2);
            commentLevel = 3;
        } else if (id == R.id.ll_bad) {
            badLayout.setBackgroundResource(R.drawable.person_bg_6);
            goodLayout.setBackgroundResource(R.drawable.person_bg_7);
            normalLayout.setBackgroundResource(R.drawable.person_bg_7);
            commentLevel = 1;
        }
    }

    private boolean canSubmit = true;
    private int commentLevel;
    /**
     * Position in subjects of the chosen course; public static, so it outlives this fragment and
     * is shared by all instances.
     */
    public static int selectedIndex = 0;

    /**
     * Picker rows act by status: 0 selects the course, copies its label and id and closes the
     * picker, while 1 and 2 only show a toast; the adapter is refreshed after every click.
     */
    private AdapterView.OnItemClickListener courseItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            int status = (courseStatuses.get(i));//通过传进来的课程的状态信息值判断
            String courseName = courseNames.get(i);

            //0：可评论；1：已评论；2：不可评论
            if (status == 2) {
                ToastUtils.showToastResId(getActivity(), R.string.mobile_nowatech_cannot);
            }
            // A status-2 or status-1 tap leaves the picker open and keeps the earlier choice.
            if (status == 0) {
                selectedIndex = i;
                courseNameView.setText(courseName);
                courseListView.setVisibility(View.INVISIBLE);
                arrowView.setImageResource(R.mipmap.course_choose_up_bth_n);
                // 需要获取点击的lessonId
                lessonId = courseIds.get(i);
                // Black replaces the prompt colour once a real course is chosen.
                courseNameView.setTextColor(Color.BLACK);
            }
            if (status == 1) {
                ToastUtils.showToastResId(getActivity(), R.string.mobile_has_comment);
            }
            //每次点击就刷新列表
            courseAdapter.notifyDataSetChanged();
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}

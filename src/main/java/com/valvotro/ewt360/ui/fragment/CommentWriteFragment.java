/*
 * Lets the user rate one lesson and write a text comment about it, with the lesson picked from a
 * dropdown list, and sends both through the application's action object. When the view is created,
 * the fragment reads the lesson name, id and index from its arguments. It also copies the static
 * CommentStatusAdapter.statusList into three parallel lists, so that each dropdown position
 * matches one entry in that list. The list click handler and onClick update lessonId,
 * currentIndex, score and the view states, and the submit branch reads all of these. A successful
 * submission marks the chosen entry in the shared static list as commented and sets
 * CommentFragment.refreshFlag to 1.
 */
package com.valvotro.ewt360.ui.fragment;

import android.content.Context;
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

import com.valvotro.base.BaseFragment;
import com.valvotro.ewt360.MstApplication;
import com.valvotro.ewt360.R;
import com.valvotro.ewt360.user.UserSession;
import com.valvotro.ewt360.utils.ActivityUtil;
import com.valvotro.ewt360.utils.ToastUtils;
import com.valvotro.ewt360.protocol.action.ActionCallback;
import com.valvotro.ewt360.ui.adapter.CommentStatusAdapter;
import com.valvotro.ewt360.ui.adapter.CourseSelectAdapter;

import java.util.ArrayList;

import org.simple.eventbus.EventBus;
import org.xutils.common.Callback;
import org.xutils.view.annotation.Event;
import org.xutils.x;

/**
 * 点评撰写页
 */
public class CommentWriteFragment extends BaseFragment {

    private EditText contentEdit;
    private TextView countText;
    private ListView courseListView;
    private CourseSelectAdapter courseAdapter;
    private ImageView arrowImage;
    private TextView courseNameText;
    private String lessonId;
    private Callback.Cancelable submitCall;
    private int score;
    private RelativeLayout badLayout;
    private RelativeLayout normalLayout;
    private RelativeLayout goodLayout;
    /**
     * Static, so the value is shared by every instance. It is set from the arguments and again
     * whenever a status-0 row is chosen, and the success callback uses it to index
     * CommentStatusAdapter.statusList.
     */
    public static int currentIndex = 0;
    /**
     * Parallel lists: index i in all three lists describes statusList entry i and dropdown row i.
     */
    ArrayList<String> courseNames = new ArrayList<String>();
    ArrayList<Integer> commentStatuses = new ArrayList<Integer>();
    ArrayList<String> courseIds = new ArrayList<String>();
    /**
     * Guards against a double submit. It is cleared while a request is in flight and set back in
     * every branch of the callback.
     */
    private boolean canSubmit = true;
    /**
     * Only status 0 selects a row. Status 1 and status 2 each show their own toast, and any other
     * status just redraws the list.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            String courseName;
            int commentStatus = commentStatuses.get(position);
            courseName = courseNames.get(position);

            if (commentStatus == 2) {
                ToastUtils.show(getActivity(), R.string.mobile_nowatech_cannot);
            }

            // Selecting a row updates the label, lessonId and currentIndex together. Black text
            // replaces the orange prompt colour, and the dropdown collapses.
            if (commentStatus == 0) {
                currentIndex = position;
                courseNameText.setText(courseName);
                courseListView.setVisibility(View.INVISIBLE);
                arrowImage.setImageResource(R.mipmap.course_choose_bth_n);
                lessonId = courseIds.get(position);
                courseNameText.setTextColor(Color.BLACK);
            }

            if (commentStatus == 1) {
                //已点评
                ToastUtils.show(getActivity(), R.string.mobile_has_comment);
            }
            // The list redraws after every click, whatever the row's status.
            courseAdapter.notifyDataSetChanged();
        }
    };

    public CommentWriteFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_commentwrite, container, false);
        x.view().inject(this, view);
        return view;
    }

    @Override
    public void onDestroy() {
        // Stops an unfinished submission when the fragment goes away.
        if (submitCall != null && !submitCall.isCancelled()) {
            submitCall.cancel();
        }
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Expects arguments carrying a non-null LessonName. An empty name means no lesson is
        // preselected.
        String lessonName = getArguments().getString("LessonName");

        courseNameText = (TextView) view.findViewById(R.id.tv_id);
        contentEdit = (EditText) view.findViewById(R.id.editdata);
        lessonId = getArguments().getString("LessonId");
        currentIndex = getArguments().getInt("CurrentIndex");

        // With no lesson, the label shows the select-course prompt in orange and takes focus. The
        // tv_finish branch compares the label with this same prompt string to refuse submission.
        if (lessonName.length() == 0) {
            lessonName = getString(R.string.comment_select_course);
            courseNameText.setTextColor(0xffff5f3f);
            courseNameText.setFocusable(true);
            courseNameText.setFocusableInTouchMode(true);
            courseNameText.requestFocus();
            courseNameText.requestFocusFromTouch();
        }

        // Each display name is sortName, two spaces, then title, so "A" and "Math" become "A
        // Math". Because the lists start empty, add(i, ...) appends.
        if (CommentStatusAdapter.statusList != null) {
            for (int i = 0; i < CommentStatusAdapter.statusList.size(); i++) {
                courseNames.add(i, CommentStatusAdapter.statusList.get(i).sortName + "  " + CommentStatusAdapter.statusList.get(i).title);
                commentStatuses.add(i, CommentStatusAdapter.statusList.get(i).commentStatus);
                courseIds.add(i, CommentStatusAdapter.statusList.get(i).id);
            }
        }

        goodLayout = (RelativeLayout) view.findViewById(R.id.ll_good);
        normalLayout = (RelativeLayout) view.findViewById(R.id.ll_normal);
        badLayout = (RelativeLayout) view.findViewById(R.id.ll_bad);
        countText = (TextView) view.findViewById(R.id.tv_count);
        courseListView = (ListView) view.findViewById(R.id.listview);
        arrowImage = (ImageView) view.findViewById(R.id.image_arrow);
        courseAdapter = new CourseSelectAdapter(getActivity(), courseNames, commentStatuses);
        courseListView.setAdapter(courseAdapter);
        courseListView.setOnItemClickListener(itemClickListener);
        courseNameText.setText(lessonName);
        // Reset to 0 here and set to 1 only after a successful submission.
        CommentFragment.refreshFlag = 0;//提交成功后的刷新标志

        // Matches the good option. Normal gives 3 and bad gives 1.
        score = 5;//默认优秀

        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Caps the text at 200 characters. Pasting 250 characters keeps the first 200, and
                // the resulting re-entry into this watcher sees exactly 200, so it truncates no
                // further.
                if (s.toString().length() > 200) {
                    contentEdit.setText(s.toString().substring(0, 200));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows how many characters remain, so 37 typed characters display "163".
                countText.setText("" + (200 - s.toString().length()));
            }
        });
    }

    /**
     * xUtils binds clicks on each listed id to this private method.
     */
    @Event(value = {R.id.back, R.id.ll_good, R.id.ll_normal, R.id.ll_bad, R.id.frame_bottom, R.id.tv_finish, R.id.tv_id, R.id.image_arrow}, type = View.OnClickListener.class)
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                getActivity().finish();
                break;

            // Each rating option resets the other two backgrounds before marking itself and
            // setting the score.
            case R.id.ll_good:
                badLayout.setBackgroundResource(R.drawable.person_bg_7);
                normalLayout.setBackgroundResource(R.drawable.person_bg_7);
                goodLayout.setBackgroundResource(R.drawable.person_bg_4);
                score = 5;
                break;

            case R.id.ll_normal:
                badLayout.setBackgroundResource(R.drawable.person_bg_7);
                goodLayout.setBackgroundResource(R.drawable.person_bg_7);
                normalLayout.setBackgroundResource(R.drawable.common_bth_2);
                score = 3;
                break;

            case R.id.ll_bad:
                badLayout.setBackgroundResource(R.drawable.person_bg_6);
                goodLayout.setBackgroundResource(R.drawable.person_bg_7);
                normalLayout.setBackgroundResource(R.drawable.person_bg_7);
                score = 1;
                break;

            // Tapping the bottom area closes the dropdown.
            case R.id.frame_bottom:
                courseListView.setVisibility(View.INVISIBLE);
                arrowImage.setImageResource(R.mipmap.course_choose_bth_n);
                break;

            case R.id.tv_id:
            case R.id.image_arrow:
                // INVISIBLE counts as closed. Opening the list also hides the soft keyboard so it
                // does not cover the rows.
                if (courseListView.getVisibility() != View.VISIBLE) {
                    courseListView.setVisibility(View.VISIBLE);
                    arrowImage.setImageResource(R.mipmap.course_choose_up_bth_h);
                    InputMethodManager imm = (InputMethodManager) contentEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(contentEdit.getWindowToken(), 0);
                } else {
                    courseListView.setVisibility(View.INVISIBLE);
                    arrowImage.setImageResource(R.mipmap.course_choose_bth_n);
                }
                break;

            // Submission requires three things: a chosen course (the label must differ from the
            // prompt, ignoring case), content of at least 5 characters, and no request already in
            // flight.
            case R.id.tv_finish:
                ActivityUtil.beforeSubmit(getActivity());
                String courseName = courseNameText.getText().toString();
                if (courseName.equalsIgnoreCase(getString(R.string.comment_select_course))) {
                    ToastUtils.show(getActivity(), R.string.comment_select_course);
                    return;
                }
                String userId = UserSession.getUserId(getActivity());
                String messageContent = contentEdit.getText().toString();
                String lessonId = this.lessonId;
                if (messageContent.length() < 5) {
                    ToastUtils.show(getActivity(), R.string.comment_input_content);
                    return;
                }
                if (canSubmit) {
                    canSubmit = false;
                    // The score is sent as a string, for example "5".
                    submitCall = MstApplication.getInstance().getFmAction().submitComment(userId, score + "", messageContent, lessonId,
                            new ActionCallback(getActivity(), "data") {
                                @Override
                                public void onResult(boolean isSuccess, int resultCode, String resultMessage, String... results) {
                                    if (isSuccess) {
                                        // If the fragment is no longer attached, the callback only
                                        // re-enables submission.
                                        if (getActivity() == null) {
                                            canSubmit = true;
                                            return;
                                        }
                                        // Requires currentIndex to lie within statusList. The
                                        // entry is updated in place, so anything else reading the
                                        // static list sees status 1.
                                        CommentStatusAdapter.statusList.get(currentIndex).commentStatus = 1;
                                        ToastUtils.show(getActivity(), R.string.comment_succeed);
                                        getActivity().finish();
                                        CommentFragment.refreshFlag = 1;
                                        canSubmit = true;
                                    } else {
                                        if (getActivity() == null) {
                                            canSubmit = true;
                                            return;
                                        }
                                        ToastUtils.show(getActivity(), R.string.comment_failed);
                                        canSubmit = true;
                                    }
                                }
                            });

                }
                break;
        }
    }
}

/*
 * Lets a user type a name and pick one class from a grid, then sends a join request through
 * ClassManagePresenter. initEventAndData prepares the views, shows the loading state and asks the
 * presenter for classes. The view callbacks then fill the grid, show an error layout, or report
 * the request's result. The grid adapter wraps the same mClasses list the activity appends to, so
 * the adapter's selected position indexes straight into mClasses. On submit, the two check methods
 * show or hide hint labels and record the selection, and submitApply sends only when the name is 1
 * to 20 characters and a class is chosen.
 */
package com.valvotro.ewt360.homework.view;

import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.valvotro.commom.base.BasePresenterActivity;
import com.valvotro.commom.ui.widget.CustomToast;
import com.valvotro.commom.ui.widget.ProgressLayout;
import com.valvotro.ewt360.homework.R;
import com.valvotro.ewt360.homework.contract.SelectClassContract;
import com.valvotro.ewt360.homework.adapter.SelectClassAdapter;
import com.valvotro.ewt360.homework.presenter.ClassManagePresenter;
import com.valvotro.ewt360.homework.model.MyClassBean;
import com.valvotro.ewt360.homework.widget.CustomGridView;
import com.valvotro.ewt360.homework.widget.EditableTextView;
import com.valvotro.moses.annotation.AliasName;
import com.valvotro.moses.Moses;

import java.util.ArrayList;

import org.simple.eventbus.EventBus;

@AliasName("homework_select_class_page")
@Route(path = "/homework/open_select_class")
public class SelectClassActivity extends BasePresenterActivity<ClassManagePresenter> implements SelectClassContract.SelectClassView {

    @BindView(R.id.pl_select_class)
    ProgressLayout mProgressLayout;

    @BindView(R.id.gridview_select_class)
    CustomGridView mSelectClassGridView;
    @BindView(R.id.edit_your_name)
    EditableTextView nameEditableTextView;
    @BindView(R.id.tv_please_select_your_class)
    TextView mSelectClassTextView;
    @BindView(R.id.tv_please_select_your_name)
    TextView mSelectNameTextView;
    @BindView(R.id.tv_homework_title)
    TextView mHomeWorkTitle;


    /**
     * Shared with SelectClassAdapter as its backing list. Only showClasses appends to it, and
     * submitApply reads the chosen class by the adapter's position, so the two must stay in the
     * same order.
     */
    ArrayList<MyClassBean> mClasses = new ArrayList<>();
    SelectClassAdapter mClassAdapter;
    /**
     * -1 means no class is chosen; checkClassSelected refreshes it from the adapter on each submit
     * tap.
     */
    int mSelectedIndex = -1;

    @Override
    protected int getLayout() {
        return R.layout.homework_activity_select_class;
    }

    @Override
    protected void initPresenter() {
        mPresenter = new ClassManagePresenter();
    }

    @Override
    protected void initEventAndData() {
        initViews();
        showLoading("");
        mPresenter.loadClasses();
        // The adapter receives the mClasses instance itself, so items added later appear after
        // notifyDataSetChanged.
        mClassAdapter = new SelectClassAdapter(this, mClasses);

        mSelectClassGridView.setAdapter(mClassAdapter);
    }

    private void initViews() {
        mHomeWorkTitle.setText("\u9009\u62e9\u73ed\u7ea7");
        initNameInput();
    }

    private void initNameInput() {
        // Puts the field in edit mode so getText returns what is being typed.
        nameEditableTextView.startEditing();
        nameEditableTextView.setHint("\u8bf7\u586b\u5199\u4f60\u7684\u59d3\u540d");
        nameEditableTextView.setHintColor(getResources().getColor(R.color.color_A7ACB9));
        nameEditableTextView.setEditBackground(getResources().getDrawable(R.drawable.homework_item_edittext_bg));
        nameEditableTextView.setInputType(InputType.TYPE_CLASS_TEXT);
        // Caps typing at 50 characters, while checkName and submitApply enforce the 20-character
        // limit, so 21 to 50 characters can be entered but are not submitted.
        nameEditableTextView.setFilters(50);
    }

    @Override
    public void showLoading(String msg) {
        mProgressLayout.showLoading();
    }

    @OnClick({R.id.homework_back, R.id.tv_select_class})
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.homework_back) {
            finish();
            // Reopens the main homework screen with argument 2, the same as the onBackPressed
            // path.
            HomeworkMainActivity.start(this, 2);
        } else if (id == R.id.tv_select_class) {
            //这里是提交申请动作
            checkName();
            // Must run before submitApply, which reads the mSelectedIndex this call stores.
            checkClassSelected();
            submitApply();
            // Tracked on every tap, whether or not submitApply sent a request.
            Moses.trackClick("5.10.1.1.100", null);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        HomeworkMainActivity.start(this, 2);
    }

    /**
     * Shows one hint for an empty name and another for more than 20 characters; for example, a
     * 21-character name takes the second branch. A valid name hides the label. Only the label
     * changes here, and submitApply makes the send decision again on its own.
     */
    private void checkName() {
        if (nameEditableTextView.getText().length() <= 0) {
            mSelectNameTextView.setText("\u8bf7\u586b\u5199\u9a8c\u8bc1\u4fe1\u606f");
            mSelectNameTextView.setVisibility(View.VISIBLE);
        } else if (nameEditableTextView.getText().length() > 20) {
            mSelectNameTextView.setText("\u4e0d\u80fd\u8d85\u8fc720\u4e2a\u5b57");
            mSelectNameTextView.setVisibility(View.VISIBLE);
        } else {
            mSelectNameTextView.setVisibility(View.GONE);
        }
    }

    private void checkClassSelected() {
        mSelectedIndex = mClassAdapter.getSelectedPosition();
        // Shows the class hint while the adapter reports a negative position and hides it
        // otherwise.
        if (mSelectedIndex < 0) mSelectClassTextView.setVisibility(View.VISIBLE);
        else mSelectClassTextView.setVisibility(View.GONE);
    }

    private void submitApply() {
        // Repeats checkName's length rule plus the selection check, so when a field fails only its
        // hint is shown and nothing is sent.
        if (nameEditableTextView.getText().length() > 0
                && nameEditableTextView.getText().length() <= 20
                && mSelectedIndex >= 0) {
            mPresenter.updateHomeworkStatus(mClasses.get(mSelectedIndex).classid,
                    nameEditableTextView.getText().toString());
        }
    }

    @Override
    public void showClasses(ArrayList<MyClassBean> myClasses) {
        mProgressLayout.showContent();
        // A null or empty list shows an image error state whose click handler does nothing, so no
        // retry is offered here.
        if (null == myClasses || myClasses.size() <= 0) {
            mProgressLayout.showErrorWithImage(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            }, R.drawable.homework_no_class, "\u6682\u65e0\u53ef\u9009\u73ed\u7ea7", false);
        } else {
            // Appends to the existing list without clearing it, then refreshes the grid.
            mClasses.addAll(myClasses);
            mClassAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showLoadError(int code, String message) {
        // Ignores code and message and shows the same fixed text, with -1 passed as the image
        // argument and no retry on tap.
        mProgressLayout.showErrorWithImage(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        }, -1, "\u60a8\u7684\u8d26\u53f7\u5c1a\u672a\u7ed1\u5b9a\u5f52\u5c5e\u5b66\u6821\uff0c\u8bf7\u8054\u7cfb\u5ba2\u670d\u4eba\u5458\u5904\u7406", false);
    }

    @Override
    public void showError(int code, String message) {
        // Unlike the other error states, this one retries: a tap shows loading again and reloads
        // the classes.
        mProgressLayout.showError(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoading("");
                mPresenter.loadClasses();
            }
        });
    }

    @Override
    public void showEmptyView() {
        // Confirms with a centred 2000 ms toast, closes this screen, reopens the main screen with
        // argument 2, and posts 1 under the tag "JOIN_CLASS" for EventBus subscribers.
        CustomToast customToast = CustomToast.makeText(this, "\u5df2\u63d0\u4ea4\u7533\u8bf7", 2000);
        customToast.setGravity(Gravity.CENTER, 0, 0);
        customToast.show();
        finish();
        HomeworkMainActivity.start(this, 2);
        EventBus.getDefault().post(1, "JOIN_CLASS");
    }

    @Override
    public void showJoinError(int code, String message) {
        // Only shows a centred failure toast. The screen stays open with the entered name and
        // selection, so the user can submit again.
        CustomToast customToast = CustomToast.makeText(this, "\u7533\u8bf7\u5931\u8d25", 2000);
        customToast.setGravity(Gravity.CENTER, 0, 0);
        customToast.show();
    }
}

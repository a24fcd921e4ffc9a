/*
 * Shows one FM test: its title, picture, optional HTML guide, and an action button. On start it
 * reads four ids from the intent, shows a loading state, and asks the presenter for the test info.
 * The presenter reports back through showTestInfo or showError on the progress layout. An error
 * retry, and an event-bus "FM_TEST_STATE" event of 0, both reload with the same ids. State 1 greys
 * out the button and stops clicks.
 */
package com.valvotro.ewt360.fm.view.activity;

import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.valvotro.android.imageloader.ImageLoaderFactory;
import com.valvotro.commom.base.BasePresenterActivity;
import com.valvotro.commom.ui.widget.ProgressLayout;
import com.valvotro.ewt360.core.router.Router;
import com.valvotro.ewt360.fm.R;
import com.valvotro.ewt360.fm.contract.FmTestInfoContract;
import com.valvotro.ewt360.fm.model.FMTestInfoBean;
import com.valvotro.ewt360.fm.presenter.FmTestInfoPresenter;
import com.valvotro.moses.annotation.AliasName;

import org.simple.eventbus.Subscriber;

@Route(
    path = "/fm/fm_exam_detail"
)
@AliasName("fm_examination_detail_page")
public class FMExaminationDetailActivity extends BasePresenterActivity<FmTestInfoPresenter> implements
    FmTestInfoContract.FmTestInfoView {

    @BindView(R.id.fm_test_back)
    ImageView mBackImageView;

    @BindView(R.id.fm_test_title)
    TextView mTitleTextView;

    @BindView(R.id.pl_fm_test)
    ProgressLayout mProgressLayout;

    @BindView(R.id.img_fm_test)
    ImageView mTestImageView;

    @BindView(R.id.tv_fm_test)
    TextView mTestTextView;

    @BindView(R.id.tv_fm_html)
    TextView mHtmlTextView;

    @BindView(R.id.btn_fm_test)
    Button mTestButton;

    /**
     * Set by router injection from the extra named here; initViewsAndIntent rereads the same
     * extra.
     */
    @Autowired(name = "schoolid")
    public int schoolId;

    @Autowired(name = "classid")
    public int classId;

    @Autowired(name = "homeworkid")
    public int homeworkId;

    @Autowired(name = "testid")
    public int testId;

    @Override protected int getLayout() {
        return R.layout.fm_activity_test;
    }

    @Override protected void initPresenter() {
        mPresenter = new FmTestInfoPresenter();
    }

    /**
     * The ids must be read before loadTestInfo runs, because it receives them as arguments.
     */
    @Override protected void initEventAndData() {
        showLoading("");
        initViewsAndIntent();
        mPresenter.loadTestInfo(schoolId, classId, homeworkId, testId);
    }

    private void initViewsAndIntent() {
        mBackImageView.setVisibility(View.VISIBLE);
        mTitleTextView.setText(getResources().getString(R.string.test_detail));
        mTestButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.no_shadow_button));

        Intent intent = getIntent();
        if (intent != null){
            // A missing extra becomes 0 here, replacing any value already injected into the field.
            schoolId = intent.getIntExtra("schoolid", 0);
            classId = intent.getIntExtra("classid", 0);
            homeworkId = intent.getIntExtra("homeworkid", 0);
            testId = intent.getIntExtra("testid",0);
        }
    }

    @OnClick(R.id.fm_back) public void onClick(View view) {
        if (view.getId() == R.id.fm_back){
            finish();
        }
    }
    /**
     * The message is not displayed; only the layout's loading state is shown.
     */
    @Override public void showLoading(String msg) {
        mProgressLayout.showLoading();
    }

    /**
     * The error code and message are not shown; tapping retry reloads with the four ids currently
     * held.
     */
    @Override public void showError(int code, String msg) {
        mProgressLayout.showError(new View.OnClickListener() {
            @Override public void onClick(View v) {
                mPresenter.loadTestInfo(schoolId, classId, homeworkId, testId);
            }
        });
    }

    @Override public void showTestInfo(FMTestInfoBean bean) {
        renderTestInfo(bean);
        mProgressLayout.showContent();
    }

    private void renderTestInfo(FMTestInfoBean bean) {
        mTestTextView.setText(bean.title);

        ImageLoaderFactory.getInstance().loadImage(this,bean.detailPicture, mTestImageView);
        // A null or empty guide leaves the text view as it was, so text from an earlier render
        // stays.
        if (!TextUtils.isEmpty(bean.appGuideContent)) {
            mHtmlTextView.setText(Html.fromHtml(bean.appGuideContent));
        }
        if (bean.isFinish) {
            mTestButton.setText(getResources().getString(R.string.check_person_report));
        }else{
            mTestButton.setText(getResources().getString(R.string.start_test));
        }
        // Each render replaces the button listener, so it always acts on the latest finished flag,
        // link and id.
        setTestButtonAction(bean.isFinish,bean.link,bean.id);
    }

    private void setTestButtonAction(final boolean isFinish, final String link,final int id) {
        mTestButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                if (isFinish){
                    // A finished test opens its link in the web view route, and gobackClose is set
                    // to true.
                    Router.getInstance().build("/web/open_webview").withString("url",link).withBoolean("gobackClose", true).navigation();
                }else {
                // 打开答题activity
                FMExaminationDoExamActvity.start(FMExaminationDetailActivity.this, id);
            }
            }
        });
    }

    /**
     * Runs when the event bus posts an int under this tag. Any state other than 0 or 1 is ignored.
     */
    @Subscriber(tag = "FM_TEST_STATE")
    public void onButtonState(final int state){
        if (state == 0){
            mPresenter.loadTestInfo(schoolId, classId, homeworkId, testId);
        }else if (state == 1){
            mTestButton.setBackgroundDrawable(getResources().getDrawable(R.color.color_cccccc));
            mTestButton.setText("测评已截止");
            // setOnClickListener in a later render makes the button clickable again, so a state-0
            // reload after this restores clicks.
            mTestButton.setClickable(false);
        }
    }
}

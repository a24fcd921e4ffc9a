/*
 * Entry screen for subject selection, reached by route or by start. Each onResume shows the
 * loading state and asks OptionMainPresenter for the subject index. The presenter answers through
 * the StringActionContract.View2 callbacks, which fill the title and two count labels, show a
 * retry error, or show a disclaimer. Six rows open related screens. The simulation row instead
 * shows loadingDialog and asks the presenter to check subjects, and the callbacks dismiss that
 * shared dialog before opening a selection screen. They therefore rely on initEventAndData having
 * created it.
 */
package com.valvotro.ewt360.career.view.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.valvotro.commom.base.BasePresenterActivity;
import com.valvotro.commom.ui.dialog.DialogFactory;
import com.valvotro.commom.ui.widget.ProgressLayout;
import com.valvotro.commom.utils.ToastUtils;
import com.valvotro.ewt360.career.R;
import com.valvotro.ewt360.career.R2;
import com.valvotro.ewt360.career.contract.StringActionContract;
import com.valvotro.ewt360.career.presenter.OptionMainPresenter;
import com.valvotro.ewt360.career.widget.DisclaimerDialog;
import com.valvotro.ewt360.core.router.Router;
import com.valvotro.moses.annotation.AliasName;

import org.simple.eventbus.Subscriber;

@AliasName("career_option_main_page")
@Route(path = "/career_plann/select_subject_object")
public class OptionMainActivity extends BasePresenterActivity<OptionMainPresenter> implements StringActionContract.View2 {

    @BindView(R2.id.progress_layout)
    ProgressLayout mProgressLayout;

    @BindView(R2.id.zuhe_num_tv)
    TextView mZuheTv;

    @BindView(R2.id.zhuanye_num_tv)
    TextView mMajorTv;

    @BindView(R2.id.title)
    TextView mTitleTv;


    /**
     * Launches the screen with no extras or flags.
     */
    public static void start(Context activity) {
        Intent intent = new Intent(activity, OptionMainActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void showLoading(String msg) {
        mProgressLayout.showLoading();
    }

    @Override
    public void showError(int errorType, String errorMsg) {
        // errorMsg is shown as a toast, and loadingDialog is closed in case startSimulation showed
        // it. The progress layout is left as it was.
        ToastUtils.showToast(this, errorMsg);
        loadingDialog.dismiss();
    }

    @Override
    protected int getLayout() {
        return R.layout.career_option_main;
    }

    @Override
    protected void initPresenter() {
        // The presenter gets mContext at construction. Every callback below is answered on this
        // one instance.
        mPresenter = new OptionMainPresenter(mContext);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading in onResume refreshes the labels every time the user comes back from a screen
        // opened by the rows.
        loadData();
    }

    @Override
    protected void initEventAndData() {
        // The dialog is created once with an empty message. It must exist before startSimulation
        // or any callback that dismisses it runs.
        loadingDialog = DialogFactory.createProgressDialog(this, "");
    }

    private void loadData() {
        showLoading("");
        mPresenter.loadSubjectIndex();
    }

    private void showDisclaimer(String title, String statements) {
        // A null statements value means there is no disclaimer to show. An empty string still
        // opens the dialog.
        if (statements == null)
            return;
        DisclaimerDialog.Builder builder = new DisclaimerDialog.Builder(this);
        // The dialog's item lines come from the career_voluntary_disclaimer string array.
        // statements fills its message.
        builder.setItems(getResources().getStringArray(R.array.career_voluntary_disclaimer))
                .setPositiveButton("", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Confirming clears the presenter's cache before closing the dialog. The
                        // dialog sets no other button here.
                        mPresenter.clearCache();
                        dialog.dismiss();
                    }
                })
                .setTitle(title)
                .setMessage(statements)
                .create()
                .show();
    }

    @Override
    public void showStringPair(String strA, String strB) {
        // strA goes to mZuheTv and strB to mMajorTv, in that order.
        mZuheTv.setText(strA);
        mMajorTv.setText(strB);
    }

    @Override
    public void showStringMessage(String str) {
        // Switches the progress layout from loading to content before setting the title. Without
        // this, a successful load would keep spinning.
        mProgressLayout.showContent();
        mTitleTv.setText(str);
    }

    @Override
    public void showStringError(String str) {
        // The str text is not shown. The retry listener calls loadData, which restarts the loading
        // state and the request.
        mProgressLayout.showError(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });
    }

    @Override
    public void showStringPairError(String title, String strA) {
        // The disclaimer dialog takes title as its title and strA as its message body. A null strA
        // shows nothing.
        showDisclaimer(title, strA);
    }

    @Override
    public void showStringEmpty() {
        // Closes the dialog shown by startSimulation and opens the selection screen.
        // hideStringLoading below does the same but opens the result screen.
        loadingDialog.dismiss();
        startActivity(new Intent(OptionMainActivity.this, MyAnalogSelectionSectionActivity.class));
    }

    @Override
    public void hideStringLoading() {
        loadingDialog.dismiss();
        startActivity(new Intent(OptionMainActivity.this, MyAnalogSelectionSectionResultActivity.class));
    }


    @OnClick({R2.id.zhuanye_line, R2.id.kemuzuhe_line, R2.id.monixuanke_line, R2.id.yixiangxuanke_line, R2.id.kemuzuhe_chaxun_line, R2.id.kemudashuju_line})
    public void onClick(View v) {
        // Dispatch goes by view id, and an id not listed falls through with no effect. These
        // branches must match the ids in the @OnClick list.
        int i = v.getId();
        if (i == R.id.zhuanye_line) {
            openVolunteerIntention();

        } else if (i == R.id.kemuzuhe_line) {
            openChoiceSubjects();

        } else if (i == R.id.monixuanke_line) {
            startSimulation();

        } else if (i == R.id.yixiangxuanke_line) {
            openPortfolioSubjects();

        } else if (i == R.id.kemuzuhe_chaxun_line) {
            openCombinationSubjects();

        } else if (i == R.id.kemudashuju_line) {
            openSubjectDataPage();

        }
    }


    private void openVolunteerIntention() {
        startActivity(new Intent(OptionMainActivity.this, MyIntentionalVolunteerActivity.class));
    }

    private void openChoiceSubjects() {
        startActivity(new Intent(OptionMainActivity.this, MyChoiceSubjectsActivity.class));
    }

    private void startSimulation() {
        // The dialog is shown before the request so that the callback's dismiss has something to
        // close.
        loadingDialog.show();
        mPresenter.checkSubjects();
    }

    private void openPortfolioSubjects() {
        startActivity(new Intent(OptionMainActivity.this, ConformedPortfolioSubjectsActivity.class));
    }

    private void openCombinationSubjects() {
        startActivity(new Intent(OptionMainActivity.this, CombinationSubjectsActivity.class));
    }


    /**
     * Set from an intent extra by the autowired injector when a serialization service exists, and
     * assigned a progress dialog in initEventAndData.
     */
    @Autowired
    Dialog loadingDialog;

    private void openSubjectDataPage() {
        // Opens the web view route with the presenter's data URL passed as the "url" string extra.
        Router.getInstance().build("/web/open_webview").withString("url", mPresenter.getDataUrl()).navigate();
    }


    /**
     * Runs when an event-bus post uses the tag STARTSHAIXAUN with a String payload. The payload is
     * ignored. synchronized locks on this activity, so overlapping deliveries start the preference
     * screen one at a time.
     */
    @Subscriber(tag = "STARTSHAIXAUN")
    public synchronized void startShaixuan(String msg) {
        mContext.startActivity(new Intent(mContext, CareerSelectSubjectPreferenceActivity.class));
    }

}

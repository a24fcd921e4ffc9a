/*
 * Shows the wrong-question list for one subject as a web page and links that page back to native
 * screens. start passes the subject code and the wrong-question count as extras. initEventAndData
 * reads them, titles the screen, configures the WebView and loads the page with the account token
 * as a query parameter. The page calls back through the JsBridge registered as "myObj": loadFinish
 * sends the subject to the page, and onItemClick opens AnswerMachineActivity at the chosen
 * question. onDestroy detaches the WebView and then destroys it.
 */
package com.valvotro.ewt360.questionbank.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.Keep;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.valvotro.commom.account.AccountPrefs;
import com.valvotro.commom.base.BasePresenterActivity;
import com.valvotro.commom.ui.widget.ProgressWebView;
import com.valvotro.commom.utils.JsonUtils;
import com.valvotro.ewt360.questionbank.R;
import com.valvotro.ewt360.questionbank.constant.SubjectCatalog;
import com.valvotro.ewt360.questionbank.contract.PlainViewContract;
import com.valvotro.ewt360.questionbank.presenter.QuestionBankPresenter;
import com.valvotro.moses.annotation.AliasName;
import com.orhanobut.logger.Logger;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.Observable;

@AliasName("qb_wrong_book_web_list_page")
public class WrongBookWebListActivity extends BasePresenterActivity<QuestionBankPresenter> implements PlainViewContract {

    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.webview)
    ProgressWebView webview;
    /**
     * Base address of the page; the token query parameter is appended in initEventAndData.
     */
    String url = "https://study.example/webview/wrongquestionlist";
    int subjectId;
    int wrongQuestionCount;
    /**
     * Created only when a subject code was supplied; loadFinish turns it into JSON for the page.
     */
    ToH5 h5Params;

    @Keep
    class ToH5 {
        String kemuid;
    }

    @Keep
    class ClickInfo {
        int selectIndex;
        int totalCount;
        String know;
    }

    public static void start(Context context, int kemuId, int wrongQuestionCount) {
        Intent intent = new Intent(context, WrongBookWebListActivity.class);
        intent.putExtra("kemuId", kemuId);
        intent.putExtra("wrongQuestionCount", wrongQuestionCount);
        context.startActivity(intent);
    }

    @Override
    protected int getLayout() {
        return R.layout.exam_lib_activity_wrong_book_list;
    }

    @Override
    protected void initPresenter() {
        mPresenter = new QuestionBankPresenter();
    }

    @Override
    protected void initEventAndData() {
        Intent intent = getIntent();
        // A missing extra gives -1. In that case nothing is titled, configured or loaded.
        subjectId = intent.getIntExtra("kemuId", -1);
        wrongQuestionCount = intent.getIntExtra("wrongQuestionCount", 0);
        if (subjectId != -1) {
            h5Params = new ToH5();
            h5Params.kemuid = subjectId + "";
            // The title is the subject label followed by the count in parentheses, for example
            // "label(5)" for a count of 5.
            title.setText(SubjectCatalog.Subject2.fromCode(subjectId).getLabel() + "(" + wrongQuestionCount + ")");
            initWebView();
            String loadUrl = url + "?token=" + AccountPrefs.getToken(this);
            Log.i("wrongweb", "initEventAndData:loadUrl= " + url);
            webview.loadUrl(loadUrl);
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        WebSettings webSettings = webview.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // 开启 Application Caches 功能
        webSettings.setAppCacheEnabled(true);
        webSettings.setDomStorageEnabled(true);
        // The page's script can call the @JavascriptInterface methods of this object as
        // myObj.onItemClick(json) and myObj.loadFinish().
        webview.addJavascriptInterface(new JsBridge(this), "myObj");
    }

    class JsBridge {

        Context context;

        private JsBridge(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public void onItemClick(String json) {
            ClickInfo clickInfo = JsonUtils.parseObject(json, ClickInfo.class);
            // Subtracts one from the page's selectIndex before launching, so a selectIndex of 3
            // opens index 2. totalCount and know are passed through unchanged.
            AnswerMachineActivity.launchBySelectIndex(WrongBookWebListActivity.this, subjectId, clickInfo.selectIndex - 1, clickInfo.totalCount, clickInfo.know);
        }

        @JavascriptInterface
        public void loadFinish() {
            Logger.i("loadFinish");
            // Bridge methods do not run on the main thread, so the script URL is handed to the
            // main thread with observeOn before the WebView is touched. The URL calls
            // getDatafromNative with h5Params serialised to JSON as its argument.
            Observable.just(String.format("javascript:getDatafromNative(%s)", JsonUtils.toJson2(h5Params))).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {

                @Override
                public void accept(String s) {
                    // Skips the call if the webview field is null by the time the main thread runs
                    // it.
                    if (webview != null) {
                        webview.loadUrl(s);
                        // Reveals the web view in case the layout starts it hidden.
                        if (webview.getVisibility() == View.GONE) {
                            webview.setVisibility(View.VISIBLE);
                        }
                    }
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        if (webview != null) {
            // Removes the WebView from its parent before destroy(), so the destroyed view is no
            // longer in the hierarchy.
            ViewParent parent = webview.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(webview);
            }
            webview.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void showLoading(String msg) {

    }

    @Override
    public void showError(int code, String message) {

    }

    @OnClick(R.id.title_back)
    public void onViewClicked(View view) {
        // Acts only when the clicked view is the back button.
        if (view.getId() == R.id.title_back) {
            finish();
        }
    }

}

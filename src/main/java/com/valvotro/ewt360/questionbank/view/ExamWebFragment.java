/*
 * Hosts a question page in a WebView that loads a fixed page URL with the account token, and
 * exchanges data with that page. The host activity supplies an H5InputBean for each pager position
 * through ExamWebCallback. Once the page calls loadFinish, the bean is pushed into it as JSON, and
 * option clicks from the page are passed back to the activity on the main thread. A JS bridge
 * handler forwards router commands from the page, and a network subscription reloads the page
 * after a failed load once connectivity returns.
 */
package com.valvotro.ewt360.questionbank.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Keep;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.valvotro.commom.account.AccountPrefs;
import com.valvotro.commom.base.BaseFragment;
import com.valvotro.commom.jsbridge.BridgeHandler;
import com.valvotro.commom.jsbridge.BridgeWebViewClient;
import com.valvotro.commom.jsbridge.ResponseCallback;
import com.valvotro.commom.ui.widget.ProgressLayout;
import com.valvotro.commom.ui.widget.ProgressWebView;
import com.valvotro.commom.utils.JsonUtils;
import com.valvotro.commom.utils.network.NetworkBehavior;
import com.valvotro.commom.utils.network.NetworkState;
import com.valvotro.ewt360.core.router.Command;
import com.valvotro.ewt360.core.router.CommandParser;
import com.valvotro.ewt360.core.router.ExecuteResult;
import com.valvotro.ewt360.core.router.ResultCallback;
import com.valvotro.ewt360.core.router.Router;
import com.valvotro.ewt360.questionbank.R;
import com.valvotro.ewt360.questionbank.R2;
import com.valvotro.ewt360.questionbank.model.H5InputBean;
import com.valvotro.moses.annotation.AliasName;
import com.orhanobut.logger.Logger;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.Observable;

@AliasName("qb_exam_web_fragment_page")
public class ExamWebFragment extends BaseFragment {
    /**
     * The jsHandler bridge handles commands only from pages on this URL's host.
     */
    String pageUrl = "https://study.exam.example/webview/index";
    @BindView(R2.id.webview)
    ProgressWebView progressWebView;
    @BindView(R2.id.errortext)
    TextView errortext;
    @BindView(R2.id.view_no_net)
    LinearLayout viewNoNet;
    Unbinder unbinder;
    @BindView(R2.id.progress_layout)
    ProgressLayout progressLayout;
    /**
     * Index passed to ExamWebCallback.getInputBean; it is read from the arguments in onViewCreated
     * and is 0 when the key is absent.
     */
    private int position;
    /**
     * Null until the host activity provides it; loadPage loads the page only when it is non-null,
     * and onShow retries while it stays null.
     */
    H5InputBean inputBean;
    private Disposable networkDisposable;
    //无网络
    private boolean loadFailed;

    /**
     * Position travels in the arguments bundle so it survives the fragment being re-created.
     */
    public static ExamWebFragment newInstance(int position) {
        ExamWebFragment fragment = new ExamWebFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.exam_fragment_machine_web, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            position = bundle.getInt("position");
        }
        // The WebView is configured before the first load, so the client, the JS interface and the
        // bridge handler are in place when the page starts.
        setupWebView();
        loadPage();
    }

    @Override
    protected void onShow() {
        // Covers a host that had no input bean ready when the view was created.
        if (inputBean == null) {
            loadPage();
        }
    }

    private void loadPage() {
        Logger.i("initEventAndData");
        FragmentActivity activity = getActivity();
        if (activity instanceof ExamWebCallback) {
            // A host that does not implement ExamWebCallback leaves inputBean unchanged, so
            // nothing loads while it is null.
            inputBean = ((ExamWebCallback) activity).getInputBean(position);
        }

        if (inputBean != null) {
            progressLayout.showContent();
            // The token goes into the query string of the page URL.
            String url = pageUrl + "?token=" + AccountPrefs.getToken(getContext());
            progressWebView.loadUrl(url);
            // Reloads only when a connection returns after onLoadError has set loadFailed;
            // loadFinish clears that flag.
            networkDisposable = NetworkBehavior.subscribe(new Consumer<NetworkState>() {
                @Override
                public void accept(NetworkState networkState) {
                    if (networkState.isConnected() && loadFailed) {
                        progressWebView.loadUrl(pageUrl + "?token=" + AccountPrefs.getToken(getContext()));
                    }
                }
            });
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void setupWebView() {
        WebSettings webSettings = progressWebView.getSettings();
// 允许运行JS
        webSettings.setJavaScriptEnabled(true);

        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDomStorageEnabled(true);

        progressWebView.setWebViewClient(new ProgressWebView.ProgressWebClient() {
            @Override
            public boolean onLoadError(WebView view, int errorCode, String description, String failingUrl) {
                Logger.w("exam_lib," + "url load fail ," + "errorCode : " + errorCode + ",description : " + description);
                // Sets the flag the network subscription checks and swaps the web view for the
                // no-network view; the null checks cover a callback that arrives after unbinding
                // has cleared the fields.
                loadFailed = true;
                if (viewNoNet != null) {
                    viewNoNet.setVisibility(View.VISIBLE);
                }
                if (progressWebView != null) {
                    progressWebView.setVisibility(View.GONE);
                }
                return true;
            }
        });
        // Exposes WebBridge to page scripts as myObj, the channel for clickOption and loadFinish.
        progressWebView.addJavascriptInterface(new WebBridge(getContext()), "myObj");
        progressWebView.setBridgeWebViewClient(new BridgeWebViewClient(progressWebView));


        progressWebView.registerHandler("jsHandler", new BridgeHandler() {
            @Override
            public void handle(String data, final ResponseCallback callback) {
                Logger.i("route" + data);
                String currentUrl = progressWebView.getUrl();
                // Commands run only when the loaded page has the same host as pageUrl; otherwise
                // an error result with code -1 is returned.
                if (currentUrl == null || !TextUtils.equals(Uri.parse(currentUrl).getHost(), Uri.parse(pageUrl).getHost())) {
                    callback.onResult(new ExecuteResult<>("page not allowed, url=" + currentUrl, -1).toJson());
                    return;
                }
                // Unparseable data gets an error result, and a command without a method is treated
                // as a navigation with no reply. Otherwise execute runs and its result is sent
                // back as JSON.
                Command command = CommandParser.parse(data);
                if (command == null) {
                    callback.onResult(new ExecuteResult<>("url error ,please check url! url=" + data, -1).toJson());
                } else if (TextUtils.isEmpty(command.method)) {
                    Router.getInstance().build(Uri.parse(data)).navigate();
                } else {
                    Router.getInstance().execute(data, new ResultCallback() {
                        @Override
                        public void onResult(ExecuteResult result) {
                            callback.onResult(result.toJson());
                        }
                    });
                }
            }
        });

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the reconnect reload before the web view is destroyed.
        NetworkBehavior.dispose(networkDisposable);
        if (progressWebView != null) {
            // The WebView is detached from its parent before destroy(), which expects a view
            // already removed from the hierarchy.
            ViewParent parent = progressWebView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(progressWebView);
            }
            progressWebView.destroy();
        }
        // Unbinding sets progressWebView to null, so the teardown in onDestroy acts only on a
        // WebView that is still bound.
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        if (progressWebView != null) {
            ViewParent parent = progressWebView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(progressWebView);
            }
            progressWebView.destroy();
        }
        super.onDestroy();
    }


    @OnClick(R2.id.bt_reload)
    public void onViewClicked() {
        // Manual retry for the no-network view; the switch back to the web view happens in
        // loadFinish once the page calls it.
        progressWebView.loadUrl(pageUrl + "?token=" + AccountPrefs.getToken(getContext()));
    }

    class WebBridge {
        public Context context;

        public WebBridge(Context context) {
            this.context = context;
        }


        @JavascriptInterface
        public void clickOption(String data) {
            // Expects JSON with type, index and option; a null parse result is ignored.
            final ClickOptionData clickData = JsonUtils.parseObject(data, ClickOptionData.class);
            if (clickData != null) {
                final FragmentActivity activity = getActivity();
                if (activity instanceof ExamWebCallback) {
                    // The activity is captured on the JS thread and called on the main thread.
                    Observable.just(clickData)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Consumer<ClickOptionData>() {
                                @Override
                                public void accept(ClickOptionData optionData) {
                                    ((ExamWebCallback) activity).onOptionSelected(clickData.type, clickData.index, clickData.option);
                                }
                            });
                }
            }
        }


        @JavascriptInterface
        public void loadFinish() {
            Logger.i("loadFinish");
            // Serializes inputBean into a call to the page's getDatafromNative function and runs
            // it as a javascript: URL. A page that finishes loading after a failure also brings
            // the web view back in place of the no-network view.
            Observable.just(String.format("javascript:getDatafromNative(%s)", JsonUtils.toJson2(inputBean)))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<String>() {
                        @Override
                        public void accept(String url) {
                            if (progressWebView != null) {
                                progressWebView.loadUrl(url);
                                if (progressWebView.getVisibility() == View.GONE) {
                                    progressWebView.setVisibility(View.VISIBLE);
                                    viewNoNet.setVisibility(View.GONE);
                                }
                            }
                        }
                    });

            // Set on the JS thread right away, so a later reconnect no longer triggers a reload.
            loadFailed = false;
        }
    }

    /**
     * Implemented by the host activity, which supplies the input bean for a position and receives
     * option clicks.
     */
    interface ExamWebCallback {
        H5InputBean getInputBean(int position);

        void onOptionSelected(int type, int index, String selectedOption);
    }


    @Keep
    class ClickOptionData {
        int type;
        int index;
        String option;
    }
}

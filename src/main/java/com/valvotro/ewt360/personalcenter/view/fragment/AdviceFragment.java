/*
 * Runs a feedback screen made of a message list seeded with one built-in entry and a text box with
 * a send button. Pressing send checks the text is non-blank and at most 200 characters, clears the
 * box, hides the keyboard and passes the text to the account action's resetByName. When that call
 * succeeds, the list is reset to the single default entry. The pending request handle is kept so
 * onDestroy can cancel it, and onDestroy then posts an empty event under "EVENTTAG".
 */
package com.valvotro.ewt360.personalcenter.view.fragment;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.BindView;

import com.valvotro.commom.MstApplication;
import com.valvotro.commom.base.BasePresenterFragment;
import com.valvotro.commom.protocol.action.ApiCallback;
import com.valvotro.ewt360.R;
import com.valvotro.ewt360.personalcenter.adapter.AdviceMsgAdapter;
import com.valvotro.ewt360.personalcenter.model.AdviceMsgEntity;
import com.valvotro.moses.annotation.AliasName;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;

import org.simple.eventbus.EventBus;
import org.xutils.common.Callback;

@AliasName(value = "person_center_advice_page")
public class AdviceFragment extends BasePresenterFragment {
    private AdviceMsgAdapter adapter;
    private Callback.Cancelable commitCallback;

    /**
     * Set in initEventAndData to true only when the REDTAG argument equals "TAG", ignoring case.
     */
    private boolean tagMode = false;
    /**
     * The adapter is built over this list, and addDefaultMessage refills it in place instead of
     * replacing it.
     */
    private ArrayList<AdviceMsgEntity> messages = new ArrayList<>();

    public static String redTagKey = "REDTAG";
    @BindView(R.id.listview)
    ListView mListView;
    @BindView(R.id.btn_send)
    Button mBtnSend;
    @BindView(R.id.et_sendmessage)
    EditText mEditTextContent;


    /**
     * Resets the list to exactly one entry however many it held before. It serves both the first
     * fill and the reset after a successful submit.
     */
    private void addDefaultMessage() {
        messages.clear();
        AdviceMsgEntity entity = new AdviceMsgEntity();
        entity.setMsgType(1);
        entity.setDate("");
        entity.setText(getString(com.valvotro.ewt360.personalcenter.R.string.advice_comment));
        messages.add(entity);
    }


    public void initAdapter() {
        // When the fragment is detached, this step is skipped entirely and mListView gets no
        // adapter.
        if (getActivity() != null) {
            adapter = new AdviceMsgAdapter(getActivity(), messages);
            mListView.setAdapter(adapter);
            addDefaultMessage();
        }
    }

    private void submitAdvice(View v) {
        String contString = mEditTextContent.getText().toString();

        // Trimmed text is checked here, so input made only of spaces counts as empty. The limit
        // below measures the untrimmed text, so 199 letters plus 2 trailing spaces (201) is
        // rejected.
        if (contString.trim().length() <= 0) {
            Toast.makeText(getActivity(), "反馈内容不能为空！", Toast.LENGTH_SHORT).show();
            return;
        }
        if (contString.length() > 200) {
            Toast.makeText(getActivity(), "亲，最多只能输入200个字哦！", Toast.LENGTH_SHORT).show();
            return;
        }

        // The box is cleared before the request is sent, so a failed request does not bring the
        // text back.
        mEditTextContent.setText("");

        InputMethodManager imm = (InputMethodManager) mEditTextContent.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mEditTextContent.getWindowToken(), 0);//每次点击键盘消失

        // The returned Cancelable replaces any earlier one, so onDestroy can cancel only the
        // latest request.
        commitCallback = MstApplication.getInstance().getAccountAction().resetByName(contString, new ApiCallback(getActivity()) {
            @Override
            public void onResult(boolean success, int code, String msg, String... result) {
                Logger.i("success commit ok" + code);
            }

            @Override
            public void onSuccess(String typeTag) {
                super.onSuccess(typeTag);
                // The reply can arrive after the fragment has left its activity. getString inside
                // addDefaultMessage needs an attached fragment, so the reset is skipped in that
                // case.
                if (AdviceFragment.this.getActivity() != null) {
                    addDefaultMessage();
                }
            }
        });
    }


    @Override
    public void onDestroy() {
        // Only a request that is still pending is cancelled before teardown.
        if (commitCallback != null && !commitCallback.isCancelled()) {
            commitCallback.cancel();
        }
        // This empty-string event is posted on every destroy, whether or not feedback was sent.
        EventBus.getDefault().post("", "EVENTTAG");
        super.onDestroy();
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected int getLayoutId() {
        return com.valvotro.ewt360.personalcenter.R.layout.fragment_advice;
    }

    @Override
    protected void initEventAndData() {
        mBtnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitAdvice(v);
            }
        });

        // A REDTAG string is expected in the arguments. Any value other than "TAG", in any case,
        // leaves tagMode false.
        String getFromIntent = getArguments().getString(redTagKey);
        if (getFromIntent.equalsIgnoreCase("TAG")) {
            tagMode = true;
        } else {
            tagMode = false;
        }

        initAdapter();
    }

    @Override
    public void showLoading(String msg) {

    }

    @Override
    public void showError(int errCode, String msg) {

    }


}

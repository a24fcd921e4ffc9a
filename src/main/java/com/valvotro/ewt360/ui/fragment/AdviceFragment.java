/*
 * Runs a feedback screen with a message list and an input box; submitted text goes to the account
 * action, and a success resets the list. onViewCreated reads the mode argument and calls initData,
 * which binds the adapter to the shared messages list and then seeds that list with one prompt
 * entry. A successful submission seeds the list again, so it shows only that prompt. The fragment
 * registers with EventBus in onCreate; onDestroy cancels any pending submission, posts an empty
 * string under "EVENTTAG" and unregisters.
 */
package com.valvotro.ewt360.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.valvotro.base.BaseFragment;
import com.valvotro.ewt360.MstApplication;
import com.valvotro.ewt360.R;
import com.valvotro.ewt360.personalcenter.model.AdviceMsgEntity;
import com.valvotro.ewt360.protocol.action.ActionCallback;
import com.valvotro.ewt360.ui.adapter.AdviceAdapter;

import java.util.ArrayList;

import org.simple.eventbus.EventBus;
import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.x;

public class AdviceFragment extends BaseFragment {

    /**
     * Argument key that onViewCreated reads; a value equal to "TAG", ignoring case, turns tagMode
     * on.
     */
    public static String argKey = "REDTAG";
    private Button sendButton;
    private ListView listView;
    private EditText messageInput;
    private AdviceAdapter adapter;
    private ArrayList<AdviceMsgEntity> messages;
    private boolean tagMode = false;
    /**
     * Handle of the latest submission, kept so onDestroy can cancel it if it is still running.
     */
    private Callback.Cancelable request;

    // Intentionally does nothing.
    private void updateState(int state) {
    }

    public AdviceFragment() {
        super();
        // The list is created once here, so the adapter and resetMessages always work on the same
        // instance.
        messages = new ArrayList<AdviceMsgEntity>();
    }

    private void sendAdvice(View v) {
        String advice = messageInput.getText().toString();
        // Whitespace-only input is rejected, because "   " trims to length 0.
        if (advice.trim().length() <= 0) {
            Toast.makeText(getActivity(), "反馈内容不能为空！", Toast.LENGTH_SHORT).show();
            return;
        }
        // The limit counts the untrimmed text, so 200 characters including spaces pass and 201 are
        // rejected.
        if(advice.length()>200){
            Toast.makeText(getActivity(),"亲，最多只能输入200个字哦！",Toast.LENGTH_SHORT).show();
            return;
        }
        // The input is cleared and the keyboard hidden before the request is sent, so the text is
        // gone even if submission fails.
        messageInput.setText("");
        InputMethodManager imm = (InputMethodManager) messageInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(messageInput.getWindowToken(), 0);
        request = MstApplication.getInstance().getAccountAction()
                .submitAdvice(advice, new ActionCallback(getActivity()) {
                    @Override
                    public void onResult(boolean success, int code, String info, String... args) {
                        LogUtil.d("success commit ok" + code);
                    }



                    @Override
                    public void onSuccess(String result) {
                        super.onSuccess(result);
                        // The callback can arrive after the fragment has detached; resetMessages
                        // calls getString, which needs an attached context.
                        if (getActivity() != null) {
                            resetMessages();
                            updateState(1);
                            LogUtil.d("commit ok");
                        }
                    }
                });
    }

    /**
     * Replaces the whole list with a single entry of message type 1 that has an empty date and the
     * advice_comment text.
     */
    private void resetMessages() {
        messages.clear();
        AdviceMsgEntity msg;
        msg = new AdviceMsgEntity();
        msg.setMsgType(1);
        msg.setDate("");
        msg.setText(getString(R.string.advice_comment));
        messages.add(msg);
    }

    public void initData(View v) {
        if (getActivity() != null) {
            adapter = new AdviceAdapter(getActivity(), messages);
            listView.setAdapter(adapter);
            resetMessages();
            updateState(0);


        }
    }

    public void initView(View v) {
        listView = (ListView) v.findViewById(R.id.listview);
        sendButton = (Button) v.findViewById(R.id.btn_send);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @SuppressWarnings("unused")
            @Override
            public void onClick(View v) {
                sendAdvice(v);
            }
        });
        messageInput = (EditText) v.findViewById(R.id.et_sendmessage);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_advice, container, false);
        x.view().inject(this, v);
        initView(v);
        return v;
    }

    @Override
    public void onDestroy() {
        if (request != null && !request.isCancelled()) {
            request.cancel();
        }
        super.onDestroy();
        EventBus.getDefault().post("","EVENTTAG");
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Needs an arguments bundle that holds a string under argKey; if the bundle or the value
        // is missing, this line throws NullPointerException.
        if (getArguments().getString(argKey).equalsIgnoreCase("TAG")) {
            tagMode = true;
        } else {
            tagMode = false;
        }

        initData(view);
    }

}

/*
 * Lets the user type a new nickname and submit it to the forum server. A TextWatcher on the input
 * rejects any edit that inserts emoji or makes the text fail TimeFormatter.isValidNickname, and it
 * restores the text captured in beforeTextChanged. The confirm button in the host activity's title
 * bar runs validateNickname and then changeNickname. On success it empties the "FORUM_USERINFO"
 * preference so PersonalDetailsFragment reloads the profile, then finishes the activity. The
 * ignoreChange flag makes the watcher skip the callback caused by its own setText calls.
 */
package com.valvotro.ewtforum.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.valvotro.ewt360.R;
import com.valvotro.ewt360.protocol.action.ActionCallback;
import com.valvotro.ewt360.ui.widget.ClearEditText;
import com.valvotro.ewt360.utils.PrefUtils;
import com.valvotro.ewtforum.account.UserSession;
import com.valvotro.ewtforum.data.parser.ForumResponseParser;
import com.valvotro.ewtforum.protocol.action.impl.ForumActionImpl;
import com.valvotro.ewtforum.tools.TimeFormatter;
import com.valvotro.ewtforum.views.LoadingDialogs;

import org.xutils.common.Callback;

/**
 * 修改昵称
 */

public class UpdateNicknameFragment extends BaseFragment implements View.OnClickListener {

    /**
     * 标题栏确定按钮
     */
    private TextView confirmButton;
    /**
     * 新昵称编辑框
     */
    private ClearEditText nickNameInput;

    /**
     * Shown while the rename request runs and dismissed in its callback whatever the outcome.
     */
    Dialog progressDialog;

    /**
     * Kept so that onDestroy can cancel a rename request still in flight.
     */
    private Callback.Cancelable updateCall;
    /**
     * Selection end captured before each user edit.
     */
    private int cursorPosition;
    /**
     * Holds the last text seen before a user edit; a rejected edit puts this text back.
     */
    private String previousText;  //previousText用来记录之前的EditText字符串
    /**
     * Set to true just before the watcher calls setText itself. The next onTextChanged sees it,
     * resets it and returns, so the restored text is not checked again. beforeTextChanged also
     * skips its capture while the flag is true, which keeps previousText on the last accepted
     * text.
     */
    private boolean ignoreChange = false;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The confirm button belongs to the host activity's layout, not to this fragment's view,
        // so it is looked up through getActivity().
        confirmButton = (TextView) getActivity().findViewById(R.id.button3);
        confirmButton.setVisibility(View.VISIBLE);
        confirmButton.setText("完成");
        confirmButton.setOnClickListener(this);
        nickNameInput = (ClearEditText) view.findViewById(R.id.edit_account_name);
        progressDialog = LoadingDialogs.create(getActivity(), "修改昵称中...");
        nickNameInput.addTextChangedListener(new TextWatcher() {

            int lastEnd = 0;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (!ignoreChange){
                    cursorPosition = nickNameInput.getSelectionEnd();   //记住当前光标的位置
                    previousText = s.toString();    //记住输入框中字符串，用来在输入新字符后发现字符串不合法时设为此字符串
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!ignoreChange) {
                    if (count >= 2){ //表情符号的字符长度最小为2
                        CharSequence input = null;

                        try{
                            // Example: text "ab" with the cursor at 2, then a two-char insert
                            // gives start 2, count 2 and subSequence(2, 4).
                            input = s.subSequence(start, start+count);
                        }catch (Exception e){
                            // If the inserted range cannot be read, the field is cleared instead
                            // of restored.
                            ignoreChange = true;
                            Toast.makeText(getActivity(), "亲，昵称只能包含中文、字母和数字哟", Toast.LENGTH_SHORT).show();
                            nickNameInput.setText("");
                        }
                        if (input != null){
                            // When the inserted part contains emoji, the previous text is restored
                            // and the cursor is moved to its end.
                            boolean emojiResult = TimeFormatter.containsEmoji(input.toString());//过滤表情
                            if (emojiResult){
                                ignoreChange = true;
                                Toast.makeText(getActivity(), "亲，昵称只能包含中文、字母和数字哟", Toast.LENGTH_SHORT).show();
                                nickNameInput.setText(previousText);
                                CharSequence text = nickNameInput.getText();
                                if (text instanceof Spannable) {
                                    Spannable spanText = (Spannable) text;
                                    Selection.setSelection(spanText, text.length());
                                }
                            }
                        }
                    }
                    lastEnd = before + count;

                    // After the insert check, the whole current text is validated, not just the
                    // inserted part, so a paste that mixes valid and invalid characters is also
                    // rolled back.
                    String inputNickName = nickNameInput.getText().toString();

                    if (!inputNickName.equals("")) {
                        //当前输入昵称不合法
                        boolean conformityNickName = TimeFormatter.isValidNickname(inputNickName);//过滤不符合规范的昵称
                        if (!conformityNickName) {
                            Toast.makeText(getActivity(), "亲，昵称只能包含中文、字母和数字哟", Toast.LENGTH_SHORT).show();
                            ignoreChange = true;
                            nickNameInput.setText(previousText);
                        } else {
                            // Valid text is written back unchanged. Setting ignoreChange first
                            // makes the watcher skip the callback that this setText triggers.
                            ignoreChange = true;
                            nickNameInput.setText(nickNameInput.getText().toString());
                        }
                    }
                    // The cursor ends up at the end of the text after every handled edit,
                    // including inserts made in the middle of the text.
                    nickNameInput.setSelection(nickNameInput.length());
                    lastEnd = nickNameInput.length();
                }else{
                    // This branch receives the callback caused by the watcher's own setText;
                    // clearing the flag re-enables checks for the next user edit.
                    ignoreChange = false;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }

        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.button3) {
            String nickName = validateNickname();
            // A null result means the name was invalid, which has already shown a toast, or
            // unchanged, which silently does nothing.
            if (nickName != null) {
                progressDialog.show();
                updateCall = ForumActionImpl.getInstance(getActivity())
                        .changeNickname(nickName, UserSession.getInstance(getActivity()).getUserId(), new ActionCallback(getActivity(), "msg", "code") {
                            @Override
                            public void onResult(boolean success, int code, String response, String... args) {
                                progressDialog.dismiss();
                                if (UpdateNicknameFragment.this.getActivity() != null) {
                                    if (!success) {
                                        // On failure, the toast shows the message parsed from the
                                        // server response.
                                        Toast.makeText(UpdateNicknameFragment.this.getActivity(), ForumResponseParser.parseMessage(response), Toast.LENGTH_SHORT).show();
                                    } else {
                                        Toast.makeText(UpdateNicknameFragment.this.getActivity(), "修改成功", Toast.LENGTH_SHORT).show();
                                        // Emptying the cache makes
                                        // PersonalDetailsFragment.onResume see an empty string and
                                        // call loadUserInfo, which fetches the new name.
                                        PrefUtils.put(
                                                UpdateNicknameFragment.this.getActivity(),
                                                "FORUM_USERINFO", "");
                                        UpdateNicknameFragment.this.getActivity().finish();
                                    }
                                }
                            }
                        });
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.update_nickname, container, false);
    }

    @Override
    public void onDestroy() {
        if (updateCall != null) {
            updateCall.cancel();
        }
        super.onDestroy();
    }

    /**
     * 验证昵称是否合法
     *
     * @return 合法且已更改的新昵称，否则为null
     */
    private String validateNickname() {
        // The input is trimmed first, then checked in order: empty, longer than 15 chars, shorter
        // than 2 chars, and equal to the "nickName" argument. For example, "  ab  " trims to "ab"
        // (length 2) and passes if it differs from the argument, while a 16-char name is rejected.
        // Lengths count Java chars.
        String result = null;
        //新昵称
        String nickname = nickNameInput.getText().toString().trim();
        if (nickname.equals("")) {
            Toast.makeText(getActivity(), "昵称不能为空!", Toast.LENGTH_SHORT).show();
        } else if (nickname.length() > 15) {
            Toast.makeText(getActivity(), "亲，昵称最多只能包含15个字符哟~", Toast.LENGTH_SHORT).show();
        } else if (nickname.length() < 2) {
            Toast.makeText(getActivity(), " 亲，昵称不能少于2个字呦", Toast.LENGTH_SHORT).show();
        } else if (!nickname.equals(getArguments().getString("nickName"))) {
            result = nickname;
        }
        //result为null时，说明昵称不合法或没有更改
        return result;
    }
}

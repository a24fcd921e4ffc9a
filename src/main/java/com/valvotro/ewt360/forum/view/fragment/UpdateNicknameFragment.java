/*
 * Lets the user type a new forum nickname and submit it. A TextWatcher on the edit box rejects
 * disallowed characters by restoring the text saved before the edit. An ignoreChange flag makes
 * the watcher skip the change events fired by its own setText calls. The save button belongs to
 * the host activity's layout and is claimed here. On save, validateNickname checks the length and
 * compares the name with the "nickName" argument; a successful update clears the cached profile so
 * the profile screen fetches it again, then closes the activity.
 */
package com.valvotro.ewt360.forum.view.fragment;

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

import com.valvotro.commom.protocol.action.ApiCallback;
import com.valvotro.commom.ui.dialog.DialogFactory;
import com.valvotro.commom.ui.widget.ClearEditText;
import com.valvotro.commom.utils.SpUtils;
import com.valvotro.commom.utils.TimeUtils;
import com.valvotro.ewt360.forum.ForumSession;
import com.valvotro.ewt360.forum.R;
import com.valvotro.ewt360.forum.data.ForumJsonParser;
import com.valvotro.ewt360.forum.protocol.action.impl.ForumActionImpl;
import com.valvotro.moses.annotation.AliasName;
import com.orhanobut.logger.Logger;

import org.xutils.common.Callback;

/**
 * Description:更改昵称
 **/
@AliasName("forum_update_nick_name_page")
public class UpdateNicknameFragment extends ForumBaseFragment implements View.OnClickListener {

    /**
     * Looked up in the activity rather than in the fragment's view, so the host layout must
     * contain button3.
     */
    private TextView saveButton;
    private ClearEditText nicknameEdit;

    /**
     * Progress dialog shown while the update request is pending and dismissed in its callback.
     */
    Dialog loadingDialog;

    private Callback.Cancelable submitRequest;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.forum_update_nickname, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        saveButton = (TextView) getActivity().findViewById(R.id.button3);
        saveButton.setVisibility(View.VISIBLE);
        saveButton.setText("");
        saveButton.setOnClickListener(this);


        nicknameEdit = (ClearEditText) view.findViewById(R.id.edit_account_name);
        loadingDialog = DialogFactory.createProgressDialog(getActivity(), "");
        nicknameEdit.addTextChangedListener(new TextWatcher() {
            int lastLength;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Before each user edit, the text and cursor are saved so a rejected edit can be
                // reverted to previousText.
                if (!ignoreChange) {
                    cursorPosition = nicknameEdit.getSelectionEnd();
                    previousText = s.toString();
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!ignoreChange) {
                    // Two or more characters at once, as from a paste or an IME commit, are
                    // checked as the inserted span only. For example, pasting "ab!" at start 0
                    // with count 3 sends "ab!" to containsInvalidChar.
                    if (count >= 2) {//检查新输入的字符
                        CharSequence input = null;
                        try {
                            input = s.subSequence(start, start + count);
                        } catch (Exception e) {
                            Logger.e(e);
                            ignoreChange = true;
                            Toast.makeText(getActivity(), "亲，昵称只能包含中文、字母和数字哟", Toast.LENGTH_SHORT).show();
                            nicknameEdit.setText("");
                        }
                        // A rejected span restores previousText and moves the cursor to the end of
                        // the restored text.
                        if (input != null && TimeUtils.containsInvalidChar(input.toString())) {
                            ignoreChange = true;
                            Toast.makeText(getActivity(), "亲，昵称只能包含中文、字母和数字哟", Toast.LENGTH_SHORT).show();
                            nicknameEdit.setText(previousText);
                            Editable text = nicknameEdit.getText();
                            if (text instanceof Spannable) {
                                Selection.setSelection((Spannable) text, text.length());
                            }
                        }
                    }
                    // Next the whole text is checked with isAlphanumeric: a failure restores
                    // previousText, and a pass sets the text to itself. Each branch sets
                    // ignoreChange first, so the onTextChanged fired by that setText only resets
                    // the flag instead of validating again.
                    lastLength = before + count;
                    String keyWord = nicknameEdit.getText().toString();
                    if (!keyWord.equals("")) {
                        if (!TimeUtils.isAlphanumeric(keyWord)) {

                            Toast.makeText(getActivity(), "亲，昵称只能包含中文、字母和数字哟", Toast.LENGTH_SHORT).show();
                            ignoreChange = true;
                            nicknameEdit.setText(previousText);


                        } else {
                            ignoreChange = true;

                            nicknameEdit.setText(nicknameEdit.getText().toString());
                        }
                    }

                    // After every user edit the cursor is placed at the end.
                    nicknameEdit.setSelection(nicknameEdit.length());
                    lastLength = nicknameEdit.length();
                } else {
                    // This event came from the watcher's own setText, so the flag is cleared and
                    // the next user edit is checked again.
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
        // Only the activity's save button is handled.
        if (v.getId() != R.id.button3) {
            return;
        }

        // A null result means validation failed or the name is unchanged; nothing is sent and the
        // dialog is not shown.
        String nickName = validateNickname();
        if (nickName != null) {
            loadingDialog.show();

            submitRequest = ForumActionImpl.getInstance(getActivity()).updateNickname(nickName,
                    ForumSession.getInstance(getActivity()).getSavedToken(),//token
                    new ApiCallback(getActivity(), "msg", "code") {
                        @Override
                        public void onResult(boolean success, int code, String msg, String... extra) {
                            // The dialog is dismissed before the activity check. On success the
                            // cached profile is cleared, so the profile screen fetches it again on
                            // resume, and the activity finishes; on failure the error text taken
                            // from msg is shown.
                            loadingDialog.dismiss();
                            if (getActivity() == null) {
                                return;
                            }

                            if (success) {
                                Toast.makeText(getActivity(), "", Toast.LENGTH_SHORT).show();
                                SpUtils.putShare(getActivity(), "FORUM_USERINFO", "");
                                getActivity().finish();
                            } else {
                                Toast.makeText(getActivity(), ForumJsonParser.getErrorMessage(msg), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        }
    }

    /**
     * State shared between the TextWatcher and this fragment across callbacks.
     */
    private String previousText;
    private int cursorPosition;
    /**
     * True while the watcher's own setText is running.
     */
    private boolean ignoreChange;

    /**
     * Validates the trimmed text: empty, longer than 15 or shorter than 2 characters each show a
     * toast and return null. For example, " ab " trims to "ab", which has length 2 and passes. A
     * name equal to the "nickName" argument returns null without a message, so the arguments
     * bundle must be set.
     */
    private String validateNickname() {

        String nickname = nicknameEdit.getText().toString().trim();

        if (nickname.equals("")) {
            Toast.makeText(getActivity(), "昵称不能为空!", Toast.LENGTH_SHORT).show();
        } else if (nickname.length() > 15) {
            Toast.makeText(getActivity(), "亲，昵称最多只能包含15个字符哟~", Toast.LENGTH_SHORT).show();
        } else if (nickname.length() < 2) {
            Toast.makeText(getActivity(), " 亲，昵称不能少于2个字喔", Toast.LENGTH_SHORT).show();
        } else {
            //判断是否与原昵称一样
            Bundle bundle = getArguments();
            if (!nickname.equals(bundle.getString("nickName"))) {
                return nickname;
            }
        }
        return null;
    }


    /**
     * Cancels a pending update so its callback does not run after destruction.
     */
    @Override
    public void onDestroy() {
        if (submitRequest != null) {
            submitRequest.cancel();
        }
        super.onDestroy();
    }
}

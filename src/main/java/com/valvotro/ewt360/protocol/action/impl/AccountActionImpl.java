/*
 * Exposes account operations as a thin layer over AccountApi. The constructor builds an
 * AccountApiImpl from the given Context, and each public method passes its arguments, unchanged
 * and in the same order, to the AccountApi method of the same name. Each call returns the xUtils
 * Callback.Cancelable from the API layer, so the caller can cancel the request, and the outcome
 * reaches the supplied ActionCallback. Between calls the only shared state is the one API object
 * made at construction, so calls need no particular order beyond construction coming first.
 */
package com.valvotro.ewt360.protocol.action.impl;

import android.content.Context;

import com.valvotro.ewt360.protocol.action.ActionCallback;
import com.valvotro.ewt360.protocol.api.AccountApi;
import com.valvotro.ewt360.protocol.api.impl.AccountApiImpl;

import org.xutils.common.Callback;

/**
 * 账户操作实现
 */
public class AccountActionImpl {

    private Context context;
    /**
     * Assigned once in the constructor and never replaced, and every public method forwards to it,
     * so all requests from one instance go through the same API object.
     */
    private AccountApi accountApi;

    /**
     * Each instance builds its own AccountApiImpl, so two AccountActionImpl objects never share an
     * API object even when built from the same Context.
     */
    public AccountActionImpl(Context context) {
        this.context = context;
        this.accountApi = new AccountApiImpl(context);
    }

    /**
     * The verification code is forwarded as a String and the other two arguments as ints, in the
     * order received.
     */
    public Callback.Cancelable checkVerifyCode(int type, int phone, String code, ActionCallback callback) {
        return accountApi.checkVerifyCode(type, phone, code, callback);
    }

    /**
     * Passes the Context given to this call, not the one stored at construction, so a caller can
     * supply a different Context for each load.
     */
    public Callback.Cancelable loadAccountInfo(Context context, ActionCallback callback) {
        return accountApi.loadAccountInfo(context, callback);
    }

    public Callback.Cancelable fetchAccount(ActionCallback callback) {
        return accountApi.fetchAccount(callback);
    }

    /**
     * The five numeric arguments are all ints forwarded by position. Swapping two of them, say
     * index and choose, still compiles and sends the wrong values to submitRecord unnoticed.
     */
    public Callback.Cancelable submitRecord(String studyId, int count, int type, int index, int choose, int isRight, ActionCallback callback) {
        return accountApi.submitRecord(studyId, count, type, index, choose, isRight, callback);
    }

    /**
     * The page and size ints are forwarded in this order after type; reversing them at the call
     * site would not be caught by the compiler.
     */
    public Callback.Cancelable queryByPage(String type, int page, int size, ActionCallback callback) {
        return accountApi.queryByPage(type, page, size, callback);
    }

    public Callback.Cancelable queryByType(String studyType, int index, ActionCallback callback) {
        return accountApi.queryByType(studyType, index, callback);
    }

    public Callback.Cancelable getByName(String account, ActionCallback callback) {
        return accountApi.getByName(account, callback);
    }

    /**
     * The account and password reach loginAccount exactly as given, with no checks or changes
     * here.
     */
    public Callback.Cancelable loginAccount(String account, String pwd, ActionCallback callback) {
        return accountApi.loginAccount(account, pwd, callback);
    }

    public Callback.Cancelable registerAccount(String account, String pwd, String code, ActionCallback callback) {
        return accountApi.registerAccount(account, pwd, code, callback);
    }

    /**
     * Five String arguments are forwarded by position. A mix-up among loginType, openId, account,
     * pwd and auth compiles cleanly and is passed through as is.
     */
    public Callback.Cancelable changePassword(String loginType, String openId, String account, String pwd, String auth, ActionCallback callback) {
        return accountApi.changePassword(loginType, openId, account, pwd, auth, callback);
    }

    public Callback.Cancelable bindPhone(String account, String pwd, String code, String auth, ActionCallback callback) {
        return accountApi.bindPhone(account, pwd, code, auth, callback);
    }

    /**
     * Six String arguments are forwarded in this exact order, so callers must match the positions,
     * since the types give no protection.
     */
    public Callback.Cancelable updateAccountInfo(String account, String pwd, String name, String qq, String no, String grade, ActionCallback callback) {
        return accountApi.updateAccountInfo(account, pwd, name, qq, no, grade, callback);
    }

    /**
     * Has the same parameter list as checkVerifyCode but forwards to resendCode, so choosing
     * between the two at the call site picks the API operation.
     */
    public Callback.Cancelable resendCode(int type, int phone, String code, ActionCallback callback) {
        return accountApi.resendCode(type, phone, code, callback);
    }

    public Callback.Cancelable logout(ActionCallback callback) {
        return accountApi.logout(callback);
    }

    public Callback.Cancelable queryStatus(String id, int type, ActionCallback callback) {
        return accountApi.queryStatus(id, type, callback);
    }

    public Callback.Cancelable deleteAccount(String loginType, ActionCallback callback) {
        return accountApi.deleteAccount(loginType, callback);
    }

    public Callback.Cancelable modifyNickname(String loginType, String nickname, ActionCallback callback) {
        return accountApi.modifyNickname(loginType, nickname, callback);
    }

    public Callback.Cancelable modifyAvatar(String account, String pwd, String path, ActionCallback callback) {
        return accountApi.modifyAvatar(account, pwd, path, callback);
    }

    public Callback.Cancelable verifyIdentity(int type, int year, String mobile, ActionCallback callback) {
        return accountApi.verifyIdentity(type, year, mobile, callback);
    }

    public Callback.Cancelable refreshToken(ActionCallback callback) {
        return accountApi.refreshToken(callback);
    }

    public Callback.Cancelable setPreference(String name, int index, ActionCallback callback) {
        return accountApi.setPreference(name, index, callback);
    }

    /**
     * The answer to the existence check arrives only through the callback; this method returns
     * just the Cancelable handle.
     */
    public Callback.Cancelable checkAccountExists(String name, ActionCallback callback) {
        return accountApi.checkAccountExists(name, callback);
    }

    public Callback.Cancelable changeEmail(String name, String email, ActionCallback callback) {
        return accountApi.changeEmail(name, email, callback);
    }

    /**
     * The account, phone and verifyCode Strings keep their positions when forwarded to
     * changePhone.
     */
    public Callback.Cancelable changePhone(String account, String phone, String verifyCode, ActionCallback callback) {
        return accountApi.changePhone(account, phone, verifyCode, callback);
    }

    public Callback.Cancelable getUserProfile(ActionCallback callback) {
        return accountApi.getUserProfile(callback);
    }

    public Callback.Cancelable getUserDetail(String name, ActionCallback callback) {
        return accountApi.getUserDetail(name, callback);
    }

    public Callback.Cancelable saveUserDetail(String name, String content, ActionCallback callback) {
        return accountApi.saveUserDetail(name, content, callback);
    }

    public Callback.Cancelable getSettings(ActionCallback callback) {
        return accountApi.getSettings(callback);
    }

    public Callback.Cancelable getLoginState(String loginType, ActionCallback callback) {
        return accountApi.getLoginState(loginType, callback);
    }

    public Callback.Cancelable unbindThird(String name, ActionCallback callback) {
        return accountApi.unbindThird(name, callback);
    }
}

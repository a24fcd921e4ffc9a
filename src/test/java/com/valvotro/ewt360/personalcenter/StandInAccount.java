package com.valvotro.ewt360.personalcenter;

import android.app.Activity;
import android.content.Context;

import com.valvotro.commom.MstApplication;
import com.valvotro.commom.account.AccountPrefs;
import com.valvotro.ewt360.core.usercenter.IAccountManager;
import com.valvotro.ewt360.core.usercenter.OperationCallback;
import com.valvotro.ewt360.core.usercenter.QuitCallback;
import com.valvotro.ewt360.core.usercenter.QuitObserver;
import com.valvotro.ewt360.core.usercenter.RegisterCallback;
import com.valvotro.ewt360.core.usercenter.UpdateCallback;
import com.valvotro.ewt360.core.usercenter.UserIdObserver;
import com.valvotro.ewt360.core.usercenter.UserInfoCallback;
import com.valvotro.ewt360.core.usercenter.model.AccountInfo;

/**
 * The account service of the user part (not in this build), answering from AccountPrefs; its
 * server calls never answer, as with the placeholder hosts.
 */
public class StandInAccount implements IAccountManager {

    private Context prefs() {
        return MstApplication.getInstance();
    }

    @Override public AccountInfo getAccountInfo() { return null; }
    @Override public boolean isLogin() { return true; }
    @Override public String getUserId() { return AccountPrefs.getUserId(prefs()); }
    @Override public String getTel() { return AccountPrefs.getTel(prefs()); }
    @Override public String getName() { return AccountPrefs.getRealName(prefs()); }
    @Override public String getToken() { return AccountPrefs.getToken(prefs()); }
    @Override public String getQQ() { return AccountPrefs.getQq(prefs()); }
    @Override public String getHistoricaltype() { return ""; }
    @Override public String getProvinceId() { return ""; }
    @Override public int getAccountSource() { return AccountPrefs.getAccountSource(prefs()); }
    @Override public String getAccount() { return ""; }
    @Override public String getAvataId() { return AccountPrefs.getAvatarId(prefs()); }
    @Override public int getCardType() { return AccountPrefs.getCardType(prefs()); }
    @Override public int getMiniCardType() { return AccountPrefs.getMiniCardType(prefs()); }
    @Override public boolean isGaosan() { return false; }
    @Override public String getWL() { return ""; }
    @Override public void setWL(Context context, String w) { }
    @Override public String getExpireDate() { return ""; }
    @Override public void openRegister(Context context, RegisterCallback callback) { }
    @Override public void updateQQ(String qq, UpdateCallback callback) { }
    @Override public void updateHeadImg(String headImg, UpdateCallback callback) { }
    @Override public void updateName(String name, UpdateCallback callback) { }
    @Override public void updatePerfectInfo(Activity activity, String name, String grade, String tel, String qq, QuitCallback callback) { }
    @Override public void startLogin(Context context, RegisterCallback callback) { }
    @Override public void getUserInfo(Activity context, UserInfoCallback callback) { }
    @Override public void getGrade(Activity context, OperationCallback callback) { }
    @Override public void quit() { }
    @Override public void registerUserIdObservable(UserIdObserver observable) { }
    @Override public void removeUserIdObservable(UserIdObserver observable) { }
    @Override public void registerQuitObserver(String tag, QuitObserver callback) { }
    @Override public void removeQuitObserver(String tag) { }
    @Override public void init(Context context) { }
}

/*
 * Answers login-state and profile queries by reading AccountStorage, and refreshes that storage
 * from two network calls (user info and grade/credit data) and one profile update. init must run
 * first, because it supplies the context that every read and write uses and creates the
 * quit-observer map. Login and register only record the RegisterCallback and open LoginActivity
 * with mode 1 or 2. LoginActivity is then expected to report back through loginSuccessCallback or
 * loginFailedCallback. quit notifies the keyed quit observers and then drops them all.
 */
package com.valvotro.ewt360.user;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.valvotro.commom.http.HttpHelper.ApiEndpoint;
import com.valvotro.commom.protocol.ApiUrls;
import com.valvotro.commom.protocol.action.ApiCallback;
import com.valvotro.commom.protocol.action.impl.AccountActionImpl;
import com.valvotro.commom.protocol.api.impl.AccountApiImpl;
import com.valvotro.commom.utils.CommonHelper;
import com.valvotro.commom.utils.DateFormatUtils;
import com.valvotro.commom.utils.SpUtils;
import com.valvotro.commom.utils.UrlConfig;
import com.valvotro.ewt360.core.router.Router;
import com.valvotro.ewt360.core.usercenter.IAccountManager;
import com.valvotro.ewt360.core.usercenter.OperationCallback;
import com.valvotro.ewt360.core.usercenter.QuitCallback;
import com.valvotro.ewt360.core.usercenter.QuitObserver;
import com.valvotro.ewt360.core.usercenter.RegisterCallback;
import com.valvotro.ewt360.core.usercenter.UpdateCallback;
import com.valvotro.ewt360.core.usercenter.UserIdObserver;
import com.valvotro.ewt360.core.usercenter.UserInfoCallback;
import com.valvotro.ewt360.core.usercenter.model.AccountInfo;
import com.valvotro.ewt360.user.parser.UserJsonParser;
import com.valvotro.ewt360.user.model.GradeInfoEntity;
import com.valvotro.ewt360.user.model.UserInfoEntity;
import com.valvotro.ewt360.user.view.activity.LoginActivity;
import com.orhanobut.logupload.ExceptionData;

import java.util.HashMap;

/**
 * Other modules look this provider up through ARouter by this path, so renaming it breaks those
 * lookups.
 */
@Route(path = "/user/defaultProvider")
public class MstAccountManager implements IAccountManager{

    /**
     * Holds whatever init received and is null until init runs.
     */
    Context context; //上下文，主要用于初始化存储中拿取数据

    /**
     * Keyed by a caller-chosen string, so registering again under the same key replaces the
     * earlier observer.
     */
    HashMap<String, QuitObserver> quitObserverHashMap; //退出观察者对象，用于通知外部观察者

    /**
     * Only one callback is kept: each startLogin or openRegister call replaces the previous one,
     * and it is not cleared after use.
     */
    public RegisterCallback loginCallback; //登录，或注册回调

    @Override
    public void init(Context applicationContext) {
        context = applicationContext;
        // Calling init again drops any quit observers registered so far.
        quitObserverHashMap = new HashMap<String, QuitObserver>();
    }


    @Override
    public boolean isLogin() {
        // Login state means a non-empty stored token. Nothing here checks the token with the
        // server.
        return !TextUtils.isEmpty(getToken());
    }

    @Override
    public void quit() {
        //通知外部退出操作
        quitNotify();
        //清空观察者
        quitObserverHashMap.clear();
    }


    /**
     * 是否是 新高三用户 通过过期时间的年份与当前年份比较判断
     */
    @Override
    public boolean isGaosan(){
        boolean isGaosan = false;
        String mExprie = getExpireDate();
        // The length check keeps substring from throwing. Empty or shorter expiry strings count as
        // false.
        if(!TextUtils.isEmpty(mExprie) && mExprie.length()>=4){
            String mExprieStr = mExprie.substring(0,4);
            // True only when the first four characters equal the string returned by
            // DateFormatUtils.getCurrentYear.
            isGaosan= DateFormatUtils.getCurrentYear().equals(mExprieStr);
        }
        return isGaosan;
    }

    @Override
    public String getUserId() {
        // The getters cache nothing, so every call reads storage afresh and reflects the latest
        // save.
        return AccountStorage.getUserId(context);
    }



    @Override
    public String getAccount() {
        return AccountStorage.getAccount(context);
    }

    @Override
    public String getToken() {
        return AccountStorage.getToken(context);
    }

    @Override
    public String getName() {
        return AccountStorage.getRealName(context);
    }

    @Override
    public String getTel() {
        return AccountStorage.getTel(context);
    }

    @Override
    public String getQQ() {
        return AccountStorage.getQQ(context);
    }

    @Override
    public int getAccountSource() {
        return AccountStorage.getAccountSource(context);
    }

    @Override
    public String getHistoricaltype() {
        return AccountStorage.getHistoricalType(context);
    }

    @Override
    public int getCardType() {
        return AccountStorage.getCardType(context);
    }


    @Override
    public int getMiniCardType() {
        return AccountStorage.getMiniCardType(context);
    }

    @Override
    public String getExpireDate() {
        return AccountStorage.getExpireDate(context);
    }

    @Override
    public String getProvinceId() {
        return AccountStorage.getProvinceId(context);
    }


    @Override
    public void updateHeadImg(String avataId, final UpdateCallback callback) {

    }


    @Override
    public void updateName(String name, final UpdateCallback callback) {

    }


    @Override
    public void updateQQ(String qq, final UpdateCallback callback) {

    }

    /**
     * 打开登录界面
     */
    @Override
    public void startLogin(Context context, RegisterCallback loginCallback){
        // Kept for loginSuccessCallback and loginFailedCallback to use once the login screen
        // finishes.
        this.loginCallback = loginCallback;
        // The mode argument, 1 here and 2 in openRegister, is the only difference between the two
        // entry points.
        LoginActivity.start(context, 1);
    }

    /**
     * If no callback was recorded, a successful login navigates to the main page route instead.
     */
    public void loginSuccessCallback(Context context){
        if (loginCallback != null) {
            loginCallback.onOpened(context);
        }else{
            Router.getInstance().build("/main/mainpage").navigate();
        }

    }

    /**
     * If no callback was recorded, the failure goes nowhere.
     */
    public void loginFailedCallback(int code,String errmsg){
        if (loginCallback != null) {
            loginCallback.onError(code,errmsg);
        }
    }

    @Override
    public void openRegister(Context context, RegisterCallback loginCallback){
        this.loginCallback = loginCallback;
        LoginActivity.start(context, 2);
    }

    @Override
    public void registerQuitObserver(String key, QuitObserver observer) {
        quitObserverHashMap.put(key,observer);
    }

    @Override
    public void removeQuitObserver(String key) {
        quitObserverHashMap.remove(key);
    }

    private void quitNotify(){
        // HashMap gives no iteration order, so observers must not rely on the order they are
        // notified in. Null entries are skipped.
        for(QuitObserver observer : quitObserverHashMap.values()){
            if(observer != null){
                observer.onQuit();
            }
        }
    }


    @Override
    public void getUserInfo(final Activity activity, final UserInfoCallback callback) {

        // The token is read from storage at call time. The ApiCallback is tied to the given
        // activity.
        new AccountApiImpl(context).submitByName(AccountStorage.getToken(context), new ApiCallback(activity) {
            @Override
            public void onResult(boolean success, int errcode, String response, String... extras) {
                // Only successful responses are handled here. A parse that returns null reports
                // errcode with an empty message.
                if (success) {
                    UserInfoEntity userInfoEntity = UserJsonParser.parseUserInfo(response);

                    if (userInfoEntity != null) {
                        // The server's photo URL is stored as the avatar ID. accessType is written
                        // both as CARD_TYPE and later as ACCESS_TYPE. The string cardType is
                        // parsed into the mini card type.
                        AccountStorage.saveUserProfile(context, userInfoEntity.photourl, userInfoEntity.qq, userInfoEntity.name, userInfoEntity.tel);
                        AccountStorage.saveCardType(context, userInfoEntity.accessType);
                        AccountStorage.saveMiniCardType(context, CommonHelper.parseInt(userInfoEntity.cardType));
                        AccountStorage.saveExpireDate(context, userInfoEntity.expireyear);
                        // saveProvinceId skips empty or "0" values, so the old province survives
                        // such a response.
                        AccountStorage.saveProvinceId(context, userInfoEntity.provinceid);
                        // wenli is stored as a string under WL, the same key that setWL and getWL
                        // use.
                        AccountStorage.saveWl(context, String.valueOf(userInfoEntity.wenli));
                        AccountStorage.saveTeacherFlag(context, userInfoEntity.isteacher);
                        AccountStorage.saveBindMobileFlag(context, userInfoEntity.isbindmobile);
                        AccountStorage.saveAccessType(context, userInfoEntity.accessType);
                        AccountStorage.saveAccountSource(context, userInfoEntity.accountsource);

                        if (callback != null) {
                            // The callback is reported only after all writes, so it sees the
                            // updated storage.
                            callback.onResult(userInfoEntity.isjumptobk);
                        }
                    } else {
                        if (callback != null) {
                            callback.onError(errcode, "");
                        }
                    }
                }
            }

            @Override
            public void onError(final Throwable error, boolean isPreventCallbackError) {
                // Default handling runs first. Then only network exceptions are uploaded, with a
                // fixed code, the endpoint URL built from the member base URL plus the endpoint
                // path, and the current network name.
                super.onError(error, isPreventCallbackError);
                if (CommonHelper.isNetworkException(error)) {
                    ExceptionData exceptionData = new ExceptionData();
                    exceptionData.eInterfaceName = ApiUrls.memberUrl().concat(ApiEndpoint.GET_EWT_APP_UESR_INFO.getValue());
                    exceptionData.eInterfaceParam = "";
                    exceptionData.eInterfaceResponse = "";
                    com.orhanobut.logger.Logger.uploadException(error, "L00-001",exceptionData,"NetWorkInfo:"+CommonHelper.getNetworkName());
                }
            }
        });
    }

    @Override
    public void getGrade(final Activity activity, final OperationCallback callback){
        // Sends the token and the stored card type as a string. The card type is whatever
        // getUserInfo last saved, or 0 if it never ran.
        new AccountApiImpl(context).updateByNamePair(AccountStorage.getToken(context),String.valueOf(AccountStorage.getCardType(context)),new ApiCallback(activity) {
            @Override
            public void onResult(boolean success, int errcode, String response, String... extras) {
                // The result is ignored when no activity was passed.
                if (activity != null) {
                    if (success) {
                        GradeInfoEntity gradeInfoEntity = UserJsonParser.parseGradeInfo(response);

                        // Copies the parsed credit figures into static UrlConfig fields for other
                        // code to read.
                        UrlConfig.pageIndex = gradeInfoEntity.ContinuousSign;
                        UrlConfig.totalNumber = gradeInfoEntity.AccumulatedCredits;
                        UrlConfig.pageCount = gradeInfoEntity.FromCourse;
                        UrlConfig.retryCount = gradeInfoEntity.FromComment;
                        UrlConfig.errorCount = gradeInfoEntity.FromTiku;
                        UrlConfig.offset = gradeInfoEntity.FromPraise;
                        UrlConfig.selectedIndex = gradeInfoEntity.InviteTotalCredit;
                        UrlConfig.debugMode = true;

                        SpUtils.putShare(context, "GNET_SIGNNUMBER", gradeInfoEntity.ContinuousSign);
                        SpUtils.putShare(context, "GNET_SIGNDATE", gradeInfoEntity.LastSignTime);
                        SpUtils.putShare(context, "GNET_TOTALNUMBER", gradeInfoEntity.AccumulatedCredits);
                        // The invite code key is prefixed with the user ID, for example user 42
                        // gives "42INVITECODE", so each user's code is kept apart.
                        SpUtils.putShare(context, getUserId()+"INVITECODE", gradeInfoEntity.InviteCode);

                        // For card types below 3, the total just written is overwritten with 0, so
                        // this line must stay after the earlier write.
                        if(AccountStorage.getCardType(context)<3){
                            SpUtils.putShare(context, "GNET_TOTALNUMBER", 0);
                        }
                        if (callback != null) {
                            callback.onSuccess();
                        }
                    } else {
                        if (callback != null) {
                            callback.onError(errcode, "");
                        }
                    }
                }
            }
        });
    }

    /**
     * 设置文理科
     */
    @Override
    public void setWL(Context context, String wl) {
        // Writes through the context passed in, not the stored one, under the same WL key that
        // saveWl uses.
        SpUtils.putShare(context, "WL", wl);
    }

    @Override
    public String getWL() {
        String wl = (String) SpUtils.getShare(context, "WL", "");
        return wl;
    }

    @Override
    public void registerUserIdObservable(UserIdObserver observer) {
        // Observers go into AccountStorage's static list, so they outlive this instance and quit
        // does not clear them.
        AccountStorage.registerUserIdObserver(observer);
    }

    @Override
    public void removeUserIdObservable(UserIdObserver observer) {
        AccountStorage.unregisterUserIdObserver(observer);
    }

    @Override
    public void updatePerfectInfo(final Activity activity, final String name, final String tel, final String qq, final String avataId, final QuitCallback callback) {
        // The token comes from getToken at call time.
        new AccountActionImpl(context).queryByFiveFields(name, tel, qq, avataId, getToken(), new ApiCallback(activity) {
            @Override
            public void onResult(boolean success, int errcode, String errmsg, String... extras) {
                if (activity != null) {
                    if (success) {
                        // On success the four values are stored locally as sent, without fetching
                        // the profile again.
                        AccountStorage.saveUserProfile(context, avataId, qq, name, tel);
                        if (callback != null) {
                            callback.onQuit();
                        }
                    } else {
                        if (callback != null) {
                            callback.onQuitError(errcode, "");
                        }
                    }
                }
            }


        });
    }

    @Override
    public String getAvataId() {
        // Reads the AVATA_ID key that saveAvatarId writes.
        return (String) SpUtils.getShare(context, "AVATA_ID", "");
    }


    @Override
    public AccountInfo getAccountInfo() {
        AccountInfo accountInfo =new AccountInfo();
        accountInfo.account=getAccount();
        accountInfo.avataId=getAvataId();
        accountInfo.cardType=getCardType();
        accountInfo.expireDate=getExpireDate();
        // remark is always empty. Every other field is read fresh from storage.
        accountInfo.remark="";
        accountInfo.historicalType=getHistoricaltype();
        accountInfo.miniCardType=getMiniCardType();
        accountInfo.name=getName();
        accountInfo.provinceId=getProvinceId();
        accountInfo.userId=getUserId();
        accountInfo.token=getToken();
        accountInfo.tel=getTel();
        accountInfo.qq=getQQ();
        return accountInfo;
    }

}

/*
 * Eroom provider, registered with ARouter at /eroom/defaultProvider, that saves the subjects a
 * user follows. The subject list is joined with commas, signed with SignUtils, and posted through
 * the common service. The request runs on the IO scheduler, and its result reaches the caller's
 * ERoomCallback on the main thread.
 */
package com.valvotro.ewt360.eroom;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.valvotro.android.http.ForumBaseResponse;
import com.valvotro.android.http.ForumResponseObserver;
import com.valvotro.commom.utils.DisplayUtils;
import com.valvotro.commom.utils.SignUtils;
import com.valvotro.ewt360.core.eroom.ERoomCallback;
import com.valvotro.ewt360.core.eroom.IERoomManager;
import com.valvotro.ewt360.eroom.api.ServiceFactory;

import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

@Route(path = "/eroom/defaultProvider")
public class MstERoomManager implements IERoomManager {


    @Override
    public void saveFollowKemuByUserId(List<String> ermaisubjectScale, final ERoomCallback callback) {
        ServiceFactory.getInstance();
        String followSubjectScaleStr = DisplayUtils.joinWithComma(ermaisubjectScale);
        String scale = DisplayUtils.joinWithComma(ermaisubjectScale);

        // the list is signed between the sign key on both sides
        String encodeString = SignUtils.joinAndEncode("SIGN_KEY_PLACEHOLDER", scale, "SIGN_KEY_PLACEHOLDER");
        ServiceFactory.getCommonService().saveFollowedSubjects(followSubjectScaleStr, encodeString)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ForumResponseObserver<ForumBaseResponse<String>>() {
                    @Override
                    public void onSuccess(ForumBaseResponse<String> response) {
                        callback.onSuccess();
                    }

                    @Override
                    public void onApiError(int code, String message) {
                        callback.onFailure(code, message);
                    }
                });

    }

    @Override
    public void init(Context context) {

    }
}

/*
 * Loads the knowledge catalog types for one subject and hands the unwrapped list to the view, or
 * the API error code and message on failure.
 */
package com.valvotro.ewt360.eroom.presenter;

import com.valvotro.android.http.ErrorObserver;
import com.valvotro.commom.MstApplication;
import com.valvotro.commom.account.AccountPrefs;
import com.valvotro.commom.base.RxPresenter;
import com.valvotro.commom.utils.RxTransformers;
import com.valvotro.commom.utils.SignUtils;
import com.valvotro.ewt360.eroom.api.ServiceFactory;
import com.valvotro.ewt360.eroom.api2.KnowledgeTeacherApi;
import com.valvotro.ewt360.eroom.contract.KnowledgeCatalogContract;
import com.valvotro.ewt360.eroom.model.KnowledgeCatalogTypeBean;

import java.util.ArrayList;

public class KnowledgeCatalogPresenter extends RxPresenter<KnowledgeCatalogContract.View2> implements KnowledgeCatalogContract.Presenter {

    /**
     * Created once with the presenter from ServiceFactory.getCommonService.
     */
    private KnowledgeTeacherApi catalogService = ServiceFactory.getCommonService();

    public void loadKnowledgeCatalog(int subjectType) {
        // The sign covers two fragments, "&km=" with the subject and "&token=" with the stored
        // token and a trailing "&"; for example subject 3 gives "&km=3" as the first fragment, and
        // the subject is also sent as its own argument.
        String sign = SignUtils.signParams(("&km=" + String.valueOf(subjectType)), ("&token=" + AccountPrefs.getToken(MstApplication.getInstance()) + "&"));
        addSubscribe(catalogService.getKnowledgeCatalog(sign, subjectType)
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.<ArrayList<KnowledgeCatalogTypeBean>>unwrapResponse())
                .subscribeWith((ErrorObserver<ArrayList<KnowledgeCatalogTypeBean>>)
                        new ErrorObserver<ArrayList<KnowledgeCatalogTypeBean>>() {
                            @Override
                            public void onNext(ArrayList<KnowledgeCatalogTypeBean> list) {
                                mView.showCatalogTypes(list);
                            }

                            @Override
                            public void onApiError(int code, String error) {
                                // Code and message go to the view unchanged.
                                mView.showError(code, error);
                            }
                        }));
    }
}

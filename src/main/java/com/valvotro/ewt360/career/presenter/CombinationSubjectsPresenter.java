/*
 * Manages the user's subject groups, with SubjectGroupListCache as a local copy of the server
 * list. loadGroups reads the cache first and goes to the network only when it returns null.
 * createGroup and a network load both overwrite the cache with the server's full list. removeGroup
 * rewrites the cache from the adapter after removing the group there, so setAdapter must be called
 * before removeGroup. loadSubjectIndex reads SubjectIndexCache without any request.
 */
package com.valvotro.ewt360.career.presenter;

import android.content.Context;

import com.valvotro.android.http.ErrorObserver;
import com.valvotro.commom.base.RxPresenter;
import com.valvotro.commom.utils.RxTransformers;
import com.valvotro.commom.utils.SignUtils;
import com.valvotro.commom.utils.ToastUtils;
import com.valvotro.ewt360.career.contract.SubjectGroupListContract;
import com.valvotro.ewt360.career.http.ServiceFactory;
import com.valvotro.ewt360.career.http.api.CareerApi;
import com.valvotro.ewt360.career.model.CreateGroup;
import com.valvotro.ewt360.career.model.SubjectGroup;
import com.valvotro.ewt360.career.model.SubjectIndex;
import com.valvotro.ewt360.career.presenter.cache.SubjectGroupListCache;
import com.valvotro.ewt360.career.presenter.cache.SubjectIndexCache;
import com.valvotro.ewt360.career.view.adapter.MyEstablishGroupRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public class CombinationSubjectsPresenter extends RxPresenter<SubjectGroupListContract.View2> implements
        SubjectGroupListContract.Presenter {
    CareerApi httpApi;
    SubjectIndexCache storage;
    SubjectGroupListCache subjectCache;
    MyEstablishGroupRecyclerAdapter adapter;
    Context context;
    /**
     * Last group-list reply from createGroup or a network load. loadGroups points its list at the
     * cached data when both exist.
     */
    private CreateGroup createGroup;

    public CombinationSubjectsPresenter(Context context) {
        this.context = context;
        this.httpApi = ServiceFactory.getCareerService();
        storage = new SubjectIndexCache();
        subjectCache = new SubjectGroupListCache();
    }

    public void setAdapter(MyEstablishGroupRecyclerAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * The signature covers the group name, which is also sent as its own parameter.
     */
    public void createGroup(String groupName) {
        addSubscribe(httpApi.createGroup(SignUtils.signParams(groupName), groupName)
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.<CreateGroup>unwrapResponse())
                .subscribeWith(new ErrorObserver<CreateGroup>() {
                    @Override
                    public void onNext(CreateGroup subjectIndex) {
                        handleCreateGroup(subjectIndex);
                    }

                    public void handleCreateGroup(CreateGroup subjectIndex) {
                        createGroup = subjectIndex;
                        // Caches the whole returned list, not just the new group.
                        subjectCache.saveList(context, subjectIndex.list);
                        // Reports the first entry as the created group, so the reply must hold at
                        // least one entry. isfavorite 1 maps to true and any other value to false.
                        mView.showSubjectSelection(true, "", String.valueOf(subjectIndex.list.get(0).groupid), subjectIndex.list.get(0).groupname, subjectIndex.list.get(0).isfavorite == 1);
                    }

                    @Override
                    public void onApiError(int code, String msg) {
                        // Failures use the same callback with false, the message and blank values.
                        mView.showSubjectSelection(false, msg, "", "", false);
                    }
                }));
    }

    public void removeGroup(final SubjectGroup subjectGroup) {
        // groupid is sent as text, for example 12 becomes "12", and is signed in the same form.
        addSubscribe(httpApi.deleteGroup(SignUtils.signParams(subjectGroup.groupid + ""),
                String.valueOf(subjectGroup.groupid))
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.<String>unwrapResponse())
                .subscribeWith(new ErrorObserver<String>() {
                    @Override
                    public void onNext(String s) {
                        handleRemoved(s);
                    }

                    public void handleRemoved(String s) {
                        // Runs only after the server confirms the delete. The adapter is updated
                        // first, then the cache is rewritten from the groups that remain.
                        updateAdapterGroup(subjectGroup);
                        subjectCache.saveList(context, adapter.getGroups());
                    }

                    @Override
                    public void onApiError(int code, String msg) {
                        ToastUtils.showToast(context, msg);
                    }
                }));
    }

    private void updateAdapterGroup(SubjectGroup subjectGroup) {
        // Without an adapter, neither the adapter nor the view is updated.
        if (adapter != null) {
            adapter.removeGroup(subjectGroup);
            mView.showSubjectGroups(adapter.getGroups());
        }
    }

    public void loadGroups() {
        List<SubjectGroup> list = subjectCache.loadList(context);
        // Null means nothing is stored, so the list is fetched from the server. Any non-null list,
        // even an empty one, is shown without a request.
        if (list == null) {
            addSubscribe(httpApi.querySubject(SignUtils.signParams())
                    .compose(RxTransformers.applySchedulers())
                    .compose(RxTransformers.<CreateGroup>unwrapResponse())
                    .subscribeWith(new ErrorObserver<CreateGroup>() {
                        @Override
                        public void onNext(CreateGroup subjectGroups) {
                            handleGroups(subjectGroups);
                        }

                        // Network errors are ignored, leaving the view unchanged.
                        @Override
                        public void onApiError(int code, String msg) {

                        }

                        public void handleGroups(CreateGroup subjectGroups) {
                            createGroup = subjectGroups;
                            subjectCache.saveList(context, subjectGroups.list);
                            mView.showSelectedGroups(subjectGroups.list);
                        }
                    }));
        } else {
            if (createGroup != null) {
                // Keeps the held reply in line with the cache. The cast requires loadList to
                // return an ArrayList.
                createGroup.list = (ArrayList<SubjectGroup>) list;
            }
            mView.showSelectedGroups((ArrayList<SubjectGroup>) list);
        }
    }

    public void loadSubjectIndex() {
        // Expects a stored index; nothing here handles a null result.
        SubjectIndex subjectIndex = storage.load(context);
        mView.showSubjects(subjectIndex.subjectlist);
    }

    /**
     * Wipes the stored group list; loadGroups goes to the network only when the cache yields null.
     */
    public void clearCache() {
        subjectCache.clear(context);
    }
}

/*
 * Loads the lists of one teacher's page, each bound to the teacherId given at construction, plus
 * the site-wide list of ended lives. The teacher requests subscribe on an IO thread, observe on
 * the main thread and report through ForumResponseObserver, while loadReplayList uses
 * RxTransformers' scheduler and unwrap steps with an ErrorObserver. Paged calls take the page from
 * the caller and pageSize from ListPresenter. Results go straight to the callback passed in, not
 * to a view, so that callback must be non-null.
 */
package com.valvotro.ewt360.eroom.presenter;

import android.content.Context;

import com.valvotro.android.http.ErrorObserver;
import com.valvotro.android.http.ForumBaseResponse;
import com.valvotro.android.http.ForumResponseObserver;
import com.valvotro.commom.base.BaseResponse;
import com.valvotro.commom.utils.RxTransformers;
import com.valvotro.commom.utils.SignUtils;
import com.valvotro.ewt360.eroom.api.ServiceFactory;
import com.valvotro.ewt360.eroom.model.LiveListEntity;
import com.valvotro.ewt360.eroom.model.TeacherCoursesEntity;
import com.valvotro.ewt360.eroom.model.TeacherDetailEntity;

import java.util.ArrayList;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The lists of a teacher's page (introduction, recorded courses, lives) and of the premium zone
 * (ended lives). Each result goes to the callback passed with the request.
 */
public class TeacherPagePresenter extends ListPresenter {

    /**
     * Sent as the teacher id for details and courses, and as the room id for the live list; final,
     * so one presenter serves one teacher.
     */
    private final String teacherId;

    public TeacherPagePresenter(Context context, String teacherId) {
        super(context);
        this.teacherId = teacherId;
    }

    public void loadTeacherDetail(final TeacherDetailCallback callback) {
        // The signature is computed from the same teacherId that is sent, so any change to the
        // request's parameters needs a matching change to signParams' arguments.
        ServiceFactory.getCommonService().getTeacherIntroduce(teacherId, SignUtils.signParams(teacherId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ForumResponseObserver<ForumBaseResponse<ArrayList<TeacherDetailEntity>>>() {
                    @Override
                    public void onApiError(int code, String msg) {
                        // The callback is called directly on the main thread with no null check,
                        // so callers must pass a real one.
                        callback.onError(code, msg);
                    }

                    @Override
                    public void onSuccess(ForumBaseResponse<ArrayList<TeacherDetailEntity>> response) {
                        // The details arrive as a list and are handed over unchanged.
                        callback.onTeacherDetails(response.getData());
                    }
                });
    }

    public void loadTeacherCourses(String page, final TeacherCoursesCallback callback) {
        // Signed over teacherId, page and pageSize, in the order they are sent.
        ServiceFactory.getCommonService().getTeacherCourseList(teacherId, page, pageSize, SignUtils.signParams(teacherId, page, pageSize))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ForumResponseObserver<ForumBaseResponse<TeacherCoursesEntity>>() {
                    @Override
                    public void onApiError(int code, String msg) {
                        callback.onError(code, msg);
                    }

                    @Override
                    public void onSuccess(ForumBaseResponse<TeacherCoursesEntity> response) {
                        callback.onTeacherCourses(response.getData());
                    }
                });
    }

    /** The lives of the teacher's live room (the room id is the teacher id this presenter was made with). */
    public void loadLiveList(String page, final LiveListCallback callback) {
        // Unlike the two study-site calls above, this one goes to the live API and sends no
        // signature.
        ServiceFactory.getProtocolService().getLiveCourseListByRoom(teacherId, page, pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ForumResponseObserver<ForumBaseResponse<LiveListEntity>>() {
                    @Override
                    public void onApiError(int code, String msg) {
                        callback.onError(code, msg);
                    }

                    @Override
                    public void onSuccess(ForumBaseResponse<LiveListEntity> response) {
                        callback.onLiveList(response.getData());
                    }
                });
    }

    /** The lives that have ended and can be watched again. */
    public void loadReplayList(String page, final LiveListCallback callback) {
        // Not tied to teacherId: every presenter gets the same list of ended lives.
        ServiceFactory.getProtocolService().getLiveCourseListDeadline(page, pageSize)
                .compose(RxTransformers.<BaseResponse<LiveListEntity>>applySchedulers())
                .compose(RxTransformers.<LiveListEntity>unwrapResponse())
                .subscribeWith(new ErrorObserver<LiveListEntity>() {
                    @Override
                    public void onNext(LiveListEntity entity) {
                        // The unwrap step hands over the LiveListEntity itself, so one onLiveList
                        // serves both live lists.
                        callback.onLiveList(entity);
                    }

                    @Override
                    public void onApiError(int code, String msg) {
                        callback.onError(code, msg);
                    }
                });
    }
}

/*
 * Loads a teacher and follows or unfollows them through the KnowledgeTeacherApi that
 * ServiceFactory.getCommonService caches. Each request is signed with SignUtils.signParams over
 * the same values it sends, goes through RxTransformers' scheduler and unwrap steps, and is
 * registered with addSubscribe. Results reach the view only while it is attached; loadTeacher
 * passes failures to showError, while the two relationship calls reduce every outcome to a
 * boolean.
 */
package com.valvotro.ewt360.eroom.presenter;

import com.valvotro.android.http.ErrorObserver;
import com.valvotro.commom.base.BaseResponse;
import com.valvotro.commom.base.RxPresenter;
import com.valvotro.commom.utils.RxTransformers;
import com.valvotro.commom.utils.SignUtils;
import com.valvotro.ewt360.eroom.api.ServiceFactory;
import com.valvotro.ewt360.eroom.api2.KnowledgeTeacherApi;
import com.valvotro.ewt360.eroom.contract.TeacherContract;
import com.valvotro.ewt360.eroom.model.Teacher;

/**
 * Teacher page: loads the teacher, follows (showFollowState) and unfollows (showFollowResult).
 */
public class TeacherPresenter extends RxPresenter<TeacherContract.View2> implements TeacherContract.Presenter {

    /**
     * Fetched when the presenter is built; since the getter caches, every presenter shares one
     * proxy.
     */
    private final KnowledgeTeacherApi teacherService = ServiceFactory.getCommonService();

    public void loadTeacher(String teacherId, String userId) {
        // signParams takes teacherId and userId in the same order as the trailing arguments, so
        // the two must change together.
        addSubscribe(teacherService.getTeacherInfo(SignUtils.signParams(teacherId, userId), teacherId, userId)
                .compose(RxTransformers.<BaseResponse<Teacher>>applySchedulers())
                .compose(RxTransformers.<Teacher>unwrapResponse())
                .subscribeWith(new ErrorObserver<Teacher>() {
                    @Override
                    public void onNext(Teacher teacher) {
                        if (mView != null) {
                            mView.showTeacher(teacher);
                        }
                    }

                    @Override
                    public void onApiError(int code, String msg) {
                        if (mView != null) {
                            mView.showError(code, msg);
                        }
                    }
                }));
    }

    /** Follows the teacher; the view hears true on success and false on any failure. */
    public void updateTeacherInfo(String teacherId, String realName, String provinceName) {
        addSubscribe(teacherService.addTeacherRelationship(SignUtils.signParams(teacherId, realName, provinceName), teacherId, realName, provinceName)
                .compose(RxTransformers.<BaseResponse<String>>applySchedulers())
                .compose(RxTransformers.<String>unwrapResponseToString())
                .subscribeWith(new ErrorObserver<String>() {
                    // The response text is unwrapped and then ignored; reaching onNext is what
                    // counts as a successful follow.
                    @Override
                    public void onNext(String s) {
                        if (mView != null) {
                            mView.showFollowState(true);
                        }
                    }

                    @Override
                    public void onApiError(int code, String msg) {
                        // The code and message are dropped, so the view shows only the state, not
                        // the reason.
                        if (mView != null) {
                            mView.showFollowState(false);
                        }
                    }
                }));
    }

    /** Unfollows the teacher; the view hears true on success and false on any failure. */
    public void checkTeacherState(String teacherId) {
        // Signed over teacherId alone, matching the single value sent.
        addSubscribe(teacherService.deleteTeacherRelationship(SignUtils.signParams(teacherId), teacherId)
                .compose(RxTransformers.<BaseResponse<String>>applySchedulers())
                .compose(RxTransformers.<String>unwrapResponseToString())
                .subscribeWith(new ErrorObserver<String>() {
                    @Override
                    public void onNext(String s) {
                        if (mView != null) {
                            mView.showFollowResult(true);
                        }
                    }

                    @Override
                    public void onApiError(int code, String msg) {
                        // As with following, the error details are discarded and only false
                        // reaches the view.
                        if (mView != null) {
                            mView.showFollowResult(false);
                        }
                    }
                }));
    }
}

/*
 * Callback types for teacher data. Each one adds its own success method to a shared onError that
 * carries a code and message. Detail, course and live list requests therefore report errors in the
 * same shape.
 */
package com.valvotro.ewt360.eroom.contract;

import com.valvotro.ewt360.eroom.model.LiveListEntity;
import com.valvotro.ewt360.eroom.model.TeacherCoursesEntity;
import com.valvotro.ewt360.eroom.model.TeacherDetailEntity;

import java.util.ArrayList;

public interface TeacherListContract {

    interface ErrorCallback {
        void onError(int resultcode, String errorMessage);
    }

    interface TeacherDetailCallback extends ErrorCallback {
        void onTeacherDetails(ArrayList<TeacherDetailEntity> data);
    }

    interface TeacherCoursesCallback extends ErrorCallback {
        void onTeacherCourses(TeacherCoursesEntity data);
    }

    interface LiveListCallback extends ErrorCallback {
        void onLiveList(LiveListEntity data);
    }

}

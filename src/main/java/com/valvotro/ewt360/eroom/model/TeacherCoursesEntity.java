/*
 * Wraps a single ArrayList of CourseBean in the field list, which stays null until assigned.
 */
package com.valvotro.ewt360.eroom.model;

import android.support.annotation.Keep;

import java.util.ArrayList;

@Keep
public class TeacherCoursesEntity  {
    public ArrayList<CourseBean> list;
}

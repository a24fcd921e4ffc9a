/*
 * Wrapper around the teachers list, which stays null unless the payload supplies it.
 */
package com.valvotro.ewt360.personalcenter.model;

import android.support.annotation.Keep;

import java.util.ArrayList;

@Keep
public class FollowTeachers {
    public ArrayList<FollowTeacher> teachers;
}

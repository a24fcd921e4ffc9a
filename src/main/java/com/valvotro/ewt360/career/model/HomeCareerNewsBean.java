/*
 * Extends CourseItemEntity and adds a lowercase id and title alongside the inherited ID and Title
 * fields.
 */
package com.valvotro.ewt360.career.model;

import android.support.annotation.Keep;

@Keep
public class HomeCareerNewsBean extends CourseItemEntity {

    public int id;
    public String title;
    public String imagepath;
    public String addtime;
    public int hits;
    public String content;

}

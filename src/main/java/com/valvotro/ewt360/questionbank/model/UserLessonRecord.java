/*
 * getList returns the held list itself, which is null until something sets the field.
 */
package com.valvotro.ewt360.questionbank.model;

import android.support.annotation.Keep;

import java.util.List;

/**
 * One page of GetUserLessonRecord.
 */
@Keep
public class UserLessonRecord {
    List<StudyRecord> list;

    public List<StudyRecord> getList() {
        return list;
    }
}

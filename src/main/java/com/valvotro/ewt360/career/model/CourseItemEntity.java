/*
 * A serializable course row that can also stand for a list section header, as type selects using
 * the SECTION, ITEM, ITEM_2 and SECTION_MORE constants. Callers either set it field by field or
 * copy it from a DownloadTask. The copy puts the task's boolean vip flag into the int Vip, which
 * isVip reads.
 */
package com.valvotro.ewt360.career.model;

import android.content.Context;
import android.support.annotation.Keep;

import com.valvotro.commom.download.DownloadTask;
import com.valvotro.commom.utils.CommonHelper;

import java.io.Serializable;

@Keep
public class CourseItemEntity implements Serializable {

    public boolean isHotNews = false;
    public boolean isMainPage = false;//是否是主页
    public boolean haveUpdate = false;
    public int videoType;


    public int type;


    /**
     * These are the values for type. The no-arg constructor leaves type at 0, which equals
     * SECTION.
     */
    public final static int SECTION = 0;
    public final static int ITEM = 1;
    public final static int ITEM_2 = 2;
    public final static int SECTION_MORE = 3;


    public CourseItemEntity(int type) {
        this.type = type;
    }

    public CourseItemEntity() {
    }

    public CourseItemEntity(DownloadTask task) {
        ID = task.getCourseId();
        ImgUrl = task.getPictureUrl();
        subject = task.getCourseType();
        Title = task.getCourseName();
        Grade = task.getGrade();
        vip = task.isVip();
        // Sets Vip to 1 or 0 so that isVip, which tests Vip == 1, gives the same answer as the
        // task's flag.
        if (vip) {
            Vip = 1;
        } else {
            Vip = 0;
        }
        videoType = task.getVideoType();
    }


    public String ID;
    public String ImgUrl;
    public String subject;
    public String Title;
    public int courseAudit;

    public CourseItemEntity twoCourseItemEntity;

    public String TipTitle;

    public int GoodScore;
    public String TeacherName;
    public int Vip;
    public int KeMuID;
    public String Grade;
    private boolean vip;

    public boolean isVip() {
        return Vip == 1;
    }

    /**
     * Passes KeMuID as text, so 3 becomes "3".
     */
    public String getSubject(Context context) {
        return CommonHelper.getSubjectName(context, "" + KeMuID);
    }


    private static final long serialVersionUID = 1L;
}

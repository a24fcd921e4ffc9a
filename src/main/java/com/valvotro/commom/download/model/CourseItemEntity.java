/*
 * A serializable course record whose type field takes one of the four kinds below. It is filled
 * either field by field, by kind alone, or from a DownloadTask whose course details are copied
 * across. The paid flag that isVip reads is the public int Vip, where 1 means paid and 0 free. The
 * subject name is looked up from the numeric KeMuID through CommonHelper.
 */
package com.valvotro.commom.download.model;

import android.content.Context;
import android.support.annotation.Keep;

import com.valvotro.commom.download.DownloadTask;
import com.valvotro.commom.utils.CommonHelper;

import java.io.Serializable;

@Keep
public class CourseItemEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Kind constants stored in type, for example by the one-argument constructor.
     */
    public static final int SECTION = 0;
    public static final int ITEM = 1;
    public static final int ITEM_2 = 2;
    public static final int SECTION_MORE = 3;
    public String ID;
    public String ImgUrl;
    public String subject;//科目国化
    public int KeMuID;//科目数字化
    public String Title;
    public String Grade;//适合年级

    public String TeacherName;//教师名称
    public int videoType;
    public int Vip;//==0 是免费的  ==1 付费 收费
    private boolean vip;
    public CourseItemEntity twoCourseItemEntity;
    public int GoodScore;//评分

    public int type;
    public boolean isHotNews = false;//是否最新的新闻
    public boolean isMainPage = false;//是否首页
    public boolean haveUpdate = false;//是否需要更新
    public String TipTitle;
    public int courseAudit;//课程状态

    public CourseItemEntity() {
    }

    public CourseItemEntity(int type) {
        this.type = type;
    }

    public CourseItemEntity(DownloadTask courseEntity) {
        this.ID = courseEntity.getCourseId();
        this.ImgUrl = courseEntity.getPictureUrl();
        this.subject = courseEntity.getCourseType();
        this.Title = courseEntity.getCourseName();
        this.Grade = courseEntity.getGrade();
        this.vip = courseEntity.isVip();
        // The task's boolean is mirrored into the int Vip because isVip reads Vip alone, so both
        // give the same answer after this constructor.
        if (this.vip) {
            this.Vip = 1;
        } else {
            this.Vip = 0;
        }
        this.videoType = courseEntity.getVideoType();
    }

    public boolean isVip() {
        return this.Vip == 1;
    }

    public String getSubject(Context context) {
        // KeMuID is joined to an empty string to form the lookup key, so an unset id is looked up
        // as "0".
        String subjectName = CommonHelper.getSubjectName(context, this.KeMuID + "");
        return subjectName;
    }
}

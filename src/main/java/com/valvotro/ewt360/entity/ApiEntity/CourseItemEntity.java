/*
 * Describes one course as public fields and doubles as a list row: type selects SECTION, ITEM or
 * ITEM_2, and isHotNews and isMainPage mark where it is shown. Serializable with a fixed
 * serialVersionUID of 1.
 */
package com.valvotro.ewt360.entity.ApiEntity;

import com.valvotro.ewt360.download.DownloadItem;

import java.io.Serializable;

/**
 * 独立课程类
 */
public class CourseItemEntity implements Serializable {

    public String id;
    public String subject;
    public String pictureUrl;
    public String comment;
    public String name;
    public String grade;
    public String teacherName;
    public boolean vip;
    private static final long serialVersionUID = 1L;
    public static final int SECTION = 0;
    public static final int ITEM = 1;
    public static final int ITEM_2 = 2;

    public int courseAudit;
    public boolean haveUpdate;

    public boolean isHotNews = false;//是否是热门排版  被追加到首页

    public boolean isMainPage = false;//是否是首页item

    public int type;

    public CourseItemEntity(int type){
        this.type = type;
    }

    public CourseItemEntity(){}

    /**
     * Copies six fields from a DownloadItem, with subject taken from its course type; the other
     * fields keep their defaults, so type is 0, the SECTION value.
     */
    public CourseItemEntity(DownloadItem downloadItem) {
        id = downloadItem.getCourseId();
        pictureUrl = downloadItem.getPictureUrl();
        subject = downloadItem.getCourseType();
        name = downloadItem.getCourseName();
        grade = downloadItem.getGrade();
        vip = downloadItem.isVip();
    }
}

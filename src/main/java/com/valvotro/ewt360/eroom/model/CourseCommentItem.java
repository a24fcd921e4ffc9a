/*
 * Holds one comment on a course, plus a helper that formats it as a reply line.
 */
package com.valvotro.ewt360.eroom.model;

import android.support.annotation.Keep;

@Keep
public class CourseCommentItem {
    public int ID;

    public int AppType;

    public int UserID;

    public int CourseID;

    public String Contents;

    public int Up;

    public String AddTime;

    public String RealName;

    public String Provincecode;

    public String RepRealName;

    public int Rep;

    public int IsMyUp;

    /**
     * Builds RealName + "回复" + RepRealName + ":" + Contents; for example, A, B and "hi" give
     * "A回复B:hi". String.concat throws if any of these four fields is null.
     */
    public String getContent() {
        return RealName.concat("回复").concat(RepRealName).concat(":").concat(Contents);
    }
}

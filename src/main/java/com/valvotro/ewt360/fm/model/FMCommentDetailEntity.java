package com.valvotro.ewt360.fm.model;

import android.support.annotation.Keep;

/**
 * A comment-list row that carries comment fields plus a type tag. Rows can be built from
 * FMCommentDetailClassEntity, NewspaperCommentDetailClassEntity or another row. Overloads that
 * take an int tag the row FIRST_COMMENT or OTHER_COMMENT, the single-source copies tag it HEAD,
 * and the int-only constructor sets the tag alone.
 */
@Keep
public class FMCommentDetailEntity {
    public int ID;
    public int UserID;
    public String RealName;
    public String Avatar;
    public int Up;
    public int MyUp;
    public String Contents;
    public int Rep;
    public String RepRealName;
    public String AddTime;

    /**
     * The initializer runs before each constructor body, and every constructor then overwrites
     * this default.
     */
    public int type = 2;
    public static final int FIRST_COMMENT = 0;
    public static final int OTHER_COMMENT = 1;
    public static final int HEAD = 2;

    public static final int SECTION_HOT = 0;
    public static final int SECTION_NEW = 1;
    public static final int SECTION_ITEM = 2;

    public int typeFrom;

    /**
     * Leaves all comment fields at null or zero and sets only the tag; any int is accepted without
     * checking it against the constants.
     */
    public FMCommentDetailEntity(int type) {
        this.type = type;
    }

    /**
     * Only type == 1 gives FIRST_COMMENT (0); any other value, such as 0 or 2, gives OTHER_COMMENT
     * (1). A null entity throws NullPointerException on the first field read.
     */
    public FMCommentDetailEntity(FMCommentDetailClassEntity entity, int type) {
        if (type == 1) {
            this.type = FIRST_COMMENT;
        } else {
            this.type = OTHER_COMMENT;
        }
        ID = entity.ID;
        UserID = entity.UserID;
        RealName = entity.RealName;
        Avatar = entity.Avatar;
        Up = entity.Up;
        MyUp = entity.MyUp;
        Contents = entity.Contents;
        Rep = entity.Rep;
        RepRealName = entity.RepRealName;
        AddTime = entity.AddTime;
    }

    /**
     * Copies another row's fields but always tags the copy HEAD, whatever the source's tag;
     * typeFrom is not copied and stays 0.
     */
    public FMCommentDetailEntity(FMCommentDetailEntity entity) {
        type = HEAD;
        ID = entity.ID;
        UserID = entity.UserID;
        RealName = entity.RealName;
        Avatar = entity.Avatar;
        Up = entity.Up;
        MyUp = entity.MyUp;
        Contents = entity.Contents;
        Rep = entity.Rep;
        RepRealName = entity.RepRealName;
        AddTime = entity.AddTime;
    }

    public FMCommentDetailEntity(FMCommentDetailClassEntity entity) {
        type = HEAD;
        ID = entity.ID;
        UserID = entity.UserID;
        RealName = entity.RealName;
        Avatar = entity.Avatar;
        Up = entity.Up;
        MyUp = entity.MyUp;
        Contents = entity.Contents;
        Rep = entity.Rep;
        RepRealName = entity.RepRealName;
        AddTime = entity.AddTime;
    }

    public FMCommentDetailEntity(NewspaperCommentDetailClassEntity entity, int type) {
        if (type == 1) {
            this.type = FIRST_COMMENT;
        } else {
            this.type = OTHER_COMMENT;
        }
        ID = entity.id;
        UserID = entity.userID;
        RealName = entity.realName;
        Avatar = entity.avatar;
        Up = entity.up;
        MyUp = entity.isMyUp;
        Contents = entity.contents;
        Rep = entity.rep;
        RepRealName = entity.repRealName;
        AddTime = entity.addTime;
    }

    public FMCommentDetailEntity(NewspaperCommentDetailClassEntity entity) {
        type = HEAD;
        ID = entity.id;
        UserID = entity.userID;
        RealName = entity.realName;
        Avatar = entity.avatar;
        Up = entity.up;
        MyUp = entity.isMyUp;
        Contents = entity.contents;
        Rep = entity.rep;
        RepRealName = entity.repRealName;
        AddTime = entity.addTime;
    }
}

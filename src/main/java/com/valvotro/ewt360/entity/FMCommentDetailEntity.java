/*
 * Holds one comment plus a row type for a comment list. The section constants and the comment
 * constants share the values 0, 1 and 2, so the code reading type decides which set applies.
 * Constructors either set only type or copy the ten comment fields from another object.
 */
package com.valvotro.ewt360.entity;

/**
 * function: 精品分卡评论列表
 * 评论实体类item
 */
public class FMCommentDetailEntity {


    /**
     * Starts at 2, which is both SECTION_ITEM and head, and stays 2 in every constructor that does
     * not set it.
     */
    public int type =2;

    /**
     * 通过设置section，类型实现分类显示
     */
    public final static int SECTION_HOT = 0;
    public final static int SECTION_NEW = 1;
    public final static int SECTION_ITEM = 2;
    /**
     *  通过设置这个type来得到高度不同的item视图
     */
    public final static int First_comment = 0;
    public final static int Other_comment = 1;
    public final static int head = 2;

    public int ID;
    public int UserID;          //发布人ID
    public String RealName;     //发布人
    public String Avatar;       //发布人头像
    public int Up;              //点赞数
    public int MyUp;            //是否赞过
    public String Contents;     //评论内容
    public int Rep;             //总回复量
    public String RepRealName;  //回复者
    public String AddTime;      //入库时间

    public FMCommentDetailEntity(int section){
        this.type = section;
    }

    public FMCommentDetailEntity(FMCommentDetailClassEntity d){
        ID = d.ID;
        UserID = d.UserID;
        RealName = d.RealName;
        Avatar= d.Avatar;
        Up= d.Up;
        MyUp = d.MyUp;
        Contents = d.Contents;
        Rep = d.Rep;
        RepRealName = d.RepRealName;
        AddTime = d.AddTime;
    }
    public FMCommentDetailEntity(FMCommentDetailClassEntity d, int many) {
        // many of 1 gives First_comment (0); any other value, such as 0 or 3, gives Other_comment
        // (1).
        if(many == 1){
            type = First_comment;
        }else{
            type = Other_comment;
        }

        ID = d.ID;
        UserID = d.UserID;
        RealName = d.RealName;
        Avatar= d.Avatar;
        Up= d.Up;
        MyUp = d.MyUp;
        Contents = d.Contents;
        Rep = d.Rep;
        RepRealName = d.RepRealName;
        AddTime = d.AddTime;
    }

    /**
     * Copies the ten data fields but not type, so the copy has type 2 even if s was a SECTION_HOT
     * row.
     */
    public FMCommentDetailEntity(FMCommentDetailEntity s) {
        ID = s.ID;
        UserID = s.UserID;
        RealName = s.RealName;
        Avatar= s.Avatar;
        Up= s.Up;
        MyUp = s.MyUp;
        Contents = s.Contents;
        Rep = s.Rep;
        RepRealName = s.RepRealName;
        AddTime = s.AddTime;
    }
}

package com.valvotro.ewt360.entity;

import java.io.Serializable;

/**
 * function: 个人中心成长值实体类
 */
public class GradeInfoEntity implements Serializable {
    /**
     * Keeping this fixed at 1 lets earlier serialized copies still load; changing it makes them
     * unreadable.
     */
    private static final long serialVersionUID = 1L;
    /// <summary>
    /// 邀请码
    /// </summary>
    public String InviteCode;
    /// <summary>
    /// 上次签到时间
    /// </summary>
    public String LastSignTime;
    /// <summary>
    /// 连续签到天数
    /// </summary>
    public int ContinuousSign;
    /// <summary>
    /// 邀请好友获取总成长值
    /// </summary>
    public int InviteTotalCredit;
    /// <summary>
    /// 总积累成长值
    /// </summary>
    public int AccumulatedCredits;
    /// <summary>
    /// 学习获取成长值
    /// </summary>
    public int FromCourse;
    /// <summary>
    /// 评论获取成长值
    /// </summary>
    public int FromComment;
    /// <summary>
    /// 点赞获取成长值
    /// </summary>
    public int FromPraise;
}

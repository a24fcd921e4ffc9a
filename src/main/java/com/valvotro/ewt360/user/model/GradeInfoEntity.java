/*
 * Serializable holder for a user's credit and sign-in counters, invite code and last sign time, so
 * it can travel in an Intent or Bundle; callers read its public fields directly.
 */
package com.valvotro.ewt360.user.model;

import android.support.annotation.Keep;

import java.io.Serializable;

@Keep
public class GradeInfoEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    public int FromTiku;
    public int FromPraise;
    public int FromCourse;
    public int ContinuousSign;
    public int InviteTotalCredit;
    public int AccumulatedCredits;
    public String InviteCode;
    public int FromComment;
    public String LastSignTime;


}

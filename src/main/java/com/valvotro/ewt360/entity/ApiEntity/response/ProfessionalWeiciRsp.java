/*
 * Wraps a list of ProfessionalWeiCiEntity rows under a field named List and serializes as one
 * object. In the sample above, each row carries a major's name, a score and two rank numbers, and
 * those two numbers need not match.
 */
package com.valvotro.ewt360.entity.ApiEntity.response;

import java.io.Serializable;
import java.util.ArrayList;

public class ProfessionalWeiciRsp implements Serializable {
    /**
     * List : [{"Professional":"政治学与行政学","Score":508,"IsDiff":false,"WeiCiLuQU":28000,"WeiCi":28000},{"Professional":"经济学（基地班）","Score":508,"IsDiff":false,"WeiCiLuQU":18800,"WeiCi":18800},{"Professional":"英语（师范）","Score":509,"IsDiff":false,"WeiCiLuQU":11000,"WeiCi":18800},{"Professional":"理科试验班","Score":515,"IsDiff":false,"WeiCiLuQU":1400,"WeiCi":18800},{"Professional":"信息管理与信息系统","Score":516,"IsDiff":false,"WeiCiLuQU":1100,"WeiCi":18800}]
     */

    public ArrayList<ProfessionalWeiCiEntity> List;
}

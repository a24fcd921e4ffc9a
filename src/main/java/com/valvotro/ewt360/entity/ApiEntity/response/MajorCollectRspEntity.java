package com.valvotro.ewt360.entity.ApiEntity.response;

import java.io.Serializable;

//专业收藏请求返回实体
public class MajorCollectRspEntity implements Serializable {

    /**
     * FavoriteId : 2510
     */

    public int FavoriteId;//收藏Id
}

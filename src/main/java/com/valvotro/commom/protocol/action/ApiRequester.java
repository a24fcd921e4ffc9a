package com.valvotro.commom.protocol.action;

import org.xutils.common.Callback;

public interface ApiRequester {

    /**
     * 带分页的多项请求方法[用于请求有分页的列表]
     *
     * @param pageIndex 分页页码
     * @param pageSize  分页大小
     * @return 返回可以取消的任务
     */
    Callback.Cancelable requestPaged(int pageIndex, int pageSize, Callback.CacheCallback callback);


    /**
     * 通过angleUrl进行请求[用于请求angleURl]
     *
     * @param angleUrl 请求地址
     * @return 返回可以取消的任务
     */
    Callback.Cancelable requestByUrl(String angleUrl, Callback.CacheCallback callback);

}

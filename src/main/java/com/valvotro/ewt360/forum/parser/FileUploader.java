package com.valvotro.ewt360.forum.parser;

import java.io.InputStream;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class FileUploader {

    /**
     * 上传文件
     *
     * @param requestUrl 请求地址
     * @param stream     文件数据二进制流
     * @param apptoken   请求头 apptoken 的值
     * @param fileName   文件名称
     * @param callback   请求回调
     */
    public static void uploadFile(String requestUrl, InputStream stream, String apptoken,String fileName, Callback.CommonCallback callback) {
        RequestParams params = new RequestParams(requestUrl);
        params.setMultipart(true);
        params.setUseCookie(false);
        params.setHeader("apptoken",apptoken);
        params.setHeader("Connection"," Keep-Alive");
        params.addBodyParameter("Filedata", stream, "application/octet-stream", fileName);
        x.http().post(params, callback);
    }
}

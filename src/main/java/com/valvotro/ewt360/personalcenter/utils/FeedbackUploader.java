/*
 * Builds one multipart POST for user feedback: user id and keep-alive headers, the text with its
 * signature, the user agent and the stored token, then each readable image as a downscaled JPEG
 * part. xUtils sends the request asynchronously and delivers the result to the given callback.
 */
package com.valvotro.ewt360.personalcenter.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.valvotro.commom.account.AccountPrefs;
import com.valvotro.commom.utils.SignUtils;

import java.io.InputStream;
import java.util.ArrayList;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class FeedbackUploader {

    public static void uploadFeedback(Context context, ArrayList<String> imgsPath, String userID, String content, String
            userAgent, String url, Callback.CommonCallback callback) {
        RequestParams params = new RequestParams(url);
        params.setHeader("userid", userID);
        params.setHeader("Connection", " Keep-Alive");
        params.addBodyParameter("advice_content", content);
        params.addBodyParameter("sign", SignUtils.signParams(content, userAgent));
        params.addBodyParameter("useragent", userAgent);
        params.addBodyParameter("token", AccountPrefs.getToken(context));
        // part counts only the images that decoded, so part names stay contiguous. For example,
        // paths a, bad, c give Filedata0 from a and Filedata1 from c.
        int part = 0;
        for (int i = 0; i < imgsPath.size(); i++) {
            Bitmap bitmap = BitmapUtils.decodeSampledBitmap(imgsPath.get(i).replace
                    ("file://", ""));
            if (bitmap == null) {
                continue;
            }
            InputStream inputStream = BitmapUtils.bitmapToStream(bitmap);
            params.addBodyParameter("Filedata" + part, inputStream, "application/octet-stream",
                    part + ".jpg");
            part++;
        }
        x.http().post(params, callback);
    }
}

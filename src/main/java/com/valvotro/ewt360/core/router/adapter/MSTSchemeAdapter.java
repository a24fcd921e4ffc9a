/*
 * ARouter PathReplaceService that turns eduapp JSON command links into hierarchical URIs ARouter
 * can route. transform() URL-decodes the text after the scheme, applies UrlRewriter, reads domain,
 * action and optional params, and rebuilds the URI with scheme eduapp, authority HOST, path
 * /domain/action and each params entry as a query parameter. String paths pass through unchanged.
 */
package com.valvotro.ewt360.core.router.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.service.PathReplaceService;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

@Route(path = "/qqqqq/wwww")
public class MSTSchemeAdapter implements PathReplaceService {

    public static final String INNER_SCHEME = "eduapp";
    public static final String HOST = "m.eduapp.example";
    private static final String OUT_SCHEME = "";
    
    @Override
    public String forString(String path) {
        return path;
    }

    @Override
    public Uri forUri(Uri uri) {
        return transform(uri);
    }

    @Override
    public void init(Context context) {

    }
    public Uri transform(Uri uri) {
        Uri resultUri = uri;
        
        if (uri.toString().startsWith(INNER_SCHEME)) {
            // 解析失败时返回 null
            resultUri = null;
            try {
                String jsonString = URLDecoder.decode(uri.toString().replace(INNER_SCHEME + ":" + File.separator + File.separator, ""), "utf-8");
                jsonString = UrlRewriter.rewrite(jsonString);
                JSONObject jsonObject = new JSONObject(jsonString);
                String action = jsonObject.getString("action");
                // getString throws when action or domain is missing, so such links reach the catch
                // and return null.
                String domain = jsonObject.getString("domain");
                JSONObject paramsObject = null;
                if (jsonObject.has("params")) {
                    String params = jsonObject.getString("params");
                    // params holds a JSON object as text; an empty string means no query, and text
                    // that isn't an object throws and returns null.
                    if (!TextUtils.isEmpty(params)) {
                        paramsObject = new JSONObject(params);
                    }
                }

                // Example: {"domain":"member","action":"membercenter"} gives path
                // /member/membercenter with no query; adding "params":"{\"id\":5}" appends id=5,
                // since getString gives numbers as text.
                resultUri = buildUri(INNER_SCHEME, HOST, paramsObject, domain, action);
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return resultUri;
    }
    

    private Uri buildUri(String scheme, String host, JSONObject params, String... paths) throws JSONException {
        Uri.Builder builder = new Uri.Builder();
        builder.scheme(scheme)
               .authority(host);
        for (int i = 0; i < paths.length; i++) {
            builder.appendPath(paths[i]);
        }

        if (params != null) {
            Iterator<String> keyIterator = params.keys();
            while (keyIterator.hasNext()) {
                String key = keyIterator.next();
                builder.appendQueryParameter(key, params.getString(key));
            }
        }
       
        return builder.build();
    }
}

/*
 * Holds a list of blocked URL entries and answers whether a given URL is blocked. The singleton
 * can only be built after init supplies the application context. Its constructor seeds the list
 * from a black_list.txt file in the library cache directory and reads the server URL from the
 * Moses config. A remote refresh, driven by the base class's retry logic, POSTs to getUrlBlackList
 * and parses the JSON wrapper. It then hands the list to saveData, which swaps the in-memory
 * reference that isBlocked reads.
 */
package com.valvotro.moses.remote;

import okhttp3.Response;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;

import android.app.Application;
import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.valvotro.moses.Moses;
import com.valvotro.moses.internal.util.CacheDirUtils;
import com.valvotro.moses.internal.util.DeviceUtils;
import com.valvotro.moses.internal.util.JsonUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * 获取运营控制的黑名单
 */
public class BlackListProvider extends BaseRemoteProvider<ArrayList<String>> {
    /**
     * Set by init and read by the constructor and loadBlackList; getInstance throws until it has
     * been set.
     */
    private static Context appContext;

    public static void init(Application application) {
        appContext = application;
    }

    private static volatile BlackListProvider instance;

    /**
     * Double-checked locking: the volatile field lets the unsynchronized first check see a fully
     * built instance, and the lock ensures only one is constructed.
     */
    public static BlackListProvider getInstance() {
        if(instance==null) {
            synchronized (BlackListProvider.class) {
                if(instance==null) {
                    instance = new BlackListProvider();
                }
            }
        }
        return instance;
    }

    /**
     * Fails fast without a context because loadBlackList needs it to locate the cache directory.
     */
    BlackListProvider() {
        if(appContext == null) {
            throw new IllegalStateException("Method init() is not called before getInstance");
        }
        blackList = loadBlackList();
        baseUrl = Moses.getConfig().getServerUrl();
    }

    private ArrayList<String> blackList;
    private String baseUrl;

    @Override
    public boolean isEnabled() {
        // With no server URL configured the base class's refresh does nothing, so requestRemote is
        // never reached with a null baseUrl.
        return baseUrl!=null;
    }

    @Override
    protected void requestRemote() {
        FormBody.Builder params = new FormBody.Builder();

        String serviceLine = Moses.getConfig().getServiceLine();
        // A missing service line or app version is sent as a placeholder rather than omitted, so
        // the form always carries all four fields.
        if(serviceLine==null) {
            serviceLine = "unkown";
        }
        String appVersion = DeviceUtils.getAppVersionName(Moses.getApplication());
        if(appVersion==null) {
            appVersion = "unkown";
        }

        params.add("serviceLine", serviceLine);
        params.add("clientVersion", appVersion);
        params.add("appType", "android");
        params.add("token", "123");

        // Joins with exactly one slash: a base of x/api or x/api/ both give x/api/getUrlBlackList.
        String fullUrl = baseUrl + (baseUrl.endsWith("/")?"":"/") + "getUrlBlackList";

        Request request = new Request.Builder().url(fullUrl).post(params.build()).build();

        // The callback runs on an OkHttp thread. Each branch below ends in onDataReceived or
        // onRequestFailed, so the base class clears its in-flight flag and can schedule a retry.
        getHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                onRequestFailed();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    String result;
                    try {
                        result = response.body().string();
                    } catch (IOException e) {
                        onRequestFailed();
                        return;
                    }

                    Type dataType = new TypeToken<RemoteResp<ArrayList<String>>>() {}.getType();
                    RemoteResp<ArrayList<String>> resp = JsonUtils.fromJson(result, dataType);

                    // Only a null parse result counts as failure. A parsed reply with a null
                    // resultObject is passed on and sets the list to null, which isBlocked treats
                    // as empty.
                    if(resp==null) {
                        onRequestFailed();
                    }
                    else {
                        onDataReceived(resp.resultObject);
                    }
                }
                else {
                    response.body().close();
                    onRequestFailed();
                }
            }

        });
    }

    @Override
    protected void saveData(ArrayList<String> data) {
        // Replaces the reference isBlocked reads; a check already looping keeps the list it
        // started with.
        setBlackList(data);
    }

    public void setBlackList(ArrayList<String> list) {
        blackList = list;
    }

    /**
     * Reads the cache file one entry per line. A missing directory, missing file or read error
     * returns whatever was read so far, possibly an empty list, but never null.
     */
    private ArrayList<String> loadBlackList() {
        File dir = CacheDirUtils.getMosesCacheDir(appContext);
        ArrayList<String> data = new ArrayList<>();
        if(dir!=null) {
            File file = new File(dir, "black_list.txt");
            BufferedReader reader = null;
            try {
                if (file.exists()) {
                    reader = new BufferedReader(new FileReader(file));
                    for (; ; ) {
                        String line = reader.readLine();
                        if (line != null) {
                            data.add(line);
                        } else {
                            break;
                        }
                    }
                }
            } catch (Exception e) {
                // ignore
            } finally {
                // Closing in finally releases the file even when reading throws partway through.
                if(reader!=null) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                        // ignore
                    }
                }
            }
        }

        return data;
    }

    /**
     * 判断url 是否被屏蔽
     */
    public boolean isBlocked(String url) {
        // Null, empty or whitespace-only URLs are never blocked.
        if(url==null || url.trim().length()==0) {
            return false;
        }
        // Copied to a local so a concurrent setBlackList cannot swap the list in the middle of the
        // loop.
        ArrayList<String> blacklist = blackList;
        if(blacklist!=null) {
            // entries wrapped in backticks are regular expressions
            for (String urlStr : blacklist) {
                // For an entry .*ads.* wrapped in backticks, the backticks are stripped and the
                // rest must match the whole URL through String.matches. An entry of just two
                // backticks has length 2, so it is only compared literally.
                if(urlStr.startsWith("`") && urlStr.endsWith("`") && urlStr.length()>2){
                    if(url.matches(urlStr.substring(1, urlStr.length()-1))) {
                        return true;
                    }
                }
                // Every entry, regex or not, is also compared for exact equality, so a plain entry
                // blocks only that exact URL string.
                if(url.equals(urlStr)) {
                    return true;
                }
            }
        }
        return false;
    }
}

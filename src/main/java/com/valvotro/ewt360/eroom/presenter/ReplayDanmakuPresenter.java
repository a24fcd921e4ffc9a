/*
 * Supplies the replay screen with video details and a danmaku stream. Video details come from
 * getPlaybackDetail for a video and series id. The danmaku source is chosen from the path: an
 * empty path gives a null stream, a path starting with "http" is downloaded with OkHttp inside an
 * Rx chain, and anything else is opened as a local file. Both sources use the same 512 KB limit,
 * and a skipped or failed source is reported to showReplayStream as null so the view can go on
 * without danmaku.
 */
package com.valvotro.ewt360.eroom.presenter;

import android.text.TextUtils;

import com.valvotro.android.http.ErrorObserver;
import com.valvotro.commom.base.RxPresenter;
import com.valvotro.commom.utils.RxTransformers;
import com.valvotro.ewt360.eroom.api.ServiceFactory;
import com.valvotro.ewt360.eroom.contract.ReplayContract;
import com.valvotro.ewt360.eroom.model.RePlaySeriesVideoInfoBean;

import io.reactivex.Flowable;
import io.reactivex.functions.Function;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ReplayDanmakuPresenter extends RxPresenter<ReplayContract.View2> implements ReplayContract.Presenter {

    public void loadReplaySeries(int videoId, int seriesId) {
        // The int ids become Strings by joining them with "".
        addSubscribe(ServiceFactory.getProtocolService().getPlaybackDetail(videoId + "", seriesId + "")
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.<RePlaySeriesVideoInfoBean>unwrapResponse())
                .subscribeWith((ErrorObserver<RePlaySeriesVideoInfoBean>) new ErrorObserver<RePlaySeriesVideoInfoBean>() {
                    @Override
                    public void onNext(RePlaySeriesVideoInfoBean bean) {
                        mView.showReplayInfo(bean);
                    }

                    @Override
                    public void onApiError(int code, String error) {
                        mView.showError(code, error);
                    }
                }));
    }

    public void loadDanmaku(String path) {
        // A null or empty path calls showReplayStream(null) at once and starts no request.
        if (TextUtils.isEmpty(path)) {
            mView.showReplayStream(null);
        } else if (path.startsWith("http")) {
            // The blocking execute call sits inside map, so it runs only when the chain is
            // subscribed, on whatever scheduler applySchedulers sets.
            addSubscribe(Flowable.just(path)
                    .map(new Function<String, InputStream>() {
                        @Override
                        public InputStream apply(String s) throws IOException {
                            Request request = new Request.Builder().url(s).build();
                            Response response = new OkHttpClient().newCall(request).execute();
                            // A non-2xx response is closed before the throw so its connection is
                            // released, and the IOException goes down the error path.
                            if (!response.isSuccessful()) {
                                response.close();
                                throw new IOException("Unexpected code " + response.code());
                            }
                            String contentLength = response.header("Content-Length");
                            // danmaku files over 512 KB are skipped
                            if (!TextUtils.isEmpty(contentLength) && Long.valueOf(contentLength) > 512 * 1024) {
                                response.close();
                                return null;
                            }
                            // The body stream is handed on open, so the response stays open until
                            // that stream is read to the end or closed.
                            return response.body().byteStream();
                        }
                    })
                    .compose(RxTransformers.applySchedulers())
                    .subscribeWith((ErrorObserver<InputStream>) new ErrorObserver<InputStream>() {
                        @Override
                        public void onNext(InputStream stream) {
                            mView.showReplayStream(stream);
                        }

                        @Override
                        public void onApiError(int code, String error) {
                            // The view gets both a message and a null stream, so it can go on
                            // without danmaku.
                            mView.showError(code, "加载弹幕失败");
                            mView.showReplayStream(null);
                        }
                    }));
        } else {
            try {
                File file = new File(path);
                // File.length returns 0 for a missing file, so a missing file passes this check
                // and fails in FileInputStream, which the catch below handles.
                if (file.length() > 512 * 1024) {
                    mView.showReplayStream(null);
                } else {
                    FileInputStream stream = new FileInputStream(file);
                    mView.showReplayStream(stream);
                }
            } catch (FileNotFoundException e) {
                com.orhanobut.logger.Logger.e(e);
                // Local-file failures use code -1000.
                this.mView.showError(-1000, "加载弹幕失败");
                mView.showReplayStream(null);
            }

        }
    }


}

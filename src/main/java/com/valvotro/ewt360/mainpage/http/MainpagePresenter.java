/*
 * The presenter behind the main page. It loads the page's blocks from the network and saves the
 * raw response, falling back to that saved copy when loading fails and nothing has been shown yet.
 * It also runs sign-in through a routed provider, fetches window info, and downloads and decodes
 * festival animation frames. Each subscription is registered with addSubscribe so the base
 * presenter can dispose of it. parseBlock turns each block's JSON strings into typed models
 * according to the block type, and the same parsing serves both network data and cached data.
 */
package com.valvotro.ewt360.mainpage.http;

import okhttp3.ResponseBody;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valvotro.android.http.ErrorObserver;
import com.valvotro.commom.base.BaseResponse;
import com.valvotro.commom.base.RxPresenter;
import com.valvotro.commom.utils.CommonHelper;
import com.valvotro.commom.utils.RxTransformers;
import com.valvotro.commom.utils.SpUtils;
import com.valvotro.ewt360.core.personalcenter.IPersonalCenterManager;
import com.valvotro.ewt360.core.personalcenter.SignCallback;
import com.valvotro.ewt360.core.router.Router;
import com.valvotro.ewt360.mainpage.model.MainpageAnimationBean;
import com.valvotro.ewt360.mainpage.model.MainpageBase;
import com.valvotro.ewt360.mainpage.model.MainpageResponse;
import com.valvotro.ewt360.mainpage.model.MainpageWindowInfoBean;
import com.valvotro.ewt360.mainpage.type.typemodel.StringList;
import com.valvotro.ewt360.mainpage.type.typemodel.Type11;
import com.valvotro.ewt360.mainpage.type.typemodel.Type12;
import com.valvotro.ewt360.mainpage.type.typemodel.Type2Item;
import com.valvotro.ewt360.mainpage.type.typemodel.Type2ItemList;
import com.valvotro.ewt360.mainpage.type.typemodel.Type3;
import com.valvotro.ewt360.mainpage.type.typemodel.Type4Item;
import com.valvotro.ewt360.mainpage.type.typemodel.Type4ItemList;
import com.valvotro.ewt360.mainpage.type.typemodel.Type5;
import com.valvotro.ewt360.mainpage.type.typemodel.Type6Item;
import com.valvotro.ewt360.mainpage.type.typemodel.Type6ItemList;
import com.valvotro.ewt360.mainpage.type.typemodel.Type9;
import com.valvotro.ewt360.mainpage.type.typemodel.Unit1;
import com.valvotro.ewt360.mainpage.type.typemodel.Unit1List;
import com.valvotro.ewt360.mainpage.type.typemodel.Unit2;
import com.valvotro.ewt360.mainpage.type.typemodel.Unit2List;
import com.valvotro.ewt360.mainpage.type.typemodel.Unit4;
import com.valvotro.ewt360.mainpage.type.typemodel.Unit4List;
import com.orhanobut.logger.Logger;
import com.orhanobut.logupload.ExceptionData;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainpagePresenter extends RxPresenter<MainpageContract.View2> implements MainpageContract.Presenter {
    private MainpageApi api;
    /**
     * The last list shown from a network load; onError checks it to decide whether to show the
     * cached copy.
     */
    private List<Object> items;
    /**
     * Created anew on each loadAnimations call and filled as frames decode, then handed to the
     * view on completion.
     */
    private List<Bitmap> bitmaps;
    private Context context;
    private Gson gson;

    public MainpagePresenter(Context context) {
        api = MainpageHttp.getInstance().getApi();
        this.context = context;
        gson = new Gson();
    }

    public void loadMainpage() {
        // Shared by the network map step and the cache fallback in onError, so both paths append
        // to the same list.
        final List<Object> blocks = new ArrayList<>();
        api.getConfigContent("1")
                .filter(new Predicate<MainpageResponse>() {
                    @Override
                    public boolean test(MainpageResponse mainpageResponse) {
                        // A response with no blocks emits nothing and simply completes, leaving
                        // the current items and the view unchanged.
                        return mainpageResponse.data != null && mainpageResponse.data.size() > 0;
                    }
                })
                .map(new Function<MainpageResponse, List<Object>>() {
                    @Override
                    public List<Object> apply(MainpageResponse mainpageResponse) {
                        // The raw response is saved as JSON under "mainpage_key" before parsing;
                        // loadFromCache and the error fallback read this copy.
                        SpUtils.putShare(MainpagePresenter.this.context, "mainpage_key", gson.toJson(mainpageResponse));
                        for (MainpageBase block : mainpageResponse.data) {
                            parseBlock(block, blocks);
                        }
                        return blocks;
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<Object>>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        addSubscribe(disposable);
                    }

                    @Override
                    public void onNext(List<Object> objects) {
                        handleItems(objects);
                    }

                    private void handleItems(List<Object> objects) {
                        items = objects;
                        mView.showItems(items);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // Only network failures are uploaded, tagged with the endpoint and current
                        // network name; other errors skip the upload.
                        if (CommonHelper.isNetworkException(throwable)) {
                            ExceptionData exceptionData = new ExceptionData();
                            exceptionData.eInterfaceName = "http://www.mainsite.example/ApiAppHome/GetConfigContent";
                            exceptionData.eInterfaceParam = "";
                            exceptionData.eInterfaceResponse = "";
                            Logger.uploadException(throwable, "L00-001", exceptionData, "NetworkInfo:" + CommonHelper.getNetworkName());
                        }
                        mView.hideLoading();
                        // The cached copy is used only if no network result has been shown yet, so
                        // fresh items are never replaced by older cached ones.
                        if (items == null || items.size() == 0) {
                            String mainpageData = (String) SpUtils.getShare(context, "mainpage_key", "");
                            if (!TextUtils.isEmpty(mainpageData)) {
                                MainpageResponse response = gson.fromJson(mainpageData, MainpageResponse.class);
                                if (response != null && response.data != null) {
                                    for (MainpageBase block : response.data) {
                                        parseBlock(block, blocks);
                                    }
                                    items = blocks;
                                    mView.showItems(items);
                                }
                            }
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 签到
     */
    public void signIn() {
        // Looks up the personal-center provider by route path and starts sign-in; the returned
        // disposable is registered so it is released with the presenter.
        addSubscribe(((IPersonalCenterManager) Router.getInstance().build("/personalcneter/defaultProvider").navigation()).sign(new SignCallback() {
            @Override
            public void onSuccess(int remedys) {
                mView.onSignSuccess(remedys);
            }

            @Override
            public void onFailure(int code, String msg) {
                mView.onSignError(code, msg);
            }
        }));
    }

    public void loadWindowInfo() {
        // Scheduling is applied first, then the BaseResponse is unwrapped to its data.
        // ErrorObserver hands API-level errors to onApiError.
        addSubscribe(api.getAppHomeWindowInfo("1")
                .compose(RxTransformers.<BaseResponse<MainpageWindowInfoBean>>applySchedulers())
                .compose(RxTransformers.<MainpageWindowInfoBean>unwrapResponse())
                .subscribeWith(new ErrorObserver<MainpageWindowInfoBean>() {
                    @Override
                    public void onNext(MainpageWindowInfoBean mainpageWindowInfoBean) {
                        handleWindowInfo(mainpageWindowInfoBean);
                    }

                    private void handleWindowInfo(MainpageWindowInfoBean mainpageWindowInfoBean) {
                        mView.showWindowInfo(mainpageWindowInfoBean);
                    }

                    @Override
                    public void onApiError(int code, String message) {
                        mView.showError(code, message);
                    }
                }));
    }

    /**
     * The pipeline is: drop responses without frame URLs, drop them outside the display window,
     * then download each URL and decode it to a bitmap.
     */
    public void loadAnimations() {
        bitmaps = new ArrayList<>();
        MainpageHttp.getInstance().getApi().getAppFestivalConfig("1")
                .subscribeOn(Schedulers.io())
                .filter(new Predicate<BaseResponse<MainpageAnimationBean>>() {
                    @Override
                    public boolean test(BaseResponse<MainpageAnimationBean> mainpageAnimationBeanBaseResponse) {
                        MainpageAnimationBean data = mainpageAnimationBeanBaseResponse.getData();
                        return data != null && data.list != null && data.list.size() > 0;
                    }
                }).filter(new Predicate<BaseResponse<MainpageAnimationBean>>() {
            @Override
            public boolean test(BaseResponse<MainpageAnimationBean> mainpageAnimationBeanBaseResponse) {
                MainpageAnimationBean data = mainpageAnimationBeanBaseResponse.getData();
                // The time is in whole seconds and both bounds are inclusive; with start 900 and
                // end 1000, a time of 1000 still passes.
                long now = System.currentTimeMillis() / 1000;
                return now >= data.showtimestart && now <= data.showtimeend;
            }
        }).flatMap(new Function<BaseResponse<MainpageAnimationBean>, ObservableSource<String>>() {
            @Override
            public ObservableSource<String> apply(BaseResponse<MainpageAnimationBean> mainpageAnimationBeanBaseResponse) {
                return Observable.fromIterable(mainpageAnimationBeanBaseResponse.getData().list);
            }
        }).flatMap(new Function<String, ObservableSource<ResponseBody>>() {
            @Override
            public ObservableSource<ResponseBody> apply(String s) {
                // flatMap does not guarantee order, so the frames may be collected in a different
                // order from the URL list.
                return MainpageApiClient.getInstance().getService().fetchUrl(s);
            }
        }).flatMap(new Function<ResponseBody, ObservableSource<Bitmap>>() {
            @Override
            public ObservableSource<Bitmap> apply(ResponseBody responseBody) {
                try {
                    // Decoding runs before observeOn, so it stays off the main thread.
                    Bitmap bitmap = BitmapFactory.decodeStream(responseBody.byteStream());
                    // A body that does not decode to a bitmap is dropped instead of ending the
                    // stream.
                    return bitmap == null ? Observable.<Bitmap>empty() : Observable.just(bitmap);
                } finally {
                    // The body is closed in finally, so it is released both after decoding and if
                    // decoding throws.
                    responseBody.close();
                }
            }
        })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Bitmap>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        addSubscribe(disposable);
                    }

                    @Override
                    public void onNext(Bitmap bitmap) {
                        handleBitmap(bitmap);
                    }

                    private void handleBitmap(Bitmap bitmap) {
                        bitmaps.add(bitmap);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // Any failure only logs. onComplete does not run after an error, so the
                        // view never receives the frames collected before it.
                        Logger.e(throwable);
                    }

                    @Override
                    public void onComplete() {
                        // Also reached when the filters drop the response, in which case the view
                        // gets an empty list.
                        mView.showAnimation(bitmaps);
                    }
                });
    }

    /**
     * Shows the saved main page straight away without touching the network; nothing happens if no
     * copy was saved.
     */
    public void loadFromCache() {
        String mainpageData = (String) SpUtils.getShare(context, "mainpage_key", "");
        if (!TextUtils.isEmpty(mainpageData)) {
            MainpageResponse response = gson.fromJson(mainpageData, MainpageResponse.class);
            if (response != null && response.data != null) {
                List<Object> blocks = new ArrayList<>();
                for (MainpageBase block : response.data) {
                    parseBlock(block, blocks);
                }
                mView.showItems(blocks);
            }
        }
    }

    /**
     * Each string in block.list is parsed as a JSON object. Unparseable strings are logged and
     * skipped, so the array holds only valid objects. List types convert the whole array.
     * Single-bean types (3, 5, 9, 11, 12) read only element 0, and if no valid object exists,
     * getJSONObject throws, the error is logged and no model is added. Type 7 keeps each object as
     * a JSON string.
     */
    private void parseBlock(MainpageBase block, List<Object> blocks) {
        JSONArray jsonArray = new JSONArray();
        for (String content : block.list) {
            try {
                jsonArray.put(new JSONObject(content));
            } catch (JSONException e) {
                Logger.e(e);
            }
        }
        switch (block.type) { // each block type maps to its own model
            case 1:
                Type listType1 = new TypeToken<List<Unit2>>() {
                }.getType();
                // An empty array deserializes to an empty list, so a list block is still added
                // with no entries.
                List<Unit2> unit2s = gson.fromJson(jsonArray.toString(), listType1);
                blocks.add(new Unit2List(unit2s));
                break;
            case 2:
                Type listType2 = new TypeToken<List<Type2Item>>() {
                }.getType();
                List<Type2Item> type2Items = gson.fromJson(jsonArray.toString(), listType2);
                blocks.add(new Type2ItemList(type2Items));
                break;
            case 3:
                try {
                    // Only the first object is used; any further objects in the block are ignored.
                    Type3.Type3Bean type3Bean = gson.fromJson(jsonArray.getJSONObject(0).toString(), Type3.Type3Bean.class);
                    blocks.add(new Type3(type3Bean));
                } catch (JSONException e) {
                    Logger.e(e);
                }
                break;
            case 4:
                Type listType4 = new TypeToken<List<Type4Item>>() {
                }.getType();
                List<Type4Item> type4Items = gson.fromJson(jsonArray.toString(), listType4);
                blocks.add(new Type4ItemList(type4Items));
                break;
            case 5:
                try {
                    Type5.Type5Bean type5Bean = gson.fromJson(jsonArray.getJSONObject(0).toString(), Type5.Type5Bean.class);
                    blocks.add(new Type5(type5Bean));
                } catch (JSONException e) {
                    Logger.e(e);
                }
                break;
            case 6:
                Type listType6 = new TypeToken<List<Type6Item>>() {
                }.getType();
                List<Type6Item> type6Items = gson.fromJson(jsonArray.toString(), listType6);
                blocks.add(new Type6ItemList(type6Items));
                break;
            case 7:
                // Objects are re-serialized to strings instead of being bound to a model.
                List<String> stringList = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    try {
                        stringList.add(jsonArray.getJSONObject(i).toString());
                    } catch (JSONException e) {
                        Logger.e(e);
                    }
                }
                blocks.add(new StringList(stringList));
                break;
            case 8:
                Type listType8 = new TypeToken<List<Unit1>>() {
                }.getType();
                List<Unit1> unit1s = gson.fromJson(jsonArray.toString(), listType8);
                blocks.add(new Unit1List(unit1s));
                break;
            case 9:
                try {
                    Type9.Type9Bean type9Bean = gson.fromJson(jsonArray.getJSONObject(0).toString(), Type9.Type9Bean.class);
                    blocks.add(new Type9(type9Bean));
                } catch (JSONException e) {
                    Logger.e(e);
                }
                break;
            case 10:
                Type listType10 = new TypeToken<List<Unit4>>() {
                }.getType();
                List<Unit4> unit4s = gson.fromJson(jsonArray.toString(), listType10);
                blocks.add(new Unit4List(unit4s));
                break;
            case 11:
                try {
                    Type11.Type11Bean type11Bean = gson.fromJson(jsonArray.getJSONObject(0).toString(), Type11.Type11Bean.class);
                    blocks.add(new Type11(type11Bean));
                } catch (JSONException e) {
                    Logger.e(e);
                }
                break;
            case 12:
                try {
                    Type12.Type12Bean type12Bean = gson.fromJson(jsonArray.getJSONObject(0).toString(), Type12.Type12Bean.class);
                    blocks.add(new Type12(type12Bean));
                } catch (JSONException e) {
                    Logger.e(e);
                }
                break;
            // Blocks of any other type add nothing, so they do not appear on the page.
            default:
                break;
        }
    }
}

/*
 * Shows a bottom-anchored dialog that walks a MultiSelectPageListView through up to four levels.
 * It fetches each level's list from getAreaList using the parent's code and stores the result in a
 * matching list. Each on*Selected call from the page view starts the next level's load, so data
 * flows from province to city to area to school. useCallback picks the mode: false saves the
 * province and city to an AreaCache and closes after the city pick; true reports every pick to an
 * AreaSelectCallback and closes after the school pick, handing back all four lists. setCache or
 * setCallback must be called to match the mode before the user picks anything.
 */
package com.valvotro.ewt360.personalcenter.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.valvotro.android.http.ErrorObserver;
import com.valvotro.commom.ui.dialog.DialogFactory;
import com.valvotro.commom.utils.RxTransformers;
import com.valvotro.ewt360.personalcenter.R;
import com.valvotro.ewt360.personalcenter.api.SignedApiClient;
import com.valvotro.ewt360.personalcenter.model.AreaBean;
import com.valvotro.ewt360.personalcenter.widget.MultiSelectPageListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers itself as the page view's SelectListener in onCreate, so the page view calls back the
 * four on*Selected methods below.
 */
public class AreaSelectDialog extends Dialog implements MultiSelectPageListView.SelectListener {
    private AreaSelectCallback callback;
    /**
     * Fixed at construction. It decides whether picks go to cache (false) or to callback (true),
     * and how many levels the flow goes through.
     */
    private boolean useCallback = false;
    private Dialog loadingDialog;
    /**
     * Each list holds the latest result for its level; a load clears and refills it, and the lists
     * are handed to the cache or the callback when the flow completes.
     */
    private List<AreaBean> provinces = new ArrayList<>();
    private List<AreaBean> cities = new ArrayList<>();
    private List<AreaBean> areas = new ArrayList<>();
    private List<AreaBean> schools = new ArrayList<>();
    private Context context;
    private AreaCache cache;
    private MultiSelectPageListView pageListView;

    /**
     * Description:缓存接口
     */
    public interface AreaCache {
        /**
         * saveProvince is called on each province pick; the other three methods are called only
         * when a city is picked, just before the dialog closes.
         */
        void saveProvince(AreaBean provinceBean);

        void saveCity(AreaBean cityBean);

        void saveProvinces2(List<AreaBean> provinces);

        void saveCities2(List<AreaBean> cityBeans);
    }

    /**
     * Starts with empty lists, so the first show always fetches provinces.
     */
    public AreaSelectDialog(@NonNull Context mContext, boolean useCallback1) {
        super(mContext, R.style.DialogSlideAnim);
        this.context = mContext;
        this.useCallback = useCallback1;
    }

    /**
     * Seeds provinces and cities by copying them; addAll on a null list throws
     * NullPointerException. When both lists are non-empty, showing the dialog skips the first
     * fetch.
     */
    public AreaSelectDialog(@NonNull Context mContext, boolean useCallback1, List<AreaBean> provinces, List<AreaBean> cities) {
        super(mContext,R.style.DialogSlideAnim);
        this.context = mContext;
        this.useCallback = useCallback1;
        this.provinces.addAll(provinces);
        this.cities.addAll(cities);
    }

    /**
     * Also seeds areas and schools; hotSchools fills the schools list.
     */
    public AreaSelectDialog(@NonNull Context mContext, boolean useCallback1, List<AreaBean> provinces, List<AreaBean> cities,
                            List<AreaBean> areas, List<AreaBean> hotSchools) {
        super(mContext,R.style.DialogSlideAnim);
        this.context = mContext;
        this.useCallback = useCallback1;
        this.provinces.addAll(provinces);
        this.cities.addAll(cities);
        this.areas.addAll(areas);
        this.schools.addAll(hotSchools);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personalcenter_dialog_user_address_select);
        // Taps outside the dialog don't close it; the close icon dismisses it.
        setCanceledOnTouchOutside(false);

        Window window = this.getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        ((ImageView) findViewById(R.id.multi_page_iv_close)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AreaSelectDialog.this.dismiss();
            }
        });

        pageListView = (MultiSelectPageListView) findViewById(R.id.multi_select_page_view);
        pageListView.setSelectListener(this);
        // Loading waits until the dialog is shown, so the loading dialog opens over it. This runs
        // on every show, so a dialog shown again re-checks its lists.
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                showOrLoadProvinces();
            }
        });
    }

    private void showOrLoadProvinces() {
        // Cached data is reused only when provinces and cities are both non-empty. For example,
        // seeded provinces with an empty city list still trigger a fresh province fetch.
        if (provinces.size() > 0 && cities.size() > 0) {
            pageListView.setAreaData(provinces, cities, areas, schools, useCallback);
        } else {
            loadRegions("", "", "", 1);
        }
    }

    /**
     * level: 1 provinces, 2 cities, 3 areas, 4 schools
     */
    private void loadRegions(String procode, String cityCode, String regionCode, final int level) {
        // Opens a fresh loading dialog for each request; both success and API error close it.
        showLoadingDialog("");
        SignedApiClient.getInstance().getApi().getAreaList(procode, cityCode, regionCode)
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.unwrapResponse())
                .subscribeWith(new ErrorObserver<List<AreaBean>>() {
                    @Override
                    public void onNext(List<AreaBean> areaBeans) {
                        onRegionsLoaded(areaBeans);
                    }

                    @Override
                    public void onApiError(int errorCode, String message) {
                        // On an API error, the lists and the page view keep their previous
                        // contents and only a toast shows the message.
                        hideLoadingDialog();
                        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                    }

                    private void onRegionsLoaded(List<AreaBean> areaBeans) {
                        hideLoadingDialog();
                        // The captured level routes the results. For example, picking a province
                        // with code "P1" calls loadRegions("P1", "", "", 2), so the cities list is
                        // replaced and passed to setCities. Any other level drops the results.
                        switch (level) {
                            case 1:
                                provinces.clear();
                                provinces.addAll(areaBeans);
                                pageListView.setProvinces(areaBeans);
                                break;
                            case 2:
                                cities.clear();
                                cities.addAll(areaBeans);
                                pageListView.setCities(areaBeans);
                                break;
                            case 3:
                                areas.clear();
                                areas.addAll(areaBeans);
                                pageListView.setAreas(areaBeans);
                                break;
                            case 4:
                                schools.clear();
                                schools.addAll(areaBeans);
                                pageListView.setSchools(areaBeans);
                                break;
                            default:
                                break;
                        }
                    }
                });
    }

    @Override
    public void onProvinceSelected(AreaBean provinceBean) {
        // Reports the province to whichever receiver the mode uses; the matching setter must have
        // been called, or this throws NullPointerException. Both modes then fetch cities.
        if(useCallback){
            callback.onProvinceSelected(provinceBean);
        }
        else {
            cache.saveProvince(provinceBean);
        }
        loadRegions(provinceBean.code, "", "", 2);
    }

    @Override
    public void onCitySelected(AreaBean cityBean) {
        // Cache mode ends here: it saves the city plus the full province and city lists, then
        // closes without fetching areas.
        if(!useCallback){
            cache.saveCity(cityBean);
            cache.saveProvinces2(provinces);
            cache.saveCities2(cities);
            this.dismiss();
        }else {
            callback.onCitySelected(cityBean);
            loadRegions("", cityBean.code, "", 3);
        }

    }

    /**
     * Calls callback without checking the mode, so it needs setCallback; it then fetches schools
     * using the area's code.
     */
    @Override
    public void onAreaSelected(AreaBean areaBean) {
        callback.onAreaSelected(areaBean);
        loadRegions("", "", areaBean.code, 4);
    }

    @Override
    public void onSchoolSelected(AreaBean schoolBean) {
        callback.onSchoolSelected(schoolBean);
        callback.saveProvinces(provinces);
        callback.saveCities(cities);
        callback.saveAreas(areas);
        callback.saveSchools(schools);
        AreaSelectDialog.this.dismiss();
    }

    public void setCallback(AreaSelectCallback callback) {
        this.callback = callback;
    }

    public void setCache(AreaCache cache){
        this.cache = cache;
    }

    private void showLoadingDialog(String msg) {
        // The old dialog is dismissed and a new progress dialog replaces it.
        if (null != loadingDialog) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        // An empty message falls back to the loading_pls_wait string.
        if (TextUtils.isEmpty(msg)) {
            msg = context.getString(R.string.loading_pls_wait);
        }
        loadingDialog = DialogFactory.createProgressDialog(context, msg);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();
    }

    private void hideLoadingDialog() {
        // Dismisses only a dialog that is showing; otherwise the reference stays until the next
        // showLoadingDialog replaces it.
        if (null != loadingDialog && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * In callback mode the on* methods fire in pick order: province, city, area, school. The save*
     * methods fire only at the school pick.
     */
    public interface AreaSelectCallback{
        void onProvinceSelected(AreaBean provinceBean);
        void onCitySelected(AreaBean cityBean);
        void saveProvinces(List<AreaBean> provinces);
        void onAreaSelected(AreaBean areaBean);
        void saveCities(List<AreaBean> cityBeans);
        void onSchoolSelected(AreaBean schoolBean);
        void saveAreas(List<AreaBean> areas);
        void saveSchools(List<AreaBean> schools);
    }

}

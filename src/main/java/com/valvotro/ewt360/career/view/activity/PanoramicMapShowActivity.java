/*
 * Searches one city for a keyword through the Baidu POI search, keeps the hits that have a
 * panorama and whose name contains the keyword, and shows a panorama of a place in a PanoramaView
 * together with a drop-down list of those hits. initEventAndData reads the city and keyword
 * extras, wires the panorama and search listeners, then calls searchPoi. The search callback fills
 * the list and shows a place, and picking a list row calls showPoi again. menuVisible, the list
 * visibility and the instructions icon are kept in step by onClick and hideMenu. The progress
 * layout blocks the title toggle while loading and offers a retry that reruns searchPoi.
 */
package com.valvotro.ewt360.career.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.baidu.lbsapi.BMapManager;
import com.baidu.lbsapi.MKGeneralListener;
import com.baidu.lbsapi.panoramaview.PanoramaView;
import com.baidu.lbsapi.panoramaview.PanoramaViewListener;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.valvotro.commom.MstApplication;
import com.valvotro.commom.base.BasePresenterActivity;
import com.valvotro.commom.ui.widget.ProgressLayout;
import com.valvotro.commom.utils.DisplayUtils;
import com.valvotro.ewt360.career.R;
import com.valvotro.ewt360.career.R2;
import com.valvotro.moses.annotation.AliasName;

import java.util.ArrayList;
import java.util.List;

@AliasName("career_panoramic_map_show_page")
public class PanoramicMapShowActivity extends BasePresenterActivity {
    BMapManager mapManager;
    PoiSearch poiSearch;
    @BindView(R2.id.panorama)
    PanoramaView mPanorama;
    @BindView(R2.id.progress_layout)
    ProgressLayout mProgresslayout;

    /**
     * Passes the city and keyword as the "city" and "keyword" extras that initEventAndData reads
     * back; a missing extra is read back as null.
     */
    public static void start(Context context, String city, String keyword) {
        Intent intent = new Intent(context, PanoramicMapShowActivity.class);
        intent.putExtra("city", city);
        intent.putExtra("keyword", keyword);
        context.startActivity(intent);
    }

    @Override
    public void showLoading(String msg) {
        mProgresslayout.showLoading();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate so the map manager is initialized ahead of whatever the base
        // activity does in onCreate, including any use of the panorama view.
        initMapManager();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void showError(int code, String errorMsg) {
        // The retry button reruns the same city and keyword search.
        mProgresslayout.showError(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchPoi();
            }
        });
    }

    @Override
    protected int getLayout() {
        return R.layout.career_panoramic_map_show;
    }

    @Override
    protected void initPresenter() {

    }

    @BindView(R2.id.instructions_imageview)
    ImageView mInstructionsImageview;
    @BindView(R2.id.listview)
    ListView listView;
    @BindView(R2.id.title)
    TextView mTitleTV;
    @BindView(R2.id.titlebar)
    RelativeLayout mTitlebar;
    @BindView(R2.id.liebiao)
    LinearLayout mLiebiao;

    /**
     * Toggles the place list from the title line, but does nothing while the progress layout
     * reports loading. Opening shows the list, switches to the direct2 icon and sets menuVisible.
     * Closing goes through hideMenu, which restores the direct icon and clears the flag.
     */
    @OnClick(R2.id.title_line)
    public void onClick(View view) {
        if (!mProgresslayout.isLoading())
            if (menuVisible) {
                hideMenu();
            } else {
                showMenu();
                showDirect2Icon();
                menuVisible = true;
            }
    }

    /**
     * True while the place list is shown; it is set in onClick and cleared in hideMenu.
     */
    private boolean menuVisible = false;

    private void hideMenu() {
        mLiebiao.setVisibility(View.GONE);
        showDirectIcon();
        menuVisible = false;
    }

    private void showMenu() {
        mLiebiao.setVisibility(View.VISIBLE);

    }

    private void showDirectIcon() {

        mInstructionsImageview.setImageResource(R.drawable.direct);
    }

    private void showDirect2Icon() {

        mInstructionsImageview.setImageResource(R.drawable.direct2);
    }

    /**
     * Sets the title to the place name and loads its panorama from longitude then latitude. It
     * then closes the list, so picking a row also collapses it.
     */
    private void showPoi(PoiInfo info) {
        mTitleTV.setText(info.name);
        mPanorama.setPanorama(info.location.longitude, info.location.latitude);
        hideMenu();
    }

    /**
     * A new adapter is set for each result, replacing any earlier list.
     */
    private void showPoiList(List<PoiInfo> infos) {
        listView.setAdapter(new PoiListAdapter(infos));
    }

    private void showNoResult() {
        // Shows the empty-search image with a message built from the current keyword; retrying
        // reruns searchPoi.
        mProgresslayout.showErrorWithImage(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchPoi();
            }
        }, R.mipmap.search_no_icon, "未查找到'" + keyword + "'相关3D景点", false);
    }

    private String city;
    private String keyword;

    @Override
    protected void initEventAndData() {
        city = getIntent().getStringExtra("city");
        keyword = getIntent().getStringExtra("keyword");
        // An alpha of 80 out of 255 leaves the title bar background about one third opaque over
        // the panorama.
        mTitlebar.getBackground().setAlpha(80);
        poiSearch = PoiSearch.newInstance();
        // Every panorama callback is empty, so load progress and load errors are not reflected in
        // the UI.
        mPanorama.setPanoramaViewListener(new PanoramaViewListener() {
            @Override
            public void onDescriptionLoadEnd(String s) {

            }

            @Override
            public void onLoadPanoramaBegin() {

            }

            @Override
            public void onLoadPanoramaEnd(String s) {

            }

            @Override
            public void onLoadPanoramaError(String s) {

            }

            @Override
            public void onMessage(String s, int i) {

            }

            @Override
            public void onCustomMarkerClick(String s) {

            }

            @Override
            public void onMoveStart() {

            }

            @Override
            public void onMoveEnd() {

            }
        });
        mPanorama.setPanoramaImageLevel(PanoramaView.ImageDefinition.ImageDefinitionMiddle);
        OnGetPoiSearchResultListener listener = new OnGetPoiSearchResultListener() {
            @Override
            public void onGetPoiResult(PoiResult poiResult) {
                // A result counts as found only when both the result and its POI list are
                // non-null; otherwise the no-result screen is shown.
                if (poiResult != null && poiResult.getAllPoi() != null) {
                    poiSearch.destroy();
                    mProgresslayout.showContent();
                    List<PoiInfo> all = poiResult.getAllPoi();
                    List<PoiInfo> results = new ArrayList<>();
                    // Keeps only places with a panorama whose name contains the keyword, compared
                    // case-sensitively by String.contains. For example, with keyword "Museum", a
                    // panorama place named "City Museum" is kept, while a place with the same name
                    // but isPano false is dropped.
                    for (PoiInfo poiInfo : all) {
                        if (poiInfo.isPano && poiInfo.name.contains(keyword)) {
                            results.add(poiInfo);
                        }
                    }
                    showPoiList(results);
                    // The place shown first is the first raw result, taken from the unfiltered
                    // list, so it need not appear in the filtered list.
                    showPoi(all.get(0));
                } else {
                    showNoResult();
                }
            }

            @Override
            public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {

            }

            @Override
            public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

            }
        };
        poiSearch.setOnGetPoiSearchResultListener(listener);


        searchPoi();
    }

    private void searchPoi() {
        showLoading("");
        // Requests page index 0 with at most ten places, so the filter above only ever sees these
        // ten.
        poiSearch.searchInCity(new PoiCitySearchOption().city(city).keyword(keyword).pageNum(0).pageCapacity(10));

    }

    /**
     * Creates the manager once per activity instance with the application instance, then
     * initializes it with an auth listener; the result of init is not acted on.
     */
    public void initMapManager() {
        if (mapManager == null) {
            mapManager = new BMapManager(MstApplication.getInstance());
        }
        if (!mapManager.init(new BaiduAuthListener())) {

        }
    }

    /**
     * Receives the permission state reported after map manager init; the callback takes no action.
     */
    public static class BaiduAuthListener implements MKGeneralListener {

        @Override
        public void onGetPermissionState(int iError) {

        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Forwards the pause to the panorama view after the activity's own onPause.
        mPanorama.onPause();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Forwards the resume to the panorama view after the activity's own onResume.
        mPanorama.onResume();

    }

    @Override
    protected void onDestroy() {
        // The panorama and the search are destroyed before super.onDestroy.
        mPanorama.destroy();
        poiSearch.destroy();
        super.onDestroy();
    }


    /**
     * Builds one plain TextView row per place and handles row clicks itself. Each row carries its
     * PoiInfo as its tag, so onClick can show that place without looking up a position.
     */
    public class PoiListAdapter extends BaseAdapter implements View.OnClickListener {
        List<PoiInfo> pois;

        public PoiListAdapter(List<PoiInfo> pos) {
            pois = pos;
        }

        @Override
        public int getCount() {
            return pois.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new TextView is built on every call, and convertView is not reused.
            TextView tv = new TextView(PanoramicMapShowActivity.this);
            tv.setText(pois.get(position).name);
            int p = DisplayUtils.dipToPx(PanoramicMapShowActivity.this, 12);
            tv.setPadding(p, p, p, p);
            tv.setTextSize(14);
            tv.setGravity(Gravity.CENTER_VERTICAL);
            tv.setTextColor(getResources().getColor(R.color.black));
            tv.setWidth(ListView.LayoutParams.MATCH_PARENT);
            tv.setTag(pois.get(position));
            tv.setLines(1);
            tv.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
            tv.setOnClickListener(this);
            tv.setBackgroundResource(R.drawable.item_background);
            return tv;
        }

        @Override
        public void onClick(View v) {
            PoiInfo poi = (PoiInfo) (v.getTag());
            showPoi(poi);
        }
    }
}

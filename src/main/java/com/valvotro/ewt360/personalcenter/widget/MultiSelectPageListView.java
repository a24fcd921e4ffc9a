/*
 * Shows up to four linked lists (province, city, area, school) as swipeable pages under a tab
 * strip, with one page per level. setAreaData or the per-level setters fill a level: the first
 * call builds its page and AreaAdapter, and later calls swap the list contents. Each setter then
 * sets pageCount to its level plus one and jumps to that page. The pages, adapters and titles
 * lists are all indexed by level, so pages must be built in order 0 to 3. Tapping a row marks it
 * selected, renames its tab and reports the bean to the SelectListener.
 */
package com.valvotro.ewt360.personalcenter.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.valvotro.commom.ui.widget.PagerSlidingTabStrip;
import com.valvotro.commom.utils.DisplayUtils;
import com.valvotro.ewt360.personalcenter.R;
import com.valvotro.ewt360.personalcenter.model.AreaBean;

import java.util.ArrayList;
import java.util.List;

public class MultiSelectPageListView extends LinearLayout {
    private ViewPager viewPager;
    private PagerSlidingTabStrip tabStrip;
    private Context context;
    private PageAdapter pageAdapter;

    private SelectListener selectListener;
    /**
     * Pending scroll targets per level. Each holds the position of the first isSelect bean found
     * by setAreaData, or -1 for none, and is reset to -1 once applied to its ListView.
     */
    private int provinceIndex = -1;
    private int cityIndex = -1;
    private int areaIndex = -1;
    private int schoolIndex = -1;

    /**
     * Indexed by level 0..3. pages and adapters grow by one per createPage call, while titles is
     * pre-filled with four entries in init so titles.set(level) is always in range.
     */
    private List<View> pages = new ArrayList<>();
    private List<AreaAdapter> adapters = new ArrayList<>();
    private List<String> titles = new ArrayList<>();

    /**
     * Count the PageAdapter reports. Calling a lower-level setter shrinks it, which hides deeper
     * pages without discarding their views or adapters.
     */
    private int pageCount = 0;

    /**
     * One callback per level, fired from a row click after the tapped bean is already flagged
     * isSelect.
     */
    public interface SelectListener{
        void onProvinceSelected(AreaBean provinceAreaBean);
        void onCitySelected(AreaBean provinceAreaBean);
        void onAreaSelected(AreaBean areaAreaBean);
        void onSchoolSelected(AreaBean schoolAreaBean);
    }

    public MultiSelectPageListView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public MultiSelectPageListView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    /**
     * Inflates the layout into this view and seeds four placeholder tab titles. It then wires the
     * pager to the tab strip. pageCount is still 0 here, so no page is shown until a setter runs.
     */
    private void init(){
        LayoutInflater.from(context).inflate(R.layout.personalcenter_view_multi_select_page, this);

        for (int i = 0; i < 4; i++){
            titles.add("请选择");
        }

        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.pager_sliding_tab_strip);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        pageAdapter = new PageAdapter();
        viewPager.setAdapter(pageAdapter);
        // A limit of 4 covers every level, so swiping between levels never destroys and re-adds a
        // page.
        viewPager.setOffscreenPageLimit(4);
        tabStrip.setSelectTextColor(getResources().getColor(R.color.color_4096ee));
        tabStrip.setIndicatorColorResource(R.color.color_4096ee);
        tabStrip.setBackgroundResource(R.color.white);
        tabStrip.setViewPager(viewPager);
        // The tab text size and divider padding are given in sp and dp and converted to pixels for
        // the tab strip.
        tabStrip.setTextSize(DisplayUtils.spToPx(context, 15));
        tabStrip.setDividerPadding(DisplayUtils.dipToPx(context, 30));
    }

    /**
     *
     * @param provinceAreaBeans 省数据列表
     * @param cityAreaBeans 市数据列表
     * @param areaAreaBeans 区数据列表
     * @param schoolAreaBeans 学校数据列表
     * @param is4Level 是否四级联动
     */
    public void setAreaData(List<AreaBean> provinceAreaBeans, List<AreaBean> cityAreaBeans,
            List<AreaBean> areaAreaBeans, List<AreaBean> schoolAreaBeans,
            boolean is4Level){
        // A level is applied only when its list is non-null and non-empty. Its index is computed
        // before the setter because the setter reads it for the tab title and scroll position.
        // Because each setter moves the pager, the deepest level applied becomes the current page:
        // with province and city lists and is4Level false, pageCount ends at 2 and the current
        // item at 1.
        if (provinceAreaBeans != null && provinceAreaBeans.size() > 0){
            provinceIndex = indexOfSelected(provinceAreaBeans);
            setProvinces(provinceAreaBeans);
        }

        if (cityAreaBeans != null && cityAreaBeans.size() > 0){
            cityIndex = indexOfSelected(cityAreaBeans);
            setCities(cityAreaBeans);
        }

        // Area and school levels are applied only in four-level mode.
        if (is4Level) {
            if (areaAreaBeans != null && areaAreaBeans.size() > 0) {
                areaIndex = indexOfSelected(areaAreaBeans);
                setAreas(areaAreaBeans);
            }

            if (schoolAreaBeans != null && schoolAreaBeans.size() > 0) {
                schoolIndex = indexOfSelected(schoolAreaBeans);
                setSchools(schoolAreaBeans);
            }
        }
    }

    /**
     * Returns the position of the first bean with isSelect set, or -1 if none. For example, flags
     * [false, true, true] give 1.
     */
    private int indexOfSelected(List<AreaBean> areaBeans){
        int index = -1;
        for (int i = 0; i < areaBeans.size(); i++){
            if (areaBeans.get(i).isSelect){
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * Sets pageCount to 1, so any city, area or school pages drop out of the pager while their
     * views and adapters stay stored for reuse.
     */
    public void setProvinces(List<AreaBean> provinceAreaBeans){
        // Like the other setters, this swaps the list contents when the page already exists, and
        // otherwise appends the first page at index 0.
        pageCount = 1;
        // The tab shows the preselected name when an index is pending, otherwise the placeholder.
        String title = provinceIndex != -1 ? provinceAreaBeans.get(provinceIndex).areaname : "请选择";
        titles.set(0, title);
        if (adapters.size() > 0){
            adapters.get(0).updateAreas(provinceAreaBeans);
            // Scroll to the preselected row, then clear the index so a later call without
            // selection data does not scroll again.
            if (provinceIndex != -1){
                ((ListView) pages.get(0).findViewById(R.id.list_view)).setSelection(provinceIndex);
                provinceIndex = -1;
            }
        }else {
            pages.add(createPage(provinceAreaBeans, 0));
        }
        // Both the tab strip and the pager are notified because the title and the page count may
        // both have changed. setCurrentItem runs last so the target page is already counted.
        tabStrip.notifyDataSetChanged();
        pageAdapter.notifyDataSetChanged();
        viewPager.setCurrentItem(0);
    }

    /**
     * Level 1 counterpart of setProvinces: pageCount 2 exposes only the province and city pages.
     */
    public void setCities(List<AreaBean> cityAreaBeans){
        pageCount = 2;
        String title = cityIndex != -1 ? cityAreaBeans.get(cityIndex).areaname : "请选择";
        titles.set(1, title);
        // If the city page already exists, only its list contents are swapped, then cityIndex is
        // applied to its ListView and reset, as createPage does.
        if (adapters.size() > 1){
            adapters.get(1).updateAreas(cityAreaBeans);
            if (cityIndex != -1){
                ((ListView) pages.get(1).findViewById(R.id.list_view)).setSelection(cityIndex);
                cityIndex = -1;
            }
        }else {
            pages.add(createPage(cityAreaBeans, 1));
        }
        tabStrip.notifyDataSetChanged();
        pageAdapter.notifyDataSetChanged();
        viewPager.setCurrentItem(1);
    }

    /**
     * Level 2 counterpart: pageCount 3.
     */
    public void setAreas(List<AreaBean> areaBeans){
        pageCount = 3;
        String title = areaIndex != -1 ? areaBeans.get(areaIndex).areaname : "请选择";
        titles.set(2, title);
        // When only two pages exist, createPage appends the new one at index 2, which relies on
        // levels 0 and 1 having been built first.
        if (adapters.size() > 2){
            adapters.get(2).updateAreas(areaBeans);
            if (areaIndex != -1){
                ((ListView) pages.get(2).findViewById(R.id.list_view)).setSelection(areaIndex);
                areaIndex = -1;
            }
        }else {
            pages.add(createPage(areaBeans, 2));
        }
        tabStrip.notifyDataSetChanged();
        pageAdapter.notifyDataSetChanged();
        viewPager.setCurrentItem(2);
    }

    /**
     * Level 3 counterpart: pageCount 4 shows every page.
     */
    public void setSchools(List<AreaBean> schoolBeans){
        pageCount = 4;
        String title = schoolIndex != -1 ? schoolBeans.get(schoolIndex).areaname : "请选择";
        titles.set(3, title);
        if (adapters.size() > 3){
            adapters.get(3).updateAreas(schoolBeans);
            if (schoolIndex != -1){
                ((ListView) pages.get(3).findViewById(R.id.list_view)).setSelection(schoolIndex);
                schoolIndex = -1;
            }
        }else {
            pages.add(createPage(schoolBeans, 3));
        }
        tabStrip.notifyDataSetChanged();
        pageAdapter.notifyDataSetChanged();
        viewPager.setCurrentItem(3);
    }

    /**
     * 创建ViewPager的page元素
     * @param position 0:省，1:市，2:区，3:学校
     */
    private View createPage(final List<AreaBean> areaAreaBeans, final int position){
        View pageView = LayoutInflater.from(context).inflate(R.layout.personalcenter_view_page_list, null);
        ListView listView = (ListView) pageView.findViewById(R.id.list_view);
        // The adapter copies the list's references into its own list, so the beans it flags are
        // the caller's objects.
        AreaAdapter areaAdapter = new AreaAdapter(areaAreaBeans);
        adapters.add(areaAdapter);
        listView.setAdapter(areaAdapter);
        // Only the index belonging to this page's level is consumed, and it is reset just as the
        // setters reset it.
        switch (position){
            case 0:
                if (provinceIndex != -1){
                    listView.setSelection(provinceIndex);
                    provinceIndex = -1;
                }
                break;
            case 1:
                if (cityIndex != -1){
                    listView.setSelection(cityIndex);
                    cityIndex = -1;
                }
                break;
            case 2:
                if (areaIndex != -1){
                    listView.setSelection(areaIndex);
                    areaIndex = -1;
                }
                break;
            case 3:
                if (schoolIndex != -1){
                    listView.setSelection(schoolIndex);
                    schoolIndex = -1;
                }
                break;
        }
        // The handler looks up adapters.get(position) at click time rather than the list passed
        // in, so it sees contents swapped in later by updateAreas.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int arg, long id) {
                switch (position){
                    case 0:
                        // Every flag in this level is cleared first so only the tapped row stays
                        // selected. The adapter is then redrawn and the tab renamed to the tapped
                        // name.
                        final AreaBean provinceAreaBean = adapters.get(0).getAreas().get(arg);
                        clearSelection(adapters.get(0).getAreas());
                        provinceAreaBean.isSelect = true;
                        adapters.get(0).notifyDataSetChanged();
                        titles.set(0, provinceAreaBean.areaname);
                        tabStrip.notifyDataSetChanged();

                        // Called without a null check, so setSelectListener must run before the
                        // user can tap a row.
                        selectListener.onProvinceSelected(provinceAreaBean);
                        break;

                    case 1:
                        // Same steps as the province case, for the city level.
                        final AreaBean cityAreaBean = adapters.get(1).getAreas().get(arg);
                        clearSelection(adapters.get(1).getAreas());
                        cityAreaBean.isSelect = true;
                        adapters.get(1).notifyDataSetChanged();
                        titles.set(1, cityAreaBean.areaname);
                        tabStrip.notifyDataSetChanged();

                        selectListener.onCitySelected(cityAreaBean);
                        break;

                    case 2:
                        // Same steps for the area level.
                        final AreaBean areaAreaBean = adapters.get(2).getAreas().get(arg);
                        clearSelection(adapters.get(2).getAreas());
                        areaAreaBean.isSelect = true;
                        adapters.get(2).notifyDataSetChanged();
                        titles.set(2, areaAreaBean.areaname);
                        tabStrip.notifyDataSetChanged();

                        selectListener.onAreaSelected(areaAreaBean);
                        break;

                    case 3:
                        // Same steps for the school level.
                        final AreaBean schoolAreaBean = adapters.get(3).getAreas().get(arg);
                        clearSelection(adapters.get(3).getAreas());
                        schoolAreaBean.isSelect = true;
                        adapters.get(3).notifyDataSetChanged();
                        titles.set(3, schoolAreaBean.areaname);
                        tabStrip.notifyDataSetChanged();

                        selectListener.onSchoolSelected(schoolAreaBean);
                        break;
                }
            }
        });
        return pageView;
    }

    /**
     * Resets every flag in the given list; an empty list leaves nothing to change.
     */
    private void clearSelection(List<AreaBean> areaAreaBeans){
        for (AreaBean areaAreaBean : areaAreaBeans){
            areaAreaBean.isSelect = false;
        }
    }

    public void setSelectListener(SelectListener selectListener) {
        this.selectListener = selectListener;
    }

    /**
     * Holds its own list, filled by copying references, so changes to the caller's list are not
     * shown until updateAreas runs.
     */
    class AreaAdapter extends BaseAdapter{
        private List<AreaBean> areas = new ArrayList<>();

        public AreaAdapter(List<AreaBean> areaAreaBeans){
            areas.addAll(areaAreaBeans);
        }

        public List<AreaBean> getAreas(){
            return areas;
        }

        /**
         * Refills the same list object in place, so references obtained earlier through getAreas
         * stay valid, then redraws the rows.
         */
        public void updateAreas(List<AreaBean> areaAreaBeans){
            areas.clear();
            areas.addAll(areaAreaBeans);
            notifyDataSetChanged();
        }
        @Override
        public int getCount() {
            // Returns 0 for an empty list, so the ListView shows no rows.
            return (areas != null && areas.size() > 0) ? areas.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return areas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            ViewHolder2 viewHolder2;
            // Reuses a recycled row only when it carries a holder; otherwise a new row is inflated
            // and tagged with one.
            if (view != null && view.getTag() != null){
                viewHolder2 = (ViewHolder2) view.getTag();
            }else {
                viewHolder2 = new ViewHolder2();
                view = LayoutInflater.from(context).inflate(R.layout.personalcenter_view_page_list_item, null);
                viewHolder2.textView = (TextView) view.findViewById(R.id.tv_place);
                view.setTag(viewHolder2);
            }
            viewHolder2.textView.setText(areas.get(position).areaname);
            // The selected state is set on every bind because a recycled row keeps whatever state
            // it had for its previous position.
            viewHolder2.textView.setSelected(areas.get(position).isSelect);
            return view;
        }

        class ViewHolder2{
            TextView textView;
        }
    }

    /**
     * Serves the prebuilt views from pages. getCount uses pageCount rather than pages.size(), so
     * deeper pages that were built but are now hidden stay out of the pager.
     */
    class PageAdapter extends PagerAdapter{
        @Override
        public int getCount() {
            return pageCount;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The view itself is returned as the page key, which is why isViewFromObject compares
            // by identity.
            container.addView(pages.get(position));
            return pages.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view from the container only; it stays in pages and is re-added by
            // instantiateItem.
            container.removeView(pages.get(position));
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles come from the shared titles list, which the setters and click handler update
            // before notifying the tab strip.
            return titles.get(position);
        }
    }

}

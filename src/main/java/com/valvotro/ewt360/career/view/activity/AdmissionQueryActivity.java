/*
 * Hosts the admission query screen. It resolves the province type and the stored batch choice,
 * asks the presenter for data, and builds one pager tab per query type once every requested part
 * has arrived. Presenter replies come back through the View2 callbacks; each stores its piece and
 * counts down loadLatch, and the reply that reaches zero calls onDataReady. onDataReady builds the
 * tabs, shows the content and asks for a popup check. If the stored wl value is missing or is not
 * "1" or "2", a dialog collects a choice first. showClearedConditions then saves that choice,
 * broadcasts it and reloads.
 */
package com.valvotro.ewt360.career.view.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.valvotro.commom.account.AccountPrefs;
import com.valvotro.commom.base.BasePresenterActivity;
import com.valvotro.commom.ui.dialog.DialogFactory;
import com.valvotro.commom.ui.widget.PagerSlidingTabStrip;
import com.valvotro.commom.ui.widget.ProgressLayout;
import com.valvotro.commom.utils.CommonHelper;
import com.valvotro.commom.utils.SpUtils;
import com.valvotro.commom.utils.ToastUtils;
import com.valvotro.ewt360.career.R;
import com.valvotro.ewt360.career.contract.ConditionQueryContract;
import com.valvotro.ewt360.career.model.ListKeMuBean;
import com.valvotro.ewt360.career.model.PopupMessage;
import com.valvotro.ewt360.career.model.QueryConditionResponse;
import com.valvotro.ewt360.career.model.QueryTypesBean;
import com.valvotro.ewt360.career.presenter.AdmissionQueryBasePresenter;
import com.valvotro.ewt360.career.view.fragment.BaseQueryFragment;
import com.valvotro.ewt360.career.view.fragment.QueryTipsFragment;
import com.valvotro.ewt360.career.widget.DisclaimerDialog;
import com.valvotro.moses.annotation.AliasName;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.simple.eventbus.EventBus;

/**
 * 高考查询条件
 */
@Route(path = "/career_plann/open_new_college_entrance")
@AliasName("career_admission_query_page")
public class AdmissionQueryActivity extends BasePresenterActivity<AdmissionQueryBasePresenter>  implements ConditionQueryContract.View2 {


    @BindView(R.id.progress_layout)
    ProgressLayout mProgressLayout;
    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.admission_query_viewpager)
    ViewPager viewPager;
    @BindView(R.id.admission_query_horizontalscrollview)
    PagerSlidingTabStrip tabs;
    @BindView(R.id.admission_query_viewpager_layout)
    View viewpagerLayout;

    @BindView(R.id.common_constact)
    View mCommonConstact;

    @BindView(R.id.left_btn)
    TextView mBkBtn;

    @BindView(R.id.right_btn)
    TextView mZkBtn;

    /**
     * Fragments keyed by pager position, filled by getItem and cleared entry by entry in
     * destroyItem, so a dropped page is rebuilt with the current data.
     */
    HashMap<Integer,Fragment> fragmentCache = new HashMap<>();

    /**
     * The pager adapter; each tab build replaces it with a new instance.
     */
    TabPagerAdapter preferenceCache;

    /**
     * One entry per parsed query type, in parse order; the adapter reads titles, badge counts and
     * the page count from it.
     */
    List<TabInfo> tabInfos;

    /**
     * Passed to every new page as the "year" argument.
     */
    QueryConditionResponse conditionResponse;
    /**
     * Set first from the stored province id, then replaced by the type the query-types reply
     * reports; its code goes to each page as "queryProvince".
     */
    ProvinceType provinceType;

    /**
     * 异步加载条件的锁
     */
    CountDownLatch loadLatch;

    /**
     * Requested only for JIANGSU; otherwise it keeps its earlier value (initially null) and is
     * still passed to pages as "kemus".
     */
    private ListKeMuBean subjectList;
    private QueryTypesBean queryTypes;
    /**
     * Comma-split codes from the query-types reply; element i becomes the "type" argument of page
     * i.
     */
    private String[] queryTypeArray;
    /**
     * 当前展示的数据类型
     * 1  表示 显示联系入口，按用户选择的批次加载；
     * 其他值 表示 显示标题，按本科批次加载；
     */
    private int displayMode = 1;

    @Override
    protected int getLayout() {
        return R.layout.career_activity_admission_query;
    }

    @Override
    protected void initPresenter() {
        mPresenter = new AdmissionQueryBasePresenter(this);
    }

    @Override
    protected void initEventAndData() {
        setupProvinceAndBatch();

        loadData();
    }

    /**
     * Runs before loadData. It fixes provinceType, which showSubjectCount reads, and restores the
     * batch buttons from the stored choice.
     */
    void setupProvinceAndBatch(){
        if("320000".equals(AccountPrefs.getProvinceId(AdmissionQueryActivity.this))){ //江苏省
            provinceType =  ProvinceType.JIANGSU;
        }else{
            provinceType =  ProvinceType.QUANGUO;
        }
        // When a province id exists, a wl value that is absent or other than "1" or "2" opens the
        // info dialog and returns early. The stored batch is then not restored, and
        // userChosenBatch keeps its default of 1. With no province id, this check is skipped.
        if(AccountPrefs.getProvinceId(AdmissionQueryActivity.this)!=null){
            String wl = AccountPrefs.getWl(AdmissionQueryActivity.this);
            if(wl!=null){
                if(  wl.equals("1")  || wl.equals("2")){
                    // 什么也不做，正常进入
                }else{
                    showInfoDialog();
                    return;
                }
            }else{
                showInfoDialog();
                return;
            }

        }
        // Defaults to 1 when nothing was saved; onclick writes 1 or 2 under the same key.
        userChosenBatch = (int) SpUtils.getShare(AdmissionQueryActivity.this,"USER_CHOSE_PICI",1);
        if(userChosenBatch==1){
            // 本科
            selectBenkeTab();
        }else{
            // 专科
            selectZhuankeTab();
        }

    }

    /**
     * Offline goes straight to the error view, whose retry calls this method again; online shows
     * the loading view before asking the presenter.
     */
    private void loadData() {
        if (!CommonHelper.isOnline(this)) {
            showError(0, "");
        } else {
            showLoading("");
            mPresenter.loadIsteshizk();
        }
    }

    /**
     * @param showCount
     * 1  表示 显示联系入口，按用户选择的批次加载；
     * 其他值 表示 显示标题，按本科批次加载；
     */
    @Override
    public void showSubjectCount(int showCount) {
        // Stored so that a batch switch in onclick can call this method again with the same mode.
        this.displayMode = showCount;
        if(displayMode==1){

            mCommonConstact.setVisibility(View.VISIBLE);
            mTitle.setVisibility(View.GONE);
        }else{
            mCommonConstact.setVisibility(View.GONE);
            mTitle.setVisibility(View.VISIBLE);

        }

        showLoading("");
        // Two replies are always expected, conditions and query types, and JIANGSU adds a third
        // for the subject list. Example: JIANGSU needs 3 countDown calls before onDataReady runs;
        // any other type needs 2.
        int latchSize = 2;
        if (provinceType.equals(ProvinceType.JIANGSU)) {
            // 江苏需要科目选择
            mPresenter.loadSubjects();
            latchSize += 1; //3
        }
        // Each call replaces the latch, so counting starts over for this round of requests.
        loadLatch = new CountDownLatch(latchSize);
        // Mode 1 requests the user's chosen batch; any other mode always requests batch 1.
        if(showCount==1){
            mPresenter.loadQueryConditions(userChosenBatch);
            mPresenter.loadQueryTypes(userChosenBatch);

        }else{
            mPresenter.loadQueryConditions(1);
            mPresenter.loadQueryTypes(1);

        }



    }

    @Override
    public void showPopupMessage(PopupMessage popupMessage) {
        // Nothing is shown unless the message is flagged to show and has content. The list items
        // come from a string-array resource, while the title and message come from popupMessage.
        if (popupMessage.isshow && popupMessage.content != null) {
            Dialog dialog = new DisclaimerDialog.Builder(this)
                    .setItems(getResources().getStringArray(R.array.career_voluntary_disclaimer))
                    .setPositiveButton("我已了解", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The popup is recorded as shown only when the user accepts, and this
                            // happens before the dialog closes.
                            mPresenter.markPopupShown();
                            dialog.dismiss();
                        }
                    }).setTitle(popupMessage.title).setMessage(popupMessage.content).create();
            dialog.show();
        }
    }

    @Override
    public void showLoading(String string) {
        mProgressLayout.showLoading();
    }

    @Override
    public void showError(int showType, String statusMessage) {
        // Both arguments are ignored; the retry action reruns the full load, including the online
        // check.
        mProgressLayout.showError(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });
    }

    @Override
    public void showEmptyState() {
        //如果没有高考查询权限
        dialog = DialogFactory.createQuitDialog(this, getString(R.string.career_not_support_province), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses and finishes only while the dialog is showing; clearing the field
                // makes a repeated click do nothing.
                if (dialog != null) {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                        dialog = null;
                        AdmissionQueryActivity.this.finish();
                    }
                }
            }
        });
        dialog.show();
    }

    private Dialog dialog;

    @Override
    public void showQueryTypes(QueryTypesBean data) {
        this.queryTypes = data;
        // querytype is a comma-separated code list; its parts decide both the tab count and each
        // page's type argument.
        queryTypeArray = data.getQuerytype().split(",");
        // The reported province type replaces the one derived from the province id; fromCode
        // returns null for a code it does not know.
        ProvinceType type = ProvinceType.fromCode(data.getProvincetype());
        provinceType = type;
        // The latch is used only as a counter: nothing awaits it, so no thread blocks. Whichever
        // reply brings it to zero runs onDataReady. A reply arriving after that still reads zero
        // and runs onDataReady again.
        loadLatch.countDown();
        if (loadLatch.getCount() == 0L) {
            onDataReady();
        }
    }

    @Override
    public void showConditionResponse(QueryConditionResponse data) {
        this.conditionResponse = data;
        loadLatch.countDown();
        if (loadLatch.getCount() == 0L) {
            onDataReady();
        }
    }

    @Override
    public void showSubjectList(ListKeMuBean data) {
        this.subjectList = data;
        loadLatch.countDown();
        if (loadLatch.getCount() == 0L) {
            onDataReady();
        }
    }

    /**
     * Runs once the count reaches zero, so conditionResponse, queryTypeArray and, for JIANGSU,
     * subjectList are set before any page reads them.
     */
    void onDataReady() {
        buildTabs();
        mProgressLayout.showContent();
        mPresenter.checkPopup(String.valueOf(3), String.valueOf(11));

    }

    @Override
    public void showSubjectItem(int status, String msg) {
        ToastUtils.showToast(this, msg);
    }

    @Override
    public void showClearedConditions() {
        // Saves the choice made in the info dialog (selectedType) as the user's wl value and posts
        // it on the event bus under the "WLUPDATE" tag. It then restarts the whole load with that
        // value.
        dismissLoadingDialog();

        AccountPrefs.setWl(AdmissionQueryActivity.this,selectedType);
        EventBus.getDefault().post(selectedType,"WLUPDATE");
        loadData();
    }

    private void buildTabs() {
        tabInfos = new ArrayList<>();
        // When parseCodes yields null, no pager or strip is set up, and onDataReady still shows
        // the content view without tabs.
        ArrayList<BaseQueryFragment.QueryType> queryTypeList = BaseQueryFragment.QueryType.parseCodes(queryTypeArray);
        if (queryTypeList != null) {
            for (int i = 0; i < queryTypeList.size(); i++) {
                TabInfo tabInfo = new TabInfo();
                tabInfo.setIndex(i);
                // The badge field is filled from getIconRes, and getTabBadgeCount hands that value
                // to the tab strip.
                tabInfo.setCount(queryTypeList.get(i).getIconRes());
                tabInfo.setTitle(queryTypeList.get(i).getTitle());
                tabInfos.add(tabInfo);
            }
            setupPager();
            setupTabStrip();
        }
    }

    private void setupTabStrip() {
        tabs.setViewPager(viewPager);
        tabs.setSelectTextColor(getResources().getColor(R.color.color_4096ee));
        tabs.setIndicatorColorResource(R.color.color_4096ee);
    }


    private void setupPager() {
        // Each build creates a new adapter, so a reload replaces the page set, and the pager
        // returns to the first tab.
        preferenceCache = new TabPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(preferenceCache);
        viewPager.setCurrentItem(0);
    }



    @OnClick({R.id.back,R.id.bt_reload,R.id.right_btn,R.id.search,R.id.left_btn
    })
    public void onclick(View view) {
        int id = view.getId();
        if (id == R.id.back) {
            finish();
        } else if (id == R.id.search) {
            UniversalActivity.start(AdmissionQueryActivity.this, "提醒",QueryTipsFragment.class.getName());
        } else if (id == R.id.left_btn) {
            selectBenkeTab();
            hideKeyboard();

            // Persisted under the same key that setupProvinceAndBatch reads. The data for the new
            // batch is then requested with the current display mode; the right button does the
            // same with batch 2.
            userChosenBatch =1;
            SpUtils.putShare(AdmissionQueryActivity.this,"USER_CHOSE_PICI",userChosenBatch);
            showSubjectCount(displayMode);
        } else if (id == R.id.right_btn) {
            selectZhuankeTab();
            hideKeyboard();
            userChosenBatch =2;
            SpUtils.putShare(AdmissionQueryActivity.this,"USER_CHOSE_PICI",userChosenBatch);
            showSubjectCount(displayMode);
        }

    }

    private void hideKeyboard() {
        // 隐藏软键盘
        InputMethodManager imm = (InputMethodManager)
                AdmissionQueryActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm .hideSoftInputFromWindow(AdmissionQueryActivity.this.getWindow().getDecorView().getWindowToken(),0);
    }

    private void selectBenkeTab() {
        // The active batch button is disabled, so clicking the batch already selected does
        // nothing; selectZhuankeTab mirrors this for the other button.
        mBkBtn.setEnabled(false);
        mZkBtn.setEnabled(true);
        mBkBtn.setBackgroundResource(R.drawable.download_bth_5_s);
        mBkBtn.setTextColor(getResources().getColor(R.color.main_blue));

        mZkBtn.setBackgroundResource(R.drawable.download_bth_6_n);
        mZkBtn.setTextColor(getResources().getColor(R.color.white));
    }
    private void selectZhuankeTab(){
        mBkBtn.setEnabled(true);
        mZkBtn.setEnabled(false);
        mBkBtn.setBackgroundResource(R.drawable.download_bth_5_n);
        mBkBtn.setTextColor(getResources().getColor(R.color.white));

        mZkBtn.setBackgroundResource(R.drawable.download_bth_6_s);
        mZkBtn.setTextColor(getResources().getColor(R.color.main_blue));

    }


    class TabInfo {
        int index;
        String title;
        int count;

        public void setIndex(int index) {
            this.index = index;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getCount2() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }
    }

    class TabPagerAdapter extends FragmentStatePagerAdapter implements PagerSlidingTabStrip.TabBadgeProvider {


        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabInfos.get(position).getTitle();
        }

        @Override
        public Fragment getItem(int position) {

            // A cached fragment is returned unchanged; the Bundle built below is attached only to
            // a newly created one.
            Fragment fragment = fragmentCache.get(position);
            Bundle p = new Bundle();
            p.putParcelable("year", conditionResponse);
            p.putParcelable("kemus",subjectList);
            // A new fragment gets several arguments: the year and kemus data,
            // queryTypeArray[position] as type, the province code and a batch name. For example,
            // with querytype "a,b", position 1 gets type "b".
            if (fragment == null) {
                fragment =  Fragment.instantiate(AdmissionQueryActivity.this, BaseQueryFragment.class.getName());
                p.putString("type", queryTypeArray[position]);
                p.putInt("queryProvince", provinceType.getCode());
                // Any mode other than 1 forces Undergraduate here; mode 1 follows userChosenBatch.
                if(displayMode!=1){
                    p.putString("batch", AdmissionQueryResultActivity.BatchType.Undergraduate.name());
                }else{
                    if(userChosenBatch ==1){
                        p.putString("batch", AdmissionQueryResultActivity.BatchType.Undergraduate.name());
                    }else{
                        p.putString("batch", AdmissionQueryResultActivity.BatchType.Specialty.name());
                    }

                }

                fragment.setArguments(p);
                fragmentCache.put(position, fragment);
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return tabInfos.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            // Dropping the cache entry lets getItem build a fresh fragment, with current
            // arguments, when this position is needed again.
            fragmentCache.remove(position);
        }

        @Override
        public int getTabBadgeCount(int position) {
            return tabInfos.get(position).getCount2();
        }
    }


    /**
     * Shared by the info dialog's two option buttons. Each button's tag holds the other button, so
     * choosing one clears the other and enables submit.
     */
    View.OnClickListener optionClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A click on the option already chosen changes nothing.
            if (v.isSelected()) {
                return;
            }
            v.setSelected(true);
            View other = (View) v.getTag();
            other.setSelected(false);
            submitButton.setEnabled(true);
        }
    };

    TextView provinceText;
    TextView wenButton;
    TextView liButton;
    TextView submitButton;
    private String selectedType;
    /**
     * Either 1 or 2, persisted under "USER_CHOSE_PICI". In display mode 1, the value 1 gives pages
     * the Undergraduate batch and any other value gives Specialty.
     */
    private int userChosenBatch = 1;
    /**
     * Builds a modal dialog with the province name and two mutually exclusive options. Submit
     * stays disabled until one option is chosen; it then sends the choice to the presenter's
     * loadCodeDetail behind a loading dialog.
     */
    private void showInfoDialog() {

        final View layout = View.inflate(AdmissionQueryActivity.this, R.layout.career_fragment_baokao_info, null);
        final Dialog infoDialog = new Dialog(AdmissionQueryActivity.this, R.style.loading_dialog);
        infoDialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        provinceText = (TextView) layout.findViewById(R.id.baokao_info_province_tv);
        wenButton = (TextView) layout.findViewById(R.id.baokao_info_province_wen);
        liButton = (TextView) layout.findViewById(R.id.baokao_info_province_li);
        submitButton = (TextView) layout.findViewById(R.id.baokao_info_province_submit);

        wenButton.setTag(liButton);
        liButton.setTag(wenButton);
        submitButton.setEnabled(false);


        provinceText.setText(CommonHelper.getProvinceName(getResources(), AccountPrefs.getProvinceId(AdmissionQueryActivity.this)));
        wenButton.setOnClickListener(optionClickListener);
        liButton.setOnClickListener(optionClickListener);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String type;
                // Exactly one selected option gives "1" or "2"; neither or both falls through to
                // "3".
                if (wenButton.isSelected() && !liButton.isSelected()) {
                    type = "1";
                } else if (liButton.isSelected() && !wenButton.isSelected()) {
                    type = "2";
                } else {
                    type = "3";
                }
                selectedType =type;
                infoDialog.dismiss();
                // 请求数据
                showLoadingDialog("正在请求数据...");
                mPresenter.loadCodeDetail(type);
            }
        });

        // Neither an outside touch nor back dismisses the dialog, so the user has to submit.
        infoDialog.setCanceledOnTouchOutside(false);
        infoDialog.setCancelable(false);
        infoDialog.show();
    }

    /**
     * fromCode matches codes 1 to 5 against the province type reported by the query-types reply.
     */
    public enum ProvinceType {
        QUANGUO(1),
        JIANGSU(2),
        MIN_SCORE(3),
        AVG_SCORE(4),
        NFG(5);

        int code;

        ProvinceType(int code) {
            this.code = code;
        }

        /**
         * A linear scan of values(); an unknown code returns null instead of throwing.
         */
        public static ProvinceType fromCode(int code) {
            for (ProvinceType type : values()) {
                if (type.code == code) {
                    return type;
                }
            }
            return null;
        }

        public int getCode() {
            return code;
        }
    }
}

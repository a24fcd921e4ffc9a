/*
 * Admission query screen. It picks a province layout from the user's stored province code, loads
 * the query conditions from the server, then shows six query tabs in a ViewPager. onCreate either
 * loads right away or first asks the user to choose arts or science in a non-cancelable dialog;
 * the choice is saved, posted on EventBus, and the data is reloaded. A successful, non-empty
 * response builds the tab list, the pager adapter and the tab strip in that order, while an empty
 * one shows a dialog that closes the activity. The adapter creates each page's fragment on demand,
 * passes it the loaded conditions and a query type chosen by position and province, and caches it
 * until the pager destroys that page.
 */
package com.valvotro.ewt360.ui.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valvotro.base.BaseActivity;
import com.valvotro.ewt360.MstApplication;
import com.valvotro.ewt360.R;
import com.valvotro.ewt360.entity.ApiEntity.response.QueryConditionResponse;
import com.valvotro.ewt360.util.JsonUtils;
import com.valvotro.ewt360.util.NetworkUtil;
import com.valvotro.ewt360.util.ToastUtils;
import com.valvotro.ewt360.protocol.action.ActionCallback;
import com.valvotro.ewt360.protocol.action.ActionResultCallback;
import com.valvotro.ewt360.user.UserSession;
import com.valvotro.ewt360.ui.fragment.BaseQueryFragment;
import com.valvotro.ewt360.ui.fragment.QueryTipsFragment;
import com.valvotro.ewt360.ui.fragment.QueryTypes1Fragment;
import com.valvotro.ewt360.ui.fragment.QueryTypes2Fragment;
import com.valvotro.ewt360.ui.fragment.QueryTypes3Fragment;
import com.valvotro.ewt360.ui.view.PagerSlidingTabStrip;
import com.valvotro.ewtforum.views.LoadingDialogs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 高考录取查询
 */
@ContentView(R.layout.activity_admission_query)
public class AdmissionQueryActivity extends BaseActivity {
    /**
     * Swapped with noNetLayout by showContentLayout and showNoNetLayout, so only one of the two is
     * visible.
     */
    @ViewInject(R.id.admission_query_viewpager_layout)
    View contentLayout;
    /**
     * 标题数据
     */
    private static final String[] defaultTabTitles = new String[]{"按位次查",
            "按分数查", "按位次段查", "按院校查", "按专业查", "按院校与专业查"};
    /**
     * 标题图标数据
     */
    private static final int[] defaultTabIcons = new int[]{R.drawable.selector_query_rank,
            R.drawable.selector_query_admission, R.drawable.selector_query_rank_section,
            R.drawable.selector_query_university, R.drawable.selector_query_specialty,
            R.drawable.selector_query_university_specialty};

    /**
     * 标题数据
     */
    private static final String[] zhejiangTabTitles = new String[]{"按院校投档分位次查",
            "按超分查", "按专业平均分位次查", "按院校查", "按专业查", "按院校与专业查"};
    /**
     * 标题图标数据
     */
    private static final int[] zhejiangTabIcons = new int[]{R.drawable.selector_query_toudang_rank,
            R.drawable.selector_over_admission, R.drawable.selector_query_rank,
            R.drawable.selector_query_university, R.drawable.selector_query_specialty,
            R.drawable.selector_query_university_specialty};

    /**
     * 选项卡标签栏
     */
    @ViewInject(R.id.admission_query_horizontalscrollview)
    PagerSlidingTabStrip tabStrip;

    /**
     * pager
     */
    @ViewInject(R.id.admission_query_viewpager)
    ViewPager viewPager;

    /**
     * 无网络界面
     */
    @ViewInject(R.id.view_no_net)
    View noNetLayout;

    /**
     * 选项卡
     */
    List<TabItem> tabItems;

    /**
     * Created only in setupViewPager, after tabItems is filled, so getCount never reads a null
     * list.
     */
    TabPagerAdapter pagerAdapter;

    /**
     * Parsed server response. It must be set before initTabs, because getItem puts it into every
     * page's arguments under "Year".
     */
    QueryConditionResponse queryCondition;

    /**
     * Set to null once OK is tapped. The click handler checks it so that a repeated tap does
     * nothing.
     */
    Dialog notSupportDialog;

    /**
     * Handle for the pending load. onDestroy cancels it so the callback does not run against a
     * destroyed activity.
     */
    private Callback.Cancelable requestCall;

    /**
     * fragment缓存
     */
    HashMap<Integer, Fragment> fragmentCache = new HashMap<>();

    /**
     * The province kind chosen in onCreate. ZHEJIANG gets its own tab set and query types, JIANGSU
     * only changes the query types of the first three tabs, and any other code falls back to
     * QUANGUO.
     */
    enum ProvinceType {
        QUANGUO(1), // 全国
        ZHEJIANG(2),  // 浙江
        JIANGSU(3); // 江苏
        int code;

        ProvinceType(int code) {
            this.code = code;
        }
    }

    /**
     * Assigned in onCreate before any load starts. It is never null afterwards, so the equals
     * calls in getItem and initTabs are safe to make.
     */
    ProvinceType province;

    /**
     * 选项卡信息
     */
    class TabItem {
        /**
         * 标题
         */
        String title;

        /**
         * 图标资源ID
         */
        int resourceId;

        /**
         * 索引
         */
        int index;

        /**
         * One tab's title and icon, copied from the index-aligned title and icon arrays in
         * initTabs.
         */
        public String getTitle() {
            return title;
        }

        /**
         * 设置索引
         */
        public void setIndex(int index) {
            this.index = index;
        }

        /**
         * 设置标题
         */
        public void setTitle(String title) {
            this.title = title;
        }

        /**
         * 获取资源ID
         */
        public int getResourceId() {
            return resourceId;
        }

        /**
         * 设置资源ID
         */
        public void setResourceId(int resourceId) {
            this.resourceId = resourceId;
        }
    }

    /**
     * Tab Page Adapter
     */
    class TabPagerAdapter extends FragmentStatePagerAdapter implements PagerSlidingTabStrip.IconTabProvider {
        /**
         * The state adapter keeps the saved state of pages it destroys. It calls getItem again
         * when such a page comes back into range.
         */
        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Checks the cache first. On a miss it picks the fragment class and query type from
         * position and province, for example position 1 in Zhejiang gives QueryTypes2Fragment with
         * OVER_ADMISSION_ZJ, and elsewhere QueryTypes1Fragment with ADMISSION or ADMISSION_JS.
         * getCount is six with the shown arrays, so positions stay in 0..5, where every case
         * assigns a fragment.
         */
        @Override
        public Fragment getItem(int position) {
            Fragment fragment = fragmentCache.get(position);
            // A new bundle is built on every call but used only when a fragment is created. The
            // fragment reads the conditions under "Year" and the query type under "type".
            Bundle bundle = new Bundle();
            bundle.putParcelable("Year", queryCondition);

            if (fragment == null) {
                switch (position) {
                    case 0:
                        if (province.equals(ProvinceType.ZHEJIANG)) {  // 浙江
                            // 按院校投档分位次查
                            fragment = Fragment.instantiate(AdmissionQueryActivity.this, QueryTypes1Fragment.class.getName());
                            bundle.putInt("type", BaseQueryFragment.QueryType.TOUDANG_RANK_ZJ.getValue());
                        } else {
                            // 按位次查
                            fragment = Fragment.instantiate(AdmissionQueryActivity.this, QueryTypes1Fragment.class.getName());
                            if (province.equals(ProvinceType.QUANGUO)) {
                                // 全国
                                bundle.putInt("type", BaseQueryFragment.QueryType.RANK.getValue());
                            } else {
                                // 江苏
                                bundle.putInt("type", BaseQueryFragment.QueryType.RANK_JS.getValue());
                            }
                        }

                        break;
                    case 1:
                        if (province.equals(ProvinceType.ZHEJIANG)) {  // 浙江
                            // 按超分查询
                            fragment = Fragment.instantiate(AdmissionQueryActivity.this, QueryTypes2Fragment.class.getName());
                            bundle.putInt("type", BaseQueryFragment.QueryType.OVER_ADMISSION_ZJ.getValue());
                        } else {
                            // 按分数查
                            fragment = Fragment.instantiate(AdmissionQueryActivity.this, QueryTypes1Fragment.class.getName());
                            if (province.equals(ProvinceType.QUANGUO)) {
                                // 全国
                                bundle.putInt("type", BaseQueryFragment.QueryType.ADMISSION.getValue());
                            } else {
                                // 江苏
                                bundle.putInt("type", BaseQueryFragment.QueryType.ADMISSION_JS.getValue());
                            }
                        }
                        break;

                    case 2:
                        if (province.equals(ProvinceType.ZHEJIANG)) {  // 浙江
                            // 按专业平均分位次查
                            fragment = Fragment.instantiate(AdmissionQueryActivity.this, QueryTypes1Fragment.class.getName());
                            bundle.putInt("type", BaseQueryFragment.QueryType.AVERAGE_RANK_ZJ.getValue());
                        } else {
                            // 按位次段查
                            fragment = Fragment.instantiate(AdmissionQueryActivity.this, QueryTypes2Fragment.class.getName());
                            if (province.equals(ProvinceType.QUANGUO)) {
                                // 全国
                                bundle.putInt("type", BaseQueryFragment.QueryType.RANK_SECTION.getValue());
                            } else {
                                // 江苏
                                bundle.putInt("type", BaseQueryFragment.QueryType.RANK_SECTION_JS.getValue());
                            }
                        }
                        break;
                    // Positions 3 to 5 use the same fragment class and query type in every
                    // province; only positions 0 to 2 depend on it.
                    case 3:
                        if (province.equals(ProvinceType.ZHEJIANG)) {  // 浙江
                            // 按院校查
                            fragment = Fragment.instantiate(AdmissionQueryActivity.this, QueryTypes3Fragment.class.getName());
                            bundle.putInt("type", BaseQueryFragment.QueryType.UNIVERSITY.getValue());
                        } else {
                            // 按院校查
                            fragment = Fragment.instantiate(AdmissionQueryActivity.this, QueryTypes3Fragment.class.getName());
                            bundle.putInt("type", BaseQueryFragment.QueryType.UNIVERSITY.getValue());
                        }
                        break;
                    case 4:
                        if (province.equals(ProvinceType.ZHEJIANG)) {  // 浙江
                            // 按专业查
                            fragment = Fragment.instantiate(AdmissionQueryActivity.this, QueryTypes1Fragment.class.getName());
                            bundle.putInt("type", BaseQueryFragment.QueryType.SPECIALTY.getValue());
                        } else {
                            // 按专业查
                            fragment = Fragment.instantiate(AdmissionQueryActivity.this, QueryTypes1Fragment.class.getName());
                            bundle.putInt("type", BaseQueryFragment.QueryType.SPECIALTY.getValue());
                        }
                        break;
                    case 5:
                        if (province.equals(ProvinceType.ZHEJIANG)) {  // 浙江
                            // 按院校与专业查
                            fragment = Fragment.instantiate(AdmissionQueryActivity.this, QueryTypes3Fragment.class.getName());
                            bundle.putInt("type", BaseQueryFragment.QueryType.UNIVERSITY_SPECIALTY.getValue());
                        } else {
                            // 按院校与专业查
                            fragment = Fragment.instantiate(AdmissionQueryActivity.this, QueryTypes3Fragment.class.getName());
                            bundle.putInt("type", BaseQueryFragment.QueryType.UNIVERSITY_SPECIALTY.getValue());
                        }
                        break;
                    default:
                        break;
                }

                // Arguments are set here, before the adapter attaches the fragment. Setting them
                // after attachment would throw.
                fragment.setArguments(bundle);
                fragmentCache.put(position, fragment);
            }

            return fragment;
        }

        @Override
        public int getCount() {
            // Equals the length of the title and icon arrays used by initTabs, six for both sets.
            return tabItems.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabItems.get(position).getTitle();
        }

        @Override
        public int getPageIconResId(int position) {
            return tabItems.get(position).getResourceId();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            // Dropping the cache entry makes getItem build a fresh fragment with fresh arguments
            // the next time this page is needed.
            fragmentCache.remove(position);
        }
    }

    /**
     * xUtils binds this private method as the click handler for the three listed view ids.
     */
    @Event(type = View.OnClickListener.class, value = {R.id.search, R.id.back, R.id.bt_reload})
    private void onclick(View view) {
        switch (view.getId()) {
            case R.id.search:
                UniversalActivity.start(this, "提醒", QueryTipsFragment.class.getName());
                break;
            case R.id.bt_reload:
                // Reload retries the full load, including the network check, from the no-network
                // layout.
                loadQueryConditions();
                break;
            case R.id.back:
                finish();
                break;
        }
    }

    /**
     * super.onCreate runs first so the base class can set up the activity before the injected
     * views are used below.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 选择省份
        String provinceCode = UserSession.getProvinceCode(this);
        // Exact string match on the stored code: "330000" selects ZHEJIANG, "320000" selects
        // JIANGSU, and anything else, including null, selects QUANGUO.
        if ("330000".equals(provinceCode)) {  // 浙江
            province = ProvinceType.ZHEJIANG;
        } else if ("320000".equals(provinceCode)) {  // 江苏
            province = ProvinceType.JIANGSU;
        } else {
            province = ProvinceType.QUANGUO;
        }

        // With a province code stored, the subject type must be "1" or "2" to load right away;
        // null or any other value, such as "3", opens the arts/science dialog first. With no
        // province code, the data loads without asking.
        if (UserSession.getProvinceCode(this) != null) {
            String profession = UserSession.getSubjectType(this);
            if (null != profession && (profession.equals("1") || profession.equals("2"))) {
                loadQueryConditions();
            } else {
                showProvinceDialog();
            }
        } else {
            loadQueryConditions();
        }
    }

    /**
     * 加载数据
     */
    private void loadQueryConditions() {
        // When offline, only the no-network layout is shown and no request is made. Its reload
        // button calls this method again.
        if (!NetworkUtil.isNetworkAvailable(this)) {
            showNoNetLayout();
        } else {
            // 获取省份编码
            String provinceCode = UserSession.getProvinceCode(this);

            // 获取文理科
            String wl = null;
            // Maps the stored subject type to the request parameter: "1" gives "w", "2" gives "l",
            // and anything else leaves it null.
            if ("1".equals(UserSession.getSubjectType(this))) {
                wl = "w";
            } else if ("2".equals(UserSession.getSubjectType(this))) {
                wl = "l";
            }
            showLoading("正在加载数据...");
            requestCall = MstApplication.getInstance().getApplyAction().getQueryCondition(provinceCode, wl, new ActionResultCallback(this) {
                @Override
                public void onResult(boolean isSuccess, int tag, String json, String... args) {
                    // The layout changes only on success. A failure shows a toast and leaves
                    // whatever was visible before.
                    if (isSuccess) {
                        queryCondition = JsonUtils.fromJson(json,
                                QueryConditionResponse.class);
                        // A null parse result or an empty List means the province has no data. The
                        // tip dialog's OK button then closes the activity instead of showing tabs.
                        if (queryCondition != null && queryCondition.List != null && queryCondition.List.size() != 0) {
                            initTabs();
                            showContentLayout();
                        } else {
                            notSupportDialog = LoadingDialogs.createTipDialog(AdmissionQueryActivity.this, AdmissionQueryActivity.this.getString(R.string.not_support_province), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // 点击确定
                                    if (notSupportDialog != null && notSupportDialog.isShowing()) {
                                        notSupportDialog.dismiss();
                                        notSupportDialog = null;
                                        finish();
                                    }
                                }
                            });
                            notSupportDialog.show();
                        }
                    } else {
                        ToastUtils.show(AdmissionQueryActivity.this, R.string.customer_service_error_tip, 0);
                    }
                    // Runs after both the success and the failure branch, so the loading indicator
                    // started above is always closed once a result arrives.
                    AdmissionQueryActivity.this.dismissLoading();
                }
            });
        }
    }

    /**
     * 显示无网络界面
     */
    private void showNoNetLayout() {
        noNetLayout.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.GONE);
    }

    /**
     * 显示主内容界面
     */
    private void showContentLayout() {
        noNetLayout.setVisibility(View.GONE);
        contentLayout.setVisibility(View.VISIBLE);
    }

    /**
     * The Zhejiang or default title and icon arrays are read at the same index. Each tab set must
     * therefore have as many titles as icons, or the loop throws ArrayIndexOutOfBoundsException.
     */
    private void initTabs() {
        tabItems = new ArrayList<>();
        if (province.equals(ProvinceType.ZHEJIANG)) {  // 浙江
            for (int i = 0; i < zhejiangTabIcons.length; i++) {
                TabItem tabItem = new TabItem();
                tabItem.setIndex(i);
                tabItem.setResourceId(zhejiangTabIcons[i]);
                tabItem.setTitle(zhejiangTabTitles[i]);
                tabItems.add(tabItem);
            }
        } else {
            for (int i = 0; i < defaultTabIcons.length; i++) {
                TabItem tabItem = new TabItem();
                tabItem.setIndex(i);
                tabItem.setResourceId(defaultTabIcons[i]);
                tabItem.setTitle(defaultTabTitles[i]);
                tabItems.add(tabItem);
            }
        }

        // The pager gets its adapter before the strip is bound. The adapter also serves as the
        // strip's IconTabProvider, so the strip can then read titles and icons from it.
        setupViewPager();
        setupTabStrip();
    }

    /**
     * 绑定ViewPager，选中色值为蓝色
     */
    private void setupTabStrip() {
        tabStrip.setViewPager(viewPager);
        tabStrip.setSelectTextColor(getResources().getColor(R.color.color_4096ee));
        tabStrip.setIndicatorColorResource(R.color.color_4096ee);
    }

    private void setupViewPager() {
        // Uses the support fragment manager because the adapter and the page fragments are
        // support-library types.
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0);
    }

    /**
     * Arts/science picker shown before the first load. Each option carries the other as its view
     * tag so the shared listener can deselect it. Submit stays disabled until one option is
     * picked.
     */
    private void showProvinceDialog() {
        View mDialogContent = View.inflate(this, R.layout.fragment_baokao_info, null);
        final Dialog dialog = new Dialog(this, R.style.loading_dialog);
        dialog.addContentView(mDialogContent, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        provinceText = (TextView) mDialogContent.findViewById(R.id.baokao_info_province_tv);
        artsButton = (TextView) mDialogContent.findViewById(R.id.baokao_info_province_wen);
        scienceButton = (TextView) mDialogContent.findViewById(R.id.baokao_info_province_li);
        submitButton = (TextView) mDialogContent.findViewById(R.id.baokao_info_province_submit);
        artsButton.setTag(scienceButton);
        scienceButton.setTag(artsButton);

        submitButton.setEnabled(false);
        // The displayed province name is looked up by NetworkUtil from the stored province code.
        provinceText.setText(NetworkUtil.getProvinceName(getResources(), UserSession.getProvinceCode(this)));
        artsButton.setOnClickListener(tabClickListener);
        scienceButton.setOnClickListener(tabClickListener);

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // 只选文科时为1，只选理科时为2，其他为3
                String s = "";
                if (artsButton.isSelected() && !scienceButton.isSelected()) {
                    s = "1";
                } else if (scienceButton.isSelected() && !artsButton.isSelected()) {
                    s = "2";
                } else {
                    s = "3";
                }

                dialog.dismiss();
                showLoading("正在请求数据...");
                // A final copy of the choice, so the callback below can read it.
                final String s1 = s;
                // The result is ignored: on success or failure alike, the choice is saved locally,
                // posted, and the conditions are reloaded with it. A stored "1" or "2" then
                // becomes "w" or "l" in loadQueryConditions.
                accountAction.updateSubjectType(s, UserSession.getToken(AdmissionQueryActivity.this), new ActionCallback(AdmissionQueryActivity.this) {
                    @Override
                    public void onResult(boolean isSuccess, int tag, String json, String... args) {
                        AdmissionQueryActivity.this.dismissLoading();
                        // 保存文理科选择
                        UserSession.saveSubjectType(AdmissionQueryActivity.this, s1);
                        // Posted with the tag "WLUPDATE", so only subscribers registered for that
                        // tag receive the new value.
                        EventBus.getDefault().post(s1, "WLUPDATE");
                        // 重新拉取数据
                        loadQueryConditions();
                    }
                });
            }
        });

        // The user can close the dialog neither by tapping outside nor with back, so the only way
        // forward is Submit.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * 文理科二选一，选中后允许提交
     */
    View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Tapping the already selected option does nothing. Tapping the other selects it,
            // clears its partner through the tag and enables submit, so once submit is enabled
            // exactly one option is selected.
            if (!view.isSelected()) {
                view.setSelected(true);
                ((View) view.getTag()).setSelected(false);
                submitButton.setEnabled(true);
            }
        }
    };

    /**
     * Assigned in showProvinceDialog. The listener above reads submitButton, but it is only
     * attached to views of that dialog, so it runs after these fields are set.
     */
    TextView provinceText, artsButton, scienceButton, submitButton;

    @Override
    protected void onDestroy() {
        // Cancelling a pending load keeps its callback from touching views or starting dialogs
        // after the activity is gone.
        if (requestCall != null && !requestCall.isCancelled()) {
            requestCall.cancel();
        }
        super.onDestroy();
    }
}

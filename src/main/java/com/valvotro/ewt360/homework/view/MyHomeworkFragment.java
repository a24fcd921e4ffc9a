/*
 * Hosts the homework lists as three tabbed pages and a tag filter popup. initTabs creates one
 * MyHomeworkListFragment per status label, passes status 1, 2 or 3 in its arguments, wires the
 * pages to the ViewPager and asks the presenter to create tags for the stored token and user id.
 * The presenter then calls back into showTags, showSelectedTags and showTagResult. The filter
 * bar's click saves the tags, the popup reports a choice that is merged, and the final label and
 * type are pushed into every list page. The fragments list is shared between initTabs and
 * showTagResult.
 */
package com.valvotro.ewt360.homework.view;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.valvotro.commom.MstApplication;
import com.valvotro.commom.account.AccountPrefs;
import com.valvotro.commom.base.BasePresenterFragment;
import com.valvotro.commom.utils.TabLayoutUtils;
import com.valvotro.dataembed.EventFacade;
import com.valvotro.ewt360.homework.R;
import com.valvotro.ewt360.homework.R2;
import com.valvotro.ewt360.homework.contract.HomeworkTagContract;
import com.valvotro.ewt360.homework.adapter.MyHomeworkPagerAdapter;
import com.valvotro.ewt360.homework.presenter.TagFilterPresenter;
import com.valvotro.ewt360.homework.model.HomeworkTagBean;
import com.valvotro.ewt360.homework.model.TagItemBean;
import com.valvotro.ewt360.homework.widget.select.HomeworkSelectPopupWindow;
import com.valvotro.moses.annotation.AliasName;

import io.reactivex.functions.Consumer;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@AliasName("homework_list_page")
public class MyHomeworkFragment extends BasePresenterFragment<HomeworkTagContract.HomeworkTagPresenter> implements HomeworkTagContract.HomeworkTagView {
    /**
     * Tab order defines the status codes: indexes 0, 1 and 2 become homework_status 1, 2 and 3 for
     * the pages.
     */
    private static String[] statusLabels = new String[]{"进行中", "已完成", "已截止"};
    @BindView(R2.id.homework_tab_layout)
    TabLayout tabLayout;
    @BindView(R2.id.homework_viewpager)
    ViewPager viewPager;
    @BindView(R2.id.select_homework_layout)
    RelativeLayout selectHomeworkLayout;
    @BindView(R2.id.img_select_homework_select)
    ImageView imgSelectIcon;
    private MyHomeworkPagerAdapter pagerAdapter;
    private List<Fragment> fragments;

    @Override
    protected void initPresenter() {
        mPresenter = new TagFilterPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.homework_mine_fragment;
    }

    @Override
    protected void initEventAndData() {
        initTabs();
    }

    private void initTabs() {
        // Posted to the view's message queue so the margin change runs after the current
        // initialisation pass.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                TabLayoutUtils.setTabIndicatorMargins(tabLayout, 15, 15);
            }
        });
        fragments = new ArrayList<>();
        for (int i = 0; i < statusLabels.length; i++) {
            tabLayout.addTab(tabLayout.newTab().setText(statusLabels[i]));
            MyHomeworkListFragment fragment = new MyHomeworkListFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("homework_status", i + 1);
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }
        pagerAdapter = new MyHomeworkPagerAdapter(getChildFragmentManager(), fragments, statusLabels);
        viewPager.setAdapter(pagerAdapter);
        // With three pages, a limit of 3 keeps every page and its loaded list in memory while
        // switching tabs.
        viewPager.setOffscreenPageLimit(3);
        tabLayout.setupWithViewPager(viewPager, true);

        mPresenter.createTag(AccountPrefs.getToken(MstApplication.getInstance()), AccountPrefs.getUserId(MstApplication.getInstance()));
    }

    @Override
    public void showLoading(String msg) {

    }

    @Override
    public void showError(int errorCode, String errorMessage) {

    }

    @Override
    public JSONObject extres() {
        JSONObject j = new JSONObject();
        String msgId = EventFacade.getSuperData("msg_id", "");
        try {
            if (!TextUtils.isEmpty(msgId)) {
                j.put("message_id", msgId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return j;
    }

    @Override
    public void showTags(final List<HomeworkTagBean> tags) {
        // The listener captures this tags list, so each later showTags call replaces it with the
        // newest list.
        selectHomeworkLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.saveTags(tags);
            }
        });
    }

    @Override
    public void showSelectedTags(final List<HomeworkTagBean> tags) {
        // The popup starts from the presenter's current tag indexes, and the lists at keys 0 and 1
        // of the array it returns are passed to mergeTags as its two arguments.
        HomeworkSelectPopupWindow popupWindow = new HomeworkSelectPopupWindow(getContext(), mPresenter.getTagIndexes());
        popupWindow.setTags(tags);
        popupWindow.setConfirmListener(new HomeworkSelectPopupWindow.OnConfirmListener() {
            @Override
            public void onConfirm(SparseArray<List<TagItemBean>> tagArray) {
                mPresenter.mergeTags(tagArray.get(0), tagArray.get(1));
            }
        });
        popupWindow.setResetListener(new HomeworkSelectPopupWindow.OnResetListener() {
            @Override
            public void onReset(SparseArray<List<TagItemBean>> replaceTags) {
                // Reset reloads the tags before merging the replacement lists.
                mPresenter.loadTags();
                mPresenter.mergeTags(replaceTags.get(0), replaceTags.get(1));
            }
        });
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                imgSelectIcon.setImageResource(R.drawable.select_homework_down);
            }
        });
        // The icon stays as the triangle while the popup is open and returns to the down arrow
        // when it is dismissed.
        imgSelectIcon.setImageResource(R.drawable.triangle);
        popupWindow.toggle(tabLayout);
    }

    @Override
    public void showTagResult(final String label, final String type) {
        if (fragments != null && !fragments.isEmpty()) {
            // fromIterable with no scheduler runs accept synchronously on the calling thread, once
            // per page; null entries and other fragment types are skipped.
            Observable.fromIterable(fragments).subscribe(new Consumer<Fragment>() {
                @Override
                public void accept(Fragment o) throws Exception {
                    if (o != null && (o instanceof MyHomeworkListFragment)) {
                        ((MyHomeworkListFragment) o).setFilter(label, type);
                    }
                }
            });
        }
    }
}

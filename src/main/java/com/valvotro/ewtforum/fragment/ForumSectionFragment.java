/*
 * Shows the forum's sections as a list, topped by a header with personal-center and sign-in
 * buttons and, when banners exist, a banner carousel. The root view is inflated once in onCreate
 * and reused each time onCreateView runs. Pressing reload calls loadBanners, which fetches
 * banners, builds the headers and then calls loadSections. showSections parses the section
 * response, rebuilds the headers and adapter, and caches the raw response under "PLATE_LIST". It
 * also stores each section's title keyed by fid in the "sectionpage" preferences. If the section
 * request fails, loadCachedSections shows the last cached response.
 */
package com.valvotro.ewtforum.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.valvotro.ewt360.R;
import com.valvotro.ewt360.util.NetworkUtil;
import com.valvotro.ewt360.util.NetworkUtil.NetworkState;
import com.valvotro.ewt360.util.PrefUtils;
import com.valvotro.ewt360.protocol.action.ActionCallback;
import com.valvotro.ewtforum.activity.ComminitySignActivity;
import com.valvotro.ewtforum.activity.ForumCenterActivity;
import com.valvotro.ewtforum.activity.ModuleDetailsActivity;
import com.valvotro.ewtforum.adapter.SectionAdapter;
import com.valvotro.ewtforum.data.parser.ForumResponseParser;
import com.valvotro.ewtforum.helper.ForumNavigator;
import com.valvotro.ewtforum.helper.UserSession;
import com.valvotro.ewtforum.entitys.Banner;
import com.valvotro.ewtforum.entitys.ForumBannerEntity;
import com.valvotro.ewtforum.entitys.ForumSectionEntity;
import com.valvotro.ewtforum.protocol.action.impl.ForumActionImpl;
import com.valvotro.ewtforum.views.AutoScrollViewPager;
import com.valvotro.ewtforum.views.ImageCycleView;

import java.util.ArrayList;

import org.xutils.common.Callback;

public class ForumSectionFragment extends BaseFragment {
    /**
     * Inflated once in onCreate and returned from every onCreateView call.
     */
    private View rootView;
    /**
     * Header with the personal-center and sign-in buttons, rebuilt on each addHeaderViews call.
     */
    private View headerView;
    /**
     * Placeholder shown while the first load runs, and hidden once a section response arrives or
     * the cache is shown.
     */
    private View emptyView;

    private Button reloadButton;
    private ListView listView;
    private SectionAdapter adapter;
    private ArrayList<ForumSectionEntity> sections;
    /**
     * Parsed from the banner response; stays null until loadBanners gets a result.
     */
    private ArrayList<Banner> banners = null;
    /**
     * Created only when at least one banner was parsed.
     */
    private ImageCycleView bannerView;

    private LinearLayout noNetLayout;

    private AutoScrollViewPager bannerPager;

    /**
     * A null parse keeps the previous sections, so a bad response leaves the current list shown.
     */
    private void showSections(String result) {
        noNetLayout.setVisibility(View.GONE);
        ArrayList<ForumSectionEntity> itemSections = ForumResponseParser.parseSections(result);
        // Replaces the kept sections only when the response parsed.
        if (itemSections != null) {
            sections = itemSections;
        }
        if (sections != null) {
            // Each header is removed before it is added again, so repeated calls never show it
            // twice, and the banner ends up above the buttons. Any exception from this is ignored.
            try {
                if (bannerView != null) {
                    listView.removeHeaderView(bannerView);
                    listView.addHeaderView(bannerView);
                }
                listView.removeHeaderView(headerView);
                listView.addHeaderView(headerView);
            } catch (Exception e) {
            }
            if (listView != null) {
                // A new adapter is set after the headers are added, so the list wraps it together
                // with them.
                adapter = new SectionAdapter(getActivity(), sections);
                listView.setAdapter(adapter);
            }
            // Only a response that parsed is written to the cache.
            if (itemSections != null) {
                PrefUtils.put(getActivity(), "PLATE_LIST", result);
            }
            if (getActivity() != null) {
                SharedPreferences pageInfo = getActivity().getSharedPreferences("sectionpage", Context.MODE_PRIVATE);
                if (pageInfo != null) {
                    SharedPreferences.Editor editor = pageInfo.edit();
                    if (editor != null) {
                        // Stores each section's title under its fid as a string; for example fid
                        // 12 goes under key "12".
                        for (int i = 0; i < sections.size(); i++) {
                            editor.putString(sections.get(i).fid + "", sections.get(i).forumtitle);
                        }
                        // commit writes the preferences synchronously before returning.
                        editor.commit();
                    }
                }
            }
        }
    }

    /**
     * Shows the last cached section response. The empty default means nothing is cached, and then
     * nothing changes on screen.
     */
    private void loadCachedSections() {
        String result = PrefUtils.get(getActivity(), "PLATE_LIST", "").toString();
        if (!result.equals("")) {
            if (emptyView != null) {
                emptyView.setVisibility(View.GONE);
            }
            showSections(result);
        }
    }

    /**
     * These request handles are cancelled in onDestroy if set.
     */
    private Callback.Cancelable sectionsRequest;
    private Callback.Cancelable pendingRequest;
    private Callback.Cancelable bannerRequest;

    /**
     * 添加顶部按钮布局和轮播图
     */
    private void addHeaderViews() {
        // Builds a new header each time and adds a banner carousel only when banners exist;
        // nothing is attached to the list here. The carousel height is a third of the screen
        // width, so a 1080-pixel-wide screen gives 360 pixels.
        if (getActivity() != null) {
            headerView = View.inflate(getActivity(), R.layout.forum_center_tab, null);
            LinearLayout forumCenter = (LinearLayout) headerView.findViewById(R.id.forum_center);
            LinearLayout forumSign = (LinearLayout) headerView.findViewById(R.id.forum_sign);
            forumCenter.setOnClickListener(clickListener);
            forumSign.setOnClickListener(clickListener);
            if (banners != null && banners.size() != 0) {
                bannerView = new ImageCycleView(getActivity());
                bannerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, (getResources().getDisplayMetrics().widthPixels) / 3));
                if (banners != null) {
                    bannerView.setBanners(banners, bannerClickListener, 1);
                }
            }
        }
    }


    /**
     * Casts the tapped banner to ForumBannerEntity after checking the position is in range. An
     * iswebview of 1 opens bannerurl as a web page titled bannername, 0 opens the thread tid, and
     * any other value does nothing.
     */
    private ImageCycleView.OnBannerClickListener bannerClickListener = new ImageCycleView.OnBannerClickListener() {
        @Override
        public void onBannerClick(int position, View view) {
            ForumBannerEntity forumBannerEntity = (banners != null && position >= 0 && banners.size() > position) ? (ForumBannerEntity) banners.get(position) : null;

            if (banners != null && position >= 0 && banners.size() > position && forumBannerEntity != null) {
                if (forumBannerEntity.iswebview == 1) {//网页
                    ForumNavigator.getInstance(getActivity()).openWebPage(forumBannerEntity.bannerurl, forumBannerEntity.bannername);
                } else if (forumBannerEntity.iswebview == 0) {//主题
                    ForumNavigator.getInstance(getActivity()).openThread(1, "", forumBannerEntity.tid, "", "", 0, 0, false);
                }
            }
        }
    };


    /**
     * Requests the sections with the session token. The placeholder is hidden even if the fragment
     * has detached. A result code of 0 shows the fresh data, and any other code falls back to the
     * cache.
     */
    public void loadSections() {
        sectionsRequest = ForumActionImpl.getInstance(getActivity()).loadSettings(UserSession.getInstance(getActivity()).getToken(),
                new ActionCallback(getActivity()) {
                    @Override
                    public void onResult(boolean success, int code, String result, String... params) {
                        if (emptyView != null) {
                            emptyView.setVisibility(View.GONE);
                        }
                        if (getActivity() == null) return;
                        if (code == 0) {
                            showSections(result);
                        } else {
                            loadCachedSections();
                        }
                    }
                });
    }


    /**
     * banner
     */
    public void loadBanners() {
        // Skips everything once sections are loaded, and also when the token is null or empty.
        // Otherwise it shows the placeholder and fetches banners. Whatever the result code, the
        // headers are built and then loadSections runs, so sections always follow a banner
        // response.
        if (sections != null) {
        } else {
            if (UserSession.getInstance(getActivity()).getToken() == null || UserSession.getInstance(getActivity()).getToken().equals("")) {
                return;
            } else {
                emptyView.setVisibility(View.VISIBLE);
                bannerRequest = ForumActionImpl.getInstance(getActivity()).loadNewThreads(UserSession.getInstance(getActivity()).getToken(), new ActionCallback(getActivity()) {
                    @Override
                    public void onResult(boolean success, int code, String result, String... params) {
                        if (getActivity() == null) return;
                        if (code == 0) {
                            banners = ForumResponseParser.parseBanners(result);
                            // Detaches the old headers before addHeaderViews replaces the fields
                            // that point to them.
                            if (banners != null && banners.size() > 0) {
                                listView.removeHeaderView(bannerView);
                                listView.removeHeaderView(headerView);
                            }
                            addHeaderViews();
                        } else {//添加无banner的
                            addHeaderViews();
                        }
                        loadSections();
                    }
                });
            }
        }
    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Resets the shared instances of the three center list fragments, so
            // ForumCenterActivity starts with new ones.
            if (v.getId() == R.id.forum_center) {//个人中心
                ForumCollectionFragment.clearInstance();
                MyReleaseFragment.resetInstance();
                MyParticipateInFragment.clearInstance();
                Intent centerIntent = new Intent(getActivity(), ForumCenterActivity.class);
                startActivity(centerIntent);
            } else {
                //社区签到
                Intent signIntent = new Intent(getActivity(), ComminitySignActivity.class);
                startActivity(signIntent);
            }
        }
    };

    /**
     * Called from onCreate on the view inflated there. When offline it shows the no-network panel
     * and hides the placeholder; when online it shows the placeholder.
     */
    public void initView(View rootView) {

        emptyView = rootView.findViewById(R.id.emptyView);

        listView = ((ListView) rootView.findViewById(R.id.lv_section));
        noNetLayout = (LinearLayout) rootView.findViewById(R.id.view_no_net);
        reloadButton = (Button) rootView.findViewById(R.id.bt_reload);
        reloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadBanners();
            }
        });
        if (NetworkState.OFFLINE.equals(NetworkUtil.getNetworkState(getActivity()))) {
            noNetLayout.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        } else {
            noNetLayout.setVisibility(View.GONE);
        }
        if (emptyView != null && noNetLayout.getVisibility() != View.VISIBLE) {
            emptyView.setVisibility(View.VISIBLE);
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Header rows report id -1 through the list's header wrapper, so this check skips
                // them. The id is then used as the index into sections.
                if (id >= 0) {
                    Intent intent = new Intent(getActivity(), ModuleDetailsActivity.class);
                    intent.putExtra("title", sections.get((int) id).forumtitle);//板块标题 父界面顶标题
                    intent.putExtra("fid", sections.get((int) id).fid);//模块板块id

                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The pager is passed only for layout parameters; attachToRoot is false, so the view is
        // not added to it.
        rootView = getActivity().getLayoutInflater().inflate(R.layout.fragment_forum_section,
                (ViewGroup) getActivity().findViewById(R.id.pager), false);
        initView(rootView);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //复用已创建的根视图，先从旧的父布局中移除
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }

        return rootView;
    }


    @Override
    public void onDestroy() {
        if (sectionsRequest != null) {
            sectionsRequest.cancel();
        }
        if (pendingRequest != null) {
            pendingRequest.cancel();
        }
        if (bannerRequest != null) {
            bannerRequest.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Banner auto-scroll stops on pause and restarts on resume, when a pager is set.
        if (bannerPager != null) {
            bannerPager.stopAutoScroll();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (bannerPager != null) {
            bannerPager.startAutoScroll();
        }
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Adds nothing to the base class, which still records the page when it becomes visible.
        super.setUserVisibleHint(isVisibleToUser);
    }

}

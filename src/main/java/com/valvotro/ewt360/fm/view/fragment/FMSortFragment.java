/*
 * Draws a category picker overlay from the comma-separated string stored under FM_TYPE and marks
 * the position passed in as nowposition. On entry the grid slides down from one height above while
 * the background fades to half black, both over 200 ms. An FM_REMOVE_SORT event plays the reverse
 * animation and then removes the fragment. The fragment posts FM_CHANGE_INSTRUCTION and clears
 * FMAllListFragment.sortShowing.
 */
package com.valvotro.ewt360.fm.view.fragment;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.GridView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valvotro.commom.utils.SpUtils;
import com.valvotro.ewt360.fm.R;
import com.valvotro.ewt360.fm.adapter.FMSortAdapter;
import com.valvotro.moses.annotation.AliasName;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * @decr 选择所属分类菜单页 
 */
@AliasName(value = "fm_sort_page")
public class FMSortFragment extends FmBaseFragment {

    @BindView(R.id.grid_fm_type)
    GridView mGridType;
    /**
     * Read from the nowposition argument; Bundle.getInt gives 0 when the key is absent.
     */
    private int position; //刚进来默认选中的item
    private String[] types;//分类总数据
    private FMSortAdapter adapter;

    private String typesString;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered from onCreate to onDestroy, so events arrive across the whole fragment
        // lifetime.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_fm_type_gridview, null);
        mUnBinder = ButterKnife.bind(this, rootView);

        position = getArguments().getInt("nowposition");

        typesString = (String) SpUtils.getShare(getActivity(), "FM_TYPE", "");
        // An empty string gives no items, whereas "".split(",") would give one empty entry.
        // "a,b,c" gives three.
        types = typesString.isEmpty() ? new String[0] : typesString.split(",");
        adapter = new FMSortAdapter(getActivity(), types);
        mGridType.setAdapter(adapter);
        adapter.notifyDataSetChanged();


        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        adapter.selectPosition(position);

        // Moves the grid on y from -1 to 0 of its own height, so it slides in from above.
        TranslateAnimation translateAnimation3 = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1, Animation.RELATIVE_TO_SELF, 0);
        translateAnimation3.setDuration(200);
        mGridType.startAnimation(translateAnimation3);

        ValueAnimator colorAnim = ObjectAnimator.ofInt(view, "backgroundColor", 0, getResources().getColor(R.color.half_black));
        colorAnim.setDuration(200);
        // ArgbEvaluator blends each color channel separately; plain int interpolation between 0
        // and the color would pass through unrelated colors.
        colorAnim.setEvaluator(new ArgbEvaluator());
        colorAnim.setInterpolator(new LinearInterpolator());
        colorAnim.start();
    }

    /**
     * 播放退出动画后移除当前页
     */
    private void dismissWithAnimation() {
        playExitAnimation();
        // The 200 ms delay matches the exit animation. Removal is skipped if the fragment is no
        // longer attached, and commitAllowingStateLoss still works after the state has been saved.
        getView().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() != null) {
                    getFragmentManager()
                            .beginTransaction()
                            .remove(FMSortFragment.this)
                            .commitAllowingStateLoss();
                    FMAllListFragment.sortShowing = false;
                }
            }
        }, 200);
    }

    private void playExitAnimation() {
        View view = getView();

        TranslateAnimation translateAnimation3 = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
                0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1);
        translateAnimation3.setDuration(200);
        // Keeps the grid at its end position, off-screen, until removal, so it does not jump back
        // for a frame.
        translateAnimation3.setFillAfter(true);
        translateAnimation3.setFillEnabled(true);
        mGridType.startAnimation(translateAnimation3);


        ValueAnimator colorAnim = ObjectAnimator.ofInt(view, "backgroundColor", getResources().getColor(R.color.half_black), 0);
        colorAnim.setDuration(200);
        colorAnim.setEvaluator(new ArgbEvaluator());
        colorAnim.start();
    }

    @Subscriber(tag = "FM_REMOVE_SORT")
    public void onRemoveSort(Integer position) {
        dismissWithAnimation();
        EventBus.getDefault().post(0, "FM_CHANGE_INSTRUCTION");
    }

}

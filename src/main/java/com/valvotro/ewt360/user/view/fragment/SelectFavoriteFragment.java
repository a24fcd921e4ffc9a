/*
 * Shows a grid of eleven fixed courses, lets the user mark favourites, then saves them in a chosen
 * order before moving on. Tile taps in the adapter post add and remove events, which the
 * subscribers here collect into selectedCourseIds and use to enable the start button. Pressing
 * start while online puts the selected ids first and the rest after, then hands that list to a
 * manager obtained from the router. Skip, and either result of the save, posts a REGISTER event.
 * Event bus registration lasts from onCreate to onDestroy.
 */
package com.valvotro.ewt360.user.view.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valvotro.commom.base.BaseFragment;
import com.valvotro.commom.utils.CommonHelper;
import com.valvotro.ewt360.core.eroom.ERoomCallback;
import com.valvotro.ewt360.core.eroom.IERoomManager;
import com.valvotro.ewt360.core.router.Router;
import com.valvotro.ewt360.user.R;
import com.valvotro.ewt360.user.model.SelectCourseEntity;
import com.valvotro.moses.annotation.AliasName;

import java.util.ArrayList;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

@AliasName("user_select_favorite_page")
public class SelectFavoriteFragment extends BaseFragment {

    private SelectFavoriteAdapter adapter;

    @BindView(R.id.grid_select_favorite)
    GridView mSelectFavoriteGridView;
    @BindView(R.id.start_open_study)
    Button mStartStudyTextView;
    @BindView(R.id.skip_select_course)
    TextView mSkipSelectCourseTextView;

    /**
     * These lists belong to the fragment rather than its view, so they outlive a recreated view;
     * courses is the same list the adapter reads and mutates.
     */
    private ArrayList<SelectCourseEntity> courses = new ArrayList<>();
    private ArrayList<String> allCourseIds = new ArrayList<>();
    private ArrayList<String> unselectedCourseIds = new ArrayList<>();
    /**
     * Ids are appended in tap order and removed by value, so the order of selection becomes the
     * saved order.
     */
    private ArrayList<String> selectedCourseIds = new ArrayList<>();
    private ArrayList<String> courseIdsToSave = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_select_favorite, container, false);
        mUnBinder = ButterKnife.bind(this, view);
        initViews();
        return view;
    }

    private void initViews() {
        // The three arrays are read by the same index, so the image, id and starting flag at index
        // i describe one course, and the arrays must stay the same length.
        int[] selectSpics = new int[]{
                R.mipmap.select_favorite_course_2,
                R.mipmap.select_favorite_course_3,
                R.mipmap.select_favorite_course_1,
                R.mipmap.select_favorite_course_4,
                R.mipmap.select_favorite_course_5,
                R.mipmap.select_favorite_course_6,
                R.mipmap.select_favorite_course_7,
                R.mipmap.select_favorite_course_8,
                R.mipmap.select_favorite_course_9,
                R.mipmap.tongyongjishu_zhuce,
                R.mipmap.meishu_zhuce
        };
        String[] selectcatids = new String[]{"2", "3", "1", "4", "5", "6", "8", "9", "7", "11", "10"};
        int[] selecteds = new int[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
        // Starts after the entries already built, so a recreated view adds nothing twice.
        for (int i = courses.size(); i < selectSpics.length; i++) {
            SelectCourseEntity course = new SelectCourseEntity();
            course.KemuId = selectcatids[i];
            course.spic = selectSpics[i];
            course.isSelected = selecteds[i];
            courses.add(course);
            allCourseIds.add(selectcatids[i]);
        }

        // A new adapter is made on each view creation but shares the kept courses list, so earlier
        // selections keep their marks.
        adapter = new SelectFavoriteAdapter(getActivity(), courses);
        mSelectFavoriteGridView.setAdapter(adapter);

        mStartStudyTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An offline press only shows a toast; nothing is saved and no event is posted.
                if (CommonHelper.isOnline(getActivity())) {
                    saveSelectedCourses();
                } else {
                    Toast.makeText(getActivity(), "请检查网络连接", Toast.LENGTH_SHORT).show();
                }
            }
        });

        mSkipSelectCourseTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(SelectFavoriteFragment.class.getSimpleName(), "REGISTER");
            }
        });

    }

    private void saveSelectedCourses() {
        // Both lists are rebuilt from scratch on each press, so saving again does not append
        // duplicates.
        unselectedCourseIds.clear();
        courseIdsToSave.clear();
        unselectedCourseIds.addAll(allCourseIds);
        unselectedCourseIds.removeAll(selectedCourseIds);

        // selected courses first, then the remaining ones
        courseIdsToSave.addAll(selectedCourseIds);
        // With selected ids 5 then 2, the remaining ids in grid order are 3, 1, 4, 6, 8, 9, 7, 11,
        // 10, so the saved list is 5, 2 followed by those nine.
        courseIdsToSave.addAll(unselectedCourseIds);

        // The manager is looked up by route path on each save, and the cast assumes that path
        // resolves to an IERoomManager.
        IERoomManager manager = (IERoomManager) Router.getInstance().build("/eroom/defaultProvider").navigation();

        // Success and failure post the same REGISTER event, so the flow moves on whether or not
        // the save went through.
        manager.saveFollowKemuByUserId(courseIdsToSave, new ERoomCallback() {
            @Override
            public void onSuccess() {
                EventBus.getDefault().post(SelectFavoriteFragment.class.getSimpleName(), "REGISTER");
            }

            @Override
            public void onFailure(int i, String s) {
                EventBus.getDefault().post(SelectFavoriteFragment.class.getSimpleName(), "REGISTER");
            }
        });
    }

    @Subscriber(tag = "ADD_SELECT_COURSE")
    public void onAddSelectCourse(String kemuId) {
        selectedCourseIds.add(kemuId);
        updateStartButton();
    }

    @Subscriber(tag = "REMOVE_SELECT_COURSE")
    public void onRemoveSelectCourse(String kemuId) {
        // remove(Object) takes out only the first matching id, and an id that is not present
        // leaves the list unchanged.
        selectedCourseIds.remove(kemuId);
        updateStartButton();
    }

    private void updateStartButton() {
        // The start button is enabled only while at least one course is selected.
        if (selectedCourseIds.size() > 0) {
            mStartStudyTextView.setEnabled(true);
        } else {
            mStartStudyTextView.setEnabled(false);
        }
    }
}

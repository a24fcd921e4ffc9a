/*
 * Lets the user view and change their 文理科 stream. The nickname, province and current stream text
 * come from the fragment arguments, and a three-row list offers the choices. Picking a row saves
 * the code to the server through accountAction.updateWl and posts it on EventBus under WLUPDATE.
 * It also highlights that row and closes the list; tapping the type row opens the list again.
 */
package com.valvotro.ewt360.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.valvotro.base.BaseFragment;
import com.valvotro.ewt360.R;
import com.valvotro.ewt360.adapter.CommonListAdapter;
import com.valvotro.ewt360.adapter.ItemViewHolder;
import com.valvotro.ewt360.entity.ApiEntity.WLEntity;
import com.valvotro.ewt360.protocol.action.ActionCallback;
import com.valvotro.ewt360.user.UserSession;

import java.util.ArrayList;

import org.simple.eventbus.EventBus;
import org.xutils.common.Callback;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class PersonalDataFragment extends BaseFragment {

    @ViewInject(R.id.txt_username)
    TextView nickNameView;

    @ViewInject(R.id.txt_province_value)
    TextView provinceView;

    @ViewInject(R.id.txt_wl)
    TextView wlView;

    @ViewInject(R.id.img_wl)
    ImageView wlArrowView;

    @ViewInject(R.id.lv_wl)
    ListView wlListView;

    private Callback.Cancelable saveRequest;

    /**
     * Holds a view id only during onClick, which sets it back to 0.
     */
    private int selectedTypeId = 0;

    private ArrayList<WLEntity> wlEntities = new ArrayList<>();
    CommonListAdapter<WLEntity> wlAdapter;

    /**
     * Row order matters: indexes 0, 1 and 2 map to the codes "1", "2" and "3" in the click
     * listener.
     */
    String[] wlNames = new String[]{"文科", "理科", "未分科"};

    String selectedWl;//选中的文理科类型(1 文科， 2 理科， 3 未分科)
    String submitWl;//上传服务器的文理科类型(1 文科， 2 理科， null 未分科)

    /**
     * Requires selectedWl to be set; the row click sets it before calling this. Example: picking
     * the third row gives selectedWl "3", which is sent as null, while "1" and "2" are sent
     * unchanged.
     */
    public void saveWl() {
        String ewtId = UserSession.getUserToken(getActivity());
        submitWl = selectedWl;
        if (selectedWl.equals("3")) {
            submitWl = null;
        }
        // The local type is written only on success, and only while the fragment is still
        // attached.
        saveRequest = accountAction.updateWl(submitWl, ewtId, new ActionCallback(getActivity()) {
            @Override
            public void onResult(boolean isSuccess, int errorCode, String errorMsg, String... args) {
                if (isSuccess && getActivity() != null) {
                    UserSession.setWlType(getActivity(), submitWl);
                }
            }
        });

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_personal_data, container, false);
        // Views are injected here, before onViewCreated reads them.
        x.view().inject(this, view);
        return view;
    }

    @Override
    public void onDestroy() {
        if (saveRequest != null && !saveRequest.isCancelled()) saveRequest.cancel();
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Expects the keys nikename, province and wl in the arguments; getArguments() must not be
        // null.
        String nikeName = getArguments().getString("nikename");
        String province = getArguments().getString("province");
        String wl = getArguments().getString("wl");

        nickNameView.setText(nikeName);
        provinceView.setText(province);
        wlView.setText(wl);

        // Rebuilt on each view creation, so no row starts highlighted.
        wlEntities = new ArrayList<>();
        for (int i = 0; i < wlNames.length; i++) {
            WLEntity wlEntity = new WLEntity();
            wlEntity.name = wlNames[i];
            wlEntities.add(wlEntity);
        }
        wlListView.setDividerHeight(0);
        wlListView.setDivider(null);
        wlListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        wlAdapter = new CommonListAdapter<WLEntity>(getActivity(), wlEntities,
                R.layout.fragment_person_data_wl) {
            @Override
            public void convert(ItemViewHolder holder, WLEntity data) {
                if (data != null) {
                    holder.setText(R.id.tv_sex, data.name);
                    // The selected row is drawn in main_blue and the others in black, driven by
                    // the isSelceted flags set in the click listener.
                    if (data.isSelceted) {
                        holder.setTextColor(R.id.tv_sex, getResources().getColor(R.color.main_blue));
                    } else {
                        holder.setTextColor(R.id.tv_sex, getResources().getColor(R.color.black));
                    }

                }
            }
        };
        wlListView.setAdapter(wlAdapter);
        wlListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                String[] WL = {"1", "2", "3"};
                // Index i follows the wlNames order, so the code and the row text agree.
                selectedWl = WL[i];
                saveWl();
                // Posted straight away, before the server answers, so listeners get the new code
                // even if the save fails.
                EventBus.getDefault().post(selectedWl, "WLUPDATE");
                // Clears every other row, selects row i, shows its name and hides the list. The
                // arrow reset runs once for each unselected row.
                for (int j = 0; j < wlEntities.size(); j++) {
                    if (j != i) {
                        wlEntities.get(j).isSelceted = false;
                        wlArrowView.setBackgroundResource(R.mipmap.common_8_bth_2_2);
                    } else {
                        wlEntities.get(i).isSelceted = true;
                        wlView.setText(wlEntities.get(i).name);
                        wlListView.setVisibility(View.GONE);
                    }

                }
                wlAdapter.notifyDataSetChanged();
            }
        });

    }


    @Event(value = {R.id.layout_examination_type})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_examination_type:
                // Every tap on this row opens the list and switches the arrow icon. selectedTypeId
                // is back to 0 afterwards, so the deselect step below does not run.
                selectedTypeId = view.getId();
                if (selectedTypeId == view.getId()) {
                    wlArrowView.setBackgroundResource(R.mipmap.common_7_bth_2_2);
                    wlListView.setVisibility(View.VISIBLE);
                    selectedTypeId = 0;
                }

                if (selectedTypeId > 0) {
                    getView().findViewById(selectedTypeId).setSelected(false);
                }
                view.setSelected(true);
                break;
        }
    }
}

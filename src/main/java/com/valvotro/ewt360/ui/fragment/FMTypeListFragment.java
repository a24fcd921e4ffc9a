/*
 * Shows the FM category list and stores the category titles for the sort overlay. onCreateView
 * injects the views, builds the title bar and footer, then requests the list through
 * fetchActionList. On success the items fill typeItems and a TypeListAdapter sized to the screen
 * width, and the titles are joined with commas into the "FM_TYPE" preference. The footer opens
 * FMAllListFragment inside CustomTitleActivity with id 0. Failures show a retry view, and the
 * pending request is cancelled in onDestroyView.
 */
package com.valvotro.ewt360.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.valvotro.ewt360.MstApplication;
import com.valvotro.ewt360.R;
import com.valvotro.ewt360.entity.FMTypeListItemEntity;
import com.valvotro.ewt360.protocol.action.impl.FMActionImpl;
import com.valvotro.ewt360.ui.activity.CustomTitleActivity;
import com.valvotro.ewt360.ui.adapter.TypeListAdapter;
import com.valvotro.ewt360.ui.view.VoiceView;
import com.valvotro.ewt360.ui.widget.ProgressLayout;
import com.valvotro.ewt360.utils.PrefUtils;
import com.valvotro.ewtforum.entitys.ForumBaseResponse;
import com.valvotro.ewtforum.protocol.ForumCallback;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class FMTypeListFragment extends FmBaseFragment {

    @ViewInject(R.id.title)
    private TextView titleView;

    @ViewInject(R.id.back)
    TextView backButton;

    @ViewInject(R.id.lv_fm_type_list)
    ListView listView;

    @ViewInject(R.id.fm_voiceview)
    VoiceView voiceView2;

    @ViewInject(R.id.pl_fm_type_list_loading)
    private ProgressLayout progressLayout;

    private TypeListAdapter adapter;

    /**
     * Items from every successful response are appended here and handed to the adapter.
     */
    private ArrayList<FMTypeListItemEntity> typeItems = new ArrayList<>();

    private TextView footerView;

    private FMActionImpl action;

    /**
     * Handle of the latest list request, kept so onDestroyView can cancel it.
     */
    private Callback.Cancelable requestHandle;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fm_type_list, null);
        // The footer is inflated separately and added by setupViews with addFooterView before
        // onResult sets the adapter, the order that older ListView versions require.
        footerView = (TextView) inflater.inflate(R.layout.foot_fm_type_list, null);
        x.view().inject(this, view);
        action = MstApplication.getInstance().getFmAction();
        bindVoiceView(view);
        // Injection has to come first so the fields used by setupViews are set, and setupViews
        // shows the loading state before the request starts.
        setupViews();

        loadTypeList();
        return view;
    }

    private void setupViews() {
        progressLayout.showLoading();
        voiceView2.setState(false);
        titleView.setText(R.string.feeling_fm);
        backButton.setVisibility(View.VISIBLE);
        footerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle arg = new Bundle();
                arg.putInt("id", 0);
                arg.putString("title", "");
                // The footer opens the full list with id 0 and an empty title in its arguments.
                CustomTitleActivity.start(getActivity(),"",
                        FMAllListFragment.class.getName(), arg);
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });
        listView.addFooterView(footerView);
    }


    private void loadTypeList() {
        Type type = new TypeToken<ForumBaseResponse<ArrayList<FMTypeListItemEntity>>>() {
        }.getType();
        // The TypeToken carries the full generic type, so the callback parses the response data as
        // a list of items.
        requestHandle = FMActionImpl.getInstance(getActivity()).fetchActionList(new ForumCallback<ArrayList<FMTypeListItemEntity>>(type) {

            @Override
            public void onFail(int errorCode, String message, boolean networkFailure) {
                showLoadError();
            }


            @Override
            public void onResult(int status, String result, ArrayList<FMTypeListItemEntity> typeObj) {
                typeItems.addAll(typeObj);
                adapter = new TypeListAdapter(getActivity(), getScreenWidth(), typeItems);
                listView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                progressLayout.showContent();

                // comma-separated titles, read back by FMSortFragment
                StringBuffer typeString = new StringBuffer();
                for (FMTypeListItemEntity item : typeItems) {
                    typeString.append(item.Title).append(",");
                }
                // Drops the trailing comma, e.g. titles "A" and "B" give "A,B," then "A,B"; an
                // empty list leaves "", which FMSortFragment turns into no cells.
                if (typeString.length() > 0) {
                    typeString.deleteCharAt(typeString.length() - 1);
                }
                PrefUtils.put(getActivity(), "FM_TYPE", typeString.toString());
            }


            @Override
            public void onResultError(int status, String result) {
                showLoadError();
            }
        });
    }

    /**
     * Retry shows the loading state again and reissues the request, which replaces requestHandle.
     */
    private void showLoadError() {
        progressLayout.showError(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                progressLayout.showLoading();
                loadTypeList();
            }
        });
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        // Cancels the pending list request before the view goes away.
        if (requestHandle != null) {
            requestHandle.cancel();
        }
        super.onDestroyView();
    }

}

/*
 * Shows a list of FM station types and keeps their titles in a preference. onCreateView inflates
 * and binds the layout, sets up the header widgets and a footer, then starts a cached list query
 * at once. A successful response fills the shared items list, installs a new adapter, switches the
 * progress layout to content and saves the titles as one comma-separated value. Errors and
 * failures switch to an error state whose click restarts loading, and the pending request is
 * cancelled in onDestroyView.
 */
package com.valvotro.ewt360.fm.view.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;
import com.valvotro.android.http.ForumBaseResponse;
import com.valvotro.commom.MstApplication;
import com.valvotro.commom.protocol.action.impl.FMActionImpl;
import com.valvotro.commom.ui.widget.ProgressLayout;
import com.valvotro.commom.utils.SpUtils;
import com.valvotro.ewt360.fm.R;
import com.valvotro.ewt360.fm.adapter.FmTypeListAdapter;
import com.valvotro.ewt360.fm.api.FMResultCallback;
import com.valvotro.ewt360.fm.model.FMTypeListItemEntity;
import com.valvotro.ewt360.fm.view.widget.VoiceView;
import com.valvotro.moses.annotation.AliasName;

import java.util.ArrayList;

import org.xutils.common.Callback;

@AliasName("fm_type_list_page")
public class FMTypeListFragment extends FmBaseFragment {

    @BindView(R.id.lv_fm_type_list)
    ListView mlvFMType;
    @BindView(R.id.fm_voiceview)
    VoiceView mVoiceView;
    @BindView(R.id.back)
    TextView mBack;
    @BindView(R.id.title)
    TextView mTvTitle;
    @BindView(R.id.pl_fm_type_list_loading)
    ProgressLayout mPlLoading;

    /**
     * Backing list for the adapter; each successful load appends to it rather than replacing it.
     */
    private ArrayList<FMTypeListItemEntity> items = new ArrayList<FMTypeListItemEntity>();
    private TextView footerView;
    /**
     * Handle of the in-flight list request, kept so onDestroyView can cancel it.
     */
    private Callback.Cancelable listRequest;
    private FMActionImpl fmAction;

    private FmTypeListAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_fm_type_list, null);
        footerView = (TextView) inflater.inflate(R.layout.foot_fm_type_list, null);
        // Binding must come before initViews and loadList, since both use the bound views; the
        // returned Unbinder goes into the inherited mUnBinder field.
        mUnBinder = ButterKnife.bind(this,rootView);
        fmAction = MstApplication.getInstance().getFMAction();
        initViews();
        loadList();
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        // Cancels the pending list request when the view is torn down, because its callback writes
        // to the bound views and the adapter.
        if (listRequest != null) {
            listRequest.cancel();
        }
        super.onDestroyView();
    }

    private void initViews(){

        // Starts in the loading state; the callback in loadList later switches to content or to
        // the retry error.
        mPlLoading.showLoading();
        mVoiceView.setState(false);
        mTvTitle.setText(R.string.feeling_fm);
        mBack.setVisibility(View.VISIBLE);
        //底部文字的点击不做任何处理
        footerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });
        // The footer is added here, before loadList sets an adapter; ListView before API 19
        // accepts footers only when they are added before setAdapter.
        mlvFMType.addFooterView(footerView);
    }

    /**
     * 加载电台
     */
    private void loadList(){

        // Gson needs the full generic type of the response envelope so the callback can
        // deserialize it into a list of entries.
        java.lang.reflect.Type type = new TypeToken<ForumBaseResponse<ArrayList<FMTypeListItemEntity>>>() {}.getType();
        listRequest = FMActionImpl.getInstance(getActivity()). queryCached(new FMResultCallback<ArrayList<FMTypeListItemEntity>>(type){
            @Override
            public void onResult(int resultCode, String errorReason, ArrayList<FMTypeListItemEntity> result) {
                // Appends to items; a retry runs only after an error, so on that path the list is
                // filled once.
                items.addAll(result);
                // A fresh adapter is built and set on each success, sized with the width from
                // getWidth().
                adapter = new FmTypeListAdapter(getActivity(),getWidth(),items);
                mlvFMType.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                mPlLoading.showContent();

                // Joins the titles with commas and then drops the trailing one, so titles A and B
                // give "A,B," and then "A,B"; an empty list skips the trim.
                StringBuffer sbf = new StringBuffer();
                for (FMTypeListItemEntity entity : items){
                    sbf.append(entity.Title).append(",");
                }
                if (sbf.length() > 0) {
                    sbf.deleteCharAt(sbf.length() - 1);
                }
                SpUtils.putShare(getActivity(),"FM_TYPE",sbf.toString());
            }

            @Override
            public void onResultError(int code, String errorReason) {
                showRetry();
            }

            @Override
            public void onFail(int resultCode, String errorReason, boolean isParseResponseSuccess) {
                showRetry();
            }
        });

    }

    /**
     * The error view's click shows loading again and reruns loadList, so retries can repeat until
     * a load succeeds.
     */
    private void showRetry(){
        mPlLoading.showError(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPlLoading.showLoading();
                loadList();
            }
        });
    }
}

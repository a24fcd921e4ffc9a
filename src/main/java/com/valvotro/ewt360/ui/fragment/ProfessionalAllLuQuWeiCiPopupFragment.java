/*
 * Dialog listing every admission-rank row for one school's major, described by a
 * BaokaoSearchEntity passed in the arguments. newInstance stores the entity under "item" and
 * attaches an outside click listener. onViewCreated reads the entity, builds the empty adapter,
 * starts the rank request, builds the title and shows the favorite state. The request's rows are
 * appended to weiCiList, which backs the adapter. The left button, left layout and collect icon
 * carry the entity as a tag and pass clicks to the outside listener before dismissing, while the
 * right button only dismisses.
 */
package com.valvotro.ewt360.ui.fragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvotro.ewt360.MstApplication;
import com.valvotro.ewt360.R;
import com.valvotro.ewt360.account.UserSession;
import com.valvotro.ewt360.common.CommonListAdapter;
import com.valvotro.ewt360.common.ItemViewHolder;
import com.valvotro.ewt360.entity.ApiEntity.request.MajorCollectReqEntity;
import com.valvotro.ewt360.entity.ApiEntity.response.BaokaoSearchEntity;
import com.valvotro.ewt360.entity.ApiEntity.response.ProfessionalWeiCiEntity;
import com.valvotro.ewt360.entity.ApiEntity.response.ProfessionalWeiciRsp;
import com.valvotro.ewt360.util.JsonUtils;
import com.valvotro.ewt360.util.NetworkUtil;
import com.valvotro.ewt360.protocol.action.ActionCallback2;

import java.util.ArrayList;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class ProfessionalAllLuQuWeiCiPopupFragment extends DialogFragment implements View.OnClickListener {


    /**
     * The listener is set on the instance and is not stored in the Bundle. An instance the system
     * recreates from its arguments therefore has a null clickListener, and onClick then only
     * dismisses.
     */
    public static Fragment newInstance(Context context, BaokaoSearchEntity item, View.OnClickListener clickListener) {
        Bundle args = new Bundle();
        args.putSerializable("item", item);
        Fragment fragment = Fragment.instantiate(context, ProfessionalAllLuQuWeiCiPopupFragment.class.getName(), args);
        ((ProfessionalAllLuQuWeiCiPopupFragment) fragment).setClickListener(clickListener);
        return fragment;
    }


    @ViewInject(R.id.weici_title)
    TextView titleView; //标题
    @ViewInject(R.id.dialog_left_btn)
    TextView leftButton;  //左按钮
    @ViewInject(R.id.dialog_right_btn)
    TextView rightButton; //关闭
    @ViewInject(R.id.dialog_left_layout)
    RelativeLayout leftLayout; //左按钮
    @ViewInject(R.id.weici_listview)
    ListView listView;
    @ViewInject(R.id.collect_icon)
    ImageView collectIcon;
    @ViewInject(R.id.weici_number)
    TextView numberText;
    ArrayList<ProfessionalWeiCiEntity> weiCiList;
    BaokaoSearchEntity searchEntity;
    CommonListAdapter<ProfessionalWeiCiEntity> adapter;
    View.OnClickListener clickListener;
    private Callback.Cancelable requestHandle;
    MajorCollectReqEntity collectRequest = new MajorCollectReqEntity();

    void setupAdapter() {
        // province_type 0 relabels the number column. The list is created empty here and filled by
        // loadWeiCi, so this must run before the request starts.
        if (searchEntity.province_type == 0) {
            numberText.setText("本专业");
        }
        weiCiList = new ArrayList<>();
        adapter = new CommonListAdapter<ProfessionalWeiCiEntity>(
                getActivity(), weiCiList, R.layout.item_professional_all_weici) {
            @Override
            public void convert(ItemViewHolder viewHolder, ProfessionalWeiCiEntity datum) {
                viewHolder.setText(R.id.weici_item_name, datum.Professional);
                // A score whose text ends in ".0" drops those two characters. For example, "600.0"
                // becomes "600", while "600.5" stays as it is.
                String score = datum.Score + "";
                if (score.endsWith(".0")) {
                    score = score.substring(0, score.length() - 2);
                }
                // IsDiff colors the score red; otherwise it is blue.
                if (datum.IsDiff) {
                    //标记为红色
                    viewHolder.setTextColorRes(R.id.weici_item_score, R.color.color_ff5f3f);
                } else {
                    //否则，设置蓝色
                    viewHolder.setTextColorRes(R.id.weici_item_score, R.color.main_blue);
                }
                viewHolder.setText(R.id.weici_item_score, score);
                viewHolder.setText(R.id.weici_item_ordcer, datum.WeiCi + "");
                viewHolder.setText(R.id.weici_item_number, datum.WeiCiLuQU + "");
            }
        };
        listView.setAdapter(adapter);
    }

    void setClickListener(View.OnClickListener listener) {
        this.clickListener = listener;
    }


    void loadWeiCi(BaokaoSearchEntity entity) {
        // The handle is kept so onDestroy can cancel the request. On success the JSON is parsed
        // into ProfessionalWeiciRsp, and rows are appended only when both its List and weiCiList
        // exist. A failed request leaves the list empty.
        requestHandle = MstApplication.getInstance().getApplyAction()
                .getAllWeiCi(entity,
                        new ActionCallback2(getActivity()) {
                            @Override
                            public void onResult(boolean isSuccess, int resultCode, String response, String... headers) {
                                if (isSuccess) {
                                    ProfessionalWeiciRsp weiciRsp = JsonUtils.fromJson(response, ProfessionalWeiciRsp.class);
                                    if (weiciRsp.List != null && weiCiList != null) {
                                        weiCiList.addAll(weiciRsp.List);
                                        adapter.notifyDataSetChanged();
                                    }
                                }
                            }
                        });
    }

    void bindTitle() {
        // The title starts with school name, a space and major, and indicatorSB copies that prefix
        // before the rest is appended, so its length bounds the blue span. For example, school "S"
        // and major "P" give the prefix "S P", coloring characters 0 to 3. The province comes from
        // the user's session, not the entity, and bz "b" in any case selects 本科.
        StringBuilder titleBlue = new StringBuilder(searchEntity.schoolName).append(" ");
        titleBlue.append(searchEntity.Professional);
        StringBuilder indicatorSB = new StringBuilder(titleBlue);
        titleBlue.append("专业")
                .append(this.searchEntity.year)
                .append("年在")
                .append(NetworkUtil.getProvinceName(getResources(), UserSession.getProvinceId(getActivity())))
                .append("省");
        if ("b".equalsIgnoreCase(this.searchEntity.bz)) {
            titleBlue.append("本科");
        } else {
            titleBlue.append("专科");
        }
        titleBlue.append("的全部录取位次");
        SpannableStringBuilder builder = new SpannableStringBuilder(titleBlue.toString());
        builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.main_blue)), 0, indicatorSB.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        titleView.setText(builder);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_professional_all_weici, container, false);
        x.view().inject(this, v);
        // Clears the dialog window's default background so only the inflated layout is drawn.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return v;
    }

    @Override
    public void onDestroy() {
        // Cancels a pending rank request unless it is already cancelled.
        if (requestHandle != null && !requestHandle.isCancelled()) {
            requestHandle.cancel();
        }
        super.onDestroy();
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = getArguments();
        // Without arguments there is no entity, so the host activity is finished and the buttons
        // are never wired.
        if (args != null) {
            searchEntity = (BaokaoSearchEntity) args.getSerializable("item");
            setupAdapter();
            loadWeiCi(searchEntity);
            bindTitle();
            // Tagging each clickable with the entity lets the outside listener read it through
            // getTag.
            leftButton.setTag(searchEntity);
            leftLayout.setTag(searchEntity);
            collectIcon.setTag(searchEntity);

            leftButton.setCompoundDrawables(null, null, null, null); //设置左按钮的icon为空

            // A FavoriteId of 0 or less means not collected and shows "收藏" with the _n icon. A
            // positive id shows "已收藏" with the _h icon.
            if (searchEntity.FavoriteId <= 0) {
                leftButton.setText("收藏");
                collectIcon.setImageResource(R.mipmap.commom_collect_bth_3_n);
            } else {
                leftButton.setText("已收藏");
                collectIcon.setImageResource(R.mipmap.commom_collect_bth_3_h);
            }
        } else {
            getActivity().finish();
            return;
        }

        rightButton.setTextColor(getResources().getColor(R.color.main_blue));
        //关闭
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });


        leftButton.setOnClickListener(this);
        leftLayout.setOnClickListener(this);
        collectIcon.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Clicks are forwarded first, then the dialog always dismisses, even when no listener is
        // set.
        if (clickListener != null)
            clickListener.onClick(v);
        dismiss();
    }


}

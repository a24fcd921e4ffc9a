/*
 * Shows a dialog with the full weici list for one school and professional taken from a
 * BaokaoSearchEntity. newInstance puts the entity in the arguments and keeps the caller's click
 * listener in a field. onViewCreated reads the entity back, builds the list adapter, starts the
 * network load and fills the title and favorite state. The load callback appends parsed rows into
 * the same list the adapter wraps. Taps on the favorite controls go to the caller's listener and
 * close the dialog, and onDestroy cancels a pending request.
 */
package com.valvotro.ewt360.career.view.fragment;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valvotro.commom.account.AccountPrefs;
import com.valvotro.commom.base.ViewHolder;
import com.valvotro.commom.protocol.action.DataApiCallback;
import com.valvotro.commom.utils.CommonHelper;
import com.valvotro.commom.utils.JsonUtils;
import com.valvotro.ewt360.career.R2;
import com.valvotro.ewt360.career.http.ApplyActionImpl;
import com.valvotro.ewt360.career.model.BaokaoSearchEntity;
import com.valvotro.ewt360.career.model.MajorCollectReqEntity;
import com.valvotro.ewt360.career.model.ProfessionalWeiCiEntity;
import com.valvotro.ewt360.career.model.ProfessionalWeiciRsp;
import com.valvotro.ewt360.career.view.adapter.BaseListAdapter;
import com.valvotro.lib.R;
import com.valvotro.moses.annotation.AliasName;

import java.util.ArrayList;

import org.xutils.common.Callback;

@AliasName(value = "career_professional_luquweici_page")
public class ProfessionalAllLuQuWeiCiPopupFragment extends DialogFragment implements View.OnClickListener {


    @BindView(R2.id.weici_title)
    TextView mMajorTitle;
    @BindView(R2.id.dialog_left_btn)
    TextView mMajorDlgLeft;
    @BindView(R2.id.dialog_right_btn)
    TextView mMajorDlgRight;
    @BindView(R2.id.dialog_left_layout)
    RelativeLayout mMajorDlgLeftLayout;
    @BindView(R2.id.weici_listview)
    ListView mListView;
    @BindView(R2.id.collect_icon)
    ImageView mCollectIcon;
    @BindView(R2.id.weici_number)
    TextView mWeiciNumber;

    /**
     * This is the same list instance the adapter displays, so appending to it and notifying the
     * adapter refreshes the rows.
     */
    ArrayList<ProfessionalWeiCiEntity> weiciList;

    BaokaoSearchEntity searchEntity;

    BaseListAdapter<ProfessionalWeiCiEntity> adapter;

    /**
     * Held only in this field and not in the arguments bundle, so it exists only when the instance
     * came from newInstance.
     */
    View.OnClickListener clickListener;
    MajorCollectReqEntity collectReq = new MajorCollectReqEntity();

    public static Fragment newInstance(Context context, BaokaoSearchEntity item, View.OnClickListener listener) {

        Bundle args = new Bundle();
        args.putSerializable("item", item);

        // Fragment.instantiate creates the instance through the no-arg constructor and attaches
        // args as its arguments.
        ProfessionalAllLuQuWeiCiPopupFragment instance = (ProfessionalAllLuQuWeiCiPopupFragment) Fragment.instantiate(context, ProfessionalAllLuQuWeiCiPopupFragment.class.getName(), args);
        instance.setClickListener(listener);
        return instance;
    }

    void setClickListener(View.OnClickListener listener) {
        this.clickListener = listener;
    }

    public ProfessionalAllLuQuWeiCiPopupFragment() {
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_professional_all_weici, container, false);
        ButterKnife.bind(this, rootView);
        // A fully transparent background lets the inflated layout's own shape show instead of the
        // default dialog frame.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // If there are no arguments, there is no entity to show, so the host activity is finished
        // instead.
        Bundle b = getArguments();
        if (b != null) {
            searchEntity = (BaokaoSearchEntity) b.getSerializable("item");
            // setupList must run before loadWeiciList so the list and adapter exist when the
            // response arrives.
            setupList();
            loadWeiciList(searchEntity);

            updateTitle();

            // Each favorite control carries the entity as its tag, so the caller's listener can
            // read which item was tapped from the view.
            mMajorDlgLeft.setTag(searchEntity);
            mMajorDlgLeftLayout.setTag(searchEntity);
            mCollectIcon.setTag(searchEntity);
            mMajorDlgLeft.setCompoundDrawables(null, null, null, null);

            // A FavoriteId of zero or below selects the not-yet-collected label and icon; a
            // positive id selects the collected pair.
            if (searchEntity.FavoriteId <= 0)
            {
                mMajorDlgLeft.setText("收藏");
                mCollectIcon.setImageResource(R.mipmap.commom_collect_bth_3_n);
            }
            else
            {
                mMajorDlgLeft.setText("已收藏");
                mCollectIcon.setImageResource(R.mipmap.commom_collect_bth_3_h);
            }

            // The right button only dismisses and does not notify the caller's listener.
            mMajorDlgRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ProfessionalAllLuQuWeiCiPopupFragment.this.dismiss();
                }
            });

            mMajorDlgLeftLayout.setOnClickListener(this);
            mCollectIcon.setOnClickListener(this);
        } else {
            getActivity().finish();
        }

    }

    /**
     * Registered only on the left layout and the collect icon, so the forwarded view is one of
     * those two with the entity tag.
     */
    @Override
    public void onClick(View view) {
        // Forwards the click to the caller's listener when one is set, then closes the dialog on
        // every click.
        if (clickListener != null)
            clickListener.onClick(view);
        this.dismiss();
    }

    void setupList() {
        // Only when province_type is 0 is the header text replaced; any other value keeps the text
        // from the layout.
        if (searchEntity.province_type == 0)
            mWeiciNumber.setText("本专业");

        weiciList = new ArrayList<>();
        adapter = new BaseListAdapter<ProfessionalWeiCiEntity>(getActivity(), weiciList, R.layout.item_professional_all_weici) {
            @Override
            public void convert(ViewHolder holder, ProfessionalWeiCiEntity entity) {
                holder.setText(R.id.weici_item_name, entity.Professional);
                // Trims a trailing ".0", so a score that prints as 85.0 shows as 85, while 85.5
                // stays unchanged.
                String score = entity.Score + "";
                if (score.endsWith(".0"))
                    score = score.substring(0, score.length() - 2);
                // IsDiff picks the highlight color for the score, and every other row uses main
                // blue.
                if (entity.IsDiff)
                    holder.setTextColorRes(R.id.weici_item_score, R.color.color_ff5f3f);
                else
                    holder.setTextColorRes(R.id.weici_item_score, R.color.main_blue);
                holder.setText(R.id.weici_item_score, score);
                holder.setText(R.id.weici_item_ordcer, entity.WeiCi + "");
                holder.setText(R.id.weici_item_number, entity.WeiCiLuQU + "");
            }
        };

        mListView.setAdapter(adapter);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The style is set before super.onCreate so it is in place before the dialog is built and
        // its title area is dropped.
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        super.onCreate(savedInstanceState);

    }

    /**
     * Kept so that onDestroy can cancel a request still in flight.
     */
    private Callback.Cancelable requestHandle;

    /**
     * A failed request, or a response whose List is null, leaves the list empty. Rows are
     * appended, not replaced, so each call adds to what is shown.
     */
    void loadWeiciList(BaokaoSearchEntity searchEntity) {
        requestHandle = new ApplyActionImpl(getActivity()).getProfessionalList(searchEntity,
                new DataApiCallback(getActivity()) {

                    @Override
                    public void onResult(boolean success, int code, String json, String... str) {
                        if (success) {
                            ProfessionalWeiciRsp list = JsonUtils.parseObject(json, ProfessionalWeiciRsp.class);
                            if (list.List != null && weiciList != null) {
                                weiciList.addAll(list.List);
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }
                });

    }

    void updateTitle() {
        // The title is schoolName, a space and Professional, followed by the year, the province
        // from the account settings and a suffix chosen by bz.
        StringBuilder s = new StringBuilder(searchEntity.schoolName).append(" ");
        s.append(searchEntity.Professional);
        // ss copies the prefix before the rest is appended, so its length marks where the blue
        // span ends. For school "A" and professional "B", "A B" has length 3, so characters 0 to 3
        // are colored.
        StringBuilder ss = new StringBuilder(s);

        s.append("专业").append(searchEntity.year).append("年在").append(CommonHelper.getProvinceName(getResources(), AccountPrefs.getProvinceId(getActivity()))).append("省");
        // bz equal to "b" in any letter case picks the first suffix, and any other value,
        // including null, picks the second.
        if ("b".equalsIgnoreCase(searchEntity.bz))
            s.append("本科");
        else
            s.append("专科");
        s.append("的全部录取位次");

        SpannableStringBuilder builder = new SpannableStringBuilder(s.toString());
        ForegroundColorSpan sp = new ForegroundColorSpan(getResources().getColor(R.color.main_blue));
        builder.setSpan(sp, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mMajorTitle.setText(builder);
    }

    @Override
    public void onDestroy() {
        // Cancelling only a live handle avoids a second cancel on a request that has already been
        // cancelled.
        if (requestHandle != null && !requestHandle.isCancelled())
            requestHandle.cancel();

        super.onDestroy();
    }
}

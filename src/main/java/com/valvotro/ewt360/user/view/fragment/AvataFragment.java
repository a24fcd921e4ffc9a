/*
 * Shows a grid of twenty avatar images, preselects the one whose name arrives in the "AVATAID"
 * argument, and reports the final choice over EventBus when the fragment is destroyed.
 * onCreateView inflates and binds the grid before onViewCreated fills it, builds the id-to-name
 * map and installs the click listener. A tap stores the tapped item in avatarId and finishes the
 * host activity. Finishing the activity destroys the fragment, and onDestroy then posts the id
 * under "AVATARES" and its name under "AVATAID".
 */
package com.valvotro.ewt360.user.view.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valvotro.commom.base.BaseFragment;
import com.valvotro.ewt360.user.R;
import com.valvotro.ewt360.user.R2;
import com.valvotro.ewt360.user.view.adapter.CheckImageAdapter;
import com.valvotro.moses.annotation.AliasName;

import org.simple.eventbus.EventBus;

/**
 * 头像选择的页面
 */
@AliasName(value = "user_avata_page")
public class AvataFragment extends BaseFragment {

    @BindView(R2.id.gridView)
    GridView mGridView;

    /**
     * Chosen avatar key. It is seeded with the preselected entry, so onDestroy has a value to post
     * even if the user never taps.
     */
    private Integer avatarId;
    /**
     * Maps each image resource id to its name, so onDestroy can turn avatarId back into the name
     * string it posts.
     */
    private SparseArray<String> avatarNames;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_gridview, container, false);
        mUnBinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //设置gridview的图片
        int[] avatares = {R.mipmap.p1, R.mipmap.p2, R.mipmap.p3, R.mipmap.p4, R.mipmap.p5,
                R.mipmap.p6, R.mipmap.p7, R.mipmap.p8, R.mipmap.p9, R.mipmap.p10,
                R.mipmap.p11, R.mipmap.p12, R.mipmap.p13, R.mipmap.p14, R.mipmap.p15,
                R.mipmap.p16, R.mipmap.p17, R.mipmap.p18, R.mipmap.p19, R.mipmap.p20};
        // This local shadows the field and runs parallel to avatares by index, so both arrays must
        // keep the same length and order.
        String[] avatarNames = {"p1", "p2", "p3", "p4", "p5", "p6", "p7", "p8", "p9", "p10", "p11", "p12", "p13", "p14", "p15", "p16", "p17", "p18", "p19", "p20"};
        this.avatarNames = new SparseArray();
        for (int i = 0; i < avatares.length; i++) {
            this.avatarNames.put(avatares[i], avatarNames[i]);
        }
        final CheckImageAdapter adapter = new CheckImageAdapter(avatares);
        mGridView.setAdapter(adapter);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                adapter.setSelectedPosition(position);
                // The item is cast to Integer and later used as the key into avatarNames, so the
                // adapter's items must be the same ids that were put into the map.
                avatarId = (Integer) parent.getItemAtPosition(position);
                getActivity().finish();

            }
        });
        // The fragment must be created with arguments, because getArguments() is dereferenced
        // directly here.
        String avatar_id = getArguments().getString("AVATAID");
        // A missing or empty name falls back to the first entry, "p1".
        avatar_id = TextUtils.isEmpty(avatar_id) ? avatarNames[0] : avatar_id;
        int i = 0;
        for (String str : avatarNames) {
            if (str.equals(avatar_id)) break;
            i++;
        }
        // A name that matches nothing, such as "p99", runs the loop to 20, and it is reset here to
        // index 0. A match such as "p3" stops the loop at i = 2.
        if (i == avatarNames.length) i = 0;
        adapter.setSelectedPosition(i);
        this.avatarId = avatares[i];
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The id is posted first and then its name, which comes from the map filled in
        // onViewCreated.
        EventBus.getDefault().post(avatarId, "AVATARES");
        EventBus.getDefault().post(avatarNames.get(avatarId), "AVATAID");
    }
}

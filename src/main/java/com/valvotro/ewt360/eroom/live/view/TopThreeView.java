/*
 * Holds three ranked banner items from the layout. initView fixes their ranks to 1, 2 and 3, and
 * showRankName sets the name on the matching item and shows it for a limited time.
 */
package com.valvotro.ewt360.eroom.live.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valvotro.ewt360.eroom.R;
import com.valvotro.ewt360.eroom.R2;

public class TopThreeView extends RelativeLayout {
    @BindView(R2.id.top_1)
    TopThreeViewItem mTop1;
    @BindView(R2.id.top_2)
    TopThreeViewItem mTop2;
    @BindView(R2.id.top_3)
    TopThreeViewItem mTop3;

    public TopThreeView(Context context) {
        super(context);
        initView(context);
    }

    public TopThreeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        View view = View.inflate(context, R.layout.eroom_view_top_three, this);
        ButterKnife.bind(this, view);

        // Setting the rank also fills in each banner's message and cup image, using the default
        // name until showRankName supplies one.
        mTop1.setRank(1);
        mTop2.setRank(2);
        mTop3.setRank(3);
    }

    public void showRankName(int rank, String name) {
        // Ranks outside 1..3 are ignored.
        switch (rank) {
            case 1:
                mTop1.setName(name);
                mTop1.showTemporarily();
                break;

            case 2:
                mTop2.setName(name);
                mTop2.showTemporarily();
                break;

            case 3:
                mTop3.setName(name);
                mTop3.showTemporarily();
                break;
        }
    }
}

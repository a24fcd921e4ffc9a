/*
 * Shows one of two lists for a single id, chosen by two selector images, by swapping a
 * ColumnOrProgramListFragment built with mode 1 or mode 2 into the fl_column_list container. The
 * id and title come from the "tpid" and "tpname" extras, with a built-in default when both are
 * missing. The id is reported through getExtras under "sourse_id", and the back view finishes the
 * screen.
 */
package com.valvotro.ewt360.fm.view.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.valvotro.ewt360.fm.R;
import com.valvotro.ewt360.fm.R2;
import com.valvotro.ewt360.fm.view.fragment.ColumnOrProgramListFragment;
import com.valvotro.moses.annotation.AliasName;
import com.valvotro.moses.ExtraProvider;

import java.util.HashMap;
import java.util.List;

@AliasName("fm_column_list")
@Route(path = "/fm/open_list")
public class AllColumnListActivity extends FmBaseActivity implements ExtraProvider {

    @BindView(R2.id.redesigned_fm_img_column_select)
    ImageView mColumnSelectImageView;
    @BindView(R2.id.redesigned_fm_img_program_select)
    ImageView mProgramSelectImageView;
    @BindView(R2.id.redesigned_fm_tv_title)
    TextView mTitleTextView;

    private ColumnOrProgramListFragment currentFragment;
    @Autowired(name = "tpid")
    int tpId;
    @Autowired(name = "tpname")
    String tpName;

    /**
     * The new-task flag lets a non-Activity context, such as the application context, launch this
     * screen.
     */
    public static void start(Context context,int tpId,String tpName) {
        Intent intent = new Intent(context,AllColumnListActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("tpid",tpId);
        intent.putExtra("tpname",tpName);
        context.startActivity(intent);
    }

    @Override
    protected int getLayout() {
        return R.layout.fm_activity_all_column_list;
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void initEventAndData() {
        initPlayButton();
        loadArguments();
    }

    /**
     * Reads the extras again, so these values replace the injected ones, and a missing "tpid"
     * becomes 0.
     */
    private void loadArguments() {
        Intent intent = getIntent();
        if (intent != null) {
            tpId = intent.getIntExtra("tpid",0);
            tpName = intent.getStringExtra("tpname");
        }
        // Defaults apply only when both values are absent. No extras gives id 1 with the fixed
        // title, while tpid=0 with a name keeps 0.
        if (tpId == 0 && TextUtils.isEmpty(tpName)) {
            tpId = 1;
            tpName = "心晴FM";
        }
        mTitleTextView.setText(tpName);
        showColumnList();
    }

    private void showColumnList() {
        mColumnSelectImageView.setSelected(true);
        mProgramSelectImageView.setSelected(false);
        // A fresh fragment is built on every selection, so its mode and id always match the
        // current choice.
        currentFragment = ColumnOrProgramListFragment.newInstance(1,tpId);
        switchFragment(currentFragment);
    }

    private void showProgramList() {
        mColumnSelectImageView.setSelected(false);
        mProgramSelectImageView.setSelected(true);
        currentFragment = ColumnOrProgramListFragment.newInstance(2,tpId);
        switchFragment(currentFragment);
    }

    /**
     * Hides every fragment the manager holds, then shows or adds the given one. Because callers
     * pass new instances, the add branch normally runs and earlier fragments stay in the manager,
     * hidden.
     */
    private void switchFragment(Fragment fragment) {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (Fragment f : fragments) {
            transaction.hide(f);
        }
        if (fragment.isAdded()) {
            transaction.show(fragment).commit();
        }else{
            transaction.add(R.id.fl_column_list,fragment).commit();
        }
    }

    @OnClick({R2.id.redesigned_fm_img_column_select, R2.id.redesigned_fm_img_program_select, R2.id.redesigned_fm_title_back})
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.redesigned_fm_img_column_select) {
            showColumnList();
        } else if (id == R.id.redesigned_fm_img_program_select) {
            showProgramList();
        } else if (id == R.id.redesigned_fm_title_back) {
            finish();
        }
    }



    @Override
    public void showLoading(String msg) {

    }

    @Override
    public void showError(int code, String msg) {

    }

    @Override
    public HashMap<String, Object> getExtras() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("sourse_id",tpId);
        return map;

    }
}

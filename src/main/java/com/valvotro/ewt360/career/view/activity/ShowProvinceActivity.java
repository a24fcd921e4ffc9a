/*
 * Lets the user pick a province from a list handed in through the intent and returns the choice to
 * the caller. start launches it for a result with request code 0; onCreate sets the layout, binds
 * the views and runs initViews, which reads the list, shows the user's current province and fills
 * the list. A tap reported by ProvinceAdapter through onClick returns the name with RESULT_OK,
 * while leaving by the toolbar navigation returns no data.
 */
package com.valvotro.ewt360.career.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valvotro.ewt360.R;
import com.valvotro.ewt360.career.model.ProvinceListEntity;
import com.valvotro.ewt360.career.view.adapter.ProvinceAdapter;

public class ShowProvinceActivity extends AppCompatActivity implements ProvinceAdapter.ProvinceClickListener {

  @BindView(R.id.toolbar)
  Toolbar toolbar;
  @BindView(R.id.tv_province_current)
  TextView tvProvinceCurrent;
  @BindView(R.id.recycleView)
  RecyclerView recycleView;

  private ProvinceListEntity provinceList;
  private ProvinceAdapter adapter;

  /**
   * The caller gets the answer in its onActivityResult under request code 0; provinceList travels
   * as a Serializable extra.
   */
  public static void start(Activity activity, ProvinceListEntity provinceList) {
      Intent intent = new Intent(activity,ShowProvinceActivity.class);
      intent.putExtra("provinceList",provinceList);
      activity.startActivityForResult(intent,0);
  }


  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(com.valvotro.ewt360.career.R.layout.career_activity_show_province);
    ButterKnife.bind(this);
    initViews();
  }

  private void initViews() {
    toolbar.setTitle("");
    toolbar.setNavigationOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });

    provinceList = (ProvinceListEntity) getIntent().getSerializableExtra("provinceList");
    // With no extra the list stays empty and the label keeps its layout text; a present list needs
    // a non-null userProvince or the name lookup throws.
    if (provinceList != null){
      tvProvinceCurrent.setText(provinceList.userProvince.name);
      adapter = new ProvinceAdapter(provinceList);
      adapter.setListener(this);
      recycleView.setLayoutManager(new LinearLayoutManager(this));
      recycleView.setAdapter(adapter);
    }
  }

  @Override
  public void onClick(String selectProvince) {
      Intent intent = new Intent();
      // The caller must read the chosen name under the "province" key.
      intent.putExtra("province", selectProvince);
      setResult(RESULT_OK, intent);
      finish();
  }
}

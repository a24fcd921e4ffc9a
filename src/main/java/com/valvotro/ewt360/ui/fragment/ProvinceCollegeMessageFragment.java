/*
 * Province picker list built from a fixed header, a location row at index 1, an "all" header and
 * one row per college_province entry. onViewCreated builds the rows and starts an IP location
 * request, whose result replaces row 1 through applyLocation. Tapping a row stores its text in
 * selectedProvince and finishes the activity, and onDestroy then posts that text on EventBus under
 * "PROVINCE".
 */
package com.valvotro.ewt360.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.valvotro.base.BaseFragment;
import com.valvotro.ewt360.R;
import com.valvotro.ewt360.ui.adapter.PinnedSectionAdapter;
import com.valvotro.ewt360.ui.widget.PinnedSectionListView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 省份选择
 */
public class ProvinceCollegeMessageFragment extends BaseFragment {

	@ViewInject(R.id.listView)
	PinnedSectionListView listView;

	private ArrayList<PinnedSectionAdapter.SectionItem> items;
	private PinnedSectionAdapter adapter;
	private String selectedProvince;
	/**
	 * Set to true only when the location lookup matched a province. It gates clicks on row 1.
	 */
	private boolean locationMatched;

	/**
	 * A location matches when it contains an entry of R.array.province or an entry contains it. A
	 * null or empty location never matches and shows the failure text. Row 1 is replaced in place,
	 * and its index is fixed by the order of adds in onViewCreated.
	 */
	private void applyLocation(String location) {

		if (getActivity() == null)
			return;

		String[] province = getResources().getStringArray(R.array.province);

		boolean matched = false;

		if (!TextUtils.isEmpty(location)) {
			for (String p : province) {
				if (location.contains(p) || p.contains(location)) {
					matched = true;
					break;
				}
			}
		}

		// 类型: 0 为普通项, 1 为分组标题
		if (matched) {
			locationMatched = true;
			items.set(1, new PinnedSectionAdapter.SectionItem(0, location));
		} else {
			items.set(1, new PinnedSectionAdapter.SectionItem(0, getString(R.string.auto_loction_fail)));
		}

		adapter.notifyDataSetChanged();
	}

	private void requestLocation() {

		RequestParams params = new RequestParams("http://int.dpool.sina.com.cn/iplookup/iplookup.php?format=json");

		// A JSON error leaves province null, so row 1 shows the failure text, the same as onError.
		x.http().get(params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String response) {
				String province = null;
				try {
					JSONObject jsonObject = new JSONObject(response);
					province = jsonObject.getString("province");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				applyLocation(province);
			}

			@Override
			public void onError(Throwable throwable, boolean b) {
				applyLocation(null);
			}

			@Override
			public void onCancelled(Callback.CancelledException cancelledException) {}

			@Override
			public void onFinished() {}
		});
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {

		View root = inflater.inflate(R.layout.fragment_pinned_section_listview, container, false);
		x.view().inject(this, root);
		return root;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The result is posted only when a row was actually chosen. Leaving without a choice posts
		// nothing.
		if (!TextUtils.isEmpty(selectedProvince)) {
			EventBus.getDefault().post(selectedProvince, "PROVINCE");
		}
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		items = new ArrayList<>();
		items.add(new PinnedSectionAdapter.SectionItem(1, getString(R.string.auto_loction)));
		items.add(new PinnedSectionAdapter.SectionItem(0, getString(R.string.auto_loction_finding)));
		items.add(new PinnedSectionAdapter.SectionItem(1, getString(R.string.all)));

		// Province rows start at index 3, after the two headers and the location row.
		for (String province : getResources().getStringArray(R.array.college_province)) {
			items.add(new PinnedSectionAdapter.SectionItem(0, province));
		}

		adapter = new PinnedSectionAdapter(items);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// 定位失败时, 定位项点击无效
				if (position == 1 && !locationMatched)
					return;

				// Rows whose text is empty are ignored, and the screen stays open.
				String text = adapter.getItemText(position);

				if (!TextUtils.isEmpty(text)) {
					selectedProvince = text;
					//选中结果在 onDestroy 中回传, 关闭界面
					getActivity().finish();
				}
			}
		});

		// Started only after items and adapter exist, because applyLocation writes into both.
		requestLocation();
	}
}

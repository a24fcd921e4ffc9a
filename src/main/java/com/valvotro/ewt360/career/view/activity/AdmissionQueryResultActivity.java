/*
 * Shows a paged list of schools from a historical admission query and lets the user refine it.
 * onCreate runs parseIntent, which adds one of three filter views to the container and fills the
 * shared queryEntity. loadFirstPage then asks HistoryQuLuPresenter for colleges or majors,
 * depending on batchType. The presenter answers through one of three methods:
 * showHistoryCollegeList replaces the list and adapter, showHistoryCollegeDetail appends a further
 * page, and showError reports failures. Scrolling to the end bumps queryEntity.page and loads the
 * next page, while a search from the filter view rewrites queryEntity and reloads from page one.
 */
package com.valvotro.ewt360.career.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valvotro.android.imageloader.ImageLoaderFactory;
import com.valvotro.commom.account.AccountPrefs;
import com.valvotro.commom.base.BaseHolder;
import com.valvotro.commom.base.BasePresenterActivity;
import com.valvotro.commom.protocol.ApiUrls;
import com.valvotro.commom.ui.widget.AutoLoadListView;
import com.valvotro.commom.ui.widget.LoadingFooter;
import com.valvotro.commom.ui.widget.ProgressLayout;
import com.valvotro.ewt360.R;
import com.valvotro.ewt360.career.contract.HistoryAdmissionContract;
import com.valvotro.ewt360.career.model.HistoryQuLuCollegeEntity;
import com.valvotro.ewt360.career.model.HistoryQuLuCollegeResponse;
import com.valvotro.ewt360.career.model.QueryConditionResponse;
import com.valvotro.ewt360.career.model.SchoolEntity;
import com.valvotro.ewt360.career.presenter.HistoryQuLuPresenter;
import com.valvotro.ewt360.career.view.activity.AdmissionQueryActivity.ProvinceType;
import com.valvotro.ewt360.career.view.fragment.BaseQueryFragment.QueryType;
import com.valvotro.ewt360.career.view.fragment.ProfessionDetailFragment;
import com.valvotro.ewt360.career.widget.BaseFilterView;
import com.valvotro.ewt360.career.widget.MajorFilterView;
import com.valvotro.ewt360.career.widget.NumFilterView;
import com.valvotro.ewt360.career.widget.SchoolWheelView;
import com.valvotro.ewt360.career.widget.TwoInputFilterView;
import com.valvotro.ewt360.core.router.Router;
import com.valvotro.moses.annotation.AliasName;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 历史填报学校列表
 */
@AliasName(value = "career_admission_query_result_page")
public class AdmissionQueryResultActivity extends BasePresenterActivity<HistoryQuLuPresenter> implements
		HistoryAdmissionContract.View2 {
	/**
	 * Row views of one list item, bound by Butter Knife in the constructor. getView rewrites
	 * position each time the row is reused, so the icon click opens the link of the school the row
	 * shows now.
	 */
	class Holder extends BaseHolder {
		@BindView(R.id.admission_query_result_root)
		View root;
		@BindView(R.id.admission_query_result_icon)
		ImageView schoolIconIV;
		@BindView(R.id.admission_query_result_name)
		TextView schoolNameTV;
		@BindView(R.id.admission_query_result_batch)
		TextView piciTV;
		@BindView(R.id.chaofen_num_tv)
		TextView chaofentv;
		@BindView(R.id.chaofen_tv)
		TextView chaofentvtitle;
		@BindView(R.id.admission_query_result_specialty_count)
		TextView specialtyCountTV;
		@BindView(R.id.admission_query_result_submit_line)
		TextView submitLineTV;
		@BindView(R.id.admission_query_result_submit_rank)
		TextView submitRankTV;
		public int position;

		public Holder(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);
			schoolIconIV.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Reads the activity's schools field, which is the same list object the
					// adapter holds, so rows from appended pages are found by their stored
					// position.
					SchoolEntity schoolEntity = schools.get(position);
					Router.getInstance().build("/web/open_webview").withString("url",schoolEntity.collegeurl).navigation();
				}
			});
		}
	}

	/**
	 * Undergraduate rows show a count of qualifying majors and open a detail screen on click;
	 * Specialty rows show the chaofen value instead and ignore item clicks.
	 */
	public enum  BatchType{Undergraduate, Specialty}

	@BindView(R.id.listView)
	AutoLoadListView mListView;
	@BindView(R.id.progress_layout)
	ProgressLayout mProgressLayout;
	@BindView(R.id.fragment_container)
	FrameLayout mFrameLayout;
	/**
	 * Never changes in this class; it is the page a new search restarts from, while
	 * queryEntity.page carries the current page.
	 */
	private int page =1;
	/**
	 * Shared by the adapter and the Holder click; showHistoryCollegeList replaces it and
	 * showHistoryCollegeDetail appends to it.
	 */
	private ArrayList<SchoolEntity> schools = new ArrayList<SchoolEntity>();
	int diffFlag;
	private BaseFilterView filterView;
	QueryType queryType;
	ProvinceType provinceType;
	int kemuLevel;
	/**
	 * One request object is sent to the presenter for every load; parseIntent, fillQueryEntity,
	 * applySearchCondition and the paging listener all edit it in place.
	 */
	HistoryQuLuCollegeEntity queryEntity;
	private BatchType batchType;
	SchoolAdapter adapter;
	Map<Integer, String> idNameMap;


	@Override
	protected int getLayout() {
		return R.layout.career_fragment_query_result;
	}

	@Override
	protected void initPresenter() {
		mPresenter = new HistoryQuLuPresenter();
	}

	@Override
	protected void initEventAndData() {


	}

	@Override
	public void onResume() {
		super.onResume();

	}

	@Override
	public void onPause() {
		super.onPause();

	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		idNameMap = new HashMap<Integer, String>();
		queryEntity=new HistoryQuLuCollegeEntity();
		mListView.setOnLoadNextListener(new AutoLoadListView.LoadNextListener() {
			@Override
			public void onLoadNext() {
				// Advances the page before asking for it; showError undoes the step if that page
				// fails, so page 3 falls back to 2.
				queryEntity.page++;
				loadNextPage();
			}
		});

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
				// Negative positions are ignored. Only Undergraduate results open the per-school
				// detail, and they pass the current query terms along with the school's IDs.
				if (position < 0) return;
				if (batchType == BatchType.Undergraduate) {
					SchoolEntity school = adapter.getSchool(position);
					Bundle bundle = new Bundle();
					bundle.putInt("BUNDLE_YEAR", queryEntity.year);
					bundle.putInt("BUNDLE_PICI", school.pici);
					bundle.putInt("BUNDLE_SCHOOL_ID", school.schoolid);
					bundle.putInt("BUNDLE_QUERY_TYPE", queryEntity.querytype);
					bundle.putString("BUNDLE_QUERY_CONTENT", queryEntity.querycontent);
					bundle.putString("BUNDLE_PROFESSION_TYPE", queryEntity.professiontype);
					bundle.putInt("BUNDLE_QUERY_PICI", queryEntity.pici);
					bundle.putInt("BUNDLE_QUERY_ISDIFF", 1);
					bundle.putInt("BUNDLE_QUERY_COLLEGE_ID", school.collegeId);
					bundle.putString("BUNDLE_SCHOOL_NAME", school.schoolname);
					bundle. putInt("BUNDLE_PROVINCE_TYPE",provinceType.getCode());
					UniversalActivity.start(AdmissionQueryResultActivity.this, school.schoolname, ProfessionDetailFragment
							.class.getName(), bundle);
				}
			}
		});

		// parseIntent must run before loadFirstPage, which picks the presenter call from the
		// batchType that parseIntent sets.
		parseIntent();
		loadFirstPage();
	}

	private void parseIntent() {

		Intent intent = getIntent();

		QueryConditionResponse conditionResponse = intent.getParcelableExtra("yearPici");
		// Without the year and batch data nothing else is read, so batchType, queryType and the
		// query fields keep their defaults.
		if(conditionResponse==null){
			return;
		}
		String batch = intent.getStringExtra("batch");
		if (batch != null) {
			// The extra must match an enum constant name exactly, such as Undergraduate; any other
			// text makes valueOf throw IllegalArgumentException.
			batchType = BatchType.valueOf(batch);
		} else {
			batchType = BatchType.Undergraduate;
		}

		// These two extras are indices into conditionResponse.list and its picilist, not the year
		// and batch values themselves; fillQueryEntity's call below resolves them.
		int year = intent.getIntExtra("selectYear", 0);
		int pici = intent.getIntExtra("selectPici", 0);
		String method = null;
		provinceType= ProvinceType.fromCode(intent.getIntExtra("queryProvince",1));
		diffFlag = 0;
		queryType = QueryType.fromCode(intent.getIntExtra("type", 1));
		// Query types with a single input pass string1 as the query content to a number filter.
		if (queryType.equals(QueryType.UNIVERSITY_SCORE_RANK) || queryType.equals(QueryType
				.SPECIALTY_MIN_SCORE_RANK) || queryType.equals(QueryType.SPECIALTY_AVG_SCORE_RANK) || queryType
				.equals(QueryType.SPECIALTY) || queryType.equals(QueryType.SCORE) || queryType.equals(QueryType
				.SCORE_RANK) || queryType.equals(QueryType.UNIVERSITY_SCORE)) {

			method = intent.getStringExtra("string1");
			showNumFilter(year, pici, method, conditionResponse);

		} else if (queryType.equals(QueryType.OVER_ADMISSION) || queryType.equals(QueryType.RANK_SECTION)) {

			String string1 = intent.getStringExtra("string1");
			String string2 = intent.getStringExtra("string2");
			// Two-input types join both values with a comma, so 500 and 600 become 500,600;
			// string1 must not be null here.
			method = string1.concat(",").concat(string2);
			showTwoInputFilter(year, pici, method, conditionResponse);

		} else if (queryType.equals(QueryType.UNIVERSITY_SPECIALTY)) {

			int selectProvince = intent.getIntExtra("selectProvince", 0);
			ArrayList<String> schools = intent.getStringArrayListExtra("schools");
			int selectSchool = intent.getIntExtra("selectSchool", 0);
			ArrayList<String> specialtys = intent.getStringArrayListExtra("specialtys");
			int selectSpecialty = intent.getIntExtra("selectSpecialty", 0);

			// If either list is missing or empty, no filter is added and method stays null; the
			// selected indices must lie inside the lists.
			if (schools != null && schools.size() > 0 && specialtys != null && specialtys.size() > 0) {
				String s1 = schools.get(selectSchool);
				String s2 = specialtys.get(selectSpecialty);
				method = s1 + "," + s2;
				showMajorFilter(year, pici, method, conditionResponse, schools, specialtys, selectProvince,
								selectSchool, selectSpecialty);
			}

		} else if (queryType.equals(QueryType.UNIVERSITY_NAME)) {
			int selectProvince = intent.getIntExtra("selectProvince", 0);
			ArrayList<String> schools = intent.getStringArrayListExtra("schools");
			int selectSchool = intent.getIntExtra("selectSchool", 0);
			if (schools != null && schools.size() > 0) {
				// Name-only queries reuse the school list and the selected index for both wheel
				// columns.
				method = schools.get(selectSchool);
				showMajorFilter(year, pici, method, conditionResponse, schools, schools, selectProvince,
								selectSchool, selectSchool);
			}
		}

		kemuLevel = intent.getIntExtra("kemulevel", -1);
		// Turns the selected indices into real values: with year index 0 and pici index 1, the
		// query gets list.get(0).year and that entry's picilist.get(1).pici.
		fillQueryEntity(page, conditionResponse.list.get(year).year, conditionResponse.list.get(year).picilist.get
				(pici).pici, method);
	}


	private void showNumFilter(final int year, final int pici, final String method,
							   QueryConditionResponse conditionResponse) {
		NumFilterView filterView = new NumFilterView(this);
		// Kept in the shared filterView field so onBackPressed can collapse whichever filter type
		// is showing.
		this.filterView = filterView;
		filterView.setQueryType(queryType);
		filterView.bind(year, pici, method, diffFlag, conditionResponse, provinceType);
		filterView.setSearchCallBack(new BaseFilterView.SearchCallback() {
			@Override
			public void onSearch(String year, String pici, String method, String schoolType,
								 String schoolCategory, String majorCategory, int diffFlag) {
				applySearchCondition(year, pici, method, schoolType, schoolCategory, majorCategory, diffFlag);
			}
		});
		filterView.setBatch(batchType);
		mFrameLayout.addView(filterView);
	}

	private void applySearchCondition(String year, String pici, String method, String schoolType,
									  String schoolCategory, String majorCategory, int diffFlag) {

		// The callback strings must be decimal integers, or parseInt throws NumberFormatException;
		// schoolType fills collegeprovince and schoolCategory fills yuanxiaoleixing.
		queryEntity.year=Integer.parseInt(year);
		queryEntity.pici=Integer.parseInt(pici);
		queryEntity.querycontent=method;
		queryEntity.yuanxiaoleixing=schoolCategory;
		queryEntity.collegeprovince=schoolType;
		queryEntity.professiontype=majorCategory;
		queryEntity.isdiff=diffFlag;
		// Resets to the page field, which is 1, so a changed search starts again from the first
		// page rather than the page reached by scrolling.
		queryEntity.page=page;
		loadFirstPage();
	}

	@Override
	public void onBackPressed() {
		// Back first collapses an open filter panel, and only leaves the screen when no panel is
		// expanded.
		if (filterView != null && filterView.isExpanded()) {
			filterView.hidePanel();
		} else {
			super.onBackPressed();
		}
	}


	private void showTwoInputFilter(final int year, final int pici, final String method, QueryConditionResponse
			conditionResponse) {
		TwoInputFilterView filterView = new TwoInputFilterView(this);
		this.filterView = filterView;
		filterView.setQueryType(queryType);
		filterView.bind(year, pici, method, diffFlag, conditionResponse, provinceType);
		filterView.setSearchCallBack(new BaseFilterView.SearchCallback() {
			@Override
			public void onSearch(String year, String pici, String method, String schoolType,
								 String schoolCategory, String majorCategory, int diffFlag) {
				applySearchCondition(year, pici, method, schoolType, schoolCategory, majorCategory, diffFlag);
			}
		});
		filterView.setBatch(batchType);
		mFrameLayout.addView(filterView);
	}

	private void showMajorFilter(final int year, final int pici, final String method,
								 QueryConditionResponse conditionResponse,
								 ArrayList<String> schools, ArrayList<String>
										 schoolIds, int selectProvince, int selectSchool, int selectSpecialty) {

		MajorFilterView filterView = new MajorFilterView(this);
		this.filterView = filterView;
		filterView.setWheelData(schools, schoolIds);
		filterView.setQueryType(queryType);

		// Specialty batches show only the school column of the wheel.
		if (batchType == BatchType.Specialty) {
			filterView.setMajorFilterType(SchoolWheelView.TYPE_SCHOOL_ONLY);
		}

		filterView.setSearchCallBack(new BaseFilterView.SearchCallback() {
			@Override
			public void onSearch(String year, String pici, String method, String schoolType,
								 String schoolCategory, String majorCategory, int diffFlag) {
				applySearchCondition(year, pici, method, schoolType, schoolCategory, majorCategory, diffFlag);
			}
		});

		filterView.bind(year, pici, method, diffFlag, conditionResponse, provinceType);
		filterView.setSelection(selectProvince, selectSchool, selectSpecialty);
		filterView.hideFilterView();
		filterView.setBatch(batchType);
		mFrameLayout.addView(filterView);
	}


	void fillQueryEntity(int page, int year,int pici,String method){
		// getWl values "1" and "2" map to w and l; any other value leaves wl as it was.
		if (AccountPrefs.getWl(this).equals("1")) {
			queryEntity.wl = "w";
		} else if (AccountPrefs.getWl(this).equals("2")) {
			queryEntity.wl = "l";
		}
		queryEntity.year=year;
		queryEntity.pici=pici;
		queryEntity.querytype =queryType.getCode();
		queryEntity.querycontent=method;
		queryEntity.isdiff=diffFlag;
		queryEntity.kemulevel=kemuLevel;
		// From parseIntent this is the page field, so the first request asks for page 1.
		queryEntity.page=page;
	}

	public void loadFirstPage() {
		// Covers the screen with the loading view; loadNextPage skips this and leaves the list
		// visible.
		showLoading("");
		if (batchType == BatchType.Undergraduate) {
			mPresenter.loadHistoryColleges(queryEntity);
		} else {
			mPresenter.loadHistoryMajors(queryEntity);
		}
	}

	public void loadNextPage() {
		if (batchType == BatchType.Undergraduate) {
			mPresenter.loadMoreHistoryColleges(queryEntity);
		} else {
			mPresenter.loadMoreHistoryMajors(queryEntity);
		}
	}


	@Override
	public void showLoading( String msg) {
		mProgressLayout.showLoading();
	}

	@Override
	public void showError(int code, String msg) {
		// Code 112 marks an empty result, which showHistoryCollegeList also sends for an empty
		// list; it shows a fixed message whose click does nothing.
		if (code == 112) {
			mProgressLayout.showErrorWithImage(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			}, R.mipmap.search_no_icon, "系统检索不到您所查的相关信息。查询条件\n可能存在误差，请修改再试", false);
		} else {
			// A failed first page offers a full-screen retry. A failed later page rolls back the
			// page that the scroll listener added and resets the footer to Idle, so the next
			// scroll to the end asks again.
			if (queryEntity.page == 1) {
				mProgressLayout.showError(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						loadFirstPage();
					}
				});
			} else {
				queryEntity.page--;
				mListView.setState(LoadingFooter.FooterState.Idle);
			}
		}
	}


	@Override
	public void showHistoryCollegeList(HistoryQuLuCollegeResponse collegeResponse) {
		mProgressLayout.showContent();
		// Replaces the list rather than appending, so a new search discards earlier pages; the
		// adapter is rebuilt on this same list object.
		schools = collegeResponse.list;
		if (schools.size() == 0) {
			showError(112, "");
		} else {
			// Fewer than 20 rows is taken as the last page: 13 rows set the footer to TheEnd,
			// while exactly 20 leave it Idle for the next page.
			if (schools.size() < 20) {
				mListView.setState(LoadingFooter.FooterState.TheEnd);
			} else {
				mListView.setState(LoadingFooter.FooterState.Idle);
			}
			adapter = new SchoolAdapter(this, schools);
			mListView.setAdapter(adapter);
			mListView.setSelector(R.color.transparent);
		}
	}

	@Override
	public void showHistoryCollegeDetail(HistoryQuLuCollegeResponse collegeResponse) {
		// The same 20-row rule as for the first page; a full page of 20 keeps paging open.
		if (collegeResponse.list. size() < 20) {
			mListView.setState(LoadingFooter.FooterState.TheEnd);
		} else {
			mListView.setState(LoadingFooter.FooterState.Idle);
		}
		// Appends to the list the adapter already holds, so notifyDataSetChanged is enough; this
		// needs the adapter made by showHistoryCollegeList.
		schools.addAll(collegeResponse.list);
		adapter.notifyDataSetChanged();
	}


	/**
	 * Adapter over the list it is given; getView reuses recycled rows through the Holder stored as
	 * the view tag.
	 */
	class SchoolAdapter extends BaseAdapter {
		Context context;
		ArrayList<SchoolEntity> schools;

		public SchoolAdapter(Context context, ArrayList<SchoolEntity> schools) {
			this.context = context;
			this.schools = schools;
		}

		@Override
		public int getCount() {
			return schools == null ? 0 : schools.size();
		}

		public SchoolEntity getSchool(int position) {
			return schools.get(position);
		}

		@Override
		public Object getItem(int position) {
			return getSchool(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final SchoolEntity school = getSchool(position);
			View view = null;
			Holder holder = null;
			// Inflates and tags a new row only when no recycled view is offered; otherwise the
			// Holder comes back from the tag.
			if (convertView == null) {
				view = View.inflate(context, R.layout.career_item_admission_query_result, null);
				holder = new Holder(view);
				view.setTag(holder);
			} else {
				view = convertView;
				holder = (Holder) view.getTag();
			}
			// Schools without an emblem path get the bundled university image; otherwise the path
			// is appended to the site URL and loaded.
			if (TextUtils.isEmpty(school.xiaohuiurl)) {
				holder.schoolIconIV.setImageResource(R.mipmap.university);
			} else {
				ImageLoaderFactory.getInstance().loadImage(mContext, ApiUrls.siteUrl() + school.xiaohuiurl,
						holder.schoolIconIV);
			}

			// Only the first row gets a top margin of 15; the else branch resets it to 0 because a
			// recycled first-row view can come back at another position.
			if (position == 0) {
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.root.getLayoutParams();
				layoutParams.topMargin = 15;
				holder.root.setLayoutParams(layoutParams);
			} else {
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.root.getLayoutParams();
				layoutParams.topMargin = 0;
				holder.root.setLayoutParams(layoutParams);
			}
			holder.position = position;
			holder.piciTV.setText(school.piciname);
			holder.schoolNameTV.setText(school.schoolname);
			// Specialty rows show the chaofen label and value and hide the major count; other rows
			// hide both and show the count followed by fixed text.
			if (batchType == BatchType.Specialty) {
				holder.chaofentvtitle.setVisibility(View.VISIBLE);
				holder.chaofentv.setVisibility(View.VISIBLE);
				holder.chaofentv.setText(school.chaofen);
				holder.specialtyCountTV.setVisibility(View.GONE);
			} else {
				holder.chaofentvtitle.setVisibility(View.GONE);
				holder.chaofentv.setVisibility(View.GONE);
				holder.specialtyCountTV.setText((school.professionalnum)+ "个符合条件的专业");
			}
			// Empty and "0" scores both show as --; the rank below follows the same rule.
			if (!TextUtils.isEmpty(school.toudangscore) && !school.toudangscore.equals("0")) {
				holder.submitLineTV.setText("" + (school.toudangscore));
			} else {
				holder.submitLineTV.setText("--");
			}
			if (!TextUtils.isEmpty(school.toudangweici) && !school.toudangweici.equals("0")) {
				holder.submitRankTV.setText("" + school.toudangweici);
			} else {
				holder.submitRankTV.setText("--");
			}
			return view;
		}
	}
}

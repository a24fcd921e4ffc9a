/*
 * Runs a paged major search and keeps the first page's result in the volunteer field, appending
 * later pages to its search list. From that first page it builds province-grouped college pickers.
 * It also marks majors as favorites or not: collectMajor and uncollectMajor send type "1" or "2"
 * through operateMajor. On success the holder's major, the cached count in SubjectIndexCache, the
 * shown count and an optional FavoriteListener are all updated. removeFavorite changes only local
 * state and sends no request. Since volunteer is set only by handleSearchResult, loading more, the
 * favorite handlers and removeFavorite all need a search to have finished first.
 */
package com.valvotro.ewt360.career.presenter;

import android.content.Context;

import com.valvotro.android.http.ErrorObserver;
import com.valvotro.commom.base.RxPresenter;
import com.valvotro.commom.utils.CommonHelper;
import com.valvotro.commom.utils.RxTransformers;
import com.valvotro.commom.utils.SignUtils;
import com.valvotro.commom.utils.ToastUtils;
import com.valvotro.ewt360.career.contract.SpecialVolunteerContract;
import com.valvotro.ewt360.career.http.ServiceFactory;
import com.valvotro.ewt360.career.http.api.CareerApi;
import com.valvotro.ewt360.career.model.College;
import com.valvotro.ewt360.career.model.Opertemajor;
import com.valvotro.ewt360.career.model.SelectSpicaltiesVolunteer;
import com.valvotro.ewt360.career.model.SelectSpicatioasMajor;
import com.valvotro.ewt360.career.presenter.cache.SubjectIndexCache;
import com.valvotro.ewt360.career.view.adapter.SelectSpecialtiesAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SelectSpecialtiesPresenter extends RxPresenter<SpecialVolunteerContract.View2> implements
	SpecialVolunteerContract.Presenter {

	private Context context;
	private CareerApi api;
	/**
	 * The next page to request: searchMajors resets it to 1 and only a successful response
	 * increments it, so a failed load-more asks for the same page again.
	 */
	private int page = 1;
	private SelectSpicaltiesVolunteer volunteer;
	/**
	 * Optional; the result handlers check it for null before calling it.
	 */
	private FavoriteListener listener;
	private SubjectIndexCache localStore;

	public SelectSpecialtiesPresenter(Context context) {
		super();
		this.context = context;
		api = ServiceFactory.getCareerService();
		localStore = new SubjectIndexCache();
	}

	public void setListener(FavoriteListener listener) {
		this.listener = listener;
	}

	/**
	 * Called after the server has confirmed the change and the holder has been updated.
	 */
	public interface FavoriteListener {

		void onMajorCollected(SelectSpicatioasMajor major);

		void onMajorUncollected(SelectSpicatioasMajor major);
	}

	public void searchMajors(String search, String groupId) {
		// The reset happens before the request because page goes into both the signature and the
		// query.
		page = 1;
		addSubscribe(
			api.queryMajor(SignUtils.signParams(search, groupId, String.valueOf(page)), search, groupId, page)
				.compose(RxTransformers.applySchedulers())
				.compose(RxTransformers.<SelectSpicaltiesVolunteer>unwrapResponse())
				.subscribeWith(new ErrorObserver<SelectSpicaltiesVolunteer>() {
					@Override
					public void onNext(SelectSpicaltiesVolunteer volunteer) {
						handleSearchResult(volunteer);
					}

					@Override
					public void onApiError(int errCode, String msg) {
						mView.showError(errCode, msg);
					}
				}));
	}

	/**
	 * Uses the current page without resetting it, so it depends on the increment made by the
	 * previous successful response.
	 */
	public void loadMoreMajors(String search, String groupId) {
		addSubscribe(
			api.queryMajor(SignUtils.signParams(search, groupId, String.valueOf(page)), search, groupId, page)
				.compose(RxTransformers.applySchedulers())
				.compose(RxTransformers.<SelectSpicaltiesVolunteer>unwrapResponse())
				.subscribeWith(new ErrorObserver<SelectSpicaltiesVolunteer>() {
					@Override
					public void onNext(SelectSpicaltiesVolunteer volunteer) {
						handleMoreResult(volunteer);
					}

					@Override
					public void onApiError(int errCode, String msg) {
						mView.showSaveFailure();
					}
				}));
	}

	public void collectMajor(final SelectSpecialtiesAdapter.SelectSpecialtiesHolder holder) {
		// Type "1" adds the favorite. A failure only shows a toast, and the holder's state is left
		// as it was.
		requestMajorFavorite("1", String.valueOf(holder.major.id), new ErrorObserver<Opertemajor>() {
			@Override
			public void onNext(Opertemajor opertemajor) {
				handleCollectResult(holder, opertemajor);
			}

			@Override
			public void onApiError(int errCode, String msg) {
				ToastUtils.showToast(context, msg);
			}
		});
	}

	public void uncollectMajor(final SelectSpecialtiesAdapter.SelectSpecialtiesHolder holder) {
		// Type "2" removes the favorite; failures are handled as in collectMajor.
		requestMajorFavorite("2", String.valueOf(holder.major.id), new ErrorObserver<Opertemajor>() {
			@Override
			public void onNext(Opertemajor opertemajor) {
				handleUncollectResult(holder, opertemajor);
			}

			@Override
			public void onApiError(int errCode, String msg) {
				ToastUtils.showToast(context, msg);
			}
		});
	}

	public void removeFavorite(SelectSpicatioasMajor major) {
		updateFavorite(false, major);
	}

	/**
	 * The signature covers majorId then type, while the request takes type then majorId.
	 */
	private void requestMajorFavorite(String type, String majorId, ErrorObserver<Opertemajor> observer) {
		addSubscribe(api.operateMajor(SignUtils.signParams(majorId, type), type, majorId)
			.compose(RxTransformers.applySchedulers())
			.compose(RxTransformers.<Opertemajor>unwrapResponse())
			.subscribeWith(observer));
	}

	void handleSearchResult(SelectSpicaltiesVolunteer volunteer) {
		// After the first page this makes page 2, ready for loadMoreMajors.
		page++;
		// Stored before buildCollegeGroups runs, because that method reads the field rather than a
		// parameter.
		this.volunteer = volunteer;
		buildCollegeGroups();
		mView.showSpecialtyVolunteer(volunteer);
		// The volunteer is shown even when the list is empty or null; the empty state is added on
		// top of it, and the count is always shown.
		if (volunteer.getSearchlist() == null || volunteer.getSearchlist().size() == 0) {
			mView.showSpecialtyEmpty();
		}
		mView.showSelectedCount(volunteer.mycollectcount);
	}

	void handleMoreResult(SelectSpicaltiesVolunteer volunteer) {
		page++;
		// New items are appended only when both lists exist; otherwise that page's items are
		// dropped, even though page has already advanced.
		if (this.volunteer.getSearchlist() != null && volunteer.getSearchlist() != null) {
			this.volunteer.getSearchlist().addAll(volunteer.getSearchlist());
		}
		// fewer than a full page means there is nothing more to load
		if (volunteer.getSearchlist() == null || volunteer.getSearchlist().size() < 15) {
			mView.showSaveSuccess();
		} else {
			mView.showSpecialtyError();
		}
	}

	void handleCollectResult(SelectSpecialtiesAdapter.SelectSpecialtiesHolder holder, Opertemajor opertemajor) {
		// The server's majorcount overrides local counting and is written to the cache, to
		// volunteer and to the view alike.
		localStore.setMajorCount(context, opertemajor.majorcount);
		holder.major.isfavorite = 1;
		holder.updateSelectState();
		volunteer.mycollectcount = opertemajor.majorcount;
		mView.showSelectedCount(volunteer.mycollectcount);
		if (listener != null) {
			listener.onMajorCollected(holder.major);
		}

	}

	void handleUncollectResult(SelectSpecialtiesAdapter.SelectSpecialtiesHolder holder, Opertemajor opertemajor) {
		// Mirrors handleCollectResult, setting isfavorite to 0 and notifying onMajorUncollected.
		localStore.setMajorCount(context, opertemajor.majorcount);
		holder.major.isfavorite = 0;
		holder.updateSelectState();
		volunteer.mycollectcount = opertemajor.majorcount;
		mView.showSelectedCount(volunteer.mycollectcount);
		if (listener != null) {
			listener.onMajorUncollected(holder.major);
		}
	}

	// groups the colleges by province, keeping the order in which provinces first appear
	private void buildCollegeGroups() {
		ArrayList<College> colleges = volunteer.getCollegewherelist();
		ArrayList<String> provinceNames = new ArrayList<>();
		Map<String, ArrayList<College>> collegeGroups = new HashMap<>();
		// Each college gets its provinceName resolved from provincecode through CommonHelper. The
		// name, not the code, is the grouping key, so codes that resolve to the same name share a
		// group.
		for (College college : colleges) {
			college.provinceName = CommonHelper.getProvinceName(context.getResources(),
				String.valueOf(college.provincecode));
			ArrayList<College> collegeNames = collegeGroups.get(college.provinceName);
			// A province is added to provinceNames only the first time it is met, and that list
			// keeps the order, since the HashMap does not.
			if (null == collegeNames) {
				provinceNames.add(college.provinceName);
				collegeNames = new ArrayList<>();
				collegeNames.add(college);
				collegeGroups.put(college.provinceName, collegeNames);
			} else {
				collegeNames.add(college);
			}
		}
		ArrayList<ArrayList<String>> collegeNames = new ArrayList<>();
		ArrayList<ArrayList<String>> collegeIds = new ArrayList<>();
		// Each name was added to the map and to provinceNames exactly once, so the sizes match.
		// The three lists passed on are parallel by index: colleges A(p1), B(p2), C(p1) give
		// provinces [p1, p2], names [[A, C], [B]] and ids to match.
		for (int i = 0; i < collegeGroups.size(); i++) {
			ArrayList<String> collegeNameChildren = new ArrayList<>();
			ArrayList<String> collegeIdChildren = new ArrayList<>();
			colleges = collegeGroups.get(provinceNames.get(i));
			for (College college : colleges) {
				collegeNameChildren.add(college.collegename);
				collegeIdChildren.add(String.valueOf(college.collegeid));
			}
			collegeNames.add(collegeNameChildren);
			collegeIds.add(collegeIdChildren);
		}
		mView.showSpecialtyOptions(provinceNames, collegeNames, collegeIds);
	}

	/**
	 * Only the first major with a matching id is changed. The count moves by one even when nothing
	 * matches, for example from 3 to 2 on removal.
	 */
	private void updateFavorite(boolean isFavorite, SelectSpicatioasMajor major) {
		for (SelectSpicatioasMajor newMajor : volunteer.getSearchlist()) {
			if (newMajor.id == major.id) {
				if (isFavorite) {
					newMajor.isfavorite = 1;
				} else {
					newMajor.isfavorite = 0;
				}
				break;
			}
		}
		if (isFavorite) {
			volunteer.mycollectcount++;
		} else {
			volunteer.mycollectcount--;
		}
		mView.showSelectedCount(volunteer.mycollectcount);
		mView.showSpecialtyError();
	}
}

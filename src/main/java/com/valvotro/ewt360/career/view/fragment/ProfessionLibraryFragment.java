/*
 * Shows all major categories as rows of up to three, each row able to expand to show its entries.
 * Once online, the presenter is asked for categories. showCategories packs them into groups of
 * three, builds the adapter, and then asks for a popup message. Clicking any of a row's three
 * parts expands that row and collapses the one clicked before it. Clicking a child opens the
 * detail screen. A disclaimer popup is shown until the user acknowledges it, and that choice is
 * stored per user id.
 */
package com.valvotro.ewt360.career.view.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.valvotro.commom.account.AccountPrefs;
import com.valvotro.commom.base.BasePresenterFragment;
import com.valvotro.commom.utils.CommonHelper;
import com.valvotro.commom.utils.SpUtils;
import com.valvotro.ewt360.career.R;
import com.valvotro.ewt360.career.contract.CaseProfessionContract;
import com.valvotro.ewt360.career.model.AllCategoryEntity;
import com.valvotro.ewt360.career.model.CaseInfoEntity;
import com.valvotro.ewt360.career.model.PopupMessage;
import com.valvotro.ewt360.career.model.ProfessionEntity;
import com.valvotro.ewt360.career.model.ProfessionInfoEntity;
import com.valvotro.ewt360.career.presenter.CategoryPresenter;
import com.valvotro.ewt360.career.view.activity.ProfessionalDetailActivity;
import com.valvotro.ewt360.career.view.adapter.ProfessionLibraryAdapter;
import com.valvotro.ewt360.career.widget.DisclaimerDialog;

import java.util.List;

public class ProfessionLibraryFragment extends BasePresenterFragment<CategoryPresenter> implements CaseProfessionContract.View2 {
    private ProfessionLibraryAdapter adapter;
    @BindView(R.id.view_no_net)
    View noNetView;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    /**
     * Index of the group clicked last. It starts at 0, so group 0 counts as selected before any
     * click; firstSelection covers that case in selectItem.
     */
    private int selectedIndex;
    private ProfessionEntity[] groups = null;
    private boolean firstSelection = true;
    /**
     * Read cursor into the category list, shared by showCategories and buildGroup. Each buildGroup
     * call advances it by three.
     */
    private int offset = 0;

    public static ProfessionLibraryFragment newInstance() {
        Bundle args = new Bundle();
        ProfessionLibraryFragment fragment = new ProfessionLibraryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initPresenter() {
        this.mPresenter = new CategoryPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.career_fragment_professional_library;
    }

    /**
     * Runs at setup and again from the no-net retry button. The online check chooses between
     * showing the no-net view and requesting categories.
     */
    @Override
    protected void initEventAndData() {
        // The list is restored first so a retry from the no-net view brings it back when online.
        this.noNetView.setVisibility(View.GONE);
        this.recyclerView.setVisibility(View.VISIBLE);
        if (!CommonHelper.isOnline(getActivity())) {
            showNoNet();
        } else {
            this.mPresenter.loadAllCategories();
        }
    }

    private void showNoNet() {
        this.recyclerView.setVisibility(View.GONE);
        this.noNetView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showLoading(String msg) {
    }

    @Override
    public void showError(int code, String msg) {
    }

    @Override
    public void showCategories(AllCategoryEntity result) {
        // The cursor and groups are reset, so a repeated response is packed from its first entry
        // again.
        this.groups = null;
        this.offset = 0;
        List<AllCategoryEntity.Parent> data = result.list;
        // When the count divides by three, every group is full. An empty list gives a zero-length
        // array.
        if (data.size() % 3 == 0) {
            this.groups = new ProfessionEntity[data.size() / 3];
            for (int i = 0; i < this.groups.length; i++) {
                this.groups[i] = buildGroup(data);
            }
        } else {
            // Otherwise one extra group holds the leftover one or two entries. Example: 7 entries
            // give 3 groups; two buildGroup calls consume entries 0 to 5, and the last group gets
            // entry 6 alone.
            this.groups = new ProfessionEntity[(data.size() / 3) + 1];
            for (int i = 0; i < this.groups.length - 1; i++) {
                this.groups[i] = buildGroup(data);
            }
            // (3 - 1) * 3 = 6 in the 7-entry example, which points at the first leftover entry.
            this.offset = (this.groups.length - 1) * 3;
            AllCategoryEntity.Parent[] children = new AllCategoryEntity.Parent[data.size() - ((this.groups.length - 1) * 3)];
            for (int i = 0; i < children.length; i++) {
                children[i] = new AllCategoryEntity.Parent();
                children[i].id = data.get(this.offset).id;
                children[i].classname = data.get(this.offset).classname;
                children[i].icon = data.get(this.offset).icon;
                children[i].imgurl = data.get(this.offset).imgurl;
                children[i].childlist = data.get(this.offset).childlist;
                this.offset++;
            }
            ProfessionEntity group = new ProfessionEntity();
            group.parents = children;
            group.isShow = false;
            this.groups[this.groups.length - 1] = group;
        }
        initAdapter();
        this.mPresenter.loadPopupMessage(String.valueOf(3), String.valueOf(5));
    }

    @Override
    public void showCaseInfo(CaseInfoEntity response) {
    }

    @Override
    public void showProfessionInfo(ProfessionInfoEntity result) {
    }

    /**
     * The acknowledgement flag is stored under the user id as its key. The disclaimer appears only
     * when the message asks for it and this user has not yet confirmed it.
     */
    @Override
    public void showCasePopup(PopupMessage message) {
        String userId = AccountPrefs.getUserId(getActivity());
        boolean hasShow = (Boolean) SpUtils.getShare(this.mContext, userId, false);
        if (message.isshow && !hasShow) {
            showDisclaimer(message.title, message.content);
        }
    }

    /**
     * Copies the next three entries from offset into new Parent objects; childlist references are
     * shared, not copied. At least three entries must remain, or List.get throws, which is why
     * showCategories uses this only for full groups.
     */
    private ProfessionEntity buildGroup(List<AllCategoryEntity.Parent> data) {
        AllCategoryEntity.Parent[] children = new AllCategoryEntity.Parent[3];
        children[0] = new AllCategoryEntity.Parent();
        children[0].id = data.get(this.offset).id;
        children[0].classname = data.get(this.offset).classname;
        children[0].icon = data.get(this.offset).icon;
        children[0].imgurl = data.get(this.offset).imgurl;
        children[0].childlist = data.get(this.offset).childlist;
        this.offset++;
        children[1] = new AllCategoryEntity.Parent();
        children[1].id = data.get(this.offset).id;
        children[1].classname = data.get(this.offset).classname;
        children[1].icon = data.get(this.offset).icon;
        children[1].imgurl = data.get(this.offset).imgurl;
        children[1].childlist = data.get(this.offset).childlist;
        this.offset++;
        children[2] = new AllCategoryEntity.Parent();
        children[2].id = data.get(this.offset).id;
        children[2].classname = data.get(this.offset).classname;
        children[2].icon = data.get(this.offset).icon;
        children[2].imgurl = data.get(this.offset).imgurl;
        children[2].childlist = data.get(this.offset).childlist;
        this.offset++;
        ProfessionEntity group = new ProfessionEntity();
        group.parents = children;
        group.isShow = false;
        return group;
    }

    /**
     * The three part clicks of a row are handled identically. Each one expands the clicked row.
     */
    private void initAdapter() {
        this.adapter = new ProfessionLibraryAdapter(getActivity(), this.groups);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        this.recyclerView.setAdapter(this.adapter);
        this.adapter.setListener(new ProfessionLibraryAdapter.LibraryListener() {
            @Override
            public void onFirstPartClick(int position) {
                // selectItem must run before selectedIndex is updated, because it reads the old
                // index to collapse that row.
                ProfessionLibraryFragment.this.selectItem(position);
                ProfessionLibraryFragment.this.selectedIndex = position;
            }

            @Override
            public void onSecondPartClick(int position) {
                ProfessionLibraryFragment.this.selectItem(position);
                ProfessionLibraryFragment.this.selectedIndex = position;
            }

            @Override
            public void onThirdPartClick(int position) {
                ProfessionLibraryFragment.this.selectItem(position);
                ProfessionLibraryFragment.this.selectedIndex = position;
            }

            @Override
            public void onChildClick(String categoryId, int parentPosition) {
                ProfessionalDetailActivity.start(ProfessionLibraryFragment.this.getActivity(), categoryId, parentPosition);
            }
        });
    }

    /**
     * Example: with nothing clicked yet, clicking row 2 collapses row 0, expands row 2 and
     * refreshes both. Clicking row 2 again changes nothing, so the row stays open.
     */
    private void selectItem(int position) {
        if (this.selectedIndex != position) {
            this.groups[this.selectedIndex].isShow = false;
            this.groups[position].isShow = true;
            this.adapter.notifyItemChanged(this.selectedIndex);
            this.adapter.notifyItemChanged(position);
        } else if (this.firstSelection && this.selectedIndex == 0) {
            this.groups[position].isShow = true;
            this.adapter.notifyItemChanged(position);
            this.firstSelection = false;
        }
    }

    /**
     * A null message shows nothing. Confirming stores true under the user id, so showCasePopup
     * skips the dialog from then on.
     */
    private void showDisclaimer(String title, String message) {
        if (message != null) {
            new DisclaimerDialog.Builder(this.mContext).setItems(getResources().getStringArray(R.array.career_voluntary_disclaimer)).setPositiveButton("我已了解", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    SpUtils.putShare(ProfessionLibraryFragment.this.mContext, AccountPrefs.getUserId(ProfessionLibraryFragment.this.mContext), true);
                    dialog.dismiss();
                }
            }).setTitle(title).setMessage(message).create().show();
        }
    }

    /**
     * The retry button reruns setup, which hides the no-net view and requests categories again if
     * the device is now online.
     */
    @OnClick({2131624172})
    public void onViewClicked() {
        initEventAndData();
    }
}

/*
 * Shows one case's detail in a RecyclerView. Row 0 is a brief with a title, an HTML introduction
 * and a circular avatar, and every later row is a profile section. The row count is the size of
 * caseInfo.pathlist, and each section row reads the pathlist entry at its own position, so entry 0
 * never appears as a section. A section's title decides which HTML field of caseInfo.info fills
 * its description and which icon sits to the left of the title.
 */
package com.valvotro.ewt360.career.view.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvotro.android.imageloader.ImageLoaderFactory;
import com.valvotro.ewt360.career.R;
import com.valvotro.ewt360.career.model.CaseInfoEntity;

public class CaseInfoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Whole case detail: pathlist drives the row count and the section titles, and info holds
     * every text shown.
     */
    private CaseInfoEntity caseInfo;

    public CaseInfoAdapter(Context context, CaseInfoEntity info) {
        this.context = context;
        this.caseInfo = info;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        View v = null;
        // View type 0 comes only from position 0 (see getItemViewType); any other type gets the
        // section layout.
        if (viewType == 0) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.career_item_case_brief, parent, false);
            viewHolder = new CaseBriefHolder(v);
        } else {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.career_item_prof_info, parent, false);
            viewHolder = new ProfInfoHolder(v);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case 0:
                // This cast relies on onCreateViewHolder having built the holder class that
                // matches the same view type.
                CaseBriefHolder briefHolder = (CaseBriefHolder) holder;
                briefHolder.title.setText(caseInfo.info.title);
                briefHolder.description.setText(Html.fromHtml(caseInfo.info.introduction));
                ImageLoaderFactory.getInstance().loadCircle(context, caseInfo.info.imgurl, briefHolder.avatar);
                break;
            case 1:
                ProfInfoHolder profInfoHolder = (ProfInfoHolder) holder;


                // Example: a pathlist of four entries gives four rows, and positions 1 to 3 read
                // entries 1 to 3 here.
                profInfoHolder.category.setText(caseInfo.pathlist.get(position).title);
                // A title outside these six cases sets only the category text; the description and
                // icon stay as the holder last showed them.
                switch (caseInfo.pathlist.get(position).title) {
                    case "TA的一天":
                        profInfoHolder.description.setText(Html.fromHtml(caseInfo.info.tasday));
                        Drawable workday = context.getResources().getDrawable(
                                R.drawable.career_icon_worker);
                        // setCompoundDrawables draws with the drawable's bounds, so the bounds are
                        // set to its minimum size first; a fresh drawable's bounds are empty.
                        workday.setBounds(0, 0, workday.getMinimumWidth(), workday.getMinimumHeight());
                        profInfoHolder.category.setCompoundDrawables(workday, null, null, null);
                        break;
                    case "知识背景":
                        profInfoHolder.description.setText(Html.fromHtml(caseInfo.info.knowledgebackground));
                        Drawable kownledgeback = context.getResources().getDrawable(
                                R.drawable.career_icon_kownledge);
                        kownledgeback.setBounds(0, 0, kownledgeback.getMinimumWidth(), kownledgeback.getMinimumHeight());
                        profInfoHolder.category.setCompoundDrawables(kownledgeback, null, null, null);
                        break;
                    case "大学课程":
                        profInfoHolder.description.setText(Html.fromHtml(caseInfo.info.universitycourses));
                        Drawable course = context.getResources().getDrawable(
                                R.drawable.career_icon_course);
                        course.setBounds(0, 0, course.getMinimumWidth(), course.getMinimumHeight());
                        profInfoHolder.category.setCompoundDrawables(course, null, null, null);
                        break;
                    case "常用工具":
                        profInfoHolder.description.setText(Html.fromHtml(caseInfo.info.commontool));
                        Drawable tool = context.getResources().getDrawable(
                                R.drawable.career_icon_tool);
                        tool.setBounds(0, 0, tool.getMinimumWidth(), tool.getMinimumHeight());
                        profInfoHolder.category.setCompoundDrawables(tool, null, null, null);
                        break;
                    case "职业技能":
                        profInfoHolder.description.setText(Html.fromHtml(caseInfo.info.skill));
                        Drawable skill = context.getResources().getDrawable(
                                R.drawable.career_icon_skill);
                        skill.setBounds(0, 0, skill.getMinimumWidth(), skill.getMinimumHeight());
                        profInfoHolder.category.setCompoundDrawables(skill, null, null, null);
                        break;
                    case "发展前景":
                        profInfoHolder.description.setText(Html.fromHtml(caseInfo.info.prospects));
                        Drawable develop = context.getResources().getDrawable(
                                R.drawable.career_icon_develop);
                        develop.setBounds(0, 0, develop.getMinimumWidth(), develop.getMinimumHeight());
                        profInfoHolder.category.setCompoundDrawables(develop, null, null, null);
                        break;
                }

                break;
        }
    }

    @Override
    public int getItemCount() {
        // No rows while no case is held; once one is held, pathlist must be non-null.
        return caseInfo == null ? 0 : caseInfo.pathlist.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is always the brief row, and every other position is a section.
        if (position == 0) {
            return 0;
        }
        return 1;
    }

    class CaseBriefHolder extends RecyclerView.ViewHolder {

        ImageView avatar;
        TextView title;
        TextView description;

        CaseBriefHolder(View v) {
            super(v);
            avatar = (ImageView) v.findViewById(R.id.iv_avatar);
            title = (TextView) v.findViewById(R.id.tv_title);
            description = (TextView) v.findViewById(R.id.tv_desc);
        }
    }

    class ProfInfoHolder extends RecyclerView.ViewHolder {

        TextView category;
        TextView description;

        ProfInfoHolder(View v) {
            super(v);
            category = (TextView) v.findViewById(R.id.tv_category);
            description = (TextView) v.findViewById(R.id.tv_desc);
        }
    }
}

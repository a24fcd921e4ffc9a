/*
 * Builds a profession detail page as a list with mixed row kinds driven by info.pathlist. Each
 * entry's title is mapped by getItemViewType to a type: 0 brief header, 1 horizontal case list, 2
 * text section, 3 horizontal environment images. onCreateViewHolder inflates the layout for that
 * type, and onBindViewHolder fills it from info.info, info.caselist or info.worklist. The two
 * nested lists get a fresh ProfessionCaseAdapter or EnvironmentImageAdapter on every bind. A case
 * tap starts CaseDetailActivity with the profession id and the case id. The number and order of
 * rows come only from pathlist.
 */
package com.valvotro.ewt360.career.view.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvotro.android.imageloader.ImageLoaderFactory;
import com.valvotro.commom.utils.DisplayUtils;
import com.valvotro.ewt360.career.R;
import com.valvotro.ewt360.career.model.ProfessionInfoEntity;
import com.valvotro.ewt360.career.view.activity.CaseDetailActivity;

import java.util.Arrays;

public class ProfessionDetailAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Used for screen width, drawable lookup, image loading and starting the case detail activity.
     */
    private Context context;
    /**
     * Holds every piece of page data; must be non-null because getItemCount reads its pathlist
     * directly.
     */
    private ProfessionInfoEntity info;

    public ProfessionDetailAdapter2(Context context, ProfessionInfoEntity info) {
        this.context = context;
        this.info = info;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        RecyclerView.ViewHolder holder;
        // Type numbers here must match those returned by getItemViewType. Any type other than 0, 1
        // or 2 gets the environment layout.
        if (type == 0) {
            View briefView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.career_item_prof_brief, viewGroup, false);
            holder = new BriefViewHolder(briefView);
        } else if (type == 1) {
            View caseView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.career_item_prof_case, viewGroup, false);
            holder = new CaseListViewHolder(caseView);
        } else if (type == 2) {
            View infoView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.career_item_prof_info, viewGroup, false);
            holder = new InfoViewHolder(infoView);
        } else {
            View environmentView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.career_item_prof_environment, viewGroup, false);
            holder = new EnvironmentViewHolder(environmentView);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {

        // The branch is chosen from getItemViewType(i) rather than the holder's class. Each cast
        // is valid because onCreateViewHolder built the holder for that same type.
        switch (getItemViewType(i)) {
            case 0:
                BriefViewHolder briefHolder = (BriefViewHolder) viewHolder;
                briefHolder.title.setText(info.info.title);
                briefHolder.desc.setText(Html.fromHtml(info.info.introduction));
                // Both dimensions are the screen width, so the picture is square. For example, a
                // 1080-pixel-wide screen gives a 1080 by 1080 image.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DisplayUtils.getScreenWidth(context), DisplayUtils.getScreenWidth(context));
                briefHolder.image.setLayoutParams(params);
                // default_error is shown while the image loads.
                ImageLoaderFactory.getInstance().loadWithPlaceholder(context, info.info.imgurl, R.drawable.default_error, briefHolder.image);
                break;
            case 1:
                CaseListViewHolder caseHolder = (CaseListViewHolder) viewHolder;
                // A new horizontal layout manager and case adapter are attached on each bind.
                // Whatever a recycled holder carried is replaced.
                LinearLayoutManager manager = new LinearLayoutManager(context);
                manager.setOrientation(LinearLayoutManager.HORIZONTAL);
                caseHolder.caseList.setLayoutManager(manager);

                final ProfessionCaseAdapter caseAdapter = new ProfessionCaseAdapter(info.caselist);
                caseHolder.caseList.setAdapter(caseAdapter);

                caseAdapter.setCaseClickListener(new ProfessionCaseAdapter.CaseClickListener() {
                    @Override
                    public void onCaseClick(String title, int caseId) {
                        // The profession id comes from info.info, while the title and case id come
                        // from the tapped case.
                        CaseDetailActivity.start(context, title, info.info.id, caseId);
                    }
                });
                break;
            case 2:
                InfoViewHolder infoHolder = (InfoViewHolder) viewHolder;
                // The same pathlist entry that chose type 2 supplies the heading text here. Its
                // title also picks which info.info field fills the body.
                infoHolder.category.setText(info.pathlist.get(i).title);
                // Covers the six titles that getItemViewType maps to type 2. Each case shows one
                // HTML field of info.info and puts a matching icon to the left of the heading.
                switch (info.pathlist.get(i).title) {
                    case "任务职责":
                        infoHolder.desc.setText(Html.fromHtml(info.info.taskresponsibility));
                        Drawable duty = context.getResources().getDrawable(R.drawable.career_icon_duty);
                        // setCompoundDrawables draws with the drawable's current bounds, so the
                        // bounds are set to its minimum width and height first. Without this the
                        // icon would have empty bounds.
                        duty.setBounds(0, 0, duty.getMinimumWidth(), duty.getMinimumHeight());
                        infoHolder.category.setCompoundDrawables(duty, null, null, null);
                        break;
                    case "知识背景":
                        infoHolder.desc.setText(Html.fromHtml(info.info.knowledgebackground));
                        Drawable kown = context.getResources().getDrawable(R.drawable.career_icon_kownledge);
                        kown.setBounds(0, 0, kown.getMinimumWidth(), kown.getMinimumHeight());
                        infoHolder.category.setCompoundDrawables(kown, null, null, null);
                        break;
                    case "大学课程":
                        infoHolder.desc.setText(Html.fromHtml(info.info.universitycourses));
                        Drawable course = context.getResources().getDrawable(R.drawable.career_icon_course);
                        course.setBounds(0, 0, course.getMinimumWidth(), course.getMinimumHeight());
                        infoHolder.category.setCompoundDrawables(course, null, null, null);
                        break;
                    case "常用工具":
                        infoHolder.desc.setText(Html.fromHtml(info.info.commontool));
                        Drawable tool = context.getResources().getDrawable(R.drawable.career_icon_tool);
                        tool.setBounds(0, 0, tool.getMinimumWidth(), tool.getMinimumHeight());
                        infoHolder.category.setCompoundDrawables(tool, null, null, null);
                        break;
                    case "职业技能":
                        infoHolder.desc.setText(Html.fromHtml(info.info.skill));
                        Drawable skill = context.getResources().getDrawable(R.drawable.career_icon_skill);
                        skill.setBounds(0, 0, skill.getMinimumWidth(), skill.getMinimumHeight());
                        infoHolder.category.setCompoundDrawables(skill, null, null, null);
                        break;
                    case "发展前景":
                        infoHolder.desc.setText(Html.fromHtml(info.info.prospects));
                        Drawable develop = context.getResources().getDrawable(R.drawable.career_icon_develop);
                        develop.setBounds(0, 0, develop.getMinimumWidth(), develop.getMinimumHeight());
                        infoHolder.category.setCompoundDrawables(develop, null, null, null);
                        break;
                }
                break;
            case 3:
                EnvironmentViewHolder envHolder = (EnvironmentViewHolder) viewHolder;
                LinearLayoutManager lm = new LinearLayoutManager(context);
                lm.setOrientation(LinearLayoutManager.HORIZONTAL);
                envHolder.recyclerView.setLayoutManager(lm);
                // worklist is an array of URL strings. Arrays.asList wraps it as a fixed-size list
                // for EnvironmentImageAdapter.
                EnvironmentImageAdapter adapter = new EnvironmentImageAdapter(context, Arrays.asList(info.worklist));
                envHolder.recyclerView.setAdapter(adapter);
                break;
        }

    }

    @Override
    public int getItemCount() {
        // An empty or null pathlist gives an empty page.
        return info.pathlist == null ? 0 : info.pathlist.size();
    }


    @Override
    public int getItemViewType(int i) {

        // Maps a section title to its row type; for example, "工作环境" gives 3 and "大学课程" gives 2. A
        // title not listed falls through to 0 and is therefore shown as a brief header.
        switch (info.pathlist.get(i).title) {
            case "职业简介":
                return 0;
            case "职业案例":
                return 1;
            case "任务职责":
                return 2;
            case "知识背景":
                return 2;
            case "大学课程":
                return 2;
            case "常用工具":
                return 2;
            case "职业技能":
                return 2;
            case "发展前景":
                return 2;
            case "工作环境":
                return 3;
        }
        return 0;
    }

    /**
     * Header row holding the square picture, the profession title and its HTML introduction.
     */
    class BriefViewHolder extends RecyclerView.ViewHolder {

        ImageView image;
        TextView title;
        TextView desc;

        BriefViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.iv_pic);
            title = (TextView) itemView.findViewById(R.id.tv_profession);
            desc = (TextView) itemView.findViewById(R.id.tv_desc);
        }

    }

    /**
     * Text section row: a heading that also carries the icon, and an HTML body.
     */
    class InfoViewHolder extends RecyclerView.ViewHolder {

        TextView category;
        TextView desc;

        InfoViewHolder(View itemView) {
            super(itemView);
            category = (TextView) itemView.findViewById(R.id.tv_category);
            desc = (TextView) itemView.findViewById(R.id.tv_desc);
        }

    }

    /**
     * Row wrapping the horizontal list of cases.
     */
    class CaseListViewHolder extends RecyclerView.ViewHolder {

        RecyclerView caseList;

        CaseListViewHolder(View itemView) {
            super(itemView);
            caseList = (RecyclerView) itemView.findViewById(R.id.rv_case);
        }

    }

    /**
     * Row wrapping the horizontal list of workplace images.
     */
    class EnvironmentViewHolder extends RecyclerView.ViewHolder {

        RecyclerView recyclerView;

        EnvironmentViewHolder(View itemView) {
            super(itemView);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.recycler_view);
        }
    }
}

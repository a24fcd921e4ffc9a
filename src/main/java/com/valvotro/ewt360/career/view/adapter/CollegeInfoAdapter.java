/*
 * Backs a list of colleges; each row shows a logo, a name, a province and up to six badge labels
 * whose visibility follows the bean's flags. getView reuses a CollegeViewHolder kept in the row's
 * tag and falls back to a bundled logo when the logo URL is empty. It also recomputes whether the
 * account's province is Zhejiang. A tap opens the college introduction in the web view, with a URL
 * built from the college id, a stream type, the token and the app version code.
 */
package com.valvotro.ewt360.career.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvotro.android.imageloader.ImageLoaderFactory;
import com.valvotro.commom.account.AccountPrefs;
import com.valvotro.commom.protocol.ApiUrls;
import com.valvotro.commom.utils.AppInfoUtils;
import com.valvotro.commom.utils.CommonHelper;
import com.valvotro.ewt360.career.R;
import com.valvotro.ewt360.career.model.CollegeInfoDetailBean;
import com.valvotro.ewt360.core.router.Router;
import com.valvotro.ewt360.core.router.RouteBuilder;

import java.util.ArrayList;

public class CollegeInfoAdapter extends BaseAdapter {

    private ArrayList<CollegeInfoDetailBean> colleges;
    private Context context;
    /**
     * Shared by all rows and rewritten on each getView; every click listener reads the latest
     * value, not the one from its own bind.
     */
    private boolean isZhejiang;

    /**
     * Plain holder kept in a row view's tag, so its fields are looked up once per inflated view.
     */
    public static class CollegeViewHolder {
        public final ImageView logo;
        public final View itemView;
        public TextView collegeName;
        public TextView badge985;
        public TextView badge211;
        public TextView badgeNormal;
        public TextView badgeDoubleFirst;
        public TextView badgeBackbone;
        public TextView badgeProvincialKey;
        public TextView province;

        public CollegeViewHolder(View view) {
            itemView = view;
            collegeName = (TextView) view.findViewById(R.id.collegename);
            badge985 = (TextView) view.findViewById(R.id.name_985);
            badge211 = (TextView) view.findViewById(R.id.name_211);
            badgeNormal = (TextView) view.findViewById(R.id.name_shifan);
            badgeBackbone = (TextView) view.findViewById(R.id.name_gugan);
            badgeProvincialKey = (TextView) view.findViewById(R.id.name_shengzhongdian);
            province = (TextView) view.findViewById(R.id.province);
            logo = (ImageView) view.findViewById(R.id.university_pic);
            badgeDoubleFirst = (TextView) itemView.findViewById(R.id.name_shuangyiliu);
        }

    }


    /**
     * 构造方法
     */
    public CollegeInfoAdapter(Context context, ArrayList<CollegeInfoDetailBean> colleges) {
        this.colleges = colleges;
        this.context = context;
    }


    @Override
    public int getCount() {
        return colleges == null ? 0 : colleges.size();
    }


    public CollegeInfoDetailBean getCollege(int position) {
        // Returns null when no list is held; otherwise an index outside the list throws from
        // ArrayList.get.
        return colleges == null ? null : colleges.get(position);
    }

    @Override
    public Object getItem(int i) {
        return getCollege(i);
    }


    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CollegeInfoDetailBean college = null;
        // Positions past the end are clamped to the last college: with 5 colleges, position 7
        // shows index 4. Here the list must be non-null and non-empty, because size() and index
        // size-1 are used directly.
        if (position >= colleges.size()) {
            college = getCollege(colleges.size() - 1);
        } else {
            college = getCollege(position);
        }

        CollegeViewHolder holder = null;

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.career_item_college_message, parent, false);
            holder = new CollegeViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (CollegeViewHolder) convertView.getTag();
        }

        // A null or empty URL shows the bundled university image and skips the image loader.
        if (TextUtils.isEmpty(college.getXiaohuiurl())) {
            holder.logo.setImageResource(R.mipmap.university);
        } else {
            ImageLoaderFactory.getInstance().loadImage(context, college.getXiaohuiurl(), holder.logo);
        }


        holder.collegeName.setText(college.getCollegename());
        // Each badge is set both ways, so a recycled row never keeps a badge from its previous
        // college.
        if (college.is985()) {
            holder.badge985.setVisibility(View.VISIBLE);
        } else {
            holder.badge985.setVisibility(View.GONE);
        }
        if (college.is211()) {
            holder.badge211.setVisibility(View.VISIBLE);
        } else {
            holder.badge211.setVisibility(View.GONE);
        }
        if (college.isNationaldemonstration()) {
            holder.badgeNormal.setVisibility(View.VISIBLE);
        } else {
            holder.badgeNormal.setVisibility(View.GONE);
        }

        if (college.isNationalbackbone()) {
            holder.badgeBackbone.setVisibility(View.VISIBLE);
        } else {
            holder.badgeBackbone.setVisibility(View.GONE);
        }
        if (college.isProvincialkey()) {
            holder.badgeProvincialKey.setVisibility(View.VISIBLE);
        } else {
            holder.badgeProvincialKey.setVisibility(View.GONE);
        }

        if (college.isdoublefirst) {
            holder.badgeDoubleFirst.setVisibility(View.VISIBLE);
        } else {
            holder.badgeDoubleFirst.setVisibility(View.GONE);
        }


        holder.province.setText(college.getProvince());

        // Compares the province name for the stored province id with 浙江 and keeps the result in
        // the shared field.
        isZhejiang = (CommonHelper.getProvinceName(context.getResources(), AccountPrefs.getProvinceId(context)).equals("浙江"));

        // Final copy so the anonymous listener captures this row's college.
        final CollegeInfoDetailBean co = college;
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 文科传 w，其他传 l；浙江不传
                String type = CommonHelper.getStreamLabel(context.getResources(), AccountPrefs.getWl(context)).equals("文科") ? "w" : "l";
                RouteBuilder routeBuilder = Router.getInstance().build("/web/open_webview");
                routeBuilder.withString("title", co.getCollegename());
                // Both branches build the URL from the same id, token and version code; only the
                // second argument differs, and the type computed above is used only outside
                // Zhejiang.
                if (isZhejiang) {
                    routeBuilder.withString("url", ApiUrls.introductionUrl(String.valueOf(co.getId()), "", AccountPrefs.getToken(context), "" + AppInfoUtils.getVersionCode(context)));
                } else {
                    routeBuilder.withString("url", ApiUrls.introductionUrl(String.valueOf(co.getId()), type, AccountPrefs.getToken(context), "" + AppInfoUtils.getVersionCode(context)));
                }
                routeBuilder.getTag();

            }
        });
        return convertView;
    }
}

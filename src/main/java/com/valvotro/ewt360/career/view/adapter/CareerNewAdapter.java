/*
 * Backs a list of news rows, each showing an image, a title and an "added time, hits, 人阅读" line
 * from a CareerNewBean. getView inflates item_gaokao_info only when no recycled view is given and
 * stores a CareerNewViewHolder as the view's tag so later calls can reuse it. It then rebinds the
 * bean at the row's position. Tapping a row routes to the web view with a news detail URL built
 * from the stored account token and the bound item's id.
 */
package com.valvotro.ewt360.career.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvotro.android.imageloader.ImageLoaderFactory;
import com.valvotro.commom.account.AccountPrefs;
import com.valvotro.commom.protocol.ApiUrls;
import com.valvotro.ewt360.career.R;
import com.valvotro.ewt360.career.model.CareerNewBean;
import com.valvotro.ewt360.core.router.Router;

import java.util.ArrayList;

public class CareerNewAdapter extends BaseAdapter {
    private ArrayList<CareerNewBean> careers;
    private Context context;

    /**
     * 构造方法
     *
     * @param careers
     */
    public CareerNewAdapter(Context context, ArrayList<CareerNewBean> careers) {
        this.context = context;
        this.careers = careers;
    }

    @Override
    public int getCount() {
        return careers.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        CareerNewViewHolder viewHolder = null;

        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gaokao_info, parent, false);
            viewHolder = new CareerNewViewHolder(convertView);
            // The tag keeps the holder, so a recycled row skips the findViewById lookups.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (CareerNewViewHolder) convertView.getTag();
        }

        // Binding runs on both branches, so a reused row always shows the bean at this position.
        viewHolder.bindCareer(careers.get(position));

        return convertView;
    }

    public class CareerNewViewHolder implements View.OnClickListener {
        public View itemView;
        public ImageView subjectPic;
        public TextView subjectName;
        public TextView subjectUsername;
        /**
         * Last bean bound to this holder; onClick reads it, so a tap on a recycled row opens the
         * item it currently shows.
         */
        CareerNewBean career;

        public CareerNewViewHolder(View itemView) {
            this.itemView = itemView;
            subjectPic = (ImageView) itemView.findViewById(R.id.subject_pic);
            subjectName = (TextView) itemView.findViewById(R.id.subject_name);
            subjectUsername = (TextView) itemView.findViewById(R.id.subject_username);

            // The holder is its own click listener, set once per inflated view.
            this.itemView.setOnClickListener(this);
        }

        public void bindCareer(CareerNewBean careerBean) {
            this.career = careerBean;

            ImageLoaderFactory.getInstance().loadImage(context, careerBean.imagepath,
                    subjectPic);
            subjectName.setText(careerBean.title);
            // With hits 120 the line is the addtime text followed by three spaces and "120人阅读".
            subjectUsername.setText(careerBean.addtime + "   " + careerBean.hits + "人阅读");
        }

        @Override
        public void onClick(View view) {
            // The id becomes a string by concatenation with an empty string, and the token is read
            // at tap time rather than at bind time.
            Router.getInstance().build("/web/open_webview").withString("url", ApiUrls.newsDetailUrl(AccountPrefs.getToken(context), career.id + "")).getTag();
        }
    }
}

/*
 * Renders series live-course entries in a BaseAdapter, using one of two row layouts chosen once by
 * the viewType given to the constructor. getView reuses rows through a holder kept in the view's
 * tag, then fills the cover image, a status panel for live, upcoming or finished series, a
 * subtitle-or-teacher line, the date range, course count and signup count; layout 0 also shows
 * grade tags and prices. Clicks go through Router: the row opens the series detail and the live
 * panel starts playback, except that layout 0 first calls showSignupDialog when the user has not
 * signed up.
 */
package com.valvotro.ewt360.personalcenter.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valvotro.android.imageloader.ImageLoaderFactory;
import com.valvotro.commom.protocol.ApiUrls;
import com.valvotro.commom.ui.dialog.CustomDialog;
import com.valvotro.commom.utils.TimeUtils;
import com.valvotro.ewt360.core.router.Router;
import com.valvotro.ewt360.personalcenter.R;
import com.valvotro.ewt360.personalcenter.model.SeriesLiveListDetailBean;
import com.valvotro.ewt360.personalcenter.widget.LiveVoiceView;

import java.util.ArrayList;

/**
 * The list is held by reference, not copied, so changes made by the caller show up on the next
 * getCount and getView.
 */
public class SeriesLiveListAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<SeriesLiveListDetailBean> seriesList;
    /**
     * Picks the row layout for every row: 0 uses ViewHolder with grades and prices, 1 uses
     * ViewHolder2. getView fills nothing for any other value and returns convertView unchanged.
     */
    private int viewType;
    /**
     * Set in getView to the series id of a live item (status 1), as a string such as "42" for id
     * 42; with several live items, the last one bound wins.
     */
    private String currentSeriesId;

    public SeriesLiveListAdapter(Context context, ArrayList<SeriesLiveListDetailBean> seriesList, int viewType) {
        this.context = context;
        this.seriesList = seriesList;
        this.viewType = viewType;
    }


    @Override
    public int getCount() {
        // A null list counts as empty, so getView is never asked for a row in that case.
        return seriesList == null ? 0 : seriesList.size();
    }

    public SeriesLiveListDetailBean getSeriesBean(int position) {
        // Returns null only for a null list; a position outside the list makes ArrayList throw
        // IndexOutOfBoundsException.
        return seriesList == null ? null : seriesList.get(position);
    }

    @Override
    public Object getItem(int position) {
        return getSeriesBean(position);
    }

    @Override
    public long getItemId(int position) {
        // The position itself serves as the id, so ids are not stable when the list changes.
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The bean is final so the click listeners created below can capture it for this row.
        final SeriesLiveListDetailBean bean = getSeriesBean(position);
        if (viewType == 0){
            final ViewHolder holder;
            // A new view is inflated only when nothing can be recycled; the holder goes into the
            // tag so later calls skip the id lookups. A recycled view must have come from the same
            // viewType branch, or the cast fails.
            if (convertView == null){
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.personalcenter_item_series_live_list,parent,false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            }else {
                holder = (ViewHolder) convertView.getTag();
            }

            // The listener is replaced on every bind because a recycled row would otherwise still
            // open the previous bean's series.
            holder.series_all.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Router.getInstance().build("/live/open_series_detail")
                            .withString("id", String.valueOf(bean.getSeriesid()))
                            .navigate();
                }
            });

            // The cover URL is the live base URL followed by the bean's relative image path;
            // common_img shows while loading.
            ImageLoaderFactory.getInstance().loadWithPlaceholder(context,  ApiUrls.liveUrl()+bean.getImgurl(), R.mipmap.common_img, holder.img_series_bg);
            // Status 1 means live now: the start panel shows with the animated voice view and the
            // current stage. Status 0 is upcoming and any other value is treated as finished.
            if (bean.getStatus() == 1){
                holder.start.setVisibility(View.VISIBLE);
                holder.play_or_end.setVisibility(View.GONE);

                holder.livevoiceview.setState(true);
                holder.tv_qishu.setText("第"+bean.getCurrentstagenum()+"期");
                currentSeriesId = "" + bean.getSeriesid();
                holder.start.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog appears only when the user has signed up for neither the
                        // series nor this course; either flag alone allows playback.
                        if (!bean.isseriessignup() && !bean.issignup()) {
                            showSignupDialog(bean.getSeriesid(),true);
                        } else
                            Router.getInstance().build("/eroom/mst_live_videoplayer_activity")
                                    .withInt("liveId",bean.getCourseid()).navigate();
                    }
                });


            }else {
                holder.livevoiceview.setState(false);

                holder.start.setVisibility(View.GONE);
                holder.play_or_end.setVisibility(View.VISIBLE);
                // The listener is removed so a recycled row that was live before does not keep
                // launching the old course.
                holder.start.setOnClickListener(null);
                // Upcoming rows show the stage and formatted start time with the label "开播";
                // finished rows hide both and show only "全部直播结束".
                if(bean.getStatus() == 0){
                    holder.tv_qishu2.setVisibility(View.VISIBLE);
                    holder.tv_qishu2.setText("第"+bean.getCurrentstagenum()+"期");

                    holder.tv_play_time2.setVisibility(View.VISIBLE);
                    // The empty-string prefix turns whatever formatDayLabel returns into text for
                    // setText.
                    holder.tv_play_time2.setText(""+ TimeUtils.formatDayLabel(context,bean.getBegintime()));
                    holder.tv_state2.setText("开播");
                }else {
                    holder.tv_qishu2.setVisibility(View.GONE);
                    holder.tv_play_time2.setVisibility(View.GONE);
                    holder.tv_state2.setText("全部直播结束");
                }
            }

            holder.tv_text.setText(bean.getSeriestitle());

            // The subtitle takes priority over the teacher line; when both are empty, neither view
            // is shown.
            if (!TextUtils.isEmpty(bean.getSeriessubtitle())){
                holder.tv_text_detail.setVisibility(View.VISIBLE);
                holder.tv_teach.setVisibility(View.GONE);
                holder.tv_text_detail.setText(bean.getSeriessubtitle());
            }else {
                holder.tv_text_detail.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(bean.getTeachernames())) {
                    holder.tv_teach.setVisibility(View.VISIBLE);
                    holder.tv_teach.setText("主讲："+bean.getTeachernames());
                }else {
                    holder.tv_teach.setVisibility(View.GONE);
                }
            }


            // Shows the begin and end text joined by a hyphen; for example "3月1日" and "3月30日" give
            // "3月1日-3月30日".
            holder.tv_series_time.setText(bean.getShowseriesbegintext()+"-"+bean.getShowseriesendtext());
            holder.tv_all_qishu.setText("共"+bean.getCoursenum()+"期");

            // Each grade tag is checked separately with a substring test, so one grade string can
            // show several tags. For example "高一,高二" shows tv_gaoyi and tv_gaoer and hides the
            // other two.
            if (bean.getLivefitgrade().contains("初升高")){
                holder.tv_chushenggao.setVisibility(View.VISIBLE);
            }else {
                holder.tv_chushenggao.setVisibility(View.GONE);
            }
            if (bean.getLivefitgrade().contains("高一")){
                holder.tv_gaoyi.setVisibility(View.VISIBLE);
            }else {
                holder.tv_gaoyi.setVisibility(View.GONE);
            }
            if (bean.getLivefitgrade().contains("高二")){
                holder.tv_gaoer.setVisibility(View.VISIBLE);
            }else {
                holder.tv_gaoer.setVisibility(View.GONE);
            }
            if (bean.getLivefitgrade().contains("高三")){
                holder.tv_gaosan.setVisibility(View.VISIBLE);
            }else {
                holder.tv_gaosan.setVisibility(View.GONE);
            }

            // Both prices are followed by the currency string with no separator, for example 99
            // and "元" give "99元".
            holder.tv_now_price.setText(bean.getPresentprice()+bean.getCurrencytype());
            holder.tv_price.setText(bean.getOriginalprice()+bean.getCurrencytype());
            // The strike-through flag is OR-ed into the existing paint flags, so applying it again
            // on a recycled row changes nothing.
            holder.tv_price.getPaint().setFlags(holder.tv_price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            holder.tv_num.setText(bean.getShowsignupnum()+"人报名");

        }else if (viewType ==1){
            final ViewHolder2 holder;
            if (convertView == null){
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.personalcenter_my_series_live_list,parent,false);
                holder = new ViewHolder2(convertView);
                convertView.setTag(holder);
            }else {
                holder = (ViewHolder2) convertView.getTag();
            }

            holder.series_all.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Router.getInstance().build("/live/open_series_detail")
                            .withString("id", String.valueOf(bean.getSeriesid()))
                            .navigate();
                }
            });

            ImageLoaderFactory.getInstance().loadWithPlaceholder(context,  ApiUrls.liveUrl()+bean.getImgurl(), R.mipmap.common_img, holder.img_series_bg);
            if (bean.getStatus() == 1){
                holder.start.setVisibility(View.VISIBLE);
                holder.play_or_end.setVisibility(View.GONE);
                holder.livevoiceview.setState(true);
                holder.tv_qishu.setText("第"+bean.getCurrentstagenum()+"期");

                holder.start.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Starts the replay player with both the series and course ids, and asks
                        // it to stream rather than use a local file.
                        Router.getInstance().build("/eroom/replayvideoplayer")
                                .withInt("seriesID",bean.getSeriesid()).withInt("courseID", bean.getCourseid()).withBoolean("isPlayLocalFile", false)
                                .navigate();
                    }
                });

            }else {
                holder.livevoiceview.setState(false);
                holder.start.setVisibility(View.GONE);
                // Cleared for the same recycling reason as in layout 0, so a formerly live row
                // does nothing when tapped.
                holder.start.setOnClickListener(null);
                holder.play_or_end.setVisibility(View.VISIBLE);

                if(bean.getStatus() == 0){
                    holder.tv_qishu2.setVisibility(View.VISIBLE);
                    holder.tv_qishu2.setText("第"+bean.getCurrentstagenum()+"期");
                    holder.tv_play_time2.setVisibility(View.VISIBLE);
                    holder.tv_play_time2.setText(""+ TimeUtils.formatDayLabel(context,bean.getBegintime()));

                    holder.tv_state2.setText("开播");
                }else {
                    holder.tv_qishu2.setVisibility(View.GONE);
                    holder.tv_play_time2.setVisibility(View.GONE);
                    holder.tv_state2.setText("全部直播结束");
                }
            }

            holder.tv_text.setText(bean.getSeriestitle());

            if (!TextUtils.isEmpty(bean.getSeriessubtitle())){
                holder.tv_text_detail.setVisibility(View.VISIBLE);
                holder.tv_teach.setVisibility(View.GONE);
                holder.tv_text_detail.setText(bean.getSeriessubtitle());
            }else {
                holder.tv_text_detail.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(bean.getTeachernames())) {
                    holder.tv_teach.setVisibility(View.VISIBLE);
                    holder.tv_teach.setText("主讲："+bean.getTeachernames());
                }else {
                    holder.tv_teach.setVisibility(View.GONE);
                }
            }
            holder.tv_series_time.setText(bean.getShowseriesbegintext()+"-"+bean.getShowseriesendtext());
            holder.tv_all_qishu.setText("共"+bean.getCoursenum()+"期");
            holder.tv_num.setText(bean.getShowsignupnum()+"人报名");
        }
        return convertView;
    }



    /**
     * Holder for layout 1; it has the same fields as ViewHolder except for the four grade tags and
     * two price labels.
     */
    static class ViewHolder2 {

        @BindView(com.valvotro.ewt360.R.id.series_all)
        RelativeLayout series_all;
        @BindView(R.id.img_series_bg)
        ImageView img_series_bg;
        @BindView(R.id.start)
        RelativeLayout start;
        @BindView(R.id.livevoiceview)
        LiveVoiceView livevoiceview;//正在live播
        @BindView(R.id.tv_qishu)
        TextView tv_qishu;

        @BindView(R.id.play_or_end)
        RelativeLayout play_or_end;//未开播或已结束
        @BindView(R.id.tv_qishu2)//当前期数
                TextView tv_qishu2;
        @BindView(R.id.tv_play_time2)
        TextView tv_play_time2;//开播时间
        @BindView(R.id.tv_state2)
        TextView tv_state2;
        @BindView(R.id.tv_text)
        TextView tv_text;
        @BindView(R.id.tv_teach)//主讲人
                TextView tv_teach;
        @BindView(R.id.tv_text_detail)//副标题
                TextView tv_text_detail;
        @BindView(R.id.tv_series_time)
        TextView tv_series_time;//直播起止时间
        @BindView(R.id.tv_all_qishu)
        TextView tv_all_qishu;
        @BindView(com.valvotro.ewt360.R.id.tv_num)
        TextView tv_num;//多少人报名

        ViewHolder2(View view) {
            // Fills every annotated field from view; a missing id throws here, when the row is
            // first inflated.
            ButterKnife.bind(this, view);
        }
    }


    /**
     * Holder for layout 0; getView stores it in the row's tag and reuses it for recycled rows.
     */
    static class ViewHolder {

        @BindView(com.valvotro.ewt360.R.id.series_all)
        RelativeLayout series_all;
        @BindView(R.id.img_series_bg)
        ImageView img_series_bg;
        @BindView(R.id.start)
        RelativeLayout start;
        @BindView(R.id.livevoiceview)
        LiveVoiceView livevoiceview;//正在live播
        @BindView(R.id.tv_qishu)
        TextView tv_qishu;

        @BindView(R.id.play_or_end)
        RelativeLayout play_or_end;//未开播或已结束
        @BindView(R.id.tv_qishu2)//当前期数
                TextView tv_qishu2;
        @BindView(R.id.tv_play_time2)
        TextView tv_play_time2;//开播时间
        @BindView(R.id.tv_state2)
        TextView tv_state2;
        @BindView(R.id.tv_text)
        TextView tv_text;
        @BindView(R.id.tv_teach)//主讲人
                TextView tv_teach;
        @BindView(R.id.tv_text_detail)//副标题
                TextView tv_text_detail;
        @BindView(R.id.tv_series_time)
        TextView tv_series_time;//直播起止时间
        @BindView(R.id.tv_all_qishu)
        TextView tv_all_qishu;
        @BindView(R.id.tv_chushenggao)
        TextView tv_chushenggao;
        @BindView(R.id.tv_gaoyi)
        TextView tv_gaoyi;
        @BindView(R.id.tv_gaoer)
        TextView tv_gaoer;
        @BindView(R.id.tv_gaosan)
        TextView tv_gaosan;
        @BindView(R.id.tv_now_price)
        TextView tv_now_price;
        @BindView(R.id.tv_price)
        TextView tv_price;
        @BindView(com.valvotro.ewt360.R.id.tv_num)
        TextView tv_num;//多少人报名

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }


    /**
     * Builds and shows a confirm dialog. Confirming routes to the price reminder page with the
     * series id and the phone-dialog flag, and cancelling only dismisses. The only caller passes
     * true for openPhoneDialog.
     */
    private void showSignupDialog( final int seriesId, final boolean openPhoneDialog) {
        CustomDialog.Builder builder = new CustomDialog.Builder(context);
        // The message text color comes from a shared library color resource rather than the
        // dialog's default.
        builder.setContentTextColor(context.getResources().getColor(com.valvotro.lib.R.color.color_333333));
        builder.setTitle("系列直播报名")
                .setMessage("报名后就能观看直播啦！")
                .setPositiveButton("立即报名", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int i) {
                        Router.getInstance().build("/eroom/pricereminder")
                                .withString("id", String.valueOf(seriesId))
                                .withBoolean("isOpenPhoneDialog", openPhoneDialog)
                                .navigate();
                        // The dialog is dismissed after navigation is requested, so it does not
                        // stay open when the user comes back.
                        dialogInterface.dismiss();
                    }
                })
                .setNegativeButton("暂不报名", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });

        // The dialog is built from the adapter's context, so that context must be able to show a
        // dialog.
        builder.create().show();
    }
}

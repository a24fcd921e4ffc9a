/*
 * Backs a ListView of series entries, drawing each SeriesLiveListDetailBean as a row in one of two
 * layouts, chosen once by the constructor's viewType. getView reuses a recycled row by reading
 * back the holder it stored as the row's tag, then rewrites every view whose content depends on
 * the bean. It also resets visibility and click listeners so nothing from the row's previous item
 * survives. Taps go through Router: the row body opens the series detail page. The live "start"
 * area either opens a player or, in mode 0 when the user is not signed up, shows showSignupDialog,
 * whose confirm button routes to the price reminder page.
 */
package com.valvotro.ewt360.eroom.view.adapter;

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
import com.valvotro.ewt360.eroom.R;
import com.valvotro.ewt360.eroom.model.SeriesLiveListDetailBean;
import com.valvotro.ewt360.eroom.widget.LiveVoiceView;

import java.util.ArrayList;

/**
 * 系列直播列表 Adapter
 */

public class SeriesLiveListAdapter extends BaseAdapter {
    /**
     * Used for image loading, day-label formatting and building the signup dialog; row inflation
     * uses the parent's context instead.
     */
    private Context context;
    /**
     * Stored as given and read on every getCount and getView call, so changes to the caller's list
     * show after the list is refreshed; null means an empty list.
     */
    private ArrayList<SeriesLiveListDetailBean> seriesList;
    /**
     * 0 selects the full layout with ViewHolder, 1 the shorter one with ViewHolder2. It is fixed
     * for the adapter's lifetime, which is what lets getView cast a recycled row's tag without
     * checking its type.
     */
    private int viewType;
    private String currentSeriesIdText;

    public SeriesLiveListAdapter(Context context, ArrayList<SeriesLiveListDetailBean> seriesList, int viewType) {
        this.context = context;
        this.seriesList = seriesList;
        this.viewType = viewType;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so the ListView never calls getView for it.
        return seriesList == null ? 0 : seriesList.size();
    }

    @Override
    public Object getItem(int position) {
        return getDetailBean(position);
    }

    public SeriesLiveListDetailBean getDetailBean(int position) {
        // Returns null only when the list itself is null; an out-of-range position throws from
        // ArrayList.get.
        return seriesList == null ? null : seriesList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they shift whenever the list is reordered or items are
        // inserted.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Final so the click listeners created below capture the bean for this position. Every
        // rebind replaces those listeners, so a recycled row never acts on its earlier item.
        final SeriesLiveListDetailBean detail = getDetailBean(position);
        if (viewType == 0) {
            final ViewHolder holder;
            // A new row is inflated without attaching it to parent; the holder is kept as its tag
            // so later reuses skip the id lookups.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.eroom_item_series_live_list, parent, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                // Reused rows come only from this adapter, which always inflates this layout while
                // viewType is 0, so the tag is a ViewHolder.
                holder = (ViewHolder) convertView.getTag();

            }

            // Set on every bind so that tapping the row opens the detail page for the current
            // bean's series id, passed as a string under "id".
            holder.series_all.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Router.getInstance().build("/live/open_series_detail").withString("id", String.valueOf(detail.getSeriesid())).navigation();
                }
            });


            // The image URL is the live base URL followed by the bean's relative image path;
            // common_img shows until the load finishes.
            ImageLoaderFactory.getInstance().loadWithPlaceholder(context, ApiUrls.liveUrl() + detail.getImgurl(), R.mipmap.common_img, holder.img_series_bg);
            // Status 1 shows the start area with the animated voice view and hides play_or_end;
            // every other status does the reverse.
            if (detail.getStatus() == 1) {//直播中
                holder.start.setVisibility(View.VISIBLE);
                holder.play_or_end.setVisibility(View.GONE);
                holder.livevoiceview.setState(true);
                // The current stage number is wrapped in the two fixed characters, so stage 3 is
                // shown as "第3期".
                holder.tv_qishu.setText("第" + detail.getCurrentstagenum() + "期");
                currentSeriesIdText = detail.getSeriesid() + "";
                holder.start.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Either the series-level or the single-course signup flag is enough to
                        // open the live player for this course id; otherwise the user is asked to
                        // sign up for the whole series.
                        if (detail.isseriessignup()||detail.issignup()) {
                            Router.getInstance().build("/eroom/mst_live_videoplayer_activity")
                                    .withInt("liveId", detail.getCourseid())
                                    .navigation();
                        } else {
                            showSignupDialog(detail.getSeriesid(), true);
                        }
                    }
                });

            } else {
                holder.livevoiceview.setState(false);
                holder.start.setVisibility(View.GONE);
                holder.play_or_end.setVisibility(View.VISIBLE);
                // The start area is hidden here, but its listener is also cleared so a row reused
                // from a live item keeps no stale action.
                holder.start.setOnClickListener(null);
                // Status 0 shows the stage and the formatted begin time. Any other non-live status
                // hides both and shows only the closing text; each branch sets both visibilities
                // so recycled rows are reset.
                if (detail.getStatus() == 0) {
                    holder.tv_qishu2.setVisibility(View.VISIBLE);
                    holder.tv_qishu2.setText("第" + detail.getCurrentstagenum() + "期");
                    holder.tv_play_time2.setVisibility(View.VISIBLE);
                    holder.tv_play_time2.setText("" + TimeUtils.formatDayLabel(context, detail.getBegintime()));
                    holder.tv_state2.setText("开播");
                } else {

                    holder.tv_qishu2.setVisibility(View.GONE);
                    holder.tv_play_time2.setVisibility(View.GONE);
                    holder.tv_state2.setText("全部直播结束");

                }
            }
            holder.tv_text.setText(detail.getSeriestitle());
            // A non-empty subtitle takes priority and hides the teacher line. Without one, the
            // teacher line appears only if names are present, prefixed with "主讲："; every path sets
            // both views' visibility.
            if (!TextUtils.isEmpty(detail.getSeriessubtitle())) {
                holder.tv_text_detail.setVisibility(View.VISIBLE);
                holder.tv_teach.setVisibility(View.GONE);
                holder.tv_text_detail.setText(detail.getSeriessubtitle());

            } else {
                holder.tv_text_detail.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(detail.getTeachernames())) {
                    holder.tv_teach.setVisibility(View.VISIBLE);
                    holder.tv_teach.setText("主讲：" + detail.getTeachernames());
                } else {
                    holder.tv_teach.setVisibility(View.GONE);
                }

            }
            // The begin and end texts are joined with a hyphen; for example "A" and "B" give
            // "A-B".
            holder.tv_series_time.setText(detail.getShowseriesbegintext() + "-" + detail.getShowseriesendtext());

            holder.tv_all_qishu.setText("共" + detail.getCoursenum() + "期");

            // Each of the four grade tags is shown or hidden independently by a substring test on
            // the grade text, so one entry can show several tags at once.
            if (detail.getLivefitgrade().contains("初升高")) {
                holder.tv_chushenggao.setVisibility(View.VISIBLE);
            } else {
                holder.tv_chushenggao.setVisibility(View.GONE);
            }

            if (detail.getLivefitgrade().contains("高一")) {
                holder.tv_gaoyi.setVisibility(View.VISIBLE);
            } else {
                holder.tv_gaoyi.setVisibility(View.GONE);
            }

            if (detail.getLivefitgrade().contains("高二")) {
                holder.tv_gaoer.setVisibility(View.VISIBLE);
            } else {
                holder.tv_gaoer.setVisibility(View.GONE);
            }

            if (detail.getLivefitgrade().contains("高三")) {
                holder.tv_gaosan.setVisibility(View.VISIBLE);
            } else {
                holder.tv_gaosan.setVisibility(View.GONE);
            }

            // The currency text is appended directly after each price with no separator.
            holder.tv_now_price.setText(detail.getPresentprice() + detail.getCurrencytype());
            holder.tv_price.setText(detail.getOriginalprice() + detail.getCurrencytype());
            // OR-ing the strike-through flag into the paint's existing flags keeps its other
            // flags; setting it on every bind leaves the original price struck through on any
            // reused row.
            holder.tv_price.getPaint().setFlags(holder.tv_price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); //中划线


            // The signup count is followed by the fixed suffix "人报名"; the two are concatenated
            // directly.
            holder.tv_num.setText(detail.getShowsignupnum() + "人报名");
        } else if (viewType == 1) {
            final ViewHolder2 holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.eroom_my_series_live_list, parent, false);
                holder = new ViewHolder2(convertView);
                convertView.setTag(holder);

            } else {
                // The cast holds for the same reason as in mode 0: while viewType is 1, only this
                // layout is ever inflated.
                holder = (ViewHolder2) convertView.getTag();

            }

            holder.series_all.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Router.getInstance().build("/live/open_series_detail").withString("id", String.valueOf(detail.getSeriesid())).navigation();
                }
            });
            ImageLoaderFactory.getInstance().loadWithPlaceholder(context, ApiUrls.liveUrl() + detail.getImgurl(), R.mipmap.common_img, holder.img_series_bg);
            if (detail.getStatus() == 1) {
                holder.start.setVisibility(View.VISIBLE);
                holder.play_or_end.setVisibility(View.GONE);
                holder.livevoiceview.setState(true);
                holder.tv_qishu.setText("第" + detail.getCurrentstagenum() + "期");
                holder.start.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Passes the series and course ids as ints and marks playback as not from
                        // a local file.
                        Router.getInstance().build("/eroom/replayvideoplayer")
                                .withInt("seriesID", detail.getSeriesid())
                                .withInt("courseID", detail.getCourseid())
                                .withBoolean("isPlayLocalFile", false)
                                .navigation();
                    }
                });
            } else {
                holder.livevoiceview.setState(false);
                holder.start.setVisibility(View.GONE);
                // The listener is cleared so a recycled row that was live does not keep opening
                // the replay player.
                holder.start.setOnClickListener(null);
                holder.play_or_end.setVisibility(View.VISIBLE);
                if (detail.getStatus() == 0) {
                    holder.tv_qishu2.setVisibility(View.VISIBLE);
                    holder.tv_qishu2.setText("第" + detail.getCurrentstagenum() + "期");
                    holder.tv_play_time2.setVisibility(View.VISIBLE);
                    holder.tv_play_time2.setText("" + TimeUtils.formatDayLabel(context, detail.getBegintime()));
                    holder.tv_state2.setText("开播");
                } else {

                    holder.tv_qishu2.setVisibility(View.GONE);
                    holder.tv_play_time2.setVisibility(View.GONE);
                    holder.tv_state2.setText("全部直播结束");


                }
            }

            holder.tv_text.setText(detail.getSeriestitle());

            if (!TextUtils.isEmpty(detail.getSeriessubtitle())) {
                holder.tv_text_detail.setVisibility(View.VISIBLE);
                holder.tv_teach.setVisibility(View.GONE);
                holder.tv_text_detail.setText(detail.getSeriessubtitle());

            } else {
                holder.tv_text_detail.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(detail.getTeachernames())) {
                    holder.tv_teach.setVisibility(View.VISIBLE);
                    holder.tv_teach.setText("主讲：" + detail.getTeachernames());
                } else {
                    holder.tv_teach.setVisibility(View.GONE);
                }

            }
            holder.tv_series_time.setText(detail.getShowseriesbegintext() + "-" + detail.getShowseriesendtext());

            holder.tv_all_qishu.setText("共" + detail.getCoursenum() + "期");

            holder.tv_num.setText(detail.getShowsignupnum() + "人报名");


        }
        // The row returned is the one just bound, either recycled or newly inflated.
        return convertView;
    }

    /**
     * Fields are package-visible so the binding class can assign them directly. ButterKnife.bind
     * in the constructor fills all 21 of them, and throws if the row lacks any id.
     */
    static class ViewHolder {
        @BindView(R.id.series_all)
        RelativeLayout series_all;
        @BindView(R.id.img_series_bg)
        ImageView img_series_bg;
        @BindView(R.id.start)
        RelativeLayout start;
        @BindView(R.id.livevoiceview)
        LiveVoiceView livevoiceview;
        @BindView(R.id.tv_qishu)
        TextView tv_qishu;
        @BindView(R.id.play_or_end)
        RelativeLayout play_or_end;
        @BindView(R.id.tv_qishu2)
        TextView tv_qishu2;
        @BindView(R.id.tv_play_time2)
        TextView tv_play_time2;
        @BindView(R.id.tv_state2)
        TextView tv_state2;
        @BindView(R.id.tv_text)
        TextView tv_text;
        @BindView(R.id.tv_teach)
        TextView tv_teach;
        @BindView(R.id.tv_text_detail)
        TextView tv_text_detail;
        @BindView(R.id.tv_series_time)
        TextView tv_series_time;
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
        @BindView(R.id.tv_num)
        TextView tv_num;


        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }



    /**
     * Covers the subset of views used by the mode 1 layout. Its binding class requires exactly
     * these 15 ids.
     */
    static class ViewHolder2 {
        @BindView(R.id.series_all)
        RelativeLayout series_all;
        @BindView(R.id.img_series_bg)
        ImageView img_series_bg;
        @BindView(R.id.start)
        RelativeLayout start;
        @BindView(R.id.livevoiceview)
        LiveVoiceView livevoiceview;
        @BindView(R.id.tv_qishu)
        TextView tv_qishu;
        @BindView(R.id.play_or_end)
        RelativeLayout play_or_end;
        @BindView(R.id.tv_qishu2)
        TextView tv_qishu2;
        @BindView(R.id.tv_play_time2)
        TextView tv_play_time2;
        @BindView(R.id.tv_state2)
        TextView tv_state2;
        @BindView(R.id.tv_text)
        TextView tv_text;
        @BindView(R.id.tv_teach)
        TextView tv_teach;
        @BindView(R.id.tv_text_detail)
        TextView tv_text_detail;
        @BindView(R.id.tv_series_time)
        TextView tv_series_time;
        @BindView(R.id.tv_all_qishu)
        TextView tv_all_qishu;

        @BindView(R.id.tv_num)
        TextView tv_num;

        ViewHolder2(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * 弹出确认对话框
     */
    private void showSignupDialog(final int seriesId, final boolean openPhoneDialog) {
        // Built with the adapter's context, so the adapter must hold a context that can show
        // dialogs.
        CustomDialog.Builder builder = new CustomDialog.Builder(context);
        builder.setTitleTextColor(context.getResources().getColor(com.valvotro.lib.R.color.color_333333));
        builder.setTitle("系列直播报名")
                .setMessage("报名后就能观看直播啦！")
                .setPositiveButton("立即报名", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The series id is passed as a string under "id", together with the
                        // caller's phone-dialog flag. The only caller in this adapter passes true.
                        Router.getInstance().build("/eroom/pricereminder")
                                .withString("id", String.valueOf(seriesId))
                                .withBoolean("isOpenPhoneDialog", openPhoneDialog)
                                .navigation();
                        // Dismissing after navigating means the dialog closes whether or not the
                        // target page opens.
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("暂不报名", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Declining only closes the dialog; the row stays as it was, and the user
                        // can tap start again to reopen it.
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }

}

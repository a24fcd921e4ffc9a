/*
 * Renders a playlist of FM items and starts playback of a tapped item by posting it on the event
 * bus. Each bind first reads the finished-download list to decide whether the item is downloaded.
 * It then styles the row from three inputs: the network connection, whether the item is playing,
 * and whether it was played before. Offline, items not yet downloaded get their own title color;
 * online, download state has no effect on the styling. getView reuses the Holder kept in a
 * recycled row's tag.
 */
package com.valvotro.ewt360.fm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valvotro.commom.download.FMDownloadInfo;
import com.valvotro.commom.download.DownloadManager;
import com.valvotro.commom.utils.network.NetworkBehavior;
import com.valvotro.ewt360.fm.R;
import com.valvotro.ewt360.fm.model.FMPlayDetailBean;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

public class FMPlayListAdapter extends BaseAdapter {
    private ArrayList<FMPlayDetailBean> items;
    private Context context;

    public FMPlayListAdapter(Context context, ArrayList<FMPlayDetailBean> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows; getItemAt and getView still index the list directly.
        return items == null ? 0 : items.size();
    }

    public FMPlayDetailBean getItemAt(int position) {
        return items.get(position);
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        FMPlayDetailBean fmPlayDetailBean = items.get(position);
        Holder holder;

        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.fm_play_list_item, parent, false);
            holder = new Holder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        holder.bind(fmPlayDetailBean);
        return convertView;
    }

    /**
     * One Holder per inflated row view. It keeps the views found by id, the item last bound and
     * the download state computed for that item.
     */
    class Holder {
        @BindView(R.id.redesigned_fm_play_list_item_playing_rl)
        RelativeLayout mContentView;
        @BindView(R.id.redesigned_fm_play_list_item_playing_img)
        ImageView playImg;
        @BindView(R.id.redesigned_fm_play_list_item_title_tv)
        TextView titletv;
        @BindView(R.id.redesigned_fm_play_list_item_listen_tv)
        TextView listenTv;
        @BindView(R.id.redesigned_fm_play_list_download_img)
        ImageView playDownloadImg;
        FMPlayDetailBean play;

        //下载相关
        private List<FMDownloadInfo> downloadInfos = new ArrayList<FMDownloadInfo>();
        private DownloadManager downloader;
        /**
         * Result of the last loadDownloadState call for play. Only the offline branch of bind
         * reads it.
         */
        boolean downloaded;

        Holder(View view) {
            ButterKnife.bind(this, view);
        }

        /**
         * Sets play.isdownloaded and downloaded when play.id matches a lesson id in the finished
         * list. With an empty list the loop never runs, so play.isdownloaded keeps its earlier
         * value and downloaded stays false.
         */
        private void loadDownloadState() {
            // The finished list is fetched again for every bound row, so a download completed
            // since the previous bind is picked up.
            downloader = DownloadManager.getInstance();
            downloadInfos = downloader.getFinishedList();
            downloaded = false;

            for (int i = 0; i < downloadInfos.size(); i++) {
                // Integer.valueOf throws NumberFormatException for a lesson id that is not a
                // decimal integer.
                if (play.id == Integer.valueOf(downloadInfos.get(i).getLessonId())) {
                    play.isdownloaded = true;
                    downloaded = true;
                    break;
                } else {
                    play.isdownloaded = false;
                    downloaded = false;
                }
            }
        }

        public void bind(final FMPlayDetailBean play) {
            this.play = play;
            titletv.setText(this.play.title);
            // Cleared first so a recycled row does not keep the selected state from a long title
            // bound earlier. Only a playing item with a long title sets it again.
            titletv.setSelected(false);

            // Must run after play is assigned, because the scan compares play.id.
            loadDownloadState();

            // Offline, a playing item is styled the same way as online. Non-playing items are then
            // split by download state.
            if (!NetworkBehavior.getState().isConnected()) {
                if (this.play.isplaying) {
                    listenTv.setVisibility(View.GONE);
                    playImg.setVisibility(View.VISIBLE);
                    titletv.setTextColor(context.getResources().getColor(R.color.color_0096f6));
                    // Titles over 14 characters select the text view: a 15-character title becomes
                    // selected and a 14-character one does not. A null title stays unselected.
                    if (this.play.title != null && this.play.title.length() > 14) {
                        titletv.setSelected(true);
                    } else {
                        titletv.setSelected(false);
                    }
                } else {
                    if (downloaded) {
                        titletv.setTextColor(context.getResources().getColor(R.color.color_434f59));
                        playImg.setVisibility(View.GONE);
                        if (this.play.isplayed) {
                            listenTv.setVisibility(View.VISIBLE);
                        } else {
                            listenTv.setVisibility(View.GONE);
                        }
                    } else {
                        // Not downloaded and offline: only the title color differs from the
                        // downloaded case, and the icon and listened label follow the same rules.
                        titletv.setTextColor(context.getResources().getColor(R.color.color_a7acb9));
                        playImg.setVisibility(View.GONE);
                        if (this.play.isplayed) {
                            listenTv.setVisibility(View.VISIBLE);
                        } else {
                            listenTv.setVisibility(View.GONE);
                        }
                    }
                }
            } else {
                if (this.play.isplaying) {
                    listenTv.setVisibility(View.GONE);
                    playImg.setVisibility(View.VISIBLE);
                    titletv.setTextColor(context.getResources().getColor(R.color.color_0096f6));
                    if (this.play.title != null && this.play.title.length() > 14) {
                        titletv.setSelected(true);
                    } else {
                        titletv.setSelected(false);
                    }
                } else {
                    // Online, every non-playing item uses the same title color, whatever its
                    // download state.
                    titletv.setTextColor(context.getResources().getColor(R.color.color_434f59));
                    playImg.setVisibility(View.GONE);
                    if (this.play.isplayed) {
                        listenTv.setVisibility(View.VISIBLE);
                    } else {
                        listenTv.setVisibility(View.GONE);
                    }
                }
            }

            // A new listener is set on each bind. It reads Holder.this.play when clicked, so it
            // posts whatever item the holder holds at that moment under the "FM_PLAY_NOW" tag.
            mContentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault().post(Holder.this.play, "FM_PLAY_NOW");
                }
            });
        }

    }
}

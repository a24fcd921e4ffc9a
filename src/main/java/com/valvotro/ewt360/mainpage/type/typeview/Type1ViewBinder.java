/*
 * Turns a Unit2List into a banner carousel and routes banner taps to other screens. The holder
 * configures the RecyclerBanner once in its constructor, paused and sized to the full screen width
 * with a height of 220 passed through DisplayUtils.dipToPx, and installs one click listener.
 * bindBanners later pulls the Banner out of each Unit2, hands the list to the widget and starts
 * playback. On a click, the banner's type string picks the route: course detail, forum post, web
 * view, invitation, fm detail, live detail, live series detail or one of two live lists.
 * banner.value supplies the id or URL, and types outside "1" to "9" are ignored.
 */
package com.valvotro.ewt360.mainpage.type.typeview;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valvotro.commom.account.AccountPrefs;
import com.valvotro.commom.utils.DisplayUtils;
import com.valvotro.commom.utils.ToastUtils;
import com.valvotro.ewt360.core.router.Router;
import com.valvotro.ewt360.mainpage.R;
import com.valvotro.ewt360.mainpage.model.Banner;
import com.valvotro.ewt360.mainpage.type.typemodel.Unit2;
import com.valvotro.ewt360.mainpage.type.typemodel.Unit2List;
import com.valvotro.ewt360.mainpage.widget.RecyclerBanner;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.ItemViewBinder;

import org.jetbrains.annotations.NotNull;

public class Type1ViewBinder extends ItemViewBinder<Unit2List, Type1ViewBinder.Type1ViewHolder> {

    private Context context;

    public Type1ViewBinder(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    protected Type1ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View v = inflater.inflate(R.layout.mainpage_type1, parent, false);
        return new Type1ViewHolder(v);
    }

    @Override
    protected void onBindViewHolder(@NonNull Type1ViewHolder holder, @NonNull Unit2List model) {
        holder.bindBanners(model.items);
    }

    /**
     * A static nested class, so it cannot reach the binder's context; it takes a Context from
     * itemView wherever one is needed.
     */
    static class Type1ViewHolder extends RecyclerView.ViewHolder {
        @NonNull private final RecyclerBanner banner;

        private ArrayList<Banner> banners;

        Type1ViewHolder(@NonNull View container) {
            super(container);
            banner = (RecyclerBanner) container.findViewById(R.id.main_type1_banner);
            initBanner();
        }

        void initBanner() {
            // Starts paused; playback is turned on only in bindBanners, after banners have been
            // set.
            banner.setPlaying(false);
            banner.setmType(1);
            banner.setOneChangeOnePage(true);
            banner.setChangeAuToScoll(true);
            banner.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            banner.setPaddingInPic(0);//不需要页面之间的间隙
            // The width is the display width in pixels. The height is the result of
            // DisplayUtils.dipToPx for 220, computed with the item view's context.
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(1 * getScreenWidth(), DisplayUtils.dipToPx(itemView.getContext(), 220F));
            banner.setLayoutParams(layoutParams);
            banner.setOnPagerClickListener(new RecyclerBanner.OnPagerClickListener() {
                @Override
                public void onClick(Banner banner) {
                    // A switch on a String compares with equals, so a null banner.type throws
                    // NullPointerException here rather than reaching default.
                    switch (banner.type) {
                        case "1":
                            openCourseDetail(banner);
                            break;
                        case "2":
                            // Forum posts need a numeric value: Integer.parseInt throws
                            // NumberFormatException on anything else. A value of "123" opens post
                            // 123 with empty fid and forumtitle and isTopPost false.
                            Router.getInstance().build("/forum/open_detail")
                                    .withString("fid", "")
                                    .withInt("tid", Integer.parseInt(banner.value))
                                    .withInt("type", 1)
                                    .withString("forumtitle", "")
                                    .withBoolean("isTopPost",false)
                                    .navigation();
                            break;
                        case "3":
                            openWebView(banner);
                            break;
                        case "4":
                            openInvitation();
                            break;
                        case "5":
                            openFmDetail(banner);
                            break;
                        case "6":
                            openLiveDetail(banner);
                            break;
                        case "7":
                            Router.getInstance().build("/live/open_series_detail").withString("id", banner.value).navigation();
                            break;
                        case "8":
                            // Types 8 and 9 open the same live list route, differing only in the
                            // type extra: 1 for banner type 8 and 0 for banner type 9.
                            Router.getInstance().build("/live/open_list")
                                    .withInt("type", 1)
                                    .navigation();
                            break;
                        case "9":
                            Router.getInstance().build("/live/open_list")
                                    .withInt("type", 0)
                                    .navigation();
                            break;
                        default:
                            break;
                    }
                }
            });
        }

        private void openCourseDetail(Banner banner) {
            Router.getInstance().build("/course/open_detail")
                    .withString("id", banner.value)
                    .navigation();
        }

        private void openInvitation() {
            // The invitation screen opens only when the stored card type is 3 or higher; any lower
            // value shows a toast instead of navigating.
            if (AccountPrefs.getCardType(itemView.getContext()) >= 3) {
                Router.getInstance().build("/common/invitation").navigation();
            } else {
                ToastUtils.showToastWithDuration(itemView.getContext(), "所在用户组权限不够", 0);
            }
        }

        private void openWebView(Banner banner) {
            String url = "";
            // indexOf > 0 means the URL already has a '?' after its first character. For example,
            // "page?x=1" becomes "page?x=1&token=T" and "page" becomes "page?token=T", where T is
            // the stored token.
            if (banner.value.indexOf("?") > 0){
                url = banner.value.concat("&token=").concat(AccountPrefs.getToken(itemView.getContext()));
            }else {
                url = banner.value.concat("?token=").concat(AccountPrefs.getToken(itemView.getContext()));
            }
            Router.getInstance().build("/web/open_webview")
                    .withString("title", banner.title)
                    .withString("url", url)
                    .navigation();
        }

        private void openFmDetail(Banner banner) {
            Router.getInstance().build("/fm/open_detail")
                    .withString("id", banner.value)
                    .navigation();
        }

        /**
         * Like type 2, the value must parse as an int or Integer.parseInt throws.
         */
        private void openLiveDetail(Banner banner) {
            Router.getInstance().build("/live/open_detail")
                    .withInt("id", Integer.parseInt(banner.value))
                    .navigation();
        }

        int getScreenWidth() {
            return itemView.getContext().getResources().getDisplayMetrics().widthPixels;
        }

        /**
         * Builds a fresh list on each bind and stores it before passing it to the widget, then
         * resumes playback. A null banner inside a Unit2 is added to the list as it is.
         */
        void bindBanners(@NotNull List<Unit2> items) {
            ArrayList<Banner> banners = new ArrayList<>();
            for (Unit2 unit2 : items) {
               banners.add(unit2.banner);
            }

            this.banners = banners;
            banner.setBanners(this.banners);
            banner.setPlaying(true);
        }
    }
}

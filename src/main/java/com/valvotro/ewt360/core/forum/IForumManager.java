package com.valvotro.ewt360.core.forum;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

import java.util.ArrayList;

/**
 * 论坛相关功能提供者
 */
public interface IForumManager extends IProvider {
    /**
     * 论坛打开图片浏览器
     */
    void openImagePagerActivity(Context context, int index, ArrayList<String> urls);

    /**
     * 论坛登录
     */
    void forumlogin(final String qZopenId, final String qZnickName, ForumCallback ForumLoginListener);

    /**
     * 获取论坛token
     */
    String getForumToken();

    /**
     * 退出论坛
     */
    void quit();//退出

}

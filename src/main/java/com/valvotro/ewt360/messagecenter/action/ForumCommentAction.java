/*
 * Opens the forum comment detail page for a push message, passing the forum id, the parent comment
 * and typeFrom.
 */
package com.valvotro.ewt360.messagecenter.action;

import android.content.Context;

import com.valvotro.ewt360.core.router.Router;

/**
 * 跳到论坛评论详情
 */

public class ForumCommentAction extends PushMessageAction {

    public String fmId;
    public int parentId;
    public int typeFrom;

    @Override
    public void openPage(Context context) {
        super.openPage(context);
        // parentId is turned into a string with + "", so 15 is sent as "fatherid" "15".
        // "inputhide" is 1 here, while the course comment action sends 0.
        Router.getInstance().build("/forum/open_commentdetail").withString("fmid", fmId).
                withString("fatherid", parentId + "").withInt("inputhide", 1).withInt("typeFrom", typeFrom).navigation();
    }

    @Override
    public String getMsgKey() {
        return msgKey;
    }
}

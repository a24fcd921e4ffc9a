package com.valvotro.ewt360.fm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.valvotro.commom.MstApplication;
import com.valvotro.dataembed.EmbedConfig;
import com.valvotro.dataembed.EventFacade;
import com.valvotro.ewt360.fm.model.FMChildCommentBean;
import com.valvotro.ewt360.fm.model.FMChildCommentBeanBean;
import com.valvotro.ewt360.fm.model.FMCommentBean;
import com.valvotro.ewt360.fm.model.FMCommentItemBean;
import com.valvotro.ewt360.fm.model.FMPlayDetailBean;
import com.valvotro.ewt360.fm.view.activity.FMCommentChildActivity;
import com.valvotro.ewt360.fm.view.activity.FMPlayActivity;
import com.valvotro.moses.Moses;
import com.valvotro.moses.MosesConfig;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.xutils.x;

/**
 * What the screens show once their presenters deliver: each list builds its rows from the item
 * layouts through the adapters and their view bindings.
 */
@RunWith(RobolectricTestRunner.class)
// the fm tests' own sandbox (see FmScreensTest)
@Config(application = MstApplication.class, instrumentedPackages = "com.valvotro.ewt360.fm.sandbox")
public class FmContentTest {

    private MstApplication app;

    @Before
    public void initApp() {
        app = (MstApplication) RuntimeEnvironment.getApplication();
        x.Ext.init(app);
        EventFacade.init(EmbedConfig.create().setApplication(app).setServerUrl("http://collect.example")
                .setAppKey("ewt_app").setUploadInterval(10).setBatchSize(50));
        Moses.init2(MosesConfig.create().setApplication(app).setPackageName(app.getPackageName())
                .setAppKey("moses_ewt_app").setServerUrl("http://collect.example").setUploadInterval(10).setBatchSize(50));
        ARouter.openDebug();
        ARouter.init(app);
    }

    @After
    public void destroyRouter() {
        ARouter.getInstance().destroy();
    }

    @Test
    public void playScreenShowsTheProgrammeAndItsComments() {
        Intent intent = new Intent(app, FMPlayActivity.class);
        intent.putExtra("id", "12");
        FMPlayActivity activity = Robolectric.buildActivity(FMPlayActivity.class, intent).setup().get();

        FMPlayDetailBean detail = new FMPlayDetailBean();
        detail.id = 12;
        detail.title = "晚安电台";
        detail.anchor = "主播";
        detail.mp3url = "http://media.example/fm/12.mp3";
        activity.showPlayDetail(detail);

        FMCommentBean comments = new FMCommentBean();
        comments.totalcount = 1;
        comments.fmpostlist = new ArrayList<>();
        FMCommentItemBean comment = new FMCommentItemBean();
        comment.id = 5;
        comment.fmid = 12;
        comment.realname = "听众";
        comment.contents = "好听";
        comment.addtime = "2017-01-01 08:00:00";
        comment.up = 12345;
        comment.rep = 1;
        comment.childpostlist = new ArrayList<>();
        FMCommentItemBean reply = new FMCommentItemBean();
        reply.realname = "主播";
        reply.contents = "谢谢";
        comment.childpostlist.add(reply);
        comments.fmpostlist.add(comment);
        activity.showComment(comments);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("晚安电台", ((TextView) activity.findViewById(R.id.redesigned_fm_play_title_tv)).getText().toString());
        ListView list = activity.findViewById(R.id.redesigned_fm_play_list);
        ListAdapter adapter = list.getAdapter();
        // the list has the programme header before the comment rows
        View row = adapter.getView(list.getHeaderViewsCount(), null, list);
        assertEquals("好听", ((TextView) row.findViewById(R.id.redesigned_fm_play_comment_detail_tv)).getText().toString());
        assertEquals("1.2万", ((TextView) row.findViewById(R.id.redesigned_fm_play_praise_tv)).getText().toString());
    }

    @Test
    public void repliesShowTheCommentAboveItsReplies() {
        Intent intent = new Intent(app, FMCommentChildActivity.class);
        intent.putExtra("fmid", "12");
        intent.putExtra("fatherid", "5");
        FMCommentChildActivity activity = Robolectric.buildActivity(FMCommentChildActivity.class, intent).setup().get();

        FMChildCommentBean page = new FMChildCommentBean();
        page.totalcount = 2;
        page.parinfo = childComment(5, "原评论");
        page.fmpostlist = new ArrayList<>();
        page.fmpostlist.add(childComment(6, "回复一"));
        page.fmpostlist.add(childComment(7, "回复二"));
        activity.showChildComments(page);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("2条评论", ((TextView) activity.findViewById(R.id.redesigned_fm_title_tv)).getText().toString());
        ListView list = activity.findViewById(R.id.redesigned_fm_comment_child_lv);
        View header = list.getAdapter().getView(0, null, list);
        assertEquals("原评论", ((TextView) header.findViewById(R.id.redesigned_fm_child_comment_detail_tv)).getText().toString());
        View reply = list.getAdapter().getView(list.getHeaderViewsCount() + 1, null, list);
        assertEquals("回复二", ((TextView) reply.findViewById(R.id.redesigned_fm_child_comment_detail_tv)).getText().toString());
    }

    private static FMChildCommentBeanBean childComment(int id, String text) {
        FMChildCommentBeanBean comment = new FMChildCommentBeanBean();
        comment.id = id;
        comment.realname = "听众" + id;
        comment.contents = text;
        comment.addtime = "2017-01-01 08:00:00";
        return comment;
    }
}

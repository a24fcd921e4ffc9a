/*
 * Runs the question-bank screens under Robolectric against a local server whose Store each case
 * seeds with JSON, signed in as user 1001. Screens open either through Router paths or by building
 * the activity from the intent the previous screen started. They are checked through visible texts
 * found by find, with clicks sent to the nearest ancestor that has a listener. Reflective calls go
 * to the JavaScript interfaces named myObj. await polls while idling the main looper, because
 * answers arrive on worker threads. The last case holds a reply until its screen is destroyed and
 * collects RxJava errors to show none escape.
 */
package com.valvotro.ewt360.questionbank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import com.valvotro.ewt360.ShellTestSupport;
import com.valvotro.ewt360.core.router.Router;
import com.valvotro.ewt360.questionbank.adapter.ExamLibMainFragmentAdapter;
import com.valvotro.ewt360.questionbank.model.ExamReportInfo;
import com.valvotro.ewt360.questionbank.view.AnswerMachineActivity;
import com.valvotro.ewt360.questionbank.view.AnswerSheetActivity;
import com.valvotro.ewt360.questionbank.view.ExamLibMainActivity;
import com.valvotro.ewt360.questionbank.view.ExamLibMainFragment;
import com.valvotro.ewt360.questionbank.view.ExamReportActivity;
import com.valvotro.ewt360.questionbank.view.ExamWebFragment;
import com.valvotro.ewt360.questionbank.view.KnowledgeListFragment;
import com.valvotro.ewt360.questionbank.view.KnowledgeTreeActivity;
import com.valvotro.ewt360.questionbank.view.AnswerRecordActivity;
import com.valvotro.ewt360.questionbank.view.StudyCenterActivity;
import com.valvotro.ewt360.questionbank.view.StudyRankListActivity;
import com.valvotro.ewt360.questionbank.view.WrongBookActivity;
import com.valvotro.ewt360.questionbank.view.WrongBookWebListActivity;
import com.valvotro.ewt360.questionbank.adapter.StudyRankListAdapter;
import com.valvotro.ewt360.core.questionbank.IQuestionBankProvider;
import com.valvotro.ewt360.core.questionbank.model.StudyInfo;
import com.valvotro.ewt360.core.router.ExecuteResult;
import com.valvotro.ewt360.core.router.ResultCallback;
import com.valvotro.ewt360.user.AccountStorage;

import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import io.reactivex.plugins.RxJavaPlugins;

import standin.Server;
import standin.Store;

/** The question-bank jobs from their starts through the server stand-in, as a logged-in user. */
@RunWith(RobolectricTestRunner.class)
public class QuestionBankJobsTest {
    /**
     * The application serves as the context for built intents and as the place where started
     * activities are read back.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Each case seeds only the collections its screens read.
     */
    private Store store;

    @Before
    public void login() throws Exception {
        // A new server and store for every case, then a sign-in as user 1001 with second argument
        // 3.
        store = Server.start().store();
        ShellTestSupport.signIn(1001, 3);
    }

    @After
    public void resetRouter() {
        // Resets the router after each case so navigation state does not carry over.
        ShellTestSupport.resetRouter();
    }

    @Test
    public void homeShowsTheCatalogAndASubjectLeadsThroughItsKnowledgeTreeToALevel() throws Exception {
        // Seeds student 1001 in grade '3', one subject of type 1 and two of type 2, and a two-node
        // tree under kemu 4 (11 with child 12). It adds one hardLevel 2 question at knowledge 12
        // and one answered paper whose only question has rightStatus 3. That paper yields the home
        // counts of 1 answered and 1 wrong.
        store.seed("{'tikuStudents':[{'userId':1001,'gradeId':'3'}],'tikuSubjects':["
                + "{'type':1,'typeStr':'初中','kemuId':2,'kemuStr':'数学'},{'type':2,'typeStr':'高中','kemuId':4,'kemuStr':'物理'},"
                + "{'type':2,'typeStr':'高中','kemuId':5,'kemuStr':'化学'}],'tikuKnowledge':["
                + "{'id':11,'parentId':0,'title':'力学','type':2,'kemuID':4},{'id':12,'parentId':11,'title':'牛顿定律','type':2,'kemuID':4}],"
                + "'tikuQuestions':[{'id':'q1','kemuId':4,'knowledgeId':12,'hardLevel':2,'answer':'A'}],"
                + "'tikuPapers':[{'userId':1001,'id':'p1','answeredAt':1,'report':{'questionList':[{'questionId':'q1','rightStatus':3}]}}]}");
        // Navigating by route starts the home activity; its intent is then used to build it.
        Router.getInstance().build("/exam_lib/open_exam_lib").navigate();
        Intent intent = ShellTestSupport.nextStartedActivity();
        final ExamLibMainActivity home = Robolectric.buildActivity(ExamLibMainActivity.class, intent).setup().get();
        final ViewPager pager = (ViewPager) home.findViewById(R.id.viewPager);
        await(() -> pager.getAdapter() != null);
        // With gradeId '3', the pager opens on page 1, whose title is the type-2 typeStr.
        assertEquals("grade 3 opens the senior subjects", 1, pager.getCurrentItem());
        assertEquals("高中", pager.getAdapter().getPageTitle(1).toString());
        assertEquals("1", text(home, R.id.answer_times));
        assertEquals("1", text(home, R.id.error_answers));
        shadowOf(Looper.getMainLooper()).idle();
        GridView subjects = null;
        // Fragments of both pages may exist; the loop keeps the grid whose first item has kemuStr
        // 物理, the type-2 page with its two subjects.
        for (Fragment page : home.getSupportFragmentManager().getFragments()) {
            GridView grid = page instanceof ExamLibMainFragment ? (GridView) page.getView().findViewById(R.id.subjects) : null;
            if (grid != null && "物理".equals(((ExamLibMainFragmentAdapter) grid.getAdapter()).getExamLibItem(0).getKemuStr())) {
                subjects = grid;
            }
        }
        assertEquals(2, subjects.getAdapter().getCount());
        // getView(0, ...) builds a fresh view for the first subject and clicks it, which starts
        // the knowledge tree for kemu 4.
        subjects.getAdapter().getView(0, null, subjects).performClick();

        Intent treeIntent = shadowOf(app).getNextStartedActivity();
        final KnowledgeTreeActivity tree = Robolectric.buildActivity(KnowledgeTreeActivity.class, treeIntent).setup().get();
        // The tree loads from the server, so the root node's text is awaited before it is used.
        await(() -> find(tree.getWindow().getDecorView(), "力学") != null);
        assertEquals("物理", text(tree, R.id.title));
        // Clicking the root node expands it, making its child node findable.
        clickable(find(tree.getWindow().getDecorView(), "力学")).performClick();
        View point = clickable(find(tree.getWindow().getDecorView(), "牛顿定律"));
        // The child node gets a DOWN then UP touch at one instant, at point (1,1), rather than
        // performClick.
        long now = SystemClock.uptimeMillis();
        point.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        point.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        // Pending transactions run so the picker dialog tagged tag_FirstTreeItem is attached
        // before it is looked up.
        tree.getFragmentManager().executePendingTransactions();
        View picker = ((DialogFragment) tree.getFragmentManager().findFragmentByTag("tag_FirstTreeItem")).getView();
        // Knowledge 12 has only a hardLevel 2 question, so the low level is disabled and the
        // middle one enabled.
        assertFalse("no easy questions stored", picker.findViewById(R.id.level_low).isEnabled());
        assertTrue(picker.findViewById(R.id.level_mid).isEnabled());
        tap(picker.findViewById(R.id.level_mid));
        Intent exam = shadowOf(app).getNextStartedActivity();
        assertEquals(AnswerMachineActivity.class.getName(), exam.getComponent().getClassName());
        // The middle level starts the answer machine with knowledge 12, level 2 and kemu 4.
        assertEquals(12, exam.getIntExtra("knowledgePointId", 0));
        assertEquals(2, exam.getIntExtra("levelTv", 0));
        assertEquals(4, exam.getIntExtra("kemuid", 0));
    }

    @Test
    public void answersGoToTheStandInWhichMarksThemForTheReport() throws Exception {
        // Seeds three hardLevel 2 questions and one hardLevel 1 question under knowledge 12. Level
        // 2 is asked for, so the machine shows "1/3". q2's answer has two letters, BD.
        store.seed("{'tikuKnowledge':[{'id':12,'parentId':11,'title':'牛顿定律','type':2,'kemuID':4}],'tikuQuestions':["
                + "{'id':'q1','kemuId':4,'knowledgeId':12,'hardLevel':2,'answer':'A'},{'id':'q2','kemuId':4,'knowledgeId':12,'hardLevel':2,'answer':'BD'},"
                + "{'id':'q3','kemuId':4,'knowledgeId':12,'hardLevel':2,'answer':'C'},{'id':'q4','kemuId':4,'knowledgeId':12,'hardLevel':1,'answer':'A'}]}");
        // as the knowledge tree's level picker starts it
        Intent intent = new Intent(app, AnswerMachineActivity.class).putExtra("showType", 1).putExtra("knowledgePointId", 12)
                .putExtra("levelTv", 2).putExtra("pagertype", 2).putExtra("kemuid", 4).putExtra("platform", 0);
        final AnswerMachineActivity machine = Robolectric.buildActivity(AnswerMachineActivity.class, intent).setup().get();
        // "1/3" appears only once the questions have loaded.
        await(() -> "1/3".equals(text(machine, R.id.curr_exam_index)));
        // bridge gives the first question page's JavaScript interface; clickOption is called
        // reflectively with JSON naming the question index and the chosen option.
        Object page = bridge(machine);
        Method clickOption = page.getClass().getMethod("clickOption", String.class);
        clickOption.setAccessible(true);
        // The answers given are A for q1 (right), B for q2 (one of BD, so half right) and D for q3
        // (answer C, so wrong).
        clickOption.invoke(page, "{'type':1,'index':0,'option':'A'}");
        clickOption.invoke(page, "{'type':2,'index':1,'option':'B'}");
        clickOption.invoke(page, "{'type':1,'index':2,'option':'D'}");
        // Idling lets the answers reach the activity before the answer sheet is opened.
        shadowOf(Looper.getMainLooper()).idle();
        tap(machine.findViewById(R.id.answer_sheet));

        Intent sheetIntent = shadowOf(app).getNextStartedActivity();
        Activity sheet = Robolectric.buildActivity(AnswerSheetActivity.class, sheetIntent).setup().get();
        // The sheet receives 3 questions and a map holding all 3 answers.
        assertEquals(3, sheet.getIntent().getIntExtra("questionCount", 0));
        assertEquals(3, ((java.util.Map<?, ?>) sheet.getIntent().getSerializableExtra("answers")).size());
        tap(sheet.findViewById(R.id.submit));
        final Intent[] reportIntent = new Intent[1];
        // Submitting goes to the server and comes back later, so the next started activity is
        // polled. The one-slot array lets the lambda keep the intent it found.
        await(() -> (reportIntent[0] = shadowOf(app).getNextStartedActivity()) != null);
        ExamReportInfo report = (ExamReportInfo) reportIntent[0].getSerializableExtra("examReportInfo");
        // The rate is 1/3 because only the fully right answer counts; the half-right one does not.
        assertEquals(1 / 3f, report.getRightRate(), 0.001f);
        Activity shown = Robolectric.buildActivity(ExamReportActivity.class, reportIntent[0]).setup().get();
        assertEquals("知识点:牛顿定律", text(shown, R.id.knowledge_name));
        assertEquals("难度：中等", text(shown, R.id.level));
        GridView marks = (GridView) shown.findViewById(R.id.grid_view);
        // Status 1 is right, 2 half right and 3 wrong, in question order.
        int[] expected = {1, 2, 3}; // right, half right (B of BD), wrong
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i], ((ExamReportInfo.Question) marks.getAdapter().getItem(i)).getRightStatus());
        }
        // Exactly one stored paper now has a report, the one just submitted.
        assertEquals("the answered paper is kept", 1, store.filter("tikuPapers", p -> p.has("report")).size());
    }

    @Test
    public void answerRecordsAndTheWrongBookShowTheQuestionsAnsweredWrong() throws Exception {
        // Seeds three papers. p1 (kemu 4, answeredAt 1) has statuses 1, 3 and 2. p2 (kemu 5,
        // answeredAt 2) has one status 3. p3 belongs to user 1002. For user 1001 the wrong book
        // holds q2 and q3 under kemu 4 (2) and q5 under kemu 5 (1); p3 is not theirs.
        store.seed("{'tikuSubjects':[{'type':2,'kemuId':4,'kemuStr':'物理'},{'type':2,'kemuId':5,'kemuStr':'化学'}],'tikuQuestions':["
                + "{'id':'q1','kemuId':4},{'id':'q2','kemuId':4},{'id':'q3','kemuId':4},{'id':'q5','kemuId':5}],'tikuPapers':["
                + "{'userId':1001,'id':'p1','answeredAt':1,'report':{'id':'p1','kemuId':4,'knowledgeTitle':'牛顿定律','rightRate':0.25,"
                + "'platForm':0,'questionList':[{'questionId':'q1','rightStatus':1},{'questionId':'q2','rightStatus':3},{'questionId':'q3','rightStatus':2}]}},"
                + "{'userId':1001,'id':'p2','answeredAt':2,'report':{'id':'p2','kemuId':5,'knowledgeTitle':'化学反应','rightRate':0,"
                + "'platForm':0,'questionList':[{'questionId':'q5','rightStatus':3}]}},"
                + "{'userId':1002,'id':'p3','answeredAt':3,'report':{'id':'p3','kemuId':4,'rightRate':0,'questionList':[{'questionId':'q1','rightStatus':3}]}}]}");
        // ExamLibMainActivity's record count opens the records
        final Activity records = Robolectric.buildActivity(AnswerRecordActivity.class, new Intent(app, AnswerRecordActivity.class)).setup().get();
        // p2 has the later answeredAt, so its title is awaited first.
        await(() -> find(records.getWindow().getDecorView(), "化学反应") != null);
        assertNotNull("newest first, then the older one", find(records.getWindow().getDecorView(), "牛顿定律"));
        // "共3题" is p1's count of three questions.
        assertNotNull(find(records.getWindow().getDecorView(), "共3题"));
        clickable(find(records.getWindow().getDecorView(), "牛顿定律")).performClick();
        // Clicking p1's record starts its report, which loads p1's knowledge title and three
        // questions.
        final Activity report = Robolectric.buildActivity(ExamReportActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        await(() -> "知识点:牛顿定律".equals(text(report, R.id.knowledge_name)));
        assertEquals(3, ((GridView) report.findViewById(R.id.grid_view)).getAdapter().getCount());

        // and its wrong-answer count opens the wrong book
        final Activity book = Robolectric.buildActivity(WrongBookActivity.class, new Intent(app, WrongBookActivity.class)).setup().get();
        // The two subject rows of the wrong book show the counts 2 and 1.
        await(() -> find(book.getWindow().getDecorView(), "2题") != null);
        assertNotNull(find(book.getWindow().getDecorView(), "1题"));
        clickable(find(book.getWindow().getDecorView(), "物理")).performClick();
        Activity list = Robolectric.buildActivity(WrongBookWebListActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        assertEquals("物理(2)", text(list, R.id.title));
        // The wrong-question list is a WebView. Its myObj interface's onItemClick is called
        // reflectively with selectIndex 1 of totalCount 2 and starts the answer machine.
        Object page = shadowOf((WebView) list.findViewById(R.id.webview)).getJavascriptInterface("myObj");
        Method onItemClick = page.getClass().getMethod("onItemClick", String.class);
        onItemClick.setAccessible(true);
        onItemClick.invoke(page, "{'selectIndex':1,'totalCount':2,'know':'牛顿定律'}");
        final AnswerMachineActivity machine = Robolectric.buildActivity(AnswerMachineActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        // The machine is awaited at "1/2"; it then holds q2 and q3, the two wrong-book questions
        // of kemu 4.
        await(() -> "1/2".equals(text(machine, R.id.curr_exam_index)));
        assertEquals("q2", machine.getInputBean(0).getId());
        assertEquals("q3", machine.getInputBean(1).getId());

        // error_report opens an AlertDialog whose positive button is then clicked.
        tap(machine.findViewById(R.id.error_report));
        ((android.support.v7.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // Once confirmed, the current question leaves the machine (2 down to 1), and the store
        // records q2 under tikuWrongRemoved for user 1001.
        await(() -> "1/1".equals(text(machine, R.id.curr_exam_index)));
        assertEquals("q2", store.first("tikuWrongRemoved", "userId", 1001).get("questionId").getAsString());
    }

    @Test
    public void studyCenterShowsTheWeekAndTheSchoolRankComputedFromStudyTimes() throws Exception {
        // Seeds school s1 with study times 150 (user 1001), 320 and 40, plus one s2 student with
        // 900. It adds two lesson records for 1001, the later with lessonSort 3.
        store.seed("{'tikuStudents':[{'userId':1001,'schoolId':'s1','studentname':'小明','studyTime':150},"
                + "{'userId':1002,'schoolId':'s1','studentname':'小红','studyTime':320},{'userId':1003,'schoolId':'s1','studentname':'小刚','studyTime':40},"
                + "{'userId':1004,'schoolId':'s2','studentname':'别校','studyTime':900}],'lessonRecords':["
                + "{'userId':1001,'courseId':1,'courseName':'力学入门','time':'12-01'},{'userId':1001,'courseId':2,'courseName':'电学入门','lessonSort':3,'time':'12-02'}]}");
        Router.getInstance().build("/exam_lib/open_study_center").navigate();
        final Activity center = Robolectric.buildActivity(StudyCenterActivity.class, ShellTestSupport.nextStartedActivity()).setup().get();
        // 1001's 150 minutes rank second in s1 behind 320; the s2 student's 900 does not count.
        // The last lesson record supplies the lesson number 3 and the course name.
        await(() -> find(center.getWindow().getDecorView(), "全校第2名") != null
                && find(center.getWindow().getDecorView(), "观看至第3讲 电学入门") != null);
        // On failure, the message lists every visible text of the screen.
        assertNotNull(ShellTestSupport.visibleTexts(center).toString(), find(center.getWindow().getDecorView(), "本周看课 150 分钟"));
        assertNotNull(find(center.getWindow().getDecorView(), "观看至第3讲 电学入门"));
        tap(center.findViewById(R.id.study_state));

        final Activity rank = Robolectric.buildActivity(StudyRankListActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // The list wraps its adapter in a HeaderViewListAdapter, so ranks are read from the
        // wrapped StudyRankListAdapter.
        final android.widget.ListAdapter rows = ((android.widget.ListView) rank.findViewById(R.id.listview)).getAdapter();
        final StudyRankListAdapter ranks = (StudyRankListAdapter) ((android.widget.HeaderViewListAdapter) rows).getWrappedAdapter();
        await(() -> ranks.getCount() > 0); // the list's header and footer count in rows, not in ranks
        // Only the three s1 students are ranked, in falling study time: 320, 150, 40. The third
        // row's score is its study time of 40.
        assertEquals("the other school is left out", 3, ranks.getCount());
        assertEquals("小红", ranks.getRankInfo(0).getStudentname());
        assertEquals(2, ranks.getRankInfo(1).getRank());
        assertEquals(40, ranks.getRankInfo(2).getScore());
    }

    @Test
    public void aSubjectWithNoPractisedKnowledgeShowsNoneOfTheSubjectBefore() throws Exception {
        // The single paper covers knowledge 12 under kemu 4, so only that subject has practised
        // knowledge.
        store.seed("{'tikuSubjects':[{'type':2,'typeStr':'高中','kemuId':4,'kemuStr':'物理'}],'tikuPapers':[{'userId':1001,'id':'p1','answeredAt':1,"
                + "'report':{'knowledgeId':12,'kemuId':4,'knowledgeTitle':'牛顿定律','rightRate':1,'questionList':[{'questionId':'q1','rightStatus':1}]}}]}");
        Router.getInstance().build("/exam_lib/open_study_center").navigate();
        final FragmentActivity center = (FragmentActivity) Robolectric.buildActivity(StudyCenterActivity.class, ShellTestSupport.nextStartedActivity()).setup().get();
        // Idling lets the study center's fragments attach before they are searched.
        shadowOf(Looper.getMainLooper()).idle();
        View list = null;
        // The last KnowledgeListFragment found supplies the view searched below.
        for (Fragment page : center.getSupportFragmentManager().getFragments()) {
            list = page instanceof KnowledgeListFragment ? page.getView() : list;
        }
        final View knowledge = list;
        await(() -> find(knowledge, "牛顿定律") != null);
        // Tapping the other subject's text switches the list to a subject with no papers.
        tap(find(knowledge, "数学"));
        // The no_study_record view is awaited until it is shown.
        await(() -> knowledge.findViewById(R.id.no_study_record).isShown());
        android.widget.ListAdapter rows = ((android.widget.ListView) knowledge.findViewById(R.id.listview)).getAdapter();
        // The adapter is unwrapped only when a header or footer wrapper is present.
        rows = rows instanceof android.widget.HeaderViewListAdapter ? ((android.widget.HeaderViewListAdapter) rows).getWrappedAdapter() : rows;
        assertEquals("no mathematics practised: no knowledge rows", 0, rows.getCount());
    }

    @Test
    public void theStudyInfoProviderAnswersWithTheUsersWeek() throws Exception {
        // In s1, user 1001 has 200 against 100 for 1002, so 1001 ranks "1".
        store.seed("{'tikuStudents':[{'userId':1001,'schoolId':'s1','studyTime':200},{'userId':1002,'schoolId':'s1','studyTime':100}]}");
        // as the course tab's RecommentPresenter asks for it
        IQuestionBankProvider provider = (IQuestionBankProvider) Router.getInstance().build("/questionbank/defaultProvider").navigation();
        final AtomicReference<ExecuteResult<StudyInfo>> answer = new AtomicReference<>();
        // The answer comes back through the callback, so it is kept in an AtomicReference for the
        // await below.
        provider.getStudyInfo(new ResultCallback<StudyInfo>() {
            @Override
            public void onResult(ExecuteResult<StudyInfo> result) {
                answer.set(result);
            }
        });
        await(() -> answer.get() != null);
        // The answer has code 0, rank "1", study time 200 and level study_level_2.
        assertEquals(0, answer.get().getCode());
        assertEquals("1", answer.get().getData().getRank());
        assertEquals(200, answer.get().getData().getStudyTime());
        assertEquals(StudyInfo.study_level_2, answer.get().getData().getStudyLevel());
    }

    @Test
    public void aReportLeftWhileItLoadsAnswersNoClosedScreen() throws Exception {
        CountDownLatch left = new CountDownLatch(1);
        // The route blocks for up to 5 seconds on the latch, holding back the paper's reply until
        // the screen is gone.
        Server.current().route("/AppTiKuApi/GetPaperInfoById", (r, s) -> {
            left.await(5, TimeUnit.SECONDS);
            return "{\"code\":200,\"msg\":\"\",\"data\":{\"id\":\"p1\",\"questionList\":[]}}";
        });
        // as the answer records open a paper's report
        Intent intent = new Intent(app, ExamReportActivity.class).putExtra("paperId", "p1");
        ActivityController<ExamReportActivity> report = Robolectric.buildActivity(ExamReportActivity.class, intent).setup();
        // The wait until the request reaches the server means the screen is destroyed while its
        // call is in flight.
        await(() -> Server.current().requests().toString().contains("GetPaperInfoById"));
        // pause, stop and destroy take the report screen through the end of its lifecycle before
        // any reply is sent.
        report.pause().stop().destroy();
        List<Throwable> crashes = new CopyOnWriteArrayList<>(); // what would end the app
        // Errors RxJava routes to its global handler are collected here instead of being thrown.
        RxJavaPlugins.setErrorHandler(crashes::add);
        try {
            // Opening the latch releases the reply after the screen is already destroyed.
            left.countDown();
            // Polls for up to 2 seconds and stops early at the first collected error.
            for (long end = System.currentTimeMillis() + 2000; crashes.isEmpty() && System.currentTimeMillis() < end; ) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
        } finally {
            // Resetting in finally restores RxJava's default handler for later tests in the JVM.
            RxJavaPlugins.reset();
        }
        // Comparing against "[]" prints any collected errors in the failure message.
        assertEquals("[]", crashes.toString());
    }

    /** The JS bridge of the first question page. */
    private static Object bridge(FragmentActivity activity) {
        // Returns the myObj interface of the first ExamWebFragment that has a view, and throws
        // AssertionError if there is none.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ExamWebFragment && fragment.getView() != null) {
                return shadowOf((WebView) fragment.getView().findViewById(R.id.webview)).getJavascriptInterface("myObj");
            }
        }
        throw new AssertionError("no question page");
    }

    /** A click; butterknife's click guard stays shut until the main looper runs its re-arm. */
    static void tap(View view) {
        view.performClick();
        // The idle runs the looper work queued by the click, so a second tap on the same screen is
        // not swallowed.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View find(View view, String text) {
        // A match must be a TextView with exactly this text that is also shown, so hidden pages
        // and collapsed rows do not count.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString()) && view.isShown()) {
            return view;
        }
        // Depth-first over the children; the loop condition also ends at once for a view that is
        // not a group.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static View clickable(View view) {
        // Climbs from the matched text to the nearest ancestor with a click listener, since that
        // is where performClick must land.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        return view;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Answers come on a worker thread and report on the main looper. */
    static void await(Callable<Boolean> shown) throws Exception {
        // bounded at 15 s: a loaded build machine answers slowly
        boolean came;
        // Each round checks the condition first, then idles the main looper and sleeps 50 ms, for
        // up to 15 s. The last result decides the assertion.
        for (long end = System.currentTimeMillis() + 15000; !(came = shown.call()) && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // On timeout, the failure lists the requests the server received, which shows whether the
        // screen ever asked.
        assertTrue("the answer came; requests: " + Server.current().requests(), came);
    }
}

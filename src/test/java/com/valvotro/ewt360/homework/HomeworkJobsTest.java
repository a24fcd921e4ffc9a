/*
 * Drives the homework flows end to end under Robolectric against a local Server whose Store is
 * seeded with JSON, signed in as user 1001 before each test. Each test seeds records, opens a
 * screen by route or by intent, and polls with await, which idles the main looper until a
 * condition holds. tap clicks and then idles so queued main-thread work runs before the next step.
 * Assertions read either the screens or the Store's tables, which show what the app actually sent,
 * and the router is reset after every test.
 */
package com.valvotro.ewt360.homework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.valvotro.ewt360.ShellTestSupport;
import com.valvotro.ewt360.core.router.Router;
import com.valvotro.ewt360.homework.model.AnswerCardTopicBean;
import com.valvotro.ewt360.homework.view.AnswerCardHomeworkActivity;
import com.valvotro.ewt360.homework.view.HomeworkMainActivity;
import com.valvotro.ewt360.homework.view.HomeworkReportActivity;
import com.valvotro.ewt360.homework.view.MyHomeworkListFragment;
import com.valvotro.ewt360.homework.view.SelectClassActivity;
import com.valvotro.ewt360.questionbank.view.AnswerMachineActivity;
import com.valvotro.ewt360.user.AccountStorage;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.Server;
import standin.Store;

/** The homework jobs from their starts through the server stand-in, as a logged-in student. */
@RunWith(RobolectricTestRunner.class)
public class HomeworkJobsTest {
    /**
     * School data seeded before every test: user 1001 belongs to school s1, which has classes 21
     * and 22, while class 31 is in school s2, so a class list scoped to the student's school holds
     * two entries.
     */
    private static final String SCHOOL = "{'tikuStudents':[{'userId':1001,'schoolId':'s1'}],'classes':["
            + "{'classid':'21','classname':'高一(1)班','schoolId':'s1'},{'classid':'22','classname':'高一(2)班','schoolId':'s1'},"
            + "{'classid':'31','classname':'外校班','schoolId':'s2'}]}";
    private final Application app = RuntimeEnvironment.getApplication();
    private Store store;

    @Before
    public void login() throws Exception {
        // A fresh server per test; its store is kept so tests can seed more rows and read what
        // requests wrote.
        store = Server.start().store().seed(SCHOOL);
        ShellTestSupport.signIn(1001, 3);
    }

    @After
    public void resetRouter() {
        ShellTestSupport.resetRouter();
    }

    @Test
    public void myHomeworkListsTheWorkOfJoinedClassesAndAPracticeOpensTheAnswerMachine() throws Exception {
        // Membership status 0 for class 21 and 1 for class 22: only 21's homework (301, 302) is
        // expected in the list, while 303 of class 22 must not show. Questions h1 and h2 both
        // belong to paper 301, which later gives the answer machine its 1/2 counter.
        store.seed("{'classMembers':[{'userId':1001,'classid':'21','status':0},{'userId':1001,'classid':'22','status':1}],'homework':["
                + "{'homeworkid':301,'groupid':'21','title':'第一周练习','subject':'数学','subjectId':2,'type':2,'deadline':4102444800000},"
                + "{'homeworkid':302,'groupid':'21','title':'第一周答题卡','subject':'物理','subjectId':4,'type':8,'deadline':4102444800000},"
                + "{'homeworkid':303,'groupid':'22','title':'待审班级的作业','type':2,'deadline':4102444800000}],"
                + "'tikuQuestions':[{'id':'h1','paperId':'301','answer':'A'},{'id':'h2','paperId':'301','answer':'B'}]}");
        // as the personal center's entry opens it
        Router.getInstance().build("/homework/open_main_homework").withInt("type", 1).navigation();
        final HomeworkMainActivity main = Robolectric.buildActivity(HomeworkMainActivity.class,
                ShellTestSupport.nextStartedActivity()).setup().get();
        await(() -> find(main.getWindow().getDecorView(), "第一周答题卡") != null);
        assertNotNull(find(main.getWindow().getDecorView(), "第一周练习"));
        assertNull("the class still waits for the teacher", find(main.getWindow().getDecorView(), "待审班级的作业"));
        ListView list = null;
        // The main fragment holds its list pages in a child fragment manager; the page with the
        // user-visible hint is the one on screen. If none matches, list stays null and the click
        // below throws.
        for (Fragment page : main.getSupportFragmentManager().findFragmentById(R.id.homework_fl).getChildFragmentManager().getFragments()) {
            if (page instanceof MyHomeworkListFragment && page.getUserVisibleHint()) {
                list = (ListView) page.getView().findViewById(R.id.homework_list_view);
            }
        }
        // Row 0 is expected to be the practice homework 301, which starts the answer machine
        // rather than an answer card.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent practice = ShellTestSupport.nextStartedActivity();
        assertEquals(AnswerMachineActivity.class.getName(), practice.getComponent().getClassName());
        assertEquals("301", practice.getStringExtra("paperId"));
        assertEquals(1, practice.getIntExtra("platform", 0));
        final Activity machine = Robolectric.buildActivity(AnswerMachineActivity.class, practice).setup().get();
        // Paper 301 has two seeded questions and the first is shown, so the counter reads 1/2.
        await(() -> "1/2".equals(((TextView) machine.findViewById(R.id.curr_exam_index)).getText().toString()));

        // The title's right button switches to the class view, where both joined classes show and
        // class 22, with status 1, shows as pending.
        tap(main.findViewById(R.id.homework_tv_title_right));
        await(() -> find(main.getWindow().getDecorView(), "高一(2)班") != null);
        assertNotNull(find(main.getWindow().getDecorView(), "高一(1)班"));
        assertNotNull(find(main.getWindow().getDecorView(), "申请中"));
    }

    @Test
    public void joiningAClassSendsTheChosenClassAndNameAndTheStoreKeepsTheRequest() throws Exception {
        Router.getInstance().build("/homework/open_select_class").withInt("type", 1).navigation();
        final SelectClassActivity select = Robolectric.buildActivity(SelectClassActivity.class,
                ShellTestSupport.nextStartedActivity()).setup().get();
        final GridView classes = (GridView) select.findViewById(R.id.gridview_select_class);
        await(() -> classes.getChildCount() > 0);
        // Two, not three: class 31 belongs to another school.
        assertEquals("the classes of the student's school", 2, classes.getAdapter().getCount());
        // Child 1 is class 22, the second of school s1's classes in seeded order.
        tap(classes.getChildAt(1).findViewById(R.id.tv_select_class_name));
        ((EditText) select.findViewById(R.id.editable_textview)).setText("李雷");
        tap(select.findViewById(R.id.tv_select_class));
        await(() -> !store.table("classMembers").isEmpty());
        JsonObject request = store.table("classMembers").get(0);
        assertEquals("22", request.get("classid").getAsString());
        assertEquals("李雷", request.get("name").getAsString());
        // The new request is stored with status 1, the same value that marks class 22 as pending
        // in the first test.
        assertEquals("waits for the teacher", 1, request.get("status").getAsInt());
        await(select::isFinishing);
        // After the request the screen finishes and the homework main screen is the next started
        // activity.
        assertEquals(HomeworkMainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anAnswerCardIsMarkedByTheStandInAndTheReportShowsTheScore() throws Exception {
        // Card 302 has two blocks: choices with question 1 (5 points, A right) and question 2 (4
        // points, B and C right), and a true/false block with question 3 (5 points, 对 right), so
        // the total is 5 + 4 + 5 = 14. The files entry serves the PDF url the intent passes.
        store.seed("{'answerCards':[{'homeworkid':302,'paperid':9,'title':'第一周答题卡','syllabuses':["
                + "{'no':1,'type':1,'title':'一、选择题','details':[{'no':1,'score':5,'options':[{'index':0,'value':'A','iscorrect':true},"
                + "{'index':1,'value':'B'}]},{'no':2,'score':4,'options':[{'index':0,'value':'A'},{'index':1,'value':'B','iscorrect':true},"
                + "{'index':2,'value':'C','iscorrect':true}]}]},{'no':2,'type':2,'title':'二、判断题','details':[{'no':3,'score':5,'options':["
                + "{'index':0,'value':'对','iscorrect':true},{'index':1,'value':'错'}]}]}]}],"
                + "'files':[{'url':'https://teacher.example/card/302.pdf','text':'%PDF-1.4'}]}");
        // as MyHomeworkListFragment opens an answer-card homework
        Intent intent = new Intent(app, AnswerCardHomeworkActivity.class)
                .putExtra("url", "https://teacher.example/card/302.pdf").putExtra("homework_id", 302);
        final Activity card = Robolectric.buildActivity(AnswerCardHomeworkActivity.class, intent).setup().get();
        // the paper lands; this host draws no PDF pages, so the screen shows its load-fail text
        await(() -> find(card.getWindow().getDecorView(), "作业加载失败") != null);
        final RecyclerView blocks = (RecyclerView) card.findViewById(R.id.rv_answer_card);
        await(() -> blocks.getAdapter() != null);
        // This button opens the answer sheet; only after it does the block list fill with two
        // children, one per block.
        tap(card.findViewById(R.id.btn_answer_card_homework));
        await(() -> blocks.getChildCount() == 2);
        tap(option(blocks, 0, 0, 0)); // 1: A, right
        tap(option(blocks, 0, 1, 1)); // 2: B of BC, half right
        tap(option(blocks, 1, 0, 1)); // 3: 错, wrong
        // Expected marking: question 1 right earns 5, question 2 half right (mark 3) earns 2 of
        // its 4, question 3 wrong earns 0, so the score is 5 + 2 + 0 = 7 of 14.
        tap(card.findViewById(R.id.btn_submit_answer_card_homework));
        final Intent[] report = new Intent[1];
        // The intent is stored inside the condition because getNextStartedActivity takes it off
        // Robolectric's queue; a second call afterwards would return the next one or null.
        await(() -> (report[0] = shadowOf(app).getNextStartedActivity()) != null);
        AnswerCardTopicBean marked = report[0].getParcelableExtra("answer_card_topic_bean");
        assertEquals(7, marked.score);
        assertEquals(14, marked.totalScore);
        assertEquals(3, marked.syllabuses.get(0).details.get(1).correct);
        Activity shown = Robolectric.buildActivity(HomeworkReportActivity.class, report[0]).setup().get();
        assertEquals("第一周答题卡", ((TextView) shown.findViewById(R.id.tv_name_homework_report)).getText().toString());
        // The store's cardAnswers row for homework 302 holds the same 7, so the submission was
        // saved as well as marked.
        assertEquals(7, store.first("cardAnswers", "homeworkid", 302).get("score").getAsInt());
        assertTrue("the card stays up", !card.isFinishing() && find(card.getWindow().getDecorView(), "作业加载失败") != null);
    }

    @Test
    public void aClassCodeTheStoreNoLongerHoldsIsRefused() throws Exception {
        final SelectClassActivity select = Robolectric.buildActivity(SelectClassActivity.class,
                new Intent(app, SelectClassActivity.class).putExtra("type", 1)).setup().get();
        final GridView classes = (GridView) select.findViewById(R.id.gridview_select_class);
        await(() -> classes.getChildCount() > 0);
        // Class 21 is picked and then deleted from the store before sending, so the server no
        // longer knows the chosen class when the join arrives.
        tap(classes.getChildAt(0).findViewById(R.id.tv_select_class_name));
        store.delete("classes", "classid", "21");
        ((EditText) select.findViewById(R.id.editable_textview)).setText("李雷");
        tap(select.findViewById(R.id.tv_select_class));
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("申请失败", ShadowToast.getTextOfLatestToast());
        // A refused request leaves no member row behind.
        assertTrue(store.table("classMembers").isEmpty());
    }

    /** An option of a question on the answer card: block, question in the block, option. */
    private static View option(RecyclerView blocks, int block, int question, int option) {
        // Each block row nests a RecyclerView of its questions; the first found depth-first is
        // taken, and a missing one throws here.
        RecyclerView questions = findRecycler((ViewGroup) blocks.getChildAt(block));
        ViewGroup row = (ViewGroup) questions.getChildAt(question);
        return options(row).getChildAt(option);
    }

    /**
     * Depth-first search for the first RecyclerView below group, the group itself excluded;
     * returns null when there is none.
     */
    private static RecyclerView findRecycler(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof RecyclerView) {
                return (RecyclerView) child;
            }
            RecyclerView found = child instanceof ViewGroup ? findRecycler((ViewGroup) child) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The group that holds a question's option views: the one whose children take clicks. */
    private static ViewGroup options(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            // A clickable leaf, a view with a click listener and no children, marks its parent as
            // the options group; a clickable container with children is searched inside instead,
            // so a clickable question row does not match first.
            if (child.hasOnClickListeners() && !(child instanceof ViewGroup && ((ViewGroup) child).getChildCount() > 0)) {
                return group;
            }
            ViewGroup found = child instanceof ViewGroup ? options((ViewGroup) child) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** A click; butterknife's click guard stays shut until the main looper runs its re-arm. */
    private static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View find(View view, String text) {
        // Matches only a shown TextView with exactly equal text; isShown needs the view and every
        // ancestor visible, so texts inside GONE or INVISIBLE parents are not found.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString()) && view.isShown()) {
            return view;
        }
        // The loop condition also guards the cast, so a view that is not a group ends the search
        // at once.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void await(Callable<Boolean> shown) throws Exception {
        // bounded at 15 s: a loaded build machine answers slowly
        boolean came;
        // The condition is checked before each wait, so one already true returns with no idling;
        // on timeout came keeps the last false result.
        for (long end = System.currentTimeMillis() + 15000; !(came = shown.call()) && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // On failure the message lists the requests the server received, showing how far the flow
        // got.
        assertTrue("the answer came; requests: " + Server.current().requests(), came);
    }
}

/*
 * Robolectric tests for question-bank rules that need no server: the error-report dialog and its
 * grid adapter, the exam timer's states and time format, and how the answer-machine presenter
 * reads a wrong-book intent. The dialog test hosts the dialog in a minimal activity that records
 * what onSubmit receives. The adapter test calls getView directly and hands views back as
 * convertView to check recycling. items() builds report items through their Parcelable CREATOR
 * instead of a constructor.
 */
package com.valvotro.ewt360.questionbank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.widget.GridView;

import com.valvotro.ewt360.questionbank.adapter.ErrorReportAdapter;
import com.valvotro.ewt360.questionbank.model.ErrorReportItem;
import com.valvotro.ewt360.questionbank.presenter.AnswerMachinePresenter;
import com.valvotro.ewt360.questionbank.widget.ErrorReportDialog;
import com.valvotro.ewt360.questionbank.widget.TimerView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class QuestionBankRulesTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void errorReportSendsTheTickedCategoryIdsInTickOrder() {
        // setup() takes the activity through create, start and resume so that its fragment manager
        // can show the dialog.
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        ErrorReportDialog dialog = ErrorReportDialog.newInstance(items("11:答案错误", "12:题干错误", "13:解析错误"));
        dialog.show(host.getFragmentManager(), "report");
        // show() only commits a transaction, and running the pending transactions creates the
        // dialog's view so that getView() below is not null.
        host.getFragmentManager().executePendingTransactions();

        View root = dialog.getView();
        GridView grid = (GridView) root.findViewById(R.id.gradview);
        View submit = root.findViewById(R.id.submit);
        assertFalse("nothing ticked, nothing written: submit is off", submit.isEnabled());

        // The reference is kept so that the same cell can be clicked again later to untick item
        // 13.
        View third = cell(grid, 2);
        third.performClick();
        cell(grid, 0).performClick();
        assertTrue(submit.isEnabled());
        submit.performClick();
        shadowOf(Looper.getMainLooper()).idle(); // butterknife's debounce re-arms on the looper
        // Ticking 13 and then 11 gives "13,11", which follows tick order and not grid order;
        // content is empty because no text was typed.
        assertEquals("13,11", host.errors);
        assertEquals("", host.content);

        // A second click on the same cell removes 13, so the next submit sends only 11.
        third.performClick(); // untick
        submit.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("11", host.errors);
    }

    @Test
    public void errorReportCellsKeepTheirTickWhenRecycled() {
        ErrorReportAdapter adapter = new ErrorReportAdapter(items("1:a", "2:b"));
        final List<String> picked = new ArrayList<>();
        adapter.setOnItemSelectedListener(new ErrorReportAdapter.OnItemSelectedListener() {
            @Override
            public void onItemSelected(View view, String item) {
                // Records the item together with the view's selection at callback time, so "1+"
                // means the view was already selected when the listener ran.
                picked.add(item + (view.isSelected() ? "+" : "-"));
            }
        });
        GridView parent = new GridView(app);
        View first = adapter.getView(0, null, parent);
        first.findViewById(R.id.text).performClick();
        assertEquals("[1+]", picked.toString());

        // Passing the first view back as convertView reuses it for position 1, so the tick must
        // come from the adapter's record of item 1 and not from the view.
        View recycled = adapter.getView(1, first, parent);
        assertFalse("the cell now shows b, which is not ticked", recycled.findViewById(R.id.text).isSelected());
        // Rebinding the same view to position 0 restores the tick, which shows that selection is
        // kept per item.
        View back = adapter.getView(0, recycled, parent);
        assertTrue(back.findViewById(R.id.text).isSelected());
        back.findViewById(R.id.text).performClick();
        assertEquals("[1+, 1-]", picked.toString());
    }

    @Test
    public void examTimerPausesAndResumesButOnlyStopsWhileRunning() {
        // States are compared as raw ints: 1 after start or resume, 2 after pause, 3 after a stop
        // while running.
        TimerView timer = new TimerView(app);
        timer.start();
        assertEquals(1, timer.getState());
        timer.pause();
        assertEquals(2, timer.getState());
        timer.stop();
        assertEquals("a paused timer is not stopped", 2, timer.getState());
        timer.resume();
        assertEquals(1, timer.getState());
        timer.stop();
        assertEquals(3, timer.getState());
        // Stopping also resets the elapsed time to 0.
        assertEquals(0, timer.getTime());
        // 3725 s is 1 h 2 min 5 s, so the result is "01:02:05"; 59 s is under an hour and drops
        // the hours field, giving "00:59".
        assertEquals("01:02:05", timer.formatTime(3725));
        assertEquals("00:59", timer.formatTime(59));
    }

    @Test
    public void wrongBookModeReservesASlotForEveryWrongQuestion() {
        AnswerMachinePresenter presenter = new AnswerMachinePresenter(app);
        // Wrong-book intent: showType 3 with a totalCount of 45 and no question ids.
        presenter.parseExamIntent(new Intent()
                .putExtra("showType", 3).putExtra("kemuid", 2).putExtra("selectIndex", 25).putExtra("totalCount", 45));
        // The id list is sized from totalCount and filled with nulls, so the last index, 44,
        // exists but holds no id yet.
        assertEquals(45, presenter.getQuestionIds().size());
        assertNull(presenter.getQuestionIds().get(44));
        // These getters return the intent's showType and selectIndex here, whatever their names
        // suggest.
        assertEquals("the wrong-book mode", 3, presenter.getRemainingTime());
        assertEquals("the page to open first", 25, presenter.getDuration());
    }

    /**
     * Asks the grid's own adapter for a new view with no convertView, so clicks go through the
     * same listener the dialog installed.
     */
    private static View cell(GridView grid, int position) {
        return grid.getAdapter().getView(position, null, grid).findViewById(R.id.text);
    }

    /**
     * Each "id:name" string is split on ':', and its two parts are written to a Parcel in the
     * order the CREATOR reads them; a name containing ':' would be cut short.
     */
    private static ArrayList<ErrorReportItem> items(String... idAndNames) {
        ArrayList<ErrorReportItem> items = new ArrayList<>();
        for (String idAndName : idAndNames) {
            String[] parts = idAndName.split(":");
            Parcel parcel = Parcel.obtain();
            parcel.writeString(parts[0]);
            parcel.writeString(parts[1]);
            // Rewinds the Parcel so that createFromParcel reads from the first string.
            parcel.setDataPosition(0);
            items.add(ErrorReportItem.CREATOR.createFromParcel(parcel));
            parcel.recycle();
        }
        return items;
    }

    /** Stands for AnswerMachineActivity, the dialog's host. */
    public static class Host extends Activity implements ErrorReportDialog.OnReportSubmitListener {
        /**
         * Both fields stay null until onSubmit runs, and each submit overwrites them.
         */
        String errors;
        String content;

        @Override
        public void onSubmit(String errorNames, String errorContent) {
            errors = errorNames;
            content = errorContent;
        }
    }
}

/*
 * Reads the SubjectGroup saved in SubjectGroupCache and shows its name, split into parts, along
 * with its result text. getSubjectGroup returns null until loadResult has run.
 */
package com.valvotro.ewt360.career.presenter;

import android.content.Context;

import com.valvotro.commom.base.RxPresenter;
import com.valvotro.ewt360.career.contract.StringListContract;
import com.valvotro.ewt360.career.model.SubjectGroup;
import com.valvotro.ewt360.career.presenter.cache.SubjectGroupCache;

import java.util.Arrays;

public class MyAnalogSelectionSectionResultPresenter extends RxPresenter<StringListContract.View2> implements StringListContract.Presenter {
    Context context;
    SubjectGroupCache cache;
    SubjectGroup subjectGroup;

    public MyAnalogSelectionSectionResultPresenter(Context context) {
        this.context = context;
        cache = new SubjectGroupCache();
    }

    public void loadResult() {
        subjectGroup = cache.load(context);
        // split takes a regex, so the plus is escaped to match a literal "+"; "A+B+C" gives three
        // entries.
        String[] subjectSplit = subjectGroup.groupname.split("\\+");
        mView.showStringList(Arrays.asList(subjectSplit), subjectGroup.groupresult);
    }

    public SubjectGroup getSubjectGroup() {
        return subjectGroup;
    }
}

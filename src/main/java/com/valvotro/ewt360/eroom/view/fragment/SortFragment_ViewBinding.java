/*
 * Wires thirteen clickable views of SortFragment's layout to its onclick method and unwires them
 * on unbind. The constructor finds each id as a required view, keeps it in a field and attaches a
 * DebouncingOnClickListener that forwards the clicked view to target.onclick. Butterknife's
 * debouncing ignores rapid repeat clicks, so a double tap does not run onclick, and thus dismiss,
 * twice in a row. unbind clears target first, then removes every listener and drops every view
 * reference, leaving the views unable to call into the fragment.
 */
package com.valvotro.ewt360.eroom.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvotro.ewt360.eroom.R;

public class SortFragment_ViewBinding implements Unbinder {
    private SortFragment target;

    /**
     * Each view is kept only so unbind can remove its listener later.
     */
    private View englishView;
    private View mathView;
    private View physicsView;
    private View chineseView;
    private View chemistryView;
    private View biologyView;
    private View historyView;
    private View politicsView;
    private View geographyView;
    private View sortBgView;
    private View seniorShareView;
    private View tongyongjishuView;
    private View meishuView;

    @UiThread
    public SortFragment_ViewBinding(final SortFragment target, View source) {
        this.target = target;

        // One reused local: each block finds a view, stores it in its field, then attaches the
        // forwarding listener.
        View view;
        // findRequiredView throws if the id is absent from source, naming onclick in the message.
        // So every one of these thirteen ids must exist in whichever layout the fragment inflated
        // before binding.
        view = Utils.findRequiredView(source, R.id.sort_bg, "method 'onclick'");
        sortBgView = view;
        // The listener passes the view itself, so onclick tells the backdrop and the subjects
        // apart only by getId.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onclick(v);
            }
        });
        // The subject views repeat the same find, store and listen steps. The order of these
        // blocks does not change behaviour.
        view = Utils.findRequiredView(source, R.id.english, "method 'onclick'");
        englishView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onclick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.math, "method 'onclick'");
        mathView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onclick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.physics, "method 'onclick'");
        physicsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onclick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.chinese, "method 'onclick'");
        chineseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onclick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.chemistry, "method 'onclick'");
        chemistryView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onclick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.biology, "method 'onclick'");
        biologyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onclick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.geography, "method 'onclick'");
        geographyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onclick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.history, "method 'onclick'");
        historyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onclick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.politics, "method 'onclick'");
        politicsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onclick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.senior_share, "method 'onclick'");
        seniorShareView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onclick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tongyongjishu, "method 'onclick'");
        tongyongjishuView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onclick(v);
            }
        });
        // Last of the thirteen. A new clickable id needs a field here, a block like this one, and
        // a matching clear in unbind.
        view = Utils.findRequiredView(source, R.id.meishu, "method 'onclick'");
        meishuView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onclick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Nulling target before anything else makes a second unbind throw instead of calling
        // methods on already-cleared fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        // Each listener is removed before its reference is dropped so later clicks cannot reach an
        // unbound fragment.
        sortBgView.setOnClickListener(null);
        sortBgView = null;
        englishView.setOnClickListener(null);
        englishView = null;
        mathView.setOnClickListener(null);
        mathView = null;
        physicsView.setOnClickListener(null);
        physicsView = null;
        chineseView.setOnClickListener(null);
        chineseView = null;
        chemistryView.setOnClickListener(null);
        chemistryView = null;
        biologyView.setOnClickListener(null);
        biologyView = null;
        geographyView.setOnClickListener(null);
        geographyView = null;
        historyView.setOnClickListener(null);
        historyView = null;
        politicsView.setOnClickListener(null);
        politicsView = null;
        seniorShareView.setOnClickListener(null);
        seniorShareView = null;
        tongyongjishuView.setOnClickListener(null);
        tongyongjishuView = null;
        meishuView.setOnClickListener(null);
        meishuView = null;
    }
}

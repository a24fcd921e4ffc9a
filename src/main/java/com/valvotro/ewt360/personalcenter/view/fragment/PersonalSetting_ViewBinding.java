/*
 * Binds a PersonalSetting fragment to its inflated layout. Five indicator views (three images and
 * two text views) go into the fragment's fields, and nine entry rows get debouncing listeners that
 * call its onClick. The rows are kept only in this object so that unbind can clear their
 * listeners. unbind nulls the fragment's fields and throws IllegalStateException on a second call.
 */
package com.valvotro.ewt360.personalcenter.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvotro.ewt360.personalcenter.R;

public class PersonalSetting_ViewBinding implements Unbinder {
    /**
     * Non-null while bound; unbind nulls it, and after that any further unbind call fails.
     */
    private PersonalSetting target;
    private View viewCanWatch;
    private View viewCanDown;
    private View viewClearMemory;
    private View viewCheckUpdate;
    private View viewAbout;
    private View viewExit;
    private View viewDownload;
    private View viewCanPush;
    private View viewVideoSettings;

    @UiThread
    public PersonalSetting_ViewBinding(final PersonalSetting target, View source) {
        this.target = target;

        // These five views must exist in the layout; findRequiredViewAsType throws if an id is
        // missing or the view is of another type, so layout changes surface at bind time.
        target.mImageViewCanWatch = Utils.findRequiredViewAsType(source, R.id.img_canwatch, "field 'mImageViewCanWatch'", ImageView.class);
        target.mImageViewCanDown = Utils.findRequiredViewAsType(source, R.id.img_candown, "field 'mImageViewCanDown'", ImageView.class);
        target.mTextViewMemorySize = Utils.findRequiredViewAsType(source, R.id.txt_memorysize, "field 'mTextViewMemorySize'", TextView.class);
        target.mImageViewUpdateIcon = Utils.findRequiredViewAsType(source, R.id.img_updateexist, "field 'mImageViewUpdateIcon'", ImageView.class);
        target.mCanPushOrNotTextView = Utils.findRequiredViewAsType(source, R.id.txt_push_or_not, "field 'mCanPushOrNotTextView'", TextView.class);
        View view;
        // Row views have no field on the fragment; onClick tells them apart by id, so each id
        // bound here must match a branch there.
        view = Utils.findRequiredView(source, R.viewid.layout_canwatch, "method 'onClick'");
        viewCanWatch = view;
        // Debouncing ignores a click that arrives before the previous dispatch has been
        // re-enabled, so a double tap does not, for example, open the logout dialog twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.viewid.layout_candown, "method 'onClick'");
        viewCanDown = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.viewid.layout_clearmemory, "method 'onClick'");
        viewClearMemory = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.viewid.layout_checkupdate, "method 'onClick'");
        viewCheckUpdate = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.viewid.layout_about, "method 'onClick'");
        viewAbout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.viewid.layout_exit, "method 'onClick'");
        viewExit = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.viewid.layout_download, "method 'onClick'");
        viewDownload = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.viewid.layout_can_push, "method 'onClick'");
        viewCanPush = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.viewid.layout_video_settings, "method 'onClick'");
        viewVideoSettings = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // The local copy keeps the fragment reachable for the clears below after the field is
        // nulled.
        PersonalSetting target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // From here the fragment's view fields are null, so its code must not touch them until the
        // next bind.
        target.mImageViewCanWatch = null;
        target.mImageViewCanDown = null;
        target.mTextViewMemorySize = null;
        target.mImageViewUpdateIcon = null;
        target.mCanPushOrNotTextView = null;

        // Detaching each listener matters because each one references the fragment through target.
        viewCanWatch.setOnClickListener(null);
        viewCanWatch = null;
        viewCanDown.setOnClickListener(null);
        viewCanDown = null;
        viewClearMemory.setOnClickListener(null);
        viewClearMemory = null;
        viewCheckUpdate.setOnClickListener(null);
        viewCheckUpdate = null;
        viewAbout.setOnClickListener(null);
        viewAbout = null;
        viewExit.setOnClickListener(null);
        viewExit = null;
        viewDownload.setOnClickListener(null);
        viewDownload = null;
        viewCanPush.setOnClickListener(null);
        viewCanPush = null;
        viewVideoSettings.setOnClickListener(null);
        viewVideoSettings = null;
    }
}

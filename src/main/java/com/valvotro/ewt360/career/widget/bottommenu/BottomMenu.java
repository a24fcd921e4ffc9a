/*
 * A DialogFragment that builds its view in code: a ListView driven by MenuAdapter over menuItems,
 * then a white cancel row that dismisses the dialog. onStart makes the dialog window transparent,
 * full width and pinned to the bottom of the screen. The click listener is handed to the adapter
 * only when the view is built, so setOnItemClickListener and setMenuItems must be called before
 * the dialog is shown.
 */
package com.valvotro.ewt360.career.widget.bottommenu;

import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Menu sliding up from the bottom: one row per MenuItem2 (MenuAdapter) and a cancel row.
 */
public class BottomMenu extends DialogFragment {

    private List<MenuItem2> menuItems = new ArrayList<>();
    private OnMenuItemClickListener itemClickListener;

    public void setMenuItems(List<MenuItem2> menuItems) {
        // Null becomes an empty list, so the adapter always gets a non-null list; a given list is
        // kept as it is, and getMenuItems returns that same list.
        this.menuItems = menuItems == null ? new ArrayList<MenuItem2>() : menuItems;
    }

    public List<MenuItem2> getMenuItems() {
        return menuItems;
    }

    public void setOnItemClickListener(OnMenuItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Dialog dialog = getDialog();
        if (dialog != null) {
            // Removing the title has to happen before the dialog gets its content, which is why it
            // runs here rather than in onStart.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        ListView list = new ListView(getActivity());
        MenuAdapter adapter = new MenuAdapter(getActivity(), menuItems);
        adapter.setOnMenuItemClickListener(itemClickListener);
        list.setAdapter(adapter);
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView cancel = new TextView(getActivity());
        cancel.setText("取消");
        cancel.setGravity(Gravity.CENTER);
        cancel.setPadding(0, 30, 0, 30);
        cancel.setBackgroundColor(Color.WHITE);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        root.addView(cancel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // The window is styled only once the dialog exists; the transparent background leaves just
        // the list and cancel row visible.
        if (dialog != null && dialog.getWindow() != null) {
            Window window = dialog.getWindow();
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}

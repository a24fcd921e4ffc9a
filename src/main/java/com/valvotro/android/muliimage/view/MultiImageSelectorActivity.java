/*
 * Lets the user pick images in a MultiImageSelectorFragment and returns their file paths to the
 * caller as the "select_result" string list with RESULT_OK. onCreate reads the limit, mode, camera
 * flag and any preselected paths from the intent and passes them to the fragment in a Bundle. The
 * fragment then reports picks through the Callback2 methods, which keep resultList and the commit
 * button label in step. A single pick or a camera shot finishes the activity at once, while
 * multi-select returns only when commit is tapped.
 */
package com.valvotro.android.muliimage.view;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;

import com.valvotro.ewt360.R;

import java.io.File;
import java.util.ArrayList;

/**
 * 多图片选择
 */
public class MultiImageSelectorActivity extends FragmentActivity implements MultiImageSelectorFragment.Callback2 {

    /**
     * Paths in the order they were picked; onCreate may replace this with the intent's
     * "default_list", and the fragment gets the list as "default_result".
     */
    private ArrayList<String> resultList = new ArrayList<>();
    private Button commitButton;
    private int maxCount;

    @Override
    public void onSingleImageSelected(String path) {
        // Appends the path to whatever resultList already holds and returns the whole list
        // immediately, without waiting for commit.
        Intent data = new Intent();
        resultList.add(path);
        data.putStringArrayListExtra("select_result", resultList);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onImageSelected(String path) {
        // Skips duplicates so a path is counted once in the label and the result.
        if (!resultList.contains(path)) {
            resultList.add(path);
        }
        if (resultList.size() > 0) {
            // Label shows picked/limit, e.g. 3 picked with the default limit of 9 gives 完成(3/9);
            // the button is enabled and turned white on the first pick only.
            commitButton.setText("完成" + "(" + resultList.size() + "/" + maxCount + ")");
            if (!commitButton.isEnabled()) {
                commitButton.setEnabled(true);
                commitButton.setTextColor(getResources().getColor(R.color.white));
            }
        }
    }

    @Override
    public void onImageDeselected(String path) {
        // Both branches write the same count label, so an unknown path just refreshes it.
        if (resultList.contains(path)) {
            resultList.remove(path);
            commitButton.setText("完成" + "(" + resultList.size() + "/" + maxCount + ")");
        } else {
            commitButton.setText("完成" + "(" + resultList.size() + "/" + maxCount + ")");
        }
        // With nothing left, the button drops back to the plain label, disabled, in the selectpic
        // colour, matching the empty state set in onCreate.
        if (resultList.size() == 0) {
            commitButton.setText("完成");
            commitButton.setEnabled(false);
            commitButton.setTextColor(getResources().getColor(R.color.selectpic));
        }
    }

    @Override
    public void onCameraCapture(File imageFile) {
        // A null file is ignored and the activity stays open.
        if (imageFile != null) {
            Intent data = new Intent();
            String imagePath = imageFile.getAbsolutePath();
            resultList.add(imagePath);
            data.putStringArrayListExtra("select_result", resultList);
            setResult(RESULT_OK, data);
            finish();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_default);

        // 默认参数
        Intent intent = getIntent();
        // Defaults are a maximum of 9, MODE_MULTI and the camera shown. Preselected paths are
        // read only in MODE_MULTI.
        maxCount = intent.getIntExtra("max_select_count", 9);
        int mode = intent.getIntExtra("select_count_mode", MultiImageSelectorFragment.MODE_MULTI);
        boolean isShow = intent.getBooleanExtra("show_camera", true);
        if (mode == MultiImageSelectorFragment.MODE_MULTI && intent.hasExtra("default_list")) {
            resultList = intent.getStringArrayListExtra("default_list");
        }

        // 图片Fragment配置
        Bundle bundle = new Bundle();
        bundle.putInt("max_select_count", maxCount);
        bundle.putInt("select_count_mode", mode);
        bundle.putBoolean("show_camera", isShow);
        bundle.putStringArrayList("default_result", resultList);

        // On recreation the fragment manager restores the existing grid fragment, so adding
        // another here would stack a second one.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.image_grid, Fragment.instantiate(this, MultiImageSelectorFragment.class.getName(), bundle))
                    .commit();
        }

        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back returns RESULT_CANCELED with no data, discarding any picks.
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        commitButton = (Button) findViewById(R.id.commit);
        // Initial button state mirrors the preselected list: enabled with a count if it has paths,
        // otherwise disabled with the plain label.
        if (resultList != null && resultList.size() > 0) {
            commitButton.setText("完成" + "(" + resultList.size() + "/" + maxCount + ")");
            commitButton.setTextColor(getResources().getColor(R.color.white));
            commitButton.setEnabled(true);
        } else {
            commitButton.setText("完成");
            commitButton.setEnabled(false);
            commitButton.setTextColor(getResources().getColor(R.color.selectpic));
        }
        commitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Return selected photos
                if (resultList != null && resultList.size() > 0) {
                    Intent data = new Intent();
                    data.putStringArrayListExtra("select_result", resultList);
                    setResult(RESULT_OK, data);
                    finish();
                }
            }
        });
    }
}
